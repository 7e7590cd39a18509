/*
 * Static helpers behind the public SDK calls. They write consent, targeting, blocking and
 * aftercall color settings into the shared ClientConfig from CalldoradoApplication.getInstance,
 * send broadcasts for feature priorities, re-engagement and call recording, and start the setup
 * and opt-in flows. Manual search first tries to build a Search from local contacts and otherwise
 * sends an encrypted SEARCH broadcast. Results then reach a LoadingActivity or a
 * CDOSearchProcessListener through ManualSearchManager. searchLastCaller uses a stored contact or
 * server Search, or else the newest call-log number, and launchCallerIdWithSearch turns it into
 * the Bundle that startCallerIdActivity hands to CallerIdActivity. The static initializer fills
 * keyBytes before the two methods that find a broadcast package by reflection can read it.
 */
package com.calldorado;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.content.PermissionChecker;

import app.callerid.InterruptibleThread;
import app.callerid.CallLogReader;
import app.callerid.PacemakerBroadcaster;
import app.callerid.PhoneState;
import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.android.blocking.BlockDbHandler;
import com.calldorado.android.blocking.BlockObject;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.data.UserDemographics;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.manual_search.LoadingActivity;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.AesCipherHelper;
import com.calldorado.util.ByteCodec;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.PhoneInputValidator;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static. The class holds only three pieces of shared state: the byte table, its
 * seed and the last dependency error message.
 */
public class CalldoradoHelper {

    private static int keySeed;
    /**
     * Byte table read by decryptString. initKeyTable assigns it while the class loads, so it is
     * non-null before any method here runs.
     */
    private static byte[] keyBytes;

    static {
        // Runs on first class load, so sendPriorityIntent and sendDynamicReEngagement can index
        // keyBytes without a null check.
        initKeyTable();
    }

    private static final String logTag = CalldoradoHelper.class.getSimpleName();

    /**
     * Text for the most recent missing-library case. checkDependencies resets it to empty on
     * entry, each dependency case overwrites it, and softCheck overwrites it again when a support
     * class is absent.
     */
    private static String lastErrorMessage = "";


    protected static void saveConsentConditions(Context context, Map<Calldorado.Condition,
            Boolean> consentMap) {

        // Ends up as a comma-terminated list of the conditions mapped to true. For example, EULA
        // and PRIVACY_POLICY both true give "eula,privacy," in the map's iteration order. A null
        // or empty map, or one with only false values, leaves it empty.
        String consentConditions = "";

        if(consentMap != null && !consentMap.isEmpty()) {
            for (Map.Entry<Calldorado.Condition, Boolean> item : consentMap.entrySet()) {
                if(item.getValue()) {
                    if (item.getKey() == Calldorado.Condition.EULA) {
                        consentConditions += "eula,";
                        // The acceptance stat is broadcast only while the stored config does not
                        // yet mark the EULA as accepted, so calls made after acceptance send
                        // nothing more.
                        if(!CalldoradoApplication.getInstance(context).getClientConfig().isEulaAccepted()) {
                            StatsReceiver.broadcastStats(context, "optin_web_eula_accepted"
                                    , null);
                        }
                    }
                    if (item.getKey() == Calldorado.Condition.PRIVACY_POLICY) {
                        consentConditions += "privacy,";
                    }
                }
            }
        }

        // Consent is applied whatever the map held, even when the built string is empty, and the
        // string is then stored through storeReferrer.
        DeviceUtils.applyConsent(context, true);
        DeviceUtils.storeReferrer(context, consentConditions);
    }

    /**
     * Reads back what saveConsentConditions stored, testing each condition by substring. For
     * example, "eula,privacy," yields both entries true. When nothing is stored, the map is
     * returned empty rather than holding false entries.
     */
    protected static Map<Calldorado.Condition, Boolean> loadConsentConditions(Context context) {

        Map<Calldorado.Condition, Boolean> consentConditions = new HashMap<>();

        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        if(clientConfig.getAcceptedConditions() != null) {
            consentConditions.put(Calldorado.Condition.EULA,
                    clientConfig.getAcceptedConditions().contains("eula"));
            consentConditions.put(Calldorado.Condition.PRIVACY_POLICY,
                    clientConfig.getAcceptedConditions().contains("privacy"));
        }

        return consentConditions;
    }

    protected static void setTargetingOptions(Context context,
                                              HashMap<Calldorado.TargetingOption, String> targetingOptions) {

        UserDemographics demographicsFromDeveloper = null;

        // Birthday and gender are only checked and logged here. A value that fails its check is
        // still copied into the demographics below.
        String birthday = targetingOptions != null ? targetingOptions.get(Calldorado.TargetingOption.BirthDate) : null;
        if (birthday!= null && AdTargeting.parseBirthday(birthday) == null) {
            Logger2.logError("CDO targeting", "Birthday cannot be parsed into a Calendar object. Please review the format of the birthday parameter");
        }

        String gender = targetingOptions != null ? targetingOptions.get(Calldorado.TargetingOption.Gender) : null;
        // The comparison is case-sensitive, so "Male" is reported as an error.
        if (gender != null && !gender.equals("male") && !gender.equals("female")) {
            Logger2.logError("CDO targeting", "Gender has to be either 'male' or 'female'. Please review the format of the gender parameter");
        }

        // A null map leaves demographicsFromDeveloper null, and that null is still passed to
        // setUserDemographics under the "developer" source.
        if (targetingOptions != null) {
            demographicsFromDeveloper = new UserDemographics();

            demographicsFromDeveloper.birthDate = targetingOptions.get(Calldorado.TargetingOption.BirthDate);
            demographicsFromDeveloper.gender = targetingOptions.get(Calldorado.TargetingOption.Gender);
            demographicsFromDeveloper.education = targetingOptions.get(Calldorado.TargetingOption.Education);
            demographicsFromDeveloper.maritalStatus = targetingOptions.get(Calldorado.TargetingOption.MaritalStatus);
            demographicsFromDeveloper.householdIncome = targetingOptions.get(Calldorado.TargetingOption.HouseholdIncome);
            demographicsFromDeveloper.parentalStatus = targetingOptions.get(Calldorado.TargetingOption.ParentalStatus);
            demographicsFromDeveloper.interests = targetingOptions.get(Calldorado.TargetingOption.Interests);
        }

        CalldoradoApplication.getInstance(context).getTargetingManager().setUserDemographics(demographicsFromDeveloper, "developer");
    }

