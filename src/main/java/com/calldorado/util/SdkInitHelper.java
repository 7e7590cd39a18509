/*
 * Runs the SDK startup sequence and builds the request payload sent to the server. initSdk wipes
 * two ad-network preference files, reconciles the opt-in and EEA consent flags in the shared
 * ClientConfig, migrates preference files once for matching packages, then either schedules a job,
 * starts PacemakerBroadcaster or calls upgradeSdk, depending on API level. upgradeSdk and
 * handleBroadcast both reach startCommunicationService, which wraps createRequestBundle's "config"
 * bundle in an intent for CalldoradoCommunicationService. All state is shared through the
 * CalldoradoApplication singleton's ClientConfig. initSdk writes the previous-version value last,
 * because every version check before that must still see the value from the last run.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.TargetingManager;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.SkuInfo;
import com.calldorado.data.PackageFilter;
import com.calldorado.data.ClientState;
import com.calldorado.data.NameListResponse;
import com.calldorado.data.AddressResponse;
import com.calldorado.data.Setting;
import com.calldorado.data.TargetingEntry;
import com.calldorado.data.CalldoradoXml;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.DynamicOptIn;
import com.calldorado.permissions.OptInActivity;

import app.callerid.PacemakerBroadcaster;
import app.callerid.SettingStore;
import app.callerid.SettingsSync;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * All members are static; the only class-level state is the byte table and key set by the static
 * initializer.
 */
public class SdkInitHelper {

    /**
     * Used as the log tag and as the source label passed to SettingsSync.triggerSend.
     */
    public static final String TAG = SdkInitHelper.class.getSimpleName();

