/*
 * Records one ad load attempt: its loader, whether it filled, its creation time, priority,
 * profile, and the reason the load started. Only the no-fill cause can change after construction.
 * isExpired compares creation time plus the profile's timeout for that load reason against the
 * clock. compareTo orders results by ascending priority.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.calldorado.android.ad.adaptor.AdLoader2;
import com.calldorado.data.AdProfile;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public final class AdResultSet implements Comparable
{
	/**
	 *The enumeration that specifies the reason of this profile load
	 */
	public enum LoadReason {
		INIT_SDK,
		REBOOT,
		UPGRADE,
		CALL,
		TIMER,
		SEARCH,
		RECOVERED
	}

	private int priority;
	private long timeStamp;

	private boolean fillResultSuccess;

	private String noFillCause;

	private AdLoader2 adLoader;

	private AdProfile profileModel;

	private LoadReason loadedFrom;

	public final AdProfile getProfileModel() {
		return profileModel;
	}

	public AdResultSet(AdLoader2 adLoader, boolean fillResultSuccess, long timeStamp,
					   int priority, AdProfile profileModel, LoadReason loadedFrom)
	{
		this.adLoader = adLoader;
		this.profileModel = profileModel;
		this.fillResultSuccess = fillResultSuccess;
		this.timeStamp = timeStamp;
		this.priority = priority;
		this.loadedFrom = loadedFrom;
	}

	public final long getTimeStamp() {
		return timeStamp;
	}

	public final AdLoader2 getAdLoader() {
		return adLoader;
	}

	public final boolean isFillResultSuccess() {
		return fillResultSuccess;
	}

	public final int getPriority()
	{
		return priority;
	}

	@Override
	public final String toString() {
		return "AdResultSet{" + "adLoader=" + adLoader +
				", fillResultSuccess=" + fillResultSuccess +
				", priority=" + priority +
				", timeStamp=" + timeStamp +
				", profileModel=" + profileModel +
				", loadedFrom=" + loadedFrom +
				'}';
	}

	/**
	 * Needs non-null adLoader, profileModel and loadedFrom. The timeout is shown in whole seconds
	 * by integer division, so 45500 ms prints as 45sec. The nofill line appears only when a cause
	 * was set.
	 */
	public final String toDetailedString(Context context)
	{
		Timestamp timestamp = new Timestamp(timeStamp);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:S");
		String noFillLine = "";
		if (noFillCause != null){
			noFillLine = ",\n     nofill cause=" + noFillCause;
		}

		return "AdResultSet{\n" + "    hashCode=" + hashCode() +
				",\n     provider=" + adLoader.getProviderName() +
				",\n     fillResultSuccess=" + fillResultSuccess + noFillLine +
				",\n     priority=" + priority +
				",\n     click zone=" + profileModel.getClickZone() +
				",\n     loaded from=" + loadedFrom.toString() +
				",\n     ad key=" + profileModel.getAdUnitId() +
				",\n     timestamp=" + sdf.format(timestamp) +
				",\n     ad timeout=" + (profileModel.getAdTimeout(context, loadedFrom)) / 1000 + "sec." +
				"\n}";
	}

	/**
	 * A result with no profile is never treated as expired. Example: timeStamp 1000 with a 30000
	 * ms timeout stays valid while now is below 31000, and is expired from 31000 on.
	 */
	public final boolean isExpired(Context context)
	{
		if (profileModel == null)
		{
			return false;
		}

			// Check the expire time
		long expTime = profileModel.getAdTimeout(context, loadedFrom);
		long now = System.currentTimeMillis();
		if (timeStamp + expTime > now)
		{
			return false;
		}
		return true;
	}

	public final LoadReason getLoadedFrom()
	{
		return loadedFrom;
	}

	public final void setNoFillCause(String cause)
	{
		this.noFillCause = cause;
	}

	@Override
	public final int compareTo(@NonNull Object o)
	{
		// Throws ClassCastException if compared with anything other than an AdResultSet. A lower
		// priority number sorts first.
		AdResultSet otherAdResultSet = (AdResultSet)o;
		return this.priority - otherAdResultSet.priority;
	}
}
