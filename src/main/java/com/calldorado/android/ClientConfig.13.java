/*
 * Keeps a large set of client settings as mutable fields with built-in defaults and exposes them
 * through filterSettings. Given a non-empty Bundle of requested keys and a non-null prefs store,
 * it first passes every field to putValue under a fixed key string, then reads each requested key
 * back from prefs into a new Bundle. The read-back is typed by the caller: the class of each
 * requested value picks which prefs getter is used and which Bundle put method receives the
 * result. When prefs is null, or the request is null or empty, nothing is written and an empty
 * Bundle comes back, so the write-back happens only as a side effect of a lookup.
 */
package com.calldorado.android;

import android.os.Bundle;
import app.callerid.SafePreferences;

/**
 * One instance carries all of this state. filterSettings reads almost every field below, but the
 * only field the shown code changes with effect is fileLogging, which it forces to false.
 */
public class ClientConfig {

    private static final String logTag;

    private String logLevel = "";
    private int frequencyRange = 0;
    private String clientId = "";
    private int blockTime = 1000;
    private boolean loggingEnabled = true;
    private boolean reviewDialog = false;
    private String adid = null;
    private int sstId = 0;
    /**
     * Package-private, unlike most fields. filterSettings stores it under the key
     * "showNoResultUserChoice", not under its own name, so a lookup must use that key.
     */
    boolean enabled = true;
    boolean showActionBar = false;
    boolean showNoResult = false;
    private int cstId = 0;
    private int sclId = 0;
    private int wicDisplayTime = -1;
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
    private boolean sharedMoved = false;
    private boolean askedPermission = false;
    private boolean inline = false;
    private boolean statsEnabled = true;
    private String statsUrl = "https://stats.example/r/Report.ashx";
    private boolean newXmlLoaded = false;
    private String accountId = "";
    private boolean wasLastCallRecorded = false;
    private boolean expired;
    private boolean webOptInFailed = false;
    private boolean showOptInOnAftercall = true;
    private long deleteDataStatId = 0L;
    private boolean cfgSrvHandshakeEX = false;
    private int cfgWindowLocation = 1;
    private int cfgWindowLastWicLocation = -1;
    private int attempts = 0;
    private boolean consentGiven = false;
    private boolean firstTimeWic = true;
    private boolean showSettingsNoteDialog = true;
    private boolean backFromAppSettings = false;
    private boolean notAskWicPermissionAgain = false;
    private boolean wicPermissionDeniedBefore = false;
    private boolean optInAccepted = true;
    private boolean userOptOut = true;
    private int serverAddressesPointer = 0;
    /**
     * Defaults to the string "0" rather than null, so the cfgGuid write in filterSettings happens
     * unless something sets this to null.
     */
    private String guid = "0";
    private int cfgCtx = 10000;
    private int cfgCt = 34000;
    private boolean cfgBannerTesting = true;
    private boolean qwcbEnabled = false;
    private boolean fileLogging = false;
    private String appId = null;
    private String dialogType;
    private int cfgSleepTime = 0;
    private int cfgSleepCount = 0;
    private long clientTimeout = 0L;
    private long lastRun = 0L;
    private int cfgRetryTime = 0;
    private int cfgRetryCount = 2;
    private int useAb = 1;
    private boolean noNetwork = false;
    private boolean cfgPostLoading = true;
    private boolean showAds = true;
    private String appName = "dialerapp";
    private boolean killSwitch;
    private boolean firstTimeDeclinedForeignNumber;
    private boolean firstTimeHiddenNumber;
    private boolean showOptInDialog;
    private boolean odProgressBar;
    private String odUrl;
    private int odType;
    private long odTimeout;
    private int previousVersion = 0;
    private int logCounter = 0;
    private boolean wicBlockPressed = false;
    private boolean bypassActionRec = false;
    private int willWaitForSms = 0;
    private boolean staging = false;
    private boolean demoMode = false;
    private boolean killStaging = false;
    /**
     * Starts at Integer.MAX_VALUE and is stored unchanged under "calltime". Reading it back needs
     * an Integer in the request, because a String request would go through getString.
     */
    private int calltime = Integer.MAX_VALUE;
    private boolean adPrioManagerEnabled;
    private boolean isWicPreview;
    private boolean manualSearch;
    private long debugAdTimeout;
    private int loadType;
    private String callerIdCreatedTime;
    private int enableCache;
    private String ownedItems;
    private String activeSubs;
    private String skuId;
    private String storeId;
    private boolean p3Enabled = false;
    private boolean marsMediaEnabled = false;
    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;
    private String googlePlayReferral;
    private boolean googlePlayReferralSent = false;
    private boolean debugConfig;
    private String externalAdUnitId;
    private String distributionPartnerId;
    private String acceptedConditions = "";
    private String marsMediaConditions = "";
    private String p3Conditions = "";
    private int odDelayTimesApplaunch = 0;
    private int odDelayMillisApplaunch = 0;
    private int odDelayTimesAftercall = 0;
    private int odDelayMillisAftercall = 0;
    private String wicType = "";
    private boolean wicMinimized = false;
    private String aftercallType;
    private String aftercallScrollType;
    private String customStatusBarColor;
    private String customTopBarColor;
    private String customActionIconColor;
    private String customSettingsIconColor;
    private String customAppNameColor;
    private String customContactCircleBorderColor;
    private String customTopbarAppNameText;
    private int dummyReturnCode;
    private String useLanguage;
    private int startAnimationCounter;
    private boolean exitAfterInterstitial;
    private long apiReferrerTimestamp = 0L;
    private long apiReferrerDelay = 0L;
    private long broadcastReferrerTimestamp = 0L;
    private long broadcastReferrerDelay = 0L;
    private String weatherUnit;
    private String weatherCache;
    private String weatherLocation;
    private long weatherCacheLast;
    private long weatherCacheTime;
    private String callInfoCache;
    private String factsCache;
    private boolean isBlockingActivated = false;
    private boolean hasCalldoradoStartBeenCalled = false;
    private String hostAppBlockActivity = null;
    private String howToBlock;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    private int serverBlockControl;
    private boolean blockIsMuteEnabled;
    private int ringerVolume = 0;
    /**
     * Backing store for the lookup in filterSettings. While it is null, that method writes nothing
     * and returns an empty Bundle.
     */
    private SafePreferences prefs;
    private int statBundleSize = 30;
    private boolean isEeaTermsAccepted;
    private boolean isNewUser = true;
    private boolean isOptinReady = false;
    private long statTimerTest = 0L;
    private int aftercallTextAndIconColor;
    private int aftercallBgLeftColor;
    private int aftercallBgRightColor;
    private String carouselItems;
    private String clientGuideStatus;
    private boolean swipingEnabled;
    private int lastErrors = -1;
    private float proximityThreshold = -1.0F;
    private int cardCount = 1;
    private String countryListForHistoryFact;
    private long newsTimestamp;
    private int newsPointer;
    private String newsSettings;
    private boolean badgeEnableForNewsCard;
    private int cachedNewsLimit;

