/*
 * Drives SDK startup from a host activity: it stores the caller's options in the client config,
 * starts the SDK through a scheduled job or through a broadcast plus a bound service, and then
 * chooses between showing an opt-in screen and going straight to runtime permission handling. All
 * state is static and shared across calls: the current activity, the developer's extra
 * permissions, flags such as fromSearch and skipPermissionHandling, and four one-shot callbacks,
 * of which sendCallback fires the first one set and then clears it. From initCalldorado the chain
 * runs init, then handleOptInAndPermissions, then handlePermissionsAndSetup, or showOptIn when a
 * standalone opt-in is pending. handlePermissions merges a per-permission status string kept in
 * default shared preferences with live grant checks, then passes what is still missing to
 * startPermissionCheck or reports back through sendCallback.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.CalldoradoHelper;
import com.calldorado.IRemoteService;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.service.CalldoradoClientService;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CalldoradoPermissionHandler {
    private static final String tag = CalldoradoPermissionHandler.class
            .getSimpleName();
    /**
     * In this class it is only read by isInitDone and is never assigned after its initial false.
     */
    private static boolean initDone = false;
    /**
     * Set by initCalldorado, showOptIn and loadRequestOnlyOnce, and handed on by
     * handleOptInAndPermissions to showOptIn or handlePermissionsAndSetup.
     */
    private static boolean requestOnlyOnce;
    /**
     * Extra permissions from the developer, merged after the three core permissions in
     * handlePermissions; several entry points overwrite it, and handleOptInAndPermissions reloads
     * it from the config.
     */
    private static ArrayList<String> devPermissions;
    /**
     * The last activity passed in through any entry point. When it is null, the flow methods fire
     * sendCallback at once with empty arrays instead of showing any UI.
     */
    private static Activity activity;
    /**
     * Empty until initCalldorado runs; forwarded to PermissionCheckActivity as callerPackageName.
     */
    private static String packageName = "";
    private static boolean optInShowing = false;
    /**
     * Set to true at the very start of handleOptInAndPermissions, before any early return.
     */
    public static boolean optInHandled = false;
    /**
     * One-shot flag set by showStandAloneOptin; the next handleOptInAndPermissions sends the flow
     * to showOptIn instead of handlePermissionsAndSetup and clears it.
     */
    private static boolean standAloneOptin = false;
    /**
     * The four callback fields are independent slots. sendCallback fires only the first non-null
     * one, in the order full, permission, base, opt-in, and nulls it, so each registered callback
     * fires at most once.
     */
    private static Calldorado.CalldoradoFullCallback fullCallback = null;
    private static Calldorado.CalldoradoPermissionCallback permissionCallback = null;
    private static Calldorado.CalldoradoBaseCallback baseCallback = null;
    private static Calldorado.CalldoradoOptinCallback optinCallback = null;
    private static boolean optInPending = false;
    /**
     * Set by initCalldoradoNoPermissionHandling or when the opt-in is configured not to show. This
     * class never resets it, so every later handlePermissionsAndSetup also skips
     * handlePermissions.
     */
    private static boolean skipPermissionHandling = false;
    /**
     * True only for the duration of requestPermissions; it lets startPermissionCheck start even
     * while another check is running.
     */
    private static boolean permissionsOnlyRequest = false;
    /**
     * Lets a non-root activity continue through handlePermissionsAndSetup and showOptIn, keeps the
     * overlay entry off the permission list, and is forwarded to PermissionCheckActivity.
     */
    private static boolean fromSearch = false;
    public static final class PermissionMode {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;

        private static final int[] modes = {MODE_ONE, MODE_TWO};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return modes.clone();
        }
    }

    /* -----------------------------------------------------------------------------------------------
     * This method is for starting CalldoradoSDK. The extra permissions are optional but should be supplied
     * if more permissions are needed for the library
     * -----------------------------------------------------------------------------------------------*/
    public static void initCalldorado(Activity mContext, boolean onlyAskPermissionsOnceNextTime,
                                      Calldorado.OptInPresentationType odType,
                                      ArrayList<String> customPermission,
                                      Bundle bundle) {
        Logger2.logDebug(tag, "initCalldorado()..");
        CalldoradoHelper.softCheck(mContext);
        // softCheck runs before this null check. On null input nothing is stored and no callback
        // fires, so any callback registered just before stays pending.
        if(mContext == null || odType == null) {
            Logger2.logError("Calldorado", "Start calldorado called with illegal null parameters. Calldorado not starting.");

            return;
        }
        // These statics are read again by handleOptInAndPermissions further down the same call
        // chain.
        requestOnlyOnce = onlyAskPermissionsOnceNextTime;
        devPermissions = customPermission;
        activity = mContext;
        packageName = mContext.getPackageName();
        Logger2.logDebug(tag, "getOptInType.toString() "+odType.toString());

        ClientConfig config = CalldoradoApplication.getInstance(mContext).getClientConfig();
        config.setApiReferrerTimestamp(System.currentTimeMillis());

        // All bundle keys are optional. The first two overwrite the config only when present,
        // while language is passed on as is, which is null when the key is missing.
        if(bundle != null){
            String adUnitId = bundle.getString("adUnitId");
            if(adUnitId != null) {
                config.setExternalAdUnitId(adUnitId);
            }

            String dist_id = bundle.getString("distributionPartnerId");
            if(dist_id != null) {
                config.setDistributionPartnerId(dist_id);
            }

            config.setUseLanguage(bundle.getString("language"));
        }

        // The enum is stored in its string form; getDialogType maps the string back.
        config.setDialogType(odType.toString());
        config.setShouldRequestPermissionsOnlyOnce(onlyAskPermissionsOnceNextTime);
        config.loadPackageName(mContext);
        config.setExternalPermissions(customPermission);
        config.setCalldoradoStartCalled();
        // showOptIn measures elapsed time from this stamp against the opt-in timeout; for example,
        // with a timeout of 5000 ms, an opt-in reached 6000 ms later is not shown.
        config.setStartTiming(System.currentTimeMillis());
        // handlePermissionsAndSetup reads this flag back through getShowOptInDialog; false there
        // means the opt-in is treated as already shown and permission handling is skipped.
        if(DeviceUtils.isLocalOptinEnabled(mContext)) {
            config.setShowOptInDialog(true);
        } else {
            config.setShowOptInDialog(false);
        }

        init(mContext);
    }
    public static void init(Context context) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // The SDK is started only while the config reports it uninitialised, but the opt-in
        // handling at the end of this method runs either way.
        if(!config.isSdkInitialized()) {
            // For apps targeting Oreo, when not called from the job service, the start is handed
            // to a scheduled job. When the job service itself calls in, it takes the broadcast
            // branch below.
            if (DeviceUtils.targetsOreo(context) && !(context instanceof CalldoradoJobSchedulerService)) {
                CalldoradoJobSchedulerService.scheduleJob(context, 1);
                Logger2.logDebug(tag, "Opt In has not yet been shown. Initializing JobScheduler");
            } else {
                Intent startSDKIntent = new Intent();
                startSDKIntent.setAction("com.calldorado.android.intent.INITSDK");
                String targetPackage;
                // target package is resolved reflectively from encoded names
                try {
                    // The target package is the string returned by invoking, on the context, a
                    // no-argument method of a class. Both names are built by decode from
                    // stringBytes, with seeds taken from decodeKey and stringBytes[38].
                    byte shiftedKey = (byte) (decodeKey >>> 2);
                    byte classSeed = stringBytes[38];
                    Class<?> resolvedClass = Class.forName(decode(shiftedKey, classSeed, (byte) (classSeed + 1)));
                    byte methodSeed = stringBytes[38];
                    targetPackage = (String) resolvedClass.getMethod(decode(methodSeed, (byte) (methodSeed + 1), stringBytes[38]), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    // Reflective invocation wraps what the method threw, so the cause, when
                    // present, is rethrown unchanged; a lookup failure without a cause is rethrown
                    // itself.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }
                startSDKIntent.setPackage(targetPackage);
                startSDKIntent.putExtra("EnableLogging", true);
                startSDKIntent.putExtra("from", tag);
                // Until the opt-in has been shown, the config is marked to bypass action checks
                // for this start.
                if (!config.isOptInHasBeenShown()) {
                    Logger2.logDebug(tag, "Opt In has not yet been shown. Initializing Calldorado with skip checks boolean");
                    CalldoradoApplication.getInstance(context).getClientConfig().setBypassActionRec(true);
                }
                // The SDK's client service, whose getData the other host apps ask too, is kept bound
                context.getApplicationContext().bindService(new Intent(context, CalldoradoClientService.class),
                        serviceConnection, Context.BIND_AUTO_CREATE);
                context.sendBroadcast(startSDKIntent);
            }
        }
        // Under Oreo targeting, a call from the job service stops here, so the opt-in and
        // permission flow runs only from a foreground entry point.
        if(DeviceUtils.targetsOreo(context) && context instanceof CalldoradoJobSchedulerService) {
            Logger2.logDebug(tag, "Skipping out of context optin if coming from " + context);
            return;
        }

        handleOptInAndPermissions(tag);
    }

    public static void startLocalOptin(Context context) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Outside the EEA the opt-in shows only when a Play referral is stored and the install is
        // organic; in EEA mode it always proceeds.
        if(!CalldoradoApplication.getInstance(activity).isEeaMode() && (config.getGooglePlayReferral() == null || !DeviceUtils.isOrganicInstall(context)))  {
            Logger2.logDebug(tag, "Opt In should not show, referral = " + config.getGooglePlayReferral());
            return;
        }
        // Only a DynamicOptIn already on top blocks a new launch, which avoids stacking two of
        // them.
        if(!DeviceUtils.isActivityOnTop(activity, DynamicOptIn.class.getSimpleName())) {
            Logger2.logDebug(tag, "startLocalOptin");
            // In the EEA the loading screen waits for the SDK to start before the opt-in page; a
            // dialog or full-screen type (no web opt-in) gets the older opt-in.
            Class<?> optIn = CalldoradoApplication.getInstance(activity).isEeaMode() ? EEALoadingActivity.class
                    : isWebOptin(activity) ? DynamicOptIn.class : OptInActivity.class;
            // The intent is built on and started from the stored static activity, not from the
            // context parameter.
            Intent intent = new Intent(activity, optIn);
            intent.putExtra("from", "startLocalOptin() in " + tag);
            (activity).startActivity(intent);
        }
    }

    public static void handleOptInAndPermissions(String from) {
        Logger2.logDebug(tag, "handleOptInAndPermissions().." + from);
        optInHandled = true;
        // Without an activity there is no UI to show, so the callback completes with empty
        // results.
        if(activity == null) {
            sendCallback(new String[]{}, new int[]{});
            return;
        }
        // A call from the events manager, matched by its simple class name, ends here without any
        // callback when the app targets Oreo or runs in EEA mode.
        if (from.equals(CalldoradoEventsManager.class.getSimpleName()) && (DeviceUtils.targetsOreo(activity) || CalldoradoApplication.getInstance(activity).isEeaMode())) {
            Logger2.logDebug(tag, "Skipping out of context optin if coming from " + from);
            return;
        }
        // Reloads the developer permissions from the config, replacing the list stored by
        // initCalldorado.
        devPermissions = CalldoradoApplication.getInstance(activity).getClientConfig().getDevPermissions();

        // The review dialog only informs the user; the flow continues right after it is shown.
        if (CalldoradoApplication.getInstance(activity.getApplicationContext()).getClientConfig().isReviewDialog()) {
            new AlertDialog.Builder(activity)
                    .setTitle(StringsRegistry.getStringsForLocale(activity).appNotApprovedTitle).setMessage(
                    StringsRegistry.getStringsForLocale(activity).appNotApprovedMessage)
                    .setPositiveButton(android.R.string.ok, null).show();
        }

        // The standalone flag is cleared after its single use, so later calls go back to
        // handlePermissionsAndSetup.
        if (standAloneOptin) {
            showOptIn(activity, requestOnlyOnce, devPermissions);
            standAloneOptin = false;
        } else {
            handlePermissionsAndSetup(activity, requestOnlyOnce, devPermissions, tag);
        }
    }
    public static void onInitFailed() {
        if(activity == null) {
            sendCallback(new String[]{}, new int[]{});
            return;
        }
        // In EEA mode no permissions are requested here, and the callback fires only when the EEA
        // loading activity is not on top; otherwise it stays pending.
        if(CalldoradoApplication.getInstance(activity.getApplicationContext()).isEeaMode() == true) {
            if(!DeviceUtils.isActivityOnTop(activity, EEALoadingActivity.class.getSimpleName())) {
                sendCallback(new String[]{}, new int[]{});
            }

        } else {
            if (CalldoradoApplication.getInstance(activity.getApplicationContext()).getClientConfig().isReviewDialog()) {
                new AlertDialog.Builder(activity)
                        .setTitle(StringsRegistry.getStringsForLocale(activity).appNotApprovedTitle).setMessage(
                        StringsRegistry.getStringsForLocale(activity).appNotApprovedMessage)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
            // Outside EEA, handlePermissions is called with false, which keeps the three core
            // permissions off the list, so only developer permissions are checked. With none, the
            // callback fires empty.
            devPermissions = CalldoradoApplication.getInstance(activity).getClientConfig().getDevPermissions();
            if (devPermissions != null && !devPermissions.isEmpty()) {
                handlePermissions(activity, false);
            } else {
                sendCallback(new String[]{}, new int[]{});
            }
        }
    }

    /* -----------------------------------------------------------------------------------------------
     * This method will handle permissions and startup for us then talk with CalldoradoSDK.
     * -----------------------------------------------------------------------------------------------
     */
    public static void handlePermissionsAndSetup(Activity mActivity, boolean onlyAskPermissionsOnceIfReinstallingTheApp, ArrayList<String> customPermission, String from) {
        Logger2.logDebug(tag, "handlePermissions() -added permissions version2... called from: " +from);
        if(mActivity == null) {
            sendCallback(new String[]{}, new int[]{});
            return;
        }
        // Overwrites the shared statics, so later flow methods and sendCallback use this activity
        // and this list.
        activity = mActivity;
        devPermissions = customPermission;

        // A non-root activity ends the flow with an empty callback unless fromSearch is set.
        if (mActivity != null && !mActivity.isTaskRoot()) {
            if(fromSearch){
                //continue
            } else {
                Logger2.logError(tag,"Returning because !mActivity.isTaskRoot() && !fromSearch 1");
                sendCallback(new String[]{}, new int[]{});
                return;
            }

        }
        ClientConfig config = CalldoradoApplication.getInstance(mActivity).getClientConfig();

        boolean optInHasBeenShown;
        boolean optInShouldShow = config.getShowOptInDialog();
        boolean optInAccepted = config.isOptInAccepted();

        optInHasBeenShown = config.isOptInHasBeenShown();

        Logger2.logDebug(tag, "handlePermissions()..optInHasBeenShown = " + optInHasBeenShown + ",      optInShouldShow = " + optInShouldShow);

        // There are three cases. If the opt-in is disabled, it counts as shown and permission
        // handling is skipped. If the install is non-organic and outside the EEA, it counts as
        // shown but permissions are still handled. Otherwise the stored shown flag decides.
        if (!optInShouldShow){
            Logger2.logDebug(tag, "optIn set to not show from server or manifest");
            optInHasBeenShown = true;
            skipPermissionHandling = true;
        } else if(!CalldoradoApplication.getInstance(mActivity).isEeaMode() && !DeviceUtils.isOrganicInstall(mActivity)) {
            Logger2.logDebug(tag, "optIn set to not show if campaign users outside eea");
            optInHasBeenShown = true;
        }
        if (!optInHasBeenShown) {
            Logger2.logDebug(tag, "handling Optin");
            showOptIn(mActivity, onlyAskPermissionsOnceIfReinstallingTheApp, customPermission);
        } else {
            // Whether the opt-in was accepted becomes willIncludeCalldoPermissions, so the three
            // core permissions are requested only after acceptance.
            if(Build.VERSION.SDK_INT >= 23 && !skipPermissionHandling) {
                handlePermissions(mActivity, optInAccepted);
            } else {
                //No runtime permissions on this version, or permission handling is skipped
                Logger2.logDebug(tag, "API < 23 so skipping permissions but sending feedback for optin and to show that we're done");
                sendCallback(new String[]{}, new int[]{});
            }
        }
    }
   /* -----------------------------------------------------------------------------------------------
                 check whether permission has been granted
    -----------------------------------------------------------------------------------------------*/
    public static boolean haveAllPermissionsExceptOverlay(
            @NonNull Activity activity) {
        // The parameter shadows the static activity field. The method returns false at the first
        // of the three core permissions not granted; the overlay permission is not checked.
        ArrayList<String> permissionsToCheck = new ArrayList<>();
        permissionsToCheck.add(Manifest.permission.READ_PHONE_STATE);
        permissionsToCheck.add(Manifest.permission.WRITE_CONTACTS);
        permissionsToCheck.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        for(String permissionString : permissionsToCheck) {
            if(!PermissionChecker2.isPermissionGranted(activity, permissionString)) {
                return false;
            }
        }
        return true;
    }

    public static void handlePermissions(Activity mActivity, boolean willIncludeCalldoPermissions) {
        // Below API 23 there are no runtime permissions, so the method reports back at once with
        // empty results.
        if(Build.VERSION.SDK_INT < 23) {
            sendCallback(new String[]{}, new int[]{});
            return;
        }
        //fixed choice between the two permission handling modes
        boolean requestPermissionInActivity = PermissionMode.MODE_TWO == PermissionMode.MODE_ONE;
        Logger2.logDebug(tag, "Handling permissions");
        if( DeviceUtils.getTargetSdkVersion(mActivity) >= Build.VERSION_CODES.M){

            Logger2.logDebug(tag, "targetSDK >= 23 so requesting/checking for permissions");
            // This holds one status character per entry of permissionList, in list order. The
            // first three belong to the Calldorado permissions; when they are not in the list,
            // they are cut off, so the developer permissions still read from the fourth on.
            String doNotAskAgainPermissionsStatus = PreferenceManager.getDefaultSharedPreferences(mActivity).getString("permissionDeniedDoNotAskAgainStatus", "000");

            ArrayList<String> permissionList = new ArrayList<String>();
            ArrayList<String> askAgainPermissionList;
            // The core three are listed only when the opt-in is accepted, the caller asks for them
            // and the activity is not DynamicOptIn. Otherwise their three characters are dropped:
            // for example, stored "0121" with one developer permission becomes "1" at index 0.
            if(CalldoradoApplication.getInstance(mActivity).getClientConfig().isOptInAccepted() && willIncludeCalldoPermissions && !(mActivity instanceof DynamicOptIn)) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
                permissionList.add(Manifest.permission.WRITE_CONTACTS);
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                doNotAskAgainPermissionsStatus = doNotAskAgainPermissionsStatus.substring(3);
            }
            // A developer permission already in the list, such as READ_PHONE_STATE, is not added
            // twice. The status is padded with "0" only while it is shorter than the list, so
            // "000" with four entries becomes "0000".
            if(devPermissions != null) {
                for(int i = 0; i < devPermissions.size(); i ++) {
                    if(!permissionList.contains(devPermissions.get(i))) {
                        permissionList.add(devPermissions.get(i));

                        if(doNotAskAgainPermissionsStatus.length() < permissionList.size()) {
                            doNotAskAgainPermissionsStatus += "0";
                        }
                    }
                }
            }
            // The ask-again list starts as a full copy, and the loop below removes each entry that
            // is granted or permanently denied.
            askAgainPermissionList  = (ArrayList<String>)permissionList.clone();
            String newDoNotAskAgainStatus = "";
            //checking whether permission has been granted or denied before and building the new status string
            //0 - granted
            //1 - not granted, may be asked
            //2 - denied and user clicked do not ask again
            for(int i = 0; i < permissionList.size(); i++) {
                // Per character: '2' is never asked again and becomes "0" only if it was granted
                // in settings meanwhile. '0' stays "0" if still granted and becomes "1" if it was
                // revoked. '1' is asked again unless it is now granted. For example, "201" with
                // the phone permission still denied, contacts granted and location missing gives
                // "201" and asks only for location.
                if(doNotAskAgainPermissionsStatus.charAt(i) == '2') {     //if permission denied and user clicked not to ask again - do not ask
                    if(!PermissionChecker2.isPermissionGranted(mActivity.getApplicationContext(), permissionList.get(i))) {
                        newDoNotAskAgainStatus += "2";
                    } else {
                        newDoNotAskAgainStatus += "0";
                    }
                    askAgainPermissionList.remove(permissionList.get(i));
                } else if(doNotAskAgainPermissionsStatus.charAt(i) == '0') {  //if permission has been granted - do nothing
                    if (PermissionChecker2.isPermissionGranted(mActivity.getApplicationContext(), permissionList.get(i))) {  //user could have removed a custom permission from Settings, in which case we ask again
                        askAgainPermissionList.remove(permissionList.get(i));
                        newDoNotAskAgainStatus += "0";
                    } else {
                        newDoNotAskAgainStatus += "1";
                    }

                } else if(doNotAskAgainPermissionsStatus.charAt(i) == '1'){  //ask again unless the permission has been granted meanwhile
                    if(!PermissionChecker2.isPermissionGranted(mActivity.getApplicationContext(), permissionList.get(i))) {
                        newDoNotAskAgainStatus += "1";
                    } else {
                        askAgainPermissionList.remove(permissionList.get(i));
                        newDoNotAskAgainStatus += "0";
                    }
                } else {
                    // Any other character is recorded as "0", but its entry stays in the ask-again
                    // list.
                    newDoNotAskAgainStatus += "0";
                }
            }
            Logger2.logDebug(tag, "handlePermissons() newDoNotAskAgainStatus = " + newDoNotAskAgainStatus + ", askAgainPermissionList="+askAgainPermissionList.toString());
            // The overlay settings action string stands in the list as the overlay entry. It goes
            // only into permissionList, not the ask-again list, so it is reported but never
            // requested as a runtime permission here.
            if(CalldoradoApplication.getInstance(mActivity).getClientConfig().isOptInAccepted() && willIncludeCalldoPermissions && !fromSearch) {
                permissionList.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                if(newDoNotAskAgainStatus.length() < permissionList.size()) {
                    newDoNotAskAgainStatus += "0";
                }
            }
            // Above Android 8.1, READ_CALL_LOG goes into both lists when it is not held. No status
            // character is appended for it, so in the report below its slot falls past the end of
            // the string.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                if (!PermissionUtil.hasPermission(mActivity, Manifest.permission.READ_CALL_LOG) && willIncludeCalldoPermissions && !(mActivity instanceof DynamicOptIn)) {
                    permissionList.add(Manifest.permission.READ_CALL_LOG);
                    askAgainPermissionList.add(Manifest.permission.READ_CALL_LOG);
                }
            }
            // Once the config reports permissions as already asked, no UI is shown and each
            // entry's status digit is reported. For example, "201" gives [2, 0, 1]. A non-digit
            // gives -1. A slot past the end of the string gives -1 and stops the loop, so later
            // slots keep the array default of 0.
            if(CalldoradoApplication.getInstance(mActivity).getClientConfig().isAskedPermission()) {
                String[] permissionNames = new String[permissionList.size()];
                int[] permissionStatuses = new int[permissionList.size()];

                for(int i = 0; i < permissionList.size(); i++){
                    permissionNames[i] = permissionList.get(i);
                    try {
                        permissionStatuses[i] = Integer.parseInt(newDoNotAskAgainStatus.substring(i, i+1));
                    } catch (NumberFormatException f) {
                        permissionStatuses[i] = -1;
                    } catch (StringIndexOutOfBoundsException g) {
                        permissionStatuses[i] = -1;
                        break;
                    }
                }
                sendCallback(permissionNames, permissionStatuses);
                return;
            }
            // Because && binds tighter than ||, the check starts when anything is left to ask for,
            // or when CQO is disabled, READ_PHONE_STATE is held and overlays cannot be drawn.
            if((!askAgainPermissionList.isEmpty()) || (!CalldoradoApplication.getInstance(mActivity).getClientConfig().isCqoEnabled() && PermissionUtil.hasPermission(mActivity, Manifest.permission.READ_PHONE_STATE)) && !Settings.canDrawOverlays(mActivity)){

                Logger2.logDebug(tag, "handlePermissions()  One or more permissions missing: permissionList.size() = " + permissionList.size() +
                        ",      packageName = " + packageName + ",     askAgainPermissionList.size = " + askAgainPermissionList.size());

                // No PermissionChecker2 list is passed, so the customPermissions extra is null.
                startPermissionCheck(mActivity, null, permissionList, willIncludeCalldoPermissions, requestPermissionInActivity, askAgainPermissionList);
            } else {         //No permissions needed
                Logger2.logDebug(tag, "sending a callback with no feedback on permissions");
                sendCallback(new String[]{}, new int[]{});
            }
            // This runs after either branch above, after the activity start or the callback.
            if(CalldoradoApplication.getInstance(mActivity).getClientConfig().getShouldRequestPermissionsOnlyOnce()) {
                CalldoradoApplication.getInstance(mActivity).getClientConfig().markPermissionAsked();
            }
        } else{  //target SDK does not use runtime permissions so:
            sendCallback(new String[]{}, new int[]{});
            }
    }

    /**
     * Starts PermissionCheckActivity for the given permissions, unless a permission check
     * is already running and this is not a permissions-only request.
     */
    public static void startPermissionCheck(Activity mContext, ArrayList<PermissionChecker2> customPermissionsList, ArrayList<String> calldoPermissionsList, boolean willIncludeCalldoPermissions, boolean askPermissionsInActivity, ArrayList<String> askAgainPermissionsList) {
        // The intent is filled in before the running check; when the check is skipped, the intent
        // is dropped and no callback fires.
        Intent CheckIntent = new Intent(mContext, PermissionCheckActivity.class);
        CheckIntent.putExtra("requestPermissionActivity", askPermissionsInActivity);
        CheckIntent.putExtra("willIncludeCalldoPermissions", willIncludeCalldoPermissions);
        CheckIntent.putExtra("callerPackageName", packageName);
        CheckIntent.putExtra("calldoradoPermissions", calldoPermissionsList);
        CheckIntent.putExtra("customPermissions", customPermissionsList);
        CheckIntent.putExtra("askAgainPermissionList", askAgainPermissionsList);
        CheckIntent.putExtra("fromSearch", fromSearch);

        if (CalldoradoApplication.getInstance(mContext).getClientConfig().isPermissionCheckRunning() && !permissionsOnlyRequest) {
            Logger2.logError(tag, "Permission check already running and only one instance can be active at a time ");
            return;
        }

        mContext.startActivity(CheckIntent);
        // The shared flag is set only after a real start, not on the early return.
        CalldoradoEventsManager.permissionAlreadyRun = true;
    }


    public static void sendCallback(String[] permissionNames, int[] permissionStatuses) {
        Logger2.logDebug(tag, "returning Callback data to local app.   permissionNames = " + Arrays.toString(permissionNames) + ",      permissionStatus = " + Arrays.toString(permissionStatuses));


        // The flag reports opt-in acceptance, except in EEA mode, where the EEA terms flag
        // replaces it. It stays false when no application instance is returned.
        boolean allResultsGranted = false;

        if(CalldoradoApplication.getInstance(activity) != null) {
            allResultsGranted = CalldoradoApplication.getInstance(activity).getClientConfig().isOptInAccepted();

            if(CalldoradoApplication.getInstance(activity).isEeaMode() == true) {
                allResultsGranted = CalldoradoApplication.getInstance(activity).getClientConfig().isEeaTermsAccepted();
            }
        }

        // Only the first non-null callback fires. If two were registered, the other waits for the
        // next sendCallback.
        if (fullCallback != null) {
            fullCallback.onInitDone(allResultsGranted, permissionNames, permissionStatuses);
            fullCallback = null;

        } else if (permissionCallback != null) {
            permissionCallback.onInitDone(permissionNames, permissionStatuses);
            permissionCallback = null;

        } else if (baseCallback != null) {
            baseCallback.onInitDone();
            baseCallback = null;

        } else if (optinCallback != null) {
            optinCallback.onInitDone(allResultsGranted);
            optinCallback = null;

        } else {
            Logger2.logDebug(tag, "All callbacks are null. sending callback aborted");
        }
    }

    /*
    * starts permission handling directly with the given callback
    * */
    public static void requestPermissionsWithoutOverlay(Activity context, Calldorado.CalldoradoPermissionCallback initCallback) {
        // Does not update the static activity, so sendCallback still reads the config through the
        // previously stored one.
        permissionCallback = initCallback;
        handlePermissions(context, true);
    }
    public static void showStandAloneOptin(Activity activity, boolean onlyAskPermissionsOnceIfReinstallingTheApp,
                                           ArrayList<String> customPermission, Calldorado.OptInPresentationType odType) {

        // The dialog type is saved even when the opt-in was already shown; only an unshown opt-in
        // sets the standalone flag and starts showOptIn.
        ClientConfig config = CalldoradoApplication.getInstance(activity).getClientConfig();
        config.setDialogType(odType.toString());
        if (!config.isOptInHasBeenShown()) {
            standAloneOptin = true;
            showOptIn(activity, onlyAskPermissionsOnceIfReinstallingTheApp, customPermission);
        }
    }

    public static void showOptIn(Activity mActivity, boolean requestPermissionsOnce, ArrayList<String> customPermission) {
        ClientConfig config = CalldoradoApplication.getInstance(mActivity).getClientConfig();

        activity = mActivity;
        // Unlike handlePermissionsAndSetup, a non-root activity returns here without any callback
        // unless fromSearch is set.
        if(activity != null && !activity.isTaskRoot()) {
            if(fromSearch){
                //continue
            } else {
                Logger2.logError(tag,"Returning because !mActivity.isTaskRoot() && !fromSearch 2");
                return;
            }

        }
        optInShowing = true;
        long timeoutLimit = config.getOdTimeout();
        // A timeout of 0 disables the check. With 10000 ms and 12000 ms spent since the start
        // stamp, the method returns without showing anything or firing a callback.
        if(timeoutLimit != 0) {
            Logger2.logInfo(tag, "Optin timeout limit = " + timeoutLimit);
            long timeSpent = System.currentTimeMillis() - config.getStartTiming();
            Logger2.logInfo(tag, "Optin time spent = " + timeSpent);
            if(timeSpent > timeoutLimit) {
                Logger2.logInfo(tag, "Optin not shown due to timeout");
                return;
            }
        }
        // Stamps the moment the opt-in is reached; the log shows its distance from the start
        // stamp.
        config.setHandler(System.currentTimeMillis());
        Logger2.logDebug("timing", "optin start activity " + (config.getHandler() - config.getStartTiming()));
        requestOnlyOnce = requestPermissionsOnce;
        devPermissions = customPermission;

        boolean shouldShowOptin = false;
        // Settings and caller ID activities always get the opt-in, without the permission checks
        // below.
        if((activity instanceof SettingsActivity) || (activity instanceof CallerIdActivity)) {
            shouldShowOptin = true;
        } else {
            ClientConfig nativeConfig = CalldoradoApplication.getInstance(activity).getClientConfig();
            // The two ifs are independent. If permissions were handled and the user has not opted
            // out, developer permissions are checked and the opt-in is still shown. If they were
            // not handled, the opt-in is not accepted and the app is outside the EEA,
            // handlePermissions runs with true, which still leaves out the core three, and no
            // opt-in is shown.
            if(shouldRequestPermissions(activity)) {
                if(permissionsWereHandled(activity) && !nativeConfig.isUserOptOut()) {
                    Logger2.logDebug(tag, "all permissions have been handled and optin accepted");
                    handlePermissions(activity, false);
                }
                if(!permissionsWereHandled(activity) && !nativeConfig.isOptInAccepted() && !CalldoradoApplication.getInstance(activity).isEeaMode()) {
                    Logger2.logDebug(tag, "permissions are missing and optin denied");
                    handlePermissions(activity, true);
                    shouldShowOptin = false;
                } else {
                    Logger2.logDebug(tag, "startOptinActivity with permissions");
                    shouldShowOptin = true;
                }
            } else {
                Logger2.logDebug(tag, "startOptinActivity no permissions");
                shouldShowOptin = true;
            }
        }
        if(shouldShowOptin) {
            startLocalOptin(activity);
        }
    }

    /* -----------------------------------------------------------------------------------------------
    converts string format of permission to integer
    and returns it's index in doNotAskAgainPermissionsStatus string
    -----------------------------------------------------------------------------------------------*/
    public static int getPermissionIndex(String permission) {
        // Gives positions 0 to 2 in the stored status string; every other permission, including
        // developer ones and READ_CALL_LOG, gets -1.
        int i = -1;
        if(permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            i = 0;
        } else if(permission.equals(Manifest.permission.WRITE_CONTACTS)) {
            i = 1;
        } else if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            i = 2;
        }
         return i;
    }

    public static boolean shouldRequestPermissions(Activity mActivity) {
        // Both the device and the app's target SDK must be at API 23 or higher.
        if (Build.VERSION.SDK_INT < 23 || DeviceUtils.getTargetSdkVersion(mActivity) < 23) {
            return false;
        } else {
            return true;
        }
    }
    public static boolean isWebOptin(Context context) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // The stored opt-in type is an int compared with the Dynamic ordinal, and a non-empty
        // opt-in URL is also required.
        if(config.getOdType() == Calldorado.OptInPresentationType.Dynamic.ordinal() && !config.getOdUrl().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean shouldShowMultiScreenOptin(Context context) {
        // Outside the configured frequency schedule it returns false without checking permissions.
        if(!DeviceUtils.isWithinSchedule(CalldoradoApplication.getInstance(context).getClientConfig().getOdFrequency())) {
            return false;
        }
        if(permissionsWereHandled(context)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean permissionsWereHandled(Context context) {

        // From API 28 on, READ_CALL_LOG joins the three core permissions; each must be granted or
        // permanently denied.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            if (permissionGrantedOrMayNotAskAgain(context, Manifest.permission.WRITE_CONTACTS) &&
                    permissionGrantedOrMayNotAskAgain( context, Manifest.permission.READ_PHONE_STATE) &&
                    permissionGrantedOrMayNotAskAgain( context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    permissionGrantedOrMayNotAskAgain( context, Manifest.permission.READ_CALL_LOG)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (permissionGrantedOrMayNotAskAgain(context, Manifest.permission.WRITE_CONTACTS) &&
                    permissionGrantedOrMayNotAskAgain(context, Manifest.permission.READ_PHONE_STATE) &&
                    permissionGrantedOrMayNotAskAgain(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isMultiScreenOptin() {
        return false;
    }

    public static boolean permissionGrantedOrMayNotAskAgain(Context context, String permission) {
        // "1" is the default for permissions with no status position, so for them only the live
        // grant counts.
        String doNotAsk = "1";
        if(getPermissionIndex(permission) != -1) {
            // For example, with stored "120", WRITE_CONTACTS reads index 1, '2', and counts as
            // handled even while not granted.
            doNotAsk = String.valueOf(PreferenceManager.
                    getDefaultSharedPreferences(context).
                    getString("permissionDeniedDoNotAskAgainStatus", "000").
                    charAt(getPermissionIndex(permission)));
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && permission.equals(Manifest.permission.READ_CALL_LOG)) {
            // Above Android 8.1 the call-log status comes from its own preference key, with
            // default "0".
            doNotAsk = PreferenceManager.
                    getDefaultSharedPreferences(context).
                    getString("newCallLogPermissionStatus", "0");
        }
        if ((PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) || doNotAsk.equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    protected static boolean isInitDone() {
        return initDone;
    }

    protected static Calldorado.OptInPresentationType getDialogType(Context context) {
        String dialogType = CalldoradoApplication.getInstance(context).getClientConfig().getDialogType();
        Logger2.logDebug(tag, "dialogType " + dialogType);
        // Any other stored string, including the Dynamic type's, maps to Dialog.
        if (dialogType.equals(Calldorado.OptInPresentationType.FullScreen.toString())) {
            return Calldorado.OptInPresentationType.FullScreen;
        } else if (dialogType.equals(Calldorado.OptInPresentationType.Dialog.toString())) {
            return Calldorado.OptInPresentationType.Dialog;
        } else if (dialogType.equals(Calldorado.OptInPresentationType.ServerControlled.toString())){
            return Calldorado.OptInPresentationType.ServerControlled;
        } else {
            return Calldorado.OptInPresentationType.Dialog;
        }
    }

    protected static boolean loadRequestOnlyOnce(Context context) {
        // Refreshes the static from the config, so showOptIn and handlePermissionsAndSetup use the
        // persisted value.
        requestOnlyOnce = CalldoradoApplication.getInstance(context).getClientConfig().getShouldRequestPermissionsOnlyOnce();
        return requestOnlyOnce;
    }

    protected static ArrayList<String> getDevPermissions(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig().getDevPermissions();
    }

    public static void setFromSearch(boolean b) {
        fromSearch = b;
    }
    public static Activity getActivityContext(){
        return activity;
    }
    /**
     * Each init variant stores its one callback and then starts with ServerControlled,
     * request-once false and no bundle; the full and permission variants also pass their developer
     * permissions.
     */
    public static void initCalldoradoFullCallback(Activity activity, ArrayList<String> permissions, Calldorado.CalldoradoFullCallback initCallback) {
        Logger2.logDebug(tag, "setting full callback");
        fullCallback = initCallback;
        initCalldorado(activity, false, Calldorado.OptInPresentationType.ServerControlled, permissions, null);
    }
    public static void initCalldoradoPermissionCallback(Activity activity, ArrayList<String> permissions, Calldorado.CalldoradoPermissionCallback initCallback) {
        permissionCallback = initCallback;
        initCalldorado(activity, false, Calldorado.OptInPresentationType.ServerControlled, permissions, null);
    }
    public static void initCalldoradoBaseCallback(Activity activity, Calldorado.CalldoradoBaseCallback initCallback) {
        baseCallback = initCallback;
        initCalldorado(activity, false, Calldorado.OptInPresentationType.ServerControlled, null, null);
    }
    public static void initCalldoradoNoPermissionHandling(Activity activity, Calldorado.CalldoradoOptinCallback initCallback) {
        optinCallback = initCallback;
        // This flag stays set for the rest of the process, because nothing here clears it.
        skipPermissionHandling = true;
        initCalldorado(activity, false, Calldorado.OptInPresentationType.ServerControlled, null, null);
    }
    public static void requestPermissions(Activity activity, ArrayList<String> permissions, Calldorado.CalldoradoPermissionCallback initCallback) {
        CalldoradoPermissionHandler.activity = activity;
        CalldoradoPermissionHandler.devPermissions = permissions;
        CalldoradoPermissionHandler.permissionCallback = initCallback;
        // This flag is cleared once handling returns. While set, startPermissionCheck also starts
        // while another check is running.
        permissionsOnlyRequest = true;
        Logger2.logDebug(tag, "requesting permissions alone:   devPermissions = " + devPermissions);
        // With false, only the given list is checked: no core three, no overlay entry and no
        // call-log entry.
        handlePermissions(activity, false);
        permissionsOnlyRequest = false;
    }
    public static boolean hasPermission(Activity mActivity, String permission) {
        // The check uses the application context, not the activity.
        return PermissionChecker2.isPermissionGranted(mActivity.getApplicationContext(), permission);
    }

    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Converts the binder into the interface proxy; this field is the only place where it
            // is kept.
            remoteService = IRemoteService.Stub.asInterface(service);
            try {
                // Calls getData once on connect, for the log only; a remote failure is printed and
                // the binding stays.
                Logger2.logDebug(com.calldorado.permissions.CalldoradoPermissionHandler.tag,"Value from remote service = " + remoteService.getData());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger2.logError(com.calldorado.permissions.CalldoradoPermissionHandler.tag,"Service has unexpectedly disconnected");
            // Clears the proxy so the disconnected binder is not kept.
            remoteService = null;
        }
    };

    private static IRemoteService remoteService;
    /**
     * Filled by initEncodedData in the static initializer, before any call can reach decode.
     */
    private static byte[] stringBytes;
    private static int decodeKey;

    private static String decode(byte indexSeed, int lengthSeed, int valueSeed) {
        int outIndex = 0;
        // The seeds set the start position in stringBytes, the output length and the first output
        // byte.
        int sourceIndex = 26 - 22 * indexSeed;
        int lastIndex = 23 - 9 * lengthSeed;
        int current = 103 - 6 * valueSeed;
        byte[] source = stringBytes;
        byte[] out = new byte[lastIndex];
        lastIndex--;
        int previous = 0;
        int delta = 0;
        int emit;
        // With stringBytes present, the first byte is written as it is.
        if (source == null) {
            previous = sourceIndex;
            delta = lastIndex;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                out[outIndex] = (byte) current;
                if (outIndex++ == lastIndex) {
                    // String(byte[], int) makes each char from the byte as its low byte and 0 as
                    // its high byte, without using a charset.
                    return new String(out, 0);
                }
                // Each later byte is the previous output minus the source byte at the current
                // position minus 8; for example, 100 and 5 give 87. The source position advances
                // one per byte.
                previous = current;
                delta = source[sourceIndex];
                emit = 0;
                continue;
            }
            sourceIndex++;
            current = previous + -delta - 8;
            emit = 1;
        }
    }

    private static void initEncodedData() {
        stringBytes = new byte[]{(byte)33, (byte)83, (byte)18, (byte)-80, (byte)-21, (byte)2, (byte)-22, (byte)-5, (byte)-2, (byte)-3, (byte)46, (byte)-61, (byte)-20, (byte)-7, (byte)-14, (byte)7, (byte)-17, (byte)-14, (byte)62, (byte)-29, (byte)-52, (byte)-7, (byte)-14, (byte)7, (byte)-27, (byte)-4, (byte)-6, (byte)-23, (byte)28, (byte)-25, (byte)-10, (byte)-16, (byte)2, (byte)-14, (byte)-6, (byte)15, (byte)-27, (byte)-20, (byte)0};
        decodeKey = 7;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased generic cast lets a checked throwable leave without a throws clause, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...), which keeps
        // targetPackage definitely assigned after the catch.
        throw (T) thrown;
    }

    static {
        // Runs at class load, so the table and key are in place before init reaches the reflective
        // lookup.
        initEncodedData();
    }
}
