/*
 * Asks the user for runtime permissions and the draw-over-apps permission. Intent extras choose
 * the mode: a tappable list screen, a direct system request, an overlay explanation dialog, or an
 * SMS mode that reports one answer back to the WIC layout. Results go into the parallel
 * permissionNames/permissionStatus arrays and into a digit string saved to default shared
 * preferences, with 0 granted, 1 denied and 2 denied without asking again. The static requestCode
 * links each request to its result handler, which subtracts 57 to find the row.
 * sendCallbackAndFinish reports once through CalldoradoPermissionHandler.sendCallback, and
 * triggerSdk turns the still-missing permissions into a synced Setting.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;
import app.callerid.SettingsSync;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.PermissionDialog;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.android.ui.wic.WICLayoutA;
import com.calldorado.data.Setting;
import com.calldorado.util.FabricReporter;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionCheckActivity extends Activity {

    /**
     * Request code of the latest request, shared by every instance. Requests use 57 plus a row
     * position, so the result handlers subtract 57 to get the row back; for example, row 2 is sent
     * as 59.
     */
    private static int requestCode = 0;
    private static PermissionCheckActivity instance = null;
    private static boolean overlayDialogShown = false;
    /**
     * Only used in initPermissions, to build the display rows from the permission names.
     */
    private PermissionChecker2 permissionChecker = new PermissionChecker2();
    /**
     * Rows shown by the list adapter: the built entries first, then any custom entries from the
     * intent, so adapter positions follow this order.
     */
    private ArrayList<PermissionChecker2> permissionDisplayList;
    /**
     * Permissions still denied when the screen opened. After initPermissions,
     * permissionMissingList refers to this same list object, so a removal through either name
     * changes both.
     */
    private ArrayList<String> permissionNeedInteractionList = new ArrayList<String>();

    private LinearLayout rootLayout;
    private LinearLayout listLayout;
    private LinearLayout buttonLayout;
    private Button finishButton;
    private Button settingsButton;

    /**
     * True while the overlay settings screen is open, so onStop does not end the activity when it
     * goes to the background.
     */
    private boolean userLeftForSettings = false;
    private PermissionDialog permissionDialog;

    private Dialog overlayDialog;
    private boolean requestPermissionActivity;
    private PermissionListAdapter permissionListAdapter;

    /**
     * Callback names, one slot per initially missing permission. A slot left null is filled later
     * only if that permission's grant state changed.
     */
    private String[] permissionNames;
    ArrayList<String> permissionMissingList = new ArrayList<>();
    ArrayList<String> calldoradoPermissions;
    private boolean fromSearch;
    /**
     * One status digit per permission slot (0, 1 or 2), read from and written back to the
     * preference key below; it defaults to three zeros.
     */
    private String permissionDeniedStatus;
    private boolean willIncludeCalldoPermissions;

    /**
     * Grant state of each entry of permissionNeedInteractionList at start. sendCallbackAndFinish
     * compares it with the current state to catch changes that no handler recorded.
     */
    private ArrayList<Boolean> initialStatusList;
    private ArrayList<PermissionChecker2> customPermissions;
    /**
     * Stats event names queued during the session and broadcast together when the callback is
     * sent.
     */
    private ArrayList<String> statsEvents;
    /**
     * Status per slot, matching permissionNames: 0 granted, 1 denied, 2 denied without asking
     * again.
     */
    private int[] permissionStatus;
    /**
     * Guards the non-SMS callback, so the several paths that call sendCallbackAndFinish, including
     * onStop and onDestroy, report only once.
     */
    private boolean callbackSent = false;
    private boolean handleSms = false;
    private boolean skipActivity = false;

    /**
     * SMS answer handed to the WIC layout: -1 before any answer, 0 granted, 1 denied, 2 denied
     * without asking again.
     */
    private int smsResult = -1;
    /**
     * Guards the SMS hand-off the same way callbackSent guards the regular callback.
     */
    private boolean smsReplySent = false;
    private String smsWicType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // statsEvents must exist before initPermissions, which may already send the callback and
        // flush the queue.
        statsEvents = new ArrayList<>();
        instance = this;
        // Selects the list screen mode; without the extra it is false.
        requestPermissionActivity =
                getIntent().getBooleanExtra("requestPermissionActivity", false);
        fromSearch =
                getIntent().getBooleanExtra("fromSearch", false);
        willIncludeCalldoPermissions =
                getIntent().getBooleanExtra("willIncludeCalldoPermissions", true);

        Logger2.logDebug("PermissionCheckActivity",
                "onCreate() requestUsingActivity = " + requestPermissionActivity);

        calldoradoPermissions = (ArrayList<String>)
                getIntent().getSerializableExtra("calldoradoPermissions");
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // Each character is a status digit for one permission slot; updatePermissionStatus
        // rewrites single characters in place.
        permissionDeniedStatus = sharedPreferences
                .getString("permissionDeniedDoNotAskAgainStatus", "000");
        ArrayList<String> askAgainPermissions = (ArrayList<String>) getIntent()
                .getSerializableExtra("askAgainPermissionList");
        customPermissions = (ArrayList<PermissionChecker2>) getIntent()
                .getSerializableExtra("customPermissions");
        handleSms = getIntent().getBooleanExtra("handleSms", false);

        // Runs before any layout is built, because it creates the list adapter and may already
        // finish the activity when nothing is missing.
        initPermissions(calldoradoPermissions, customPermissions);

        /* Lock orientation in portrait mode */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (handleSms) {
            // Read up front so sendCallbackAndFinish can route the answer to the right WIC layout
            // even when the activity closes before any request.
            smsWicType = CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig()
                    .getWicType();
            Logger2.logDebug("PermissionCheckActivity", "PermissionCheckActivity started from WIC sms functionality");
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(PermissionCheckActivity.this);
            // In SMS mode the SEND_SMS permission is expected at index 0 of calldoradoPermissions.
            // If the user chose "don't ask again" and it is still not granted, it is dropped, no
            // request is made and the screen closes with that answer. If it is already granted,
            // the screen is skipped entirely.
            if (defaultSharedPreferences.getBoolean("smsPermissionDeniedDoNotAskAgain", false)
                    && !PermissionChecker2.isPermissionGranted(this, calldoradoPermissions.get(0))) {
                Logger2.logDebug("PermissionCheckActivity", "may not ask for sms permission again. Using the 10 second delay of aftercall to grant time to send the sms manually");
                // Removing the entry means no SEND_SMS request is made; smsResult 2 then tells the
                // WIC layout that the user blocked it.
                calldoradoPermissions.remove(0);
                smsResult = 2;
                skipActivity = true;
            } else if (PermissionChecker2.isPermissionGranted(this, calldoradoPermissions.get(0))) {
                // Already granted, so there is nothing to ask; smsResult stays at -1.
                skipActivity = true;
            }
        }

        // Finishing leads to onDestroy, whose sendCallbackAndFinish hands smsResult to the WIC
        // layout: 2 for the blocked case above, or -1 when the permission was already granted.
        if (skipActivity) {
            finish();
        } else if (requestPermissionActivity) {
            rootLayout = createRootLayout();
            listLayout = createListLayout(rootLayout);
            buttonLayout = createButtonLayout(rootLayout);
            setContentView(rootLayout);
        } else if (askAgainPermissions != null
                && !askAgainPermissions.isEmpty()) {
            // overlayDialogShown is static, so its value is shared by all instances. When it is
            // set, a PermissionDialog is shown here instead of the system request.
            if (overlayDialogShown) {
                if (permissionDialog == null) {
                    permissionDialog = new PermissionDialog(this);
                    permissionDialog.show();
                } else {
                    permissionDialog.dismiss();
                }
            } else {
                // Asks the system for all permissions still needing interaction in one request;
                // the answers arrive in onRequestPermissionsResult.
                requestPermissions();
            }
        } else {
            // With no ask-again list, the flow goes straight to the overlay permission dialog.
            requestOverlayPermission();
        }
    }

    /**
     * Builds the rows and the list of denied permissions, records their starting grant state, and
     * sizes the callback arrays to that list.
     */
    private void initPermissions(ArrayList<String> calldoradoPermissions, ArrayList<PermissionChecker2> customPermissions) {
        permissionDisplayList = permissionChecker.buildPermissionObjects(this, calldoradoPermissions);

        // Custom entries are appended after the built rows, so their adapter positions follow
        // those of calldoradoPermissions.
        if (customPermissions != null && customPermissions.size() != 0) {
            for (int i = 0; i < customPermissions.size(); i++) {
                permissionDisplayList.add(customPermissions.get(i));
            }
        }

        // The adapter exists only in list mode; showContinueButton and the row click handlers
        // depend on it.
        if (requestPermissionActivity) {
            permissionListAdapter = new PermissionListAdapter(this, permissionDisplayList);
        }

        // Denied permissions among calldoradoPermissions; these are the ones the user still has to
        // act on.
        permissionNeedInteractionList = PermissionChecker2.getDeniedPermissions(this, calldoradoPermissions);
        if (permissionNeedInteractionList == null) {
            sendCallbackAndFinish();
        }

        Logger2.logDebug("PermissionCheckActivity", "permissionsNeedUserInteractionList: " + permissionNeedInteractionList);

        initialStatusList = new ArrayList<>();
        for (int i = 0; i < permissionNeedInteractionList.size(); i++) {
            initialStatusList.add(i, PermissionChecker2.isPermissionGranted(this, permissionNeedInteractionList.get(i)));
        }

        Logger2.logDebug("PermissionCheckActivity", "initialStatusList: " + initialStatusList);

        // Shares the list rather than copying it, so removals in the result handlers also shrink
        // permissionNeedInteractionList.
        permissionMissingList = permissionNeedInteractionList;
        // Both arrays start with a null name and status 0 in every slot, one slot per missing
        // permission. For example, two missing permissions give names [null, null] and status [0,
        // 0].
        permissionNames = new String[permissionMissingList.size()];
        permissionStatus = new int[permissionMissingList.size()];

        Logger2.logDebug("PermissionCheckActivity", " permissionsMissingList size: " + permissionMissingList.size());

        // SMS mode keeps running even with nothing missing, so onCreate can decide between
        // skipping the screen and requesting SEND_SMS.
        if (permissionMissingList.size() == 0 && !handleSms) {
            sendCallbackAndFinish();
        }
    }

    /**
     * Handles the return from the overlay settings screen and request code 168. The list branch
     * updates the tapped row; the other branch closes the flow with the overlay result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user is back, so a later onStop may again end the activity and send the callback.
        userLeftForSettings = false;

        Logger2.logDebug("PermissionCheckActivity",
                "onActivityResult." +
                        "     requestcode = " + requestCode + "," +
                        "       resultcode = " + resultCode
        );
        /*
         This snippet handles permissions after the user has been to settings
         */
        if (requestPermissionActivity) {
            if (requestCode == PermissionCheckActivity.requestCode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A row tap set requestCode to 57 plus the row position, so this is the tapped
                    // row; for example, requestCode 58 gives row 1.
                    int itemPos = PermissionCheckActivity.requestCode - 57;
                    // Removed whether or not the permission was granted, since the user has now
                    // acted on it.
                    permissionNeedInteractionList.remove(permissionDisplayList.get(itemPos).getPermissionName());

                    // The answer is read from the current overlay state, not from resultCode.
                    if (!PermissionUtil.canDrawOverlays(this)) {
                        Logger2.logDebug("PermissionCheckActivity", "Overlay permission denied");
                    } else {
                        Logger2.logDebug("PermissionCheckActivity", "Overlay permission granted");
                        permissionDisplayList.get(itemPos).setGranted();
                        permissionListAdapter.notifyDataSetChanged();

                        permissionMissingList.remove(permissionDisplayList.get(itemPos).getPermissionName());

                        // The last missing item was granted: enable Next and drop the cancel
                        // button.
                        if (permissionMissingList.size() == 0) {
                            showContinueButton();
                            buttonLayout.removeView(settingsButton);
                            permissionListAdapter.notifyDataSetChanged();
                        }
                    }

                    if (permissionMissingList.size() == 0) {
                        showContinueButton();
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request 168 triggers an SDK init broadcast, which setPackage limits to this
                // app's own receivers.
                if (requestCode == 168) {
                    Logger2.logDebug("PermissionCheckActivity", " ********Getting feedback from user settings: ");
                    Intent i = new Intent();
                    i.setAction("com.calldorado.android.intent.INITSDK");
                    i.setPackage(getPackageName());
                    i.putExtra("EnableLogging", true);
                    i.putExtra("from", "PermissionCheckActivity");
                    sendBroadcast(i);
                }
            }
        } else {
            if (requestCode == PermissionCheckActivity.requestCode) {
                Logger2.logDebug("PermissionCheckActivity", "feedback from overlay permission");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // openOverlaySettings sent 57 plus the missing count minus one, so itemPos is
                    // the last missing entry. For example, three missing items give requestCode 59
                    // and itemPos 2.
                    int itemPos = PermissionCheckActivity.requestCode - 57;
                    // With nothing missing, the callback is sent now, and the later calls here
                    // only finish because callbackSent is set.
                    if (permissionMissingList.size() == 0) {
                        sendCallbackAndFinish();
                    }

                    /*
                     *         ADDING PERMISSIONS NAMES FOR CALLBACK *
                     */

                    Logger2.logDebug("PermissionCheckActivity", "permissionNames.length() = " + permissionNames.length);
                    // The overlay result always takes the last callback slot.
                    permissionNames[permissionNames.length - 1] = "android.settings.action.MANAGE_OVERLAY_PERMISSION";

                    Logger2.logDebug("PermissionCheckActivity", "SecurityChecker.canDrawWic() ? " + PermissionUtil.canDrawOverlays(this));
                    //User didnt grant overlay permission
                    if (!PermissionUtil.canDrawOverlays(this)) {
                        FabricReporter.broadcastForFabric(this, "permission_overlay_no");
                        permissionStatus[permissionNames.length - 1] = 1;

                        Logger2.logDebug("PermissionCheckActivity", "Overlay permission denied");

                        // Marks in the client config that overlay permission was denied before,
                        // then reports and finishes; triggerSdk still runs afterwards for web
                        // opt-in.
                        CalldoradoApplication.getInstance(this).getClientConfig().markWicPermissionDeniedBefore();
                        sendCallbackAndFinish();
                        if (CalldoradoPermissionHandler.isWebOptin(this)) {
                            triggerSdk();
                        }
                    }
                    //User granted overlay permission
                    else {
                        FabricReporter.broadcastForFabric(this, "permission_overlay_yes");
                        permissionStatus[permissionNames.length - 1] = 0;

                        Logger2.logDebug("PermissionCheckActivity", "Overlay permission granted");
                        // The range check keeps the removal valid when the list is shorter than
                        // itemPos implies. For example, with missing size 1 and itemPos 0, the
                        // single entry is removed.
                        if (permissionMissingList != null && (permissionMissingList.size() > itemPos && itemPos >= 0)) {
                            permissionMissingList.remove(itemPos);
                        }

                        Logger2.logDebug("PermissionCheckActivity", "overlay.feedback." +
                                "     permissionsMissingList.size() = " + permissionMissingList.size());
                        // Syncs settings now that the overlay is granted.
                        triggerSdk();
                    }
                    // Saves the digit string. When the denial branch above already sent the
                    // callback, callbackSent keeps it from going out twice.
                    saveStatusAndFinish();
                }
            }
        }
        // Clears the handler's opt-in flag on every result, whichever branch ran.
        CalldoradoPermissionHandler.optInHandled = false;
    }

    /**
     * Handles system permission dialog answers, either for a single row in list mode or for the
     * whole batch from requestPermissions. Afterwards it may chain to the overlay request and sync
     * settings.
     */
    @Override
    public void onRequestPermissionsResult
            (int requestCode, @NonNull String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted; the method returns before any state
        // changes.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        ClientConfig conf = CalldoradoApplication
                .getInstance(PermissionCheckActivity.this).getClientConfig();

        Logger2.logDebug("PermissionCheckActivity",
                "onRequestPermissionResult. " +
                        " requestCode = " + requestCode + "," +
                        "         permissions = " + Arrays.toString(permissions) + "," +
                        "        grantResults = " + Arrays.toString(grantResults)
        );
        Logger2.logDebug("PermissionCheckActivity", " permissionMissingList.size() "
                + permissionMissingList.size());

        if (requestCode == PermissionCheckActivity.requestCode && requestPermissionActivity) {
            // Rows request one permission at a time, so only grantResults[0] is read, and itemPos
            // is the tapped row.
            int itemPos = PermissionCheckActivity.requestCode - 57;

            Logger2.logDebug("PermissionCheckActivity", " onRequestPermissionResult. " +
                    "activity request ");
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                permissionDisplayList.get(itemPos).setGranted();
                permissionListAdapter.notifyDataSetChanged();
                permissionMissingList.remove(permissionDisplayList.get(itemPos).getPermissionName());
                updatePermissionStatus(permissionDisplayList.get(itemPos).getPermissionName(), 0, itemPos);

                if (permissionMissingList.size() == 0) {
                    showContinueButton();
                }

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The overlay entry is skipped here; its outcome arrives through onActivityResult.
                if (!permissionDisplayList.get(itemPos).getPermissionName().equals("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
                    // After a denial, shouldShowRequestPermissionRationale returns false only when
                    // the user chose not to be asked again, which gives status 2; true gives
                    // status 1.
                    boolean showRationale = ActivityCompat
                            .shouldShowRequestPermissionRationale(this,
                                    permissionDisplayList.get(itemPos).getPermissionName());
                    if (!showRationale) {

                        Logger2.logDebug("PermissionCheckActivity", " Permission denied, "
                                + "do not ask again: " + permissionDisplayList.get(itemPos).getPermissionName());
                        updatePermissionStatus(permissionDisplayList.get(
                                itemPos).getPermissionName(), 2, itemPos);

                    } else {
                        updatePermissionStatus(permissionDisplayList.get(
                                itemPos).getPermissionName(), 1, itemPos);

                        Logger2.logDebug("PermissionCheckActivity", " Permission denied: "
                                + permissionDisplayList.get(itemPos).getPermissionName());
                    }
                }
            }
            // Runs after either a grant or a denial; only a fully empty missing list switches to
            // the Next button.
            if (permissionMissingList.size() == 0) {
                showContinueButton();
                buttonLayout.removeView(settingsButton);
                permissionListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == PermissionCheckActivity.requestCode) {
            Logger2.logDebug("PermissionCheckActivity", "feedback from regular permission request" +
                    ":    permissionsMissingList.size() = " + permissionMissingList.size());
            // Counts the grants removed from permissionMissingList so far, keeping later indexes
            // aligned with the shrinking list.
            int removedCount = 0;
            int permissionNamesSubtractFactor = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When overlay is listed in calldoradoPermissions and not yet allowed, the loop
                // stops one result short of the full array.
                if (!PermissionUtil.canDrawOverlays(this)
                        && calldoradoPermissions.contains("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
                    permissionNamesSubtractFactor = 1;
                }
            }
            //Here we go through all received grant results and add them to permissionNames array and permissionStatus array for callback
            for (int i = 0; i < (grantResults.length - permissionNamesSubtractFactor); i++) {
                if (!PermissionUtil.isIgnoredPermission(permissions[i])) {
                    // requestCode is 57 here, so this equals i minus removedCount. Example: with
                    // missing [A, B, C], A and C granted and B denied, A at 0 is removed, B maps
                    // to 0 and stays, and C maps to 1 and is removed.
                    int selectedItemPosition = PermissionCheckActivity.requestCode - 57 + i - removedCount;

                    Logger2.logDebug("PermissionCheckActivity", "permission: " + grantResults[i]);

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        switch (permissions[i]) {
                            case "android.permission.READ_PHONE_STATE":
                                Logger2.logDebug("PermissionCheckActivity", "reporting yes to phone state event to Fabric");
                                FabricReporter.broadcastForFabric(this, "permission_phone_yes");
                                break;
                            case "android.permission.WRITE_CONTACTS":
                                Logger2.logDebug("PermissionCheckActivity", "reporting yes to contacts event to Fabric");
                                FabricReporter.broadcastForFabric(this, "permission_contacts_yes");
                                break;
                            case "android.permission.ACCESS_COARSE_LOCATION":
                                Logger2.logDebug("PermissionCheckActivity", "reporting yes to location event to Fabric");
                                FabricReporter.broadcastForFabric(this, "permission_location_yes");
                                break;
                            case "android.permission.SEND_SMS":
                                Logger2.logDebug("PermissionCheckActivity", "SEND_SMS permission granted by user. setting boolean to indicate, that we may send sms");
                                conf.setSmsPermissionStatus(0);
                                smsResult = 0;
                                recordStatsEvent(permissions[i], smsResult);
                                // A granted SEND_SMS ends the activity at once, skipping the
                                // preference write and the settings sync below. In SMS mode,
                                // onDestroy then passes smsResult 0 to the WIC layout.
                                finish();
                                return;
                            default:
                                Logger2.logDebug("PermissionCheckActivity",
                                        " Stats not sent for unknown permission -perm granted");
                                break;
                        }
                        Logger2.logDebug("PermissionCheckActivity",
                                "removing permission: " + permissions[i]
                                        + " from missing permissions list," +
                                        "     permissionsMissing.size() = " + permissionMissingList.size());

                        // Only granted entries leave the missing list. The status slot uses i, the
                        // position in the results, not the list index.
                        if (permissionMissingList.size() > selectedItemPosition) {
                            permissionMissingList.remove(selectedItemPosition);
                            removedCount += 1;

                            updatePermissionStatus(permissions[i], 0, i);
                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED && !permissions[i].equals("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
                        switch (permissions[i]) {
                            case "android.permission.READ_PHONE_STATE":
                                FabricReporter.broadcastForFabric(this, "permission_phone_no");
                                break;
                            case "android.permission.WRITE_CONTACTS":
                                FabricReporter.broadcastForFabric(this, "permission_contacts_no");
                                break;
                            case "android.permission.ACCESS_COARSE_LOCATION":
                                FabricReporter.broadcastForFabric(this, "permission_location_no");
                                break;
                            case "android.permission.SEND_SMS":
                                Logger2.logDebug("PermissionCheckActivity", "SEND_SMS permission rejected by user.");
                                // A rationale means a plain denial (1); otherwise the user blocked
                                // further asks (2). Either value is stored in the client config as
                                // the SMS permission status.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                    smsResult = 1;
                                    recordStatsEvent(permissions[i], smsResult);
                                } else {
                                    smsResult = 2;
                                    recordStatsEvent(permissions[i], smsResult);
                                }
                                conf.setSmsPermissionStatus(smsResult);
                                break;
                            default:
                                Logger2.logDebug("PermissionCheckActivity",
                                        "Stats not sent for unknown permission -perm not granted");
                                break;
                        }
                        // In SMS mode, denials are not written to the status string or the
                        // callback arrays; only smsResult carries them.
                        if (!handleSms) {
                            Logger2.logDebug("PermissionCheckActivity",
                                    "permissionDisplayList.get(" + "selectedItemPosition" +
                                            ").getPermissionName() =" + " " +
                                            permissionDisplayList.get(
                                                    selectedItemPosition
                                            ).getPermissionName());
                            boolean showRationale = ActivityCompat
                                    .shouldShowRequestPermissionRationale(this, permissions[i]);
                            if (showRationale) {
                                updatePermissionStatus(permissions[i], 1, i);

                                Logger2.logDebug("PermissionCheckActivity",
                                        " Permission denied: "
                                                + permissionDisplayList.get
                                                (selectedItemPosition).getPermissionName());
                            } else {
                                updatePermissionStatus(permissions[i], 2, i);

                                Logger2.logDebug("PermissionCheckActivity",
                                        " Permission denied, do not ask again: "
                                                + permissionDisplayList.get
                                                (selectedItemPosition).getPermissionName());
                            }
                        }
                    }
                }
            }
            //Add permission do not ask again status to shared preferences file
            if (willIncludeCalldoPermissions) {
                // Written with apply, so the write happens asynchronously; saveStatusAndFinish
                // later writes the same string again with commit under the same condition.
                PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                        .edit()
                        .putString
                                (
                                        "permissionDeniedDoNotAskAgainStatus",
                                        permissionDeniedStatus
                                )
                        .apply();
            }
            Logger2.logDebug("PermissionCheckActivity", "permissionsMissingList.size() = " + permissionMissingList.size());

            // Finishes without the overlay step when phone state is still denied, when the screen
            // was opened from search, or when these permissions were not included.
            if (permissionMissingList.contains("android.permission.READ_PHONE_STATE")
                    || fromSearch || !willIncludeCalldoPermissions) {
                for (String permission : permissionMissingList) {
                    Logger2.logError("PermissionCheckActivity", "Permission denied after request: " + permission);
                }

                Logger2.logDebug("PermissionCheckActivity", "permissionNames.length1 = " + permissionNames.length);

                permissionNames = Arrays.copyOfRange(permissionNames, 0, permissionNames.length);
                permissionStatus = Arrays.copyOfRange(permissionStatus, 0, permissionStatus.length);

                Logger2.logDebug("PermissionCheckActivity", "permissionNames.length2 = " + permissionNames.length);

                saveStatusAndFinish();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fromSearch) {
                    // Overlay is requested only when it is missing, isCqoEnabled is false and
                    // opt-in was accepted; the activity then stays open for the dialog.
                    if (!Settings.canDrawOverlays(this)
                            && !CalldoradoApplication.getInstance(this).getClientConfig().isCqoEnabled()
                            && CalldoradoApplication.getInstance(this).getClientConfig().isOptInAccepted()) {
                        Logger2.logDebug("PermissionCheckActivity", "triggering overlay permission");
                        requestOverlayPermission();
                    } else {
                        saveStatusAndFinish();
                    }
                } else {
                    Logger2.logDebug("PermissionCheckActivity", "all permissions granted");
                    saveStatusAndFinish();
                }
            }
        }
        CalldoradoPermissionHandler.optInHandled = false;
        // Outside SMS mode, settings are synced when no sync is pending or the config reports a
        // sync status. This can run in addition to the triggerSdk calls above.
        if (!handleSms) {
            if ((!CalldoradoApplication.getInstance(this)
                    .isSyncPending()) || CalldoradoApplication.getInstance(this).getClientConfig().getSyncStatus()) {
                triggerSdk();
            }
        }
    }

    /**
     * Turns the still-missing permissions into a Setting, stores it in the client config with a
     * bumped counter, and starts a sync. An open SettingsActivity is refreshed to show the change.
     */
    private void triggerSdk()
    {
        ClientConfig conf = CalldoradoApplication.getInstance(this).getClientConfig();
        Setting settingsToSend;
        boolean locationAllowed = true;
        boolean contactsAllowed = true, contactsEnabled = true;
        boolean aftercallAllowed = true, aftercallEnabled = true;
        boolean wicAllowed = true, wicEnabled = true;
        boolean phoneAllowed = true, phoneEnabled = true;
        // A missing phone state permission blocks phone, WIC and aftercall, and the location and
        // contacts checks are skipped. For example, missing [READ_PHONE_STATE, WRITE_CONTACTS]
        // yields phone, WIC and aftercall not allowed, while contacts stays allowed.
        if (!permissionMissingList.contains("android.permission.READ_PHONE_STATE")) {
            if (permissionMissingList.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                locationAllowed = false;
            }
            if (permissionMissingList.contains("android.permission.WRITE_CONTACTS")) {
                // Missing contacts also disables WIC and aftercall but leaves them allowed.
                contactsAllowed = false; contactsEnabled = false;
                wicEnabled = false; aftercallEnabled = false;
            }
        } else {
            phoneAllowed = false;
            phoneEnabled = false;
            aftercallAllowed = false;
            wicAllowed = false;
        }
        // Arguments follow the Setting constructor's order; the first and last flags are always
        // true here.
        settingsToSend = new Setting(true, contactsAllowed, phoneAllowed, contactsEnabled, phoneEnabled,
                wicEnabled, wicAllowed, aftercallEnabled, aftercallAllowed, locationAllowed, true);


        conf.setSettings(settingsToSend);
        // cstId rises by one on each call, so every sync carries a new value.
        conf.setCstId(conf.getCstId() + 1);

        new SettingsSync();
        SettingsSync.triggerSend(this,"PermissionCheckActivity");
        Logger2.logDebug("PermissionCheckActivity","TRIGGER FROM PERMISSIONCHECK ACTIVITY");
        if(CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
            SettingsActivity settingsActivity =(SettingsActivity)CalldoradoPermissionHandler.getActivityContext();
            settingsActivity.refreshSettings();
        }
    }
    /**
     * Writes one status digit into permissionDeniedStatus at the permission's slot, queues a stats
     * event, and fills the callback arrays at index i. Permissions outside calldoradoPermissions
     * only reach the call-log check.
     */
    private void updatePermissionStatus(String permission, int status, int i) {
        if (calldoradoPermissions != null) {
            if (calldoradoPermissions.contains(permission)) {
                int selectedPermissionPosition = calldoradoPermissions.indexOf(permission);
                // Without the Calldorado permissions at the head of the list, the others keep
                // their slots from the fourth on, where the handler reads them.
                if (!"android.permission.READ_PHONE_STATE".equals(calldoradoPermissions.get(0))) {
                    selectedPermissionPosition += 3;
                }
                // Slots beyond the string length are ignored and produce no stats event. Example:
                // "000" with slot 1 and status 2 gives "0" + "2" + "0" = "020"; slot 2 gives "00"
                // + "2" with no tail.
                if (selectedPermissionPosition < permissionDeniedStatus.length()) {
                    String tempString = permissionDeniedStatus.substring(0, selectedPermissionPosition) + status;
                    if (selectedPermissionPosition < (permissionDeniedStatus.length() - 1)) {
                        tempString += permissionDeniedStatus.substring(selectedPermissionPosition + 1);
                    }

                    Logger2.logError("PermissionCheckActivity", "updatePermissionStatusString: " +
                            "   tempString = " + tempString + "," +
                            "    permission = " + permission + "," +
                            "      status = " + status);
                    permissionDeniedStatus = tempString;
                    recordStatsEvent(permission, status);
                }
                // The arrays were sized to the missing count, so when i is past their end they
                // stay unchanged.
                if (i < permissionNames.length) {
                    permissionNames[i] = permission;
                    permissionStatus[i] = status;
                }
            }
        }
        // On API levels above 27, a READ_CALL_LOG result is also stored under its own key,
        // synchronously via commit.
        if ((Build.VERSION.SDK_INT > 27)) {
            String oldCallLog = "android.permission.READ_CALL_LOG";
            if (permission.equals(oldCallLog)) {
                SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(this);
                spf.edit().putString("newCallLogPermissionStatus", String.valueOf(status)).commit();
            }
        }
    }

    /**
     * Maps a permission and a status of 0, 1 or 2 to an event name; any other status or permission
     * records nothing.
     */
    private void recordStatsEvent(String permission, int status) {
        // When the requesting context is SettingsActivity, only phone, contacts and location
        // events count; otherwise only SEND_SMS does.
        if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
            if (permission.equals("android.permission.READ_PHONE_STATE")) {
                if (status == 0) {
                    statsEvents.add("settings_click_permission_phone_accept");
                } else if (status == 1) {
                    statsEvents.add("settings_click_permission_phone_deny");
                } else if (status == 2) {
                    statsEvents.add("settings_click_permission_phone_never_ask_again");
                }
            } else if (permission.equals("android.permission.WRITE_CONTACTS")) {
                if (status == 0) {
                    statsEvents.add("settings_click_permission_contacts_accept");
                } else if (status == 1) {
                    statsEvents.add("settings_click_permission_contacts_deny");
                } else if (status == 2) {
                    statsEvents.add("settings_click_permission_contacts_never_ask_again");
                }
            } else if (permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                if (status == 0) {
                    statsEvents.add("settings_click_permission_location_accept");
                } else if (status == 1) {
                    statsEvents.add("settings_click_permission_location_deny");
                } else if (status == 2) {
                    statsEvents.add("settings_click_permission_location_never_ask_again");
                }
            }
        } else {
            if (permission.equals("android.permission.SEND_SMS")) {
                smsWicType = CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig()
                        .getWicType();
                if (status == 0) {
                    // WIC type "a" broadcasts right away. Every other type queues the event for
                    // sendCallbackAndFinish, which flushes the queue only in its non-SMS branch.
                    switch (smsWicType) {
                        case "a":
                            StatsReceiver.broadcastStats(this, "wic_a_sms_permission_accept", null);
                            break;
                        default:
                            statsEvents.add("wic_sms_permission_accept");
                            break;
                    }
                } else if (status == 1) {
                    switch (smsWicType) {
                        case "a":
                            StatsReceiver.broadcastStats(this, "wic_a_sms_permission_deny", null);
                            break;
                        default:
                            statsEvents.add("wic_sms_permission_deny");
                            break;
                    }
                } else if (status == 2) {
                    switch (smsWicType) {
                        case "a":
                            StatsReceiver.broadcastStats(this, "wic_a_sms_permission_neverask", null);
                            break;
                        default:
                            statsEvents.add("wic_sms_permission_neveraskagain");
                            break;
                    }
                }

            }
        }
    }

    /**
     * List mode only: relies on finishButton and the adapter already existing.
     */
    private void showContinueButton() {
        finishButton.setEnabled(true);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setBackgroundColor(Color.parseColor("#96CF5D"));
        permissionListAdapter.notifyDataSetChanged();
    }

    /**
     * Full-screen vertical container that holds the list area and the button row.
     */
    private LinearLayout createRootLayout() {
        LinearLayout rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams llParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.
                LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(llParameters);
        rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        return rootLayout;
    }

    /**
     * Builds a scroll area holding the explanation text and the permission ListView, adds it to
     * rootLayout with weight 1 so the button row keeps its own height below, and returns the inner
     * layout.
     */
    private LinearLayout createListLayout(LinearLayout rootLayout) {
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1.0f);

        ScrollView scrollView = new ScrollView(this);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
        // dp values become pixels rounded up; for example, 20 dp gives 30 px at density 1.5 and 27
        // px at density 1.33.
        scrollParams.topMargin = (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())));
        scrollParams.bottomMargin = (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())));

        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setPadding(0, 0, 0, 0);

        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);

        TextView descriptionText = new TextView(this);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descriptionText.setTextColor(Color.parseColor("#000000"));
        descriptionText.setText(StringsRegistry.getStringsForLocale(this).permissionsNeededMessage);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionText.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))), 0, (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))), (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))));
        descriptionText.setLayoutParams(rlParams);
        listLayout.addView(descriptionText);

        ListView listview = new ListView(this);
        // Uses the adapter made in initPermissions, so that method must run first.
        listview.setAdapter(permissionListAdapter);

        listLayout.addView(listview);
        scrollView.addView(listLayout);
        rootLayout.addView(scrollView, lllp);
        return listLayout;
    }

    /**
     * Builds the bottom row: a cancel button that reports what was gathered and closes, and a Next
     * button hidden until nothing is missing.
     */
    private LinearLayout createButtonLayout(LinearLayout rootLayout) {
        buttonLayout = new LinearLayout(this);
        buttonLayout.setVerticalGravity(Gravity.BOTTOM);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        settingsButton = new Button(this);
        settingsButton.setText(StringsRegistry.getStringsForLocale(this).cancelButton);
        settingsButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        settingsButton.setTextColor(Color.parseColor("#FFFFFF"));
        settingsButton.setBackgroundColor(Color.parseColor("#A4A4A4"));
        settingsButton.setClickable(true);

        settingsButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Ends with whatever has been recorded, without saving the status string.
                finishPermissionCheck();
            }
        });
        buttonLayout.addView(settingsButton);

        finishButton = new Button(this);
        finishButton.setText(StringsRegistry.getStringsForLocale(this).next);
        finishButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        finishButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        finishButton.setTextColor(Color.parseColor("#FFFFFF"));
        finishButton.setBackgroundColor(Color.parseColor("#EEEEEE"));
        finishButton.setClickable(true);

        finishButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // Hidden by default; showContinueButton reveals it once every permission is granted.
        finishButton.setVisibility(View.GONE);

        if (permissionMissingList.size() == 0) {
            showContinueButton();
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the digit string only on full success; otherwise it just sends the
                // callback.
                if (permissionMissingList.size() == 0) {
                    saveStatusAndFinish();
                } else {
                    finishPermissionCheck();
                }
            }
        });
        buttonLayout.addView(finishButton);
        rootLayout.addView(buttonLayout);
        return buttonLayout;
    }

    /**
     * Stores the digit string synchronously with commit before sending the callback, so the value
     * is on disk before the handler is notified.
     */
    public void saveStatusAndFinish() {
        if (willIncludeCalldoPermissions) {
            PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                    .edit()
                    .putString
                            (
                                    "permissionDeniedDoNotAskAgainStatus",
                                    permissionDeniedStatus
                            ).commit();
        }
        sendCallbackAndFinish();
    }

    /**
     * Ends the flow without storing the status string.
     */
    public void finishPermissionCheck() {
        Logger2.logDebug("PermissionCheckActivity", "Finishing activity");
        sendCallbackAndFinish();
    }

    /**
     * Single exit point. In SMS mode it hands smsResult to the WIC layout once; otherwise it
     * reports changed permissions once and flushes queued stats, and later calls only finish the
     * activity.
     */
    private void sendCallbackAndFinish() {
        Logger2.logDebug("PermissionCheckActivity", "finishActivity permissionNames = "
                + Arrays.toString(permissionNames) + "," +
                "       permissionStatus = " + Arrays.toString(permissionStatus));
        ClientConfig conf = CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig();

        if (handleSms) {
            if (!smsReplySent) {
                Logger2.logDebug("PermissionCheckActivity", "Closing permissionCheckActivity and" +
                        " starting Aftercall after sending a sms reply");
                // smsWicType selects which layout singleton receives the answer; if that instance
                // is missing, the hand-off is skipped.
                if (smsWicType != null) {
                    switch (smsWicType) {
                        case "a":
                            WICLayoutA wicla = WICLayoutA.getInstance();
                            if (wicla != null) {
                                wicla.handleSMS(smsResult);
                            }
                            break;
                        default:
                            WICLayout wicl = WICLayout.getInstance();
                            if (wicl != null) {
                                wicl.handleSMS(smsResult);
                            }
                    }
                }
                smsReplySent = true;
                finish();
            }
        } else {
            if (!callbackSent) {
                // The running flag is cleared here as well as in onStop and onDestroy.
                conf.setPermissionCheckRunning(false);

                if (permissionNames != null) {
                    ArrayList<Integer> differentPermissionsPositions = new ArrayList<>();
                    for (int i = 0; i < permissionNames.length; i++) {
                        Logger2.logDebug("PermissionCheckActivity", "adding permission: " +
                                permissionNames[i] + " to callback");

                        //Items with names assigned
                        if (permissionNames[i] != null) {
                            differentPermissionsPositions.add(i);
                        }
                        else {
                            if (initialStatusList != null) {
                                if (i < initialStatusList.size() && i < permissionNeedInteractionList.size()) {
                                    // An unfilled slot is reported only if its grant state changed
                                    // since onCreate, for example by a grant in system settings
                                    // meanwhile. It then gets status 0 if granted now, else 1.
                                    if (initialStatusList.get(i) != PermissionChecker2.isPermissionGranted(getApplicationContext(), permissionNeedInteractionList.get(i))) {
                                        differentPermissionsPositions.add(i);
                                        permissionNames[i] = permissionNeedInteractionList.get(i);

                                        if (PermissionChecker2.isPermissionGranted(PermissionCheckActivity.this,
                                                permissionNeedInteractionList.get(i))) {
                                            permissionStatus[i] = 0;
                                        } else {
                                            permissionStatus[i] = 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Logger2.logDebug("PermissionCheckActivity", "finishActivity altered permissionNames = "
                            + Arrays.toString(permissionNames) + "," +
                            "    altered permissionStatus = " + Arrays.toString(permissionStatus));

                    // Packs the reported slots densely; for example, names [READ_PHONE_STATE,
                    // null, WRITE_CONTACTS] give positions [0, 2] and arrays of length 2.
                    String[] alteredPermissionNames = new String[differentPermissionsPositions.size()];
                    int[] alteredPermissionStatus = new int[differentPermissionsPositions.size()];
                    if (!differentPermissionsPositions.isEmpty()) {
                        for (int i = 0; i < differentPermissionsPositions.size(); i++) {
                            alteredPermissionNames[i] = permissionNames[differentPermissionsPositions.get(i)];
                            alteredPermissionStatus[i] = permissionStatus[differentPermissionsPositions.get(i)];
                        }
                        CalldoradoPermissionHandler.sendCallback(alteredPermissionNames, alteredPermissionStatus);
                    } else {
                        // Even when nothing changed, an empty callback is sent, so the handler
                        // still gets an answer.
                        CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);

                    }
                } else {
                    CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
                }
                if (!statsEvents.isEmpty()) {
                    StatsReceiver.broadCastPermissionClickEvents(this, statsEvents);
                    statsEvents.clear();
                }
                callbackSent = true;
            }
        }
        // The SMS branch finishes the activity itself, but only on its first call.
        if (!handleSms) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        CalldoradoPermissionHandler.optInHandled = false;

        // Both names refer to the same list, so this holds only when nothing is missing. Then the
        // status string is saved; otherwise only the callback is sent.
        if ((permissionNeedInteractionList.size() == 0) && permissionMissingList.size() == 0) {
            saveStatusAndFinish();
        } else {
            finishPermissionCheck();
        }
    }

    @Override
    protected void onStop() {
        Logger2.logDebug("PermissionCheckActivity", "finishActivity onStop()");
        CalldoradoApplication.getInstance(this)
                .getClientConfig().setPermissionCheckRunning(false);
        // Leaving the screen for anything but the overlay settings ends the flow and sends the
        // callback; SMS mode relies on onDestroy instead.
        if (!userLeftForSettings && !handleSms) {
            Logger2.logDebug("PermissionCheckActivity", "" +
                    "Finishing PermissionCheckActivity from onStop()");
            sendCallbackAndFinish();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        Logger2.logDebug("PermissionCheckActivity", "onStart()");
        // Marks a permission check as running while the screen is visible; onStop, onDestroy and
        // the callback clear the flag.
        CalldoradoApplication.getInstance(this)
                .getClientConfig().setPermissionCheckRunning(true);
        super.onStart();
    }

    /**
     * Shows an explanation dialog whose yes button opens overlay settings. Before API 23, or when
     * overlays are already allowed, it closes the flow at once.
     */
    private void requestOverlayPermission() {
        if (overlayDialog == null) {
            Logger2.logDebug("PermissionCheckActivity", "requesting overlay permission");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !(PermissionUtil.canDrawOverlays(this))) {
                DeviceUtils.DialogCallback call = new DeviceUtils.DialogCallback() {
                    @Override
                    public void onYes(Dialog dialog) {
                        openOverlaySettings();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        // Declining only logs; the activity stays open.
                        Logger2.logDebug("PermissionCheckActivity", "callback no on delete info dialog " +
                                " = cancel");
                    }
                };


                DeviceUtils.showDialog(
                        this,
                        StringsRegistry.getStringsForLocale(this).overlayPermissionTitle,
                        StringsRegistry.getStringsForLocale(this).overlayPermissionExplanation,
                        this.getString(android.R.string.yes),
                        null,
                        call
                );
            } else {
                sendCallbackAndFinish();
            }
        } else {
            overlayDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends every permission still needing interaction in one system request with code 57, so
     * result position i maps to list index i in onRequestPermissionsResult.
     */
    public void requestPermissions() {
        ArrayList<String> permissionsList = permissionNeedInteractionList;
        for (String perm : permissionsList) {
            Logger2.logDebug("PermissionCheckActivity", "Perm: " + perm);
        }

        // Called on the shared list itself, so any change it makes also applies to
        // permissionMissingList.
        PermissionUtil.filterPermissions(permissionsList);

        // With nothing left to ask, no request is sent and the activity stays as it is.
        if (!permissionsList.isEmpty()) {

            requestCode = 57;

            String[] newPermissions = permissionsList
                    .toArray(new String[permissionsList.size()]);
            ActivityCompat.requestPermissions(this, newPermissions, requestCode);
        }
    }

    /**
     * Opens the system overlay screen for this package. The request code of 57 plus the missing
     * count minus one makes onActivityResult treat the last missing entry as the overlay item.
     */
    public void openOverlaySettings() {
        ClientConfig conf = CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig();
        if (!conf.isCqoEnabled()) {
            try {
                // Set before starting, so the coming onStop does not close the flow.
                userLeftForSettings = true;
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())),
                        requestCode = 57 + permissionMissingList.size() - 1);

            } catch (ActivityNotFoundException ex) {
                // No settings screen exists on this device, so the flag is reset and the flow
                // closes with what is known.
                userLeftForSettings = false;
                sendCallbackAndFinish();
            }
        } else {
            // With cqo enabled, the settings screen is not opened.
            sendCallbackAndFinish();
        }
    }

    @Override
    public void onDestroy() {
        Logger2.logDebug("PermissionCheckActivity", "Saving shared preferences at onDestroy()");
        CalldoradoApplication.getInstance(PermissionCheckActivity.this).getClientConfig().setPermissionCheckRunning(false);
        // Last chance to report; the once-only guards turn repeated calls into a plain finish.
        sendCallbackAndFinish();

        // Dialogs still showing are dismissed before the window goes away, which Android would
        // otherwise report as a leaked window.
        if (overlayDialog != null) {
            if (overlayDialog.isShowing()) {
                overlayDialog.dismiss();
            }
        }
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }

        super.onDestroy();
    }

    /**
     * Builds each row in code, showing the label, a message and a background tint by grant state.
     * Rows not yet granted request their permission when tapped.
     */
    private class PermissionListAdapter extends ArrayAdapter<PermissionChecker2> {

        private ArrayList<PermissionChecker2> permissionList;
        private Activity activity;
        private int currentPosition;

        //Add layouts: Title, Description
        public PermissionListAdapter(Activity act, ArrayList<PermissionChecker2> perm) {
            // The resource ids are -1 because getView builds every row itself and never inflates a
            // layout.
            super(act, -1, -1, perm);
            this.activity = act;
            this.permissionList = perm;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            currentPosition = position;
            LinearLayout.LayoutParams lllp;
            // A new row is built on every call; convertView is not reused.
            LinearLayout listRoot = new LinearLayout(PermissionCheckActivity.this);
            listRoot.setLayoutParams(new AbsListView.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            listRoot.setOrientation(LinearLayout.VERTICAL);

            TextView titleText = new TextView(PermissionCheckActivity.this);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            titleText.setTextColor(Color.parseColor("#000000"));
            titleText.setText("Permission " + super.getItem(position).getLabel());

            titleText.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))), 0, (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))), (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))));
            titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addDivider(listRoot);
            listRoot.addView(titleText);

            LinearLayout linLayOut = new LinearLayout(PermissionCheckActivity.this);
            linLayOut.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linLayOut.setOrientation(LinearLayout.HORIZONTAL);

            TextView descriptionText = new TextView(PermissionCheckActivity.this);
            descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            descriptionText.setTextColor(Color.parseColor("#000000"));
            // The message text depends on whether the permission is granted.
            descriptionText.setText(super.getItem(position).getMessage2(getPermissionIsPresent(position)));
            descriptionText.setPadding((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))), 0, (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()))), (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))));
            descriptionText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

            linLayOut.addView(descriptionText);

            ImageView status = new ImageView(PermissionCheckActivity.this);

            // The background tint distinguishes granted from not-granted rows.
            if (getPermissionIsPresent(position)) {
                listRoot.setBackgroundColor(Color.parseColor("#2242F739"));
            } else {
                listRoot.setBackgroundColor(Color.parseColor("#22F62626"));
            }

            lllp = new LinearLayout.LayoutParams(
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics()))),
                    0.0f);

            lllp.setMargins((int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 10,
                    activity.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 10,
                            activity.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 10,
                            activity.getResources().getDisplayMetrics()))),
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 10,
                            activity.getResources().getDisplayMetrics()))));
            status.setLayoutParams(lllp);


            linLayOut.addView(status);
            // Only rows not yet granted react to taps.
            if (!getPermissionIsPresent(position)) {
                listRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores 57 plus the row position in the shared static field, which the
                        // result handlers read back to find this row.
                        requestCode = 57 + position;
                        Logger2.logInfo("PermissionCheckActivity", " changing status of " +
                                "position: " + position);
                        permissionList.get(position);
                        PermissionChecker2.requestPermission(activity, permissionList.get(position).getPermissionName(), requestCode);
                    }
                });
            }
            listRoot.addView(linLayOut);

            return listRoot;
        }

        /**
         * Rows report their own granted flag, which setGranted flips in the result handlers.
         */
        private boolean getPermissionIsPresent(int position) {
            return super.getItem(position).isGranted();
        }

        /**
         * Adds a 1 dp line as the first child of the row, above the title.
         */
        private TextView addDivider(LinearLayout parent) {
            TextView divider = new TextView(PermissionCheckActivity.this);
            divider.setBackgroundColor(-1707986382);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 1,
                            PermissionCheckActivity.this.getResources().getDisplayMetrics()))));
            params.gravity = Gravity.BOTTOM;
            parent.addView(divider, params);
            return divider;
        }
    }

}