    private static int callCounter = 0;

    private static int stateSeed;


    /**
     * Writes the current settings to storage, then returns the stored values
     * of the keys found in customOptions.
     */
    public final Bundle filterSettings(Bundle customOptions) {
        // The result starts empty. It only receives keys that prefs holds and that can be read
        // with the requested type, so a missing key is absent rather than filled with a default.
        Bundle b = new Bundle();

        if(prefs != null) {
            // Writing all fields depends on having a non-empty request. A null or empty
            // customOptions skips both the writes and the lookup, and the caller gets an empty
            // Bundle.
            if (customOptions != null && customOptions.keySet().size() > 0) {
                // Each putValue pairs a stored key string with a field, and the key is what
                // callers must name in customOptions. Many keys differ from the field name, for
                // example "showNoResultUserChoice" for enabled, "cfgCT" for cfgCt, "apid" for
                // appId and "wsf" for expired.
                putValue("useAb", useAb);
                putValue("cfgPostLoading", cfgPostLoading);
                putValue("showNoResultUserChoice", enabled);
                putValue("showNoResult", showNoResult);
                putValue("noNetwork", noNetwork);

                // These fields are longs. To read them back, the caller must supply a Long for the
                // key, since an Integer request selects getInt and a Long stored value read that
                // way can end in the ClassCastException path.
                putValue("clientTimeout", clientTimeout);
                putValue("deleteDataStatId", deleteDataStatId);
                putValue("lastRun", lastRun);

                putValue("cfgWindowLocation", cfgWindowLocation);
                putValue("cfgWindowLocationSetByUser", true);
                putValue("previousVersion", previousVersion);

                putValue("cfgWindowLastWICLocation", cfgWindowLastWicLocation);
                putValue("cfgWindowLastLocationSetFromWIC", true);

                putValue("cfgWindowLastWICLocationOnLockedScreen", attempts);
                putValue("cfgWindowLastLocationSetFromWIC", true);
                putValue("cfgShowSettingsNoteDialog", showSettingsNoteDialog);


                putValue("cfgBackFromAppSettings", backFromAppSettings);
                putValue("cfgNotAskWicPermissionAgain", notAskWicPermissionAgain);
                putValue("cfgWicPermissionDeniedBefore", wicPermissionDeniedBefore);

                // Opt-in state goes through setOptInAccepted with its own current value instead of
                // a direct putValue call like its neighbours.
                setOptInAccepted(optInAccepted);
                putValue("cfgUserOptOut", userOptOut);

                // When guid is null, this call skips the cfgGuid write, so a lookup of cfgGuid
                // returns whatever prefs already held for it, if anything.
                if (guid != null) {
                    putValue("cfgGuid", guid);
                }
                putValue("cfgCT", cfgCt);
                putValue("cfgCTX", cfgCtx);

                putValue("killSwitch", killSwitch);
                putValue("firstTimeDeclinedForeignNumber", firstTimeDeclinedForeignNumber);
                // The key strings here must be used exactly as spelled, even where they do not
                // match the field name, such as "firstTimeHiddenNmber". The lookup loop compares
                // only against the caller's key.
                putValue("firstTimeHiddenNmber", firstTimeHiddenNumber);
                putValue("serverBlockControl", serverBlockControl);
                putValue("blockIsMuteEnabled", blockIsMuteEnabled);
                putValue("startAnimationCounter", startAnimationCounter);
                putValue("aftercallType", aftercallType);
                putValue("aftercallScrollType", aftercallScrollType);
                putValue("showOptInDialog", showOptInDialog);
                putValue("showAds", showAds);

                    putValue("apid", appId);

                putValue("weatherUnit", weatherUnit);
                putValue("weatherCache", weatherCache);
                putValue("weatherLocation", weatherLocation);
                putValue("weatherCacheLast", weatherCacheLast);
                putValue("weatherCacheTime", weatherCacheTime);

                putValue("callInfoCache", callInfoCache);
                putValue("factsCache", factsCache);

                putValue("cfgSrvHandshakeEX", cfgSrvHandshakeEX);

                // File logging is switched off on every call, whatever the fileLogging field held
                // before, and cfgIIFB is stored as false to match.
                fileLogging = false;
                Logger2.setFileLogging(false);
                putValue("cfgIIFB", false);

                // Logger2's logging switch follows qwcbEnabled, and the same value is stored under
                // cfgQWCB. After this call, the live setting and the stored one agree.
                Logger2.setLoggingEnabled(qwcbEnabled);
                putValue("cfgQWCB", qwcbEnabled);

                Boolean bannerTesting = cfgBannerTesting;
                if (bannerTesting != null) {
                    putValue("cfgBannerTesting", bannerTesting);
                }

                putValue("appName", appName);

                putValue("cfgRetryTime", cfgRetryTime);
                putValue("calltime", calltime);
                putValue("cfgSleepTime", cfgSleepTime);
                putValue("cfgSleepCount", cfgSleepCount);
                putValue("cfgRetryCount", cfgRetryCount);
                putValue("logCounter", logCounter);
                // The key is spelled "serverAdressesPointer", so a caller asking for the field's
                // own spelling finds nothing and gets the "Key does not exists" warning.
                putValue("serverAdressesPointer", serverAddressesPointer);

                putValue("cfgWindowLastLocationSetFromWIC", consentGiven);
                putValue("SCLID", sclId);
                putValue("cstid", cstId);
                putValue("sstid", sstId);
                cacheKey = cacheKey;
                putValue("stats_enabled", statsEnabled);
                putValue("statsUrl", statsUrl);
                putValue("dialogType", dialogType);
                putValue("bypassActionRec", bypassActionRec);
                putValue("shouldRequestPermissionsOnlyOnce", shouldRequestPermissionsOnlyOnce);

                putValue("odProgressBar", odProgressBar);
                putValue("odType", odType);
                // odUrl is logged at debug level before it is stored, so it shows up in debug
                // output every time a lookup runs with a non-empty request.
                Logger2.logDebug(logTag, "ODURL=" + odUrl);
                putValue("odUrl", odUrl);
                putValue("odTimeout", odTimeout);
                putValue("tooltipCounter", tooltipCounter);
                putValue("currentTooltipCount", currentTooltipCount);
                putValue("fbClickZone", fbClickZone);
                putValue("searchThrottle", searchThrottle);
                // Stored under "targetingPriotrity". A request for "targetingPriority" does not
                // match this key.
                putValue("targetingPriotrity", targetingPriority);
                putValue("maxUiDelay", maxUiDelay);
                putValue("communicationRetryCount", communicationRetryCount);
                putValue("inline", inline);
                putValue("askedPermission", askedPermission);
                putValue("refreshAfterCallView", refreshAfterCallView);
                putValue("newXmlLoaded", newXmlLoaded);
                putValue("hasshare", hasShare);
                putValue("sharedMoved", sharedMoved);
                putValue("contactimage", contactImage);
                putValue("wicBlockPressed", wicBlockPressed);
                putValue("wicDisplayTime", wicDisplayTime);
                putValue("accountID", accountId);
                putValue("adPrioManagerEnabled", adPrioManagerEnabled);
                putValue("isWicPreview", isWicPreview);

                putValue("p3Enabled", p3Enabled);
                putValue("marsMediaEnabled", marsMediaEnabled);


                putValue("manualSearch", manualSearch);
                putValue("debugAdTimeout", debugAdTimeout);
                putValue("loadType", loadType);
                putValue("callerIdCreatedTime", callerIdCreatedTime);
                putValue("activeSubs", activeSubs);
                putValue("ownedItems", ownedItems);
                putValue("skuID", skuId);
                // Despite the String suffix, several of these keys hold non-string fields:
                // frequencyRangeString and blockTimeString get ints, nativeActionString and
                // reviewDialogString get booleans, and odFrequencyString gets clientId. A caller
                // reading frequencyRangeString must pass an Integer, because a String request
                // would use getString.
                putValue("logLevelString", logLevel);
                putValue("adidString", adid);
                putValue("frequencyRangeString", frequencyRange);
                putValue("odFrequencyString", clientId);
                putValue("blockTimeString", blockTime);
                putValue("nativeActionString", loggingEnabled);
                putValue("reviewDialogString", reviewDialog);
                putValue("enableCache", enableCache);
                putValue("willWaitForSms", willWaitForSms);
                putValue("isBlockHomeEnabled", isBlockHomeEnabled);
                putValue("isBlockBackEnabled", isBlockBackEnabled);

                putValue("exitAfterInterstitial", exitAfterInterstitial);
                putValue("googlePlayReferral", googlePlayReferral);
                putValue("googlePlayReferralSent", googlePlayReferralSent);
                putValue("wicType", wicType);
                putValue("staging", staging);
                putValue("killStaging", killStaging);
                // Placed after staging and killStaging have been passed to putValue and before the
                // remaining keys. Moving it changes which of those writes have already happened
                // when it runs.
                resetServerAddresses(true);

                putValue("wasLastCallRecorded", wasLastCallRecorded);

                putValue("odDelayTimesApplaunch", odDelayTimesApplaunch);
                putValue("odDelayMillisApplaunch", odDelayMillisApplaunch);
                putValue("odDelayTimesAftercall", odDelayTimesAftercall);
                putValue("odDelayMillisAftercall", odDelayMillisAftercall);


                putValue("storeId", storeId);
                putValue("wsf", expired);

                putValue("showOptInOnAftercall", showOptInOnAftercall);

                putValue("webOptInFailed", webOptInFailed);
                putValue("debugConfig", debugConfig);
                putValue("wicMinimized", wicMinimized);


                putValue("acceptedConditions", acceptedConditions);
                putValue("marsMediaConditions", marsMediaConditions);
                putValue("p3Conditions", p3Conditions);
                putValue("externalAdUnitId", externalAdUnitId);

                putValue("distributionPartnerId", distributionPartnerId);

                putValue("firstTimeWic", firstTimeWic);
                putValue("dummyReturnCode", dummyReturnCode);
                putValue("useLanguage", useLanguage);

                // The status bar colour is logged before it is stored. The other custom colour and
                // text fields follow without logging.
                Logger2.logDebug(logTag, "Setting customStatusBarColor: " + customStatusBarColor);
                putValue("customStatusBarColor", customStatusBarColor);
                putValue("customTopBarColor", customTopBarColor);
                putValue("customActionIconColor", customActionIconColor);
                putValue("customSettingsIconColor", customSettingsIconColor);
                putValue("customAppNameColor", customAppNameColor);
                putValue("customContactCircleBorderColor", customContactCircleBorderColor);
                putValue("customTopbarAppNameText", customTopbarAppNameText);

                putValue("apiReferrerTimestamp", apiReferrerTimestamp);
                putValue("apiReferrerDelay", apiReferrerDelay);

                putValue("broadcastReferrerTimestamp", broadcastReferrerTimestamp);
                putValue("broadcastReferrerDelay", broadcastReferrerDelay);

                putValue("isBlockingActivated", isBlockingActivated);
                putValue("hostAppBlockActivity", hostAppBlockActivity);

                putValue("howToBlock", howToBlock);
                putValue("willBlockHidden", willBlockHidden);
                putValue("willBlockInternationals", willBlockInternationals);
                putValue("ringerVolume", ringerVolume);

                putValue("isEEATermsAccepted", isEeaTermsAccepted);
                putValue("isNewUser", isNewUser);
                putValue("isOptinReady", isOptinReady);

                putValue("hasCalldoradoStartBeenCalled", hasCalldoradoStartBeenCalled);
                putValue("demoMode", demoMode);
                putValue("aftercallBgRightColor", aftercallBgRightColor);
                putValue("aftercallBgLeftColor", aftercallBgLeftColor);
                putValue("aftercallTextAndIconColor", aftercallTextAndIconColor);

                // Stored under "carouselItens", which callers must use as written to read the
                // carousel items back.
                putValue("carouselItens", carouselItems);

                putValue("clientGuideStatusString", clientGuideStatus);

                putValue("statBundleSize", statBundleSize);

                    lastErrors = lastErrors;
                    proximityThreshold = proximityThreshold;
                    cardCount = cardCount;

                putValue("countryListforHistoryFact", countryListForHistoryFact);

                putValue("newsSettings", newsSettings);
                putValue("badgeEnableForNewsCard", badgeEnableForNewsCard);
                putValue("newsTimestamp", newsTimestamp);
                putValue("cachedNewsLimit", cachedNewsLimit);
                putValue("newsPointer", newsPointer);
                putValue("swipingEnabled", swipingEnabled);
                putValue("statTimerTest", statTimerTest);






                // The lookup phase runs after all writes, so it sees the values this call just
                // stored. Each requested key is handled on its own, and a bad key only logs a
                // warning and is skipped. Example: a request {"cfgCT": 0} finds the key, reads it
                // with getInt and puts that int into the result. A request {"cfgCT": ""} instead
                // calls getString, and if that throws ClassCastException, the key is left out and
                // "Object null" is logged.
                for (String s : customOptions.keySet()) {
                    if (s != null && prefs.contains(s)) {
                        // The type of the caller's value selects how the stored value is read
                        Object requested = customOptions.get(s);
                        Object o = null;
                        try {
                            // A null request value is treated like a String, so getString with a
                            // null default is tried. A stored null string therefore also ends in
                            // the "Object null" warning.
                            if (requested == null || requested instanceof String) {
                                o = prefs.getString(s, null);
                            } else if (requested instanceof Boolean) {
                                o = prefs.getBoolean(s, false);
                            } else if (requested instanceof Integer) {
                                o = prefs.getInt(s, 0);
                            } else if (requested instanceof Long) {
                                o = prefs.getLong(s, 0);
                            } else if (requested instanceof Float) {
                                // Only these five request classes are recognised. A Double, a byte
                                // array or any other type leaves o null and ends in the "Object
                                // null" warning, even though the key exists.
                                o = prefs.getFloat(s, 0);
                            }
                        } catch (ClassCastException ignored) {
                            // A mismatch between the stored value's type and the requested class
                            // is absorbed here. Only that key is dropped from the result; the rest
                            // of the loop and the method carry on.
                            o = null;
                        }
                        // Here o can only be a boxed Integer, String, Boolean, Long or Float, so
                        // exactly one put branch matches, and the result keeps the type the caller
                        // asked for.
                        if (o != null) {
                            if (o instanceof Integer) {
                                b.putInt(s, (Integer) o);
                            } else if (o instanceof String) {
                                b.putString(s, (String) o);
                            } else if (o instanceof Boolean) {
                                b.putBoolean(s, (Boolean) o);
                            } else if (o instanceof Long) {
                                b.putLong(s, (Long) o);
                            } else if (o instanceof Float) {
                                b.putFloat(s, (Float) o);
                            }
                        } else {
                            Logger2.logWarning(logTag, "Object null");
                        }
                        // Skips the diagnostics below, so a key that prefs contains is never also
                        // logged as missing, even when its read failed.
                        continue;
                    }
                    // Reached only when the key is null or prefs does not contain it, and the
                    // warning says which. Neither case adds anything to the result.
                    if (s == null) {
                        Logger2.logWarning(logTag, "Key is null");
                    } else if (!prefs.contains(s)) {
                        Logger2.logWarning(logTag, "Key does not exists");
                    } else {
                        Logger2.logWarning(logTag, "Key should be there, I don't know what you are doing here");
                    }
                }
            }
        }
        // The same Bundle is returned whether or not anything was added. Callers must check for
        // each key themselves rather than expect defaults for absent ones.
        return b;
    }

}