    protected static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets an application context start the activity. CLEAR_TOP brings
        // an existing SettingsActivity forward instead of stacking a new one, and the task is kept
        // out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Broadcasts which features the Calldorado sdk should try to activate by itself
     * to the host app's package.
     *
     * @param context the Android context, can be activity or application
     */
    protected static void sendPriorityIntent(Context context, boolean wic,
                                             boolean wicInContacts, boolean redial,
                                             boolean redialInContacts, boolean missedCall,
                                             boolean missedCallInContacts, boolean completedCall,
                                             boolean completedCallInContacts, boolean unknownCaller,
                                             boolean locationEnabled, boolean tutorials) {

        // Each boolean argument travels as its own extra, under the keys that receivers of this
        // action read.
        Intent priorityIntent = new Intent("com.calldorado.android.intent.PRIORITY");
        priorityIntent.putExtra("wic", wic);
        priorityIntent.putExtra("wic_in_contacts", wicInContacts);
        priorityIntent.putExtra("redial", redial);
        priorityIntent.putExtra("redial_in_contacts", redialInContacts);
        priorityIntent.putExtra("missed_call", missedCall);
        priorityIntent.putExtra("missed_call_in_contacts", missedCallInContacts);
        priorityIntent.putExtra("completed_call", completedCall);
        priorityIntent.putExtra("completed_call_in_contacts", completedCallInContacts);
        priorityIntent.putExtra( "unknown_caller", unknownCaller);
        priorityIntent.putExtra("location_enabled", locationEnabled);
        priorityIntent.putExtra("tutorials_enabled", tutorials);

        // The target package comes from a reflective call. decryptString yields a class name and a
        // method name, the no-argument method is invoked on the application context, and its
        // String result becomes the intent's package.
        String packagePathTwo = null;
        try {
            // Both seeds are read from fixed keyBytes entries, so every call decodes the same two
            // strings.
            byte b = (byte) (keyBytes[5] - 1);
            byte b2 = (byte) keyBytes[38];
            String str = decryptString(b, b, b2);
            Method getterMethod = Class.forName(str).getMethod(decryptString((byte) b2,
                    (byte) b2, (byte) (b2+1)), null);
            packagePathTwo = (String) getterMethod.invoke(context.getApplicationContext(), null);
        } catch (Throwable e) {
            // When the invoked method itself throws, reflection wraps the error, and that cause is
            // rethrown unchecked. Any other failure, such as a lookup error, is rethrown as it is.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        priorityIntent.setPackage(packagePathTwo);

        // Delivery goes through PacemakerBroadcaster rather than a plain sendBroadcast.
        PacemakerBroadcaster.sendToReceivers(context, priorityIntent);
    }

    protected static void sendDynamicReEngagement(Context context, Calldorado.ReEngagementField reEngagementField) {
        String packagePathTwo = null;
        Intent priorityIntent = new Intent();
        priorityIntent.setAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT");
        // The package is resolved exactly as in sendPriorityIntent, with the same seeds, strings
        // and unwrapping of failures.
        try {
            byte b = (byte) (keyBytes[5] - 1);
            byte b2 = (byte) keyBytes[38];
            String str = decryptString(b, b, b2);
            Method getterMethod = Class.forName(str).getMethod(decryptString((byte) b2,
                    (byte) b2, (byte) (b2+1)), null);
            packagePathTwo = (String) getterMethod.invoke(context.getApplicationContext(), null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        priorityIntent.setPackage(packagePathTwo);

        // The field's name, deeplink, message, image id and bytes, and date range are copied into
        // extras. The "from" extra tags where the broadcast came from.
        priorityIntent.putExtra("name", reEngagementField.getFieldName());
        priorityIntent.putExtra("url", reEngagementField.getDeeplinkUrl());
        priorityIntent.putExtra("message", reEngagementField.getMessage());
        priorityIntent.putExtra("image_id", reEngagementField.getImageId());
        priorityIntent.putExtra("image", reEngagementField.getImageByteArray());
        priorityIntent.putExtra("start_date", reEngagementField.getStartDate());
        priorityIntent.putExtra("end_date", reEngagementField.getEndDate());
        priorityIntent.putExtra("from", "setupDynamicReengagement");
        // Unlike the priority intent, this one is sent with the context's own sendBroadcast.
        context.sendBroadcast(priorityIntent);
    }

    public static void broadcastDynamicReEngagementShown(Context context, ReEngagement reEngagement){
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT_SHOWN");
        // A null reEngagement still sends the broadcast, with an empty name and no log line.
        intent.putExtra("reEngagementName", ((reEngagement != null) ? reEngagement.getName() : ""));
        if (reEngagement!=null) {
            Logger2.logInfo(Calldorado.class.getSimpleName(), "broadcastDynamicReEngagementShown reEngagement=" + reEngagement.toString());
        }
        context.sendBroadcast(intent);
    }

    public static void sendCallRecordingBroadcast(Context context, String phoneNumber,
                                                 String name, boolean start) {
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.CALL_RECORDING");
        // setPackage limits delivery to receivers in the host's own package. fromCdo and isStart
        // tell the receiver the source and whether recording starts or stops.
        intent.setPackage(context.getPackageName());
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("name", name);
        intent.putExtra("fromCdo", true);
        intent.putExtra("isStart", start);
        context.sendBroadcast(intent);
        Logger2.logDebug(logTag, "Wic Call recording button receiver send");
    }

    protected static void runStandardSetup(Activity activity){
        Logger2.logDebug(logTag, "running standard calldorado setup");
        // Both setup variants pass false and the ServerControlled presentation type. They differ
        // only in whether an options Bundle is forwarded.
        CalldoradoPermissionHandler
                .initCalldorado(activity, false,
                        Calldorado.OptInPresentationType.ServerControlled,
                        null, null);
    }

    protected static void runStandardSetupWithBundle(Activity activity,Bundle option){
        Logger2.logDebug(logTag, "running standard calldorado setup");
        CalldoradoPermissionHandler
                .initCalldorado(activity, false,
                        Calldorado.OptInPresentationType.ServerControlled,
                        null, option);
    }

    protected static void showStandAloneOptin(Activity activity, Calldorado.OptInPresentationType optinType) {
        CalldoradoPermissionHandler.showStandAloneOptin(activity, false, null,
                optinType);
    }

    public static void startManualSearch(Activity activity, CDOPhoneNumber phoneNumber,
                                         CDOSearchProcessListener searchProcessListener) {
        // Returns right after logging when PhoneInputValidator reports an input error; the
        // listener is handed to the validator.
        if (PhoneInputValidator.hasInputErrors(phoneNumber, searchProcessListener)) {
            Logger2.logError(logTag, "Phone input errors");
            return;
        }

        final ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();

        // A search is attempted only after the configuration handshake flag is set.
        if (clientConfig.isCfgSrvHandshakeEX()) {
            Logger2.logInfo(logTag, "Starting search - handshake ok");

            // This flag is set before the throttle check, so it stays set even when the search is
            // then refused.
            clientConfig.setBypassActionRec(true);

            Context context = activity;
            CDOSearchProcessListener cdoSearchProcessListener = searchProcessListener;
            CDOPhoneNumber cdoPhoneNumber = phoneNumber;
            Context context2 = context;
            ClientConfig clientConfig2 = clientConfig;
            // tryRegisterSearch runs once per attempt; its result is logged and decides.
            boolean canSearchManually = clientConfig2.tryRegisterSearch();
            Logger2.logInfo(logTag, "canSearchManually = " + canSearchManually);
            if (canSearchManually) {
                Search contactSearch = null;
                // The local lookup runs only when WRITE_CONTACTS is granted. Without it,
                // contactSearch stays null and the server path below is taken.
                if (PermissionUtil.hasPermission(context2, "android.permission.WRITE_CONTACTS")) {
                    Contact contact = null;
                    boolean inContacts = false;
                    String searchNumber = cdoPhoneNumber.getPhoneNumber();
                    String str = "";
                    try {
                        // The number is split and its first part used for the lookup. A
                        // NullPointerException during the split or lookup is swallowed and leaves
                        // contact null, so the raw number is tried next.
                        str = DeviceUtils.splitPhoneNumber(context2, cdoPhoneNumber.getPhoneNumber())[0];
                        Logger2.logDebug(logTag, "cleanNumber = " + str);
                        contact = ContactApi.getApi().getContact(context2, str);
                    } catch (NullPointerException e) {
                    }
                    // searchNumber switches to the cleaned part only when that part matched a
                    // named contact. A match on the raw number keeps the raw number, and
                    // inContacts is only logged.
                    if (contact != null && contact.getName() != null && !contact.getName().isEmpty()) {
                        inContacts = true;
                        searchNumber = str;
                    } else if ((contact = ContactApi.getApi().getContact(context2, cdoPhoneNumber.getPhoneNumber())) != null
                            && contact.getName() != null && !contact.getName().isEmpty()) {
                        inContacts = true;
                    }
                    Logger2.logDebug(logTag, "isContact = " + inContacts);
                    // A null return from createFromContact sends control to the server search
                    // below.
                    contactSearch = Search.createFromContact(context2, contact, searchNumber);
                }
                if (contactSearch == null) {
                    Logger2.logDebug(logTag, "contactSearch==null making a serversearch");
                    Intent intent = new Intent();
                    // Each search is encrypted with fresh random bytes. Those bytes travel in
                    // "iv", and the ciphertext, encoded by ByteCodec, in "phone".
                    byte[] randomBytes = AesCipherHelper.randomBytes();
                    byte[] encrypt = AesCipherHelper.encrypt(cdoPhoneNumber.getPhoneNumber().getBytes(), randomBytes);
                    intent.putExtra("iv", randomBytes);
                    intent.putExtra("phone", ByteCodec.encode(encrypt));
                    intent.putExtra("isAb", false);
                    intent.putExtra("manualSearch", true);
                    intent.setAction("com.calldorado.android.intent.SEARCH");
                    intent.setPackage(context2.getPackageName());
                    // Without a listener, a LoadingActivity is started with LOCAL_CONTACT false.
                    // With one, the listener is registered on ManualSearchManager to receive the
                    // outcome.
                    if (cdoSearchProcessListener == null) {
                        Logger2.logDebug(logTag, "searchProcessListener is null");
                        Intent intent2 = new Intent(context2, LoadingActivity.class);
                        intent2.putExtra("LOCAL_CONTACT", false);
                        context2.startActivity(intent2);
                    } else {
                        ManualSearchManager.getInstance(context2).setListener(cdoSearchProcessListener);
                    }
                    // The number is recorded in ManualSearchManager and in a PhoneState before the
                    // broadcast goes out.
                    ManualSearchManager.getInstance(context2).setPhoneNumber(cdoPhoneNumber.getPhoneNumber());
                    new PhoneState(context2).setPhoneNumber(cdoPhoneNumber.getPhoneNumber());
                    context2.sendBroadcast(intent);
                    return;
                }

                Logger2.logDebug(logTag, "contactSearch=" + contactSearch.toString());
                // The local result is stored through setServerSearch before the threads waiting
                // for a search are woken.
                CalldoradoApplication.getInstance(context2).getClientConfig().setServerSearch(contactSearch);
                InterruptibleThread.replyArrived();
                // Call details for the first phone number and first item name of the local result
                // are read from the call log.
                CallLogReader.getInstance(context2).readCallDetailsFromLog(Search.getFirstPhoneNumber(contactSearch), Search.getFirstItemName(contactSearch));
                // Without a listener, LoadingActivity is told through LOCAL_CONTACT true that the
                // result is already local. With one, the listener receives sent and success back
                // to back, because no server reply is awaited.
                if (cdoSearchProcessListener == null) {
                    Intent intent3 = new Intent(context2, LoadingActivity.class);
                    intent3.putExtra("LOCAL_CONTACT", true);
                    context2.startActivity(intent3);
                    return;
                }
                ManualSearchManager.getInstance(context2).setListener(cdoSearchProcessListener);
                ManualSearchManager.getInstance(context2).notifySearchSent();
                ManualSearchManager.getInstance(context2).notifySearchSuccess();
                return;
            }

            // Reached when tryRegisterSearch refuses. The listener, if any, gets
            // ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED. The message quotes getSearchThrottle, so a
            // throttle of 5 reads "limited to 5 a minute".
            try {
                Exception exception = new Exception("Search too fast - limited to "
                        + clientConfig2.getSearchThrottle() + " a minute.");
                throw exception;
            } catch (Exception exception) {
                exception.printStackTrace();
                if (cdoSearchProcessListener != null) {
                    cdoSearchProcessListener.onSearchFailed("ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED");
                }
                return;
            }
        }

        // Reached only when the handshake flag is false. The listener is not called on this path,
        // so callers get no failure callback.
        Logger2.logError(logTag, "Not starting search - handshake not performed");
        RuntimeException runtimeException = new RuntimeException(
                "Please initialize before searching");

        try {
            throw runtimeException;
        } catch (RuntimeException runtimeException2) {
            return;
        }
    }

    public static void softCheck(Activity context) {
        String accountId;
        String apId;

        CalldoradoApplication app;

        app = CalldoradoApplication.getInstance(context);
        accountId = app.getClientConfig().getAccountId();
        apId = app.getClientConfig().getApid();
        Logger2.logDebug(logTag, "SoftCheck()   accountId = "+accountId
                + ",      apId = " + apId);
        // A missing or empty account id or apId only produces an error log naming the app. The
        // method carries on with the dependency and support-library checks.
        if (accountId == null
                || accountId.isEmpty()
                || apId == null
                || apId.isEmpty())
        {
            Logger2.logError("Calldorado", "Unless running "
                    + XMLAttributes.getInstance(context).getAppName() +
                    " for the first time, please check Build.Gradle for having setup Calldorado IDs correctly.");
        }
        // checkDependencies resets lastErrorMessage, so the two checks below can only overwrite
        // what it left.
        checkDependencies();

        // Each support library is detected by loading one known class by name, and a missing class
        // sets lastErrorMessage.
        if(!isClassPresent("android.support.v7.widget.RecyclerView", "recyclerview"))
        {
            lastErrorMessage = "Calldorado Exception: RecyclerView is not available. " +
                    "Please add library ../recyclerview to project";

            try {
                throw new RuntimeException(lastErrorMessage);
            } catch (Exception ignored) {

            }
        }

        if(!isClassPresent("android.support.v7.appcompat.R", "appcompat_v7"))
        {
            lastErrorMessage = "Calldorado Exception: AppCompat_v7 is not available. " +
                    "Please add library ../appcompat_v7 to project";

            try {
                throw new RuntimeException(lastErrorMessage);
            } catch (Exception ignored) {

            }
        }
    }

    private static void checkDependencies() {
        lastErrorMessage = "";

        // Fixed Maven coordinates, each group:artifact:version. Splitting on commas gives five ad
        // coordinates plus one phone-number coordinate, six entries in all.
        String adAdapterVersion = "com.google.android.gms:play-services-ads:15.0.0," +
                "com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0" +
                ",com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0";
        String PhoneNumberUtil = "com.googlecode.libphonenumber:libphonenumber:8.7.1";
        ArrayList<String> adAdapterVersionList = new ArrayList<>(Arrays.asList(adAdapterVersion.split(",")));
        ArrayList<String> phoneNumberUtilVersionList = new ArrayList<>(Arrays.asList(PhoneNumberUtil.split(",")));
        ArrayList<String> dependencyList = new ArrayList<>();
        dependencyList.addAll(adAdapterVersionList);
        dependencyList.addAll(phoneNumberUtilVersionList);

        Logger2.logDebug(logTag, "dependencyList.size() = " + dependencyList.size() + ",     " +
                "dependencyList = " + dependencyList.toString());

        for (String dependency : dependencyList) {
            String provider = "";
            if (dependency != null  && dependency.contains(":")) {
                // provider keeps everything from the last colon, colon included:
                // "com.mopub:mopub-sdk-banner:4.15.0" gives ":4.15.0".
                provider = dependency.substring(dependency.lastIndexOf(":"));
            }

            // Matching is by substring of the whole coordinate text, so a case applies to
            // entries whose text contains that name.
            if (dependency.contains("facebook")) {
                dependency = "facebook";
            } else if (dependency.contains("play-services-ads")) {
                dependency = "dfp";
            } else if (dependency.contains("mopub")) {
                dependency = "mopub";
            } else if (dependency.contains("smaato")) {
                dependency = "smaato";
            } else if (dependency.contains("libphonenumber")) {
                dependency = "libphonenumber";
            } else if (dependency.contains("flurry")) {
                dependency = "flurry";
            }

            // After the mapping, dependency holds the short case key, or the full coordinate when
            // no substring matched.
            Logger2.logDebug(logTag, "dependency name = " + dependency);

            final String providerFinal = provider;
            final String dependencyFinal = dependency;
            final String gradleBuildTemplate = "Missing dependency discovered. " +
                    "Please add following dependency to Gradle file: ";
            // dependencyFound starts true, so an entry that falls to the default case is never
            // reported as missing, though lastErrorMessage is set to the unknown text.
            boolean dependencyFound = true;
            switch (dependency) {
                case "dfp":
                    String clazzDFP = "com.google.android.gms.ads.doubleclick.PublisherAdView";
                    // With providerFinal ":15.0.0", the message ends with "compile
                    // 'com.google.android.gms:play-services-ads:15.0.0'".
                    lastErrorMessage = gradleBuildTemplate + "compile 'com.google.android.gms:play-services-ads"
                            + providerFinal + "'";

                    dependencyFound = isClassPresent(clazzDFP, dependencyFinal);
                    break;
                case "facebook":
                    String clazzFB = "com.facebook.ads.NativeAd";
                    lastErrorMessage = gradleBuildTemplate + "compile 'com.facebook.android:" +
                            "audience-network-sdk"
                            + providerFinal + "'";

                    dependencyFound = isClassPresent(clazzFB, dependencyFinal);
                    break;

                case "mopub":
                    String clazzMopub = "com.mopub.mobileads.MoPubView";
                    lastErrorMessage = gradleBuildTemplate + "compile 'com.mopub:mopub-sdk-banner" +
                            providerFinal+
                            "'";
                    dependencyFound = isClassPresent(clazzMopub, dependencyFinal);
                    break;

                case "smaato":
                    String clazzSmaato = "com.smaato.soma.BannerView";
                    lastErrorMessage = gradleBuildTemplate + "compile 'com.smaato:soma"
                            + providerFinal+"'";
                    dependencyFound = isClassPresent(clazzSmaato, dependencyFinal);
                    break;

                case "libphonenumber":
                    String clazzPhoneNumberUtil = "com.google.i18n.phonenumbers.PhoneNumberUtil";
                    lastErrorMessage = gradleBuildTemplate + "compile 'com.googlecode.libphonenumber:libphonenumber"
                            + providerFinal + "'";
                    dependencyFound = isClassPresent(clazzPhoneNumberUtil, dependencyFinal);
                    break;

                case "flurry":
                    String clazzFlurry = "com.flurry.android.FlurryAgent";
                    // This case asks for two artifacts that share the same version suffix.
                    lastErrorMessage = gradleBuildTemplate + "compile 'com.flurry.android:ads"
                            + providerFinal + "'" + " and  compile 'com.flurry.android:analytics"
                            + providerFinal+"'";
                    dependencyFound = isClassPresent(clazzFlurry, dependencyFinal);
                    break;
                default:
                    lastErrorMessage = "Unknown dependency. A case for this particular " +
                            "dependency should be set up by the Calldorado team." +
                            " Provider = " + dependencyFinal;
                    break;
            }
            // lastErrorMessage is overwritten on every pass, so after the loop it holds the text
            // for the last entry, whether that entry was found or not.
            if (!dependencyFound) {

                Logger2.logError(logTag, "Exception thrown: " + lastErrorMessage);

                try {
                    throw new RuntimeException(lastErrorMessage);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Any Exception from Class.forName, such as ClassNotFoundException, counts as absent. The
     * dependency name appears only in the log lines.
     */
    private static boolean isClassPresent(String className, String dependency) {
        try {
            Logger2.logDebug(logTag, "Testing for dependency: " + dependency
                    + " by checking presence of class: " + className);
            Class.forName(className);
            return true;
        } catch (Exception e) {
            Logger2.logDebug(logTag, "Failed to find local class: " + className);
            return false;
        }
    }

    protected static void storeConfigFlagAndValue(Context context, boolean blockingActivated
            , String blockActivity) {

        final ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // checkAndBlockCall reads this switch back and does nothing while it is false.
        config.setBlockingActivated(blockingActivated);
        config.setHostAppBlockActivity(blockActivity);
    }

    protected static String[] cleanNumberParts(Context context, String number) {
        // Starts as two empty strings, so when splitPhoneNumber throws, callers can test both
        // parts for emptiness instead of catching. checkAndBlockCall passes part [1] as the number
        // and part [0] as the prefix.
        String[] parts = {"", ""};
        try {
            parts = DeviceUtils.splitPhoneNumber(context, number);
            return parts;
        } catch (Exception ignored) {

        }
        return parts;
    }

    protected static void addBlockedNumber(Context context, String number, String prefix,
                                           String contact) {

        BlockDbHandler db;
        db = new BlockDbHandler(context);
        // Entries are built with type code 4, the same code removeBlockedNumber uses. Insertion is
        // skipped when isDataAlreadyInBlockDb2 reports the object present, and any database
        // exception is printed and swallowed.
        BlockObject blockObject = new BlockObject(number, prefix,
                4, contact);
        try {
            if (!db.isDataAlreadyInBlockDb2(blockObject)) {
                db.insertBlockObject(blockObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void removeBlockedNumber(Context context, String number, String prefix) {

        BlockDbHandler db;
        db = new BlockDbHandler(context);
        // The contact name is passed as null. Deletion happens only after isDataAlreadyInBlockDb2
        // reports a match, and exceptions are printed and swallowed.
        BlockObject blockObject = new BlockObject(number, prefix,
                4, null);
        try {
            if (db.isDataAlreadyInBlockDb2(blockObject)) {
                Logger2.logDebug(logTag, "Removing blocked number fro CDO");
                db.deleteBlockObject(blockObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void addNumberToList(Context context, String number, String name) {
        BlockDbHandler db;
        db = new BlockDbHandler(context);
        // Uses type code 3 and puts the name in the second constructor argument, the slot the two
        // block methods fill with a prefix.
        BlockObject blockObject = new BlockObject(number, name,
                3, null);

        try {
            if (!db.isDataAlreadyInBlockDb2(blockObject)) {
                db.insertBlockObject(blockObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void setBlockMethod(Context context, Calldorado.BlockType type) {
        final ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();

        // Any type other than Mute, including null, stores "HangUp". checkAndBlockCall compares
        // against these exact strings.
        if (type == Calldorado.BlockType.Mute) {
            config.setHowToBlock("Mute");
        } else {
            config.setHowToBlock("HangUp");
        }
    }

    protected static void setFeatureEnabled(Context context, boolean enabled) {
        final ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // The flag is stored only through setWillBlockInternationals, and no other setting
        // changes.
        config.setWillBlockInternationals(enabled);
    }

    protected static void setSecondaryFeatureEnabled(Context context, boolean enabled) {
        final ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // The flag is stored only through setWillBlockHidden.
        config.setWillBlockHidden(enabled);
    }

    protected static ArrayList<String> getBlockedNumbersList(Context context) {
        BlockDbHandler db;
        db = new BlockDbHandler(context);
        List<BlockObject> blockList = db.getBlockedNumbers2();
        ArrayList<String> returnList = new ArrayList<>();

        for (int i = 0; i < blockList.size(); i++) {
            // Each entry reads "prefix;number;name", with the literal text "null" when no name is
            // stored. For example, prefix "45", number "12345678" and no name give
            // "45;12345678;null".
            String temp = blockList.get(i).getPrefix() + ";"
                    + blockList.get(i).getPhoneNumber() + ";";

            if (blockList.get(i).getContactName() == null) {
                temp += "null";
            } else {
                temp += blockList.get(i).getContactName();
            }

            returnList.add(temp);
        }

        return returnList;
    }

    protected static void checkAndBlockCall(Context context) {

        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Returns at once unless blocking is activated.
        if (!config.isBlockingActivated()) {
            return;
        }

        PhoneState phoneState = null;
        phoneState = CalldoradoApplication.getInstance(context).getPhoneState();
        if (phoneState != null) {
            String number = phoneState.getPhoneNumber();
            Logger2.logDebug(logTag, "number = " + number);

            // The current number is added to the block list only when both split parts are
            // non-empty. The end-or-mute step below runs even when no number is known.
            if (number != null && !number.isEmpty()) {
                String[] numberArray = cleanNumberParts(context, number);
                if (numberArray[0] != null && !numberArray[0].isEmpty() && numberArray[1] != null
                        && !numberArray[1].isEmpty()) {
                    Logger2.logDebug(logTag, "numberArray[0] = " + numberArray[0]
                            + ",       numberArray[1] = " + numberArray[1]);
                    addBlockedNumber(context, numberArray[1], numberArray[0], null);
                }
            }
        }

        CallLogReader reader = CallLogReader.getInstance(context);
        String blockMethod = CalldoradoApplication.getInstance(context).getClientConfig().getHowToBlock();

        Logger2.logDebug(logTag, "blockMethod = " + blockMethod);

        // Only the exact string "HangUp" ends the call. Any other stored value, including null,
        // mutes it.
        if ("HangUp".equals(blockMethod)) {
            reader.endCall();
        } else {
            reader.muteCall2(true);
        }
    }

    public static String getApiKey(Context context) {
        // The getInstance result is discarded, and the key comes from the static
        // ClientConfig.getApiKey.
        CalldoradoApplication.getInstance(context);
        return ClientConfig.getApiKey();
    }

    protected static void showDeleteInfoDialog(final Activity activity) {

        // The four strings come from the locale's string set, with the cancel label upper-cased.
        DeviceUtils.showDialog(activity, StringsRegistry.getStringsForLocale(activity).deleteData,
                StringsRegistry.getStringsForLocale(activity).deleteDataConfirmation,
                StringsRegistry.getStringsForLocale(activity).deleteAction,
                StringsRegistry.getStringsForLocale(activity).cancel.toUpperCase() , new DeviceUtils.DialogCallback() {
                    @Override
                    public final void onYes(Dialog dialog) {
                        Logger2.logDebug(logTag,"callback yes on delete info dialog  = delete");
                        // Confirming dismisses the dialog and broadcasts the consent-revoked stat.
                        // This callback performs no deletion itself.
                        dialog.dismiss();
                        StatsReceiver.broadcastStats(activity, "user_consent_revoked_by_user", null);
                    }

                    @Override
                    public final void onNo(Dialog dialog) {
                        // Cancelling dismisses only a dialog that is still showing.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Logger2.logDebug(logTag,"callback no on delete info dialog  = cancel");
                    }
                });

    }

    protected static boolean hasUserConsent(Context context) {
        // The result is the application's isEeaMode value.
        return CalldoradoApplication.getInstance(context).isEeaMode();
    }

    protected static void showPrivacyDialog(Activity activity) {

        Activity activity2 = activity;
        DeviceUtils.showPersonalizedAdsDialog(activity2);
    }

    protected static void setAftercallColors(Context context, int textAndIconColor, int bgLeftColor,
                                             int bgRightColor) {
        // Any failure while storing the three colors is rethrown as one RuntimeException with a
        // fixed message.
        try {
            ClientConfig config =
                    CalldoradoApplication.getInstance(context).getClientConfig();
            config.setAfterCallTextAndIconColor(textAndIconColor);
            config.setAfterCallBgLeftColor(bgLeftColor);
            config.setAfterCallBgRightColor(bgRightColor);
        }catch(Exception e){
            throw new RuntimeException("Failed to set colors for Calldorado aftercall.");
        }
    }

    protected static void broadcastInAppStats(Context c, String variable) {
        // Tags the stat with the "inapp" source, while the other stat calls in this class pass
        // null.
        StatsReceiver.broadcastStats(c, variable, "inapp");
    }

    /**
     * The stored contact Search wins over the stored server Search. With neither, the newest
     * call-log number is searched afresh through Calldorado.search. phoneState must be non-null,
     * since getPhoneNumber is called on it unchecked.
     */
    public static final void searchLastCaller(final Activity activity) {
        Context context = activity;

        CalldoradoApplication application= CalldoradoApplication.getInstance(context);
        Search serverSearch = application.getClientConfig().getServerSearch();
        Search contactSearch = application.getClientConfig().getContactSearch();

        String phoneNumber = "";
        PhoneState phoneState;
        phoneState = application.getPhoneState();
        phoneNumber= phoneState.getPhoneNumber();

        Logger2.logDebug(logTag, "phoneNumber 1 = " + phoneNumber);

        // Missing READ_CALL_LOG or READ_CONTACTS triggers a request for six permissions. The
        // callback re-enters this method only when contacts, call log and phone state are all
        // granted, so a denial ends the flow silently.
        if(!(PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG)
                == PermissionChecker.PERMISSION_GRANTED)
                || !(PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                == PermissionChecker.PERMISSION_GRANTED)
                ){
            ArrayList<String> permissions = new ArrayList<>();

            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.READ_CALL_LOG);
            permissions.add(Manifest.permission.CALL_PHONE);
            permissions.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
            permissions.add(Manifest.permission.WRITE_CONTACTS);
            permissions.add(Manifest.permission.READ_CONTACTS);
            Calldorado.requestPermissions(activity, permissions, new Calldorado.CalldoradoPermissionCallback() {
                @Override
                public final void onInitDone(String[] permission, int[] response) {
                    if(PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                            == PermissionChecker.PERMISSION_GRANTED
                            && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG)
                            == PermissionChecker.PERMISSION_GRANTED
                            && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                            == PermissionChecker.PERMISSION_GRANTED
                            ){
                        searchLastCaller(activity);
                    }
                }
            });

            return;
        }

        Contact contact = null;

        String cleanNumber = "";

        boolean isContact = false;

        try {
            // As in startManualSearch, a NullPointerException while splitting or looking up leaves
            // contact null so that the raw number is tried.
            cleanNumber = DeviceUtils.splitPhoneNumber(context, phoneNumber)[0];
            Logger2.logDebug(logTag, "cleanNumber = " + cleanNumber);
            contact = ContactApi.getApi().getContact(context, cleanNumber);
        } catch (NullPointerException e) {

        }

        // isContact is true when either the cleaned or the raw number resolves to a contact with a
        // non-empty name.
        if (contact == null || contact.getName() == null || contact.getName().isEmpty()) {
            Contact numberContact = ContactApi.getApi().getContact(context, phoneNumber);
            if (numberContact == null || numberContact.getName() == null || numberContact.getName().isEmpty()) {
                isContact = false;
            } else {
                isContact = true;
            }
        } else {
            isContact = true;
        }

        // callType is 2 for incoming and 3 otherwise. launchCallerIdWithSearch maps it to its own
        // screen_type codes.
        int callType = 3;
        if(phoneState.isIncoming()){
            callType = 2;
        }

        Logger2.logDebug(logTag, "isContact = " + isContact + " callType = " + callType);

        if(contactSearch != null){
            launchCallerIdWithSearch(context, contactSearch, application,
                    isContact, callType, phoneState);
            return;
        }

        if(serverSearch != null){
            launchCallerIdWithSearch(context, serverSearch, application,
                    isContact, callType, phoneState);
            return;
        }

		Cursor cursor = null;
		try {
			String[] strFields = {
					CallLog.Calls.NUMBER
			};

			// Sorted by date descending, so moveToFirst lands on the newest call. An empty log
			// keeps the number taken from PhoneState.
			cursor = context.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
					strFields,
					null,
					null,
					CallLog.Calls.DATE + " DESC");

			if (cursor != null) {
				int index = cursor.getColumnIndex(CallLog.Calls.NUMBER);
				if(cursor.moveToFirst()){
					phoneNumber = cursor.getString(index);
					Logger2.logInfo(logTag, "phoneNumber 2 ="+phoneNumber);
				}
			} else {
				Logger2.logWarning(logTag, "Cursor was null, not querying");
			}
		}catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when the query throws SQLException.
			if (cursor != null) {
				cursor.close();
			} else {
				Logger2.logWarning(logTag, "Cursor was null, not closing");
			}
		}

        // Passing the newest logged number here sends it through the normal manual search path
        // with its checks and throttle.
        Calldorado.search(activity, new CDOPhoneNumber(phoneNumber));
    }

    private static void launchCallerIdWithSearch(Context context, Search search,
                                                 CalldoradoApplication app,
                                                 boolean isContact, int callType, PhoneState phoneState) {

        Bundle bundle = new Bundle();

        // Builds the extras CallerIdActivity reads, then hands them to startCallerIdActivity.
        Logger2.logDebug(logTag, "callType = " + callType);

        bundle.putInt("callType", callType);
        bundle.putBoolean("completedCall", phoneState.isCallCompleted());
        bundle.putString("time",
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(phoneState.getCallStartTime()));
        bundle.putBoolean("outgoing", !phoneState.isIncoming());
        bundle.putBoolean("isBusiness", false);
        bundle.putBoolean("usePostLoading", true);
        // isIncoming is derived from callType 2, while outgoing comes straight from phoneState.
        // Both agree because callType was itself set from isIncoming.
        bundle.putBoolean("isIncoming", callType == 2);


        // screen_type stays 6 only for a non-contact whose search has return code 100. Otherwise
        // it is 2 for a completed call, 3 for incoming and 4 for the rest. For example, an unknown
        // incoming, not completed call with code 100 keeps 6, while the same call with code 0 gets
        // 3.
        int newCallType = 6;

        if(isContact || (search == null || search.getReturnCode() != 100)){
            if (phoneState.isCallCompleted()) {
                newCallType = 2;
            } else if (phoneState.isIncoming()) {
                newCallType = 3;
            } else {
                newCallType = 4;
            }
        }

        bundle.putInt("screen_type", newCallType);

        // When no search is given, the stored contact Search is serialized. If that is absent too,
        // a minimal Search is built with one item holding the current number and return code 0.
        if(search == null) {

            search = app.getClientConfig().getContactSearch();

            JSONObject ss = Search.toJson(app.getClientConfig().getContactSearch());
            if (ss != null) {
                bundle.putString("search", ss.toString());
            } else {
                Search search1 = new Search();

                Item item1 = new Item();
                Phone p = new Phone();
                p.setNumber(phoneState.getPhoneNumber());
                ArrayList<Phone> phones = new ArrayList<>();
                phones.add(p);
                item1.setPhones(phones);
                ArrayList<Item> items = new ArrayList<>();
                items.add(item1);

                search1.setItems(items);
                search1.setReturnCode(0);


                Logger2.logDebug(logTag, "ss= " + search1.toString());
                bundle.putString("search", Search.toJson(search1).toString());
            }
        } else {
            Logger2.logDebug(logTag, "search= "+search.toString());

            // A search without an icon gets the current number as its first phone number before
            // serialization.
            if(!search.hasIcon()){
                search.setFirstPhoneNumber(phoneState.getPhoneNumber());
            }
            bundle.putString("search", Search.toJson(search).toString());
        }

        // isBusiness, already put as false, is overwritten from the first item when the search has
        // items.
        if(search != null) {
            Item firstItem = Search.getFirstItem(search);
            if (firstItem != null && Search.hasItems(search)) {
                bundle.putBoolean("isBusiness", firstItem.getBusiness());
            } else {
                bundle.putBoolean("isBusiness", false);
            }
        }

        // These three extras are written last, after the search JSON, so they carry the final
        // contact flag and the phone state number.
        bundle.putBoolean("isInContacts", isContact);
        bundle.putString("from", "generateBundleToActivity");
        bundle.putString("phone", phoneState.getPhoneNumber());


        startCallerIdActivity(context, bundle);
    }

    /**
     * The activity starts only when the stored call state is 0. Any other state broadcasts a
     * skipped-start stat instead.
     */
    private static void startCallerIdActivity(Context context, Bundle bundle) {
        Logger2.logInfo(logTag, "Ad loaded - starting activity!");

        Intent CallerIdIntent = new Intent(context, CallerIdActivity.class);
        CallerIdIntent.putExtras(bundle);
        CallerIdIntent.putExtra("triggerAcFromHost", true);


        if (CalldoradoApplication.getInstance(context.getApplicationContext())
                .getPhoneState().getCallState() == 0) {

            try {
                Logger2.logDebug(logTag, "Starting calleridactivity");
                // The start stat is sent before startActivity, so it is recorded even if the
                // launch then fails. Launch exceptions are printed and swallowed, so the caller
                // never sees them.
                StatsReceiver.broadCastStartActivity(context);

                context.startActivity(CallerIdIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StatsReceiver.broadCastDontStartActivity(context);
            Logger2.logDebug(logTag, "Skipping start of activity");
        }
    }

    public static void storeBundle(Context context, Bundle bundle) {
        // Which keys are kept is decided by ClientConfig.loadFromBundle; getBundle likewise leaves
        // the filtering to filterSettings.
        CalldoradoApplication.getInstance(context).getClientConfig().loadFromBundle(bundle);
    }

    public static Bundle getBundle(Context context, Bundle bundle) {
        return CalldoradoApplication.getInstance(context).getClientConfig().filterSettings(bundle);
    }



    /**
     * Decodes a string from the encoded byte table.
     */
    private static String decryptString(int offsetSeed, byte valueSeed, int lengthSeed) {
        int written = 0;
        byte[] table = keyBytes;
        // Length, start index and first byte are linear in the three seeds. A lengthSeed of 1, for
        // example, gives 23 - 9 = 14 output bytes.
        int length = 23 - 9 * lengthSeed;
        int index = 26 - 22 * offsetSeed;
        int value = 103 - 6 * valueSeed;
        byte[] arr = new byte[length];
        int previous = 0;
        int delta = 0;
        int emit;
        // Once the static initializer has run, table is non-null, so the loop begins by emitting
        // the first value.
        if(table==null){
            previous = length;
            delta = index;
            emit = 0;
        }else{
            emit = 1;
        }

        // The loop alternates two steps. It emits value as the next byte, then computes the
        // following value as the previous one minus the table entry at index minus 8, moving index
        // forward by one. It returns once length bytes are written.
        while(true){
            if(emit!=0){
                // The cast keeps only the low eight bits of value, so results outside the byte
                // range wrap.
                arr[written++] = (byte) value;
                if(written==length)
                    return new String(arr, 0);
                previous = value;
                delta = table[index];
                emit = 0;
                continue;
            }
            value = previous + -delta - 8;
            index++;
            emit = 1;
        }
    }

    /**
     * Fills the encoded byte table used by decryptString.
     */
    private static void initKeyTable(){
        byte[] keyBytes = new byte[] { 60, 38, 21, 30, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        int keyData = 94;
        CalldoradoHelper.keyBytes = keyBytes;
        CalldoradoHelper.keySeed = keyData;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so a checked exception passes through without a
        // throws clause. Callers write throw sneakyThrow(...) so the compiler sees the path end
        // there.
        throw (T) thrown;
    }
}