    /**
     * from is a caller label: it is the log tag throughout and is forwarded as the "from" extra of
     * the INITSDK broadcast and to PacemakerBroadcaster.
     */
    public static void initSdk(Context context, String from) {
        // clear cached Facebook Audience Network preferences
        SharedPreferences fbAdPref = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
        // The stored hash is logged only when present; commit() then writes the emptied file
        // synchronously, so it is already cleared on disk before the steps below run.
        if(fbAdPref != null){
            if(fbAdPref.contains("deviceIdHash")) {
                Logger2.logDebug(TAG, "FB deviceIdHash: " + fbAdPref.getString("deviceIdHash", "Non existent"));
            }
            fbAdPref.edit().clear().commit();
        }
        // Same pattern for the feature config file: three known keys are logged, but clear()
        // removes every key in the file, not only those three.
        final SharedPreferences fbAdFeatureConfig = context.getSharedPreferences("com.facebook.ads.FEATURE_CONFIG", Context.MODE_PRIVATE);
        if(fbAdFeatureConfig != null){
            if(fbAdFeatureConfig.contains("adnw_enable_exoplayer")) {
                Logger2.logDebug(TAG, "FB adnw_enable_exoplayer=" +
                        fbAdFeatureConfig.getString("adnw_enable_exoplayer", "Non existent"));
            }
            if(fbAdFeatureConfig.contains("ios_load_app_store_in_background_enabled")) {
                Logger2.logDebug(TAG, "FB ios_load_app_store_in_background_enabled=" +
                        fbAdFeatureConfig.getString("ios_load_app_store_in_background_enabled", "Non existent"));
            }
            if(fbAdFeatureConfig.contains("adnw_android_video_caching_enabled")) {
                Logger2.logDebug(TAG, "FB adnw_android_video_caching_enabled=" +
                        fbAdFeatureConfig.getString("adnw_android_video_caching_enabled", "Non existent"));
            }
            fbAdFeatureConfig.edit().clear().commit();
        }

        CalldoradoApplication cda = CalldoradoApplication.getInstance(context.getApplicationContext());

        ClientConfig conf = cda.getClientConfig();

        // Dots are stripped and the remaining digits are read as one int, e.g. a version name
        // 5.1.13 becomes 5113; this number is compared below and stored as the previous version at
        // the end.
        int currentCalldoradoVersion = Integer.parseInt(CalldoradoApplication.getVersionName().replaceAll("\\.", ""));
        Logger2.logDebug(from, "currentCalldoradoVersion " + currentCalldoradoVersion);
        Logger2.logDebug(from, "conf.getPreviousVersion() " + conf.getPreviousVersion());
        Logger2.logDebug(from, "conf.isNewXMLLoaded() " + conf.isNewXmlLoaded());

        // When the config server handshake flag is already set, records that start was called.
        if (conf.isCfgSrvHandshakeEX()) {
            conf.setCalldoradoStartCalled();
        }

        // done only once: mark the XML as loaded and reset the stored XML id to "0"
        try {
            // The loaded flag is set before the XML work, so later calls skip this block even if a
            // step below throws.
            if (!conf.isNewXmlLoaded()) {
                conf.markNewXmlLoaded();
                XMLAttributes xmlAttributes = XMLAttributes.getInstance(context);
                CalldoradoXml xmlConfig = xmlAttributes.loadConfig();
                if (xmlConfig != null) {
                    Logger2.logDebug(from, "xml != null");
                    // With a stored config, its id is set to "0" on the loaded object and the
                    // stored config is cleared; with none stored, a new config with id "0" is
                    // stored instead.
                    xmlConfig.setXlId("0");
                    xmlAttributes.clearConfig();
                } else {
                    Logger2.logDebug(from, "xml == null");
                    xmlAttributes.setConfig(new CalldoradoXml("0", ""));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        boolean optinHasBeenShown = conf.isOptInHasBeenShown();
        Logger2.logDebug(from, "optinHasBeenShown=" + optinHasBeenShown);
        // Opt-in already shown: a missing cfgIsOptInAccepted key counts as a refusal and switches
        // every setting off; an explicit acceptance clears the opt-out flag; an explicit refusal
        // reapplies the all-off settings.
        if(optinHasBeenShown) {
            if(!conf.getSecurePreferences().contains("cfgIsOptInAccepted")){
                conf.setOptInAccepted(false);
                applyOptInSetting(context, false);
            } else {
                if (conf.isOptInAccepted()) {
                    conf.setUserOptOut(false);
                } else if (conf.isOptInAccepted() == false) {
                    applyOptInSetting(context, false);
                }
            }
        } else {
            // Opt-in never shown and no bypassActionRec key stored: the user is marked as shown,
            // accepted and not opted out with no prompt in this method; upgradeSdk calls
            // setBypassActionRec(true) when READ_PHONE_STATE is not granted.
            if(!conf.getSecurePreferences().contains("bypassActionRec")){
                conf.setOptInHasBeenShown(true);
                cda.getClientConfig().setOptInAccepted(true);
                cda.getClientConfig().setUserOptOut(false);
                Logger2.logDebug(from, "cia non-eea preferences or apps with old cdo");
            }
        }

        Logger2.logDebug(from, "isCountryInEEA " + DeviceUtils.isCountryInEea(context));
        Logger2.logDebug(from, "isEEAModeEnabled " + CalldoradoApplication.getInstance(context).isEeaMode());
        Logger2.logDebug(from, "isEEATermsAccepted " + conf.isEeaTermsAccepted());

        // EEA mode without accepted terms overrides the block above: shown and accepted are reset,
        // the user is opted out and the accepted conditions are emptied, undoing any automatic
        // acceptance made earlier in this call.
        if (cda.isEeaMode() && !conf.isEeaTermsAccepted()) {
            // consent is required but the EEA terms were not accepted
            conf.setOptInHasBeenShown(false);
            cda.getClientConfig().setOptInAccepted(false);
            cda.getClientConfig().setUserOptOut(true);
            cda.getClientConfig().setAcceptedConditions("");

            // re-enable all settings for these previous versions
            if(conf.getPreviousVersion() >= 4401433 &&
                conf.getPreviousVersion() != 5001371 &&
                    conf.getPreviousVersion() != 5011379) {
                applyOptInSetting(context, true);
            }
        }

        // Package of the context's runtime class, e.g. a class in com.ciamedia.app gives
        // com.ciamedia.app; contains() matches ciamedia anywhere in that name.
        String applicationPackage = context.getClass().getPackage().getName();

        // Runs at most once: markSharedMoved is set before the copy, and isSharedMoved gates the
        // block. The 2000 threshold is compared with the dot-stripped version number.
        if (currentCalldoradoVersion >= 2000 && !conf.isSharedMoved() && applicationPackage.contains("ciamedia")) {
            // copy the calldorado preference files to their ciamedia names
            conf.markSharedMoved();
            migratePreferences(context);
            cda.onOptInComplete(context);
        }

        // Both flags are set on every call, whichever branches ran above.
        conf.markNotNewUser();
        conf.setResumeSync(true);

        // Three paths: device and app target both Oreo or later, so a job is scheduled with
        // argument 2; Oreo device with an app targeting lower starts PacemakerBroadcaster; a
        // pre-Oreo device calls upgradeSdk directly, which starts the communication service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                DeviceUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.O) {
            CalldoradoJobSchedulerService.scheduleJob(context, 2);
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                new PacemakerBroadcaster(context, from, null);
            } else {
                upgradeSdk(context);
            }
        }

        // compares the first three digits of the previous version with 420
        boolean isLesserVersion = false;

        String lesserVersionNumber = String.valueOf(conf.getPreviousVersion());
        // Compares the first three decimal digits of the previous version with 4, 2 and 0 in turn.
        // The result is true when that prefix is below 420 or equal to it: 4191234 gives 4 equal,
        // 1 < 2, so true; 4201234 gives true; 4401433 gives 4 > 2, so false; 5001371 gives 5 > 4,
        // so false. Fewer than three digits, e.g. 0 on a fresh install, is always true.
        if (lesserVersionNumber.length() >= 3) {
            int fstVersionPart = Integer.parseInt(Integer.toString(conf.getPreviousVersion()).substring(0, 1));
            int sndVersionPart = Integer.parseInt(Integer.toString(420).substring(0, 1));

            int fstVersionPartClass = Integer.parseInt(Integer.toString(conf.getPreviousVersion()).substring(1, 2));
            int sndVersionPartClass = Integer.parseInt(Integer.toString(420).substring(1, 2));

            int fstVersionPartMethod = Integer.parseInt(Integer.toString(conf.getPreviousVersion()).substring(2, 3));
            int sndVersionPartMethod = Integer.parseInt(Integer.toString(420).substring(2, 3));

            if (fstVersionPart >= sndVersionPart) {
                if (fstVersionPart == sndVersionPart) {
                    if (fstVersionPartClass >= sndVersionPartClass) {
                        if (fstVersionPartClass == sndVersionPartClass) {
                            if (fstVersionPartMethod >= sndVersionPartMethod) {
                                if (fstVersionPartMethod == sndVersionPartMethod) {
                                    isLesserVersion = true;
                                }
                            } else {
                                isLesserVersion = true;
                            }
                        }
                    } else {
                        isLesserVersion = true;
                    }
                }
            } else {
                isLesserVersion = true;
            }
        } else {
            isLesserVersion = true;
        }
        Logger2.logDebug(from, "Version is lesser = " + isLesserVersion);

        // Also fires when the version is unchanged since the last run, so every later call with
        // the same SDK version broadcasts again. The banner id is emptied before the broadcast.
        if (isLesserVersion || conf.getPreviousVersion() == currentCalldoradoVersion) {
            conf.setReviewDialog(false);
            Logger2.logDebug(from, "Requesting new ad list");
            cda.getBannerStore().setBpid("");
            Intent requestAdsIntent = new Intent();
            requestAdsIntent.setAction("com.calldorado.android.intent.INITSDK");
            requestAdsIntent.putExtra("from", from);
            String applicationId = resolvePackageName(context);

            // setPackage limits delivery of the INITSDK broadcast to receivers in the resolved
            // package.
            requestAdsIntent.setPackage(applicationId);
            context.sendBroadcast(requestAdsIntent);
        }

        // Stored last so that every check above compares against the last run's value.
        conf.setPreviousVersion(currentCalldoradoVersion);
    }

    /**
     * Copies six preference files from their source names to their target names; the source files
     * are left in place, and target keys are only overwritten where a copied key matches.
     */
    private static void migratePreferences(Context context) {
        ArrayList<PrefsKeyPair> keyPairList = new ArrayList<>();
        keyPairList.add(new PrefsKeyPair("calldorado.screenPrio", "ciamedia.screenPrio"));
        keyPairList.add(new PrefsKeyPair("calldorado", "ciamedia"));
        keyPairList.add(new PrefsKeyPair("com.calldorado.stats.receiver.shared_preferences", "com.ciamedia.stats.receiver.shared_preferences"));
        keyPairList.add(new PrefsKeyPair("calldorado.adContainer", "ciamedia.adContainer"));
        keyPairList.add(new PrefsKeyPair("calldorado.targeting", "ciamedia.targeting"));
        keyPairList.add(new PrefsKeyPair("calldorado.xml", "ciamedia.xml"));

        for (PrefsKeyPair prefsKeyPair : keyPairList) {
            copyPreferences(context, prefsKeyPair);
        }
    }

    /**
     * Only Boolean, Float, Integer, Long and String values are copied; any other type, such as a
     * string set, is skipped but still logged. An empty source still commits, writing nothing, and
     * the single commit writes the target synchronously.
     */
    private static void copyPreferences(Context ctx, PrefsKeyPair keyPair) {

        SharedPreferences oldPrefs = ctx.getSharedPreferences(keyPair.sourceName, Context.MODE_PRIVATE);
        SharedPreferences newPrefs = ctx.getSharedPreferences(keyPair.targetName, Context.MODE_PRIVATE);
        final Map<String, ?> prefsAsMap = oldPrefs.getAll();

        final Set<? extends Map.Entry<String, ?>> entries = prefsAsMap.entrySet();
        final SharedPreferences.Editor edit = newPrefs.edit();
        for (final Map.Entry<String, ?> entry : entries) {
            if (entry.getValue().getClass().equals(Boolean.class)) {
                edit.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue().getClass().equals(Float.class)) {
                edit.putFloat(entry.getKey(), (Float) entry.getValue());
            } else if (entry.getValue().getClass().equals(Integer.class)) {
                edit.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue().getClass().equals(Long.class)) {
                edit.putLong(entry.getKey(), (Long) entry.getValue());
            } else if (entry.getValue().getClass().equals(String.class)) {
                edit.putString(entry.getKey(), (String) entry.getValue());
            }
            Logger2.logDebug("map values", entry.getKey() + ": " + entry.getValue().toString());
        }
        edit.commit();
    }

    /**
     * Pair of preference file names: copyPreferences reads sourceName and writes into targetName.
     */
    private static final class PrefsKeyPair {
        public String sourceName;
        public String targetName;

        public PrefsKeyPair(final String sourceName, final String targetName) {
            super();
            this.targetName = targetName;
            this.sourceName = sourceName;
        }
    }

    /**
     * Applies the same OptIn/OptOut setting for all settings
     */
    public static void applyOptInSetting(Context context, boolean isEnable) {

        ClientConfig conf = CalldoradoApplication.getInstance(context).getClientConfig();

        // All eleven Setting flags take the same value.
        Setting settings = new Setting(
                isEnable,
                isEnable,
                isEnable,
                isEnable,
                isEnable,
                isEnable,
                isEnable,
                isEnable,
                isEnable,
                isEnable,
                isEnable);

        conf.setSettings(settings);
        // Bumped on every change; a cstId that differs from getLoadCount() is one condition for
        // createRequestBundle to attach the setting JSON.
        conf.setCstId(conf.getCstId() + 1);

        // Switching off also clears the application cache.
        if (!isEnable) {
            CalldoradoApplication.getInstance(context).clearCache(context);
        }

        // Immediate sync runs only when the context is an opt-in activity; other contexts only
        // store the settings. An open SettingsActivity held by CalldoradoPermissionHandler is
        // refreshed to show the new values.
        if (context instanceof OptInActivity || context instanceof DynamicOptIn) {
            SettingsSync settingsSync = new SettingsSync();
            settingsSync.triggerSend(context, TAG);
            Logger2.logDebug(TAG, "TRIGGER FROM OPTIN ACTIVITY");

            if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
                ((SettingsActivity) CalldoradoPermissionHandler.getActivityContext()).refreshSettings();
            }

        }
    }

