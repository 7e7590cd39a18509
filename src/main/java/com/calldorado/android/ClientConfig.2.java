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
package com.calldorado.android;

import android.content.Context;
import android.graphics.Color;

import app.callerid.FollowUpList;
import app.callerid.SafePreferences;
import com.calldorado.android.ui.CardList.CardScreenList;
import com.securepreferences.SecurePreferences;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig
{

	/**
	 * Tag passed to Logger2.logDebug for the constructor's debug lines: previous version, GUID,
	 * app name and the stored JSON strings.
	 */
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
	 * These four view flags have initializers that match the constructor's fallbacks, so they read
	 * the same whether or not a store was opened.
	 */
	boolean enabled = true;
	boolean showHeaderView = true;
	boolean showActionBar = false;
	boolean showNoResult = false;

	private int cstId = 0;
	private int sclId = 0;

	private int errorCount = 0;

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

	private boolean statsEnabled = true;

	private String statsUrl = "https://stats.vendor.example/r/Report.ashx";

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
	private String guid = "0";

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

	/**
	 * Null when the object is built without a Context. In that case prefs, debugHelper,
	 * followUpLists and cardLists are never assigned and stay null too.
	 */
	private Context context = null;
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
	private int searchCount;

	private String externalPermissions;

	private String packageName;

	private boolean bypassActionRec = false;

	private int willWaitForSms = 0;

	private boolean staging = false;
	private boolean demoMode = false;
	private boolean killStaging = false;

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

	private String countryCode = null;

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
				migratePreferences();
			}
			// Move the old screen settings into the encrypted store once
			if (!prefs.getBoolean("hasMigratedScreenConf", false)) 
			{
				migrateScreenConfig();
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

			this.isWicPreview = prefs.getBoolean("isWicPreview", false);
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
			this.cfgCtx = prefs.getInt("cfgCTx", cfgCtx);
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
			this.serverAddressesPointer = prefs.getInt("serverAdressePointer", serverAddressesPointer);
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
			this.hasShare = prefs.getBoolean("hasShare", true);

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
			this.permissionCheckRunning = prefs.getBoolean("isPermissionCheckRunning", permissionCheckRunning);
			this.handlerTime = prefs.getLong("handler", handlerTime);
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

		}
	}
}
