/*
 * Holds SDK settings as instance fields, each paired with a getter and a setter. Getters return
 * the field as is. Setters assign the field and then call putValue with a fixed string key and the
 * new value, so the field and the value handed to putValue always change together. Two counters
 * are static and so shared by every instance. Several accessor names do not match the field they
 * read or write, so go by the method body rather than its name.
 */
package com.calldorado.android;

import com.calldorado.data.Setting;
import com.calldorado.data.PackageFilter;
import com.calldorado.data.AddressResponse;
import com.calldorado.data.ClientRecordStore;
import com.calldorado.data.SkuInfo;

/**
 * This class get/set whole configration for sdk
 */
public class ClientConfig {

    /**
     * settings values
     */
    private static int callCounter = 0;
    private static int stateSeed;
    private String callerIdCreatedTime;
    private String skuId;
    private String activeSubs;
    private String ownedItems;
    private int enableCache;
    private int loadType;
    /**
     * Starts as an empty string rather than null, so getLogLevel never returns null unless
     * setLogLevel is given null.
     */
    private String logLevel = "";
    private int frequencyRange = 0;
    private String clientId = "";
    /**
     * Starts at 1000; setBlockTime stores any int, zero or negative included, without checking it.
     */
    private int blockTime = 1000;
    /**
     * Read and written through isNativeAction and setNativeAction, not through accessors named
     * after logging.
     */
    private boolean loggingEnabled = true;
    private boolean reviewDialog = false;
    private String adid = null;
    boolean enabled = true;
    private int cstId = 0;
    private int sclId = 0;
    private boolean refreshAfterCallView;
    private String cacheKey = "";
    private boolean marsMediaEnabled = false;
    private boolean shouldRequestPermissionsOnlyOnce = false;
    private int maxUiDelay = 1000;
    private int fbClickZone = 1;
    private String targetingPriority = "";
    private int communicationRetryCount = 2;
    private AddressResponse profileConfig = null;
    private SkuInfo billingInfo = null;
    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;

    /**
     * Gets the value for marsMediaEnabled
     *
     * @return Value for marsMediaEnabled
     */
    public final boolean isMarsMediaEnabled() {
        return marsMediaEnabled;
    }

    /**
     * Sets the value for marsMediaEnabled
     *
     * @param newVal to be set
     */
    public final void setMarsMediaEnabled(boolean newVal) {
        this.marsMediaEnabled = newVal;
        putValue("marsMediaEnabled", newVal);
    }

    /**
     * Each lock object is declared beside the field it is named for; cacheLock and changeListLock
     * can be reassigned, while settingsLock and defaultSettingsLock are final.
     */
    private Object cacheLock = new Object();
    private ClientRecordStore mediaSession = null;

    private Object changeListLock = new Object();
    private PackageFilter changeList = null;

    private final Object settingsLock = new Object();
    private Setting ledSetting = null;

    private final Object defaultSettingsLock = new Object();
    private Setting defaultSettings = null;

    private int tooltipCounter;

    private int currentTooltipCount;
    private boolean hasShare;

    private int previousVersion = 0;

    private boolean bypassActionRec = false;

    private int willWaitForSms = 0;

    public final int getWillWaitForSms() {
        return willWaitForSms;
    }

    public final void setWillWaitForSms(int willWaitForSms) {
        this.willWaitForSms = willWaitForSms;
        // The key matches the field name here, unlike several setters below whose keys end in
        // "String" even for int or boolean values.
        putValue("willWaitForSms", willWaitForSms);
    }

    private String packageName;

    private boolean staging = false;

    private String externalPermissions;

    private int searchCount;

    private long storedTime;

    private boolean wicBlockPressed = false;

    private boolean manualSearch;

    /**
     * Held in seconds, with zero meaning no debug timeout has been set; getAdTimeoutMillis
     * converts it.
     */
    private long debugAdTimeout;

    public final void setManualSearch(boolean manualSearch){
        this.manualSearch = manualSearch;
        putValue("manualSearch",manualSearch);
    }

    public final boolean isManualSearch() {
        return manualSearch;
    }

    /**
     * Falls back to one hour when no debug timeout (in seconds) is set.
     */
    public final long getAdTimeoutMillis() {
        // Zero selects the one-hour default, so 0 gives 3600000 ms, while 30 skips this branch and
        // gives 30 * 1000 = 30000 ms.
        if (debugAdTimeout == 0L) {
            return 3600000L;
        }
        return debugAdTimeout * 1000L;
    }