    /**
     * Builds the key/value payload for a server command, stored under "command". Reads
     * ClientConfig, targeting, the setting store, the DAO and XML attributes, and changes
     * ClientConfig as a side effect: the address pointer, nextRseq and the app-version-sent flag.
     */
    public static Bundle createRequestBundle(Context context, String command) {
        Bundle requestData = new Bundle();

        CalldoradoApplication cda = CalldoradoApplication.getInstance(context.getApplicationContext());

        // server address from the stored config
        int addressPointer = cda.getClientConfig().getServerAddressesPointer();
        AddressResponse serverAddress = cda.getClientConfig().getServerAddress();
        List<String> addresses = null;
        if (serverAddress != null) {
            addresses = serverAddress.getAddresses();
        }

        // rotate to the next server address
        String address;
        // The pointer is advanced before use: with three addresses, a stored 0 sends index 1, and
        // a stored 2 becomes 3 and wraps to 0. With no address list, no host key is added and the
        // pointer is left unchanged.
        if (addresses != null) {
            addressPointer += 1;
            if (addressPointer >= addresses.size()) {
                addressPointer = 0;
            }
            address = addresses.get(addressPointer);
            cda.getClientConfig().setServerAddressesPointer(addressPointer);
            requestData.putString("host", address);
        }

        CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context.getApplicationContext());
        String clid = calldoradoApplication.getClientConfig().getGuid();

