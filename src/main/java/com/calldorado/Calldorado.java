package com.calldorado;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Setting;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.permissions.CalldoradoPermissionHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is for accessing the Calldorado SDK
 */
public class Calldorado {


    /**
     * Both halves wrap the public method's name. For example, getUserSettings gives "Context of
     * hosting app is null. Calldorado. getUserSettings may not work properly".
     */
    private static final String NULL_EXCEPTION_MSG1 = "Context of hosting app is null. Calldorado. ";
    private static final String NULL_EXCEPTION_MSG2 = " may not work properly";


    /**
     * Reads the flag from the application-wide instance found through the given context; nothing
     * is computed here.
     */
    public static boolean isEEAMode(@NonNull Context context) {
        return CalldoradoApplication.getInstance(context).isEeaMode();

    }

    /**
     * The map is handed over as given, so any missing or null entries reach the helper unchanged.
     */
    public static void acceptConditions(@NonNull Context context, Map<Condition, Boolean> conditions) {
        CalldoradoHelper.saveConsentConditions(context, conditions);
    }

    /**
     * Counterpart of acceptConditions; returns whatever the helper loads, keyed by Condition.
     */
    public static Map<Condition, Boolean> getAcceptedConditions(@NonNull Context context) {
        return CalldoradoHelper.loadConsentConditions(context);
    }


    /**
     * Sets a custom view that will be shown if the user makes an action on the wic.
     */
    public static void setWicActionCustomView(
            @NonNull CalldoradoCustomView wicActionView) {
        // The cast means the custom view must also be an android.view.View, or this line throws
        // ClassCastException. The view's own context picks the application instance that keeps it.
        CalldoradoApplication.getInstance(((View) wicActionView).getContext())
                .setWicActionView(wicActionView);
    }

    /**
     * Sets a custom view that will be the default content of the wic.
     */
    public static void setWicDisplayCustomView(
            @NonNull CalldoradoCustomView wicDisplayView) {
        // Same rule as above: the argument must be a View, and its context selects the instance.
        CalldoradoApplication.getInstance(((View) wicDisplayView).getContext())
                .setWicDisplayView(wicDisplayView);
    }

    /**
     * Sets a custom view that will be shown in the aftercall-screen.
     */
    public static void setAftercallCustomView(
            @NonNull CalldoradoCustomView aftercallView) {
        // Same rule as above: the argument must be a View, and its context selects the instance.
        CalldoradoApplication.getInstance(((View) aftercallView).getContext())
                .setAftercallView(aftercallView);
    }

    /**
     * @return the basic user settings
     */
    public static Setting getUserSettings(@NonNull Context context) {
        // functionName only feeds the message built from NULL_EXCEPTION_MSG1 and
        // NULL_EXCEPTION_MSG2.
        String functionName = "getUserSettings";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        return CalldoradoApplication.getInstance(context).getClientConfig().getSettings();
    }


    /**
     * Shortest permission-handling overload. The opt-in presentation is fixed to ServerControlled
     * and no extra permissions are requested.
     */
    public static void startCalldorado(@NonNull Activity context,
                                       boolean requestPermissionOnlyOnce,
                                       Bundle savedInstanceState) {
        String functionName = "startCalldorado";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // A non-null savedInstanceState means the activity is being recreated, for example after
        // rotation. So setup runs only on the first onCreate, and the opt-in is not started a
        // second time. Every startCalldorado overload uses this gate.
        if (savedInstanceState == null) {
            // The fourth argument is the developer permission list, null here. The fifth is null
            // in every call shown.
            CalldoradoPermissionHandler.initCalldorado(context, requestPermissionOnlyOnce,
                    OptInPresentationType.ServerControlled, null, null);
        }
    }