    public final void setDebugAdTimeout(long debugAdTimeout) {
        this.debugAdTimeout = debugAdTimeout;
        putValue("debugAdTimeout",debugAdTimeout);
    }

    public final int getLoadType() {
        return loadType;
    }

    public final void setLoadType(int loadType) {
        this.loadType = loadType;
        putValue("loadType", loadType);
    }

    /**
     * Getter for callerIdCreatedTime
     *
     * @return callerIdCreatedTime
     */
    public final String getCallerIdCreatedTime() {
        return callerIdCreatedTime;
    }

    /**
     * Setter for callerIdCreatedTime
     */
    public final void setCallerIdCreatedTime(String callerIdCreatedTime) {
        this.callerIdCreatedTime = callerIdCreatedTime;
        putValue("callerIdCreatedTime", callerIdCreatedTime);
    }

    /**
     * Getter for activeSubs
     */
    public final String getActiveSubs() {
        return activeSubs;
    }

    /**
     * Setter for activeSubs
     */
    public final void setActiveSubs(String activeSubs) {
        this.activeSubs = activeSubs;
        putValue("activeSubs", activeSubs);
    }

    /**
     * Getter for ownedItems
     *
     * @return ownedItems
     */
    public final String getOwnedItems() {
        return ownedItems;
    }

    public final void setOwnedItems(String ownedItems) {
        this.ownedItems = ownedItems;
        putValue("ownedItems", ownedItems);
    }

    /**
     * Returns skuId, even though the method name speaks of a caller id tag.
     */
    public final String getCallerIdTag() {
        return skuId;
    }

    public final String getLogLevel() {
        return logLevel;
    }

    public final void setLogLevel(String n) {
        this.logLevel = n;
        // Stored under "logLevelString", so the key handed to putValue is not the field name;
        // renaming one does not rename the other.
        putValue("logLevelString", n);
    }


    public final String getAdid() {
        return adid;
    }

    public final void setAdid(String adid) {
        this.adid = adid;
        putValue("adidString", adid);
    }

    public final int getFrequencyRange() {
        return frequencyRange;
    }

    public final void setFrequencyRange(int frequencyRange) {
        this.frequencyRange = frequencyRange;
        // The value is an int, yet the key carries the "String" suffix, as do the blockTime,
        // nativeAction and reviewDialog keys.
        putValue("frequencyRangeString", frequencyRange);
    }


    /**
     * Returns clientId, which starts as an empty string; setOdFrequency writes the same field
     * under the key "odFrequencyString".
     */
    public final String getOdFrequency() {
        return clientId;
    }

    public final void setOdFrequency(String clientId) {
        this.clientId = clientId;
        putValue("odFrequencyString", clientId);
    }

    public final int getBlockTime() {
        return blockTime;
    }

    public final void setBlockTime(int n) {
        this.blockTime = n;
        putValue("blockTimeString", n);
    }


    /**
     * Returns loggingEnabled, which defaults to true, so this reports true until
     * setNativeAction(false) is called.
     */
    public final boolean isNativeAction() {
        return loggingEnabled;
    }

    public final void setNativeAction(boolean b) {
        this.loggingEnabled = b;
        putValue("nativeActionString", b);
    }

    public final boolean isReviewDialog() {
        return reviewDialog;
    }

    public final void setReviewDialog(boolean reviewDialog) {
        this.reviewDialog = reviewDialog;
        putValue("reviewDialogString", reviewDialog);
    }

    public final int getEnableCache() {
        return this.enableCache;
    }

    public final void setEnableCache(int enableCache) {
        // Stored as an int rather than a boolean, so callers decide which values mean enabled.
        this.enableCache = enableCache;
        putValue("enableCache", enableCache);
    }

    public final boolean isBlockHomeEnabled() {
        return isBlockHomeEnabled;
    }

    public final void setBlockHomeEnabled(boolean blockHomeEnabled) {
        isBlockHomeEnabled = blockHomeEnabled;
        putValue("isBlockHomeEnabled", blockHomeEnabled);
    }

    /**
     * Returns isBlockBackEnabled, which starts as false, not a field named for verbosity.
     */
    public final boolean isVerbose() {
        return isBlockBackEnabled;
    }
}