        // A guid of "0" is handled as unregistered: the cfg value is sent as clid instead, and
        // package, market, SDK version name, API key, account id, app name and SDK int are added
        // only in this case.
        if (clid.equals("0")) {
            clid = calldoradoApplication.getClientConfig().getCfgValue();
            Logger2.logDebug(TAG, "createBundle CLID (guid) = " + clid);

            requestData.putString("package", resolvePackageName(context));

            requestData.putString("am", CalldoradoApplication.getAppMarket());
            requestData.putString("av", CalldoradoApplication.getVersionName());
            requestData.putString("diid", ClientConfig.getApiKey());
            requestData.putString("acid", calldoradoApplication.getClientConfig().getAccountId());
            requestData.putString("name", XMLAttributes.getInstance(context.getApplicationContext()).getAppName());
            requestData.putInt("asdk", CalldoradoApplication.getSdkVersion());
        }
        requestData.putString("clid", clid);
        requestData.putString("bnid", CalldoradoApplication.getBundleId());

        // A missing value falls back to "0", the same default used below for said, suid, taid and
        // spid.
        if (calldoradoApplication.getClientConfig().getPackageInfo() != null) {
            requestData.putString("pkid", calldoradoApplication.getClientConfig().getPackageInfo().getPkid());
        } else {
            requestData.putString("pkid", "0");
        }
        // Fixed list of ad library coordinates with versions, sent as one comma-separated string
        // and not read from the build.
        String sdksString = "com.google.android.gms:play-services-ads:15.0.0," +
                "com.facebook.android:audience-network-sdk:4.99.3," +
                "com.mopub:mopub-sdk-banner:4.15.0," +
                "com.smaato:soma:6.1.1," +
                "com.flurry.android:ads:8.2.0";
        requestData.putString("sdks", sdksString);
        requestData.putString("apid", calldoradoApplication.getClientConfig().getApid());
        // nextRseq is called once for each bundle built.
        requestData.putString("rseq", calldoradoApplication.getClientConfig().nextRseq());
        requestData.putString("adid", calldoradoApplication.getAdId(context.getApplicationContext()));

