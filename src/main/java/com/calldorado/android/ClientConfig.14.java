/*
 * Holds client settings in memory, each in a field with an initial default, and exposes them
 * through getter and setter pairs. Every setter except setWaitTime first assigns its field and
 * then passes the same value to putValue under a fixed string key. Getters always read the field,
 * never the key. Several fields are named unlike their keys: dirty carries the opt-in-shown flag,
 * locked the SDK-initialized flag and initialized the sync status. So trace a setting by its key
 * string, not by its field name. The three lock objects are final, so any code synchronizing on
 * them uses the same monitor for the life of an instance.
 */
package com.calldorado.android;

import app.callerid.FollowUpList;
import app.callerid.SafePreferences;
import com.calldorado.data.NoShowList;
import com.securepreferences.SecurePreferences;
import java.util.Date;

public class ClientConfig {

    /**
     * The string values, not the constant names, are what putValue receives; IVE_ENABLED, for
     * example, carries "permissionCheckRunning".
     */
    private static final String IVE_ENABLED = "permissionCheckRunning";
    private static final String HANDLER = "handler";
    private static final String STARTTIMING = "startTiming";
    private static final String RESUME_SYNC = "resumeSync";
    private static final String SDK_INITALIZED = "sdkIsInitialized";
    private static final String TUTELA = "tutelaEnabled";
    private static final String TUTELA_CONDITIONS = "tutelaConditions";
    private static final String TENJIN = "tenjinCampaignIdSent";
    private static final String TENJIN_CONDITIONS = "tenjinConditions";
    private static final String TENJIN_ENABLED = "isTenjinEnabled";
    private static final String TENJIN_CAMPAIGNID = "tenjinCampaignId";
    private String wicUrl = null;
    private final Object lastRunLock = new Object();
    private final Object billingLock = new Object();
    boolean enabled = true;
    private String statsUrl = "https://stats.example/r/Report.ashx";
    private FollowUpList followUpLists;
    private String accountId = "";
    private boolean expired;
    private long deleteDataStatId = 0;
    private Date lastUpdated;
    private NoShowList configData = null;
    private final Object configLock = new Object();
    private boolean cfgSrvHandshakeEX = false;
    private int cfgWindowLastWicLocation = -1;
    private boolean firstTimeWic = true;
    private String guid = "0";
    private boolean tutelaEnabled = false;
    private String tutelaConditions = "";
    private String hostAppBlockActivity = null;
    private boolean willBlockHidden;
    private boolean blockIsMuteEnabled;
    private int ringerVolume = 0;
    /**
     * Declared as SafePreferences yet returned by getSecurePreferences as SecurePreferences, so
     * SafePreferences must be a subtype of SecurePreferences for this to compile.
     */
    private SafePreferences prefs;
    private int statBundleSize = 30;
    private boolean isEeaTermsAccepted;
    private boolean isNewUser = true;
    private boolean isOptinReady = false;
    private long statTimerTest = 0L;
    private int sendStatsLimit = 150;
    private int aftercallTextAndIconColor;
    private int aftercallBgLeftColor;
    private int aftercallBgRightColor;
    private String carouselItems;
    private String clientGuideStatus;
    private boolean swipingEnabled;
    private String tenjinCampaignId = null;
    private boolean tenjinCampaignIdSent = false;
    private String tenjinConditions = "";
    private boolean tenjinEnabled;
    private boolean preventAcIfBlocked = false;
    /**
     * Starts at 3 * 1000 = 3000 until setAftercallDelayThreshold replaces it.
     */
    private long aftercallDelayThreshold = 3 * 1000;
    private boolean interstitialLoadSuccess = false;
    private float proximityThreshold = -1;
    private int count = 1;
    private long waitTime = 2000L;

    public final boolean isTutelaEnabled() {
        return tutelaEnabled;
    }

    /**
     * The field is assigned before putValue runs, so isTutelaEnabled already returns the new value
     * even if putValue throws.
     */
    public final void setTutelaEnabled(boolean b) {
        tutelaEnabled = b;
        putValue(TUTELA, b);
    }

    public final String getTutelaConditions() {
        return tutelaConditions;
    }

    public final void setTutelaConditions(String s) {
        tutelaConditions = s;
        putValue(TUTELA_CONDITIONS, s);
    }

    public final String getTenjinCampaignId() {
        return tenjinCampaignId;
    }

    /**
     * A null argument is stored as-is and handed on to putValue; the field itself also starts as
     * null.
     */
    public final void setTenjinCampaignId(String tenjinCampaignId) {
        this.tenjinCampaignId = tenjinCampaignId;
        putValue(TENJIN_CAMPAIGNID, tenjinCampaignId);
    }

    public final boolean isTenjinCampaignIdSent() {
        return tenjinCampaignIdSent;
    }

    /**
     * One-way: it can only set the flag to true, passing true under "tenjinCampaignIdSent". No
     * method in this class sets it back to false.
     */
    public final void setTenjinCampaignIdSent() {
        this.tenjinCampaignIdSent = true;
        putValue(TENJIN, true);
    }

