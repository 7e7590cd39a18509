/*
 * Keeps a client's settings in instance fields and hands each new value, with a string key, to
 * putValue whenever a setter runs. Getters return the in-memory field, except getDelay, which
 * reads its "delay" key straight from prefs. Every accessor also advances two static counters that
 * all instances share, each computed from the other's current value. getCtx also checks the
 * READ_CALL_LOG permission against the held Context on each call.
 */
package com.calldorado.android;

import android.content.Context;
import android.support.annotation.NonNull;

import app.callerid.SafePreferences;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Each setter assigns its field before calling putValue, so a getter called afterwards on the same
 * instance returns the new value whatever putValue does.
 */
public class ClientConfig {

	/**
	 * Used as the tag when setOptInAccepted logs the new opt-in state.
	 */
	private static final String logTag = ClientConfig.class.getSimpleName();

	//Get Last run of config
	public final long getLastRun() {
		// The return value is read from lastRun between the two counter updates, and neither
		// update touches it, so the counters never change what is returned.
		int next = stateSeed + 115;
		callCounter = next % 128;
		long value = this.lastRun;
		if (next % 2 != 0) {
			int i = 58 / 0;
		}
		next = stateSeed + 101;
		callCounter = next % 128;
		if (next % 2 != 0) {
			int i = 5 / 0;
		}
		return value;
	}
	//Set Last run of config
	public final void setLastRun(long j) {
		int next = stateSeed + 81;
		callCounter = next % 128;
		this.lastRun = j;
		// The key "lastRun" matches the field name. A later getLastRun on this instance answers
		// from the field, not from stored data.
		putValue("lastRun", Long.valueOf(j));
		next = stateSeed + 109;
		callCounter = next % 128;
		if (next % 2 != 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
	}

	//Get delay date
	public final Date getDelay() {
		// The Calendar's time is overwritten at once, so only the Date object is used.
		// Long.MAX_VALUE is the fallback when "delay" is missing, which yields a date far in the
		// future.
		Date date = Calendar.getInstance(TimeZone.getDefault()).getTime();
		date.setTime(this.prefs.getLong("delay", Long.MAX_VALUE));
		// A fresh Date is returned, so the caller gets its own object.
		Date result = new Date(date.getTime());
		int next = callCounter + 15;
		stateSeed = next % 128;
		return result;
	}
	//Set delay date
	public final void setDelay(Date date) {
		// A copy is kept in lastUpdated, so later changes to the caller's Date do not reach it.
		// getDelay never reads lastUpdated; it reads the "delay" key from prefs.
		this.lastUpdated = new Date(date.getTime());
		putValue("delay", Long.valueOf(date.getTime()));
		int next = callCounter + 47;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
	}

	//Get current window location
	public final int getWindowLocation() {
		int next = stateSeed + 93;
		callCounter = next % 128;
		int value = this.cfgWindowLocation;
		if (next % 2 != 0) {
			int i = 0 / 0;
		}
		next = stateSeed + 97;
		callCounter = next % 128;
		return value;
	}
	//Set current window location
	public final void setWindowLocation(int i) {
		int next = callCounter + 29;
		stateSeed = next % 128;
		this.cfgWindowLocation = i;
		// Every call also stores cfgWindowLocationSetByUser as TRUE, so that flag is written even
		// when the location is unchanged.
		putValue("cfgWindowLocation", Integer.valueOf(i));
		putValue("cfgWindowLocationSetByUser", Boolean.TRUE);
		if (next % 2 == 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
		next = stateSeed + 63;
		callCounter = next % 128;
	}

	//Get previous version
	public final int getPreviousVersion() {
		int next = callCounter + 41;
		stateSeed = next % 128;
		int value = this.previousVersion;
		next = stateSeed + 51;
		callCounter = next % 128;
		if (next % 2 != 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
		return value;
	}
	//Set previous version
	public final void setPreviousVersion(int i) {
		int next = stateSeed + 13;
		callCounter = next % 128;
		this.previousVersion = i;
		putValue("previousVersion", Integer.valueOf(i));
		next = callCounter + 1;
		stateSeed = next % 128;
	}

	//Get the window location of the previous wic
	public final int getLastWicLocation() {
		int next = callCounter + 111;
		stateSeed = next % 128;
		int value = this.cfgWindowLastWicLocation;
		next = stateSeed + 33;
		callCounter = next % 128;
		if (next % 2 != 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
		return value;
	}
	//Set the window location of the previous WIC
	public final void setLastWicLocation(int i) {
		int next = stateSeed + 23;
		callCounter = next % 128;
		// The key spells "WIC" in capitals, unlike the field. It shares the
		// cfgWindowLastLocationSetFromWIC flag with setLastWicLocationOnLockedScreen.
		this.cfgWindowLastWicLocation = i;
		putValue("cfgWindowLastWICLocation", Integer.valueOf(i));
		putValue("cfgWindowLastLocationSetFromWIC", Boolean.TRUE);
		if (next % 2 != 0) {
			int i2 = 18 / 0;
		}
		next = callCounter + 99;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
	}

	/**
	 * Backed by the field attempts, which starts at 0, while the unlocked-screen location starts
	 * at -1.
	 */
	public final int getLastWicLocationOnLockedScreen() {
		int next = stateSeed + 21;
		callCounter = next % 128;
		int value = this.attempts;
		next = callCounter + 49;
		stateSeed = next % 128;
		return value;
	}

	public final void setLastWicLocationOnLockedScreen(int i) {
		int next = stateSeed + 53;
		callCounter = next % 128;
		this.attempts = i;
		// This stores under the locked-screen key but sets the same
		// cfgWindowLastLocationSetFromWIC flag as setLastWicLocation.
		putValue("cfgWindowLastWICLocationOnLockedScreen", Integer.valueOf(i));
		putValue("cfgWindowLastLocationSetFromWIC", Boolean.TRUE);
		if (next % 2 != 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
		next = callCounter + 49;
		stateSeed = next % 128;
	}

	/**
	 * Starts as true until setShowSettingsNoteDialog changes it.
	 */
	public final boolean isShowSettingsNoteDialog() {
		int next = callCounter + 87;
		stateSeed = next % 128;
		boolean z2 = this.showSettingsNoteDialog;
		if (next % 2 == 0) {
			int i = 19 / 0;
		}
		next = callCounter + 45;
		stateSeed = next % 128;
		return z2;
	}

	public final void setShowSettingsNoteDialog(boolean z) {
		int next = callCounter + 109;
		stateSeed = next % 128;
		this.showSettingsNoteDialog = z;
		putValue("cfgShowSettingsNoteDialog", Boolean.valueOf(z));
		if (next % 2 == 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
		next = callCounter + 43;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
	}

	public final boolean isBackFromAppSettings() {
		int next = stateSeed + 89;
		callCounter = next % 128;
		boolean value = this.backFromAppSettings;
		next = callCounter + 5;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			int i = 52 / 0;
		}
		return value;
	}

	public final void setBackFromAppSettings(boolean z) {
		int next = stateSeed + 105;
		callCounter = next % 128;
		this.backFromAppSettings = z;
		putValue("cfgBackFromAppSettings", Boolean.valueOf(z));
		next = callCounter + 3;
		stateSeed = next % 128;
	}

	/**
	 * Returns featureEnabled, which starts as false.
	 */
	public final boolean isFeatureEnabled() {
		int next = stateSeed + 113;
		callCounter = next % 128;
		boolean value = this.featureEnabled;
		next = stateSeed + 77;
		callCounter = next % 128;
		return value;
	}

	/**
	 * TRUE is always stored, but the in-memory field follows the parity of callCounter + 109. With
	 * callCounter 0 the sum is 109, which is odd, so the field becomes true; with callCounter 1 it
	 * is 110, which is even, so the field stays false.
	 */
	public final void markWicPermissionDeniedBefore() {
		int next = callCounter + 109;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			this.wicPermissionDeniedBefore = false;
			putValue("cfgWicPermissionDeniedBefore", Boolean.TRUE);
			return;
		}
		this.wicPermissionDeniedBefore = true;
		putValue("cfgWicPermissionDeniedBefore", Boolean.TRUE);
	}

	public final boolean isOptInAccepted() {
		int next = callCounter + 43;
		stateSeed = next % 128;
		boolean z2 = this.optInAccepted;
		if (next % 2 == 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
		next = callCounter + 97;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
		return z2;
	}

	public final void setOptInAccepted(boolean z) {
		int next = callCounter + 111;
		stateSeed = next % 128;
		// The new value is logged before it is assigned and stored.
		Logger2.logDebug(logTag, "cfgIsOptInAccepted = ".concat(String.valueOf(z)));
		this.optInAccepted = z;
		putValue("cfgIsOptInAccepted", Boolean.valueOf(z));
		if (next % 2 == 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
	}

	public final boolean isUserOptOut() {
		int next = callCounter + 1;
		stateSeed = next % 128;
		// Like optInAccepted, this field starts as true.
		boolean z2 = this.userOptOut;
		next = callCounter + 29;
		stateSeed = next % 128;
		return z2;
	}

	public final void setUserOptOut(boolean z) {
		int next = stateSeed + 77;
		callCounter = next % 128;
		this.userOptOut = z;
		putValue("cfgUserOptOut", Boolean.valueOf(z));
		if (next % 2 != 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
	}

	public final String getGuid() {
		int next = callCounter + 99;
		stateSeed = next % 128;
		String value = this.guid;
		if (next % 2 == 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
		return value;
	}

	public final void setGuid(@NonNull String str) {
		int next = stateSeed + 41;
		callCounter = next % 128;
		// A null argument is ignored despite @NonNull, so the previous guid, "0" by default, stays
		// in place and nothing is stored.
		if (str != null) {
			next = callCounter + 91;
			stateSeed = next % 128;
			this.guid = str;
			putValue("cfgGuid", this.guid);
		}
	}

	/**
	 * Returns cfgGuidInit, which starts as "0" and is separate from guid, so setGuid does not
	 * change this value.
	 */
	public final String getCfgValue() {
		int next = stateSeed + 45;
		callCounter = next % 128;
		String value = this.cfgGuidInit;
		next = callCounter + 61;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			int i = 9 / 0;
		}
		return value;
	}

	public final long getCt() {
		int next = stateSeed + 85;
		callCounter = next % 128;
		// The int field is widened to long, so setCt(34000) makes getCt return 34000L.
		long value = this.cfgCt;
		next = callCounter + 39;
		stateSeed = next % 128;
		return value;
	}

	public final void setCt(int i) {
		int next = callCounter + 37;
		stateSeed = next % 128;
		this.cfgCt = i;
		putValue("cfgCT", Integer.valueOf(i));
		if (next % 2 == 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
		next = callCounter + 73;
		stateSeed = next % 128;
	}

	// Returns 0 unless the READ_CALL_LOG permission is granted
	public final long getCtx() {
		int next = callCounter + 11;
		stateSeed = next % 128;
		if (next % 2 == 0) {
			// checkCallingOrSelfPermission returns 0 only when the permission is granted, so any
			// other result returns 0L before the field is read.
			int permission = this.context.checkCallingOrSelfPermission("android.permission.READ_CALL_LOG");
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
			if (permission != 0) {
				return 0L;
			}
		} else if (this.context.checkCallingOrSelfPermission("android.permission.READ_CALL_LOG") != 0) {
			return 0L;
		}
		// Defaults to 10000 until setCtx is called.
		long value = this.cfgCtx;
		next = stateSeed + 111;
		callCounter = next % 128;
		if (next % 2 != 0) {
			int i = 11 / 0;
		}
		return value;
	}

	public final void setCtx(int i) {
		int next = callCounter + 43;
		stateSeed = next % 128;
		this.cfgCtx = i;
		// "cfgCTX" differs from setCt's "cfgCT" only by the trailing X, so the two values stay
		// apart.
		putValue("cfgCTX", Integer.valueOf(i));
		next = stateSeed + 111;
		callCounter = next % 128;
		if (next % 2 != 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
	}

	public final boolean isKillSwitch() {
		int next = callCounter + 87;
		stateSeed = next % 128;
		// killSwitch has no initializer, so it is false until setKillSwitch(true).
		boolean z2 = this.killSwitch;
		if (next % 2 == 0) {
			ClientConfig clientConfig = null;
			clientConfig.super$hashCode();
		}
		next = stateSeed + 27;
		callCounter = next % 128;
		return z2;
	}

	public final void setKillSwitch(boolean z) {
		int next = stateSeed + 93;
		callCounter = next % 128;
		this.killSwitch = z;
		putValue("killSwitch", Boolean.valueOf(z));
		if (next % 2 != 0) {
			int i = 30 / 0;
		}
		next = stateSeed + 17;
		callCounter = next % 128;
	}

	public final boolean isFirstTimeDeclinedForeignNumber() {
		int next = callCounter + 7;
		stateSeed = next % 128;
		boolean z2 = this.firstTimeDeclinedForeignNumber;
		if (next % 2 == 0) {
			int i = 44 / 0;
		}
		next = stateSeed + 35;
		callCounter = next % 128;
		return z2;
	}

	/**
	 * Only clears the flag. No method here sets firstTimeDeclinedForeignNumber back to true.
	 */
	public final void resetFirstTimeDeclinedForeignNumber() {
		int next = stateSeed + 19;
		callCounter = next % 128;
		this.firstTimeDeclinedForeignNumber = false;
		putValue("firstTimeDeclinedForeignNumber", Boolean.FALSE);
	}

	public final boolean isFirstTimeHiddenNumber() {
		int next = callCounter + 79;
		stateSeed = next % 128;
		boolean z2 = this.firstTimeHiddenNumber;
		if (next % 2 == 0) {
			Object[] objArr = null;
			int length = objArr.length;
		}
		return z2;
	}

	public final void resetFirstTimeHiddenNumber() {
		int next = stateSeed + 67;
		callCounter = next % 128;
		this.firstTimeHiddenNumber = false;
		// The key is spelled "firstTimeHiddenNmber", and any reader of the stored value must use
		// that exact spelling.
		putValue("firstTimeHiddenNmber", Boolean.FALSE);
		next = callCounter + 77;
		stateSeed = next % 128;
	}

    private String clientId = "";
    private int blockTime = 1000;
    private String adid = null;
	private final Object lastRunLock = new Object();
	private final Object billingLock = new Object();
    boolean enabled = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;
    private int cstId = 0;
    private int sclId = 0;
    private int errorCount = 0;
	private boolean refreshAfterCallView;
    private String cacheKey = "";
    private boolean shouldRequestPermissionsOnlyOnce = false;
    private int maxUiDelay = 1000;
    private int fbClickZone = 1;
    private int searchThrottle = 4;
	private String targetingPriority = "";
	private int communicationRetryCount = 2;
    private int tooltipCounter;
    private int currentTooltipCount;
    private boolean hasShare;
    private boolean contactImage;
	/**
	 * Written only by setDelay and read by no method here.
	 */
	private Date lastUpdated;
    /**
     * The window location starts at 1 and the last WIC location at -1, so the two defaults can be
     * told apart.
     */
    private int cfgWindowLocation = 1;
    private int cfgWindowLastWicLocation = -1;
    /**
     * Holds the locked-screen WIC location despite its name.
     */
    private int attempts = 0;
    private boolean showSettingsNoteDialog = true;
    private boolean backFromAppSettings = false;
    private boolean featureEnabled = false;
    private boolean wicPermissionDeniedBefore = false;
    private boolean optInAccepted = true;
    private boolean userOptOut = true;
    private String cfgGuidInit = "0";
    private String guid = "0";
    /**
     * These int fields back the long-returning getCtx and getCt.
     */
    private int cfgCtx = 10000;
    private int cfgCt = 34000;
    private long lastRun = 0L;
    private Context context = null;
    private boolean killSwitch;
    private boolean firstTimeDeclinedForeignNumber;
    private boolean firstTimeHiddenNumber;
    private int previousVersion = 0;
	/**
	 * getDelay reads from this directly rather than from a cached field.
	 */
	private SafePreferences prefs;

	// Counters stepped on every call; the branches taken on their parity throw at runtime
	private static int callCounter = 0;
	/**
	 * stateSeed starts at 0. Each update takes one counter plus a constant modulo 128, so both
	 * stay in 0..127. For example, from callCounter 0, isUserOptOut sets stateSeed to 1 and then
	 * to 29.
	 */
	private static int stateSeed;
}