        Logger2.logDebug(TAG, "sending to server adid or cdoid " + calldoradoApplication.getClientConfig().getAdid());

        requestData.putString("advid", calldoradoApplication.getAdvertisingId());
        requestData.putString("bpid", calldoradoApplication.getBannerStore().getBpid());

        requestData.putBoolean("addt", calldoradoApplication.getClientConfig().getBannerTesting());

        AddressResponse serverAddressSaid = calldoradoApplication.getClientConfig().getServerAddress();
        requestData.putString("said", serverAddressSaid != null ? serverAddressSaid.getSaid() : "0");

        // premium is the inverse of isShowAds.
        requestData.putBoolean("premium", !calldoradoApplication.getClientConfig().isShowAds());

        SkuInfo xmlSuid = calldoradoApplication.getClientConfig().getBillingInfo();
        requestData.putString("suid", xmlSuid != null ? xmlSuid.getSuid() : "0");
        requestData.putString("fuid", calldoradoApplication.getClientConfig().getFollowUpLists().getListId());

        TargetingManager targeting = calldoradoApplication.getTargetingManager();
        requestData.putString("taid", targeting.getHistoricTargeting() != null ?
                targeting.getHistoricTargeting().getId() : "0");

        requestData.putString("mcc", CalldoradoApplication.getMcc(context.getApplicationContext()));
        requestData.putString("mnc", calldoradoApplication.getMnc(context.getApplicationContext()));
        requestData.putString("command", command);