    /**
     * Same as the overload above, but the caller picks how the opt-in is presented.
     */
    public static void startCalldorado(@NonNull Activity context,
                                       boolean requestPermissionOnlyOnce,
                                       @NonNull OptInPresentationType optInPresentation,
                                       Bundle savedInstanceState) {
        String functionName = "startCalldorado";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            CalldoradoPermissionHandler.initCalldorado(context, requestPermissionOnlyOnce,
                    optInPresentation, null, null);
        }
    }

    /**
     * Here savedInstanceState comes before optInPresentation, unlike the other overloads.
     * devPermissions reaches the handler as the fourth argument.
     */
    public static void startCalldorado(@NonNull Activity mActivity,
                                       boolean requestPermissionOnlyOnce,
                                       ArrayList<String> devPermissions, Bundle savedInstanceState,
                                       @NonNull OptInPresentationType optInPresentation) {
        String functionName = "startCalldorado";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            CalldoradoPermissionHandler.initCalldorado(mActivity, requestPermissionOnlyOnce,
                    optInPresentation, devPermissions, null);
        }
    }

    /**
     * Setup goes through CalldoradoHelper.runStandardSetup rather than the permission handler.
     */
    public static void startCalldorado(@NonNull Activity context,
                                       Bundle savedInstanceState) {
        String functionName = "startCalldorado";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            CalldoradoHelper.runStandardSetup(context);
        }
    }

    /**
     * Like the two-argument overload, but initBundle is forwarded to setup. Both parameters are
     * Bundles, so swapping them still compiles, and only the last one gates setup. A literal null
     * as the third argument is ambiguous against the CalldoradoBaseCallback overload and needs a
     * cast.
     */
    public static void startCalldorado(@NonNull Activity context,
                                       Bundle initBundle,
                                       Bundle savedInstanceState
    ) {
        String functionName = "startCalldorado";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            CalldoradoHelper.runStandardSetupWithBundle(context, initBundle);
        }
    }

    /**
     * The three colours go to the helper in the same order. As plain ints they are not checked
     * here, so argument position is all that tells them apart.
     */
    public static void setCalldoradoAftercallColors(@NonNull Context context,
                                                    int textAndIconColor,
                                                    int lightBackgroundDynamicColor,
                                                    int everythingElseColor
    ) {
        String functionName = "setCalldoradoAftercallColors";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        CalldoradoHelper.setAftercallColors(context, textAndIconColor, lightBackgroundDynamicColor,
                everythingElseColor);
    }

    /**
     * There is no savedInstanceState gate here. Calling this from onCreate therefore runs on every
     * recreation too.
     */
    public static void showOptInPresentation(@NonNull Activity activity,
                                             @NonNull OptInPresentationType presentationType) {
        String functionName = "showOptInPresentation";
        try {
            if (activity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        CalldoradoHelper.showStandAloneOptin(activity, presentationType);
    }

    /**
     * Values are free-form Strings keyed by TargetingOption and are passed on as given.
     */
    public static void setTargetingOptions(@NonNull Context context,
                                           @NonNull HashMap<TargetingOption, String> options) {
        String functionName = "setTargetingOptions";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        CalldoradoHelper.setTargetingOptions(context, options);
    }

    public static void createCalldoradoSettingsActivity(@NonNull Activity context) {
        String functionName = "createCalldoradoSettingsActivity";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // Opens the settings screen through the helper.
        CalldoradoHelper.openSettings(context);
    }

    /**
     * All eleven flags are booleans passed by position in the same order. Swapping two of them
     * still compiles, so this order must stay in step with sendPriorityIntent.
     */
    public static void setCustomSettingsFeatures(Context c, boolean wic, boolean wic_contacts,
                                                 boolean redial,
                                                 boolean redial_contacts, boolean missed_call,
                                                 boolean missed_call_contacts, boolean completed_call,
                                                 boolean completed_call_contacts, boolean unknonw_caller, boolean location, boolean tutorials

    ) {
        String functionName = "setCustomSettingsFeatures";
        try {
            if (c == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        CalldoradoHelper
                .sendPriorityIntent(c, wic, wic_contacts, redial, redial_contacts, missed_call,
                        missed_call_contacts, completed_call, completed_call_contacts, unknonw_caller,
                        location, tutorials);

    }

    /**
     * Starts Calldorado, handling opt-in and permissions.
     *
     * @param mActivity                    the calling activity, preferably your MainActivity
     * @param optionalPermissionsToRequest a list of the Manifest.permission <STRING>s you want requested for your use
     * @param savedInstanceState           for checking for activity recreations
     * @param initCallback                 will be called when we have done our part, reporting if the user gave consent and permissions
     */

    public static void startCalldorado(@NonNull Activity mActivity,
                                       ArrayList<String> optionalPermissionsToRequest,
                                       Bundle savedInstanceState,
                                       @NonNull CalldoradoFullCallback initCallback) {
        // A bare null as initCallback matches both this overload and the
        // CalldoradoPermissionCallback one, so it will not compile without a cast.
        String functionName = "startCalldorado";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            // Only this variant reports through CalldoradoFullCallback, which adds whether the
            // opt-in presentation succeeded to the permission results.
            CalldoradoPermissionHandler
                    .initCalldoradoFullCallback(mActivity, optionalPermissionsToRequest,
                            initCallback);
        }
    }

    /**
     * Starts Calldorado, handling opt-in and permissions.
     * Like {@link #startCalldorado(Activity, ArrayList, Bundle, CalldoradoFullCallback)}, but with a callback for the permission results only.
     *
     * @param mActivity                    the calling activity, preferably your MainActivity
     * @param optionalPermissionsToRequest a list of the Manifest.permission <STRING>s you want requested for your use
     * @param savedInstanceState           for checking for activity recreations
     * @param initCallback                 will be called when we have done our part, reporting the permission results
     */

    public static void startCalldorado(@NonNull Activity mActivity,
                                       ArrayList<String> optionalPermissionsToRequest,
                                       Bundle savedInstanceState,
                                       @NonNull CalldoradoPermissionCallback initCallback) {
        String functionName = "startCalldorado";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            // Reports only permission names and grant results, with no opt-in outcome.
            CalldoradoPermissionHandler
                    .initCalldoradoPermissionCallback(mActivity, optionalPermissionsToRequest,
                            initCallback);
        }
    }

    /**
     * Starts Calldorado, handling opt-in and permissions.
     *
     * @param mActivity          the calling activity, preferably your MainActivity
     * @param savedInstanceState for checking for activity recreations
     * @param initCallback       will be called when we have done our part
     */

    public static void startCalldorado(@NonNull Activity mActivity,
                                       Bundle savedInstanceState,
                                       @NonNull CalldoradoBaseCallback initCallback) {
        String functionName = "startCalldorado";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            // The callback takes no arguments, so the caller learns only that the handler
            // finished.
            CalldoradoPermissionHandler.initCalldoradoBaseCallback(mActivity, initCallback);
        }
    }

    /**
     * Starts Calldorado without handling the permissions, only giving you a callback.
     * At any point, you can use methods like {@link #requestPermissions(Activity, ArrayList, CalldoradoPermissionCallback)} to both ask for new permissions and have them returned to you,
     * or just {@link #hasPermission(Activity, String)}.
     *
     * @param mActivity          the calling activity, preferably your MainActivity
     * @param savedInstanceState for checking for activity recreations
     * @param initCallback       will be called when we have done our part
     */
    public static void startCalldoradoNoPermissionHandling(@NonNull Activity mActivity,
                                                           Bundle savedInstanceState,
                                                           @NonNull CalldoradoOptinCallback initCallback) {
        String functionName = "startCalldoradoNoPermissionHandling";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        if (savedInstanceState == null) {
            // The handler runs without permission handling. The caller can later use
            // requestPermissions or hasPermission.
            CalldoradoPermissionHandler.initCalldoradoNoPermissionHandling(mActivity, initCallback);
        }
    }

    /**
     * Request new permissions, letting you receive an indeterminate amount of permissions as a return parameter.
     * It's recommended to not call this every time, but only as many times as required, to not overload your users with pop-ups
     *
     * @param mActivity        the calling activity, preferably your MainActivity
     * @param permToRq         a list of the Manifest.permission <STRING>s you want requested for your use
     * @param permissionResult will be called when we have done our part, reporting if the user gave new permissions
     */
    public static void requestPermissions(@NonNull Activity mActivity, ArrayList<String> permToRq,
                                          CalldoradoPermissionCallback permissionResult) {
        String functionName = "requestPermissions";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // No savedInstanceState gate, so each call asks again and the caller controls how often it
        // happens. permissionResult carries no @NonNull and is passed on as given.
        CalldoradoPermissionHandler.requestPermissions(mActivity, permToRq, permissionResult);
    }

    /**
     * Similar to {@link #requestPermissions(Activity, ArrayList, CalldoradoPermissionCallback)}, but with a single <STRING>
     *
     * @param mActivity        the calling activity, preferably your MainActivity
     * @param permToRq         the Manifest.permission <STRING> you want requested for your use
     * @param permissionResult will be called when we have done our part, reporting if the user gave new permission
     */

    public static void requestPermission(@NonNull Activity mActivity, String permToRq,
                                         CalldoradoPermissionCallback permissionResult) {
        String functionName = "requestPermission";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // A one-element list reuses the list-based handler. A null permToRq becomes a null
        // element, since ArrayList accepts null.
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(permToRq);
        CalldoradoPermissionHandler.requestPermissions(mActivity, permissionList, permissionResult);
    }

    /**
     * Proxy for CalldoradoPermissionHandler.hasPermission
     *
     * @param mActivity  the calling activity, preferably your MainActivity
     * @param permission the Manifest.permission <STRING> you want to check for
     * @return true, if permission is already granted, false if not
     */
    public static boolean hasPermission(@NonNull Activity mActivity, String permission) {
        String functionName = "hasPermission";
        try {
            if (mActivity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // Only checks the current state; no request is shown to the user.
        return CalldoradoPermissionHandler.hasPermission(mActivity, permission);
    }

    /**
     * Sets up a dynamic re-engagement field.
     */
    public static void setupDynamicReEngagementField(@NonNull Context context,
                                                     @NonNull ReEngagementField reEngagementField) {
        String functionName = "setupDynamicReEngagementField";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // The field goes to the helper as built. Its dates and icon are not checked here.
        CalldoradoHelper.sendDynamicReEngagement(context, reEngagementField);
    }

    public static void search(@NonNull Activity context, @NonNull CDOPhoneNumber cdoPhoneNumber,
                              CDOSearchProcessListener cdoSearchProcessListener) {
        String functionName = "search";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // The listener may be null; the overload below passes null explicitly.
        CalldoradoHelper.startManualSearch(context, cdoPhoneNumber, cdoSearchProcessListener);
    }

    public static void search(@NonNull Activity context, @NonNull CDOPhoneNumber cdoPhoneNumber) {
        String functionName = "search";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        CalldoradoHelper.startManualSearch(context, cdoPhoneNumber, null);
    }

    public static void deleteApplicationDataAndCloseApp(@NonNull Activity context) {
        String functionName = "deleteApplicationDataAndCloseApp";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // At this point only the delete-info dialog is shown.
        CalldoradoHelper.showDeleteInfoDialog(context);
    }

    public static boolean isAdPersonalizationEnabled(@NonNull Context context) {
        String functionName = "isAdPersonalizationEnabled";
        try {
            if (context == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        // Ad personalization is reported from the helper's user-consent check.
        return CalldoradoHelper.hasUserConsent(context);
    }

    public static void takeUserToGoogleAdSettings(@NonNull Activity activity) {
        String functionName = "takeUserToGoogleAdSettings";
        try {
            if (activity == null) {
                throw new RuntimeException(
                        NULL_EXCEPTION_MSG1 + functionName + NULL_EXCEPTION_MSG2);
            }
        } catch (RuntimeException e) {
        }
        CalldoradoHelper.showPrivacyDialog(activity);
    }

    /**
     * One re-engagement entry. The icon is held as its int value, with 0 meaning none, or an image
     * can be given as raw bytes instead. Each full constructor sets one of the two and leaves the
     * other at its default, 0 or null.
     */
    public static class ReEngagementField {
        private String fieldName;
        private String deeplinkUrl;
        private String message;
        private int imageId;
        private byte[] imageByteArray;
        private long startDate;
        private long endDate;

        public ReEngagementField(String fieldName, String deeplinkUrl, String message) {
            // Defaults: the Arrow icon (value 10), a start of now in epoch milliseconds, and an
            // end of Long.MAX_VALUE - 1, so the field has no practical end date.
            this(fieldName, deeplinkUrl, message, ReEngagementIcon.Arrow,
                    Calendar.getInstance().getTime().getTime(), Long.MAX_VALUE - 1);
        }

        public ReEngagementField(String fieldName, String deeplinkUrl, String message,
                                 byte[] byteArray) {
            // Same time-window defaults as above; imageId stays 0 because only the bytes are set.
            this(fieldName, deeplinkUrl, message, byteArray, Calendar.getInstance().getTime()
                    .getTime(), Long.MAX_VALUE - 1);
        }

        /**
         * startDate and endDate are stored without checking their order.
         */
        public ReEngagementField(String fieldName, String deeplinkUrl, String message,
                                 ReEngagementIcon imageId, long startDate,
                                 long endDate) {
            this.fieldName = fieldName;
            this.deeplinkUrl = deeplinkUrl;
            this.message = message;
            // A null icon is stored as 0. No ReEngagementIcon constant uses 0, so 0 reads as no
            // icon.
            this.imageId = imageId == null ? 0 : imageId.getValue();
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public ReEngagementField(String fieldName, String deeplinkUrl, String message,
                                 byte[] byteArray, long startDate, long endDate) {
            this.fieldName = fieldName;
            this.deeplinkUrl = deeplinkUrl;
            this.message = message;
            // The array reference is kept, not copied, so later changes by the caller show
            // through, and the getter returns that same array.
            this.imageByteArray = byteArray;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public void setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns the stored int, 1 to 10, or 0 for no icon, rather than the enum.
         */
        public int getImageId() {
            return imageId;
        }

        public void setImageId(ReEngagementIcon imageId) {
            // Setting an icon leaves imageByteArray untouched, so both can end up set.
            this.imageId = imageId == null ? 0 : imageId.getValue();
        }

        public byte[] getImageByteArray() {
            return imageByteArray;
        }

        public void setImageByteArray(byte[] imageByteArray) {
            this.imageByteArray = imageByteArray;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }

    /*******************************
     *      ENUMS FOR SETTINGS     *
     *******************************/

    /**
     * Will determine how Calldorado will show the opt-in screen
     */
    public enum OptInPresentationType {
        /**
         * ServerControlled is the default used by the shortest startCalldorado overload.
         */
        FullScreen, Dialog, ServerControlled, Dynamic
    }

    /**
     * The conditions a user can accept
     */
    public enum Condition {
        /**
         * Keys for acceptConditions and getAcceptedConditions.
         */
        EULA, PRIVACY_POLICY
    }

    /**
     * The ways a blocked call can be handled
     */
    public enum BlockType {
        /**
         * Chosen through setBlockType.
         */
        HangUp, Mute
    }


    /**
     * Keys for setTargetingOptions.
     */
    public enum TargetingOption {
        BirthDate, Gender,
        Education, MaritalStatus,
        HouseholdIncome, ParentalStatus,
        Interests
    }


    public enum ReEngagementIcon {
        /**
         * The numbers are explicit, so reordering constants keeps each icon's number. Changing a
         * number changes what getImageId reports for that icon, and 0 must stay unused because it
         * stands for no icon.
         */
        Brush(1), Crown(2), Arrow_Material(3), Note(4),
        Paw(5), Pen(6), Trophy(7), Star(8), Weather(9), Arrow(10);

        private final int value;

        ReEngagementIcon(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }


    /*******************************
     *    INTERFACES FOR CALLORS   *
     *******************************/
    public interface CalldoradoFullCallback {
        void onInitDone(boolean succeededMakingOptinPresentation, String[] permissionList,
                        int[] grantResultList);
    }

    public interface CalldoradoPermissionCallback {
        void onInitDone(String[] permissionList, int[] grantResultList);
    }

    public interface CalldoradoBaseCallback {
        void onInitDone();
    }

    public interface CalldoradoOptinCallback {
        void onInitDone(boolean permissionHandling);
    }


    //----------------------------------------------------------------------------------
    //--------------------------------- BLOCKING METHODS -------------------------------

    public static void activateCallBlocking(Context context, boolean isBlockingWatCalldoradoRunning,
                                            String classNameToLaunch) {
        // The flag and the class name are handed to the helper in one call.
        CalldoradoHelper.storeConfigFlagAndValue(context, isBlockingWatCalldoradoRunning, classNameToLaunch);
    }

    /**
     * A Method to get a two item array containing a stripped phone number.
     * index [0] being the country code
     * index [1] being the base number
     *
     * @param context     an Android context
     * @param phoneNumber The number to be split
     * @return A two item array containing a stripped phone number
     */
    public static String[] getSplitNumber(@NonNull Context context,
                                          @NonNull String phoneNumber) {
        // Starts as two empty strings so that rejected input still yields indexes 0 and 1.
        String[] stripped = new String[]{"", ""};
        // A null context or number, or a number of two characters or fewer, skips the helper. For
        // example, "12" returns {"", ""}, while "123" goes on to be split.
        if(context!=null&&phoneNumber!=null&&phoneNumber.length()>2){
            stripped = CalldoradoHelper.cleanNumberParts(context, phoneNumber);
        }
        return stripped;
    }


    /**
     * A method to add a number as a block entry, if it's not present
     *
     * @param context      an Android context
     * @param numberPrefix the number's prefix
     * @param baseNumber   the number without its prefix
     * @param name         The name of the entry
     */
    public static void addBlockEntryIfNotPresent(Context context, String numberPrefix,
                                                 String baseNumber, String name) {
        CalldoradoHelper.addBlockedNumber(context, numberPrefix, baseNumber, name);
    }

    /**
     * A method to remove a number if it's present in the block list
     *
     * @param context      an Android context
     * @param numberPrefix the number's prefix
     * @param baseNumber   the number without its prefix
     */
    public static void deleteBlockEntryIfPresent(Context context, String numberPrefix,
                                                 String baseNumber) {
        CalldoradoHelper.removeBlockedNumber(context, numberPrefix, baseNumber);
    }

    /**
     * A method to block any number starting with the given number
     *
     * @param context      an Android context
     * @param numberPrefix the number's prefix
     * @param baseNumber   the partial number to be blocked
     */
    public static void addBlockNumberStartingWith(Context context, String numberPrefix, String baseNumber) {
        CalldoradoHelper.addNumberToList(context, numberPrefix, baseNumber);
    }


    /**
     * Whether to block numbers by hang up or sound muting
     *
     * @param context   an Android context
     * @param blockType Pick a BlockType
     */
    public static void setBlockType(Context context, BlockType blockType) {
        CalldoradoHelper.setBlockMethod(context, blockType);
    }


    /**
     * A method to set whether to enable automatic international country recognition blocking
     *
     * @param context      an Android context
     * @param blockInterNo Whether to block international numbers
     */
    public static void setBlockInternationalNumbers(Context context, boolean blockInterNo) {
        // International blocking maps to setFeatureEnabled, and private-number blocking below maps
        // to setSecondaryFeatureEnabled. Keep these pairs matched if either helper changes.
        CalldoradoHelper.setFeatureEnabled(context, blockInterNo);
    }


    /**
     * A method to set whether to enable automatic hidden number blocking
     *
     * @param context        an Android context
     * @param blockHiddenNos Whether to block private numbers
     */
    public static void setBlockPrivateNumbers(Context context, boolean blockHiddenNos) {
        CalldoradoHelper.setSecondaryFeatureEnabled(context, blockHiddenNos);
    }


    /**
     * A method to get the currently blocked list.
     *
     * @param context an Android context
     * @return A list of the currently blocked list
     */
    public static ArrayList<String> getBlockEntries(Context context) {
        return CalldoradoHelper.getBlockedNumbersList(context);
    }


    public static void blockAndMuteOrHangup(Context context) {
        CalldoradoHelper.checkAndBlockCall(context);
    }

    public static void sendStat(Context context, String statName) {
        CalldoradoHelper.broadcastInAppStats(context, statName);
    }


    //--------------------------------- END BLOCKING METHODS ---------------------------
    //----------------------------------------------------------------------------------

    /**
     * A method to get the current SDK version
     *
     * @return the sdk version as String
     */
    public static String getVersion(Context context) {

        return CalldoradoApplication.getVersionName();

    }

    public static void setConfig(Context context, Bundle b) {
        CalldoradoHelper.storeBundle(context, b);
    }

    public static void showLastCallScreen(Activity context) {
        CalldoradoHelper.searchLastCaller(context);
    }

    public static Bundle getConfig(Context context, Bundle b) {
        // The Bundle argument is passed on to the helper along with the context.
        return CalldoradoHelper.getBundle(context, b);
    }
}