    public final boolean isTenjinEnabled() {
        return tenjinEnabled;
    }

    public final void setTenjinEnabled(boolean b) {
        this.tenjinEnabled = b;
        putValue(TENJIN_ENABLED, b);
    }

    public final String getTenjinConditions() {
        return tenjinConditions;
    }

    public final void setTenjinConditions(String tenjinConditions) {
        this.tenjinConditions = tenjinConditions;
        putValue(TENJIN_CONDITIONS, tenjinConditions);
    }

    private static final String PREVENT_AC_IF_BLOCKED = "preventAcIfBlocked";

    private String countryCode = null;
    private boolean dirty = false;
    private boolean locked = false;
    private boolean iveEnabled = false;
    private long lastSyncTime = 0L;

    private long aeTime = 0L;
    private boolean initialized = true;

    public final void setPreventAcIfBlocked(boolean preventAcIfBlocked) {
        this.preventAcIfBlocked = preventAcIfBlocked;
        putValue(PREVENT_AC_IF_BLOCKED, preventAcIfBlocked);
    }

    public final boolean isPreventAcIfBlocked() {
        return preventAcIfBlocked;
    }

    public final int getSendStatsLimit() {
        return sendStatsLimit;
    }

    public final void setSendStatsLimit(int sendStatsLimit) {
        this.sendStatsLimit = sendStatsLimit;
        putValue("sendStatsLimit", sendStatsLimit);
    }

    public final long getAftercallDelayThreshold() {
        return aftercallDelayThreshold;
    }

    public final void setAftercallDelayThreshold(long aftercallDelayThreshold) {
        this.aftercallDelayThreshold = aftercallDelayThreshold;
        putValue("aftercallDelayThreshold", aftercallDelayThreshold);
    }

    public final void setInterstitialLoadSuccess(boolean interstitialLoadSuccess) {
        this.interstitialLoadSuccess = interstitialLoadSuccess;
        putValue("interstitialLoadSuccess", interstitialLoadSuccess);
    }

    /**
     * Unlike every other setter here, this one never calls putValue. Each new instance therefore
     * starts again from the 2000 default.
     */
    public final void setWaitTime(long time) {
        waitTime = time;
    }

    public final long getWaitTime() {
        return waitTime;
    }

    public final boolean isCallBlockerCommonSpammers() {
        return callBlockerCommonSpammers;
    }

    public final boolean isCallBlockerHiddenNumbers() {
        return callBlockerHiddenNumbers;
    }

    public final boolean isLocationAllowed() {
        return locationAllowed;
    }

    public final boolean isDelayAftercall() {
        return delayAftercall;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * Reads the field dirty, the same flag setOptInHasBeenShown writes and pairs with the key
     * "optInHasBeenShown".
     */
    public final boolean isOptInHasBeenShown() {
        return dirty;
    }

    public final void setOptInHasBeenShown(boolean optInHasBeenShown) {
        dirty = optInHasBeenShown;
        putValue("optInHasBeenShown", optInHasBeenShown);
    }

    /**
     * The isX getters above read these four fields before they are declared, which Java allows for
     * instance fields. They start with delayAftercall true and the other three false.
     */
    private boolean callBlockerCommonSpammers = false;
    private boolean callBlockerHiddenNumbers = false;
    private boolean locationAllowed = false;
    private boolean delayAftercall = true;

    public final SecurePreferences getSecurePreferences() {
        return prefs;
    }

    /**
     * Returns lastSyncTime, which setStartTiming assigns and pairs with the key "startTiming". It
     * is 0 until then.
     */
    public final long getStartTiming() {
        return lastSyncTime;
    }

    public final void setStartTiming(long time) {
        lastSyncTime = time;
        putValue(STARTTIMING, time);
    }

    /**
     * Backed by locked, which starts false. It becomes true only through setSdkIsInitalized, which
     * passes true under "sdkIsInitialized".
     */
    public final boolean isSdkInitalized() {
        return locked;
    }

    public final void setSdkIsInitalized() {
        locked = true;
        putValue(SDK_INITALIZED, true);
    }

    /**
     * Backed by iveEnabled, which starts false and pairs with the key "permissionCheckRunning"
     * through IVE_ENABLED.
     */
    public final boolean isPermissionCheckRunning() {
        return iveEnabled;
    }

    public final void setPermissionCheckRunning(boolean enable) {
        iveEnabled = enable;
        putValue(IVE_ENABLED, enable);
    }

    /**
     * Returns aeTime, which stays 0 until setHandler assigns a value and passes it under
     * "handler".
     */
    public final long getHandler() {
        return aeTime;
    }

    public final void setHandler(long time) {
        aeTime = time;
        putValue(HANDLER, time);
    }

    /**
     * Backed by initialized, which defaults to true, so this returns true before setSyncStatus is
     * ever called. setSyncStatus(false) changes the field and passes false under "resumeSync".
     */
    public final boolean getSyncStatus() {
        return initialized;
    }

    public final void setSyncStatus(boolean isSynced) {
        initialized = isSynced;
        putValue(RESUME_SYNC, isSynced);
    }

}