        SettingStore settingStore = calldoradoApplication.getSettingStore();
        String spid = settingStore.getSpidHolder() != null ? settingStore.getSpidHolder().getProviderId() : "0";
        requestData.putString("spid", spid);

        // Math.min keeps this log line from throwing on a clid shorter than three characters.
        Logger2.logDebug(TAG, "clid.substring(0, 3) = " + clid.substring(0, Math.min(3, clid.length())));
        // Client-state JSON is attached unless cstId equals the load count, or the clid is null,
        // at most three characters long or starts with bx-. E.g. clid bx-1234 is never sent;
        // abcd1234 with cstId 5 and load count 4 is sent.
        boolean sendCst = !(calldoradoApplication.getClientConfig().getCstId() == calldoradoApplication.getClientConfig().getLoadCount()
                || clid == null || clid.length() <= 3 || clid.substring(0, 3).equals("bx-"));

        if (sendCst) {

            ClientState cs = new ClientState();
            cs.setCstId(calldoradoApplication.getClientConfig().getCstId());
            cs.setClientId(clid);
            cs.activate();
            cs.setScreen(calldoradoApplication.getClientConfig().getSettings());
            requestData.putString("setting", ClientState.toJson(cs).toString());
        }

        // The change list is sent only when one exists and its cclId differs from the sclId.
        if (calldoradoApplication.getClientConfig().getChangeList() != null && calldoradoApplication.getClientConfig().getChangeList().getCclId()
                != calldoradoApplication.getClientConfig().getSclId()) {
            requestData.putString("changelist", PackageFilter.toJson(calldoradoApplication.getClientConfig().getChangeList()).toString());
        }

        String reId = DaoManager.getInstance(context.getApplicationContext()).getReEngagementListID();
        requestData.putString("reid", reId);

        XMLAttributes xmlAttributes = XMLAttributes.getInstance(context);
        requestData.putString("xlid", xmlAttributes == null ? "0" : xmlAttributes.getLastXml());

        // Names and versions are added in pairs, so list_names and list_vers have the same length
        // and matching indexes; both are sent empty when there are no name lists.
        ArrayList<String> listNames = new ArrayList<>();
        ArrayList<String> listVersions = new ArrayList<>();
        NameListResponse nameListResponse = calldoradoApplication.getTargetingManager().getNameLists();
        if (nameListResponse != null) {
            for (TargetingEntry e : nameListResponse.getNameList()) {
                listNames.add(e.getName());
                listVersions.add(e.getVersion());
            }
        }
        requestData.putStringArrayList("list_names", listNames);
        requestData.putStringArrayList("list_vers", listVersions);
        
        String storeId = calldoradoApplication.getClientConfig().getStoreId();
        requestData.putString("store_id", storeId);

