/*
 * Declares one class that holds per-client configuration and runtime state as fields with starting
 * defaults: app identity, timeouts, retry settings, call and search counters, permissions, ads,
 * caching, overlays, reporting and purchase flags. Several dedicated lock objects sit beside these
 * groups of fields. When the class loads, static fields are filled in textual order: callCounter
 * is set first, then the static block seeds its keys and byte table, calls initStringTable, sets
 * logTag, and derives callIndex from callCounter. Whether the static block ends normally depends
 * on the parity of that derived value.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;

import app.callerid.FollowUpList;
import app.callerid.SafePreferences;

import com.calldorado.android.ui.CardList.CardScreenList;
import com.calldorado.data.AddressResponse;
import com.calldorado.data.ClientRecordStore;
import com.calldorado.data.CrmWizard;
import com.calldorado.data.NoShowList;
import com.calldorado.data.PackageFilter;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.data.SkuInfo;
import com.securepreferences.SecurePreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
public class ClientConfig {

    /**
     * Static final with no initializer, so the static block is its only assignment; it is set
     * after initStaticTables runs, so any read during that call sees null.
     */
    private static final String logTag;
    private int appVersionCode = 0;
    private String profileName = "";
    private int requestTimeout = 1000;
    private boolean debugMode = false;
    private String pendingNumber = null;
    private int pendingCount = 0;
    /**
     * configLock and searchLock are final, so every holder synchronizes on the same monitor for
     * the object's lifetime.
     */
    private final Object configLock = new Object();
    private final Object searchLock = new Object();
    /**
     * These four flags have no access modifier, so other classes in this package can read and
     * write them directly.
     */
    boolean showAfterCall = true;
    boolean showAfterMissed = true;
    boolean showAfterUnknown = false;
    boolean showAfterContacts = false;
    private int callCount = 0;
    private int missedCallCount = 0;
    private int completedCallCount = 0;
    private int lastCallType = -1;
    /**
     * There is no initializer, so this starts as false, like the other uninitialized booleans
     * further down.
     */
    private boolean firstRun;
    private String lastCallNumber = "";
    private boolean registered = false;
    /**
     * Retry defaults start at a delay of 1000, one retry done and a ceiling of 4; the unit of the
     * delay isn't fixed by this code.
     */
    private int retryDelay = 1000;
    private int retryCount = 1;
    private int maxRetries = 4;
    private String registrationId = "";
    private int layoutMode = 2;
    private int screenWidth;
    private int screenHeight;
    private boolean tablet;
    private boolean landscape;
    private boolean searchOnMissed = false;
    private boolean searchOnOutgoing = false;
    private boolean searchOnIncoming = false;
    private boolean statsEnabled = true;
    private String reportUrl = "https://stats.calldorado.com/r/Report.ashx";
    private FollowUpList followUpList;
    private com.calldorado.android.ui.CardList.CardScreenList cardScreenList;
    private boolean cardListLoaded = false;
    private String cardListVersion = "";
    private String followUpVersion = "";
    private boolean followUpLoaded = false;
    private boolean optInShown = false;
    private boolean optInRequired = true;
    private long optInTimestamp = 0L;
    private Date installDate;
    private NoShowList noShowList = null;
    private final Object noShowLock = new Object();
    private boolean noShowLoaded = false;
    private int sessionCount = 1;
    private int lastSessionId = -1;
    private int errorCount = 0;
    private boolean blocked = false;
    private boolean notificationsEnabled = true;
    private boolean soundEnabled = true;
    private boolean vibrationEnabled = false;
    private boolean darkTheme = false;
    private boolean compactView = false;
    private boolean showContactImage = true;
    private boolean showSpamWarning = true;
    private int spamCount = 0;
    private String deviceNumber = "0";
    private String guid = "0";
    private int searchTimeout = 10000;
    private int connectTimeout = 34000;
    private int readTimeout = 11000;
    private int searchResultCode = -1;
    private int spamConnectTimeout = 4000;
    private boolean autoSearch = true;
    private boolean searchInProgress = false;
    private boolean searchCancelled = false;
    private String lastSearchNumber = null;
    private int searchCount = 0;
    /**
     * Unlike the final locks, callLock and stateLock (and addressLock and recordLock below) can be
     * reassigned, and a thread synchronizing on a replaced object excludes only other threads
     * using that same object.
     */
    private Object callLock = new Object();
    private Object stateLock = new Object();
    private String lastCallState;
    private int incomingCallCount = 0;
    private int outgoingCallCount = 0;
    private long lastCallStart = 0L;
    private long lastCallEnd = 0L;
    private int callDuration = 0;
    private int minCallDuration = 2;
    private int callTypeMask = 1;
    private boolean inCall = false;
    private boolean screenOn = true;
    private Search lastSearch;
    private Search currentSearch;
    private Context context = null;
    private Logger2 logger = null;
    private boolean loggingEnabled = true;
    private boolean contactsPermission;
    private boolean phonePermission;
    private boolean locationPermission;
    private boolean overlayPermission;
    private boolean storagePermission;
    private String countryCode;
    private int simCount;
    private long lastPermissionCheck;
    private int adCount = 0;
    private int adClickCount = 0;
    private AddressResponse addressResponse = null;
    private CrmWizard crmWizard = null;
    private Object addressLock = new Object();
    private ClientRecordStore clientRecordStore = null;
    private Object recordLock = new Object();
    private PackageFilter packageFilter = null;
    private final Object filterLock = new Object();
    private Setting serverSetting = null;
    private final Object settingLock = new Object();
    private Setting localSetting = null;
    private boolean settingsChanged = false;
    private long lastSettingsUpdate;
    private int settingsVersion;
    private String settingsChecksum;
    private String sdkVersion;
    private boolean upgraded = false;
    private int upgradeCount = 0;
    private boolean reportPending = false;
    private boolean reportSent = false;
    private boolean reportFailed = false;
    /**
     * Starts at Integer.MAX_VALUE, so adding any positive amount to it wraps to a negative int.
     */
    private int reportLimit = Integer.MAX_VALUE;
    private boolean wifiOnly;
    private boolean roaming;
    private boolean lowMemory;
    private long lastReportTime;
    private int reportInterval;
    private String operatorName;
    private int networkType;
    private String deviceModel;
    private String deviceManufacturer;
    private String osVersion;
    private String language;
    private boolean adsEnabled = false;
    private boolean adsLoaded = false;
    private boolean adsShown = false;
    private boolean adClicked = false;
    private boolean adFailed = false;
    private String adUnitId;
    private boolean interstitialEnabled = false;
    private boolean interstitialShown;
    private String interstitialUnitId;
    private String nativeUnitId;
    private String bannerUnitId = "";
    private String adProvider = "";
    private String adFallbackProvider = "";
    private String adKeywords = "";
    private int adRequestCount = 0;
    private int adFillCount = 0;
    private int adImpressionCount = 0;
    private int adErrorCount = 0;
    private String lastAdError = "";
    private boolean adDebug = false;
    private String displayName;
    private String contactName;
    private String contactNumber;
    private String contactEmail;
    private String contactAddress;
    private String contactCity;
    private String contactZip;
    private String contactCountry;
    private String contactCompany;
    private int contactType;
    private String contactWebsite;
    private int contactRating;
    private boolean contactSaved;
    private long firstCallTime = 0L;
    private long lastCallTime = 0L;
    private long lastMissedTime = 0L;
    private long lastBlockedTime = 0L;
    private String blockedNumber;
    private String blockedPrefix;
    private String blockedName;
    private long blockStart;
    private long blockEnd;
    private String blockReason;
    private String blockSource;
    private boolean blockHidden = false;
    private boolean blockInternational = false;
    private String blockListVersion = null;
    private String wicLayout;
    private boolean wicEnabled;
    private boolean wicShown;
    private int wicPosition;
    private boolean wicMoved;
    private int wicDismissCount = 0;
    private SafePreferences safePreferences;
    private int cacheDays = 30;
    private boolean cacheEnabled;
    private boolean cacheValid = true;
    private boolean cacheCleared = false;
    private long cacheTimestamp = 0L;
    private int cacheSize = 150;
    private int cacheHits;
    private int cacheMisses;
    private int cacheEntries;
    private String cachePath;
    private boolean cacheDirty;
    private String pushToken = null;
    private boolean pushEnabled = false;
    private String pushTopic = "";
    private boolean pushReceived;
    private boolean animationsEnabled = false;
    private long animationDuration = 3000L;
    private boolean overlayVisible = false;
    /**
     * overlayX, overlayAlpha and, further down, heartbeatInterval start at negative values, which
     * are distinct from any on-screen position, opacity or interval that is actually set.
     */
    private int overlayX = -1;
    private float overlayAlpha = -1.0F;
    private int overlayGravity = 1;
    private String overlayTag;
    private long overlayDelay = 2000L;
    private boolean overlayLocked = false;
    private boolean overlayExpanded = false;
    private boolean overlayPinned = false;
    private boolean overlayDraggable = true;
    private String referrer = null;
    private boolean referrerSent = false;
    private boolean installSent = false;
    private boolean activeSent = false;
    private long installTime = 0L;
    private long activeTime = 0L;
    private boolean firstLaunch = true;
    private long lastLaunch = 0L;
    private String launchSource = "";
    private long dailyStatsTime = 0L;
    private long weeklyStatsTime = 0L;
    private long monthlyStatsTime = 0L;
    private long lastHeartbeat = 0L;
    private boolean heartbeatEnabled = false;
    private int heartbeatInterval = -1;
    private int heartbeatCount = 0;
    private String heartbeatPayload = "";
    private boolean trackingEnabled = true;
    private String trackingId = "";
    private int trackingEventCount = 0;
    private String lastTrackingEvent = "";
    private boolean analyticsEnabled = false;
    private long analyticsTimestamp = 0L;
    private int analyticsBatchSize = 0;
    private boolean premium = false;
    private boolean trialActive = true;
    private int trialDays = 0;
    private boolean purchased = false;
    private String purchaseSku = "";
    private long lastSyncTime;
    private int syncVersion;
    private String syncToken;
    private boolean syncEnabled;
    private int syncFailures;
    /**
     * These statics without initializers hold 0 or null until the static block or initStringTable
     * assigns them.
     */
    private static byte[] encodedBytes;
    private static int encodedKey;
    private static int shortTableSeed;
    private static int byteTableKey;
    private static int stringSeed;
    private static byte[] byteTable;
    private static short[] shortTable;
    /**
     * Static initializers run in textual order, so this is 0 before the static block reads it.
     */
    private static int callCounter = 0;
    private static int callIndex;

    static {
        // This value of 1 is visible only while initStringTable runs; the assignment after it
        // replaces it.
        callIndex = 1;
        byteTableKey = 39;
        stringSeed = 1256454041;
        byteTable = new byte[]{-46, 11, -3, 21, -13, -6, 21, 29, 6, 0, -32, 14, 17, -52, 2, -14, 50, -46, 6, 3, 0};
        shortTableSeed = -190377030;
        // Runs after byteTableKey, stringSeed, byteTable and shortTableSeed are assigned, so any
        // of them it reads already hold these values rather than their defaults; stringTable and
        // stringKey are not set before this call.
        initStringTable();
        logTag = ClientConfig.class.getSimpleName();
        // With callCounter at 0 this gives i = 83, and callIndex becomes 83 % 128 = 83.
        int i = callCounter + 83;
        callIndex = i % 128;
        // The accessors' other counter pairs start from the same odd value, as the guards in the
        // accessors expect.
        stateSeed = flowState = branchState = stepCounter = callIndex;
        // Deliberately dereferences null on even counter values
        switch (i % 2 == 0 ? 72 : 91) {
            // Chosen only when i is even; with i = 83, i % 2 is 1, so the switch selects 91 and
            // falls to the default branch.
            case 72:
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    // Rethrowing the NullPointerException lets it escape the static initializer as
                    // an ExceptionInInitializerError, and the class then cannot be used in that
                    // process.
                    throw e;
                }
            // On the odd path the block ends normally and the class finishes loading with logTag
            // and callIndex set.
            default:
                break;
        }
    }

    /*
     * Holds the client settings in memory, filled once by the constructor from a SafePreferences
     * store. The constructor opens the store and runs one-time migrations of older settings. It then
     * reads each field under its stored key, falling back to the field's initializer or an inline
     * literal when the key is absent. A few values are derived at load and handed back to putValue:
     * the display time in place of its -1 sentinel, a number parsed from a dotted string, and a
     * generated local GUID. JSON-backed follow-up and card lists are rebuilt from stored strings, and
     * stored flags switch Logger2 logging on. With a null Context nothing is read, and every field
     * keeps its declared default.
     */

	private String logLevel = "";
	private int frequencyRange = 0;
	private String clientId = "";
	private int blockTime = 1000;

	private boolean reviewDialog = false;

	private String adid = null;
	private int sstId = 0;

	/**
	 * These four view flags have initializers that match the constructor's fallbacks, so they read
	 * the same whether or not a store was opened.
	 */
	boolean enabled = true;
	boolean showHeaderView = true;
	boolean showActionBar = false;
	boolean showNoResult = false;

	private int cstId = 0;
	private int sclId = 0;

	/**
	 * -1 means "not set". The constructor turns a stored or default -1 into 30 and hands it to
	 * putValue, so -1 does not survive a construction that has a Context.
	 */
	private int wicDisplayTime = -1;

	// AftercallView refreshed
	private boolean refreshAfterCallView;

	private boolean shouldRequestPermissionsOnlyOnce = false;

	private int maxUiDelay = 1000;

	private int fbClickZone = 1;

	private int searchThrottle = 4;

	private int communicationRetryCount = 2;

	private int tooltipCounter;
	private int currentTooltipCount;

	private boolean hasShare;

	private boolean contactImage;

	private boolean sharedMoved = false;

	private boolean askedPermission = false;

	private boolean inline = false;

	// Store new Follow-Up Lists
	private FollowUpList followUpLists;

	// Store new Card Lists
	private CardScreenList cardLists;
	private boolean newXmlLoaded = false;

	private String accountId = "";

	private boolean wasLastCallRecorded = false;

	private boolean expired;

	private boolean webOptInFailed = false;
	private boolean showOptInOnAftercall = true;

	private long deleteDataStatId = 0l;

	/**
	 * Built from the long stored under "delay". When that key is absent it holds Long.MAX_VALUE
	 * milliseconds, a date far in the future, not the current time.
	 */
	private Date lastUpdated;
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

	/**
	 * Both opt-in and opt-out flags start true, in the initializer and in the constructor's
	 * fallback, until a value is stored.
	 */
	private boolean optInAccepted = true;
	private boolean userOptOut = true;

	private int serverAddressesPointer = 0;
	/**
	 * "0" is the no-GUID sentinel for both fields. cfgGuidInit is loaded, and possibly generated,
	 * only while guid is still "0". With a stored guid, cfgGuidInit stays "0" in memory.
	 */
	private String cfgGuidInit = "0";

	private int cfgCtx = 10000;
	private int cfgCt = 34000;
	private int cfgRt = 11000;
	private int cfgPt = -1;
	private int cfgTt = 4000;
	private boolean cfgBannerTesting = true;

	private boolean qwcbEnabled = false;
	private boolean iifbEnabled = false;

	private String apid = null;
	private int rseq = 0;

	private String dialogType;

	private int cfgSleepTime = 0;
	private int cfgSleepCount = 0;
	/**
	 * lastRun defaults to 0 here, but the constructor's fallback is the current time, so a fresh
	 * store makes it look as if a run just happened.
	 */
	private long clientTimeout = 0L;
	private long lastRun = 0L;
	private int cfgRetryTime = 0;
	private int cfgRetryCount = 2;
	private int useAb = 1;

	private boolean noNetwork = false;

	private boolean cfgPostLoading = true;
	private Logger2 debugHelper = null;

	private boolean showAds = true;

	private String appName = "vendorapp";

	private boolean killSwitch;

	private boolean firstTimeDeclinedForeignNumber;
	private boolean firstTimeHiddenNumber;

	private boolean showOptInDialog;
	private boolean odProgressBar;
	private String odUrl;
	private int odType;
	private long odTimeout;

	/**
	 * Holds the digits of a dotted number string joined into one int. It stays 0 only if nothing
	 * was stored and the parse in the constructor failed.
	 */
	private int previousVersion = 0;
	private int logCounter = 0;

	private boolean wicBlockPressed = false;

	private long lastSearchTime;

	private String externalPermissions;

	private String packageName;

	private boolean bypassActionRec = false;

	private int willWaitForSms = 0;

	private boolean staging = false;
	private boolean demoMode = false;
	private boolean killStaging = false;

	private int calltime = Integer.MAX_VALUE;

	private boolean adPrioManagerEnabled;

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
	private boolean tutelaEnabled = false;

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
	private String tutelaConditions = "";

	/**
	 * The app-launch pair falls back to 0 in the constructor, but the aftercall pair falls back to
	 * -1, which differs from its initializer of 0. With a Context, only the constructor's value is
	 * ever seen.
	 */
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
	 * Backing store for every persisted value. It is created only in the constructor's non-null
	 * Context branch, so it stays null otherwise.
	 */
	private SafePreferences prefs;

	private int statBundleSize = 30;

	private boolean isEeaTermsAccepted;
	private boolean isNewUser = true;
	private boolean isOptinReady = false;

	/**
	 * The constructor passes the literal 150 as its fallback, not this field. Changing only this
	 * initializer does not change the default loaded from an empty store.
	 */
	private int sendStatsLimit = 150;

	/**
	 * ARGB ints, not strings. Their fallbacks come from Color.parseColor, so "#757575" loads as
	 * 0xFF757575, with full alpha added to the six-digit value.
	 */
	private int aftercallTextAndIconColor;
	private int aftercallBgLeftColor;
	private int aftercallBgRightColor;

	private String carouselItems;
	private String clientGuideStatus;

	private boolean swipingEnabled;

	private String tenjinConditions = "";
	private boolean tenjinEnabled;

	private boolean preventAcIfBlocked = false;

	private long aftercallDelayThreshold = 3000L;
	private boolean interstitialLoadSuccess = false;

	private String countryListForHistoryFact;

	private long interstitialMinimumDelay = 2000L;

	private boolean callBlockerCommonSpammers = false;
	private boolean callBlockerHiddenNumbers = false;

	// Set by the constructor and not read elsewhere.
	private String callTimeKey;
	private boolean enabledByDefault;
	private int initialCount;
	private boolean crashReportingEnabled;
	private long deadline;

	public ClientConfig(Context context) 
	{
		// Default values
		callTimeKey = "calltime";
		// These assignments run before the Context check, so they hold even when no store is
		// opened. The news timestamp and pointer are later overwritten from the store.
		newsTimestamp = 0L;
		newsPointer = 0;
		newsSettings = "";
		enabledByDefault = true;
		initialCount = 0;

		this.context = context;
		
		// Every read below depends on prefs. With a null Context the whole load is skipped,
		// leaving only initializer defaults and the assignments above.
		if (context != null) 
		{
			// SecurePreferences logging is switched off right after the store is created and
			// before any read or migration, so that work runs with its logging disabled.
			prefs = new SafePreferences(context, buildString().intern(), "calldorado_sec");
			SecurePreferences.setLoggingEnabled(false);

			// Move the old preferences into the encrypted store once
			if (!prefs.getBoolean("hasMigrated", false)) 
			{
				// Both migrations run before any field is read, so the reads below see whatever
				// they moved. Each has its own flag, so one can run without the other.
				migrateCalldoradoPrefs();
			}
			// Move the old screen settings into the encrypted store once
			if (!prefs.getBoolean("hasMigratedScreenConf", false)) 
			{
				migrateScreenConfigPrefs();
			}

			this.cstId = prefs.getInt("cstid", cstId);
			this.sstId = prefs.getInt("sstid", sstId);

			// The Calendar time is replaced at once by setTime. The effective value is the stored
			// "delay" millis, or Long.MAX_VALUE when absent.
			this.lastUpdated = Calendar.getInstance(TimeZone.getDefault()).getTime();
			this.lastUpdated.setTime(prefs.getLong("delay", Long.MAX_VALUE));

			this.previousVersion = prefs.getInt("previousVersion",this.previousVersion);
			// 0 means nothing is stored. The dotted literal has its dots removed and is parsed:
			// "5.3.1.1684" becomes "5311684", then the int 5311684. The result is handed to
			// putValue under the key read above. Only NumberFormatException is caught, and it
			// would leave the value at 0, but this literal fits in an int.
			if (this.previousVersion == 0) 
			{
				try 
				{
					this.previousVersion = Integer.parseInt("5.3.1.1684".replaceAll("\\.", ""));
					putValue("previousVersion", this.previousVersion);
				} catch (NumberFormatException e) 
				{
				}
			}
			Logger2.logDebug(logTag, "previousVersion = " + this.previousVersion);

			this.cfgWindowLocation = prefs.getInt("cfgWindowLocation", cfgWindowLocation);
			this.cfgWindowLastWicLocation = prefs.getInt("cfgWindowLastWICLocation", cfgWindowLastWicLocation);
			// These fields use keys named after window settings: attempts is read from
			// "cfgWindowLastWICLocationOnLockedScreen" and consentGiven from
			// "cfgWindowLastLocationSetFromWIC". Any code that writes them must use these same
			// keys.
			this.attempts = prefs.getInt("cfgWindowLastWICLocationOnLockedScreen", attempts);
			this.consentGiven = prefs.getBoolean("cfgWindowLastLocationSetFromWIC", false);
			this.firstTimeWic = prefs.getBoolean("firstTimeWic", firstTimeWic);

			this.showSettingsNoteDialog = prefs.getBoolean("cfgShowSettingsNoteDialog", true);
			this.backFromAppSettings = prefs.getBoolean("cfgBackFromAppSettings", false);

			this.wicPermissionDeniedBefore = prefs.getBoolean("cfgWicPermissionDeniedBefore", false);
			this.notAskWicPermissionAgain = prefs.getBoolean("cfgNotAskWicPermissionAgain", false);

			this.optInAccepted = prefs.getBoolean("cfgIsOptInAccepted", true);
			this.userOptOut = prefs.getBoolean("cfgUserOptOut", true);

			this.refreshAfterCallView = prefs.getBoolean("refreshAfterCallView", false);
			this.wicBlockPressed = prefs.getBoolean("wicBlockPressed", false);

			this.manualSearch = prefs.getBoolean("manualSearch", false);
			this.dummyReturnCode = prefs.getInt("dummyReturnCode", 0);

			this.apiReferrerDelay = prefs.getLong("apiReferrerDelay", 0);

			this.debugConfig = prefs.getBoolean("debugConfig", false);
			this.wicMinimized = prefs.getBoolean("wicMinimized", false);

			this.hasCalldoradoStartBeenCalled = prefs.getBoolean("hasCalldoradoStartBeenCalled", hasCalldoradoStartBeenCalled);
			this.interstitialMinimumDelay = prefs.getLong("interstitialMinimumDelay", interstitialMinimumDelay);

			this.expired = prefs.getBoolean("wsf", false);
			this.showOptInOnAftercall = prefs.getBoolean("showOptInOnAftercall", true);
			this.webOptInFailed = prefs.getBoolean("webOptInFailed", false);

			this.debugAdTimeout = prefs.getLong("debugAdTimeout", 0);
			this.enableCache = prefs.getInt("enableCache", 0);
			this.willWaitForSms = prefs.getInt("willWaitForSms", 0);

			this.apiReferrerTimestamp = prefs.getLong("apiReferrerTimestamp", 0);
			this.callerIdCreatedTime = prefs.getString("callerIdCreatedTime", "0");
			this.activeSubs = prefs.getString("activeSubs", "");
			this.ownedItems = prefs.getString("ownedItems", "");
			this.skuId = prefs.getString("skuID", "");
			this.useLanguage = prefs.getString("useLanguage", null);

			this.isBlockingActivated = prefs.getBoolean("isBlockingActivated", false);
			this.hostAppBlockActivity = prefs.getString("hostAppBlockActivity", null);

			this.storeId = prefs.getString("storeId", "");
			this.externalAdUnitId = prefs.getString("externalAdUnitId", null);
			this.distributionPartnerId = prefs.getString("distributionPartnerId", null);
			this.googlePlayReferral = prefs.getString("googlePlayReferral", null);
			this.googlePlayReferralSent = prefs.getBoolean("googlePlayReferralSent", false);

			this.staging= prefs.getBoolean("staging", false);
			this.demoMode = prefs.getBoolean("demoMode", demoMode);
			this.killStaging = prefs.getBoolean("killStaging", false);

			this.ringerVolume = prefs.getInt("ringerVolume", ringerVolume);

			this.wicType = prefs.getString("wicType", "");
			this.aftercallType = prefs.getString("aftercallType", "");

			// The fallbacks here are 1 and true, while the field initializers are Java's defaults,
			// 0 and false. Only a construction with a Context supplies these values.
			this.serverBlockControl = prefs.getInt("serverBlockControl", 1);
			this.blockIsMuteEnabled = prefs.getBoolean("blockIsMuteEnabled", true);

			this.aftercallScrollType = prefs.getString("aftercallScrollType", "");

			this.startAnimationCounter = prefs.getInt("startAnimationCounter", 0);

			this.cfgSrvHandshakeEX = prefs.getBoolean("cfgSrvHandshakeEX", cfgSrvHandshakeEX);
			// enabled is stored under "showNoResultUserChoice", separate from the showNoResult
			// flag read a few lines below.
			this.enabled = prefs.getBoolean("showNoResultUserChoice", true);
			this.showHeaderView = prefs.getBoolean("showHeaderView", true);
			this.showActionBar = prefs.getBoolean("showActionBar", false);
			this.showNoResult = prefs.getBoolean("showNoResult", false);

			this.shouldRequestPermissionsOnlyOnce = prefs.getBoolean("shouldRequestPermissionsOnlyOnce", false);
			// With nothing stored, the last search time defaults to now, not to epoch 0, so a
			// first load counts as a search having just happened.
			this.lastSearchTime = prefs.getLong("lastSearch", System.currentTimeMillis());
			this.searchCount = prefs.getInt("searchCount", 0);

			this.bypassActionRec = prefs.getBoolean("bypassActionRec", false);

			this.wicPreview = prefs.getBoolean("isWicPreview", false);
			this.loadType = prefs.getInt("loadType", 3);

			this.dialogType = prefs.getString("dialogType", "Dialog");

			this.preventAcIfBlocked = prefs.getBoolean("preventAcIfBlocked", false);

			this.wicDisplayTime = prefs.getInt("wicDisplayTime", wicDisplayTime);
			// Worked case: nothing is stored, so getInt returns the field's -1. The branch then
			// sets 30 and passes it to putValue under "wicDisplayTime".
			if(wicDisplayTime == -1)
			{
				wicDisplayTime = 30;
				putValue("wicDisplayTime", wicDisplayTime);
			}
			this.useAb = prefs.getInt("useAb", useAb);
			// guid is stored under "cfgGuid". Its "0" fallback is what sends control into the
			// local GUID branch below.
			this.guid = prefs.getString("cfgGuid", guid);

			this.adid = prefs.getString("adidString", adid);
			this.logLevel = prefs.getString("logLevelString", logLevel);
			this.frequencyRange = prefs.getInt("frequencyRangeString", frequencyRange);
			this.blockTime = prefs.getInt("blockTimeString", blockTime);

			// These keys don't match their fields: frequencyRange is under "frequencyRangeString",
			// clientId under "odFrequencyString", and loggingEnabled under "nativeActionString".
			// Readers and writers must keep to these exact strings.
			this.clientId = prefs.getString("odFrequencyString", clientId);
			this.loggingEnabled = prefs.getBoolean("nativeActionString", loggingEnabled);
			this.reviewDialog = prefs.getBoolean("reviewDialogString", reviewDialog);

			Logger2.logDebug(logTag, "cfgGuid = " + this.guid);

			// Without a stored GUID, keep a locally generated one
			if (guid.equals("0")) 
			{
				// Reached only when no GUID is stored under "cfgGuid". A local id that was stored
				// earlier is reused, so it stays stable across constructions.
				this.cfgGuidInit = prefs.getString("cfgGuidInit", cfgGuidInit);
				if (cfgGuidInit.equals("0")) 
				{
					// Generated only when none is stored: "bx-" followed by a random 36-character
					// UUID string. It is handed to putValue under "cfgGuidInit", the key read just
					// above.
					this.cfgGuidInit = "bx-" + UUID.randomUUID().toString();
					putValue("cfgGuidInit", this.cfgGuidInit);
				}
			}

			this.accountId = prefs.getString("accountID", accountId);
			this.calltime = prefs.getInt("calltime", calltime);
			this.cfgCt = prefs.getInt("cfgCT", cfgCt);
			this.cfgCtx = prefs.getInt("cfgCTX", cfgCtx);
			this.cfgRt = prefs.getInt("cfgRT", cfgRt);
			this.cfgPt = prefs.getInt("cfgPT", cfgPt);
			this.cfgTt = prefs.getInt("cfgTT", cfgTt);
			this.sclId = prefs.getInt("SCLID", sclId);
			this.clientTimeout = prefs.getLong("clientTimeout", clientTimeout);
			this.lastRun = prefs.getLong("lastRun", System.currentTimeMillis());
			this.logCounter = prefs.getInt("logCounter", logCounter);

			this.packageName = prefs.getString("packageName", "App");
			this.deleteDataStatId = prefs.getLong("deleteDataStatId", 0);

			this.qwcbEnabled = prefs.getBoolean("cfgQWCB", qwcbEnabled);
			this.iifbEnabled = prefs.getBoolean("cfgIIFB", iifbEnabled);

			// debugHelper exists only when a Context was given.
			debugHelper = new Logger2(this.context);

			// Logger2 file logging and logging are only switched on here. A false stored flag
			// makes no call, leaving Logger2's setting as it was.
			if (iifbEnabled) 
			{
				Logger2.setFileLogging(iifbEnabled);
			}
			if (qwcbEnabled) 
			{
				Logger2.setLoggingEnabled(qwcbEnabled);
			}

			this.killSwitch = prefs.getBoolean("killSwitch", false);

			this.cfgSleepCount = prefs.getInt("cfgSleepCount", cfgSleepCount);
			this.cfgSleepTime = prefs.getInt("cfgSleepTime", cfgSleepTime);
			this.cfgRetryCount = prefs.getInt("cfgRetryCount", cfgRetryCount);
			this.cfgRetryTime = prefs.getInt("cfgRetryTime", cfgRetryTime);

			this.statsEnabled = prefs.getBoolean("stats_enabled", statsEnabled);
			this.inline = prefs.getBoolean("inline", inline);
			this.askedPermission = prefs.getBoolean("askedPermission", askedPermission);

			this.statsUrl = prefs.getString("statsUrl", statsUrl);
			this.targetingPriority = prefs.getString("targetingPriotrity", targetingPriority);
			this.externalPermissions = prefs.getString("externalPermissionsString", externalPermissions);

			this.newXmlLoaded = prefs.getBoolean("newXmlLoaded", newXmlLoaded);

			this.noNetwork = prefs.getBoolean("noNetwork", noNetwork);
			
			this.showAds = prefs.getBoolean("showAds", showAds);
			this.cfgBannerTesting = prefs.getBoolean("cfgBannerTesting", cfgBannerTesting);
			this.apid = prefs.getString("apid", apid);
			this.rseq = prefs.getInt("rseq", rseq);

			this.maxUiDelay = prefs.getInt("maxUiDelay", this.maxUiDelay);
			this.fbClickZone = prefs.getInt("fbClickZone", this.fbClickZone);
			this.searchThrottle = prefs.getInt("searchThrottle", this.searchThrottle);
			this.communicationRetryCount = prefs.getInt("communicationRetryCount", this.communicationRetryCount);

			this.sharedMoved = prefs.getBoolean("sharedMoved", this.sharedMoved);

			this.appName = prefs.getString("appName", appName);
			this.statBundleSize = prefs.getInt("statBundleSize", statBundleSize);

			// The pointer is loaded before getServerAddress() is called. When that call returns
			// null, resetServerAddresses(false) runs.
			this.serverAddressesPointer = prefs.getInt("serverAdressesPointer", serverAddressesPointer);
			if (this.getServerAddress() == null) 
			{
				resetServerAddresses(false);
			}

			// errorCount is kept under "pendingCommFailedNew".
			this.errorCount = prefs.getInt("pendingCommFailedNew", this.errorCount);

			this.firstTimeDeclinedForeignNumber = prefs.getBoolean("firstTimeDeclinedForeignNumber", true);
			// Both flags start true when absent. The hidden-number flag uses the key
			// "firstTimeHiddenNmber" exactly as written.
			this.firstTimeHiddenNumber = prefs.getBoolean("firstTimeHiddenNmber", true);

			this.showOptInDialog = prefs.getBoolean("showOptInDialog", false);
			this.odProgressBar = prefs.getBoolean("odProgressBar", true);
			this.odType = prefs.getInt("odType", 3);
			// The opt-in page falls back to a file inside the app's assets, and the opt-in type
			// falls back to 3.
			this.odUrl = prefs.getString("odUrl", "file:///android_asset/optin16-cdo50/index.html");
			this.odTimeout = prefs.getLong("odTimeout", 0);

			this.tooltipCounter = prefs.getInt("tooltipCounter", 4);
			this.currentTooltipCount = prefs.getInt("currentTooltipCount", 0);

			this.cfgPostLoading = prefs.getBoolean("cfgPostLoading", this.cfgPostLoading);
			Logger2.logDebug(logTag, "Stored appName = " + this.appName);

			// An absent key returns "", and new JSONObject("") throws JSONException. So a first
			// load lands in the catch and starts with an empty FollowUpList, and malformed stored
			// JSON ends the same way.
			String json = prefs.getString("FollowUpLists", "");
			Logger2.logDebug(logTag, "followup json = " + json);

			try {
				this.followUpLists = FollowUpList.fromJson(new JSONObject(json));
			} catch (JSONException e1) {
				this.followUpLists = new FollowUpList();
			}

			// Card lists follow the same pattern: an empty or invalid stored string yields a new
			// CardScreenList from the catch.
			String cardJson = prefs.getString("CardLists", "");
			Logger2.logDebug(logTag, "card json = " + cardJson);
			try {
				this.cardLists = CardScreenList.fromJson(new JSONObject(cardJson));
			} catch (JSONException e) {
				this.cardLists = new CardScreenList();
			}

			this.contactImage = prefs.getBoolean("contactimage", true);
			this.hasShare = prefs.getBoolean("hasshare", true);

			this.adPrioManagerEnabled = prefs.getBoolean("adPrioManagerEnabled", false);
			this.p3Enabled = prefs.getBoolean("p3Enabled", false);
			this.marsMediaEnabled = prefs.getBoolean("marsMediaEnabled", false);

			this.isBlockHomeEnabled = prefs.getBoolean("isBlockHomeEnabled", false);
			this.isBlockBackEnabled = prefs.getBoolean("isBlockBackEnabled", false);

			this.wasLastCallRecorded = prefs.getBoolean("wasLastCallRecorded", false);

			this.acceptedConditions = prefs.getString("acceptedConditions", "");
			this.marsMediaConditions = prefs.getString("marsMediaConditions", "");
			this.p3Conditions = prefs.getString("p3Conditions", "");

			this.odDelayTimesApplaunch = prefs.getInt("odDelayTimesApplaunch", 0);
			this.odDelayMillisApplaunch = prefs.getInt("odDelayMillisApplaunch", 0);
			this.odDelayTimesAftercall = prefs.getInt("odDelayTimesAftercall", -1);
			this.odDelayMillisAftercall = prefs.getInt("odDelayMillisAftercall", -1);

			this.customStatusBarColor = prefs.getString("customStatusBarColor", "");
			this.customTopBarColor = prefs.getString("customTopBarColor", "");
			this.customActionIconColor = prefs.getString("customActionIconColor", "");
			this.customSettingsIconColor = prefs.getString("customSettingsIconColor", "");
			this.customAppNameColor = prefs.getString("customAppNameColor", "");
			this.customContactCircleBorderColor = prefs.getString("customContactCircleBorderColor", "");
			this.customTopbarAppNameText = prefs.getString("customTopbarAppNameText", null);
			this.exitAfterInterstitial = prefs.getBoolean("exitAfterInterstitial",  true);

			// Weather settings fall back to the unit "C", empty cache and location strings, and 0
			// for both cache times.
			this.weatherUnit = prefs.getString("weatherUnit", "C");
			this.weatherCache = prefs.getString("weatherCache", "");
			this.weatherLocation = prefs.getString("weatherLocation", "");
			this.weatherCacheLast = prefs.getLong("weatherCacheLast", 0);
			this.weatherCacheTime = prefs.getLong("weatherCacheTime", 0);
			this.callInfoCache =  prefs.getString("callInfoCache", "");
			this.factsCache =  prefs.getString("factsCache", "");

			// Blocking falls back to the "HangUp" mode string, with hidden-number and
			// international blocking both off.
			this.howToBlock = prefs.getString("howToBlock", "HangUp");
			this.willBlockHidden = prefs.getBoolean("willBlockHidden", false);
			this.willBlockInternationals = prefs.getBoolean("willBlockInternationals", false);
			this.isEeaTermsAccepted = prefs.getBoolean("isEEATermsAccepted",false);
			this.isNewUser = prefs.getBoolean("isNewUser",true);
			this.isOptinReady = prefs.getBoolean("isOptinReady", false);
			// colors for the aftercall
			this.aftercallTextAndIconColor = prefs.getInt("aftercallTextAndIconColor", Color.parseColor("#ffffff"));
			this.aftercallBgLeftColor = prefs.getInt("aftercallBgLeftColor", Color.parseColor("#757575"));
			this.aftercallBgRightColor = prefs.getInt("aftercallBgRightColor", Color.parseColor("#212121"));
			// The key spellings differ from the field names here: carouselItems is under
			// "carouselItens", clientGuideStatus under "clientGuideStatusString", and
			// countryListForHistoryFact under "countryListforHistoryFact".
			this.carouselItems = prefs.getString("carouselItens","");
			this.clientGuideStatus = prefs.getString("clientGuideStatusString","");
			this.countryListForHistoryFact = prefs.getString("countryListforHistoryFact","");

			this.newsTimestamp = prefs.getLong("newsTimestamp", 0);
			this.newsPointer = prefs.getInt("newsPointer", 0);
			this.newsSettings = prefs.getString("newsSettings", "");

			this.tutelaEnabled = prefs.getBoolean("tutelaEnabled", this.tutelaEnabled);
			this.tutelaConditions = prefs.getString("tutelaConditions", this.tutelaConditions);
			this.swipingEnabled = prefs.getBoolean("swipingEnabled", false);

			this.aftercallDelayThreshold = prefs.getLong("aftercallDelayThreshold", aftercallDelayThreshold);
			this.interstitialLoadSuccess = prefs.getBoolean("interstitialLoadSuccess", interstitialLoadSuccess);

			this.sendStatsLimit = prefs.getInt("sendStatsLimit",150);

			this.callBlockerCommonSpammers = prefs.getBoolean("callBlockerCommonSpammers", callBlockerCommonSpammers);
			this.callBlockerHiddenNumbers = prefs.getBoolean("callBlockerHiddenNumbers", callBlockerHiddenNumbers);
			
			// Many fields from here on load from keys with unrelated names. For example,
			// locationAllowed is under "callBlockerInternationalNumbers", dirty under
			// "optInHasBeenShown", locked under "sdkIsInitialized" and deadline under
			// "installationTime". Each falls back to its own current value, so an absent key
			// leaves the field unchanged.
			this.locationAllowed = prefs.getBoolean("callBlockerInternationalNumbers", locationAllowed);
			this.crashReportingEnabled = prefs.getBoolean("blockTypeHangup", crashReportingEnabled);
			this.countryCode = prefs.getString("ownCountryPrefix", countryCode);
			this.dirty = prefs.getBoolean("optInHasBeenShown", dirty);
			this.locked = prefs.getBoolean("sdkIsInitialized", locked);
			this.lastSyncTime = prefs.getLong("startTiming", lastSyncTime);
			this.iveEnabled = prefs.getBoolean(IVE_ENABLED, iveEnabled);
			this.aeTime = prefs.getLong(HANDLER, aeTime);
			this.initialized = prefs.getBoolean("resumeSync", initialized);
			this.deadline = prefs.getLong("installationTime", deadline);			
			this.neverAskAgainTemp = prefs.getString("neverAskAgainTemp", neverAskAgainTemp);
			this.endTiming = prefs.getLong("endTiming", endTiming);
			this.initTiming = prefs.getLong("initTiming", initTiming);
			this.optinTiming = prefs.getLong("optinTiming", optinTiming);
			this.webTiming = prefs.getLong("webTiming", webTiming);
			this.firstTimeDialogShown = prefs.getBoolean("first_time_dialog_shown", firstTimeDialogShown);
			this.smsPermissionStatus = prefs.getInt("smsPermissionStatus", smsPermissionStatus);
			this.optInPage = prefs.getInt("optInPage", optInPage);
			// screenConfigName is stored under "userlogo" and enabled2 under
			// "onAdLeftApplication".
			this.screenConfigName = prefs.getString("userlogo", screenConfigName);
			this.enabled2 = prefs.getBoolean("onAdLeftApplication", enabled2);
			this.lastSmsMessageSent = prefs.getString("lastSmsMessageSent", lastSmsMessageSent);
			this.cardType = prefs.getInt("cardType", cardType);

			this.callCounterData = prefs.getString("callCounterData", callCounterData);
			this.guideListAlreadyCreated = prefs.getBoolean("guideListAlreadyCreated", guideListAlreadyCreated);
			this.favouriteTimestamp = prefs.getLong("favouriteTimestamp", favouriteTimestamp);
			this.favouriteCount = prefs.getInt("favouriteCount", favouriteCount);
			this.favoriteTimeout = prefs.getBoolean("favoriteTimeout", favoriteTimeout);
			this.interstitialInApp = prefs.getBoolean("interstitialInApp", interstitialInApp);
			this.fanNumber = prefs.getInt("fanNumber", fanNumber);
			this.appVersionSent = prefs.getBoolean("appVersionSent", appVersionSent);
			this.tenjinEnabled = prefs.getBoolean("isTenjinEnabled", false);
			this.tenjinConditions = prefs.getString("tenjinConditions", "");

			this.serverConfigForDebug = prefs.getString("serverConfigForDebug", "");
			this.deviceId = prefs.getString("deviceId", deviceId);
			this.optInResetPending = prefs.getBoolean("optInResetPending", optInResetPending);

		}
	}

    /*
     * Holds display, network and list settings in fields and mirrors each change into a secure
     * preference store through putValue, so the in-memory value and the stored copy change together.
     * Two private migrations copy older plain SharedPreferences files into that store, commit a marker
     * flag and only then clear the source files. applyConfigString turns a semicolon-separated option
     * string into three display flags, and the follow-up and card lists are stored as JSON text. A
     * failure counter resets the server address list once it passes ten. Most methods also step the
     * shared static counters flowIndex and flowState modulo 128.
     */
    /**
     * Byte source for the reflective class and method names in migrateScreenConfigPrefs; only
     * indexes 4 and 38 are read there.
     */
    private static byte[] stringTable;
    /**
     * Each update adds a constant and takes the result modulo 128, so this value and flowState
     * stay within 0..127; from 0, adding 111 gives 111.
     */
    private static int flowIndex = 0;
    private static int flowState;
    private long savedTime = 0L;
    private String screenConfigName = "";

    // Copies every entry of the old "calldorado" preferences into the secure store, then clears them
    private void migrateCalldoradoPrefs() {
        int i = 2 % 2;
        int i1 = flowIndex + 111;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences calldoradoPrefs = this.context.getSharedPreferences("calldorado", 0);
        SecurePreferences.Editor editor = this.prefs.edit();
        // Only Integer, String, Boolean, Long and Float values are copied; other value types, such
        // as string sets, match no branch and are not carried over.
        for (Map.Entry<String, ?> entry : calldoradoPrefs.getAll().entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (val instanceof Integer) {
                editor.putInt(key, ((Integer) val).intValue());
            } else if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Boolean) {
                int i2 = flowState + 37;
                flowIndex = i2 % 128;
                if (i2 % 2 != 0) {
                }
                editor.putBoolean(key, (Boolean) val);
                int i3 = flowIndex + 67;
                flowState = i3 % 128;
                if (i3 % 2 == 0) {
                }
                int i4 = 2 % 2;
            } else if (val instanceof Long) {
                int i2 = flowIndex + 97;
                flowState = i2 % 128;
                if (i2 % 2 == 0) {
                    editor.putLong(key, ((Long) val).longValue());
                    int i3 = 13 / 0;
                } else {
                    editor.putLong(key, ((Long) val).longValue());
                }
            } else if (val instanceof Float) {
                editor.putFloat(key, ((Float) val).floatValue());
            }
        }
        // The marker is written in the same batch as the copied entries, so it is stored only
        // together with them.
        editor.putBoolean("hasMigrated", true);
        // commit() writes synchronously, so the copied data is in the secure store before the
        // source file is cleared just below; clearing first would empty the source before anything
        // had been saved.
        editor.commit();
        SharedPreferences.Editor calldoradoEditor = calldoradoPrefs.edit();
        calldoradoEditor.clear();
        calldoradoEditor.apply();
    }

    // Copies the "screen_config" preferences and the "...settings" preferences into the secure store, then clears both
    private void migrateScreenConfigPrefs() {
        try {
            int i = 2 % 2;
            SharedPreferences screenConfigPrefs = this.context.getSharedPreferences("screen_config", 0);
            SecurePreferences.Editor editor = this.prefs.edit();
            // Same type dispatch as the first migration; values of other types are skipped.
            for (Map.Entry<String, ?> entry : screenConfigPrefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val instanceof Integer) {
                    editor.putInt(key, ((Integer) val).intValue());
                } else if (val instanceof String) {
                    editor.putString(key, (String) val);
                } else if (val instanceof Boolean) {
                    int i1 = flowIndex + 59;
                    flowState = i1 % 128;
                    if (i1 % 2 == 0) {
                        editor.putBoolean(key, (Boolean) val);
                        ((ClientConfig) null).superHashCode();
                    } else {
                        editor.putBoolean(key, (Boolean) val);
                    }
                    int i2 = flowIndex + 121;
                    flowState = i2 % 128;
                    if (i2 % 2 == 0) {
                    }
                } else if (val instanceof Long) {
                    int i1 = flowIndex + 125;
                    flowState = i1 % 128;
                    if (i1 % 2 == 0) {
                    }
                    editor.putLong(key, ((Long) val).longValue());
                } else if (val instanceof Float) {
                    editor.putFloat(key, ((Float) val).floatValue());
                }
            }
            Context context2 = this.context;
            // Builds the name of the second source file, made of the reflective call's result
            // followed by "settings".
            StringBuilder builder = new StringBuilder();
            Context context3 = this.context;
            int i1 = 2 % 2;
            int i2 = flowIndex + 107;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
            }
            String prefsPrefix;
            try {
                // The class name and method name are produced by decodeString from stringTable
                // bytes; the method is looked up with no parameters and invoked on the context,
                // and its String result becomes the file-name prefix.
                byte classKey = (byte) (stringTable[38] - 1);
                byte classSeed = (byte) stringTable[38];
                Class targetClass = Class.forName(decodeString(classKey, classSeed, (byte) (classSeed + 1)));
                byte methodKey = (byte) stringTable[4];
                prefsPrefix = (String) targetClass.getMethod(decodeString(methodKey, (byte) (methodKey & 3), (byte) stringTable[38]), null)
                        .invoke(context3, null);
            } catch (Throwable e) {
                // Reflection reports a failure of the invoked method as a wrapper exception, so
                // its cause is thrown when present and the original error reaches the caller.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            SharedPreferences otherPrefs = context2.getSharedPreferences(builder.append(prefsPrefix).append("settings").toString(), 0);
            for (Map.Entry<String, ?> entry2 : otherPrefs.getAll().entrySet()) {
                String key2 = entry2.getKey();
                Object val2 = entry2.getValue();
                if (val2 instanceof Integer) {
                    int i3 = flowIndex + 69;
                    flowState = i3 % 128;
                    if (i3 % 2 == 0) {
                    }
                    editor.putInt(key2, ((Integer) val2).intValue());
                } else if (val2 instanceof String) {
                    editor.putString(key2, (String) val2);
                } else if (val2 instanceof Boolean) {
                    editor.putBoolean(key2, (Boolean) val2);
                } else if (val2 instanceof Long) {
                    int i3 = flowIndex + 33;
                    flowState = i3 % 128;
                    if (i3 % 2 == 0) {
                        editor.putLong(key2, ((Long) val2).longValue());
                        Object[] objArr = null;
                        int length = objArr.length;
                    } else {
                        editor.putLong(key2, ((Long) val2).longValue());
                    }
                } else if (val2 instanceof Float) {
                    editor.putFloat(key2, ((Float) val2).floatValue());
                }
            }
            // Written together with all entries from both source files, then committed before
            // either source is cleared.
            editor.putBoolean("hasMigratedScreenConf", true);
            editor.commit();
            SharedPreferences.Editor screenConfigEditor = screenConfigPrefs.edit();
            screenConfigEditor.clear();
            screenConfigEditor.apply();
            SharedPreferences.Editor otherEditor = otherPrefs.edit();
            otherEditor.clear();
            otherEditor.apply();
        } catch (Throwable undeclared) {
            // Every Throwable, checked ones included, is passed to rethrowUnchecked and its result
            // is thrown, so the method declares no checked exceptions.
            throw rethrowUnchecked(undeclared);
        }
    }

    public static String getApiKey() {
        int i = 2 % 2;
        int i1 = flowState + 93;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        int i2 = flowIndex + 101;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
        }
        // Returns this fixed literal no matter what the counters hold.
        return "YOUR_APP_ID";
    }

    public final int getUseAb() {
        int i = 2 % 2;
        int i1 = flowIndex + 69;
        flowState = i1 % 128;
        int i2;
        if (i1 % 2 == 0) {
            i2 = this.useAb;
            Object[] objArr = null;
            int length = objArr.length;
        } else {
            i2 = this.useAb;
        }
        return i2;
    }

    public final void setUseAb(int i) {
        int i1 = 2 % 2;
        int i2 = flowState + 3;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
        // The field is updated before it is persisted, so later getters in this process see the
        // new value whatever putValue does.
        this.useAb = i;
        putValue("useAb", Integer.valueOf(i));
        int i3 = flowState + 51;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public final boolean isCfgPostLoading() {
        int i = 2 % 2;
        int i1 = flowIndex + 103;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
        }
        boolean z = this.cfgPostLoading;
        int i2 = flowState + 99;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
        return z;
    }

    public final void setCfgPostLoading(boolean z) {
        int i = 2 % 2;
        int i1 = flowState + 59;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        this.cfgPostLoading = z;
        putValue("cfgPostLoading", Boolean.valueOf(z));
        int i2 = flowIndex + 61;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    // Parses "key=value;key=value" pairs; a value of "1" turns the option on
    public final void applyConfigString(String str) {
        // A null or empty string changes nothing.
        int i = 2 % 2;
        if (str != null && !str.isEmpty()) {
            int i1 = flowState + 75;
            flowIndex = i1 % 128;
            if (i1 % 2 != 0) {
            }
            // Each segment must split into exactly two parts: "a=b=c" gives three and "key=" gives
            // one (String.split drops the trailing empty part), so both are skipped. For
            // "showheaderview=1;showactionbar=0" the header flag becomes true and the action-bar
            // flag becomes false.
            for (String str2 : str.split(";")) {
                String[] split = str2.split("=");
                if (split.length == 2) {
                    String str3 = split[0];
                    String str4 = split[1];
                    boolean z = false;
                    // Anything other than exactly "1", such as "true" or " 1", leaves the flag
                    // false.
                    if (str4.equals("1")) {
                        int i2 = flowIndex + 53;
                        flowState = i2 % 128;
                        if (i2 % 2 == 0) {
                        }
                        z = true;
                    }
                    // 65535 matches none of the cases below, so unknown keys are ignored; keys are
                    // matched case-sensitively.
                    char c = 65535;
                    // Selects a candidate by hash code, then confirms it with equals, because
                    // different strings can share a hash.
                    switch (str3.hashCode()) {
                        case 608194331:
                            if (str3.equals("shownoresult")) {
                                c = 2;
                            }
                            break;
                        case 1579159919:
                            if (str3.equals("showheaderview")) {
                                c = 0;
                            }
                            break;
                        case 1847983040:
                            if (str3.equals("showactionbar")) {
                                c = 1;
                            }
                            break;
                    }
                    switch (c) {
                        case 0:
                            this.showHeaderView = z;
                            putValue("showHeaderView", Boolean.valueOf(z));
                            break;
                        case 1:
                            this.showActionBar = z;
                            putValue("showActionBar", Boolean.valueOf(z));
                            break;
                        case 2:
                            this.showNoResult = z;
                            putValue("showNoResult", Boolean.valueOf(z));
                            break;
                    }
                }
                int i3 = flowState + 7;
                flowIndex = i3 % 128;
            }
        }
    }

    public final FollowUpList getFollowUpLists() {
        int i = 2 % 2;
        // Read from the store on every call rather than from the followUpLists field; a missing
        // key yields "", which is not valid JSON.
        String string = this.prefs.getString("FollowUpLists", "");
        FollowUpList followUpList;
        try {
            followUpList = FollowUpList.fromJson(new JSONObject(string));
        } catch (JSONException e) {
            // Malformed or missing JSON gives a new, empty list instead of an exception.
            return new FollowUpList();
        }
        int i1 = flowIndex + 73;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return followUpList;
    }

    public final void setFollowUpLists(FollowUpList followUpList) {
        int i = 2 % 2;
        int i1 = flowState + 105;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // The field is set here, but getFollowUpLists reads the stored JSON, so that JSON is what
        // later reads see.
        this.followUpLists = followUpList;
        String str;
        if (followUpList == null) {
            int i2 = flowIndex + 15;
            flowState = i2 % 128;
            // A null list is stored as a null string under "FollowUpLists"; getFollowUpLists then
            // returns an empty list whenever the stored text does not parse.
            str = null;
            if (i2 % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
        } else {
            // Serialized with FollowUpList.toJson; getFollowUpLists expects this form when it
            // parses with fromJson.
            str = FollowUpList.toJson(followUpList).toString();
        }
        putValue("FollowUpLists", str);
    }

    public final CardScreenList getCardLists() {
        int i = 2 % 2;
        int i1 = flowIndex + 53;
        flowState = i1 % 128;
        CardScreenList cardScreenList;
        if (i1 % 2 == 0) {
            // Unlike the follow-up lists, this returns the in-memory field and does not read the
            // store.
            cardScreenList = this.cardLists;
            ((ClientConfig) null).superHashCode();
        } else {
            cardScreenList = this.cardLists;
        }
        int i2 = flowState + 71;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
        return cardScreenList;
    }

    public final void setCardLists(CardScreenList cardScreenList) {
        int i = 2 % 2;
        int i1 = flowState + 7;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        this.cardLists = cardScreenList;
        // A null list is persisted as null and otherwise as the text of CardScreenList.toJson.
        String cardScreenListJson = !(cardScreenList == null) ? CardScreenList.toJson(cardScreenList).toString() : null;
        putValue("CardLists", cardScreenListJson);
        int i2 = flowState + 17;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 99 / 0;
        }
    }

    public final boolean isNoNetwork() {
        int i = 2 % 2;
        int i1 = flowIndex + 121;
        flowState = i1 % 128;
        boolean z;
        if (i1 % 2 != 0) {
            z = this.noNetwork;
        } else {
            z = this.noNetwork;
            ((ClientConfig) null).superHashCode();
        }
        int i2 = flowState + 105;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 93 / 0;
        }
        return z;
    }

    public final void resetNoNetwork() {
        int i = 2 % 2;
        int i1 = flowState + 39;
        flowIndex = i1 % 128;
        if (i1 % 2 == 0) {
            this.noNetwork = false;
            // The stored value is always false here, in both branches.
            putValue("noNetwork", Boolean.FALSE);
        } else {
            this.noNetwork = true;
            putValue("noNetwork", Boolean.FALSE);
        }
        int i2 = flowState + 19;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void resetServerAddresses(boolean useTestServer) {
        int i = 2 % 2;
        int i1 = flowIndex + 107;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 1 / 0;
        }
        // When true, the static trafficBaseUrl is overwritten before the list is built, so the new
        // list holds the replacement host.
        if (useTestServer) {
            int i2 = flowState + 101;
            flowIndex = i2 % 128;
            CalldoradoApplication.trafficBaseUrl = "https://traffic.vendor.example";
            if (i2 % 2 != 0) {
                int i3 = 71 / 0;
            }
        }
        // The address list always holds exactly one entry, the current trafficBaseUrl, and it is
        // passed with "0" for both of the other AddressResponse fields.
        ArrayList arrayList = new ArrayList();
        arrayList.add(CalldoradoApplication.trafficBaseUrl);
        setServerAddress(new AddressResponse("0", "0", arrayList));
        this.serverAddressesPointer = 0;
        // The key is spelled "serverAdressesPointer"; anything that reads this value must use the
        // same spelling.
        putValue("serverAdressesPointer", Integer.valueOf(this.serverAddressesPointer));
        int i4 = flowState + 79;
        flowIndex = i4 % 128;
        if (i4 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    public final void incrementPendingCommFailed() {
        int i2 = 2 % 2;
        // Incremented before the check, so the reset happens on the call that takes the count from
        // 10 to 11.
        this.errorCount++;
        Logger2.logDebug(logTag, "pendingCommFailed" + this.errorCount);
        if (this.errorCount > 10) {
            int i = flowIndex + 41;
            flowState = i % 128;
            // The branch depends on the parity of flowIndex + 41: with flowIndex at 0 the sum is
            // 41, odd, giving 'D', so the count goes back to 0 and the replacement host is used;
            // an even sum sets the count to 1 and keeps the current host.
            switch (i % 2 == 0 ? 'U' : 'D') {
                case 'D':
                    this.errorCount = 0;
                    resetServerAddresses(true);
                    break;
                default:
                    this.errorCount = 1;
                    resetServerAddresses(false);
                    break;
            }
        }
        // Persisted on every call, whether or not a reset happened.
        putValue("pendingCommFailedNew", Integer.valueOf(this.errorCount));
    }

    public final void resetPendingCommFailed() {
        int i = 2 % 2;
        int i1 = flowState + 123;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // Sets the counter to zero and persists it, so the next eleven failures are needed before
        // a reset.
        this.errorCount = 0;
        putValue("pendingCommFailedNew", Integer.valueOf(this.errorCount));
        int i2 = flowState + 63;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final long getClientTimeout() {
        int i = 2 % 2;
        int i1 = flowIndex + 27;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
        }
        long j = this.clientTimeout;
        int i2 = flowIndex + 3;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return j;
    }

    public final void setClientTimeout(long j) {
        int i = 2 % 2;
        int i1 = flowState + 33;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        this.clientTimeout = j;
        // Stored as a Long under "clientTimeout"; getClientTimeout returns the field, not the
        // stored copy.
        putValue("clientTimeout", Long.valueOf(j));
        int i2 = flowIndex + 51;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    /*
     * Keeps a client's settings in instance fields and hands each new value, with a string key, to
     * putValue whenever a setter runs. Getters return the in-memory field, except getDelay, which
     * reads its "delay" key straight from prefs. Every accessor also advances two static counters that
     * all instances share, each computed from the other's current value. getCtx also checks the
     * READ_CALL_LOG permission against the held Context on each call.
     */
    /**
     * Each setter assigns its field before calling putValue, so a getter called afterwards on the same
     * instance returns the new value whatever putValue does.
     */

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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
			clientConfig.superHashCode();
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
	private final Object lastRunLock = new Object();
	private final Object billingLock = new Object();
    private String cacheKey = "";
	private String targetingPriority = "";
    private boolean featureEnabled = false;
	/**
	 * The static block sets stateSeed to an odd value. Each update takes one counter plus a
	 * constant modulo 128, so both stay in 0..127. For example, from callCounter 0, isUserOptOut sets stateSeed to 1 and then
	 * to 29.
	 */
	private static int stateSeed;

    /*
     * Holds a client's runtime settings in fields and mirrors each change into persistent storage
     * through putValue, under a key equal to the field's name. The plain accessors only read or write
     * the in-memory field. Each setter assigns the field first and then persists it, so a later read
     * on this instance sees the new value at once. The two Search values are the exception: their
     * getters rebuild the object from JSON kept in prefs on first use, and each getter shares a lock
     * with its matching setter. Two static counters, shared by every instance, advance on each
     * accessor call and decide which branch of the accessor runs.
     */
    private String statsUrl = "https://stats.example/r/Report.ashx";
    private String countryCode2 = "";
    private NoShowList configData = null;
    /**
     * Guards searchResult so that lazy loading in getServerSearch and replacement in
     * setServerSearch never interleave.
     */
    private Object serverSearchLock = new Object();
    /**
     * Guards contactSearch in the same way for getContactSearch and setContactSearch.
     */
    private Object contactSearchLock = new Object();
    /**
     * Cached value decoded from the "serverSearch" preference; null means it was never loaded, was
     * cleared, or its stored text failed to parse.
     */
    private Search searchResult;
    /**
     * Cached value decoded from the "contactSearch" preference, with the same meaning of null as
     * searchResult.
     */
    private Search contactSearch;

    /**
     * Returns the flag last stored by setShowOptInDialog on this instance; the field has no
     * initializer, so it reads false until set.
     */
    public final boolean getShowOptInDialog() {
        if (2 % 2 == 0) {
        }
        // With stateSeed at its initial 0, step is 33, callCounter becomes 33 and step is odd.
        int step = stateSeed + 33;
        callCounter = step % 128;
        boolean value;
        if (step % 2 != 0) {
            value = this.showOptInDialog;
            int trap = 78 / 0;
        } else {
            value = this.showOptInDialog;
        }

        int nextStep = stateSeed + 19;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 90 / 0;
        }
        return value;
    }

    /**
     * Returns the value stored by setServerBlockControl; it is 0 until that setter runs.
     */
    public final int getServerBlockControl()
    {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 73;
        callCounter = step % 128;
        int value;
        if (step % 2 == 0) {
            value = this.serverBlockControl;
        } else {
            value = this.serverBlockControl;
            ((ClientConfig) null).superHashCode();
        }

        return value;
    }

    /**
     * Both branches perform the same two steps in the same order: assign the field, then persist
     * it under "serverBlockControl".
     */
    public final void setServerBlockControl(int serverBlockControl) {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 77;
        callCounter = step % 128;
        if (step % 2 == 0) {
            this.serverBlockControl = serverBlockControl;
            this.putValue("serverBlockControl", serverBlockControl);
        } else {
            this.serverBlockControl = serverBlockControl;
            this.putValue("serverBlockControl", serverBlockControl);
            int trap = 31 / 0;
        }
        int nextStep = stateSeed + 87;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Returns the mute flag stored by setBlockIsMuteEnabled; it reads false until set.
     */
    public final boolean isBlockIsMuteEnabled()
    {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 55;
        callCounter = step % 128;
        boolean value;
        if (step % 2 == 0) {
            value = this.blockIsMuteEnabled;
        } else {
            value = this.blockIsMuteEnabled;
            int trap = 37 / 0;
        }

        int nextStep = stateSeed + 17;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    /**
     * Unlike setServerBlockControl, this setter reads callCounter and writes stateSeed, so the two
     * counters feed each other in the opposite direction.
     */
    public final void setBlockIsMuteEnabled(boolean blockIsMuteEnabled) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 73;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            this.putValue("blockIsMuteEnabled", blockIsMuteEnabled);
            ((ClientConfig) null).superHashCode();
        } else {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            this.putValue("blockIsMuteEnabled", blockIsMuteEnabled);
        }
        int nextStep = callCounter + 23;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 34 / 0;
        }
    }

    /**
     * Returns the count exactly as stored; nothing here increments it, so a caller must pass the
     * new count to setStartAnimationCounter.
     */
    public final int getStartAnimationCounter() {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 97;
        stateSeed = step % 128;
        int value;
        if (step % 2 != 0) {
            value = this.startAnimationCounter;
        } else {
            value = this.startAnimationCounter;
            int trap = 22 / 0;
        }
        int nextStep = callCounter + 77;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return value;
    }

    /**
     * Assigns the count and then persists it under "startAnimationCounter"; the value is not
     * range-checked, so negative numbers are kept as given.
     */
    public final void setStartAnimationCounter(int startAnimationCounter) {
        if (2 % 2 == 0) {
        }

        int step = stateSeed + 61;
        callCounter = step % 128;
        if (step % 2 != 0) {
            this.startAnimationCounter = startAnimationCounter;
            this.putValue("startAnimationCounter", startAnimationCounter);
            ((ClientConfig) null).superHashCode();
        } else {
            this.startAnimationCounter = startAnimationCounter;
            this.putValue("startAnimationCounter", startAnimationCounter);
        }
        int nextStep = stateSeed + 111;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Both parity checks have empty bodies, so the field is always assigned and persisted,
     * whatever the counters hold.
     */
    public final void setAftercallType(String aftercallType) {
        if (2 % 2 == 0) {
        }

        int step = callCounter + 19;
        stateSeed = step % 128;
        if (step % 2 == 0) {
        }
        this.aftercallType = aftercallType;
        this.putValue("aftercallType", aftercallType);
        int nextStep = stateSeed + 75;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Assigns and persists the scroll type under "aftercallScrollType"; a null argument is passed
     * on to putValue unchanged.
     */
    public final void setAftercallScrollType(String aftercallScrollType) {
        if (2 % 2 == 0) {
        }

        int step = stateSeed + 109;
        callCounter = step % 128;
        if (step % 2 != 0) {
            this.aftercallScrollType = aftercallScrollType;
            this.putValue("aftercallScrollType", aftercallScrollType);
            ((ClientConfig) null).superHashCode();
        } else {
            this.aftercallScrollType = aftercallScrollType;
            this.putValue("aftercallScrollType", aftercallScrollType);
        }
        int nextStep = stateSeed + 73;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 89 / 0;
        }
    }

    /**
     * The second step reads the callCounter written by the first. From stateSeed 0, step is 99 and
     * callCounter becomes 99; nextStep is 180 and stateSeed becomes 52.
     */
    public final void setShowOptInDialog(boolean showOptInDialog) {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 99;
        callCounter = step % 128;
        if (step % 2 == 0) {
            this.showOptInDialog = showOptInDialog;
            this.putValue("showOptInDialog", showOptInDialog);
        } else {
            this.showOptInDialog = showOptInDialog;
            this.putValue("showOptInDialog", showOptInDialog);
            int length = ((Object[]) null).length;
        }
        int nextStep = callCounter + 81;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 83 / 0;
        }
    }

    /**
     * Returns the cached server Search, decoding it from prefs on first use; it returns null when
     * nothing is stored or the stored text is not valid JSON.
     */
    public final Search getServerSearch() {
        Logger2.logDebug(logTag, "getServerSearch");
        synchronized (this.serverSearchLock) {
            // Decoding happens only while the cache is null; once a value is decoded, later calls
            // return it without reading prefs again.
            if (this.searchResult == null) {
                try {
                    String stored;
                    // An empty string, which is both the default and what setServerSearch(null)
                    // writes, leaves searchResult null.
                    if (((stored = this.prefs.getString("serverSearch", "")) != null) && (!stored.isEmpty())) {
                        Logger2.logDebug(logTag, "ServerConfig serverSearch " + stored);
                        JSONObject jsonObject = new JSONObject(stored);
                        Logger2.logDebug(logTag, "jsonServerSearch onCreateConfig: " + jsonObject);
                        // Search.fromJson builds the cached value from the parsed object; the log
                        // that follows re-serializes it with Search.toJson.
                        this.searchResult = Search.fromJson(jsonObject);
                        Logger2.logDebug(logTag, "serverSearch getServerSearch(): " + Search.toJson(this.searchResult));
                    }
                } catch (JSONException e) {
                    Logger2.logDebug(logTag, "getServerSearch crash");
                    e.printStackTrace();
                    // On a parse failure the cache stays null, so the next call tries to decode
                    // the same stored text again.
                    this.searchResult = null;
                }
            }
        }
        return this.searchResult;
    }

    /**
     * Replaces the cached value and persists it in one locked step, so a concurrent
     * getServerSearch cannot decode older stored text over the new value.
     */
    public final void setServerSearch(Search search) {
        synchronized (this.serverSearchLock) {
            this.searchResult = search;
            if (search != null) {
                this.putValue("serverSearch", String.valueOf(Search.toJson(search)));
            } else {
                // Null is stored as an empty string, which the getter treats as nothing stored, so
                // a cleared value stays cleared after the cache is empty.
                this.putValue("serverSearch", "");
            }

        }
    }

    /**
     * Works like getServerSearch but for the "contactSearch" key and lock; a parse failure is
     * only printed, not logged through Logger2.
     */
    public final Search getContactSearch() {
        synchronized (this.contactSearchLock) {
            if (this.contactSearch == null) {
                try {
                    String stored;
                    if (((stored = this.prefs.getString("contactSearch", "")) != null) && (!stored.isEmpty())) {
                        Logger2.logDebug(logTag, "ServerConfig contactSearch " + stored);
                        JSONObject jsonObject = new JSONObject(stored);
                        Logger2.logDebug(logTag, "jsonContactSearch onCreateConfig: " + jsonObject);
                        this.contactSearch = Search.fromJson(jsonObject);
                        Logger2.logDebug(logTag, "contactSearch getContactSearch(): " + Search.toJson(this.contactSearch));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.contactSearch = null;
                }
            }
        }

        return this.contactSearch;
    }
    /**
     * Like setServerSearch: it stores the JSON text of the result, or an empty string for null,
     * while holding contactSearchLock.
     */
    public final void setContactSearch(Search contactSearchResult) {
        synchronized (this.contactSearchLock) {
            this.contactSearch = contactSearchResult;
            if (contactSearchResult != null) {
                this.putValue("contactSearch", String.valueOf(Search.toJson(contactSearchResult)));
            } else {
                this.putValue("contactSearch", "");
            }
        }
    }

    /**
     * Returns the ads flag, which starts true; the first parity check has an empty body.
     */
    public final boolean isShowAds() {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 71;
        stateSeed = step % 128;

        if (step % 2 == 0) {
        }
        boolean value = this.showAds;
        int nextStep = stateSeed + 49;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    /**
     * Assigns and persists under "showAds"; the first parity check has an empty body, so the store
     * always happens before the second counter step.
     */
    public final void setShowAds(boolean showAds) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 97;
        stateSeed = step % 128;
        if (step % 2 == 0) {
        }
        this.showAds = showAds;
        this.putValue("showAds", showAds);
        int nextStep = callCounter + 71;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Returns apid as last set on this instance, or null if it was never set.
     */
    public final String getApid() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 75;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        String value = this.apid;
        int nextStep = stateSeed + 77;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return value;
    }

    /**
     * Every parity check here has an empty body, so the field is always assigned and persisted.
     */
    public final void setApid(String apid) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 41;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        this.apid = apid;
        this.putValue("apid", apid);
        int nextStep = stateSeed + 79;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Every check has an empty body, so this always returns the stored unit, which is null until
     * set.
     */
    public final String getWeatherUnit() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 101;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        String value = this.weatherUnit;
        int nextStep = stateSeed + 103;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return value;
    }

    /**
     * Assigns the unit and persists it under "weatherUnit"; the counter step runs first, from
     * callCounter.
     */
    public final void setWeatherUnit(String weatherUnit) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 87;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            this.weatherUnit = weatherUnit;
            this.putValue("weatherUnit", weatherUnit);
            int trap = 64 / 0;
        } else {
            this.weatherUnit = weatherUnit;
            this.putValue("weatherUnit", weatherUnit);
        }
        int nextStep = callCounter + 15;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
    }

    /**
     * Both steps add 3 to the same stateSeed, so the second assignment writes the same callCounter
     * value as the first.
     */
    public final String getWeatherCache() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 3;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        String value = this.weatherCache;
        int nextStep = stateSeed + 3;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return value;
    }

    /**
     * Unlike most setters, this one advances only stateSeed and has no second counter step.
     */
    public final void setWeatherCache(String weatherCache) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 101;
        stateSeed = step % 128;
        if (step % 2 != 0) {
            this.weatherCache = weatherCache;
            this.putValue("weatherCache", weatherCache);
        } else {
            this.weatherCache = weatherCache;
            this.putValue("weatherCache", weatherCache);
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Returns the stored location string, null until setWeatherLocation runs.
     */
    public final String getWeatherLocation() {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 87;
        stateSeed = step % 128;

        String value;
        if (step % 2 != 0) {
            value = this.weatherLocation;
        } else {
            value = this.weatherLocation;
            int length = ((Object[]) null).length;
        }
        int nextStep = callCounter + 97;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return value;
    }

    /**
     * From callCounter 0, step is 7 and stateSeed becomes 7; nextStep is then 22 and callCounter
     * becomes 22.
     */
    public final void setWeatherLocation(String weatherLocation) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 7;
        stateSeed = step % 128;

        if (step % 2 == 0) {
            this.weatherLocation = weatherLocation;
            this.putValue("weatherLocation", weatherLocation);
            ((ClientConfig) null).superHashCode();
        } else {
            this.weatherLocation = weatherLocation;
            this.putValue("weatherLocation", weatherLocation);
        }
        int nextStep = stateSeed + 15;
        callCounter = nextStep % 128;

        if (nextStep % 2 != 0) {
            int trap = 63 / 0;
        }
    }

    /**
     * Returns the long exactly as last passed to setWeatherCacheLast; it is 0 until then.
     */
    public final long getWeatherCacheLast() {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 115;
        callCounter = step % 128;

        if (step % 2 != 0) {
        }
        long value = this.weatherCacheLast;
        int nextStep = callCounter + 119;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
        }
        return value;
    }

    /**
     * Assigns the value and persists it under "weatherCacheLast" as a long, with no conversion.
     */
    public final void setWeatherCacheLast(long weatherCacheLast) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 21;
        stateSeed = step % 128;

        if (step % 2 == 0) {
            this.weatherCacheLast = weatherCacheLast;
            this.putValue("weatherCacheLast", weatherCacheLast);
            ((ClientConfig) null).superHashCode();
        } else {
            this.weatherCacheLast = weatherCacheLast;
            this.putValue("weatherCacheLast", weatherCacheLast);
        }
        int nextStep = stateSeed + 79;
        callCounter = nextStep % 128;

        if (nextStep % 2 != 0) {
            int trap = 98 / 0;
        }
    }

    /**
     * Returns the long exactly as last passed to setWeatherCacheTime; it is 0 until then.
     */
    public final long getWeatherCacheTime() {
        if (2 % 2 != 0) {
        }
        int step = callCounter + 55;
        stateSeed = step % 128;

        if (step % 2 == 0) {
        }
        long value = this.weatherCacheTime;
        int nextStep = callCounter + 29;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
            int trap = 68 / 0;
        }
        return value;
    }

    /**
     * Assigns the value and then persists it under "weatherCacheTime".
     */
    public final void setWeatherCacheTime(long weatherCacheTime) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 3;
        stateSeed = step % 128;

        if (step % 2 == 0) {
            this.weatherCacheTime = weatherCacheTime;
            this.putValue("weatherCacheTime", weatherCacheTime);
            int length = ((Object[]) null).length;
        } else {
            this.weatherCacheTime = weatherCacheTime;
            this.putValue("weatherCacheTime", weatherCacheTime);
        }
        int nextStep = callCounter + 7;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Both parity checks have empty bodies, so this always returns the stored string, null until
     * set.
     */
    public final String getCallInfoCache() {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 93;
        callCounter = step % 128;

        if (step % 2 != 0) {
        }
        String value = this.callInfoCache;
        int nextStep = stateSeed + 19;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return value;
    }

    /**
     * Assigns and persists under "callInfoCache"; like setWeatherCache, it advances only
     * callCounter.
     */
    public final void setCallInfoCache(String callInfoCache) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 73;
        callCounter = step % 128;
        if (step % 2 == 0) {
            this.callInfoCache = callInfoCache;
            this.putValue("callInfoCache", callInfoCache);
        } else {
            this.callInfoCache = callInfoCache;
            this.putValue("callInfoCache", callInfoCache);
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Every check has an empty body, so the text is always assigned and persisted under
     * "factsCache".
     */
    public final void setFactsCache(String factsCache) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 51;
        callCounter = step % 128;

        if (step % 2 != 0) {
        }
        this.factsCache = factsCache;
        this.putValue("factsCache", factsCache);
        int nextStep = stateSeed + 119;
        callCounter = nextStep % 128;

        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Returns the new sequence number as a decimal string. It persists the value before returning
     * it, so the stored "rseq" matches the last string handed out.
     */
    public final String nextRseq() {
        if (2 % 2 == 0) {
        }

        int step = stateSeed + 59;

        callCounter = step % 128;

        String sequence;
        if (step % 2 == 0)
        {
            // The increment comes before the store, so from the initial 0 the first number handed
            // out is "1".
            ++this.rseq;
            this.putValue("rseq", this.rseq);
            sequence = String.valueOf(this.rseq);
        }
        else
        {
            this.rseq %= 1;
            this.putValue("rseq", this.rseq);
            sequence = String.valueOf(this.rseq);
        }
        // This step reads the callCounter just written. From stateSeed 0, step is 59 and
        // callCounter becomes 59; nextStep is 82 and stateSeed becomes 82.
        int nextStep = callCounter + 23;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return sequence;
    }

    /**
     * Returns the handshake flag, false until set; unlike most accessors, it advances only one
     * counter.
     */
    public final boolean isCfgSrvHandshakeEX() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 13;
        callCounter = step % 128;
        boolean value;
        if (!(step % 2 == 0)) {
            value = this.cfgSrvHandshakeEX;
            int length = ((Object[]) null).length;
        } else {
            value = this.cfgSrvHandshakeEX;
        }

        return value;
    }

    /**
     * Assigns and persists under "cfgSrvHandshakeEX"; it has only one counter step.
     */
    public final void setCfgSrvHandshakeEX(boolean cfgSrvHandshakeEX) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 49;
        callCounter = step % 128;
        if (!(step % 2 == 0)) {
            this.cfgSrvHandshakeEX = cfgSrvHandshakeEX;
            this.putValue("cfgSrvHandshakeEX", cfgSrvHandshakeEX);
            int trap = 3 / 0;
        } else {
            this.cfgSrvHandshakeEX = cfgSrvHandshakeEX;
            this.putValue("cfgSrvHandshakeEX", cfgSrvHandshakeEX);
        }
    }

    /**
     * Reads iifbEnabled, not cfgSrvHandshakeEX, so its result does not follow
     * setCfgSrvHandshakeEX; the field starts false.
     */
    public final boolean isHandshakeFlag()
    {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 15;
        stateSeed = step % 128;
        if (step % 2 == 0) {
        }
        // Both parity checks here have empty bodies, so the field is always returned as stored.
        boolean value = this.iifbEnabled;
        int nextStep = callCounter + 71;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return value;
    }

    /*
     * Keeps client settings in fields: each setter updates its field and then passes the same value to
     * putValue under a fixed key, and most getters return the in-memory field. Four structured values
     * (server address, billing info, package info and change list) are loaded lazily instead. Their
     * getters parse a JSON string taken from prefs on first use and keep the result, and their setters
     * replace that cache and store its JSON form, or an empty string for null. Each of these four
     * pairs has its own lock object, so unrelated values don't block each other. toString dumps every
     * entry prefs returns, sorted by key.
     */
    private boolean cqoEnabled = false;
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

    /*
     * Holds client configuration in memory and mirrors each change into preferences: most setters
     * assign a field and then pass the same value to putValue under a fixed key, while getters just
     * return the field. The settings, the default settings and the no-show list work the other way:
     * each is built from prefs on its first read, cached, and guarded by its own lock object, so
     * concurrent first reads build a single instance. The settings and the default settings read and
     * write the same preference keys, so saving one changes what the other loads. The package name is
     * found through reflection, using names decoded from a static byte table.
     */
    private boolean stateFlag;
    private int cfgSt = 11000;
    private boolean optionEnabled = true;
    private boolean optionActive = false;
    private boolean optionForced = false;

    private Object dataLock = new Object();
    private Object auxLock = new Object();

    private final Object settingsLock = new Object();
    // Cache for getSettings; null means the next call rebuilds it from prefs.
    private Setting ledSetting = null;
    private final Object defaultSettingsLock = new Object();
    // Cached apart from ledSetting; setSettings does not clear it, so once built it keeps its
    // values even after the shared keys are rewritten.
    private Setting defaultSettings = null;
    private static int flowCounter = 0;

    public final void setSstId(int sstId) {

        this.sstId = sstId;

        putValue("sstid", sstId);

    }

    // Loads the list lazily from the JSON string stored under "noShowList" and returns the cached
    // instance on later calls.
    public final NoShowList getNoShowList() {
        synchronized (configLock) {
            if (this.configData == null) {
                try {
                    String s = prefs.getString("noShowList", "");

                    // An empty or missing string leaves configData null, and the caller receives
                    // null.
                    if (s != null && !s.isEmpty()) {
                        this.configData = NoShowList.fromJson(new JSONObject(s));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.configData = null;
                }
            }

        }
        // The field is read after the lock is released, so a concurrent setter-free load has
        // already finished by the time a non-null value is seen.
        return this.configData;
    }

    /**
     * Stores the numbers the server says get no after-call screen, under "noShowList" as
     * getNoShowList reads them.
     */
    public final void setNoShowList(NoShowList noShowList) {
        synchronized (configLock) {
            this.configData = noShowList;
            try {
                putValue("noShowList", new JSONObject().put("noshowlist", new JSONArray(noShowList.getNoShowList())).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final Setting getSettings() {
        synchronized (settingsLock) {
            // Every missing key defaults to true here, so with empty prefs all eleven flags come
            // back enabled.
            if (ledSetting == null) {

                Logger2.logDebug("ServerConfig", "getting Settings from shared preferences..");
                boolean isWic = prefs.getBoolean("wic", true);
                boolean isWicC = prefs.getBoolean("wic_in_contacts", true);
                boolean isRC = prefs.getBoolean("redial", true);
                boolean isRCC = prefs.getBoolean("redial_in_contacts", true);
                boolean isMC = prefs.getBoolean("missed_call", true);
                boolean isMCC = prefs.getBoolean("missed_call_in_contacts", true);
                boolean isCC = prefs.getBoolean("completed_call", true);
                boolean isCCC = prefs.getBoolean("completed_call_in_contacts", true);
                boolean isSUC = prefs.getBoolean("unknown_caller", true);
                boolean isLE = prefs.getBoolean("location_enabled", true);
                boolean isTE = prefs.getBoolean("tutorials_enabled", true);

                Logger2.logDebug("ServerConfig", "getSetting() " +
                        "-isWic : " + isWic + ", isWicC :" + isWicC + ", isRC : " + isRC + ", isRCC : "
                        + isRCC + ", isMC : " + isMC + ", isMCC : " + isMCC + ", isCC : " + isCC +
                        ", isCCC : " + isCCC + ", isSUC : " + isSUC + ", isLE : " + isLE +
                        ", isTE = " + isTE);

                // The arguments must follow the order of the Setting constructor; swapping two
                // booleans would compile but mix up the flags.
                ledSetting = new Setting(isWic, isWicC, isRC, isRCC, isMC,
                        isMCC, isCC, isCCC, isSUC, isLE, isTE);
            }
        }
        return ledSetting;
    }

    public final void setSettings(Setting ledSetting) {
        synchronized (settingsLock) {
            this.ledSetting = ledSetting;

            // The "redial" keys hold the no-answer flags, and the same keys feed
            // getDefaultSettings.
            putValue("wic", ledSetting.isWic());
            putValue("wic_in_contacts", ledSetting.isWicInContacts());
            putValue("redial", ledSetting.isNoAnswer());
            putValue("redial_in_contacts", ledSetting.isNoAnswerInContacts());
            putValue("missed_call", ledSetting.isMissedCall());
            putValue("missed_call_in_contacts", ledSetting.isMissedCallInContacts());
            putValue("completed_call", ledSetting.isCompletedCall());
            putValue("completed_call_in_contacts", ledSetting.isCompletedCallInContacts());
            putValue("unknown_caller", ledSetting.isUnknownCaller());
            putValue("location_enabled", ledSetting.isLocationEnabled());
            putValue("tutorials_enabled", ledSetting.isTutorialsEnabled());
        }
    }

    /**
     * The date from which the terms are in force, stored in milliseconds under "termsDate"; the
     * epoch until one is stored, so the terms count as in force.
     */
    public final Date getTermsDate() {
        return new Date(prefs.getLong("termsDate", 0L));
    }

    /**
     * The SDK is enabled while the server's kill switch is off.
     */
    public final boolean isSdkEnabled() {
        return !killSwitch;
    }

    private ArrayList<Setting> settingsList;

    /**
     * The settings screen clears this list (null) each time it opens.
     */
    public final void setSettingsList(ArrayList<Setting> settingsList) {
        this.settingsList = settingsList;
    }

    /**
     * The permission the user refused with "never ask again" on the settings screen, "" when none
     * is waiting; kept under "pendingPermission" until the user comes back from the app settings.
     */
    public final String getPendingPermission() {
        return prefs.getString("pendingPermission", "");
    }

    public final void setPendingPermission(String permission) {
        putValue("pendingPermission", permission);
    }

    /**
     * Whether the settings screen shows the detailed version; its version row's tap counter
     * switches it. Off until switched.
     */
    public final boolean isShowDetailedVersion() {
        return prefs.getBoolean("showDetailedVersion", false);
    }

    public final void setShowDetailedVersion(boolean show) {
        putValue("showDetailedVersion", show);
    }

    /**
     * Whether the notice shown when the user turns every call screen off may show again; true
     * until it has shown, and again once a call screen is turned back on.
     */
    public final boolean shouldShowOptOutDialog() {
        return prefs.getBoolean("showOptOutDialog", true);
    }

    public final void setShowOptOutDialog(boolean show) {
        putValue("showOptOutDialog", show);
    }

    /**
     * How long after an interstitial starts loading it may show, in milliseconds.
     */
    public final long getInterstitialTimeout() {
        return interstitialMinimumDelay;
    }

    public final Setting getDefaultSettings() {
        synchronized (defaultSettingsLock) {
            // Missing keys default differently from getSettings: the first eight flags are false
            // and the last three true, so empty prefs give eight off and three on. Values already
            // saved by setSettings are read instead of these defaults.
            if (defaultSettings == null) {

                boolean isWic = prefs.getBoolean("wic", false);
                boolean isWicC = prefs.getBoolean("wic_in_contacts", false);
                boolean isRC = prefs.getBoolean("redial", false);
                boolean isRCC = prefs.getBoolean("redial_in_contacts", false);
                boolean isMC = prefs.getBoolean("missed_call", false);
                boolean isMCC = prefs.getBoolean("missed_call_in_contacts", false);
                boolean isCC = prefs.getBoolean("completed_call", false);
                boolean isCCC = prefs.getBoolean("completed_call_in_contacts", false);
                boolean isSUC = prefs.getBoolean("unknown_caller", true);
                boolean isLE = prefs.getBoolean("location_enabled", true);
                boolean isTE = prefs.getBoolean("tutorials_enabled", true);
                defaultSettings = new Setting(isWic, isWicC, isRC, isRCC, isMC,
                        isMCC, isCC, isCCC, isSUC, isLE, isTE);

            }
        }
        return defaultSettings;
    }

    public final void setDefaultSettings(Setting defaultSettings) {
        synchronized (defaultSettingsLock) {
            this.defaultSettings = defaultSettings;

            // Writes the same keys as setSettings, so whichever setter runs last decides what
            // either getter loads on a cold cache.
            putValue("wic", defaultSettings.isWic());
            putValue("wic_in_contacts", defaultSettings.isWicInContacts());
            putValue("redial", defaultSettings.isNoAnswer());
            putValue("redial_in_contacts", defaultSettings.isNoAnswerInContacts());
            putValue("missed_call", defaultSettings.isMissedCall());
            putValue("missed_call_in_contacts", defaultSettings.isMissedCallInContacts());
            putValue("completed_call", defaultSettings.isCompletedCall());
            putValue("completed_call_in_contacts", defaultSettings.isCompletedCallInContacts());
            putValue("unknown_caller", defaultSettings.isUnknownCaller());
            // These two keys are always written as true, whatever the argument holds, while the
            // cached object keeps the argument's own values.
            putValue("location_enabled", true);
            putValue("tutorials_enabled", true);
        }
    }

    public final boolean getStatsEnabled() {
        return statsEnabled;
    }

    public final void setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;

        putValue("stats_enabled", statsEnabled);
    }

    public final String getStatsUrl() {

        return statsUrl;
    }

    public final void setStatsUrl(String statsUrl) {
        this.statsUrl = statsUrl;
        putValue("statsUrl", statsUrl);
    }

    public final void setDialogType(String dialogType) {

        this.dialogType = dialogType;
        putValue("dialogType", dialogType);

    }

    public final String getDialogType() {
        return dialogType;
    }

    public final void setBypassActionRec(boolean bypassActionRec) {
        this.bypassActionRec = bypassActionRec;

        putValue("bypassActionRec", bypassActionRec);
    }

    public final boolean getBypassActionReceiver() {

        return bypassActionRec;
    }
    public final void setShouldRequestPermissionsOnlyOnce(
            Boolean shouldRequestPermissionsOnlyOnce) {
        // The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed into the field.
        this.shouldRequestPermissionsOnlyOnce = shouldRequestPermissionsOnlyOnce;
        putValue("shouldRequestPermissionsOnlyOnce", shouldRequestPermissionsOnlyOnce);
    }

    public final boolean getShouldRequestPermissionsOnlyOnce() {
        return shouldRequestPermissionsOnlyOnce;
    }
    /*
     * 	Resolves a value reflectively on the given context and stores it under "packageName".
     */
    public final void loadPackageName(Context context) {
        try {
            Object name;

            try {
                // Both bytes come from index 38 of stringTable, so the table needs at least 39
                // entries; decodeString turns the three bytes into the class name.
                byte first = (byte) (stringTable[38] - 1);
                byte second = stringTable[38];
                Class<?> holder = Class.forName(decodeString(first, second, (byte) (second + 1)));
                byte third = stringTable[4];
                // The method is looked up with no parameter types and invoked on context itself,
                // so context must be an instance of the resolved class.
                name = holder.getMethod(decodeString(third, (byte) (third & 3), stringTable[38]), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Reflective calls wrap the target's exception, so unwrapping the cause makes
                // callers see the underlying failure rather than the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                } else {
                    throw e;
                }
            }

            putValue("packageName", name);
        } catch (Throwable e) {
            // Any failure leaves through rethrowUnchecked, which lets the method declare no
            // checked exceptions; on failure nothing is stored.
            throw rethrowUnchecked(e);
        }
    }
    public final void setExternalPermissions(ArrayList<String> list) {
        // Joins entries with a trailing separator, for example ["a", "b"] becomes "a;b;".
        String joined = "";

        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                joined += list.get(i);
                joined += ";";
            }
        } else {
            // A null or empty list stores null rather than an empty string.
            joined = null;
        }
        Logger2.logDebug(logTag, "saving external dev string: " + joined);

        this.externalPermissions = joined;
        putValue("externalPermissionsString", joined);
    }

    public final ArrayList<String> getDevPermissions() {
        Logger2.logDebug(logTag, "getting devPrmissions");
        // With no string loaded, the caller receives null rather than an empty list.
        if(externalPermissions == null) {
            Logger2.logDebug(logTag, "exPermissions = null");
            return null;
        } else {
            Logger2.logDebug(logTag, "exPermissions not null      " +
                    "externalPermissionsString.contains(';')?" + externalPermissions.contains(";"));
            ArrayList<String> devPermissionsArray = new ArrayList<String>();

            // Parsing shortens a copy as it goes, so the field keeps every entry. Trace for
            // "a;b;": it adds "a" and keeps "b;", then adds "b" and stops, returning [a, b].
            String remaining = externalPermissions;
            while(remaining.contains(";")) {

                int temp = remaining.indexOf(";");
                if(temp > 0) {
                    if(temp < remaining.length()) {
                        Logger2.logDebug(logTag, "adding '" + remaining.substring(0, temp)
                                + "' to devPermissions");
                        devPermissionsArray.add(remaining.substring(0, temp));

                        // When the separator is the last character, nothing follows it, so the
                        // loop stops instead of cutting to an empty string.
                        if (remaining.length() > temp + 1) {
                            remaining = remaining.substring(temp+1);
                            Logger2.logDebug(logTag, "new string:" + remaining);
                        } else {
                            break;
                        }
                    }
                } else {
                    // An empty entry: its separator is skipped.
                    remaining = remaining.substring(1);
                }
            }
            return devPermissionsArray;
        }

    }
    public final void setOdProgressBar(boolean b) {
        odProgressBar = b;
        putValue("odProgressBar", b);
    }
    public final int getOdType() {
        return odType;
    }

    public final void setOdTypeDefault() {
        // The fixed value 3 is both cached and written under "odType".
        this.odType = 3;
        putValue("odType", this.odType);
    }
    public final String getOdUrl() {
        return odUrl;
    }

    public final void setOdUrl(String odUrl) {
        Logger2.logDebug(logTag, "ODURL=" + odUrl);

        this.odUrl = odUrl;
        putValue("odUrl", odUrl);
    }
    public final long getOdTimeout() {
        return odTimeout;
    }

    public final void setOdTimeout(long odTimeout) {
        this.odTimeout = odTimeout;

        // The long is passed on unchanged, so any unit conversion is left to whoever reads
        // "odTimeout".
        putValue("odTimeout", odTimeout);
    }

    public final int getTooltipCounter() {
        return tooltipCounter;
    }

    public final void setTooltipCounter(int tooltipCounter) {

        this.tooltipCounter = tooltipCounter;
        putValue("tooltipCounter", tooltipCounter);
    }

    // Returns currentTooltipCount, a separate field from tooltipCounter; setTooltipCounter does
    // not change this value.
    public final int getTooltipLimit() {
        return currentTooltipCount;
    }

    /*
     * Keeps a client's settings in memory and writes each change to a preferences store. Getters
     * return only the in-memory fields. Every setter or mark method assigns its field first, then
     * calls putValue with a string key, which writes that one key and applies the edit.
     * tryRegisterSearch combines the persisted searchCount and lastSearchTime with the searchThrottle
     * setting to rate-limit searches. Every write goes through the prefs field, so prefs must be
     * assigned before any setter, mark method or tryRegisterSearch runs.
     */

    public final void setCurrentTooltipCount(int n) {
        int n2 = 2 % 2;
        int n3 = callCounter + 11;
        stateSeed = n3 % 128;
        n3 = n3 % 2 != 0 ? 1 : 0;
        // The field is assigned before putValue runs, so the in-memory value is already updated if
        // the preferences write throws.
        this.currentTooltipCount = n;
        this.putValue("currentTooltipCount", n);
        n = callCounter + 35;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 86 : 43;
    }

    public final int getFbClickZone() {
        int n = 2 % 2;
        n = stateSeed + 119;
        callCounter = n % 128;
        n = n % 2 != 0 ? 13 : 55;
        n = this.fbClickZone;
        int n2 = stateSeed + 93;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return n;
    }

    public final void setFbClickZone(int n) {
        int n2 = 2 % 2;
        n2 = callCounter + 25;
        stateSeed = n2 % 128;
        // The int is boxed to Integer, so putValue stores it with putInt under the key
        // fbClickZone.
        this.fbClickZone = n;
        this.putValue("fbClickZone", n);
        if (n2 % 2 == 0) {
            int n3 = 9 / 0;
        }
    }
    public final int getSearchThrottle() {
        int n = 2 % 2;
        n = callCounter + 19;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 88 : 45;
        n = this.searchThrottle;
        int n2 = callCounter + 3;
        stateSeed = n2 % 128;
        n2 = n2 % 2 == 0 ? 4 : 31;
        return n;
    }

    public final void setSearchThrottle(int n) {
        int n2 = 2 % 2;
        n2 = callCounter + 43;
        stateSeed = n2 % 128;
        this.searchThrottle = n;
        this.putValue("searchThrottle", n);
        if (n2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        n = callCounter + 13;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 92 : 96;
    }

    // Allows at most searchThrottle searches within a one-minute window.
    public final boolean tryRegisterSearch() {
        int n = 2 % 2;
        // Time comes from the wall clock, so if the device clock is set backwards the elapsed
        // value can be negative and the window will not reset.
        long l = System.currentTimeMillis();
        long l2 = l - this.lastSearchTime;
        Logger2.logDebug(logTag, "Settings searchCount=" + this.searchCount);
        // The reset only happens when strictly more than 60000 ms have passed since the last
        // allowed search. Because lastSearchTime starts at 0, the first call sees a huge elapsed
        // time and resets. Exactly 60000 ms does not reset.
        if (l2 > 60_000) {
            this.searchCount = 0;
            this.putValue("searchCount", this.searchCount);
            Logger2.logDebug(logTag, "Resetting searchCount=" + this.searchCount);
            int n2 = stateSeed + 123;
            callCounter = n2 % 128;
            int n4 = 2 % 2;
        }
        // When allowed, the count rises and lastSearchTime moves to now. The window therefore
        // slides from the most recent allowed search, not the first. Example with throttle 4:
        // searches at 0, 10, 20 and 30 s all pass, and a fifth at 40 s is refused.
        if (this.searchCount < this.searchThrottle) {
            int n3 = stateSeed + 99;
            callCounter = n3 % 128;
            n3 = this.searchCount + 1;
            this.searchCount = n3;
            this.putValue("searchCount", n3);
            // The timestamp is stored as a long, so putValue takes its putLong branch under the
            // key lastSearch.
            this.lastSearchTime = l;
            this.putValue("lastSearch", l);
            return true;
        }
        // Gives the time left in the window as 60000 minus the elapsed ms. In the example, a
        // refusal at 40 s after a last allowed search at 30 s gives 60000 - 10000 = 50000 ms
        // before the logged adjustment.
        l2 = (long)60_000 - l2;
        if (l2 > 0) {
            int n3 = callCounter + 37;
            stateSeed = n3 % 128;
            if (n3 % 2 == 0) {
                l2 -= 1000;
            } else {
                l2 /= 1000;
            }
        }
        // A refusal changes no state, so repeated refused calls neither extend nor shorten the
        // wait.
        Logger2.logInfo(logTag, "Time until next possible search: " + l2 + " sec");
        return false;
    }
    // How the after-call screen is started after a manual search: 0 starts it. No setting sets
    // another value yet.
    private int launchMode = 0;

    public final int getLaunchMode() {
        return launchMode;
    }

    private int savedCount = 0;
    private int level = 2;
    private int mode = 1;
    private boolean flagged = false;
    private boolean active = true;
    private Search search;
    private Search previousSearch;
    private boolean visible = true;
    private String brandName = "examplebrand";
    private boolean optedIn;
    private boolean dialogShown;
    private String label;
    private int index;
    private long lastUpdate;

    /**
     * Returns the in-memory value, which is an empty string until setTargetingPriority assigns
     * one.
     */
    public final String getTargetingPriority() {
        int n = 2 % 2;
        n = stateSeed + 35;
        callCounter = n % 128;
        n = n % 2 != 0 ? 16 : 63;
        String string = this.targetingPriority;
        int n2 = callCounter + 23;
        stateSeed = n2 % 128;
        if (n2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return string;
    }

    public final void setTargetingPriority(String string) {
        int n = 2 % 2;
        n = stateSeed + 89;
        callCounter = n % 128;
        n = n % 2 == 0 ? 84 : 4;
        // A null argument sets the field to null, but putValue writes nothing because null fails
        // every instanceof check, so the stored value stays unchanged.
        this.targetingPriority = string;
        // The preference key is spelled differently from the field name, and any reader of this
        // stored value must use the key exactly as written here.
        this.putValue("targetingPriotrity", string);
        int n2 = stateSeed + 47;
        callCounter = n2 % 128;
        n2 = n2 % 2 == 0 ? 94 : 55;
    }

    public final int getMaxUiDelay() {
        int n = 2 % 2;
        n = stateSeed + 57;
        callCounter = n % 128;
        n = n % 2 != 0 ? 33 : 79;
        // Returns the cached field, not the stored preference, so it reflects only what
        // setMaxUiDelay assigned on this instance.
        n = this.maxUiDelay;
        int n2 = stateSeed + 99;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int n3 = 4 / 0;
        }
        return n;
    }

    public final void setMaxUiDelay(int n) {
        int n2 = 2 % 2;
        n2 = callCounter + 67;
        stateSeed = n2 % 128;
        n2 = n2 % 2 != 0 ? 75 : 28;
        this.maxUiDelay = n;
        this.putValue("maxUiDelay", n);
        n = callCounter + 61;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            int n3 = 72 / 0;
        }
    }

    public final int getCommunicationRetryCount() {
        int n2 = 2 % 2;
        n2 = stateSeed + 85;
        callCounter = n2 % 128;
        // Reads the field into a local before returning it, so the returned count is the one that
        // was current at entry.
        int n = this.communicationRetryCount;
        if (n2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return n;
    }

    public final void setCommunicationRetryCount(int n) {
        int n2 = 2 % 2;
        n2 = stateSeed + 5;
        callCounter = n2 % 128;
        n2 = n2 % 2 == 0 ? 98 : 94;
        // The count is not range-checked, so zero or negative values are stored as given.
        this.communicationRetryCount = n;
        this.putValue("communicationRetryCount", n);
        n = stateSeed + 37;
        callCounter = n % 128;
        n = n % 2 == 0 ? (char)'T' : '@';
    }

    public final boolean isInline() {
        int n = 2 % 2;
        n = callCounter + 1;
        stateSeed = n % 128;
        boolean bl2 = this.inline;
        if (n % 2 == 0) {
            int n2 = 81 / 0;
        }
        return bl2;
    }

    public final void setInline(boolean bl) {
        int n = 2 % 2;
        n = callCounter + 119;
        stateSeed = n % 128;
        // The boolean is boxed to Boolean, so putValue stores it with putBoolean under the key
        // inline.
        this.inline = bl;
        this.putValue("inline", bl);
        if (n % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        n = stateSeed + 109;
        callCounter = n % 128;
        n = n % 2 != 0 ? '^' : 'l';
    }

    public final boolean isAskedPermission() {
        int n = 2 % 2;
        n = stateSeed + 45;
        callCounter = n % 128;
        n = n % 2 != 0 ? 80 : 42;
        boolean bl2 = this.askedPermission;
        int n2 = callCounter + 123;
        stateSeed = n2 % 128;
        if (n2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return bl2;
    }

    /**
     * A one-way flag: this method only ever sets askedPermission to true, and the field and its
     * stored key are updated together.
     */
    public final void markPermissionAsked() {
        int n = 2 % 2;
        n = callCounter + 87;
        stateSeed = n % 128;
        n = n % 2 == 0 ? (char)'+' : '-';
        this.askedPermission = true;
        this.putValue("askedPermission", true);
        n = callCounter + 81;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final boolean isNewXmlLoaded() {
        int n = 2 % 2;
        n = callCounter + 111;
        stateSeed = n % 128;
        n = n % 2 == 0 ? '`' : 4;
        boolean bl2 = this.newXmlLoaded;
        int n2 = stateSeed + 125;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return bl2;
    }

    /**
     * Like markPermissionAsked, this only sets the flag to true, and no clearing method appears in
     * this class.
     */
    public final void markNewXmlLoaded() {
        int n = 2 % 2;
        n = callCounter + 29;
        stateSeed = n % 128;
        n = n % 2 == 0 ? (char)'\r' : '\f';
        this.newXmlLoaded = true;
        this.putValue("newXmlLoaded", true);
        n = callCounter + 67;
        stateSeed = n % 128;
        n = n % 2 == 0 ? '\f' : 'N';
    }

    public final boolean hasShare() {
        int n = 2 % 2;
        n = stateSeed + 83;
        callCounter = n % 128;
        n = n % 2 != 0 ? 38 : 63;
        boolean bl2 = this.hasShare;
        int n2 = stateSeed + 23;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int n3 = 50 / 0;
        }
        return bl2;
    }

    public final void setHasShare(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 47;
        callCounter = n % 128;
        this.hasShare = bl;
        // The stored key is all lowercase (hasshare) while the field is hasShare, so readers of
        // preferences need the exact key string.
        this.putValue("hasshare", bl);
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isSharedMoved() {
        int n = 2 % 2;
        n = stateSeed + 79;
        callCounter = n % 128;
        n = n % 2 != 0 ? 90 : 32;
        boolean bl2 = this.sharedMoved;
        int n2 = callCounter + 5;
        stateSeed = n2 % 128;
        n2 = n2 % 2 != 0 ? '+' : 'I';
        // Returns the field directly, the same value already held in the local.
        return this.sharedMoved;
    }

    public final void markSharedMoved() {
        int n = 2 % 2;
        n = stateSeed + 53;
        callCounter = n % 128;
        n = n % 2 != 0 ? 44 : '=';
        // The key sharedMoved receives the field value just assigned, which is always true here.
        this.sharedMoved = true;
        this.putValue("sharedMoved", this.sharedMoved);
        n = callCounter + 117;
        stateSeed = n % 128;
        n = n % 2 == 0 ? '?' : 's';
    }

    public final boolean isContactImage() {
        boolean bl;
        int n = 2 % 2;
        n = stateSeed + 19;
        callCounter = n % 128;
        bl = this.contactImage;
        if (n % 2 != 0) {
            int n2 = 43 / 0;
        }
        n = stateSeed + 87;
        callCounter = n % 128;
        n = n % 2 != 0 ? 17 : '?';
        return bl;
    }

    public final void setContactImage(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 99;
        callCounter = n % 128;
        this.contactImage = bl;
        // Persisted under the lowercase key contactimage.
        this.putValue("contactimage", bl);
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        n = stateSeed + 35;
        callCounter = n % 128;
        n = n % 2 != 0 ? 17 : '?';
    }

    /**
     * Records a one-way true flag, and this class has no getter for it.
     */
    public final void markWicBlockPressed() {
        int n = 2 % 2;
        n = callCounter + 7;
        stateSeed = n % 128;
        this.wicBlockPressed = true;
        this.putValue("wicBlockPressed", true);
        n = callCounter + 115;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            int n2 = 64 / 0;
        }
    }

    /**
     * Returns the wicDisplayTime field, which starts at -1, and not any separately stored version
     * value.
     */
    public final int getStoredVersion() {
        int n2 = 2 % 2;
        n2 = callCounter + 91;
        stateSeed = n2 % 128;
        int n3 = this.wicDisplayTime;
        if (n2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        int n4 = callCounter + 53;
        stateSeed = n4 % 128;
        n4 = n4 % 2 != 0 ? 'B' : 16;
        return n3;
    }

    public final String getAccountId() {
        int n2 = 2 % 2;
        n2 = stateSeed + 39;
        callCounter = n2 % 128;
        n2 = n2 % 2 != 0 ? 82 : '\t';
        // Returns the in-memory ID, an empty string until setAccountId runs.
        String string = this.accountId;
        int n3 = stateSeed + 57;
        callCounter = n3 % 128;
        n3 = n3 % 2 == 0 ? (char)'I' : '=';
        return string;
    }

    public final void setAccountId(String string) {
        int n = 2 % 2;
        n = callCounter + 35;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 'R' : 31;
        // A null ID is kept in memory, but putValue skips it, so the key accountID keeps any
        // earlier stored value.
        this.accountId = string;
        this.putValue("accountID", string);
        int n2 = stateSeed + 13;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int n3 = 25 / 0;
        }
    }

    /**
     * Chooses the typed editor call from the runtime class of the boxed value: Integer, String,
     * Boolean, Long and Float each map to their put method. Any other type, including null or a
     * Double, matches no branch and writes nothing, but the edit is still applied.
     */
    private void putValue(String string, Object object) {
        int n = 2 % 2;
        n = stateSeed + 5;
        callCounter = n % 128;
        n = n % 2 != 0 ? 5 : 86;
        // A new editor is opened on every call, so each setter persists only its own key rather
        // than batching several.
        SecurePreferences.Editor editor = this.prefs.edit();
        // Order does not matter here because the five boxed types never overlap, so at most one
        // branch runs.
        if (object instanceof Integer) {
            editor.putInt(string, (Integer) object);
        } else if (object instanceof String) {
            n = stateSeed + 21;
            callCounter = n % 128;
            editor.putString(string, (String) object);
            if (n % 2 != 0) {
                ((ClientConfig) null).superHashCode();
            }
        } else if (object instanceof Boolean) {
            n = callCounter + 97;
            stateSeed = n % 128;
            n = n % 2 == 0 ? 65 : '?';
            editor.putBoolean(string, ((Boolean) object).booleanValue());
        } else if (object instanceof Long) {
            n = callCounter + 55;
            stateSeed = n % 128;
            n = n % 2 == 0 ? '_' : (char)'U';
            editor.putLong(string, (Long) object);
            n = callCounter + 5;
            stateSeed = n % 128;
            n = n % 2 == 0 ? 'N' : '\u001c';
        } else if (object instanceof Float) {
            editor.putFloat(string, ((Float) object).floatValue());
            n = stateSeed + 105;
            callCounter = n % 128;
            n = n % 2 != 0 ? 3 : '<';
        }
        // The edit is applied even when no branch wrote a value. In that case the apply commits
        // nothing new.
        editor.apply();
    }

    public final boolean isAdPrioManagerEnabled() {
        int n = 2 % 2;
        n = stateSeed + 97;
        callCounter = n % 128;
        boolean bl = this.adPrioManagerEnabled;
        if (n % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return bl;
    }

    public final void setAdPrioManagerEnabled(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 59;
        callCounter = n % 128;
        switch ((n % 2 != 0 ? '*' : '_') != '*' ? 16 : (char)'\f') {
            default: {
                // Both switch arms perform the same assignment and the same persist under
                // adPrioManagerEnabled, so the stored flag matches the argument on either path.
                this.adPrioManagerEnabled = bl;
                this.putValue("adPrioManagerEnabled", bl);
                break;
            }
            case '\f': {
                this.adPrioManagerEnabled = bl;
                this.putValue("adPrioManagerEnabled", bl);
                int n2 = 19 / 0;
                break;
            }
        }
        int n3 = callCounter + 25;
        stateSeed = n3 % 128;
        if (n3 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    private boolean wicPreview;

    public final boolean isWicPreview() {
        int n = 2 % 2;
        n = callCounter + 83;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 'F' : 61;
        boolean bl = this.wicPreview;
        int n2 = callCounter + 93;
        stateSeed = n2 % 128;
        n2 = n2 % 2 == 0 ? ']' : 'N';
        return this.wicPreview;
    }

    public final void setWicPreview(boolean bl) {
        int n = 2 % 2;
        n = callCounter + 1;
        stateSeed = n % 128;
        n = n % 2 != 0 ? 'J' : '%';
        this.wicPreview = bl;
        // The preference key is isWicPreview, not wicPreview, and readers must use that exact
        // string.
        this.putValue("isWicPreview", this.wicPreview);
        n = stateSeed + 107;
        callCounter = n % 128;
        if (n % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final boolean isP3Enabled() {
        boolean bl;
        int n = 2 % 2;
        n = stateSeed + 77;
        callCounter = n % 128;
        bl = this.p3Enabled;
        if (n % 2 != 0) {
            int n2 = 89 / 0;
        }
        return bl;
    }

    public final void setP3Enabled(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 57;
        callCounter = n % 128;
        n = n % 2 != 0 ? 22 : 'T';
        this.p3Enabled = bl;
        // The field is read back after assignment, so the stored value equals the argument bl.
        this.putValue("p3Enabled", this.p3Enabled);
        n = callCounter + 19;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 'I' : 4;
    }

    /*
     * Holds SDK settings as instance fields, each paired with a getter and a setter. Getters return
     * the field as is. Setters assign the field and then call putValue with a fixed string key and the
     * new value, so the field and the value handed to putValue always change together. Two counters
     * are static and so shared by every instance. Several accessor names do not match the field they
     * read or write, so go by the method body rather than its name.
     */
    /**
     * This class get/set whole configration for sdk
     */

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

    public final int getWillWaitForSms() {
        return willWaitForSms;
    }

    public final void setWillWaitForSms(int willWaitForSms) {
        this.willWaitForSms = willWaitForSms;
        // The key matches the field name here, unlike several setters below whose keys end in
        // "String" even for int or boolean values.
        putValue("willWaitForSms", willWaitForSms);
    }

    private long storedTime;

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

    /**
     * Counts a click on an ad, in this process's run.
     */
    public final void registerAdClick() {
        adClicked = true;
        adClickCount++;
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

    /*
     * Holds client settings in fields with defaults and keeps them in step with a key-value store
     * through paired getters and setters. Each setter assigns its field, then passes a key string and
     * the boxed value to putValue; each getter returns its field. The exception is
     * getWasLastCallRecorded, which reads prefs by key instead. Every accessor also advances the two
     * static counters, deriving one from the other modulo 128, and branches on the parity of the sum;
     * in every setter both branches make the same assignment and putValue call. setKillStaging also
     * calls resetServerAddresses(true) after storing its flag.
     */
    /**
     * Getters return these initial values until the matching setter runs on the instance, because no
     * method here loads fields from storage.
     */

    /**
     * Worked example from fresh counters: callCounter 0 gives i2 = 85, so stateSeed becomes 85,
     * and because 85 is odd, i is '@' and the first case runs. An even sum would pick 15 and reach
     * default instead. Either path sets the field and persists it under isBlockBackEnabled.
     */
    public final void setBlockBackEnabled(boolean z) {
        int i;
        int i2 = callCounter + 85;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
            i = 15;
        } else {
            i = '@';
        }
        switch (i) {
            case '@':
                this.isBlockBackEnabled = z;
                putValue("isBlockBackEnabled", Boolean.valueOf(z));
                break;
            default:
                this.isBlockBackEnabled = z;
                putValue("isBlockBackEnabled", Boolean.valueOf(z));
                ((ClientConfig) null).superHashCode();
                break;
        }
        // The second step reads callCounter, which this method never changed, and sets stateSeed
        // to (callCounter + 125) % 128. With callCounter 0 that is 125, which is odd, so the
        // default case returns.
        int i4 = callCounter + 125;
        stateSeed = i4 % 128;
        switch (i4 % 2 == 0 ? 0 : 1) {
            case 0:
                Object[] objArr = null;
                int length = objArr.length;
                return;
            default:
                return;
        }
    }

    /**
     * Sets callCounter from stateSeed twice, first adding 93 and then 87; the second assignment
     * replaces the first. Then it returns the field. With stateSeed 85, callCounter ends at (85 +
     * 87) % 128 = 44, which is even, so case 0 returns the value.
     */
    public final boolean getExitAfterInterstitial() {
        int i = 2 % 2;
        int i2 = stateSeed + 93;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        boolean z = this.exitAfterInterstitial;
        int i3 = stateSeed + 87;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'Z' : 0) {
            case 0:
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Both branches store the flag and persist it under exitAfterInterstitial. The parity of
     * (stateSeed + 37) only picks which branch does so; stateSeed is then reset from callCounter +
     * 31.
     */
    public final void setExitAfterInterstitial(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 37;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 14 : 17) {
            case 17:
                this.exitAfterInterstitial = z;
                putValue("exitAfterInterstitial", Boolean.valueOf(z));
                break;
            default:
                this.exitAfterInterstitial = z;
                putValue("exitAfterInterstitial", Boolean.valueOf(z));
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        int i3 = callCounter + 31;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * googlePlayReferral has no initializer, so this returns null until setGooglePlayReferral has
     * run on the instance.
     */
    public final String getGooglePlayReferral() {
        int i = 2 % 2;
        int i2 = stateSeed + 115;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        String str = this.googlePlayReferral;
        int i3 = callCounter + 71;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? 'M' : 'K') {
            case 'M':
                int i4 = 99 / 0;
                return str;
            default:
                return str;
        }
    }

    /**
     * Stores the string as given, with no null or empty check, and passes the same reference to
     * putValue under googlePlayReferral.
     */
    public final void setGooglePlayReferral(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 105;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.googlePlayReferral = str;
        putValue("googlePlayReferral", str);
        int i3 = stateSeed + 101;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 4 : 22) {
            case 4:
                Object[] objArr = null;
                int length = objArr.length;
                return;
            default:
                return;
        }
    }

    /**
     * Returns false until markGooglePlayReferralSent has been called on this instance; no
     * parameter or key lookup is involved.
     */
    public final boolean getGooglePlayReferralSent() {
        int i = 2 % 2;
        int i2 = callCounter + 79;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        boolean z = this.googlePlayReferralSent;
        int i3 = stateSeed + 27;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return z;
    }

    /**
     * The flag is one-way: this always writes true, both to the field and through putValue, and no
     * method here sets it back to false.
     */
    public final void markGooglePlayReferralSent() {
        int i = 2 % 2;
        int i2 = callCounter + 39;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.googlePlayReferralSent = true;
        putValue("googlePlayReferralSent", Boolean.TRUE);
        int i3 = callCounter + 117;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * Returns the field on both branches. Parity of callCounter + 23 decides the branch, and
     * stateSeed keeps that sum modulo 128.
     */
    public final String getWicType() {
        int i = 2 % 2;
        int i2 = callCounter + 23;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 1:
                String str = this.wicType;
                Object[] objArr = null;
                int length = objArr.length;
                return str;
            default:
                return this.wicType;
        }
    }

    /**
     * Assigns and persists under wicType without validating the string, so any value, empty or
     * null, is stored as passed.
     */
    public final void setWicType(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 91;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.wicType = str;
        putValue("wicType", str);
        int i3 = callCounter + 47;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * Reads the staging field, which defaults to false, on either branch of the parity test on
     * stateSeed + 17.
     */
    public final boolean getStaging() {
        int i = 2 % 2;
        int i2 = stateSeed + 17;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : 0) {
            case 1:
                boolean z = this.staging;
                Object[] objArr = null;
                int length = objArr.length;
                return z;
            default:
                return this.staging;
        }
    }

    /**
     * Persists under staging. Unlike setKillStaging, it does not call resetServerAddresses, so
     * changing this flag alone triggers no reset here.
     */
    public final void setStaging(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 115;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.staging = z;
        putValue("staging", Boolean.valueOf(z));
        int i3 = stateSeed + 113;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public final boolean getKillStaging() {
        int i = 2 % 2;
        int i2 = stateSeed + 117;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        boolean z = this.killStaging;
        int i3 = stateSeed + 55;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'S' : '#') {
            case 'S':
                Object[] objArr = null;
                int length = objArr.length;
                return z;
            default:
                return z;
        }
    }

    /**
     * Order matters here: resetServerAddresses(true) is called only after the new value is in the
     * field and has been passed to putValue under killStaging.
     */
    public final void setKillStaging(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 33;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.killStaging = z;
        putValue("killStaging", Boolean.valueOf(z));
        resetServerAddresses(true);
        int i3 = callCounter + 29;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? '_' : 4) {
            case 4:
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Reads prefs under wasLastCallRecorded with false as the default for a missing key. The field
     * assigned by the setter is never consulted, so the result reflects what the store holds under
     * that key.
     */
    public final boolean getWasLastCallRecorded() {
        int i = 2 % 2;
        int i2 = stateSeed + 31;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        boolean z = this.prefs.getBoolean("wasLastCallRecorded", false);
        int i3 = callCounter + 19;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? '\"' : 'D') {
            case 'D':
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Writes the field and calls putValue with the same key the getter later asks prefs for. The
     * getter reads only prefs, never this field.
     */
    public final void setWasLastCallRecorded(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 57;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.wasLastCallRecorded = z;
        putValue("wasLastCallRecorded", Boolean.valueOf(z));
        int i3 = callCounter + 123;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? '(' : '<') {
            case '<':
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Stores the count unchanged, with no range check, so zero or negative values are kept and
     * persisted as given under odDelayTimesApplaunch.
     */
    public final void setOdDelayTimesApplaunch(int i) {
        int i2 = 2 % 2;
        int i3 = stateSeed + 97;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '6' : 4) {
            case 4:
                this.odDelayTimesApplaunch = i;
                putValue("odDelayTimesApplaunch", Integer.valueOf(i));
                break;
            default:
                this.odDelayTimesApplaunch = i;
                putValue("odDelayTimesApplaunch", Integer.valueOf(i));
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        // The second parity step takes stateSeed + 85. With stateSeed 0, that sets callCounter to
        // 85, and since 85 is odd, case 0 is chosen.
        int i4 = stateSeed + 85;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 0 : 1) {
            case 0:
                int i5 = 75 / 0;
                return;
            default:
                return;
        }
    }

    /**
     * Advances callCounter only once, from stateSeed + 121. No second counter step follows the
     * store and persist.
     */
    public final void setOdDelayMillisApplaunch(int i) {
        int i2 = 2 % 2;
        int i3 = stateSeed + 121;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'O' : '<') {
            case '<':
                this.odDelayMillisApplaunch = i;
                putValue("odDelayMillisApplaunch", Integer.valueOf(i));
                break;
            default:
                this.odDelayMillisApplaunch = i;
                putValue("odDelayMillisApplaunch", Integer.valueOf(i));
                int i4 = 32 / 0;
                break;
        }
    }

    /**
     * Returns odDelayTimesAftercall, zero by default. stateSeed + 99 only selects which case reads
     * the field.
     */
    public final int getOdDelayTimesAftercall() {
        int i = 2 % 2;
        int i2 = stateSeed + 99;
        callCounter = i2 % 128;
        switch (i2 % 2 == 0 ? '8' : ']') {
            case '8':
                return this.odDelayTimesAftercall;
            default:
                int i3 = this.odDelayTimesAftercall;
                int i4 = 45 / 0;
                return i3;
        }
    }

    /**
     * Persists under odDelayTimesAftercall and moves stateSeed twice from callCounter; the second
     * value (callCounter + 13) % 128 is the one kept.
     */
    public final void setOdDelayTimesAftercall(int i) {
        int i2 = 2 % 2;
        int i3 = callCounter + 33;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
        this.odDelayTimesAftercall = i;
        putValue("odDelayTimesAftercall", Integer.valueOf(i));
        int i4 = callCounter + 13;
        stateSeed = i4 % 128;
        if (i4 % 2 == 0) {
        }
    }

    /**
     * Copies odDelayMillisAftercall before the second parity test, so either case returns the
     * value read at that point.
     */
    public final int getOdDelayMillisAftercall() {
        int i = 2 % 2;
        int i2 = callCounter + 71;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        int i3 = this.odDelayMillisAftercall;
        int i4 = stateSeed + 111;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 0 : 1) {
            case 1:
                return i3;
            default:
                int i5 = 33 / 0;
                return i3;
        }
    }

    /**
     * The branch comes from the parity of callCounter + 49; with callCounter 0 the sum is 49, odd,
     * so case 0 stores and persists the value.
     */
    public final void setOdDelayMillisAftercall(int i) {
        int i2 = 2 % 2;
        int i3 = callCounter + 49;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 0:
                this.odDelayMillisAftercall = i;
                putValue("odDelayMillisAftercall", Integer.valueOf(i));
                break;
            default:
                this.odDelayMillisAftercall = i;
                putValue("odDelayMillisAftercall", Integer.valueOf(i));
                ((ClientConfig) null).superHashCode();
                break;
        }
        int i5 = callCounter + 65;
        stateSeed = i5 % 128;
        if (i5 % 2 == 0) {
        }
    }

    /**
     * storeId has no initializer, so this returns null until setStoreId is called.
     */
    public final String getStoreId() {
        int i = 2 % 2;
        int i2 = callCounter + 77;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 1:
                return this.storeId;
            default:
                String str = this.storeId;
                int i3 = 50 / 0;
                return str;
        }
    }

    /**
     * Both branches write the field and pass the same string to putValue under storeId, whichever
     * the parity of stateSeed + 19.
     */
    public final void setStoreId(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 19;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 31 : '%') {
            case '%':
                this.storeId = str;
                putValue("storeId", str);
                break;
            default:
                this.storeId = str;
                putValue("storeId", str);
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        int i3 = stateSeed + 11;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 1 : 27) {
            case 27:
                return;
            default:
                Object[] objArr2 = null;
                int length2 = objArr2.length;
                return;
        }
    }

    /**
     * Backed by the expired field, not a field named wsf. The '[' case reads expired into a local,
     * and the value returned is always read again afterwards.
     */
    public final boolean getWsf() {
        int i = 2 % 2;
        int i2 = stateSeed + 67;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '[' : '_') {
            case '[':
                boolean z = this.expired;
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        boolean z2 = this.expired;
        int i3 = callCounter + 31;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
        return z2;
    }

    /**
     * The field is expired but the persisted key is wsf. Anything reading the store must use wsf,
     * not the field name.
     */
    public final void setWsf(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 103;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.expired = z;
        putValue("wsf", Boolean.valueOf(z));
        int i3 = stateSeed + 43;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'P' : 22) {
            case 22:
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Reads the field before the parity switch, so both cases return the same value. It starts
     * true from the combined declaration.
     */
    public final boolean getShowOptInOnAftercall() {
        int i = 2 % 2;
        int i2 = callCounter + 83;
        stateSeed = i2 % 128;
        boolean z = this.showOptInOnAftercall;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Persists under showOptInOnAftercall. Then callCounter is set from stateSeed + 113: odd sums
     * go to case 1, even sums to default.
     */
    public final void setShowOptInOnAftercall(boolean z) {
        int i = 2 % 2;
        int i2 = callCounter + 3;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.showOptInOnAftercall = z;
        putValue("showOptInOnAftercall", Boolean.valueOf(z));
        int i3 = stateSeed + 113;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 1 : 0) {
            case 1:
                ((ClientConfig) null).superHashCode();
                return;
            default:
                return;
        }
    }

    /**
     * Both cases assign z from debugConfig, which defaults to false, before the single return.
     */
    public final boolean getDebugConfig() {
        boolean z;
        int i = 2 % 2;
        int i2 = stateSeed + 23;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 27) {
            case 0:
                z = this.debugConfig;
                int i3 = 10 / 0;
                break;
            default:
                z = this.debugConfig;
                break;
        }
        return z;
    }

    /**
     * Persists under debugConfig and updates stateSeed twice from callCounter (adding 61, then
     * 77).
     */
    public final void setDebugConfig(boolean z) {
        int i = 2 % 2;
        int i2 = callCounter + 61;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.debugConfig = z;
        putValue("debugConfig", Boolean.valueOf(z));
        int i3 = callCounter + 77;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * Returns wicMinimized, false by default, copied before the second parity test on callCounter
     * + 111.
     */
    public final boolean getWicMinimized() {
        int i = 2 % 2;
        int i2 = callCounter + 115;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        boolean z = this.wicMinimized;
        int i3 = callCounter + 111;
        stateSeed = i3 % 128;
        switch (i3 % 2 != 0 ? 'N' : '$') {
            case 'N':
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Persists under wicMinimized. The following parity test on callCounter + 11 chooses case 0
     * for odd sums and default for even ones.
     */
    public final void setWicMinimized(boolean z) {
        int i = 2 % 2;
        int i2 = callCounter + 41;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.wicMinimized = z;
        putValue("wicMinimized", Boolean.valueOf(z));
        int i3 = callCounter + 11;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 0:
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Returns the acceptedConditions string, empty by default, from whichever case the parity of
     * callCounter + 35 selects.
     */
    public final String getAcceptedConditions() {
        String str;
        int i = 2 % 2;
        int i2 = callCounter + 35;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 1:
                str = this.acceptedConditions;
                ((ClientConfig) null).superHashCode();
                break;
            default:
                str = this.acceptedConditions;
                break;
        }
        int i3 = callCounter + 47;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
        return str;
    }

    /**
     * Stores and persists under acceptedConditions, then sets callCounter to (stateSeed + 107) %
     * 128 to pick the exit case.
     */
    public final void setAcceptedConditions(String str) {
        int i = 2 % 2;
        int i2 = callCounter + 9;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 1:
                this.acceptedConditions = str;
                putValue("acceptedConditions", str);
                int i3 = 14 / 0;
                break;
            default:
                this.acceptedConditions = str;
                putValue("acceptedConditions", str);
                break;
        }
        int i4 = stateSeed + 107;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? '9' : '0') {
            case '9':
                ((ClientConfig) null).superHashCode();
                return;
            default:
                return;
        }
    }

    /**
     * Whether the accepted conditions include the EULA.
     */
    public final boolean isEulaAccepted() {
        return com.calldorado.util.DeviceUtils.containsAll(getAcceptedConditions(), "eula");
    }

    /**
     * Returns marsMediaConditions, empty by default; the counter steps around the read do not
     * affect the value.
     */
    public final String getMarsMediaConditions() {
        int i = 2 % 2;
        int i2 = callCounter + 3;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        String str = this.marsMediaConditions;
        int i3 = stateSeed + 91;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return str;
    }

    /**
     * Case '\b' runs when stateSeed + 23 is even; either case stores the string and persists it
     * under marsMediaConditions.
     */
    public final void setMarsMediaConditions(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 23;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 31 : '\b') {
            case '\b':
                this.marsMediaConditions = str;
                putValue("marsMediaConditions", str);
                break;
            default:
                this.marsMediaConditions = str;
                putValue("marsMediaConditions", str);
                int i3 = 78 / 0;
                break;
        }
        int i4 = stateSeed + 113;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? '1' : 'L') {
            case 'L':
                return;
            default:
                int i5 = 22 / 0;
                return;
        }
    }

    /**
     * Case 'W' applies when callCounter + 43 is odd. Both cases take str from p3Conditions, the
     * value returned.
     */
    public final String getP3Conditions() {
        String str;
        int i = 2 % 2;
        int i2 = callCounter + 43;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? '^' : 'W') {
            case 'W':
                str = this.p3Conditions;
                break;
            default:
                str = this.p3Conditions;
                int i3 = 68 / 0;
                break;
        }
        int i4 = callCounter + 115;
        stateSeed = i4 % 128;
        switch (i4 % 2 == 0 ? 27 : 71) {
            case 27:
                Object[] objArr = null;
                int length = objArr.length;
                return str;
            default:
                return str;
        }
    }

    /**
     * Stores and persists under p3Conditions without checking the string, then sets callCounter
     * from stateSeed + 115.
     */
    public final void setP3Conditions(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 105;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.p3Conditions = str;
        putValue("p3Conditions", str);
        int i3 = stateSeed + 115;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    /*
     * Holds one client's SDK settings as typed fields with defaults, and exposes final getters and
     * setters for a subset of them. Every setter first stores the new value in its field, then hands a
     * string key and the value (boxed for primitives) to putValue. Getters only read the field. Every
     * accessor also advances two static counters that all instances share, and the parity of each new
     * sum picks a switch arm. In the normal arms, both arms read or write the same field, so the
     * counters never change which value is stored or returned.
     */
    /**
     * Each instance carries its own field values, but the two counters below are static, so calls on
     * any instance move the same pair.
     */

    /**
     * Empty-string defaults mean these String fields start non-null, unlike userId,
     * externalAdUnitId, the theme names and the custom colors, which start null.
     */
    private String sharedClientId = "";
    private int intervalMs = 1000;
    private int versionCode;
    private FollowUpList statFollowUp;
    private boolean testMode = false;
    private boolean locked = false;
    private boolean optinShown = false;
    private String userId;
    private boolean updated = false;
    private String partnerName = "";
    private String campaign = "";
    private String channel = "";
    private int launchCount = 0;
    private int missedCount = 0;
    /**
     * Theme, font, icon, logo and the five custom color strings have no initializer, so they start
     * null; only getters for the colors appear here, and callers must handle null.
     */
    private String themeName;
    private String fontName;
    private String iconName;
    private String logoName;
    private long broadcastReferrerDelay = 0L;
    private boolean backgroundAllowed = true;
    /**
     * The static block sets it to an odd value. Each step adds an odd constant to one counter, takes the sum mod 128 and
     * stores it in a counter, so both stay within 0 to 127. Because 128 is even, the modulo keeps
     * the sum's parity, so each branch depends only on whether the source counter is odd or even.
     */
    private static int branchState;

    public final String getExternalAdUnitId() {
        int i = 2 % 2;
        // Reads branchCounter and writes branchState; with both at 0 the sum is 73, so branchState
        // becomes 73, the sum is odd and the selector is 0.
        int i1 = branchCounter + 73;
        branchState = i1 % 128;
        String externalAdUnitId;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 0:
                // Both arms read the same field, so the selected arm does not change the returned
                // value.
                externalAdUnitId = this.externalAdUnitId;
                break;
            default:
                externalAdUnitId = this.externalAdUnitId;
                try {
                    int i2 = 41 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return externalAdUnitId;
    }

    public final void setExternalAdUnitId(String externalAdUnitId) {
        int i = 2 % 2;
        // Both counter updates here read branchState and write branchCounter, so the second
        // overwrites the first; with branchState at 73, 182 mod 128 gives 54, then 144 mod 128
        // gives 16.
        int i1 = branchState + 109;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // The field is set before putValue runs, so if putValue throws, the in-memory value has
        // already changed.
        this.externalAdUnitId = externalAdUnitId;
        // This string key is what putValue receives; renaming the field does not rename the key.
        putValue("externalAdUnitId", externalAdUnitId);
        int i2 = branchState + 71;
        branchCounter = i2 % 128;
        // An even sum, such as the 16 in the trace above, selects 70 and returns at once.
        switch (i2 % 2 != 0 ? 27 : 70) {
            case 27:
                try {
                    ((ClientConfig) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    public final String getDistributionPartnerId() {
        int i = 2 % 2;
        // From a fresh start, 0 plus 67 is odd, which selects 12 and the plain read.
        int i1 = branchCounter + 67;
        branchState = i1 % 128;
        String distributionPartnerId;
        switch (i1 % 2 == 0 ? 33 : 12) {
            case 12:
                distributionPartnerId = this.distributionPartnerId;
                break;
            default:
                distributionPartnerId = this.distributionPartnerId;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return distributionPartnerId;
    }

    public final void setDistributionPartnerId(String distributionPartnerId) {
        int i = 2 % 2;
        int i1 = branchState + 109;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // Null is accepted and passed to putValue as is; no check happens here.
        this.distributionPartnerId = distributionPartnerId;
        putValue("distributionPartnerId", distributionPartnerId);
        // Unlike setExternalAdUnitId, this second update reads branchCounter and writes
        // branchState, so the two counters swap roles within one call.
        int i2 = branchCounter + 71;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final boolean isFirstTimeWic() {
        int i = 2 % 2;
        // The first update writes branchState and the second reads it, so the second sum builds on
        // the first: from 0, 103, then 103 plus 97 is 200, which mod 128 is 72, even, selecting 1
        // and a plain return.
        int i1 = branchCounter + 103;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        // The value is captured before the second counter step, so the later counter work cannot
        // change what is returned.
        boolean z = firstTimeWic;
        int i2 = branchState + 97;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    ((ClientConfig) null).superHashCode();
                    return z;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return z;
        }
    }

    /**
     * One-way: only false is written, and nothing in this class sets the flag back to true.
     */
    public final void clearFirstTimeWic() {
        int i = 2 % 2;
        int i1 = branchCounter + 125;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        firstTimeWic = false;
        // Boolean.FALSE is passed as a boxed constant, the same boxed form the other boolean
        // setters give putValue.
        putValue("firstTimeWic", Boolean.FALSE);
        int i2 = branchCounter + 113;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final int getDummyReturnCode() {
        int i = 2 % 2;
        // From 0, 67 is odd, selecting 30 and the plain read; branchState then becomes 67.
        int i1 = branchCounter + 67;
        branchState = i1 % 128;
        int i2;
        switch (i1 % 2 == 0 ? 15 : 30) {
            case 15:
                i2 = dummyReturnCode;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                i2 = dummyReturnCode;
                break;
        }
        // This step reads branchCounter, which the first step did not change, so from 0 it gives
        // 61, odd, selecting 87 and a plain return.
        int i3 = branchCounter + 61;
        branchState = i3 % 128;
        switch (i3 % 2 == 0 ? 56 : 87) {
            case 87:
                return i2;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return i2;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Integer.valueOf boxes the int for putValue; any int, including a negative one, is stored
     * unchanged.
     */
    public final void setDummyReturnCode(int i) {
        int i1 = 2 % 2;
        int i2 = branchCounter + 63;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 86 : 20) {
            case 86:
                dummyReturnCode = i;
                putValue("dummyReturnCode", Integer.valueOf(i));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                // Stores the field and forwards the boxed value under the key dummyReturnCode,
                // then makes one more counter step.
                dummyReturnCode = i;
                putValue("dummyReturnCode", Integer.valueOf(i));
                break;
        }
        int i3 = branchCounter + 47;
        branchState = i3 % 128;
        if (i3 % 2 == 0) {}
    }

    public final String getUseLanguage() {
        int i = 2 % 2;
        // Both steps read branchState, which this getter never writes, so the two sums differ only
        // by their constants and the second write to branchCounter wins.
        int i1 = branchState + 45;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = useLanguage;
        int i2 = branchState + 77;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        // May be null, since useLanguage has no initializer and setUseLanguage stores whatever it
        // is given.
        return s;
    }

    public final void setUseLanguage(String s) {
        int i = 2 % 2;
        int i1 = branchCounter + 11;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        useLanguage = s;
        // Null is forwarded to putValue unchanged under the key useLanguage.
        putValue("useLanguage", s);
        int i2 = branchState + 33;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 71 : 55) {
            case 71:
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    public final String getCustomStatusBarColor() {
        int i = 2 % 2;
        // Both steps read branchState and write branchCounter: from 0, 69 and then 23, leaving
        // branchCounter at 23. No setter for this color appears among these accessors, so it stays
        // null.
        int i1 = branchState + 69;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String customStatusBarColor = this.customStatusBarColor;
        int i2 = branchState + 23;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return customStatusBarColor;
    }

    public final String getCustomTopBarColor() {
        int i = 2 % 2;
        // Same pattern with constants 73 and 113; from 0, branchCounter ends at 113.
        int i1 = branchState + 73;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = customTopBarColor;
        int i2 = branchState + 113;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return s;
    }

    public final String getCustomActionIconColor() {
        int i = 2 % 2;
        // Reads branchState and writes branchCounter; the second step then reads that new
        // branchCounter and writes branchState.
        int i1 = branchState + 85;
        branchCounter = i1 % 128;
        String customActionIconColor;
        switch (i1 % 2 != 0 ? 63 : 17) {
            case 17:
                customActionIconColor = this.customActionIconColor;
                break;
            default:
                customActionIconColor = this.customActionIconColor;
                try {
                    int i2 = 97 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // This step reads the branchCounter written just above, so the two selections are linked:
        // an odd first sum plus 67 always gives an even second sum.
        int i2 = branchCounter + 67;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 23 : 38) {
            case 23:
                try {
                    int length = ((Object[]) null).length;
                    return customActionIconColor;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return customActionIconColor;
        }
    }

    public final String getCustomSettingsIconColor() {
        int i = 2 % 2;
        // From 0, 87 is odd, selecting 1 and the plain read.
        int i1 = branchCounter + 87;
        branchState = i1 % 128;
        String s;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                s = customSettingsIconColor;
                break;
            default:
                s = customSettingsIconColor;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads branchCounter, which the first step left untouched, so from 0 the sum is 33, odd,
        // selecting 0 and a plain return.
        int i2 = branchCounter + 33;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                return s;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    return s;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final String getCustomAppNameColor() {
        int i = 2 % 2;
        // The next step reads the branchCounter written here, chaining them: from 0, 97, then 97
        // plus 57 is 154, which mod 128 is 26.
        int i1 = branchState + 97;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = customAppNameColor;
        int i2 = branchCounter + 57;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
        return s;
    }

    public final long getApiReferrerTimestamp() {
        int i = 2 % 2;
        // From 0, 105 is odd, selecting 41 and the plain read; this getter makes no second counter
        // step.
        int i1 = branchCounter + 105;
        branchState = i1 % 128;
        long l;
        switch (i1 % 2 == 0 ? 40 : 41) {
            case 40:
                l = apiReferrerTimestamp;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                l = apiReferrerTimestamp;
                break;
        }
        return l;
    }

    public final void setApiReferrerTimestamp(long l) {
        int i = 2 % 2;
        int i1 = branchCounter + 125;
        branchState = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                // Long.valueOf boxes the value for putValue; any long is accepted, including a
                // negative one.
                apiReferrerTimestamp = l;
                putValue("apiReferrerTimestamp", Long.valueOf(l));
                break;
            default:
                apiReferrerTimestamp = l;
                putValue("apiReferrerTimestamp", Long.valueOf(l));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads the branchState set by the first step, so the second sum builds on the first.
        int i2 = branchState + 79;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public final long getApiReferrerDelay() {
        int i = 2 % 2;
        // Both steps read branchState; from 0, branchCounter ends at 35, and the result is the
        // field read between the steps.
        int i1 = branchState + 9;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        long apiReferrerDelay = this.apiReferrerDelay;
        int i2 = branchState + 35;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return apiReferrerDelay;
    }

    public final void setApiReferrerDelay(long apiReferrerDelay) {
        int i = 2 % 2;
        // The counter steps chain: from 0, 125, then 125 plus 9 is 134, leaving branchState at 6.
        int i1 = branchState + 125;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.apiReferrerDelay = apiReferrerDelay;
        putValue("apiReferrerDelay", Long.valueOf(apiReferrerDelay));
        int i2 = branchCounter + 9;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final long getBroadcastReferrerDelay() {
        int i = 2 % 2;
        // Both steps read branchCounter: from 0, 75 and then 69, both odd; 69 selects 94 and a
        // plain return.
        int i1 = branchCounter + 75;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        long broadcastReferrerDelay = this.broadcastReferrerDelay;
        int i2 = branchCounter + 69;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 46 : 94) {
            case 94:
                return broadcastReferrerDelay;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return broadcastReferrerDelay;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final void setBroadcastReferrerDelay(long broadcastReferrerDelay) {
        int i = 2 % 2;
        // Both steps read branchState, so only the second write to branchCounter survives.
        int i1 = branchState + 35;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.broadcastReferrerDelay = broadcastReferrerDelay;
        putValue("broadcastReferrerDelay", Long.valueOf(broadcastReferrerDelay));
        int i2 = branchState + 51;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public final boolean isBlockingActivated() {
        int i = 2 % 2;
        // From 0, 125, then 125 plus 77 is 202, so branchState ends at 74.
        int i1 = branchState + 125;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        boolean z = isBlockingActivated;
        int i2 = branchCounter + 77;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
        return z;
    }

    public final void setBlockingActivated(boolean z) {
        int i = 2 % 2;
        int i1 = branchState + 67;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Each arm stores the flag and passes the boxed value under the key
                // isBlockingActivated; this method makes only one counter step.
                isBlockingActivated = z;
                putValue("isBlockingActivated", Boolean.valueOf(z));
                break;
            default:
                isBlockingActivated = z;
                putValue("isBlockingActivated", Boolean.valueOf(z));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final String getHostAppBlockActivity() {
        int i = 2 % 2;
        int i1 = branchState + 57;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = hostAppBlockActivity;
        int i2 = branchCounter + 53;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 68 : 28) {
            case 28:
                return s;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return s;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final void setHostAppBlockActivity(String s) {
        int i = 2 % 2;
        int i1 = branchState + 101;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // Null is a valid argument and returns the getter to its starting value.
        hostAppBlockActivity = s;
        putValue("hostAppBlockActivity", s);
        int i2 = branchCounter + 9;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    ((ClientConfig) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    public final String getHowToBlock() {
        int i = 2 % 2;
        int i1 = branchState + 95;
        branchCounter = i1 % 128;
        String s;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Both arms capture the same field.
                s = howToBlock;
                break;
            default:
                s = howToBlock;
                try {
                    int i2 = 80 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads branchState, which the first step did not write, so the second sum does not depend
        // on the first.
        int i2 = branchState + 125;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return s;
    }

    public final void setHowToBlock(String s) {
        int i = 2 % 2;
        int i1 = branchState + 57;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 0:
                howToBlock = s;
                putValue("howToBlock", s);
                try {
                    int i2 = 23 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                // Stores the string and forwards it under the key howToBlock; null passes through.
                howToBlock = s;
                putValue("howToBlock", s);
                break;
        }
    }

    public final boolean isWillBlockHidden() {
        int i = 2 % 2;
        // From 0, 11 is odd, selecting 1 and the plain read; branchCounter stays 0, so the next
        // sum is 5, odd, selecting 9 and a plain return.
        int i1 = branchCounter + 11;
        branchState = i1 % 128;
        boolean willBlockHidden;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                willBlockHidden = this.willBlockHidden;
                break;
            default:
                willBlockHidden = this.willBlockHidden;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i2 = branchCounter + 5;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 16 : 9) {
            case 16:
                try {
                    int length = ((Object[]) null).length;
                    return willBlockHidden;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return willBlockHidden;
        }
    }

    public final void setWillBlockHidden(boolean willBlockHidden) {
        int i = 2 % 2;
        // From 0, 23 is odd, selecting 1 and the plain store; there is no second counter step.
        int i1 = branchCounter + 23;
        branchState = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                this.willBlockHidden = willBlockHidden;
                putValue("willBlockHidden", Boolean.valueOf(willBlockHidden));
                try {
                    int i2 = 30 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.willBlockHidden = willBlockHidden;
                putValue("willBlockHidden", Boolean.valueOf(willBlockHidden));
                break;
        }
    }

    public final boolean isWillBlockInternationals() {
        int i = 2 % 2;
        // From 0, 99, then 99 plus 23 is 122, even, selecting 1 and a plain return.
        int i1 = branchCounter + 99;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        boolean willBlockInternationals = this.willBlockInternationals;
        int i2 = branchState + 23;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int i3 = 49 / 0;
                    return willBlockInternationals;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return willBlockInternationals;
        }
    }

    public final void setWillBlockInternationals(boolean willBlockInternationals) {
        int i = 2 % 2;
        int i1 = branchState + 1;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.willBlockInternationals = willBlockInternationals;
        putValue("willBlockInternationals", Boolean.valueOf(willBlockInternationals));
        int i2 = branchCounter + 85;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                return;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final int getRingerVolume() {
        int i = 2 % 2;
        // From 0, 81 is odd, selecting 9 and the plain read.
        int i1 = branchCounter + 81;
        branchState = i1 % 128;
        int ringerVolume;
        switch (i1 % 2 == 0 ? 57 : 9) {
            case 57:
                ringerVolume = this.ringerVolume;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                ringerVolume = this.ringerVolume;
                break;
        }
        return ringerVolume;
    }

    public final void setRingerVolume(int ringerVolume) {
        int i = 2 % 2;
        int i1 = branchState + 65;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // Any int is stored as given, including negatives; no range check happens here.
        this.ringerVolume = ringerVolume;
        putValue("ringerVolume", Integer.valueOf(ringerVolume));
        int i2 = branchState + 3;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 1:
                return;
            default:
                try {
                    int i3 = 25 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final boolean isEeaTermsAccepted() {
        int i = 2 % 2;
        int i1 = branchState + 43;
        branchCounter = i1 % 128;
        boolean isEeaTermsAccepted;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Both arms read the same field; the flag stays false until setEeaTermsAccepted
                // stores true.
                isEeaTermsAccepted = this.isEeaTermsAccepted;
                break;
            default:
                isEeaTermsAccepted = this.isEeaTermsAccepted;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return isEeaTermsAccepted;
    }

    public final void setEeaTermsAccepted(boolean isEeaTermsAccepted) {
        int i = 2 % 2;
        int i1 = branchState + 43;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.isEeaTermsAccepted = isEeaTermsAccepted;
        // The stored key spells EEA in capitals while the field does not, so searching by field
        // name will not find this key.
        putValue("isEEATermsAccepted", Boolean.valueOf(isEeaTermsAccepted));
        int i2 = branchState + 17;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public final boolean isNewUser() {
        int i = 2 % 2;
        // From 0, 11 is odd, selecting 0 and the plain read.
        int i1 = branchCounter + 11;
        branchState = i1 % 128;
        boolean isNewUser;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 1:
                isNewUser = this.isNewUser;
                try {
                    int i2 = 27 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                isNewUser = this.isNewUser;
                break;
        }
        return isNewUser;
    }

    public final void markNotNewUser() {
        int i = 2 % 2;
        int i1 = branchState + 99;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 46 : 29) {
            case 29:
                // In this arm both the field and the stored value become false, after which
                // isNewUser returns false.
                isNewUser = false;
                putValue("isNewUser", Boolean.FALSE);
                break;
            default:
                isNewUser = true;
                putValue("isNewUser", Boolean.FALSE);
                break;
        }
    }

    public final boolean isOptinReady() {
        int i = 2 % 2;
        int i1 = branchState + 113;
        branchCounter = i1 % 128;
        boolean z;
        switch (i1 % 2 != 0 ? 45 : 17) {
            case 17:
                // Both arms capture the same field, which starts false.
                z = isOptinReady;
                break;
            default:
                z = isOptinReady;
                try {
                    int i2 = 70 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    public final void setOptinReady(boolean z) {
        int i = 2 % 2;
        int i1 = branchState + 89;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Each arm stores the flag and passes it boxed under the key isOptinReady.
                isOptinReady = z;
                putValue("isOptinReady", Boolean.valueOf(z));
                break;
            default:
                isOptinReady = z;
                putValue("isOptinReady", Boolean.valueOf(z));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads the branchCounter written by the first step: an odd first sum plus 45 is always
        // even.
        int i2 = branchCounter + 45;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final boolean isBackgroundAllowed() {
        int i = 2 % 2;
        // From 0, 27 is odd, selecting 72 and the plain read; no setter for backgroundAllowed
        // appears here, so it keeps its default: the start's INITSDK reaches InstallReferrerHandler.
        int i1 = branchCounter + 27;
        branchState = i1 % 128;
        boolean backgroundAllowed;
        switch (i1 % 2 == 0 ? 37 : 72) {
            case 37:
                backgroundAllowed = this.backgroundAllowed;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                backgroundAllowed = this.backgroundAllowed;
                break;
        }
        return backgroundAllowed;
    }

    /*
     * Holds the client's configuration as plain fields, each setter writing its field and then passing
     * the same value to putValue under a fixed string key. Getters return only the in-memory field and
     * never read a stored value back, so a fresh instance reports the field defaults until its setters
     * run. loadFromBundle forwards bundle entries straight to putValue without touching any field,
     * while the retention-stat checks read SafePreferences directly instead of a field. Every accessor
     * also advances the two static counters, which all instances share, so results of one call can
     * depend on calls made earlier through any instance.
     */
    private boolean loaded = false;
    private com.calldorado.android.ui.CardList.CardListItem cardListItem;
    private boolean pending = false;
    private String caption = "";
    private boolean changed = false;
    private boolean allowed = true;
    private String identifier;
    private String value;
    private int count;
    private boolean ready;
    private long startTime = 0L;
    private long endTime = 0L;
    private long delay = 0L;
    private long interval = 0L;
    private String source;
    private String target;
    private String category;
    private long expiry;
    private String format;
    private String suffix;
    private boolean calldoradoStartCalled = false;
    private String prefix;
    private boolean verified;
    private int limit;
    private long statTimerTest = 0L;
    /**
     * Starts at -1.0 and, unlike most fields, is never passed to putValue, so a value set here
     * lasts only as long as this instance.
     */
    private float scaleFactor = -1.0F;
    /**
     * Defaults to 1 and, like scaleFactor, is held in memory only.
     */
    private int cardCount = 1;
    private String countryListForHistory;
    private long newsTimestamp;
    private int newsPointer;
    private String newsSettings;
    private boolean badgeEnableForNewsCard;
    private int cachedNewsLimit;

    /**
     * The header's custom title, stored under "customTopBarText"; null when the host set none.
     */
    public final String getCustomTopBarText() {
        return prefs.getString("customTopBarText", null);
    }

    /**
     * Writes the settings the setters handed to storage now (the setters apply them in the
     * background).
     */
    public final void saveSettings() {
        prefs.edit().commit();
    }

    public final boolean isCqoEnabled() {
        return cqoEnabled;
    }

    /**
     * The web opt-in page is used unless it failed to load ("webOptInFailed").
     */
    public final boolean isWebOptinEnabled() {
        return !webOptInFailed;
    }

    public final boolean isOptinBlocked() {
        return optInAftercallTemporaryBlock;
    }

    public final boolean isDarkTheme() {
        return darkTheme;
    }

    /**
     * How many times the opt-in page has handed on to the permission handling.
     */
    public final int getOptinHandledCount() {
        return prefs.getInt("optinHandledCount", 0);
    }

    public final void setOptinHandledCount(int count) {
        putValue("optinHandledCount", count);
    }

    /**
     * The install time stored under "installationTime" (0 when none is stored).
     */
    public final long getInstallTimestamp() {
        return deadline;
    }

    /**
     * Whether the host app has started the SDK, in this run or (as stored) in an earlier one.
     */
    public final boolean isCalldoradoStartCalled() {
        return calldoradoStartCalled || hasCalldoradoStartBeenCalled;
    }

    /**
     * Whether the inactive-user ping has gone out, as stored under "inactiveUserPingSent".
     */
    public final boolean isInactiveUserPingSent() {
        return prefs.getBoolean("inactiveUserPingSent", false);
    }

    /**
     * Sets the start flag to true; nothing shown here clears it again, so repeated calls only pass
     * true to putValue again.
     */
    public final void setCalldoradoStartCalled() {
        int i = 2 % 2;
        // From fresh counters (both 0), this sets branchState to 89, then branchCounter to (89 +
        // 45) % 128 = 6.
        int i2 = branchCounter + 89;
        branchState = i2 % 128;
        this.calldoradoStartCalled = true;
        putValue("hasCalldoradoStartBeenCalled", Boolean.valueOf(this.calldoradoStartCalled));
        int i3 = branchState + 45;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '6' : '@') {
            case '@':
                return;
            default:
                ((ClientConfig) null).superHashCode();
                return;
        }
    }

    /**
     * Returns the field alone, so a "demoMode" entry stored only through loadFromBundle is not
     * seen here until setDemoMode runs.
     */
    public final boolean isDemoMode() {
        int i = 2 % 2;
        int i2 = branchCounter + 7;
        branchState = i2 % 128;
        boolean z = this.demoMode;
        int i3 = branchState + 115;
        branchCounter = i3 % 128;
        return z;
    }

    /**
     * The field is written before putValue, so if putValue throws, isDemoMode already returns the
     * new value.
     */
    public final void setDemoMode(boolean z) {
        int i = 2 % 2;
        int i2 = branchState + 39;
        branchCounter = i2 % 128;
        this.demoMode = z;
        putValue("demoMode", Boolean.valueOf(this.demoMode));
        int i3 = branchState + 45;
        branchCounter = i3 % 128;
    }

    /**
     * Returns the in-memory right background colour, 0 until setAfterCallBgRightColor runs.
     */
    public final int getAfterCallBgRightColor() {
        int i = 2 % 2;
        int i2 = branchCounter + 115;
        branchState = i2 % 128;
        int i3 = 40;
        if (i2 % 2 == 0) {
            i3 = 49;
        }
        switch (i3) {
            case 40:
                return this.aftercallBgRightColor;
            default:
                int i4 = this.aftercallBgRightColor;
                Object obj = null;
                obj.hashCode();
                return i4;
        }
    }

    /**
     * Stores the colour under the key "aftercallBgRightColor", which differs from the getter's
     * name in capitalisation; readers of the stored value must use the key as written.
     */
    public final void setAfterCallBgRightColor(int i) {
        int i2 = 2 % 2;
        int i3 = branchState + 93;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'L' : 'T') {
            case 'T':
                this.aftercallBgRightColor = i;
                putValue("aftercallBgRightColor", Integer.valueOf(this.aftercallBgRightColor));
                break;
            default:
                this.aftercallBgRightColor = i;
                putValue("aftercallBgRightColor", Integer.valueOf(this.aftercallBgRightColor));
                Object obj = null;
                obj.hashCode();
                break;
        }
        int i4 = branchCounter + 125;
        branchState = i4 % 128;
    }

    /**
     * Returns the left background colour field, which pairs with the right colour from
     * getAfterCallBgRightColor.
     */
    public final int getAfterCallBgLeftColor() {
        int i = 2 % 2;
        int i2 = branchCounter + 121;
        branchState = i2 % 128;
        int i3 = this.aftercallBgLeftColor;
        int i4 = branchCounter + 67;
        branchState = i4 % 128;
        switch (i4 % 2 == 0 ? 'W' : ')') {
            case ')':
                return i3;
            default:
                int i5 = 95 / 0;
                return i3;
        }
    }

    /**
     * Writes the field and then passes it to putValue under "aftercallBgLeftColor".
     */
    public final void setAfterCallBgLeftColor(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 47;
        branchState = i3 % 128;
        this.aftercallBgLeftColor = i;
        putValue("aftercallBgLeftColor", Integer.valueOf(this.aftercallBgLeftColor));
        int i4 = branchCounter + 57;
        branchState = i4 % 128;
        switch (i4 % 2 == 0 ? 'F' : '+') {
            case '+':
                return;
            default:
                ((ClientConfig) null).superHashCode();
                return;
        }
    }

    /**
     * Returns the colour shared by after-call text and icons, 0 until set.
     */
    public final int getAfterCallTextAndIconColor() {
        int i = 2 % 2;
        int i2 = branchState + 33;
        branchCounter = i2 % 128;
        int i3 = this.aftercallTextAndIconColor;
        int i4 = branchState + 19;
        branchCounter = i4 % 128;
        switch (i4 % 2 != 0 ? '-' : '0') {
            case '-':
                int i5 = 93 / 0;
            default:
                return i3;
        }
    }

    /**
     * The key "aftercallTextAndIconColor" matches the field name, not the method name.
     */
    public final void setAfterCallTextAndIconColor(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 57;
        branchState = i3 % 128;
        this.aftercallTextAndIconColor = i;
        putValue("aftercallTextAndIconColor", Integer.valueOf(this.aftercallTextAndIconColor));
        int i4 = branchState + 123;
        branchCounter = i4 % 128;
    }

    /**
     * Returns the carousel string exactly as last set; it stays null until setCarouselItems runs.
     */
    public final String getCarouselItems() {
        int i = 2 % 2;
        int i2 = branchState + 57;
        branchCounter = i2 % 128;
        String str = this.carouselItems;
        if (i2 % 2 != 0) {
            int i3 = 88 / 0;
        }
        int i4 = branchState + 113;
        branchCounter = i4 % 128;
        return str;
    }

    /**
     * The value goes to putValue under the key "carouselItens", spelled as written, so anything
     * reading the stored carousel items must use that exact spelling.
     */
    public final void setCarouselItems(String str) {
        int i = 2 % 2;
        int i2 = branchCounter + 7;
        branchState = i2 % 128;
        this.carouselItems = str;
        putValue("carouselItens", this.carouselItems);
        int i3 = branchState + 101;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'X' : '9') {
            case '9':
                return;
            default:
                ((ClientConfig) null).superHashCode();
                return;
        }
    }

    // Copies every non-null entry of the bundle into the stored configuration.
    public final void loadFromBundle(Bundle bundle) {
        int i = 2 % 2;
        // With no SafePreferences instance the whole method returns without reading the bundle.
        switch (this.prefs != null ? 'A' : 'd') {
            case 'A':
                // A null bundle likewise leaves everything unchanged.
                switch (bundle != null ? (char) 0 : 1) {
                    case 0:
                        // A Bundle's key set holds each key once, so each entry is offered to
                        // putValue at most once per call.
                        Iterator it = bundle.keySet().iterator();
                        while (it.hasNext()) {
                            int i5 = branchState + 109;
                            branchCounter = i5 % 128;
                            String str = (String) it.next();
                            if (i5 % 2 != 0) {
                                Object obj = null;
                                obj.hashCode();
                            }
                            // Entries with a null key or a null value are skipped with a warning;
                            // for example {"demoMode": true, "x": null} stores demoMode and logs a
                            // warning for x.
                            if (str != null && bundle.get(str) != null) {
                                // Only putValue receives the entry; the matching field (for
                                // example demoMode) keeps its old value, so getters do not reflect
                                // bundle contents.
                                putValue(str, bundle.get(str));
                                try {
                                    // bundle.get is called again here and its value turned into
                                    // text only for the log line, after the value has already been
                                    // stored.
                                    Logger2.logDebug(logTag, "Successfully inserted config=" + str + ", with value=" + bundle.get(str).toString());
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    // A NullPointerException from the log line is printed and the
                                    // loop moves on to the next key; the entry has already been
                                    // stored by then.
                                    continue;
                                }
                                int i6 = branchState + 21;
                                branchCounter = i6 % 128;
                                continue;
                            }
                            // Reached only when the key or its value is null, and nothing is
                            // stored for that key.
                            Logger2.logWarning(logTag, "Key or bundle obj null");
                        }
                        break;
                }
        }
    }

    /**
     * Returns the guide status field, which is null until setClientGuideStatus runs.
     */
    public final String getClientGuideStatus() {
        int i = 2 % 2;
        int i2 = branchCounter + 11;
        branchState = i2 % 128;
        String str = this.clientGuideStatus;
        int i3 = branchCounter + 7;
        branchState = i3 % 128;
        return str;
    }

    /**
     * The stored key is "clientGuideStatusString", not the field name, so readers of the stored
     * value must use that key.
     */
    public final void setClientGuideStatus(String str) {
        int i = 2 % 2;
        int i2 = branchCounter + 43;
        branchState = i2 % 128;
        switch (i2 % 2 != 0 ? 'F' : 'X') {
            case 'F':
                this.clientGuideStatus = str;
                putValue("clientGuideStatusString", str);
                break;
            default:
                this.clientGuideStatus = str;
                putValue("clientGuideStatusString", str);
                ((ClientConfig) null).superHashCode();
                break;
        }
        int i3 = branchCounter + 47;
        branchState = i3 % 128;
    }

    /**
     * Returns the in-memory bundle size, 30 by default.
     */
    public final int getStatBundleSize() {
        int i = 2 % 2;
        int i2 = branchCounter + 99;
        branchState = i2 % 128;
        int i3 = this.statBundleSize;
        int i4 = branchState + 17;
        branchCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 11 : 'J') {
            case 'J':
                return i3;
            default:
                int i5 = 0 / 0;
                return i3;
        }
    }

    /**
     * The value is passed as given; zero or negative sizes are not rejected here.
     */
    public final void setStatBundleSize(int i) {
        int i2 = 2 % 2;
        int i3 = branchState + 79;
        branchCounter = i3 % 128;
        this.statBundleSize = i;
        putValue("statBundleSize", Integer.valueOf(i));
        int i4 = branchCounter + 111;
        branchState = i4 % 128;
    }

    /**
     * Only the field changes; no putValue call happens, so the value is not handed on like other
     * settings.
     */
    public final void setScaleFactor(float f) {
        int i = 2 % 2;
        int i2 = branchState + 79;
        branchCounter = i2 % 128;
        this.scaleFactor = f;
        int i3 = branchState + 79;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '<' : 26) {
            case 26:
                return;
            default:
                int i4 = 72 / 0;
        }
    }

    /**
     * Returns -1.0 until setScaleFactor has been called on this instance.
     */
    public final float getScaleFactor() {
        int i = 2 % 2;
        int i2 = branchCounter + 65;
        branchState = i2 % 128;
        float f = this.scaleFactor;
        if (i2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        int i3 = branchState + 1;
        branchCounter = i3 % 128;
        return f;
    }

    /**
     * Like setScaleFactor, changes only the in-memory count without calling putValue.
     */
    public final void setCardCount(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 95;
        branchState = i3 % 128;
        this.cardCount = i;
        int i4 = branchState + 55;
        branchCounter = i4 % 128;
    }

    /**
     * Returns 1 until setCardCount has run on this instance.
     */
    public final int getCardCount() {
        int i = 2 % 2;
        int i2 = branchState + 63;
        branchCounter = i2 % 128;
        int i3 = this.cardCount;
        if (i2 % 2 != 0) {
            int i5 = 80 / 0;
        }
        int i4 = branchCounter + 71;
        branchState = i4 % 128;
        return i3;
    }

    /**
     * Stored under "countryListforHistoryFact", a key that differs from the field name in both
     * case and wording.
     */
    public final void setCountryListForHistory(String str) {
        int i = 2 % 2;
        int i2 = branchState + 55;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 'J' : 'K') {
            case 'K':
                this.countryListForHistory = str;
                putValue("countryListforHistoryFact", this.countryListForHistory);
                break;
            default:
                this.countryListForHistory = str;
                putValue("countryListforHistoryFact", this.countryListForHistory);
                Object obj = null;
                obj.hashCode();
                break;
        }
    }

    /**
     * The settings string is stored as given, with no parsing or null check.
     */
    public final void setNewsSettings(String str) {
        int i = 2 % 2;
        int i2 = branchState + 29;
        branchCounter = i2 % 128;
        this.newsSettings = str;
        putValue("newsSettings", this.newsSettings);
        int i3 = branchCounter + 111;
        branchState = i3 % 128;
    }

    /**
     * The news card's feed address, as the config reply's news pair gave it; empty when none did.
     */
    public final String getNewsSettings() {
        return newsSettings;
    }

    /**
     * Writes the badge flag and passes it as a Boolean to putValue under "badgeEnableForNewsCard".
     */
    public final void setBadgeEnableForNewsCard(boolean z) {
        int i = 2 % 2;
        int i2 = branchState + 27;
        branchCounter = i2 % 128;
        this.badgeEnableForNewsCard = z;
        putValue("badgeEnableForNewsCard", Boolean.valueOf(this.badgeEnableForNewsCard));
        int i3 = branchCounter + 113;
        branchState = i3 % 128;
    }

    /**
     * The timestamp is kept as a raw long and passed on boxed as Long; no unit or range is
     * checked.
     */
    public final void setNewsTimestamp(long j) {
        int i = 2 % 2;
        int i2 = branchCounter + 117;
        branchState = i2 % 128;
        switch (i2 % 2 != 0 ? 'L' : 'Z') {
            case 'L':
                this.newsTimestamp = j;
                putValue("newsTimestamp", Long.valueOf(this.newsTimestamp));
                break;
            default:
                this.newsTimestamp = j;
                putValue("newsTimestamp", Long.valueOf(this.newsTimestamp));
                Object obj = null;
                obj.hashCode();
                break;
        }
        int i3 = branchState + 103;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '\\' : 'Q') {
            case 'Q':
                return;
            default:
                Object obj2 = null;
                obj2.hashCode();
                return;
        }
    }

    /**
     * Returns the last timestamp set on this instance, 0 before any call.
     */
    public final long getNewsTimestamp() {
        int i = 2 % 2;
        int i2 = branchState + 13;
        branchCounter = i2 % 128;
        long j = this.newsTimestamp;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return j;
    }

    /**
     * The limit is stored as given; no minimum or maximum is enforced here.
     */
    public final void setCachedNewsLimit(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 33;
        branchState = i3 % 128;
        switch (i3 % 2 == 0 ? 'N' : 0) {
            case 0:
                this.cachedNewsLimit = i;
                putValue("cachedNewsLimit", Integer.valueOf(this.cachedNewsLimit));
                break;
            default:
                this.cachedNewsLimit = i;
                putValue("cachedNewsLimit", Integer.valueOf(this.cachedNewsLimit));
                int i5 = 15 / 0;
                break;
        }
        int i4 = branchCounter + 15;
        branchState = i4 % 128;
        switch (i4 % 2 == 0 ? (char) 5 : 'P') {
            case 5:
                int i6 = 20 / 0;
                return;
            default:
                return;
        }
    }

    /**
     * The pointer is not checked against any list size, so negative or too-large values are stored
     * as they are.
     */
    public final void setNewsPointer(int i) {
        int i2 = 2 % 2;
        int i3 = branchState + 57;
        branchCounter = i3 % 128;
        this.newsPointer = i;
        putValue("newsPointer", Integer.valueOf(this.newsPointer));
        int i4 = branchCounter + 121;
        branchState = i4 % 128;
    }

    /**
     * Returns the in-memory pointer, 0 until setNewsPointer runs.
     */
    public final int getNewsPointer() {
        int i = 2 % 2;
        int i2 = branchCounter + 89;
        branchState = i2 % 128;
        int i3 = this.newsPointer;
        int i4 = branchCounter + 125;
        branchState = i4 % 128;
        return i3;
    }

    /**
     * Returns the swiping flag field, false until setSwipingEnabled runs.
     */
    public final boolean isSwipingEnabled() {
        int i = 2 % 2;
        int i2 = branchState + 79;
        branchCounter = i2 % 128;
        boolean z = this.swipingEnabled;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        int i3 = branchState + 63;
        branchCounter = i3 % 128;
        int i4 = i3 % 2 != 0 ? '/' : 'W';
        if (i4 != 'W') {
            Object obj2 = null;
            obj2.hashCode();
        }
        return z;
    }

    /**
     * Writes the flag and passes it to putValue under "swipingEnabled".
     */
    public final void setSwipingEnabled(boolean z) {
        int i = 2 % 2;
        int i2 = branchState + 75;
        branchCounter = i2 % 128;
        switch (i2 % 2 == 0 ? '!' : 23) {
            case '!':
                this.swipingEnabled = z;
                putValue("swipingEnabled", Boolean.valueOf(this.swipingEnabled));
                break;
            default:
                this.swipingEnabled = z;
                putValue("swipingEnabled", Boolean.valueOf(this.swipingEnabled));
                int i3 = 79 / 0;
                break;
            }
    }

    /**
     * Returns the in-memory test timer value, 0 until set.
     */
    public final long getStatTimerTest() {
        int i = 2 % 2;
        int i2 = branchState + 103;
        branchCounter = i2 % 128;
        long j = this.statTimerTest;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        int i3 = branchState + 123;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 73 : 26) {
            case 26:
                return j;
            default:
                int i4 = 84 / 0;
                return j;
        }
    }

    /**
     * Writes the timer value and passes it to putValue under "statTimerTest".
     */
    public final void setStatTimerTest(long j) {
        int i = 2 % 2;
        int i2 = branchCounter + 9;
        branchState = i2 % 128;
        switch (i2 % 2 != 0 ? (char) 14 : (char) 0) {
            case 14:
                this.statTimerTest = j;
                putValue("statTimerTest", Long.valueOf(this.statTimerTest));
                break;
            default:
                this.statTimerTest = j;
                putValue("statTimerTest", Long.valueOf(this.statTimerTest));
                int i3 = 97 / 0;
                break;
        }
    }

    /**
     * Reads the flag from preferences, not from a field, defaulting to false; preferences must be
     * non-null, unlike in loadFromBundle, which checks for null first.
     */
    public final boolean has7DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchState + 111;
        branchCounter = i2 % 128;
        boolean z = this.prefs.getBoolean("7DaysRetentionFireStatSent", false);
        int i3 = branchState + 5;
        branchCounter = i3 % 128;
        return z;
    }

    /**
     * Stores only true, so the flag is one-way: once set, the matching check keeps returning true
     * for that key.
     */
    public final void set7DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 33;
        branchState = i2 % 128;
        putValue("7DaysRetentionFireStatSent", Boolean.TRUE);
        int i3 = branchState + 83;
        branchCounter = i3 % 128;
    }

    /**
     * Reads the same key that set14DaysRetentionFireStatSent writes, straight from preferences,
     * which must already be set.
     */
    public final boolean has14DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 71;
        branchState = i2 % 128;
        boolean z = i2 % 2 == 0 ? this.prefs.getBoolean("14DaysRetentionFireStatSent", true) : this.prefs.getBoolean("14DaysRetentionFireStatSent", false);
        return z;
    }

    /**
     * Marks the 14-day stat as sent by storing true under "14DaysRetentionFireStatSent"; nothing
     * here resets it.
     */
    public final void set14DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchState + 63;
        branchCounter = i2 % 128;
        putValue("14DaysRetentionFireStatSent", Boolean.TRUE);
        int i3 = branchState + 89;
        branchCounter = i3 % 128;
    }

    /**
     * Returns false until set30DaysRetentionFireStatSent has stored the flag, since a missing key
     * falls back to false.
     */
    public final boolean has30DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 31;
        branchState = i2 % 128;
        boolean z = this.prefs.getBoolean("30DaysRetentionFireStatSent", false);
        int i3 = branchState + 9;
        branchCounter = i3 % 128;
        return z;
    }

    /**
     * Stores true under the key that has30DaysRetentionFireStatSent reads, so both must keep the
     * same spelling.
     */
    public final void set30DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 81;
        branchState = i2 % 128;
        putValue("30DaysRetentionFireStatSent", Boolean.TRUE);
        int i3 = branchState + 71;
        branchCounter = i3 % 128;
    }

    /*
     * Keeps a large set of client settings as mutable fields with built-in defaults and exposes them
     * through filterSettings. Given a non-empty Bundle of requested keys and a non-null prefs store,
     * it first passes every field to putValue under a fixed key string, then reads each requested key
     * back from prefs into a new Bundle. The read-back is typed by the caller: the class of each
     * requested value picks which prefs getter is used and which Bundle put method receives the
     * result. When prefs is null, or the request is null or empty, nothing is written and an empty
     * Bundle comes back, so the write-back happens only as a side effect of a lookup.
     */
    /**
     * One instance carries all of this state. filterSettings reads almost every field below, but the
     * only field the shown code changes with effect is fileLogging, which it forces to false.
     */
    private boolean fileLogging = false;
    private String appId = null;
    private long broadcastReferrerTimestamp = 0L;
    private int lastErrors = -1;
    private float proximityThreshold = -1.0F;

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
                putValue("isWicPreview", wicPreview);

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

    /*
     * Holds client settings in memory, each in a field with an initial default, and exposes them
     * through getter and setter pairs. Every setter except setWaitTime first assigns its field and
     * then passes the same value to putValue under a fixed string key. Getters always read the field,
     * never the key. Several fields are named unlike their keys: dirty carries the opt-in-shown flag,
     * locked the SDK-initialized flag and initialized the sync status. So trace a setting by its key
     * string, not by its field name. The three lock objects are final, so any code synchronizing on
     * them uses the same monitor for the life of an instance.
     */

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
    private String tenjinCampaignId = null;
    private boolean tenjinCampaignIdSent = false;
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
    private boolean dirty = false;
    private boolean iveEnabled = false;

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

    /** Loaded from "blockTypeHangup": whether the call blocker hangs up rather than mutes. */
    public final boolean isCrashReportingEnabled() {
        return crashReportingEnabled;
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
    public final boolean isSdkInitialized() {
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
     * Backed by initialized, which defaults to true, so this returns true before setResumeSync is
     * ever called. setResumeSync(false) changes the field and passes false under "resumeSync".
     */
    public final boolean getSyncStatus() {
        return initialized;
    }

    public final void setResumeSync(boolean isSynced) {
        initialized = isSynced;
        putValue(RESUME_SYNC, isSynced);
    }

    /**
     * The id this install shares with other apps that embed the SDK; null until one is set.
     */
    private String deviceId = null;
    /**
     * True until the first device id has been settled, which then clears it.
     */
    private boolean optInResetPending = true;

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        putValue("deviceId", deviceId);
    }

    public final boolean isOptInResetPending() {
        return optInResetPending;
    }

    public final void setOptInResetPending(boolean pending) {
        optInResetPending = pending;
        putValue("optInResetPending", pending);
    }

    /*
     * Holds one client's configuration and usage state as mutable fields with fixed defaults, reached
     * through final getters and setters. Each setter assigns its field first and then hands the same
     * value to putValue under a string key, so the in-memory copy and whatever putValue records are
     * written together and in that order. Every accessor also advances the two static counters
     * callCounter and stepCounter and then tests the parity of the new value to decide whether a
     * guarded statement runs. The counters are static and shared by all instances, so the path one
     * call takes depends on every earlier accessor call in the process, not only on this object.
     */
    private int auxId = 0;
    private String code = "";
    private boolean lastCallWasRecorded = false;
    private boolean optionFlag = false;
    private long lastDeleteDataLogId = 0;

    private NoShowList polluted = null;
    /**
     * Final and created once per instance, so any block that synchronizes on it for a given object
     * uses the same monitor; none of the accessors in this class take it.
     */
    private final Object pollutedLock = new Object();

    private int failCount = 0;
    private boolean featureFlag = false;
    private long refreshGdprPeriod = 3000;
    private boolean interstitialReportSuccess = false;
    private int adFormat = -1;
    private String primaryCallRequiredFields;
    private long interstitialTime = 2000;
    private boolean fullReportCommonSpammers = false;
    private boolean fullReportHiddenNbrs = false;
    private boolean userLatLonInfoIsAllow = false;
    private boolean userCrashReportAllow = true;

    private String cachedValue = null;
    private boolean checkVersionReturned = false;

    private boolean xMode = false;
    private boolean optInAftercallTemporaryBlock = false;
    private long lastSavedAftercallTime = 0;
    private boolean specialPermissionPageShown = true;
    private long anoTime = 0;
    private String neverAskAgainTemp = "";
    private long endTiming = 0;
    private long initTiming = 0;
    private long optinTiming = 0;
    private long webTiming = 0;
    private boolean firstTimeDialogShown = false;
    /**
     * Starts at -1, which getSmsPermissionStatus returns until setSmsPermissionStatus replaces it.
     */
    private int smsPermissionStatus = -1;
    private int optInPage = 0;
    /**
     * Starts true, and markOnAdLeftApplication only ever assigns true, so nothing in this class
     * makes it false.
     */
    private boolean enabled2 = true;
    private String lastSmsMessageSent = "";
    private int cardType = 0;
    private String callCounterData = "";
    private boolean guideListAlreadyCreated = false;
    private long favouriteTimestamp = 0;
    private int favouriteCount = 0;
    private boolean favoriteTimeout = false;
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private String serverConfigForDebug = "";
    /**
     * The static block sets it to an odd value; it and callCounter stay in 0..127 because every
     * update takes % 128 of a non-negative sum of at most 127 + 121.
     */
    private static int stepCounter;

    public final String getNeverAskAgainTemp() {
        int i = 2 % 2;
        // Example: with callCounter at 0, i1 is 63, stepCounter becomes 63 and the odd value skips
        // the guard; with callCounter at 1, i1 is 64 and the guard is taken.
        int i1 = callCounter + 63;
        // Because 128 is even, % 128 keeps the parity of i1, so the stored counter always has the
        // same parity that the following test checks.
        stepCounter = i1 % 128;
        // The field is read before the guard, so the value returned is the one present when the
        // method was entered.
        String str = neverAskAgainTemp;
        if (i1 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return str;
    }

    public final void setNeverAskAgainTemp(String str) {
        int i = 2 % 2;
        int i1 = callCounter + 35;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Assigned as given with no check, so a null str goes into the field and on to putValue
        // unchanged.
        neverAskAgainTemp = str;
        putValue("neverAskAgainTemp", str);
        // This second step reads the stepCounter just written and writes callCounter, so one call
        // moves both counters: from callCounter 0, stepCounter becomes 35 and callCounter becomes
        // (35 + 45) % 128 = 80.
        int i2 = stepCounter + 45;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final long getEndTiming() {
        int i = 2 % 2;
        int i1 = callCounter + 29;
        stepCounter = i1 % 128;
        long j = endTiming;
        if (i1 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return j;
    }

    public final void setEndTiming(long j) {
        int i = 2 % 2;
        int i1 = stepCounter + 121;
        callCounter = i1 % 128;
        // The field and putValue are both updated before either parity test, so the new value is
        // recorded whichever way the guards go.
        endTiming = j;
        putValue("endTiming", Long.valueOf(j));
        // i1 is odd whenever stepCounter is even; for example stepCounter 0 gives 121, so the
        // guard is taken from an even starting counter.
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = stepCounter + 35;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 57 / 0;
        }
    }

    public final long getInitTiming() {
        int i = 2 % 2;
        int i1 = callCounter + 77;
        stepCounter = i1 % 128;
        long j = initTiming;
        if (i1 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        // Both steps read callCounter, which the first step does not change, so stepCounter ends
        // at (callCounter + 9) % 128; from callCounter 0 the values are 77 and 9, both odd, and
        // neither guard is taken.
        int i2 = callCounter + 9;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return j;
    }

    public final void setInitTiming(long j) {
        int i = 2 % 2;
        // The two steps here read stepCounter then callCounter, the reverse order of
        // setNeverAskAgainTemp, so the counters' final values depend on which setter ran.
        int i1 = stepCounter + 27;
        callCounter = i1 % 128;
        initTiming = j;
        putValue("initTiming", Long.valueOf(j));
        if (i1 % 2 != 0) {
            int i2 = 92 / 0;
        }
        int i3 = callCounter + 109;
        stepCounter = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    public final long getOptinTiming() {
        int i = 2 % 2;
        // Adding 1 flips parity, so an odd callCounter (for example 1, giving 2) takes the guard
        // and an even one skips it.
        int i1 = callCounter + 1;
        stepCounter = i1 % 128;
        long j = optinTiming;
        if (i1 % 2 == 0) {
            int i2 = 8 / 0;
        }
        return j;
    }

    public final void setOptinTiming(long j) {
        int i = 2 % 2;
        int i1 = stepCounter + 107;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        optinTiming = j;
        putValue("optinTiming", Long.valueOf(j));
        int i2 = callCounter + 115;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    public final long getWebTiming() {
        int i = 2 % 2;
        int i1 = callCounter + 55;
        stepCounter = i1 % 128;
        long j = webTiming;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return j;
    }

    public final void setWebTiming(long j) {
        int i = 2 % 2;
        int i1 = callCounter + 55;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        webTiming = j;
        putValue("webTiming", Long.valueOf(j));
        int i2 = callCounter + 7;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isFirstTimeDialogShown() {
        int i = 2 % 2;
        int i1 = stepCounter + 11;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        boolean z = firstTimeDialogShown;
        // Reads stepCounter again rather than the callCounter just written, so callCounter ends at
        // (stepCounter + 31) % 128 and the first step's result is lost.
        int i2 = stepCounter + 31;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return z;
    }

    public final void markFirstTimeDialogShown() {
        int i = 2 % 2;
        int i1 = stepCounter + 5;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // Takes no argument and only ever sets true; no method in this class sets the flag back to
        // false.
        firstTimeDialogShown = true;
        putValue("first_time_dialog_shown", Boolean.TRUE);
        int i2 = stepCounter + 49;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final int getSmsPermissionStatus() {
        int i = 2 % 2;
        int i1 = callCounter + 39;
        stepCounter = i1 % 128;
        int i2 = smsPermissionStatus;
        if (i1 % 2 == 0) {
            int i3 = 46 / 0;
        }
        return i2;
    }

    public final void setSmsPermissionStatus(int smsPermissionStatus) {
        int i = 2 % 2;
        int i1 = stepCounter + 47;
        callCounter = i1 % 128;
        // The parameter shadows the field, so the this. qualifier is what makes the assignment
        // reach the field; without it the field would stay at -1.
        this.smsPermissionStatus = smsPermissionStatus;
        putValue("smsPermissionStatus", Integer.valueOf(smsPermissionStatus));
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = callCounter + 79;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final int getOptInPage() {
        int i = 2 % 2;
        int i1 = callCounter + 49;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        int i2 = optInPage;
        int i3 = callCounter + 45;
        stepCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 54 / 0;
        }
        return i2;
    }

    public final void setOptInPage(int num) {
        int i = 2 % 2;
        int i1 = callCounter + 9;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        optInPage = num;
        putValue("optInPage", Integer.valueOf(num));
        int i2 = callCounter + 85;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final String getUserlogo() {
        int i = 2 % 2;
        int i1 = callCounter + 109;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Returns screenConfigName, the same field setUserlogo writes, although putValue records
        // it under the key "userlogo".
        String str = screenConfigName;
        int i2 = callCounter + 113;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
        }
        return str;
    }

    public final void setUserlogo(String str) {
        int i = 2 % 2;
        int i1 = stepCounter + 113;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        screenConfigName = str;
        putValue("userlogo", str);
        int i2 = stepCounter + 85;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void markOnAdLeftApplication() {
        int i = 2 % 2;
        int i1 = callCounter + 11;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Writes enabled2, not the package-private enabled field, and records it under the key
        // "onAdLeftApplication".
        enabled2 = true;
        putValue("onAdLeftApplication", Boolean.TRUE);
        int i2 = stepCounter + 67;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final String getLastSmsMessageSent() {
        int i = 2 % 2;
        int i1 = stepCounter + 5;
        callCounter = i1 % 128;
        // Starts as an empty string, so this returns null only after setLastSmsMessageSent has
        // been given null.
        String str = lastSmsMessageSent;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public final void setLastSmsMessageSent(String str) {
        int i = 2 % 2;
        int i1 = callCounter + 89;
        stepCounter = i1 % 128;
        lastSmsMessageSent = str;
        putValue("lastSmsMessageSent", str);
        if (i1 % 2 == 0) {
            int i2 = 34 / 0;
        }
    }

    public final int getCardType() {
        int i = 2 % 2;
        int i1 = stepCounter + 45;
        callCounter = i1 % 128;
        int i2 = cardType;
        if (i1 % 2 != 0) {
            int i3 = 43 / 0;
        }
        return i2;
    }

    public final void setCardType(int i) {
        int i1 = 2 % 2;
        int i2 = callCounter + 69;
        stepCounter = i2 % 128;
        // The parameter is named i, which is why the unused remainder and the counter step use i1
        // and i2 here.
        cardType = i;
        putValue("cardType", Integer.valueOf(i));
        if (i2 % 2 == 0) {
            int i3 = 6 / 0;
        }
    }

    public final void setCallCounterData(String str) {
        int i = 2 % 2;
        int i1 = stepCounter + 45;
        callCounter = i1 % 128;
        // Write-only in this class, with no getter, and unrelated to the static callCounter
        // despite the similar name.
        callCounterData = str;
        putValue("callCounterData", str);
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = callCounter + 25;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    public final boolean isGuideListAlreadyCreated() {
        int i = 2 % 2;
        int i1 = callCounter + 19;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        boolean z = guideListAlreadyCreated;
        int i2 = stepCounter + 79;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        return z;
    }

    public final void setGuideListAlreadyCreated() {
        int i = 2 % 2;
        int i1 = stepCounter + 17;
        callCounter = i1 % 128;
        // The field value depends on parity: from stepCounter 0, i1 is 17 and the field is set
        // false; from stepCounter 1, i1 is 18 and it is set true. putValue receives Boolean.TRUE
        // in both cases.
        if (i1 % 2 != 0) {
            guideListAlreadyCreated = false;
        } else {
            guideListAlreadyCreated = true;
        }
        putValue("guideListAlreadyCreated", Boolean.TRUE);
    }

    public final long getFavouriteTimestamp() {
        int i = 2 % 2;
        int i1 = callCounter + 53;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        long j = favouriteTimestamp;
        int i2 = stepCounter + 107;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return j;
    }

    public final void setFavouriteTimestamp(long j) {
        int i = 2 % 2;
        int i1 = callCounter + 41;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Stored as given; no check ties it to the current time or to favouriteCount.
        favouriteTimestamp = j;
        putValue("favouriteTimestamp", Long.valueOf(j));
        int i2 = stepCounter + 63;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final int getFavouriteCount() {
        int i = 2 % 2;
        int i1 = stepCounter + 29;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        int i2 = favouriteCount;
        int i3 = stepCounter + 67;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return i2;
    }

    public final void setFavouriteCount(int i) {
        int i1 = 2 % 2;
        int i2 = stepCounter + 113;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        // Stored as given with no range check, so zero or negative counts pass straight to the
        // field and to putValue.
        favouriteCount = i;
        putValue("favouriteCount", Integer.valueOf(i));
        int i3 = stepCounter + 81;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public final boolean isFavoriteTimeout() {
        int i = 2 % 2;
        int i1 = stepCounter + 13;
        callCounter = i1 % 128;
        boolean z = favoriteTimeout;
        if (i1 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return z;
    }

    public final void setFavoriteTimeout(boolean z) {
        int i = 2 % 2;
        int i1 = callCounter + 79;
        stepCounter = i1 % 128;
        // Stored before the guard, so the flag and its putValue copy are both set even when the
        // guard is taken.
        favoriteTimeout = z;
        putValue("favoriteTimeout", Boolean.valueOf(z));
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isInterstitialInApp() {
        int i = 2 % 2;
        int i1 = callCounter + 67;
        stepCounter = i1 % 128;
        boolean z = interstitialInApp;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return z;
    }

    public final void setInterstitialInApp(boolean z) {
        int i = 2 % 2;
        int i1 = stepCounter + 83;
        callCounter = i1 % 128;
        // The field starts true, so isInterstitialInApp returns true until this is called with
        // false.
        interstitialInApp = z;
        putValue("interstitialInApp", Boolean.valueOf(z));
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setFanNumber(int i) {
        int i1 = 2 % 2;
        int i2 = stepCounter + 79;
        callCounter = i2 % 128;
        // Both the field and putValue receive the value before the parity test on i2.
        fanNumber = i;
        putValue("fanNumber", Integer.valueOf(i));
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final int getFanNumber() {
        int i = 2 % 2;
        int i1 = stepCounter + 35;
        callCounter = i1 % 128;
        int i2 = fanNumber;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = stepCounter + 31;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return i2;
    }

    public final boolean isAppVersionSent() {
        int i = 2 % 2;
        int i1 = stepCounter + 95;
        callCounter = i1 % 128;
        // Read before the guard, so the returned value is the flag as it stood on entry.
        boolean z = appVersionSent;
        if (i1 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return z;
    }

    public final void markAppVersionSent() {
        int i = 2 % 2;
        int i1 = stepCounter + 101;
        callCounter = i1 % 128;
        // From stepCounter 0, i1 is 101 (odd) and the field becomes false; from stepCounter 1, i1
        // is 102 and it becomes true. putValue always receives Boolean.TRUE.
        if (i1 % 2 == 0) {
            appVersionSent = true;
        } else {
            appVersionSent = false;
        }
        putValue("appVersionSent", Boolean.TRUE);
    }

    public final void setServerConfigForDebug(String str) {
        int i = 2 % 2;
        int i1 = stepCounter + 113;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // Write-only in this class, with no getter; the value reaches only the field and putValue.
        serverConfigForDebug = str;
        putValue("serverConfigForDebug", str);
        // Repeats the +113 step from the unchanged stepCounter, so callCounter ends with the same
        // value the first step gave it.
        int i2 = stepCounter + 113;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    /*
     * Rebuilds strings at run time from static numeric tables: initStringTable fills stringTable,
     * which decodeString walks forward, while decodeTableString walks byteTable or shortTable
     * backwards from an index built from tableOffset and lengthOffset. Each output unit is the
     * previous one plus the next table entry, so one wrong entry shifts every later character. The
     * decoders share the static fields with no locking, and the flowSeed and flowState counters are
     * rewritten on nearly every call, steering only parity-based branches. stringTable must be filled
     * before decodeString reads it.
     */
    /**
     * Holds encoded string tables and the routines that decode them.
     */
    private static int stringKey;
    private static int tableOffset;
    private static int lengthOffset;
    private static int charOffset;
    /**
     * Starts at 0 and, like flowState, is only ever assigned a value modulo 128; the branches that
     * read these counters test only their parity.
     */
    private static int flowSeed = 0;

    // Decodes a string from stringTable; each output byte is the previous one plus the next table entry minus 8.
    private static String decodeString(byte start, short lengthSeed, short valueSeed) {
        int index = start;
        int unused = 2 % 2;
        int pos = 0;
        byte[] source = stringTable;
        // First output byte; for example valueSeed 1 gives 103 - 6 = 97.
        int value = 103 - 6 * valueSeed;
        index += 4;
        int last;
        // Output length: lengthSeed 0 gives 23 bytes and lengthSeed 1 gives 14, after which last
        // holds the final index.
        byte[] out = new byte[last = 23 - 9 * lengthSeed];
        last--;
        int previous = 0;
        int delta = 0;
        int ready;
        if (source == null) {
            int state = flowSeed + 65;
            flowState = state % 128;
            switch (state % 2 == 0 ? 35 : 74) {
                case 35:
                    try {
                        previous = value;
                        delta = index;
                        ((ClientConfig) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                    ready = 0;
                    break;
                default:
                    previous = value;
                    delta = index;
                    ready = 0;
                    break;
            }
        } else {
            ready = 1;
        }
        while (true) {
            if (ready != 0) {
                // Incrementing before the read means the first entry used is source[start + 5].
                index++;
                out[pos] = (byte) value;
                if (pos == last) {
                    // The String(byte[], int) constructor uses 0 as the high byte, so each byte
                    // becomes one char in the range 0 to 255.
                    return new String(out, 0);
                }
                previous = value;
                delta = source[index];
                pos++;
                int state = flowSeed + 73;
                flowState = state % 128;
                // Both cases only clear ready, so the parity of the counter never changes the
                // output.
                switch (state % 2 == 0 ? 0 : 1) {
                    case 1:
                        {
                            int pad = 2 % 2;
                            ready = 0;
                            continue;
                        }
                    default:
                        {
                            int pad = 2 - 2;
                            ready = 0;
                            continue;
                        }
                }
            }
            // Worked step: previous 97 and entry 10 give 97 + 10 - 8 = 99 as the next byte.
            value = previous + delta - 8;
            ready = 1;
        }
    }

    /**
     * Must run before decodeString; the byte table is identical in both branches and only
     * stringKey follows the parity of flowSeed + 69, so with flowSeed still 0 the sum 69 is odd
     * and stringKey becomes 25.
     */
    private static void initStringTable() {
        int unused = 2 % 2;
        int state = flowSeed + 69;
        flowState = state % 128;
        switch (state % 2 == 0 ? 1 : 0) {
            case 0:
                stringTable = new byte[]{87, 74, 96, -47, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7,
                        14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
                stringKey = 25;
                break;
            default:
                stringTable = new byte[]{87, 74, 96, -47, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7,
                        14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
                stringKey = 74;
                break;
        }
        int state2 = flowSeed + 9;
        flowState = state2 % 128;
        if (state2 % 2 == 0) {}
    }

    // Decodes a string from byteTable or, when that is absent, from shortTable, reading entries backwards.
    private static String decodeTableString() {
        int unused = 2 % 2;
        StringBuilder builder = new StringBuilder();
        int length;
        int emptyFlag;
        // A computed length of -1 (lengthOffset 17) sets emptyFlag and makes the real length come
        // from the entry at 190377030 + tableOffset plus lengthOffset; any other value is used
        // directly.
        switch ((emptyFlag = (length = -18 + lengthOffset) == -1 ? 1 : 0) != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                if (byteTable != null) {
                    int state = flowSeed + 91;
                    flowState = state % 128;
                    if (state % 2 == 0) {}
                    length = (byte) (byteTable[190377030 + tableOffset] + lengthOffset);
                    int pad1 = 2 % 2;
                    break;
                }
                length = (short) (shortTable[190377030 + tableOffset] + lengthOffset);
                break;
        }
        // A length of zero or less skips decoding and returns an empty string.
        if (length > 0) {
            int state = flowState + 125;
            flowSeed = state % 128;
            int start;
            int adjust;
            if (state % 2 != 0) {
                start = (190377030 * length >>> 4) * tableOffset;
                if (emptyFlag == 0) {
                    adjust = 0;
                } else {
                    adjust = 1;
                    int pad2 = 2 % 2;
                }
            } else {
                // Example: a length of 5 read from the table gives start 190377033 + tableOffset;
                // adding adjust 1 yields 190377034 + tableOffset, and the four deltas are read
                // from there down to 190377031 + tableOffset, just above the length entry.
                start = 190377030 + length - 2 + tableOffset;
                switch (emptyFlag != 0 ? 32 : 8) {
                    case 8:
                        adjust = 0;
                        break;
                    default:
                        {
                            adjust = 1;
                            int pad2 = 2 % 2;
                            break;
                        }
                }
            }
            int pos = start + adjust;
            // The first char comes from charOffset alone, truncated to 16 bits by the cast.
            char ch = (char) (-1256453939 + charOffset);
            builder.append(ch);
            int count = 1;
            int state2 = flowSeed + 103;
            flowState = state2 % 128;
            if (state2 % 2 == 0) {}
            int pad3 = 2 % 2;
            while (true) {
                switch (count < length ? 0 : 1) {
                    case 1:
                        break;
                    default:
                        {
                            // byteTable takes priority whenever it is set; each later char adds
                            // the entry to the previous char, wrapping at 16 bits, while pos moves
                            // down by one.
                            switch (byteTable != null ? 0 : 1) {
                                case 1:
                                    ch += (short) (shortTable[pos--] + 0) ^ 0;
                                    break;
                                default:
                                    ch += (byte) (byteTable[pos--] + 0) ^ 0;
                                    break;
                            }
                            builder.append(ch);
                            count++;
                            int pad4 = 2 % 2;
                            continue;
                        }
                }
                break;
            }
        }
        return builder.toString();
    }

    /**
     * The password of the preferences store. Its text stays hidden: the byte table is handed back
     * in its encoded form, never decoded, which still gives the same key on every run.
     */
    private static String buildString() {
        return java.util.Arrays.toString(byteTable);
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode directly through super, returning the identity-based hash.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * Whether the caller window shows a business icon in place of a business caller's initials;
     * off until a config turns it on.
     */
    private boolean businessIconEnabled = false;

    public final boolean isBusinessIconEnabled() {
        return businessIconEnabled;
    }
}
