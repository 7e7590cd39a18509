/*
 * Keeps client settings in fields: each setter updates its field and then passes the same value to
 * putValue under a fixed key, and most getters return the in-memory field. Four structured values
 * (server address, billing info, package info and change list) are loaded lazily instead. Their
 * getters parse a JSON string taken from prefs on first use and keep the result, and their setters
 * replace that cache and store its JSON form, or an empty string for null. Each of these four
 * pairs has its own lock object, so unrelated values don't block each other. toString dumps every
 * entry prefs returns, sorted by key.
 */
package com.calldorado.android;

import app.callerid.SafePreferences;
import com.calldorado.data.AddressResponse;
import com.calldorado.data.ClientRecordStore;
import com.calldorado.data.PackageFilter;
import com.calldorado.data.SkuInfo;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {

	/**
	 * Guards the cached profileConfig in getServerAddress and setServerAddress.
	 */
	private final Object lastRunLock = new Object();
	/**
	 * Guards the cached billingInfo in getBillingInfo and setBillingInfo.
	 */
	private final Object billingLock = new Object();


    boolean enabled = true;
    boolean showHeaderView = true;

    private boolean loggingEnabled = true;
    private String adid = null;
    private int sstId = 0;
    private int cstId = 0;
    private int sclId = 0;

    private int errorCount = 0;

    private boolean refreshAfterCallView;
    private Date lastUpdated;
    private final Object configLock = new Object();
    private int cfgWindowLocation = 1;
    private int cfgWindowLastWicLocation = -1;
    private int attempts = 0;
    private boolean consentGiven = false;
    private boolean firstTimeWic = true;
    private boolean showSettingsNoteDialog = true;
    private boolean backFromAppSettings = false;
    private boolean cqoEnabled = false;
    private boolean wicPermissionDeniedBefore = false;
    private boolean optInAccepted = true;
    private boolean userOptOut = true;
    private int serverAddressesPointer = 0;
    private String cfgGuidInit = "0";
    private String guid = "0";
    private int cfgCtx = 10000;
    private boolean cfgBannerTesting = true;
    private boolean qwcbEnabled = false;
    private boolean iifbEnabled = false;
    private int cfgSleepTime = 0;
    private int cfgSleepCount = 0;
    private int cfgRetryTime = 0;
    private int cfgRetryCount = 2;
    private String appName = "sampleapp";
    private int logCounter = 0;
    /**
     * Null means either not loaded yet or nothing valid stored, so while it stays null each
     * getServerAddress call re-reads and re-parses the stored string.
     */
    private AddressResponse profileConfig = null;
    private SkuInfo billingInfo = null;
    /**
     * Guards mediaSession in getPackageInfo and setPackageInfo.
     */
    private Object cacheLock = new Object();
    private ClientRecordStore mediaSession = null;
    /**
     * Guards changeList in getChangeList and setChangeList.
     */
    private Object changeListLock = new Object();
    private PackageFilter changeList = null;
    /**
     * Holds Integer.MAX_VALUE until setCallTime stores another value.
     */
    private int calltime = Integer.MAX_VALUE;

    private SafePreferences prefs;
    private static int branchCounter = 0;
    private static int branchSeed;

    /**
     * The field is assigned before Logger2.setFileLogging and putValue run, so getters already see
     * the new value even if either later call throws.
     */
    public final void setIifbEnabled(boolean iifbEnabled) {

        this.iifbEnabled = iifbEnabled;
        Logger2.setFileLogging(iifbEnabled);
        putValue("cfgIIFB", this.iifbEnabled);
    }

    public final boolean getQwcbEnabled() {

        return qwcbEnabled;
    }

    /**
     * Same order as setIifbEnabled, but it forwards to Logger2.setLoggingEnabled and stores the
     * value under "cfgQWCB".
     */
    public final void setQwcbEnabled(boolean qwcbEnabled) {

        this.qwcbEnabled = qwcbEnabled;
        Logger2.setLoggingEnabled(qwcbEnabled);
        putValue("cfgQWCB", this.qwcbEnabled);

    }

    public final boolean getBannerTesting() {

        return cfgBannerTesting;
    }

    /**
     * A null argument is ignored, which leaves both the field and the stored value unchanged;
     * otherwise the unboxed value is kept and stored.
     */
    public final void setBannerTesting(Boolean _cfgBannerTesting) {

        if (_cfgBannerTesting != null) {

            cfgBannerTesting = _cfgBannerTesting;
            putValue("cfgBannerTesting", _cfgBannerTesting);

        }

    }

    public final String getAppName() {

        return appName;
    }

    public final void setAppName(String _appName) {

        appName = _appName;
        putValue("appName", appName);

    }

    public final int getRetryTime() {

        return cfgRetryTime;
    }

    public final void setRetryTime(int _retryTime) {

        cfgRetryTime = _retryTime;
        putValue("cfgRetryTime", cfgRetryTime);

    }

    public final int getCallTime() {

        return calltime;
    }

    public final void setCallTime(int _calltime) {

        calltime = _calltime;
        putValue("calltime", _calltime);

    }

    public final void setSleepTime(int cfgSleepTime) {

        this.cfgSleepTime = cfgSleepTime;
        putValue("cfgSleepTime", this.cfgSleepTime);

    }

    public final int getSleepCount() {

        return cfgSleepCount;
    }

    public final void setSleepCount(int cfgSleepCount) {

        this.cfgSleepCount = cfgSleepCount;
        putValue("cfgSleepCount", this.cfgSleepCount);

    }

    public final int getRetryCount() {

        return cfgRetryCount;
    }

    public final void setRetryCount(int retryCount) {

        this.cfgRetryCount = retryCount;
        putValue("cfgRetryCount", this.cfgRetryCount);

    }

    public final int getLogCounter() {

        return logCounter;
    }

    public final void setLogCounter(int logCounter) {

        this.logCounter = logCounter;
        putValue("logCounter", this.logCounter);

    }

    public final int getServerAddressesPointer() {

        return serverAddressesPointer;
    }

    /**
     * The key is spelled "serverAdressesPointer", and anything that reads it back must use exactly
     * that spelling.
     */
    public final void setServerAddressesPointer(int pointer) {

        this.serverAddressesPointer = pointer;
        putValue("serverAdressesPointer", this.serverAddressesPointer);

    }

    /**
     * Only parses when the cache is empty: the first call reads the "serverAdresse" string, builds
     * an AddressResponse and caches it, and later calls return the cached object without touching
     * prefs.
     */
    public final AddressResponse getServerAddress() {

        synchronized (lastRunLock) {
            String profileTempJson = null;
            if (profileConfig == null) {
                try {
                    profileTempJson = prefs.getString("serverAdresse", "");
                    // An empty string, whether nothing was ever stored or setServerAddress(null)
                    // wrote it, skips parsing and leaves the cache null.
                    if (profileTempJson != null && !profileTempJson.isEmpty()) {
                        AddressResponse pc = AddressResponse.fromJson(new JSONObject(profileTempJson));
                        profileConfig = pc;
                    }
                } catch (JSONException e) {
                    // Malformed JSON is printed and treated as absent, so callers get null rather
                    // than an exception.
                    e.printStackTrace();
                    profileConfig = null;
                }
            }
        }

        return profileConfig;
    }

    /**
     * Holds the same lock that getServerAddress uses while loading, so a load and this replacement
     * cannot interleave.
     */
    public final void setServerAddress(AddressResponse profileConfig) {

        synchronized (lastRunLock) {
            this.profileConfig = profileConfig;
            if (this.profileConfig != null) {
                // The "" + concatenation turns whatever toJson returns into a String; if toJson
                // returned null it would store the text "null", which getServerAddress would then
                // fail to parse as JSON and report as null.
                putValue("serverAdresse", "" + AddressResponse.toJson(profileConfig));
            } else {
                putValue("serverAdresse", "");
            }
        }

    }

    /**
     * This pair reads and writes consentGiven, which is stored under
     * "cfgWindowLastLocationSetFromWIC".
     */
    public final boolean getWindowLastLocationSetFromWic() {

        return consentGiven;
    }

    public final void setWindowLastLocationSetFromWic(boolean lastLocationSetFromWicAndSaved) {

        consentGiven = lastLocationSetFromWicAndSaved;
        putValue("cfgWindowLastLocationSetFromWIC", lastLocationSetFromWicAndSaved);

    }

    /**
     * Uses the same lazy load as getServerAddress, for the "billingInfo" key under billingLock.
     */
    public final SkuInfo getBillingInfo() {

        synchronized (billingLock) {
            String skuTempJson = null;
            if (billingInfo == null) {
                try {
                    skuTempJson = prefs.getString("billingInfo", "");
                    if (skuTempJson != null && !skuTempJson.isEmpty()) {
                        SkuInfo pc = SkuInfo.fromJson(new JSONObject(skuTempJson));
                        billingInfo = pc;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    billingInfo = null;
                }
            }
        }

        return billingInfo;
    }

    /**
     * Null is stored as an empty string, so a later getBillingInfo finds nothing to parse and
     * returns null.
     */
    public final void setBillingInfo(SkuInfo billingInfo) {

        synchronized (billingLock) {
            this.billingInfo = billingInfo;
            if (this.billingInfo != null) {
                putValue("billingInfo", "" + SkuInfo.toJson(billingInfo));
            } else {
                putValue("billingInfo", "");
            }
        }
    }

    /**
     * Builds one "key=value" line per entry after a fixed header, taking entries from prefs rather
     * than from the fields, so it shows only what has been stored.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("Entire client config:\n");

        // Copying into a TreeMap orders keys by case-sensitive String order, so "SCLID" is listed
        // before "cstid" because uppercase letters sort first.
        Iterator it = new TreeMap(prefs.getAll()).entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }

        return sb.toString();
    }

    /**
     * Uses the lazy load pattern of getServerAddress for the "packageInfo" key, caching into
     * mediaSession under cacheLock.
     */
    public final ClientRecordStore getPackageInfo() {

        synchronized (cacheLock) {
            String cacheTempJson = null;
            if (mediaSession == null) {
                try {
                    cacheTempJson = prefs.getString("packageInfo", "");
                    if (cacheTempJson != null && !cacheTempJson.isEmpty()) {
                        ClientRecordStore pc = ClientRecordStore.fromJson(new JSONObject(cacheTempJson));
                        mediaSession = pc;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mediaSession = null;
                }
            }
        }

        return mediaSession;
    }

    /**
     * Replaces mediaSession and its stored JSON together under cacheLock; null is stored as an
     * empty string.
     */
    public final void setPackageInfo(ClientRecordStore mediaSession) {

        synchronized (cacheLock) {
            this.mediaSession = mediaSession;
            if (this.mediaSession != null) {
                putValue("packageInfo", "" + ClientRecordStore.toJson(mediaSession));
            } else {
                putValue("packageInfo", "");
            }
        }
    }

    /**
     * Uses the lazy load pattern of getServerAddress for the "changeList" key under
     * changeListLock.
     */
    public final PackageFilter getChangeList() {

        synchronized (changeListLock) {
            String changeListTempJson = null;
            if (changeList == null) {
                try {
                    changeListTempJson = prefs.getString("changeList", "");
                    if (changeListTempJson != null && !changeListTempJson.isEmpty()) {
                        PackageFilter pc = PackageFilter.fromJson(new JSONObject(
                                changeListTempJson));
                        changeList = pc;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    changeList = null;
                }
            }
        }

        return changeList;
    }

    /**
     * Replaces the cache and its stored JSON under changeListLock, the lock getChangeList uses,
     * with null stored as an empty string.
     */
    public final void setChangeList(PackageFilter changeList) {

        synchronized (changeListLock) {
            this.changeList = changeList;
            if (this.changeList != null) {
                putValue("changeList", "" + PackageFilter.toJson(changeList));
            } else {
                putValue("changeList", "");
            }
        }
    }

    public final int getSclId() {

        return sclId;
    }

    /**
     * Stored under the uppercase key "SCLID", while the CST id uses the lowercase "cstid", so
     * readers must match each key's case exactly.
     */
    public final void setSclId(int sclId) {

        this.sclId = sclId;
        putValue("SCLID", this.sclId);

    }

    public final int getCstId() {

        return cstId;
    }

    public final void setCstId(int cstId) {

        this.cstId = cstId;
        putValue("cstid", this.cstId);

    }

    /**
     * Returns the sstId field, which starts at 0.
     */
    public final int getLoadCount() {

        return sstId;
    }

}
