/*
 * Starts an ad load as soon as it is constructed, for the zone matching the current call state,
 * and hands the final AdResultSet or null to the given listener. The zone name comes from
 * LocationHelper.getCallStateKey. Its profile list is taken from the application's banner store
 * and passed to a new AdZoneLoader, which this object observes.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.TargetingManager;
import com.calldorado.data.AdProfileList;

import app.callerid.AdResultListener;

import java.util.Observable;
import java.util.Observer;

public class AdZoneRequest implements Observer
{
	private static final String LOG_TAG = AdZoneRequest.class.getSimpleName();

	private final Context context;
	private BannerStore adContainer = null;
	private TargetingManager zoneList = null;

	private AdResultListener listener;

	public AdZoneRequest(Context context, AdResultListener listener, int currentCallState, AdResultSet.LoadReason loadReason)
	{
		this.context = context;
		this.listener = listener;

		CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context.getApplicationContext());
		adContainer = calldoradoApplication.getBannerStore();
		zoneList = calldoradoApplication.getTargetingManager();

		String zone = LocationHelper.getCallStateKey(currentCallState);
		// The store, its zone list and the named zone must all exist. Otherwise it logs whatever
		// parts it could see and reports a null result.
		if (adContainer != null && adContainer.getZoneList() != null &&
				adContainer.getZoneList().findByName(zone) != null)
		{
			AdProfileList adProfileList = adContainer.getZoneList().findByName(zone).getAdProfileList();
			AdZoneLoader adZoneLoader = new AdZoneLoader();
			adZoneLoader.addObserver(this);
			adZoneLoader.loadProfiles(context, adProfileList, loadReason);
		} else
		{
			Logger2.logError(LOG_TAG, "Could not load zone or profiles");
			if (adContainer != null)
			{
				Logger2.logWarning(LOG_TAG, "adContainer " + adContainer.toString());
			}
			if (adContainer != null && adContainer.getZoneList() != null)
			{
				Logger2.logWarning(LOG_TAG, "adContainer.getAdZoneList() " + adContainer.getZoneList().toString());
			}
			if (adContainer != null && adContainer.getZoneList() != null &&
					adContainer.getZoneList().findByName(zone) != null)
			{
				Logger2.logWarning(LOG_TAG, "adContainer.getAdZoneList().findByName(zone) " + adContainer.getZoneList().findByName(zone).toString());
			}
			// Calling update directly delivers null to the listener before the constructor
			// returns.
			update(null, null);
		}
	}

	@Override
	public synchronized void update(Observable observable, Object data)
	{
		AdResultSet adResultSet = (AdResultSet)data;
		// The listener must be non-null. It receives null when no profile filled or the zone could
		// not be found.
		listener.onAdResult(adResultSet);
	}

}