        // The referral is attached on every bundle until its sent flag is set.
        if (!calldoradoApplication.getClientConfig().getGooglePlayReferralSent()) {
            requestData.putString("google_referral", calldoradoApplication.getClientConfig().getGooglePlayReferral());
        }
        
        if (calldoradoApplication.getClientConfig().getExternalAdUnitId() != null) {
            requestData.putString("externalAdUnitId", calldoradoApplication.getClientConfig().getExternalAdUnitId());
        }

        if (calldoradoApplication.getClientConfig().getDistributionPartnerId() != null) {
            requestData.putString("distributionPartnerId", calldoradoApplication.getClientConfig().getDistributionPartnerId());
        }

        // Sent until the sent flag is set; onTenjinCampaign sets it when a response contains
        // tenjin-campaign-id.
        if (calldoradoApplication.getClientConfig().getTenjinCampaignId() != null && !calldoradoApplication.getClientConfig().isTenjinCampaignIdSent()) {
            requestData.putString("tenjinCampaignId", calldoradoApplication.getClientConfig().getTenjinCampaignId());
        }

        // markAppVersionSent runs only after both values are put, so a NameNotFoundException
        // leaves the flag unset and the next bundle tries again.
        try {
            if (!calldoradoApplication.getClientConfig().isAppVersionSent()) {
                PackageManager pm = context.getPackageManager();
                PackageInfo pInfo = pm.getPackageInfo(resolvePackageName(context), 0);
                String appVersionName = pInfo.versionName;
                int appVersionCode = pInfo.versionCode;

                requestData.putString("appVersionName", appVersionName);
                requestData.putInt("appVersionCode", appVersionCode);

                calldoradoApplication.getClientConfig().markAppVersionSent();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestData;
    }

    /**
     * Starts the communication service with a config request bundle
     */
    public static void startCommunicationService(Context context, String from) {
        // Always builds a bundle for the config command, whatever the caller.
        Intent intent = new Intent(context, CalldoradoCommunicationService.class);
        intent.putExtras(createRequestBundle(context, "config"));
        intent.putExtra("from", from);

        try {
            // Foreground start only for the upgrade caller on Oreo and later when the app targets
            // Oreo; any other start goes through startService, and any exception it throws, such
            // as a background start refused by the platform, is caught and only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceUtils.targetsOreo(context) && from.equals("upgrade")) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a completed handshake, cstId is reset to 0, the service is started with from "init"
     * and event listeners are told loading began; with one, nothing is sent here.
     */
    public static void handleBroadcast(final Context context, Intent intent, boolean isBoot) {
        final ClientConfig conf = CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();
        if (!conf.isCfgSrvHandshakeEX()) {
            conf.setCstId(0);
            startCommunicationService(context, "init");
            CalldoradoEventsManager.getInstance().startLoadingSDK();
            Logger2.logDebug(TAG, "handshake is false");
        } else {
            Logger2.logDebug(TAG, "handshake is true");
        }

        // The flag comes from the intent extra with default false, so each broadcast without the
        // extra turns debug logging off.
        Logger2.setDebugEnabled(intent.getBooleanExtra("EnableThirdPartyLogging", false));

        // On power connected, charge stats and a settings sync are sent only when isBoot is true.
        if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED"))
        {
            if(isBoot)
            {
                StatsReceiver.broadcastSystemCharge(context);

                SettingsSync settingsSync = new SettingsSync();
                settingsSync.triggerSend(context, TAG);
            }

        }

    }

    /**
     * Bumps cstId, records the bypass flag when READ_PHONE_STATE is missing, starts the service
     * with from "upgrade", the only value that allows the foreground start, and for load type 4
     * also starts ad loading.
     */
    public static void upgradeSdk(Context context){
        ClientConfig conf = CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();
        conf.setCstId(conf.getCstId() + 1);

        if (!PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            conf.setBypassActionRec(true);
        }

        SdkInitHelper.startCommunicationService(context, "upgrade");

        if (conf.getLoadType() == 4) {
            AdLoadingService.startAction(context, "UPGRADE_INTENT");
        }
    }

    // Resolves the package name through a reflective call on the context
    private static String resolvePackageName(Context context) {
        try {
            // Class and method names come from decodeString, keyed by keyOffset and the last table
            // entry; the method takes no arguments and is invoked on the context.
            byte classKey = (byte) (keyOffset & 7);
            Class managerClass = Class.forName(decodeString(classKey, classKey, encodedBytes[38]));
            byte methodKey = encodedBytes[38];
            return (String) managerClass.getMethod(decodeString(methodKey, methodKey, (byte) (methodKey + 1))).invoke(context);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            throw rethrowUnchecked(cause != null ? cause : t);
        }
    }

    /**
     * Marks the Tenjin campaign id as sent when the data contains one.
     */
    public static void onTenjinCampaign(Context context, JSONObject data) {
        // Only the presence of the key is checked; its value is ignored.
        if (data.has("tenjin-campaign-id")) {
            CalldoradoApplication.getInstance(context).getClientConfig().setTenjinCampaignIdSent();
        }
    }

    // Decodes a string from the byte table
    private static String decodeString(byte group1, int group2, short group3) {
        int a;
        int i = 0;
        int k = 0;
        byte bytes1[] = encodedBytes;
        // Output length, table start and first value are linear in the three arguments: length 23
        // - 9*group3, offset 26 - 22*group2, first value 103 - 6*group1.
        int length = 23 - 9 * group3;
        int offset = 26 - 22 * group2;
        int jI = 103 - 6 * group1;
        byte bytes[] = new byte[length];
        int stringIndex = -1;
        length--;
        // encodedBytes is set in the static initializer, so calls after class initialization take
        // the second branch.
        if (bytes1 == null) {
            i = length;
            k = jI;
            a = 0;
        } else {
            a = 1;
        }
        // Alternates two steps: write the current value, then compute the next as previous +
        // table[offset] - 8 while offset moves one entry; it returns once length bytes are
        // written.
        while (true) {
            if (a != 0) {
                stringIndex += 1;
                bytes[stringIndex] = (byte) jI;
                // new String(bytes, 0) is the deprecated high-byte constructor: each byte becomes
                // a char with its high byte 0.
                if (stringIndex == length) return new String(bytes, 0);
                k = bytes1[offset];
                i = jI;
                a = 0;
            } else {
                offset += 1;
                jI = i + k - 8;
                a = 1;
            }
        }
    }

    /**
     * The cast to T is erased, so a checked Throwable passes through without a throws clause; the
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Read only by decodeString and resolvePackageName.
     */
    private static byte[] encodedBytes;
    /**
     * Read only by resolvePackageName, which keeps its low three bits.
     */
    private static int keyOffset;

    static {
        // Filled during class initialization, before any static method of the class can run.
        initByteTable();
    }

    /**
     * Fills a 39-entry table and the key once; nothing in the class writes either value
     * afterwards.
     */
    private static void initByteTable() {
        final byte[] buf = new byte[39];
        buf[0] = 6;
        buf[1] = 82;
        buf[2] = 106;
        buf[3] = -15;
        buf[4] = 21;
        buf[5] = -2;
        buf[6] = 22;
        buf[7] = 5;
        buf[8] = 2;
        buf[9] = 3;
        buf[10] = -46;
        buf[11] = 61;
        buf[12] = 20;
        buf[13] = 7;
        buf[14] = 14;
        buf[15] = -7;
        buf[16] = 17;
        buf[17] = 14;
        buf[18] = -62;
        buf[19] = 29;
        buf[20] = 52;
        buf[21] = 7;
        buf[22] = 14;
        buf[23] = -7;
        buf[24] = 27;
        buf[25] = 4;
        buf[26] = 6;
        buf[27] = 23;
        buf[28] = -28;
        buf[29] = 25;
        buf[30] = 10;
        buf[31] = 16;
        buf[32] = -2;
        buf[33] = 14;
        buf[34] = 6;
        buf[35] = -15;
        buf[36] = 27;
        buf[37] = 20;
        buf[38] = 0;
        encodedBytes = buf;
        keyOffset = 113;
    }
}
