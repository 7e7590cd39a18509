/*
 * Declares one class that holds per-client configuration and runtime state as fields with starting
 * defaults: app identity, timeouts, retry settings, call and search counters, permissions, ads,
 * caching, overlays, reporting and purchase flags. Several dedicated lock objects sit beside these
 * groups of fields. When the class loads, static fields are filled in textual order: callCounter
 * is set first, then the static block seeds its keys and byte table, calls initStaticTables, sets
 * logTag, and derives callIndex from callCounter. Whether the static block ends normally depends
 * on the parity of that derived value.
 */
package com.calldorado.android;

import android.content.Context;

import app.callerid.FollowUpList;
import app.callerid.SafePreferences;

import com.calldorado.data.AddressResponse;
import com.calldorado.data.ClientRecordStore;
import com.calldorado.data.CrmWizard;
import com.calldorado.data.NoShowList;
import com.calldorado.data.PackageFilter;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import java.util.Date;

public class ClientConfig {
    /**
     * Static final with no initializer, so the static block is its only assignment; it is set
     * after initStaticTables runs, so any read during that call sees null.
     */
    private static final String logTag;
    /**
     * appName and profileName start as empty strings rather than null, unlike pendingNumber and
     * lastSearchNumber, which start as null.
     */
    private String appName = "";
    private int appVersionCode = 0;
    private String profileName = "";
    private int requestTimeout = 1000;
    private boolean featureEnabled = true;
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
    private boolean optInAccepted;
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
    private String brandName = "calldorado";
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
    private String cacheKey;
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
    /**
     * Final with no initializer, so every constructor must assign it exactly once, or the class
     * will not compile.
     */
    private final String packageName;
    private long lastSyncTime;
    private int syncVersion;
    private String syncToken;
    private boolean syncEnabled;
    private int syncFailures;
    /**
     * These statics without initializers hold 0 or null until the static block or initStaticTables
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
        // This value of 1 is visible only while initStaticTables runs; the assignment after it
        // replaces it.
        callIndex = 1;
        byteTableKey = 39;
        stringSeed = 1256454041;
        byteTable = new byte[]{-46, 11, -3, 21, -13, -6, 21, 29, 6, 0, -32, 14, 17, -52, 2, -14, 50, -46, 6, 3, 0};
        shortTableSeed = -190377030;
        // Runs after byteTableKey, stringSeed, byteTable and shortTableSeed are assigned, so any
        // of them it reads already hold these values rather than their defaults; encodedBytes,
        // encodedKey and shortTable are not set before this call.
        initStaticTables();
        logTag = ClientConfig.class.getSimpleName();
        // With callCounter at 0 this gives i = 83, and callIndex becomes 83 % 128 = 83.
        int i = callCounter + 83;
        callIndex = i % 128;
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
}
