/*
 * Builds a settings screen entirely in code, lets the user switch call screens and features on or
 * off, and turns those choices into a Setting that is stored on the shared client config,
 * broadcast to the host app and synced. onCreate loads the stored values into boolean fields,
 * builds cards whose child views get ids derived from an item ID, and wires each checkbox through
 * setupCheckbox. A listener that needs a missing permission routes through requestPermission;
 * onRequestPermissionsResult, onActivityResult and checkPermissions then bring the boxes back in
 * line with the granted permissions. Event names collect in pendingEvents and are sent with the
 * Setting by saveSettings on stop or back, while a bound ad service and two interstitial zones add
 * optional ads.
 */
package com.calldorado.android.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.NumberValidator;
import app.callerid.SettingsSync;
import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsHelper;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.adaptor.AdLoader2;
import com.calldorado.android.blocking.BlockActivity;
import com.calldorado.android.ui.CardList.BannerCardViewSimple;
import com.calldorado.android.ui.debugDialogItems.DebugMain;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Setting;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.ReservedUtil;
import com.calldorado.util.SnackbarHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * Implements Observer so the bound ad-loading service can hand over an AdResultSet through
 * update(). All screen state lives in the instance fields below and is rebuilt on every onCreate;
 * only clickCounter and isVisible are static and so shared between instances.
 */
public class SettingsActivity extends AppCompatActivity implements Observer {
    static final String LOG_TAG = SettingsActivity.class.getSimpleName();
    /**
     * Preference key that records whether the XML default settings were already copied into this
     * screen's prefs file; loadSettings writes the copy only while this key still reads false, so
     * the copy happens once per install.
     */
    private static final String SET_SETTINGS_FROM_XML = "set_settings_from_xml";
    /**
     * Static and public, so every instance shares one counter. handleVersionClick increments it
     * and then resets it to 0, and any scroll of the settings list also sets it back to 0.
     */
    public static int clickCounter = 0;
    /**
     * Set true in onStart and false in onStop; being static, it reflects whichever instance last
     * passed through those callbacks.
     */
    public static boolean isVisible = false;
    /**
     * Byte table filled by the static initializer and read by decodeString and by onCreate's
     * package check; the static block guarantees it is set before any instance is created.
     */
    private static byte[] stringData;
    private static int stringDataMarker;

    static {
        // Runs once when the class loads, before any instance exists, so stringData is already
        // filled when onCreate reads entries from it.
        initStringData();
    }

    /**
     * Set to the activity itself in onCreate, not the application context; builders and listeners
     * use it for XMLAttributes lookups, permission checks and starting activities, so it must be
     * assigned before loadSettings and the first builder run.
     */
    Context appContext;
    /**
     * Column that holds every section. updateCallerIdState finds its checkboxes and texts by id
     * inside this layout, so that method may only run once the layout is fully built.
     */
    LinearLayout contentLayout = null;
    RelativeLayout rootLayout;
    SharedPreferences prefs;
    /**
     * Working copies of the user's choices. loadSettings overwrites them from the stored Setting,
     * checkbox listeners change them, and saveSettings packs them into a new Setting. The initial
     * true values matter only until loadSettings runs early in onCreate.
     */
    boolean realtimeCallerId = true;
    boolean wicInContacts = true;
    boolean noAnswer = true;
    boolean noAnswerInContacts = true;
    boolean missedCall = true;
    boolean missedCallInContacts = true;
    boolean completedCall = true;
    boolean completedCallInContacts = true;
    /**
     * Not a stored value: loadSettings derives it from the four in-contacts flags, and the
     * contacts checkbox writes it back into the in-contacts flag of each call screen that is on.
     */
    boolean contactsEnabled = true;
    boolean unknownCaller = true;
    boolean locationEnabled = true;
    /**
     * Not part of the saved Setting; it follows the overlay checkbox and is forced false when the
     * overlay permission is missing or when all call screens are turned off.
     */
    boolean overlayEnabled = true;
    boolean tutorialsEnabled = true;
    /**
     * Dirty flag. Every checkbox listener sets it, and saveSettings builds and sends a new Setting
     * only while it is true, clearing it first; a second save without further clicks therefore
     * sends nothing.
     */
    boolean checkboxClicked = false;
    private AdLoader2 adAdaptor;
    /**
     * Delivered by update() from the ad service. onCreate reads it once while building the caller
     * ID section, and the ad card is placed only if it is already non-null at that moment.
     */
    private AdResultSet adResultSet;
    private LinearLayout headerContainer;
    /**
     * Snapshot of realtimeCallerId taken at the end of onCreate; saveSettings compares against it
     * to send a disabled event when the feature started on and is now off.
     */
    private boolean initialWic = false;
    /**
     * The position of each permission in this list selects the character of deniedStatus that
     * describes it, because recordPermissionResult uses indexOf to choose which character to
     * replace.
     */
    private ArrayList<String> permissionList;
    /**
     * Three characters, one per permission in permissionList order: '0' granted, '1' denied, '2'
     * denied with never ask again. It is kept in the default shared preferences under
     * permissionDeniedDoNotAskAgainStatus.
     */
    private String deniedStatus;
    /**
     * References kept so checkPermissions, onPermissionResult and refreshSettings can act on
     * specific boxes and compare them with pendingBox by identity. Each is assigned in
     * setupCheckbox when its item is built; overlayBox stays null because onCreate builds no item
     * with ID 8011.
     */
    private AppCompatCheckBox noAnswerBox;
    private AppCompatCheckBox missedCallBox;
    private AppCompatCheckBox completedCallBox;
    private AppCompatCheckBox unknownCallerBox;
    private AppCompatCheckBox locationBox;
    private AppCompatCheckBox contactsBox;
    private AppCompatCheckBox realtimeCallerBox;
    private AppCompatCheckBox overlayBox;
    private AppCompatCheckBox tutorialsBox;
    /**
     * The checkbox whose click is waiting on a permission. It is set just before requestPermission
     * and later compared by reference to decide which setting's event to queue and which box to
     * check once the permission is granted.
     */
    private AppCompatCheckBox pendingBox;
    /**
     * Event names queued during the session; saveSettings sends them in one batch and then clears
     * the list, and nothing is sent while the list is empty.
     */
    private ArrayList<String> pendingEvents;
    /**
     * One-shot switch that suppresses a single event. setCheckboxState and checkPermissions set it
     * false, and the next logSettingChange call queues nothing and turns it back on. If the
     * suppressed click returns before logging, the switch stays false until some later
     * logSettingChange call.
     */
    private boolean eventsEnabled = true;
    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while
     * it is set.
     */
    private boolean serviceBound = false;
    /**
     * Full-screen white layer with a pulsing app icon and a wait text. Only the enter interstitial
     * makes it visible, and it is hidden again when that ad closes, errors or has no fill.
     */
    private LinearLayout overlayLayout;
    private ImageView overlayImage;
    private TextView overlayText;
    private ClientConfig clientConfig;
    /**
     * The cast to LocalBinder requires the service to return that binder type. Once connected,
     * this activity is registered as the service's observer, so later ad results arrive through
     * update().
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.logDebug(LOG_TAG, "binding to AdLoadingService");
            AdLoadingService adLoadingService = ((AdLoadingService.LocalBinder) service).getService();
            adLoadingService.setObserver(SettingsActivity.this);
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Runs when the service connection is lost; clearing the flag keeps onDestroy from
            // unbinding a connection that is already gone.
            serviceBound = false;

            Logger2.logDebug(LOG_TAG, "unbinding from AdLoadingService");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BIND_AUTO_CREATE creates the service if it is not running. The connection callbacks
        // arrive asynchronously after bindService returns, not during this call.
        bindService(new Intent(this, AdLoadingService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Optional extra naming the package this screen is expected to belong to. Without extras,
        // or with this extra null, the check below is skipped.
        String packageName = getIntent().getStringExtra("package_name");

        if (getIntent() != null && getIntent().getExtras() != null) {

            Logger2.logDebug(LOG_TAG, "onCreate() packageName = " + packageName);
            if (packageName != null) {
                Context context = getApplicationContext();

                Object result;
                try {
                    // A class name and a method name are rebuilt from stringData, the method is
                    // looked up with no parameters and invoked on the application context, and its
                    // result is compared with the package_name extra below.
                    byte key = stringData[38];
                    Class<?> decodedClass = Class.forName(decodeString(key, key, key));
                    byte methodKey = (byte) (stringData[5] - 1);
                    result = decodedClass.getMethod(decodeString(methodKey, methodKey, methodKey), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    // Reflection wraps an exception thrown by the invoked method, and its cause is
                    // the real error; rethrowing that cause unchecked lets it surface unchanged,
                    // and any other failure is rethrown as it is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(e);
                }

                // On a mismatch finish() only schedules the activity to close; it does not return
                // from onCreate, so the rest of the layout is still built first.
                if (!packageName.equals(result)) finish();
            }
        }

        // The terms date is copied into a new Date, and termsExpired is true once the current time
        // is after it. Together with sdkEnabled it gates both the opt-in prompt here and the
        // interstitial loading at the end of onCreate.
        clientConfig = CalldoradoApplication.getInstance(SettingsActivity.this).getClientConfig();
        boolean sdkEnabled = clientConfig.isSdkEnabled();
        Date termsExpire = new Date(clientConfig.getTermsDate().getTime());
        Date currentDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
        boolean termsExpired = currentDate.after(termsExpire);

        // Clears the settings list held on the shared client config before the screen is built.
        CalldoradoApplication.getInstance(this).getClientConfig().setSettingsList(null);

        // The opt-in prompt is shown only when the SDK is enabled, the terms date has passed and
        // opt-in has not yet been accepted; every other combination only writes a log line.
        if (sdkEnabled && termsExpired) {
            if (!CalldoradoApplication.getInstance(SettingsActivity.this).getClientConfig().isOptInAccepted()) {
                Logger2.logDebug(LOG_TAG, "setting optin 2");
                CalldoradoPermissionHandler.showOptIn(SettingsActivity.this, CalldoradoApplication.getInstance(SettingsActivity.this).getClientConfig().getShouldRequestPermissionsOnlyOnce(), null);
            }
        } else {
            Logger2.logDebug(LOG_TAG, "setting optin 1");
        }
        // appContext and pendingEvents have to exist before loadSettings and the item builders
        // run, because the builders and the listeners they attach read both.
        appContext = this;
        pendingBox = null;
        pendingEvents = new ArrayList<>();

        // Private prefs file whose name is the package name with settings appended; loadSettings
        // uses it only for the one-time copy of the XML defaults.
        prefs = getSharedPreferences(getPackageName() + "settings", Context.MODE_PRIVATE);
        // Must run before any checkbox is built, because setupCheckbox sets each box's initial
        // state from the fields this call fills.
        loadSettings();

        // Layout
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        // Vertical column holding the header and then the scroll view. It fills the root
        // RelativeLayout, and the overlay added later is stacked on top of it.
        headerContainer = new LinearLayout(this);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        headerContainer.setLayoutParams(mainParams);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());
        // Whether the header offers debug access depends on NumberValidator.isCia for this
        // package; when the header reports its debug counter was reached, DebugMain is opened.
        boolean debugEnabled = NumberValidator.isCia(getPackageName());
        HeaderView header = new HeaderView(this, null, true, debugEnabled, false, false, new ImageView(this), false, false, "a", new HeaderView.IconBackListener() {
            @Override
            public void onBackClicked() {
                // The exit ad is shown before finish(). This path bypasses onBackPressed, so the
                // settings are saved later by onStop instead.
                showExitInterstitial();
                finish();
            }

            @Override
            public void onDebugCounterReached() {
                Intent intent = new Intent(SettingsActivity.this, DebugMain.class);
                startActivity(intent);
            }
        });
        header.addSettingsStyle();
        // Converts the header height from dp to pixels and rounds up; for example 56 dp gives 112
        // px at density 2.0 and 154 px at density 2.75.
        int headerHeight = (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, header.getHeaderViewAttr().getHeaderHeight(), getResources().getDisplayMetrics())));
        header.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        headerContainer.addView(header);

        // Scrollview
        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(svParams);
        // All sections are stacked in this column, which is the single child the scroll view
        // allows.
        contentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams clParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(clParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);


        // Caller ID
        LinearLayout callerIdHeader = createSectionHeader(this, StringsRegistry.getStringsForLocale(this).callerIdSettings, StringsRegistry.getStringsForLocale(this).headerCallerIdSettings);
        contentLayout.addView(callerIdHeader);

        LinearLayout settingsLayout = createSectionLayout();
        // Item IDs such as 8001 are not resource ids; the builders derive child ids from them, so
        // the checkbox of this item gets 300 + 8001 = 8301 and updateCallerIdState later finds it
        // by that number.
        settingsLayout.addView(createCheckboxItem(this, "\ue90e", StringsRegistry.getStringsForLocale(this).realTimeCallerId, StringsRegistry.getStringsForLocale(this).realTimeCallerIdDescription, 8001));

        CardView cardView = null;

        // The ad card sits between the realtime caller ID item and the missed-call item. It is
        // built only when ads are enabled and an AdResultSet has already reached update();
        // otherwise the branch only logs why it was skipped.
        if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isShowAds()) {
            if (adResultSet != null) {
                adAdaptor = adResultSet.getAdLoader();
                adAdaptor.configure(/*refresh*/false, /*orientationChanged*/false, /*init*/false, /*shouldCreatePill*/true);
                View view = adAdaptor.getView();
                if (view != null) {
                    cardView = createCardView(this);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    FrameLayout frameLyt = new FrameLayout(this);
                    frameLyt.setLayoutParams(layoutParams);

                    BannerCardViewSimple cardViewSimple = new BannerCardViewSimple(this);
                    ViewGroup adviewContainer = cardViewSimple.getAdviewContainer();
                    // A view can have only one parent and addView throws otherwise, so the
                    // adapter's view is detached from any earlier parent before it goes into the
                    // banner container.
                    ViewParent viewParent = view.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeView(view);
                    }
                    Logger2.logDebug(LOG_TAG, "adView=" + view.toString());
                    adviewContainer.removeAllViews();
                    adviewContainer.addView(view);

                    frameLyt.addView(adviewContainer);

                    cardView.addView(frameLyt);

                } else {
                    Logger2.logDebug(LOG_TAG, "adView is null");
                }
            } else {
                Logger2.logDebug(LOG_TAG, "adResultset is null");
            }
        }


        if (cardView != null) {
            settingsLayout.addView(cardView);
        }

        settingsLayout.addView(createCheckboxItem(this, "\ue90d", StringsRegistry.getStringsForLocale(this).missedCallLabel, StringsRegistry.getStringsForLocale(this).missedCallDescription, 8002));

        settingsLayout.addView(createCheckboxItem(this, "\ue90c", StringsRegistry.getStringsForLocale(this).completedCall, StringsRegistry.getStringsForLocale(this).completedCallDescription, 8003));

        settingsLayout.addView(createCheckboxItem(this, "\ue90b", StringsRegistry.getStringsForLocale(this).noAnswerLabel, StringsRegistry.getStringsForLocale(this).noAnswerDescription, 8004));

        settingsLayout.addView(createCheckboxItem(this, "\ue90a", StringsRegistry.getStringsForLocale(this).unknownCaller, StringsRegistry.getStringsForLocale(this).callerIdAfterUnknownCallDescription, 8008));
        contentLayout.addView(settingsLayout);

        LinearLayout placementSettingsLayout = createSectionLayout();

        CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(getApplicationContext());
        // Blocking section rule: a server control of 0, or a device where blocking is unsupported,
        // hides the section; 2 always shows it; 1 shows it only while blocking is activated; any
        // other value also hides it. Example: control 1 with isBlockingActivated false shows
        // nothing.
        int blockingActivatedControl = CalldoradoApplication.getInstance(this).getClientConfig().getServerBlockControl();
        boolean isBlockingActivated = calldoradoApplication.getClientConfig().isBlockingActivated();
        Logger2.logDebug(LOG_TAG, "isBlockingActivated = " + isBlockingActivated);
        // The blocking item is only shown when the server control allows it
        if (blockingActivatedControl == 0 || DeviceUtils.isBlockingUnsupported(this)) {
            // When the section is hidden although blocking is active locally, an error is logged
            // so the difference between local state and server control shows up in logs.
            if (isBlockingActivated) {
                Logger2.logError(LOG_TAG, "Blocking deactivated by Acme server");
            }
        } else if (blockingActivatedControl == 2 || (blockingActivatedControl == 1 && isBlockingActivated)) {
            // Placement settings
            final String hostAppActivity = calldoradoApplication.getClientConfig().getHostAppBlockActivity();
            LinearLayout placementHeader = createSectionHeader(this, StringsRegistry.getStringsForLocale(this).callBlocking, StringsRegistry.getStringsForLocale(this).headerCallBlocking);
            contentLayout.addView(placementHeader);
            String title = StringsRegistry.getStringsForLocale(this).manageBlockedNumbers;
            Logger2.logDebug(LOG_TAG, "createPlacementItemLayout()    title = " + title);
            CardView blockingCard = createCardView(this);
            FrameLayout blockingFrame = new FrameLayout(this);
            blockingFrame.setBackgroundColor(XMLAttributes.getInstance(this).getCardColor());
            LinearLayout blockingRow = new LinearLayout(this);
            blockingRow.setOrientation(LinearLayout.HORIZONTAL);
            // Row id 8106 is what updateCallerIdState looks up to make this row unclickable when
            // all call screens are off.
            blockingRow.setId(8106);
            // Padding is left 0, top and bottom from the vertical padding attribute, and right
            // from the horizontal one, each converted from dp and rounded up to whole pixels.
            blockingRow.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
            blockingRow.setGravity(Gravity.CENTER_VERTICAL);
            blockingRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // createIcon gives the inner icon view id 8006 + 200 = 8206, which updateCallerIdState
            // reads as overlayTitle and dims or restores.
            View blockingIcon = createIcon(this, "\ue936", 8006, 25);
            blockingRow.addView(blockingIcon);
            LinearLayout blockingTexts = new LinearLayout(this);
            blockingTexts.setOrientation(LinearLayout.VERTICAL);
            TextView blockingTitleView = new TextView(this);
            // Id 8306 is the view updateCallerIdState reads as overlayExplanation and dims when
            // all call screens are off.
            blockingTitleView.setId(8306);
            blockingTitleView.setText(title);
            blockingTitleView.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            blockingTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            blockingTitleView.setTypeface(null, Typeface.BOLD);
            RelativeLayout.LayoutParams blockingTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            blockingTitleParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getHorizontalPadding(), getResources().getDisplayMetrics()));
            blockingTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            blockingTitleParams.addRule(RelativeLayout.RIGHT_OF, blockingIcon.getId());
            blockingTexts.addView(blockingTitleView, blockingTitleParams);
            TextView blockingSummary = new TextView(this);
            // The format string receives two arguments, the app name and the number 1.
            String summary = String.format(StringsRegistry.getStringsForLocale(this).manageNumbersThatBlocksMessage, DeviceUtils.getAppName(this), Integer.valueOf(1));
            blockingSummary.setId(8406);
            blockingSummary.setText(summary);
            blockingSummary.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            blockingSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getSubtitleTextSize());
            blockingTexts.addView(blockingSummary, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            blockingRow.addView(blockingTexts);
            // Tries the host app's own block screen first and falls back to the built-in
            // BlockActivity when that fails or no host screen is configured. Each path broadcasts
            // a different stats event, call_blocking_settings_local_ui for the host screen and a
            // second event name for the built-in one.
            blockingRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = SettingsActivity.this;
                    Logger2.logDebug(LOG_TAG, "Settings block item pressed    hostAppActivity = " + hostAppActivity);
                    // hostAppActivity was read once when the screen was built and must be a full
                    // class name of an activity in the app, or null to go straight to the built-in
                    // screen.
                    if (hostAppActivity != null) {
                        try {
                            StatsReceiver.broadcastStats(context, "call_blocking_settings_local_ui", null);
                            // Class.forName throws when the name does not resolve to a class, and
                            // startActivity throws when the activity cannot be started; both land
                            // in the catch below. The local-UI event is already sent before either
                            // can fail.
                            Intent intent = new Intent(context, Class.forName(hostAppActivity));
                            intent.putExtra("fromCalldorado", true);
                            context.startActivity(intent);
                        } catch (Exception ex) {
                            StatsReceiver.broadcastStats(context, "call_blocking_settings_cdo_ui", null);
                            Logger2.logError(LOG_TAG, "Failed to start designated block Activity: " + hostAppActivity + " Make sure to give a full path like com.appname.ActivityName");
                            Intent intent = new Intent(context, BlockActivity.class);
                            intent.setFlags(411041792);
                            context.startActivity(intent);
                        }
                    } else {
                        StatsReceiver.broadcastStats(context, "call_blocking_settings_cdo_ui", null);
                        Logger2.logDebug(LOG_TAG, "Blocking activated and CDO set to manage blocking");
                        Intent intent = new Intent(context, BlockActivity.class);
                        intent.setFlags(411041792);
                        context.startActivity(intent);
                    }
                }
            });
            // Lollipop and later get a gray ripple background; older versions get a state-list
            // selector built from a light gray and the configured selector color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new ReservedUtil();
                blockingRow.setBackground(DeviceUtils.createRipple(getApplicationContext(), blockingRow,
                        Color.parseColor("#8A8A8A"), true));
            } else {
                blockingRow.setBackgroundDrawable(DeviceUtils.createColorSelector(Color.parseColor("#D4D4D4"), XMLAttributes.getInstance(this).getSelectorColor()));
            }
            blockingFrame.addView(blockingRow);
            blockingCard.addView(blockingFrame);
            placementSettingsLayout.addView(blockingCard);
            contentLayout.addView(placementSettingsLayout);
        }
        // Extras section: the contacts checkbox, the placement item and the location checkbox. The
        // tutorials item below is built, so tutorialsBox exists for refreshSettings, but it is
        // never added to the layout.
        LinearLayout featureHeader = createSectionHeader(this, StringsRegistry.getStringsForLocale(this).extras, StringsRegistry.getStringsForLocale(this).headerExtras);
        contentLayout.addView(featureHeader);
        LinearLayout featureSettingsLayout = createSectionLayout();


        // Item 8005 passes no subtitle, and createCheckboxItem skips the subtitle row for 8005,
        // 8010 and 8011 in any case.
        featureSettingsLayout.addView(createCheckboxItem(this, "\ue90f", StringsRegistry.getStringsForLocale(this).showCallerIdForContacts, null, 8005));

        // Where the caller window shows; opens PlacementDialog.
        featureSettingsLayout.addView(createPlacementItem(this, "\ue90e", StringsRegistry.getStringsForLocale(this).placement, StringsRegistry.getStringsForLocale(this).placementTitle, 8017, true));

        // The tutorials item is set up but not shown
        createCheckboxItem(this, "\ue915", StringsRegistry.getStringsForLocale(this).manageTutorials, StringsRegistry.getStringsForLocale(this).toggleTutorialsDescription, 8015);

        featureSettingsLayout.addView(createCheckboxItem(this, "\ue900", StringsRegistry.getStringsForLocale(this).useLocationForSearch, null, 8010));

        contentLayout.addView(featureSettingsLayout);


        // The data section appears only when isEeaMode() is true. The delete item is enabled only
        // after the EEA terms were accepted, and createPlacementItem attaches no listener to a
        // disabled item.
        if (CalldoradoApplication.getInstance(this).isEeaMode())
        {
            LinearLayout personalizedHeader = createSectionHeader(this, StringsRegistry.getStringsForLocale(this).data, StringsRegistry.getStringsForLocale(this).headerData);
            contentLayout.addView(personalizedHeader);
            LinearLayout personalizedSettingsLayout = createSectionLayout();
            personalizedSettingsLayout.addView(createPlacementItem(this, "\ue916", StringsRegistry.getStringsForLocale(this).adPersonalization, StringsRegistry.getStringsForLocale(this).adPersonalizationDescription, 8013, true));
            personalizedSettingsLayout.addView(createPlacementItem(this, "\ue917", StringsRegistry.getStringsForLocale(this).deleteData, StringsRegistry.getStringsForLocale(this).deleteDataDescription, 8014, CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().isEeaTermsAccepted()));
            contentLayout.addView(personalizedSettingsLayout);
        }

        // About section: the terms link 8007, the licenses link 8016 and the version card built
        // below.
        LinearLayout debugHeader = createSectionHeader(this, StringsRegistry.getStringsForLocale(this).about, StringsRegistry.getStringsForLocale(this).headerAbout);
        contentLayout.addView(debugHeader);
        LinearLayout debugSettingsLayout = createSectionLayout();
        debugSettingsLayout.addView(createLinkItem(this, "\ue910", StringsRegistry.getStringsForLocale(this).readUsageAndPrivacyTerms, 8007));

        debugSettingsLayout.addView(createLinkItem(this, "\ue918", StringsRegistry.getStringsForLocale(this).licenses, 8016));

        // Captured by the version click listener so handleVersionClick can rebuild the same text
        // after toggling the detailed version.
        final String version_text_prefix = StringsRegistry.getStringsForLocale(this).version;

        // Version item; tapping it repeatedly toggles debug options
        CardView versionCard = createCardView(this);
        FrameLayout versionFrame = new FrameLayout(this);
        versionFrame.setBackgroundColor(XMLAttributes.getInstance(this).getCardColor());
        LinearLayout versionRow = new LinearLayout(this);
        versionRow.setOrientation(LinearLayout.HORIZONTAL);
        versionRow.setId(8109);
        versionRow.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
        versionRow.setGravity(Gravity.CENTER_VERTICAL);
        versionRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View versionIcon = createIcon(this, "\ue92a", 8009, 25);
        versionRow.addView(versionIcon);
        final CalldoradoApplication versionApplication = CalldoradoApplication.getInstance(getApplicationContext());
        LinearLayout versionTexts = new LinearLayout(this);
        versionTexts.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams versionTextsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        versionTextsParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getVerticalPadding(), getResources().getDisplayMetrics()));
        versionTextsParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getVerticalPadding(), getResources().getDisplayMetrics()));
        versionTextsParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics()));
        versionTextsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        versionTextsParams.addRule(RelativeLayout.RIGHT_OF, versionIcon.getId());
        versionTexts.setLayoutParams(versionTextsParams);
        final TextView versionText = new TextView(this);
        versionText.setId(8309);
        // The suffix is empty unless the config reports staging; it is appended without a space,
        // so the text reads as prefix, space, version and then (staging) if set.
        String stagingSuffix = versionApplication.getClientConfig().getStaging() ? "(staging)" : "";
        // Chooses the detailed or the plain version from the stored flag that handleVersionClick
        // can flip.
        if (versionApplication.getClientConfig().isShowDetailedVersion()) {
            versionText.setText(version_text_prefix + " " + CalldoradoApplication.getDetailedVersion() + stagingSuffix);
        } else {
            versionText.setText(version_text_prefix + " " + CalldoradoApplication.getVersionName() + stagingSuffix);
        }
        versionText.setTypeface(null, Typeface.BOLD_ITALIC);
        versionText.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        versionTexts.addView(versionText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView clientIdText = new TextView(this);
        final String clientId = CalldoradoApplication.getInstance(this).getClientConfig().getGuid();
        clientIdText.setId(8409);
        clientIdText.setText("Client ID " + clientId);
        clientIdText.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        clientIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getSubtitleTextSize());
        clientIdText.setTypeface(null, Typeface.ITALIC);
        // Long press copies the client id to the clipboard. Returning true consumes the gesture,
        // so the click listener set later on this text does not also fire.
        clientIdText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Client ID", clientId));
                return true;
            }
        });
        versionTexts.addView(clientIdText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        versionRow.addView(versionTexts);
        versionFrame.addView(versionRow);
        // One listener is shared by the frame and both text views. A text view with its own click
        // listener takes the touch itself, so each needs the same listener for a tap anywhere on
        // the card to count.
        View.OnClickListener versionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVersionClick(versionApplication, version_text_prefix, versionText);
            }
        };
        versionFrame.setOnClickListener(versionClickListener);
        versionText.setOnClickListener(versionClickListener);
        clientIdText.setOnClickListener(versionClickListener);
        versionCard.addView(versionFrame);
        debugSettingsLayout.addView(versionCard);

        contentLayout.addView(debugSettingsLayout);

        LinearLayout legalHeader = createSectionHeader(this, StringsRegistry.getStringsForLocale(this).support, StringsRegistry.getStringsForLocale(this).headerSupport);
        contentLayout.addView(legalHeader);
        LinearLayout legalSettingsLayout = createSectionLayout();
        // Support section with a single row that opens the support info dialog.
        String legalTitle = StringsRegistry.getStringsForLocale(this).reportIssue;
        String iconStr8014 = "\ue930";
        CardView legalCard = createCardView(this);
        RelativeLayout legalFrame = new RelativeLayout(this);
        legalFrame.setBackgroundColor(XMLAttributes.getInstance(this).getCardColor());
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout legalRow = new LinearLayout(this);
        legalRow.setId(8112);
        legalRow.setOrientation(LinearLayout.HORIZONTAL);
        legalRow.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getVerticalPadding(), getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getVerticalPadding(), getResources().getDisplayMetrics())));
        legalRow.setGravity(Gravity.CENTER_VERTICAL);
        // This icon uses size 30 instead of the 25 used by the other link rows, so createIcon
        // gives it 8 dp of padding instead of 11 dp.
        legalRow.addView(createIcon(this, iconStr8014, 8012, 30));
        TextView legalText = new TextView(this);
        legalText.setId(8312);
        legalText.setText(legalTitle);
        legalText.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        legalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        legalText.setTypeface(null, Typeface.BOLD);
        legalRow.addView(legalText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        legalFrame.addView(legalRow);
        // The listener sits on the whole RelativeLayout frame rather than the row, so the entire
        // card responds to taps.
        legalFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(LOG_TAG, "legal item clicked");
                new SupportInfoDialog(SettingsActivity.this).show();
            }
        });
        legalCard.addView(legalFrame);
        legalSettingsLayout.addView(legalCard);
        contentLayout.addView(legalSettingsLayout);


        scrollView.addView(contentLayout);
        // Any scroll resets the shared counter to 0, so a sequence of version taps only counts
        // while the list stays still.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // This sets the counter to 0 if the user scrolls
                clickCounter = 0;
            }
        });
        headerContainer.addView(scrollView);
        rootLayout.addView(headerContainer);
        // On Lollipop and later the window draws its own status bar background, with translucency
        // cleared, in opaque black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Solid black status bar
            int solidColor = 0xFF000000;

            window.setStatusBarColor(solidColor);
        }

        // Add the overlay
        overlayLayout = new LinearLayout(this);
        // Overlay that fills the root and is stacked above the settings column; it starts hidden
        // and is used only while the enter interstitial loads.
        RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(overlayLayoutParams);
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setGravity(Gravity.CENTER);
        overlayLayout.setVisibility(View.GONE);
        overlayLayout.setBackgroundColor(Color.WHITE);

        overlayImage = new ImageView(this);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())));
        overlayImage.setLayoutParams(viewParams);
        overlayImage.setPadding(0, 0, 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));

        overlayText = new TextView(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        overlayText.setLayoutParams(textParams);
        overlayText.setSingleLine();
        overlayText.setText(StringsRegistry.getStringsForLocale(this).pleaseWait);
        overlayText.setTextColor(Color.parseColor("#919191"));
        overlayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

        overlayLayout.addView(overlayImage);
        overlayLayout.addView(overlayText);
        // Added after headerContainer, so when visible it is drawn above the settings content.
        rootLayout.addView(overlayLayout);

        // The view tree exists from this point, which updateCallerIdState requires; in onCreate it
        // is reached only through loadInterstitial further down.
        setContentView(rootLayout);

        // Interstitials load only when the SDK is enabled and the terms date has passed. Both
        // zones then load if the screen was opened from the after-call flow or in-app
        // interstitials are enabled; otherwise an error line is logged and nothing loads.
        boolean isFromAftercall = getIntent().getBooleanExtra("isFromAftercall", false);
        if (sdkEnabled && termsExpired) {
            if (!isFromAftercall && !clientConfig.isInterstitialInApp()) {
                Logger2.logError(LOG_TAG, "disabled from server, not showing interstitial in app");
            } else {
                loadInterstitial("settings_enter_interstitial");
                loadInterstitial("settings_exit_interstitial");
            }
        }

        // Sends an active-user ping every time this screen is created.
        StatsReceiver.broadcastActiveUserPing(this);
        // The three permissions tracked by deniedStatus, at indexes 0, 1 and 2 in this order.
        permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.WRITE_CONTACTS);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Defaults to "000" when nothing is stored, which reads as all three permissions granted.
        deniedStatus = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("permissionDeniedDoNotAskAgainStatus", "000");
        // Taken after loadSettings, so it holds the permission-adjusted value rather than only the
        // stored one.
        initialWic = realtimeCallerId;
    }


    /**
     * Vertical container for one section's cards, with 8 dp side padding and 4 dp top and bottom
     * padding, each rounded up to whole pixels.
     */
    private LinearLayout createSectionLayout() {
        LinearLayout settingsLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        settingsLayout.setOrientation(LinearLayout.VERTICAL);
        settingsLayout.setLayoutParams(mainLayoutParam);
        settingsLayout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());

        int datePadd = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        int headerPaddVertical = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        settingsLayout.setPadding(datePadd, headerPaddVertical, datePadd, headerPaddVertical);

        return settingsLayout;
    }

    /**
     * Card with 4 dp top and bottom margins, 2 dp corner radius and 2 dp elevation, centered in
     * its parent; callers add one child layout to it.
     */
    private CardView createCardView(Context context) {
        CardView cardview;
        cardview = new CardView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics())));
        params.gravity = Gravity.CENTER;
        cardview.setLayoutParams(params);
        cardview.setRadius((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        cardview.setCardElevation((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        return cardview;
    }

    /**
     * 1 dp strip fading from transparent at the top to a 25 percent black at the bottom, drawn
     * above each section title.
     */
    private FrameLayout createTopShadow() {
        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(1, this));

        int[] sListColors = {0, Color.parseColor("#40000000")};

        Drawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, sListColors);

        frameLayout.setBackgroundDrawable(bg);
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    /**
     * 4 dp strip fading the other way, from the 25 percent black down to transparent, drawn below
     * each section title.
     */
    private FrameLayout createBottomShadow() {
        FrameLayout frameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(4, this));

        int[] sListColors = {Color.parseColor("#40000000"), 0};

        Drawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, sListColors);

        frameLayout.setBackgroundDrawable(bg);
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    /**
     * Wraps a font-glyph icon in a 30 by 30 dp light-gray circle with 6 dp side margins. The glyph
     * view gets id id + 200, and size sets the glyph size while also shrinking its padding.
     */
    private FrameLayout createIcon(Context context, String iconAlphaChar, int id, int size) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(DeviceUtils.dpToPx(6, context), 0, DeviceUtils.dpToPx(6, context), 0);
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params);

        LinearLayout.LayoutParams frameparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Padding is 23 - size / 2 dp with integer division: size 30 gives 23 - 15 = 8 dp, and
        // size 25 gives 23 - 12 = 11 dp.
        int padding = DeviceUtils.dpToPx(23 - (size / 2), context);
        // A null context gives a 0 by 0 backdrop instead of a dp conversion.
        FrameLayout.LayoutParams svgparams = new FrameLayout.LayoutParams(
                context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        30, context.getResources().getDisplayMetrics())) : 0 ,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        30, context.getResources().getDisplayMetrics())) : 0);
        SvgFontView view = new SvgFontView(context, iconAlphaChar);
        // updateCallerIdState relies on this 200 offset to find icon views, for example 8005 + 200
        // = 8205.
        view.setId(id + 200);

        view.setTextColor(XMLAttributes.getInstance(this).getTextColor());

        view.setSize(size);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        DeviceUtils.setRippleBackground(context, view, true);
        String color = "#f2f3f4";
        // A 50 dp corner radius is larger than half of the 30 dp backdrop, so the shape draws as a
        // circle; both gradient colors are the same, so the fill is flat.
        GradientDrawable shape = createRoundedDrawable(DeviceUtils.dpToPx(50, context), color, color);
        RelativeLayout myBackground = new RelativeLayout(context);
        svgparams.gravity = Gravity.CENTER;
        myBackground.setLayoutParams(svgparams);

        myBackground.setBackgroundDrawable(shape);

        myBackground.addView(view);
        layout.addView(myBackground, frameparams);
        return layout;
    }

    /**
     * The eight values are an x and a y radius for each of the four corners, all set to the same
     * value.
     */
    private static GradientDrawable createRoundedDrawable(int radius, String colTop, String colBottom) {
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                Color.parseColor(colTop),
                Color.parseColor(colBottom)});
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        return shape;
    }

    /**
     * On Android 6 and later, permissions are rechecked every time the screen starts, including on
     * return from the system app settings page, before the activity is marked visible.
     */
    @Override
    public void onStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        super.onStart();
        isVisible = true;

    }

    @Override
    public void onStop() {
        // Saving here covers every way of leaving, including the header back button and switching
        // to another app, and it runs before isVisible turns false.
        saveSettings();
        super.onStop();

        isVisible = false;
    }

    /**
     * Does nothing unless a checkbox was clicked since the last save. Otherwise it builds a
     * Setting from the fields, broadcasts the differences from the stored one, stores it, raises
     * the cst id by one, triggers a sync, flushes queued events and may send a disabled event.
     */
    private void saveSettings() {
        Logger2.logDebug(LOG_TAG, "mCheckboxHasBeenClicked " + checkboxClicked + "mWic = " + realtimeCallerId + ",     mMissed_call = " + missedCall);
        if (checkboxClicked) {
            checkboxClicked = false;
            Logger2.logDebug(LOG_TAG, "saveSetting()   mNoAnswer = " + noAnswer + ",     mNo_answer_in_contacts = " + noAnswerInContacts);
            Setting setting = new Setting(realtimeCallerId, wicInContacts, noAnswer, noAnswerInContacts, missedCall, missedCallInContacts, completedCall, completedCallInContacts,
                    unknownCaller, locationEnabled, tutorialsEnabled);
            ClientConfig clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
            // Must run before setSettings, because it compares the new Setting against the one
            // still stored on the config.
            broadcastSettingsChanges(clientConfig.getSettings(), setting);
            clientConfig.setSettings(setting);
            // Raises the stored counter by one for every saved change, so 4 becomes 5.
            clientConfig.setCstId(clientConfig.getCstId() + 1);
            new SettingsSync();
            SettingsSync.triggerSend(this, LOG_TAG);


            // Queued events are sent only together with a saved Setting, then cleared so they are
            // not sent twice.
            if (!pendingEvents.isEmpty()) {
                StatsReceiver.broadCastSettingsClickEvents(this, pendingEvents);
                pendingEvents.clear();
            }
            Logger2.logDebug(LOG_TAG, "mWic = " + realtimeCallerId + ",       initWic = " + initialWic);
            // Fires on every save while realtime caller ID stays off after starting on, because
            // initialWic is not updated here.
            if (!realtimeCallerId && initialWic) {
                Logger2.logDebug(LOG_TAG, "sending sets firebase event");
                DeviceUtils.sendFirebaseEvent(this, "settings_cdo_disabled", "image_name", "user_changed_settings_to_disabled");
            }
        }
    }

    /**
     * Section title block: top shadow, bold title on the card color, bottom shadow. The subtitle
     * argument is used only as the content description of both the block and the text, never
     * shown.
     */
    private LinearLayout createSectionHeader(Context context, String headerText, String headerSubText) {
        LinearLayout header = new LinearLayout(context);
        header.setContentDescription(headerSubText);
        header.setOrientation(LinearLayout.VERTICAL);

        header.addView(createTopShadow());
        TextView text = new TextView(context);
        text.setContentDescription(headerSubText);
        // setTextSize without a unit uses scaled pixels, while the item titles elsewhere set dip
        // explicitly.
        text.setTextSize(XMLAttributes.getInstance(context).getHeaderTextSize());
        text.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        text.setTypeface(null, Typeface.BOLD);
        text.setText(headerText);
        text.setGravity(Gravity.CENTER_VERTICAL);
        int headerPadd = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getHorizontalPadding(), context.getResources().getDisplayMetrics()));

        text.setPadding(headerPadd, 0, 0, 0);
        LinearLayout.LayoutParams headerTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //Space the header label
        int headerPaddVertical = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getVerticalPadding(), context.getResources().getDisplayMetrics()));

        headerTextParam.setMargins(0, headerPaddVertical, 0, headerPaddVertical);
        header.setBackgroundColor(XMLAttributes.getInstance(this).getCardColor());
        header.addView(text, headerTextParam);

        header.addView(createBottomShadow());
        return header;
    }

    /**
     * Builds a settings item with icon, title, optional subtitle and checkbox.
     * The checkbox is set up according to the item ID.
     */
    private CardView createCheckboxItem(Context context, String iconAlphaChar, String title, String subTitle, final int ID) {

        // Id scheme for checkbox items: row 100 + ID, icon 200 + ID, checkbox 300 + ID, title 400
        // + ID, subtitle 500 + ID and badge 600 + ID; for ID 8002 the checkbox is 8302 and the
        // title 8402.
        CardView cardView = createCardView(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(params);
        LinearLayout frameLayout = new LinearLayout(context);

        frameLayout.setBackgroundColor(XMLAttributes.getInstance(this).getCardColor());
        frameLayout.setId(100 + ID);
        frameLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // No left padding, 12 dp on the right, and the vertical padding attribute above and below,
        // each rounded up.
        frameLayout.setPadding((int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()))),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));

        LinearLayout subFrameLayout = new LinearLayout(context);
        subFrameLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the text column take all the room left after the icon and
        // the checkbox, which keep their natural widths.
        subFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        subFrameLayout.setOrientation(LinearLayout.VERTICAL);

        View icon = createIcon(context, iconAlphaChar, ID, 30);
        frameLayout.addView(icon);

        TextView titleInfo = new TextView(context);
        TextView subTitleInfo = new TextView(context);
        titleInfo.setId(ID + 400);
        titleInfo.setText(title);
        titleInfo.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        titleInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleInfo.setTypeface(null, Typeface.BOLD);

        subFrameLayout.addView(titleInfo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        // Items 8005, 8010 and 8011 get no subtitle view, and their subTitle argument is ignored
        // even when it is not null.
        if (ID != 8005 && ID != 8010 && ID != 8011) {

            subTitleInfo.setId(ID + 500);
            subTitleInfo.setText(subTitle);

            subTitleInfo.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            subTitleInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getSubtitleTextSize());
            subFrameLayout.addView(subTitleInfo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        frameLayout.addView(subFrameLayout);

        AppCompatCheckBox checkBox = new AppCompatCheckBox(this);
        checkBox.setId(300 + ID);
        // setupCheckbox overwrites this true for every ID it handles; an ID without a case there
        // stays checked and gets no click listener.
        checkBox.setChecked(true);
        // Both states use the accent color, so only the check mark, not the box tint, shows the
        // state.
        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked

                },
                new int[]{

                        XMLAttributes.getInstance(context).getAccentColor(),
                        XMLAttributes.getInstance(context).getAccentColor()
                }
        );
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);

        LinearLayout.LayoutParams checkBoxLayoutParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
        checkBoxLayoutParms.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getHorizontalPadding(), context.getResources().getDisplayMetrics()));
        checkBoxLayoutParms.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(checkBox, checkBoxLayoutParms);

        // Sets the real initial state and listener and stores the box in its field; it must run
        // before later code touches realtimeCallerBox and the other references.
        setupCheckbox(ID, checkBox);

        layout.addView(frameLayout);

        // When the screen was opened from a call screen with ShowCurrentScreen, the matching item
        // is tinted with the highlight color and gets a current-screen badge at its end.
        if (isCurrentScreenItem(ID)) {
            layout.setBackgroundColor(XMLAttributes.getInstance(context).getHighlightColor());

            TextView opt = new TextView(context);
            opt.setId(ID + 600);
            opt.setText(StringsRegistry.getStringsForLocale(context).currentScreen);
            opt.setTextColor(XMLAttributes.getInstance(context).getHighlightTextColor());
            opt.setGravity(Gravity.END);
            opt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getSubtitleTextSize());

            // The badge uses a drawable built from the highlight color and sits at the end of the
            // frame with horizontal padding on the right.
            opt.setBackgroundDrawable(DeviceUtils.createBadgeBackground(this, XMLAttributes.getInstance(context).getHighlightColor()));

            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.END;


            textParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getHorizontalPadding(), context.getResources().getDisplayMetrics()));
            int optPaddHorizontal = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, context.getResources().getDisplayMetrics()));
            int optPaddVertical = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
            opt.setPadding(optPaddHorizontal, optPaddVertical, optPaddHorizontal, optPaddVertical);


            layout.addView(opt, textParams);
        }
        cardView.addView(layout);
        return cardView;
    }

    /**
     * Called by the ad service through the Observable mechanism. It stores the latest result,
     * including null, and only onCreate reads the field, when building the ad card.
     */
    @Override
    public void update(Observable observable, Object data) {
        adResultSet = (AdResultSet) data;
        if (adResultSet != null) {
            Logger2.logDebug(LOG_TAG, "updated with new ad - adResultSet = " + adResultSet.toString() + " callerid=" + this.toString());
        } else {
            Logger2.logDebug(LOG_TAG, "updated with no ad - adResultSet==null");
        }
    }

    /**
     * Builds a clickable row with icon, bold title and subtitle. The title gets ID + 300 and the
     * subtitle ID + 400, one step lower than in checkbox items, so 8013's subtitle is 8413. When
     * disabled, both texts use the disabled color and no listener is set, though the ripple
     * background still is.
     */
    private FrameLayout createPlacementItem(Context context, String iconAlphaChar, String title, String subTitle, final int ID, boolean isEnabled) {

        Logger2.logDebug(LOG_TAG, "createPlacementItemLayout()    title = " + title);
        CardView cardView = createCardView(context);
        FrameLayout layout = new FrameLayout(context);

        layout.setBackgroundColor(XMLAttributes.getInstance(this).getCardColor());
        LinearLayout frameLayout = new LinearLayout(context);
        frameLayout.setOrientation(LinearLayout.HORIZONTAL);
        frameLayout.setId(100 + ID);
        frameLayout.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
        frameLayout.setGravity(Gravity.CENTER_VERTICAL);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View icon = createIcon(context, iconAlphaChar, ID, 25);
        frameLayout.addView(icon);

        LinearLayout mainInfos = new LinearLayout(context);
        mainInfos.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams mainInfosLayoutParms = null;
        mainInfosLayoutParms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mainInfosLayoutParms.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getVerticalPadding(), context.getResources().getDisplayMetrics()));
        mainInfosLayoutParms.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getVerticalPadding(), context.getResources().getDisplayMetrics()));
        mainInfosLayoutParms.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics()));
        mainInfosLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mainInfosLayoutParms.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        mainInfos.setLayoutParams(mainInfosLayoutParms);

        TextView titleInfo = new TextView(context);
        TextView subTitleInfo = new TextView(context);
        titleInfo.setId(ID + 300);
        titleInfo.setText(title);
        if (isEnabled) {
            titleInfo.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        } else {
            titleInfo.setTextColor(XMLAttributes.getInstance(appContext).getDisabledTextColor());
        }
        titleInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleInfo.setTypeface(null, Typeface.BOLD);

        mainInfos.addView(titleInfo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        subTitleInfo.setId(ID + 400);
        subTitleInfo.setText(subTitle);
        if (isEnabled) {
            subTitleInfo.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        } else {
            subTitleInfo.setTextColor(XMLAttributes.getInstance(appContext).getDisabledTextColor());
        }
        subTitleInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(appContext).getSubtitleTextSize());

        mainInfos.addView(subTitleInfo, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        frameLayout.addView(mainInfos);


        // Only enabled rows receive a listener, and the ID decides which action is attached.
        if (isEnabled) {
            setItemClickListener(frameLayout, ID);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new ReservedUtil();
            frameLayout.setBackground(DeviceUtils.createRipple(getApplicationContext(), frameLayout,
                    Color.parseColor("#8A8A8A"), true));
        } else {
            frameLayout.setBackgroundDrawable(DeviceUtils.createColorSelector(Color.parseColor("#D4D4D4"), XMLAttributes.getInstance(this).getSelectorColor()));
        }

        layout.addView(frameLayout);

        cardView.addView(layout);
        return cardView;
    }

    /**
     * Sets the click listener of an item depending on its ID.
     *
     * @param frameLayout the row layout of the item
     * @param _id         the ID of the item
     */
    private void setItemClickListener(LinearLayout frameLayout, int _id) {
        // IDs without a case, such as 8006 or 8009, leave the row without a listener from here.
        switch (_id) {

            case 8007:
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Display.getWidth and getHeight give the full display size in pixels,
                        // which becomes the dialog window size. A missing window throws
                        // NullPointerException, which is caught, and the read-terms event is then
                        // not broadcast.
                        Dialog dialog = new WebViewDialog(appContext, "http://acme.example/?p=998");
                        dialog.show();
                        try {

                            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();

                            int width = display.getWidth();
                            int height = display.getHeight();
                            dialog.getWindow().setLayout(width, height);

                            StatsReceiver.broadCastSettingsClickEvents(appContext, "settings_click_readterms");
                        } catch (NullPointerException e) {
                            // Dialog window not available
                        }
                    }
                });
                break;
            case 8013: // personalized ads
                Logger2.logDebug(LOG_TAG, "settings clicklistener personalization");
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeviceUtils.showPersonalizedAdsDialog(SettingsActivity.this);

                    }

                });
                break;

            case 8014: // delete all data
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirmation dialog with a delete action and an upper-cased cancel
                        // label; onYes performs the deletion and onNo only closes it.
                        DeviceUtils.showDialog(SettingsActivity.this, StringsRegistry.getStringsForLocale(SettingsActivity.this).deleteData, StringsRegistry.getStringsForLocale(SettingsActivity.this).deleteDataConfirmation,
                                StringsRegistry.getStringsForLocale(SettingsActivity.this).deleteAction, StringsRegistry.getStringsForLocale(SettingsActivity.this).cancelButton.toUpperCase(), new DeviceUtils.DialogCallback() {
                                    private final byte[] resetStringData = {116, 35, -92, -9, -21, 2, -22, -5, -2, -3, 46, -61, -20,
                                            -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16,
                                            2, -14, -6, 15, -27, -20, 0};
                                    private int resetStringMarker = 194;

                                    @Override
                                    public void onYes(Dialog dialog) {
                                        Logger2.logDebug(LOG_TAG, "callback yes on delete info dialog " + " = delete");

                                        // If deleting user data fails, a toast is shown and the
                                        // dialog closed; the reset hook and the revoke event below
                                        // are skipped.
                                        if (!StatsHelper.deleteUserData(SettingsActivity.this)) {
                                            Toast.makeText(SettingsActivity.this, "Failed to delete data. Please try again later", Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                            return;
                                        }
                                        PackageManager packageManager = getPackageManager();
                                        Context applicationContext = getApplicationContext();
                                        String packageName;
                                        try {
                                            // The same reflection pattern as in onCreate, using
                                            // this listener's own byte table, yields the package
                                            // name used below. A failure is rethrown unchecked
                                            // from the dialog callback.
                                            byte key = resetStringData[38];
                                            Class<?> decodedClass = Class.forName(decodeResetString(key, (byte) (key + 1), resetStringData[38]));
                                            byte methodKey = (byte) (resetStringData[5] - 1);
                                            byte methodIndex = resetStringData[38];
                                            packageName = (String) decodedClass.getMethod(decodeResetString(methodKey, methodIndex, (byte) (methodIndex + 1)), (Class<?>[]) null)
                                                    .invoke(applicationContext, (Object[]) null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw sneakyThrow(cause);
                                            }
                                            throw sneakyThrow(e);
                                        }

                                        // Resolves the launcher activity of that package; its
                                        // class is where the reset hook is looked for.
                                        ComponentName componentName = packageManager.getLaunchIntentForPackage(packageName).resolveActivity(packageManager);
                                        Logger2.logDebug(LOG_TAG, "componentName = " + componentName);
                                        // componentName.toString() has the form
                                        // ComponentInfo{package/class}, so the class name is the
                                        // text after the slash up to the last character, which
                                        // drops the closing brace; ComponentInfo{a.b/a.b.Main}
                                        // gives a.b.Main. Without a slash startIndex stays 0 and
                                        // the first character is skipped instead.
                                        int startIndex = 0;
                                        if (componentName != null && componentName.toString().contains("/")) {
                                            startIndex = componentName.toString().indexOf("/");
                                        }
                                        String className = componentName.toString().substring(startIndex + 1, componentName.toString().length() - 1);

                                        Logger2.logDebug(LOG_TAG, "componentName = " + componentName + ",      className = " + className);
                                        // Looks up a public method named onCdoDataReset on the
                                        // launcher class, taking one parameter of a class rebuilt
                                        // from the byte table, and invokes it with the application
                                        // context and a null target, which requires the method to
                                        // be static. Any failure is only logged, so the host app
                                        // does not have to provide it.
                                        try {
                                            Class recordServiceClass = Class.forName(className);
                                            Logger2.logDebug(LOG_TAG, "reflect1");
                                            Class[] parameterTypes = new Class[1];
                                            byte key = resetStringData[38];
                                            parameterTypes[0] = Class.forName(decodeResetString(key, (byte) (key + 1), resetStringData[38]));
                                            Method onCdoDataReset = recordServiceClass.getMethod("onCdoDataReset", parameterTypes);
                                            Logger2.logDebug(LOG_TAG, "reflect2");
                                            onCdoDataReset.invoke(null, getApplicationContext());
                                        } catch (Exception exception) {
                                            Logger2.logDebug(LOG_TAG, "failed to find class RecordService using reflection");
                                        }
                                        // Reached only after the reflection step above completes
                                        // without throwing; the revoke event follows the
                                        // dismissal.
                                        dialog.dismiss();
                                        StatsReceiver.broadcastStats(SettingsActivity.this, "user_consent_revoked_by_user", null);
                                    }

                                    @Override
                                    public void onNo(Dialog dialog) {
                                        // Checks isShowing first so a dialog that is already
                                        // closed is left alone.
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        Logger2.logDebug(LOG_TAG, "callback no on delete info dialog " + " = cancel");

                                    }

                                    // Rebuilds a string from resetStringData: the result has 23 -
                                    // 9 * lengthKey bytes, the first byte is 6 * valueKey + 97,
                                    // and each next byte is the previous one minus the next table
                                    // entry minus 8, reading from entry 26 - 22 * indexKey onward.
                                    // The ready flag alternates between writing a byte and
                                    // computing the next, and bytes become chars with a high byte
                                    // of 0.
                                    private String decodeResetString(int lengthKey, short indexKey, byte valueKey) {
                                        int value = 6 * valueKey;
                                        value += 97;
                                        int index = 0;
                                        int dataIndex = 25 - 22 * indexKey;
                                        int last = 23 - 9 * lengthKey;
                                        byte[] data = resetStringData;
                                        byte[] result = new byte[last];
                                        last--;
                                        int previous = 0;
                                        int delta = 0;
                                        int ready;
                                        // The table is a final field set inline, so the else
                                        // branch applies and the first step writes the starting
                                        // value.
                                        if (data == null) {
                                            previous = dataIndex;
                                            delta = value;
                                            ready = 0;
                                        } else {
                                            ready = 1;
                                        }
                                        while (true) {
                                            if (ready != 0) {
                                                result[index] = (byte) value;
                                                if (index == last) {
                                                    return new String(result, 0);
                                                }
                                                previous = value;
                                                dataIndex++;
                                                index++;
                                                delta = data[dataIndex];
                                                ready = 0;
                                                continue;
                                            }
                                            value = previous + -delta - 8;
                                            ready = 1;
                                        }
                                    }
                                });
                    }
                });
                break;

            // Opens the placement dialog with no extra argument; item 8017 is built as enabled, so
            // this listener is always attached.
            case 8017: // caller window placement
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PlacementDialog(SettingsActivity.this, null).show();
                    }
                });
                break;
            case 8016: // licenses
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started through appContext, which is this activity, so no new-task flag
                        // is needed.
                        Intent intent = new Intent(SettingsActivity.this, LicensesActivity.class);
                        appContext.startActivity(intent);

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Link row with icon and title only; the title gets ID + 300. Unlike placement items it has no
     * enabled switch, so setItemClickListener always runs for it.
     */
    private CardView createLinkItem(Context context, String iconAlphaChar, String title, int ID) {

        CardView cardView = createCardView(context);
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(XMLAttributes.getInstance(this).getCardColor());
        LinearLayout frameLayout = new LinearLayout(context);
        frameLayout.setOrientation(LinearLayout.HORIZONTAL);
        frameLayout.setId(100 + ID);
        frameLayout.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getHorizontalPadding(), getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getVerticalPadding(), getResources().getDisplayMetrics())));
        frameLayout.setGravity(Gravity.CENTER_VERTICAL);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View icon = createIcon(context, iconAlphaChar, ID, 25);
        frameLayout.addView(icon);

        LinearLayout mainInfos = new LinearLayout(context);
        mainInfos.setOrientation(LinearLayout.VERTICAL);

        TextView titleInfo = new TextView(context);
        titleInfo.setId(ID + 300);
        titleInfo.setText(title);
        titleInfo.setTextColor(XMLAttributes.getInstance(this).getTextColor());

        titleInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleInfo.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams mainInfosLayoutParms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainInfosLayoutParms.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(appContext).getHorizontalPadding(), context.getResources().getDisplayMetrics()));
        mainInfosLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mainInfosLayoutParms.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        mainInfos.addView(titleInfo, mainInfosLayoutParms);

        frameLayout.addView(mainInfos);

        layout.addView(frameLayout);

        setItemClickListener(frameLayout, ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new ReservedUtil();
            frameLayout.setBackground(DeviceUtils.createRipple(getApplicationContext(), frameLayout,
                    Color.parseColor("#8A8A8A"), true));
        } else {
            frameLayout.setBackgroundDrawable(DeviceUtils.createColorSelector(Color.parseColor("#D4D4D4"), XMLAttributes.getInstance(this).getSelectorColor()));
        }

        cardView.addView(layout);
        return cardView;
    }


    /**
     * @param id the ID of the item
     * @return whether the item matches the call screen the settings were opened from
     */
    private boolean isCurrentScreenItem(int id) {
        // Every ID returns false unless the intent carries ShowCurrentScreen true. Here noAnswer
        // means the call did not complete. Example: a completed outgoing call to a known number
        // (incoming false, noAnswer false, unknown false) matches only 8003, and the same call to
        // an unknown number matches only 8008.
        if (this.getIntent().getBooleanExtra("ShowCurrentScreen", false)) {
            boolean isUnknownCaller = this.getIntent().getBooleanExtra("isUnknownCaller", false);
            boolean noAnswer = !CalldoradoApplication.getInstance(this.getApplicationContext()).getPhoneState().isCallCompleted();
            boolean incoming = CalldoradoApplication.getInstance(this.getApplicationContext()).getPhoneState().isIncoming();
            switch (id) {

                // An incoming call that did not complete counts as missed whatever isUnknownCaller
                // says.
                case 8002: // missed call
                    return noAnswer && incoming;
                case 8003: // completed call
                    return (incoming && noAnswer == false)
                            || (noAnswer == false && incoming == false && isUnknownCaller == false);
                case 8004: // no answer
                    return noAnswer && incoming == false && isUnknownCaller == false;
                // Unknown caller matches only outgoing calls, whether they completed or not.
                case 8008: // unknown caller
                    return (noAnswer == false && incoming == false && isUnknownCaller == true)
                            || noAnswer && incoming == false && isUnknownCaller == true;

            }

        }
        return false;
    }

    /**
     * @param id       the ID of the item
     * @param checkBox the checkbox of the item
     *                 <p/>
     *                 Sets the initial state and the click listener of the checkbox
     */
    private void setupCheckbox(final int id, final AppCompatCheckBox checkBox) {

        // Every listener follows one pattern: read the new state from the box, derive any
        // in-contacts flag, mark the settings dirty, and if turning on needs a missing permission,
        // store the box in pendingBox and request it, returning before the event is queued.
        // Otherwise the change is queued and, for the call-screen boxes, updateCallerIdState runs.
        switch (id){

            case 8001:

                checkBox.setChecked(realtimeCallerId);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).activateCallerId);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        realtimeCallerId = ((AppCompatCheckBox) v).isChecked();
                        // The in-contacts copy follows the main flag only while contacts are
                        // enabled; with contacts off it is forced false.
                        wicInContacts = contactsEnabled ? realtimeCallerId : false;
                        checkboxClicked = true;

                        // Turning realtime caller ID on without overlay permission starts the
                        // overlay flow; the event and the state update then come from
                        // onActivityResult.
                        if (Build.VERSION.SDK_INT >= 23 && realtimeCallerId && !PermissionUtil.canDrawOverlays(appContext)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            return;
                        }
                        logSettingChange("mWic", realtimeCallerId);
                        updateCallerIdState();
                    }
                });
                this.realtimeCallerBox = checkBox;
                break;

            case  8002:

                checkBox.setChecked(missedCall);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).missedCallDescription);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        missedCall = ((AppCompatCheckBox) v).isChecked();
                        missedCallInContacts = contactsEnabled ? missedCall : false;
                        checkboxClicked = true;

                        // Call-screen boxes need READ_PHONE_STATE only when turned on; turning one
                        // off never requests anything.
                        if (Build.VERSION.SDK_INT >= 23 && missedCall && !PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                            return;
                        }
                        logSettingChange("mMissed_call", missedCall);
                        updateCallerIdState();
                    }
                });
                missedCallBox = checkBox;
                break;

            case  8003:

                checkBox.setChecked(completedCall);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).completedCallDescription);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completedCall = ((AppCompatCheckBox) v).isChecked();
                        completedCallInContacts = contactsEnabled ? completedCall : false;
                        checkboxClicked = true;

                        if (Build.VERSION.SDK_INT >= 23 && completedCall && !PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                            return;
                        }
                        logSettingChange("mCompleted_call", completedCall);
                        updateCallerIdState();
                    }


                });
                completedCallBox = checkBox;
                break;

            case  8004:
                checkBox.setChecked(noAnswer);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).noAnswerDescription);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noAnswer = ((AppCompatCheckBox) v).isChecked();
                        noAnswerInContacts = contactsEnabled ? noAnswer : false;
                        checkboxClicked = true;

                        if (Build.VERSION.SDK_INT >= 23 && noAnswer && !PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                            return;
                        }
                        logSettingChange("mNoAnswer", noAnswer);
                        updateCallerIdState();
                    }
                });
                noAnswerBox = checkBox;
                break;

            case  8008:

                checkBox.setChecked(unknownCaller);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).activateCallerIdUnknown);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unknown caller has no in-contacts flag, so only the main field changes
                        // here.
                        unknownCaller = ((AppCompatCheckBox) v).isChecked();
                        checkboxClicked = true;

                        if (Build.VERSION.SDK_INT >= 23 && unknownCaller && !PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Manifest.permission.READ_PHONE_STATE);
                            return;
                        }
                        logSettingChange("mShow_unknown_caller", unknownCaller);
                        updateCallerIdState();
                    }
                });
                unknownCallerBox = checkBox;
                break;

            case  8010:

                checkBox.setChecked(locationEnabled);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).useLocationSearchPrompt);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Location changes do not call updateCallerIdState, since location plays
                        // no part in the all-screens-off rule.
                        locationEnabled = ((AppCompatCheckBox) v).isChecked();
                        checkboxClicked = true;

                        if (Build.VERSION.SDK_INT >= 23 && locationEnabled && !PermissionUtil.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                            return;
                        }
                        logSettingChange("mLocation_enabled", locationEnabled);
                    }
                });
                locationBox = checkBox;
                break;

            case  8011:

                checkBox.setChecked(overlayEnabled);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).overlayPermissionTitle);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other boxes, this one queues no event and triggers no state
                        // update, even when the permission is already granted.
                        overlayEnabled = ((AppCompatCheckBox) v).isChecked();
                        checkboxClicked = true;

                        if (Build.VERSION.SDK_INT >= 23 && overlayEnabled && !PermissionUtil.canDrawOverlays(appContext)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        }
                    }
                });

                overlayBox = checkBox;
                break;


            case  8005:

                checkBox.setChecked(contactsEnabled);
                checkBox.setContentDescription(StringsRegistry.getStringsForLocale(this).callerIdForContacts);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new contacts state is copied into the in-contacts flag of each call
                        // screen that is on; screens that are off keep their flag unchanged.
                        contactsEnabled = ((AppCompatCheckBox) v).isChecked();
                        checkboxClicked = true;
                        if (realtimeCallerId) {
                            wicInContacts = contactsEnabled;
                        }
                        if (noAnswer) {
                            noAnswerInContacts = contactsEnabled;
                        }
                        if (missedCall) {
                            missedCallInContacts = contactsEnabled;
                        }
                        if (completedCall) {
                            completedCallInContacts = contactsEnabled;
                        }

                        // With missed, completed and no-answer all off, contacts cannot stay on:
                        // the box is clicked back to unchecked through setCheckboxState, which
                        // re-enters this listener, and a snackbar asks for more screens. Example:
                        // only unknown caller on, the user checks contacts, and the box flips back
                        // to unchecked.
                        if (!missedCall && !completedCall && !noAnswer) {
                            setCheckboxState(contactsBox, false);
                            SnackbarHelper.show(SettingsActivity.this, rootLayout,
                                    StringsRegistry.getStringsForLocale(SettingsActivity.this).enableMoreScreensMessage);
                            return;
                        }

                        if (Build.VERSION.SDK_INT >= 23 && contactsEnabled && !PermissionUtil.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS)) {
                            pendingBox = (AppCompatCheckBox) v;
                            requestPermission(Manifest.permission.WRITE_CONTACTS);
                            return;
                        }
                        logSettingChange("mShow_caller_id_in_contacts", contactsEnabled);
                    }
                });
                contactsBox = checkBox;
                break;

            case  8015:

                checkBox.setChecked(tutorialsEnabled);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tutorials changes only update the field and the dirty flag; no event is
                        // queued and no state update runs.
                        tutorialsEnabled = ((AppCompatCheckBox) v).isChecked();
                        checkboxClicked = true;
                    }
                });
                tutorialsBox = checkBox;

                break;
        }

    }

    /**
     * @param setting   the setting changed ("mWic")
     * @param isChecked true if the setting was checked,
     *                  false otherwise
     *                  Queues the click event of a changed setting; the events are sent when the settings are saved
     */
    private void logSettingChange(String setting, boolean isChecked) {
        CalldoradoApplication.getInstance(this);
        // Maps a setting key and its new state to one of two event names, so mNoAnswer with true
        // queues settings_click_noanswer_on. While eventsEnabled is false nothing is queued and
        // the flag turns back on, skipping exactly one call. Unknown keys queue nothing.
        if (eventsEnabled) {
            if (setting.equals("mWic")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_realtimecaller_on");
                } else {
                    pendingEvents.add("settings_click_realtimecaller_off");
                }
            }

            if (setting.equals("mMissed_call")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_missedcall_on");
                } else {
                    pendingEvents.add("settings_click_missedcall_off");
                }
            }

            if (setting.equals("mCompleted_call")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_completedcall_on");
                } else {
                    pendingEvents.add("settings_click_completedcall_off");
                }
            }


            if (setting.equals("mNoAnswer")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_noanswer_on");
                } else {
                    pendingEvents.add("settings_click_noanswer_off");
                }

            }
            if (setting.equals("mShow_unknown_caller")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_unknowncaller_on");
                } else {
                    pendingEvents.add("settings_click_unknowncaller_off");
                }
            }
            if (setting.equals("mShow_caller_id_in_contacts")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_showforcontacts_on");
                } else {
                    pendingEvents.add("settings_click_showforcontacts_off");
                }
            }
            if (setting.equals("mLocation_enabled")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_uselocation_on");

                } else {
                    pendingEvents.add("settings_click_uselocation_off");
                }
            }
            if (setting.equals("tutorials")) {
                if (isChecked) {
                    pendingEvents.add("settings_click_showtutorials_on");
                } else {
                    pendingEvents.add("settings_click_showtutorials_off");
                }
            }
        } else {
            eventsEnabled = true;
        }


    }


    /**
     * Handles every runtime permission answer from requestPermission. Each entry is treated on its
     * own, so a request that returns several results records and queues an event for each.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty array means the request was interrupted; nothing is recorded and pendingBox
        // stays as it is.
        if (grantResults.length == 0) {
            return;
        }

        // 58 is the code requestPermission uses both for runtime permissions and for the overlay
        // settings screen; answers with any other code are ignored here.
        if (requestCode == 58) {

            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Accepted
                    updateCallerIdState();
                    // Granted: the enabled states are refreshed first, '0' is stored at the
                    // permission's index, and the accept event is queued together with the waiting
                    // box's on event.
                    recordPermissionResult(permissions[i], '0');
                    onPermissionResult(permissions[i], '0');
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Denied
                    checkPermissions();
                    // Denied: checkPermissions first unchecks boxes whose permission is missing.
                    // If the system would still show a rationale, the answer was a plain denial,
                    // '1'; if not, the denial is final, '2'.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        recordPermissionResult(permissions[i], '1');
                        onPermissionResult(permissions[i], '1');
                    } else {
                        // User selected Never Ask Again
                        recordPermissionResult(permissions[i], '2');
                        // Remembered so checkPermissionsFromAppSettings can tell which permission
                        // the user may grant on the app details page.
                        clientConfig.setPendingPermission(permissions[i]);


                        // Offers to open the app details page; the negative button carries the
                        // never-ask-again label.
                        DeviceUtils.showDialog(this, StringsRegistry.getStringsForLocale(this).pleaseNote,
                                StringsRegistry.getStringsForLocale(this).enableCallerIdPermissionsMessage, getString(android.R.string.yes), StringsRegistry.getStringsForLocale(this).neverAskAgain, new DeviceUtils.DialogCallback() {
                                    @Override
                                    public void onYes(Dialog dialog) {
                                        dialog.dismiss();

                                        // Opens this app's details page in system settings;
                                        // request code 59 marks the return in onActivityResult.
                                        DeviceUtils.onOpenAppSettings(SettingsActivity.this);
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + getPackageName()));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivityForResult(intent,59);

                                    }

                                    @Override
                                    public void onNo(Dialog dialog) {
                                        dialog.dismiss();
                                        // Declining queues the never-ask-again event for the
                                        // remembered permission and syncs the boxes with the
                                        // permissions again.
                                        onPermissionResult(clientConfig.getPendingPermission(), '2');
                                        checkPermissions();

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Code 58 is the return from the overlay settings screen. Without the permission the realtime
     * box is clicked back to unchecked; with it the event is queued, state refreshed, the dirty
     * flag set and the realtime and overlay boxes checked. Code 59 sets the back-from-settings
     * flag, read and cleared by the next checkPermissions call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 58) {

            if (!PermissionUtil.canDrawOverlays(this.appContext)) {
                setCheckboxState(realtimeCallerBox, false);

            }else{
                logSettingChange("mWic", true);
                updateCallerIdState();
                checkboxClicked = true;
                setCheckboxState(realtimeCallerBox, true);

                if(overlayBox!=null){
                    setCheckboxState(overlayBox, true);
                }

            }

        }else if(requestCode == 59){
            // Back from the app settings screen
            CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setBackFromAppSettings(true);

        }


    }

    /**
     * @param checkBox the checkbox to change state of
     * @param newState the new state of this checkbox
     *                 Changes the state through a click without queuing a click event
     */
    private void setCheckboxState(AppCompatCheckBox checkBox, boolean newState) {
        // Changes a box as if the user clicked it, so its listener updates the fields, while the
        // event is suppressed once. The box is first set to the opposite state because
        // performClick toggles it. Example: box unchecked and newState true, setChecked(false)
        // changes nothing, performClick checks it and the listener sees true. A box already in
        // newState is left alone and eventsEnabled untouched.
        if (checkBox.isChecked() == newState) {
            return;
        }
        eventsEnabled = false;
        checkBox.setChecked(!newState);
        checkBox.performClick();
    }

    private void recordPermissionResult(String permission, char status) {
        // Replaces the permission's character in deniedStatus and persists the result. Example:
        // WRITE_CONTACTS is index 1, so "000" with status '2' becomes "0" + "2" + "0" = "020"; at
        // the last index 2 the tail is empty, so "020" with '1' becomes "021". Permissions not in
        // the list change nothing here.
        int permissionIndex = permissionList.indexOf(permission);
        if (permissionIndex != -1 && deniedStatus != null) {
            String initNewDeniedStatus = deniedStatus.substring(0, permissionIndex) + status;
            if (permissionIndex < deniedStatus.length() - 1) {
                initNewDeniedStatus += deniedStatus.substring(permissionIndex + 1);
            }
            deniedStatus = initNewDeniedStatus;
            SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            sp2.edit().putString("permissionDeniedDoNotAskAgainStatus", deniedStatus).apply();
        }

        // From Android 9 on, a READ_CALL_LOG answer is also stored alone under its own key; commit
        // writes it synchronously, unlike apply above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && permission.equals(Manifest.permission.READ_CALL_LOG)) {
            SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            sp2.edit().putString("newCallLogPermissionStatus", String.valueOf(status)).commit();
        }
    }

    /** Queues the event for a permission result and,
     * when the permission was granted, the event of the pending checkbox.
     *
     * @param requestPermission the permission
     * @param resultIndex '0' accepted, '1' denied, '2' never ask again
     */
    public final void onPermissionResult(String requestPermission, char resultIndex) {
        // For phone state, an accept also queues the on event of the waiting call-screen box,
        // whose listener returned before queuing it. Contacts and location accepts queue their on
        // event directly, whatever pendingBox is. Permissions other than these three queue
        // nothing.
        if (requestPermission.equals(Manifest.permission.READ_PHONE_STATE)) {
            if(resultIndex == '0'){
                pendingEvents.add("settings_click_permission_phone_accept");
                if (pendingBox != null) {
                    if (pendingBox == missedCallBox) {
                        logSettingChange("mMissed_call", true);
                    } else if (pendingBox == completedCallBox) {
                        logSettingChange("mCompleted_call", true);
                    } else if (pendingBox == noAnswerBox) {
                        logSettingChange("mNoAnswer", true);
                    } else if (pendingBox == unknownCallerBox) {
                        logSettingChange("mShow_unknown_caller", true);
                    }
                }
            } else if(resultIndex == '1'){
                pendingEvents.add("settings_click_permission_phone_deny");
            } else if(resultIndex == '2'){
                pendingEvents.add("settings_click_permission_phone_never_ask_again");
            }
        } else if (requestPermission.equals(Manifest.permission.WRITE_CONTACTS)) {
            if(resultIndex == '0'){
                pendingEvents.add("settings_click_permission_contacts_accept");
                logSettingChange("mShow_caller_id_in_contacts", true);
            } else if(resultIndex == '1'){
                pendingEvents.add("settings_click_permission_contacts_deny");
            } else if(resultIndex == '2'){
                pendingEvents.add("settings_click_permission_contacts_never_ask_again");
            }
        } else if (requestPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            if(resultIndex == '0'){
                pendingEvents.add("settings_click_permission_location_accept");
                logSettingChange("mLocation_enabled", true);
            } else if(resultIndex == '1'){
                pendingEvents.add("settings_click_permission_location_deny");
            } else if(resultIndex == '2'){
                pendingEvents.add("settings_click_permission_location_never_ask_again");
            }
        }
    }

    /**
     * Acts only on return from the app details page: for the permission remembered after a
     * never-ask-again denial, if it is now granted, it queues the enabled-in-settings event and
     * the matching on event. The remembered permission is cleared on every call, whether or not
     * the flag was set.
     */
    private void checkPermissionsFromAppSettings() {
        // Permission that was refused with "Never Ask Again"
        String activeNotGrantedPermission = clientConfig.getPendingPermission();

        // User is coming back from the app settings screen
        if (CalldoradoApplication.getInstance(this.getApplicationContext()).getClientConfig().isBackFromAppSettings()) {
            if (PermissionUtil.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS)
                    && activeNotGrantedPermission.equals(Manifest.permission.WRITE_CONTACTS)) {
                pendingEvents.add("permission_contacts_enabled_in_app_settings");
                logSettingChange("mShow_caller_id_in_contacts", true);

            }

            if (PermissionUtil.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && activeNotGrantedPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                pendingEvents.add("permission_location_enabled_in_app_settings");
                logSettingChange("mLocation_enabled", true);
            }
            if (PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)
                    && activeNotGrantedPermission.equals(Manifest.permission.READ_PHONE_STATE)) {
                pendingEvents.add("permission_phone_enabled_in_app_settings");
                if (pendingBox != null) {
                    if (pendingBox == missedCallBox) {
                        logSettingChange("mMissed_call", true);
                    } else if (pendingBox == completedCallBox) {
                        logSettingChange("mCompleted_call", true);
                    } else if (pendingBox == noAnswerBox) {
                        logSettingChange("mNoAnswer", true);
                    } else if (pendingBox == unknownCallerBox) {
                        logSettingChange("mShow_unknown_caller", true);
                    }
                }
            }
        }

        clientConfig.setPendingPermission("");
    }

    /**
     * Syncs the checkboxes with the current permission state.
     */
    public final void checkPermissions() {
        // Keeps boxes in line with permissions. With phone state granted, a waiting call-screen
        // box is checked, and the contacts and location boxes are unchecked when their permission
        // is missing or checked when they were the waiting box. Without phone state, all four
        // call-screen boxes are unchecked. The back-from-settings flag is cleared at the end, so
        // only one call uses it.
        boolean contactsOffBoxPE = false;
        boolean locationOffBoxPE = false;

        checkPermissionsFromAppSettings();

        // Option A: READ_PHONE_STATE granted
        if (PermissionUtil.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {

            if (pendingBox != null && (pendingBox == missedCallBox || pendingBox == completedCallBox
                    || pendingBox == noAnswerBox || pendingBox == unknownCallerBox)) {
                setCheckboxState(pendingBox, true);
            }

            // WRITE_CONTACTS not granted
            if (!PermissionUtil.hasPermission(appContext, Manifest.permission.WRITE_CONTACTS)) {
                setCheckboxState(contactsBox, false);
                // Records whether this uncheck happened right after the app details page, before
                // the flag is cleared at the end of this method.
                contactsOffBoxPE = CalldoradoApplication.getInstance(this.getApplicationContext()).getClientConfig().isBackFromAppSettings();
            } else if (pendingBox != null && pendingBox == contactsBox) {
                setCheckboxState(contactsBox, true);
            }
            // ACCESS_COARSE_LOCATION not granted
            if (!PermissionUtil.hasPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                setCheckboxState(locationBox, false);
                locationOffBoxPE = CalldoradoApplication.getInstance(this.getApplicationContext()).getClientConfig().isBackFromAppSettings();
            } else if (pendingBox != null && pendingBox == locationBox) {
                setCheckboxState(locationBox, true);
            }

            // After returning from app settings with contacts or location still missing, that box
            // is clicked once more with events suppressed; performClick toggles it again and runs
            // its listener.
            if (contactsOffBoxPE || locationOffBoxPE) {
                eventsEnabled = false;
                if (contactsOffBoxPE) {
                    contactsBox.performClick();
                }
                // Set again so the location click is suppressed even if the contacts click already
                // used up the first suppression.
                eventsEnabled = false;
                if (locationOffBoxPE) {
                    locationBox.performClick();
                }
            }


        } else {
            // Option B: READ_PHONE_STATE not granted
            // phone is needed for all of them
            setCheckboxState(noAnswerBox, false);
            // Phone state is needed by all four call-screen boxes, so without it each is clicked
            // to unchecked, and each click runs updateCallerIdState through its listener.
            setCheckboxState(missedCallBox, false);
            setCheckboxState(completedCallBox, false);
            setCheckboxState(unknownCallerBox, false);
        }
        CalldoradoApplication.getInstance(this.getApplicationContext()).getClientConfig().setBackFromAppSettings(false);
    }

    /**
     * Reloads the fields and sets the boxes with setChecked, which runs no click listener, so no
     * events are queued and no permissions requested; the enabled states are then recomputed.
     * Every box except overlayBox must already exist, so this only works after onCreate.
     */
    public final void refreshSettings() {
        loadSettings();
        realtimeCallerBox.setChecked(realtimeCallerId);
        noAnswerBox.setChecked(noAnswer);
        missedCallBox.setChecked(missedCall);
        completedCallBox.setChecked(completedCall);
        unknownCallerBox.setChecked(unknownCaller);
        contactsBox.setChecked(contactsEnabled);
        locationBox.setChecked(locationEnabled);
        tutorialsBox.setChecked(tutorialsEnabled);
        if (overlayBox != null) {
            overlayBox.setChecked(overlayEnabled);
        }
        updateCallerIdState();
    }

    /**
     * Enables or disables the dependent items depending on which call screens are enabled.
     * When missed calls, completed calls, no answer and unknown caller are all off,
     * caller ID is turned off and the user is opted out.
     */
    private void updateCallerIdState() {

        // Applies the rule that all four call screens off means opting out; any screen on
        // re-enables the dependent boxes. The effects are local to the fields and views until
        // saveSettings runs, apart from the opt-out callback and the notice dialog.
        Logger2.logDebug(LOG_TAG, "checkCallerIDScreenDisable() mMissedCall = " + missedCall + ",     mCompleted_call = " + completedCall + ",     mNoAnswer = " + noAnswer + ",       mShow_unknown_caller = " + unknownCaller);

        // Caller ID
        CompoundButton callerIdBox = (AppCompatCheckBox) contentLayout.findViewById(8301);
        // Lookups use the builder offsets: 8301 is checkbox 300 + 8001, 8305 is 300 + 8005, 8310
        // is 300 + 8010, and 8311 would belong to item 8011, which onCreate does not build, so
        // overlayBox here can be null.
        CompoundButton contactBox = (AppCompatCheckBox) contentLayout.findViewById(8305);
        CompoundButton locationBox = (AppCompatCheckBox) contentLayout.findViewById(8310);
        CompoundButton overlayBox = (AppCompatCheckBox) contentLayout.findViewById(8311);
        // Text lookups follow the same offsets: 8201 is the icon of 8001 (200 +), 8401 its title
        // (400 +) and 8501 its subtitle (500 +); 8210 and 8410 are the icon and title of 8010, and
        // 8205 and 8405 the icon and title of 8005.
        TextView callerIdTitle = contentLayout.findViewById(8201);
        TextView callerIdExplanation = contentLayout.findViewById(8210);
        TextView contactTitle = contentLayout.findViewById(8401);
        TextView contactExplanation = contentLayout.findViewById(8410);
        TextView locationTitle = contentLayout.findViewById(8501);
        TextView tutorialTitle = contentLayout.findViewById(8205);
        TextView tutorialExplanation = contentLayout.findViewById(8405);
        TextView overlayTitle = contentLayout.findViewById(8206);
        TextView overlayExplanation = contentLayout.findViewById(8306);

        // Placement
        TextView blockingTitle = contentLayout.findViewById(8213);
        // Placement items use 300 for titles and 400 for subtitles, so 8413 and 8414 are the
        // subtitles of 8013 and 8014, and 8213 and 8214 their icons; an id with no matching view
        // gives null, which the second block checks for.
        TextView blockingExplanation  = contentLayout.findViewById(8413);
        TextView blockingText = contentLayout.findViewById(8513);

        TextView resetDataTitle = contentLayout.findViewById(8214);
        TextView resetDataExplanation = contentLayout.findViewById(8414);
        TextView resetDataText = contentLayout.findViewById(8514);

        // Contacts need missed, completed or no-answer; unknown caller alone is not enough.
        // setChecked runs no click listener, so contactsEnabled itself is not changed by this
        // line.
        if (!missedCall && !completedCall && !noAnswer) {
            contactBox.setChecked(false);
        }

        // Example: unchecking unknown caller while the other three are already off takes this
        // branch. Realtime caller ID, contacts, location and overlay are turned off and their
        // boxes disabled, the texts dimmed to 50 percent alpha, an opt-out event queued and the
        // application's onOptOut run.
        if (!missedCall && !completedCall && !noAnswer && !unknownCaller) {
            Logger2.logDebug(LOG_TAG, "Disable caller ID checkboxes");

            realtimeCallerId = false;
            callerIdBox.setEnabled(false);
            callerIdBox.setChecked(false);
            contactBox.setEnabled(false);
            contactBox.setChecked(false);
            locationBox.setEnabled(false);
            locationBox.setChecked(false);
            if(overlayBox !=null) {
                overlayBox.setChecked(false);
            }

            overlayEnabled = false;

            locationEnabled = false;

            completedCallInContacts = false;
            missedCallInContacts = false;
            noAnswerInContacts = false;
            wicInContacts = false;
            contactsEnabled = false;

            callerIdTitle.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            contactTitle.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            locationTitle.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            callerIdExplanation.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            tutorialTitle.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            tutorialExplanation.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            contactExplanation.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));

            // The notice is shown at most once per opt-out: the show flag is cleared before
            // showing and set again in the else branch when any screen comes back on. It also
            // needs prior consent, opt-in outside EEA mode or accepted EEA terms inside it.
            if (CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().shouldShowOptOutDialog()) {
                if ((!CalldoradoApplication.getInstance(appContext).isEeaMode() && CalldoradoApplication.getInstance(appContext).getClientConfig().isOptInAccepted())
                        || (CalldoradoApplication.getInstance(appContext).isEeaMode() && CalldoradoApplication.getInstance(appContext).getClientConfig().isEeaTermsAccepted())) {
                    CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setShowOptOutDialog(false);
                    DeviceUtils.showDialog(this, StringsRegistry.getStringsForLocale(this).pleaseNote,
                            StringsRegistry.getStringsForLocale(this).changesTakeEffect,
                            StringsRegistry.getStringsForLocale(this).okay, null, new DeviceUtils.DialogCallback() {
                                @Override
                                public void onYes(Dialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onNo(Dialog dialog) {

                                }
                            });
                }
            }
            // Added on every call that takes this branch; the else branch removes only the first
            // matching entry, as ArrayList.remove does.
            pendingEvents.add("settings_opt_out");
            CalldoradoApplication.getInstance(this);
            CalldoradoApplication.onOptOut(this);

        } else {
            // Turning any screen back on drops one queued opt-out event and arms the notice again;
            // checked states are left as they are.
            pendingEvents.remove("settings_opt_out");
            CalldoradoApplication.getInstance(getApplicationContext()).getClientConfig().setShowOptOutDialog(true);
            Logger2.logDebug(LOG_TAG, "Enable caller ID checkboxes");
            callerIdBox.setEnabled(true);

            contactBox.setEnabled(true);

            locationBox.setEnabled(true);

            callerIdTitle.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            contactTitle.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            locationTitle.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            tutorialTitle.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            callerIdExplanation.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            tutorialExplanation.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            contactExplanation.setTextColor(XMLAttributes.getInstance(this).getTextColor());
        }


        // Disables blocking, reset data & personalization when all call screens are off
        LinearLayout blockingHolder = contentLayout.findViewById(8106);
        LinearLayout textsHolder = contentLayout.findViewById(8114);
        LinearLayout resetDataHolder = contentLayout.findViewById(8113);

        // Same all-off test as above, applied to the blocking, reset-data and personalization
        // rows, which are made unclickable and dimmed, or made clickable and restored to the
        // normal text color.
        if (!missedCall && !completedCall && !noAnswer && !unknownCaller) {
            Logger2.logDebug(LOG_TAG, "Deactivate blocking, reset data & personalized");
            if (blockingHolder != null) {
                blockingHolder.setClickable(false);
            }
            if (textsHolder != null) {
                textsHolder.setClickable(false);
            }
            if (resetDataHolder != null) {
                resetDataHolder.setClickable(false);
            }
            if (overlayTitle != null) {
                overlayTitle.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }

            if (blockingTitle != null) {
                blockingTitle.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }

            if (resetDataTitle != null) {
                resetDataTitle.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }

            if (overlayExplanation != null) {
                overlayExplanation.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }

            if (blockingExplanation != null) {
                blockingExplanation.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }

            if(resetDataExplanation!=null){
                resetDataExplanation.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }

            if (blockingText != null) {
                blockingText.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }

            if(resetDataText!=null){
                resetDataText.setTextColor(DeviceUtils.applyAlpha(XMLAttributes.getInstance(this).getTextColor(), 0.5f));
            }



        } else {
            Logger2.logDebug(LOG_TAG, "Activate blocking, reset data & personalized");
            if (blockingHolder != null) {
                blockingHolder.setClickable(true);
            }
            if (textsHolder != null) {
                textsHolder.setClickable(true);
            }
            if (resetDataHolder != null) {
                resetDataHolder.setClickable(true);
            }
            if (overlayTitle != null) {
                overlayTitle.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

            if (blockingTitle != null) {
                blockingTitle.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

            if (resetDataTitle != null) {
                resetDataTitle.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

            if (overlayExplanation != null) {
                overlayExplanation.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

            if (blockingExplanation != null) {
                blockingExplanation.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

            if(resetDataExplanation!=null){
                resetDataExplanation.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

            if (blockingText != null) {
                blockingText.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

            if(resetDataText!=null){
                resetDataText.setTextColor(XMLAttributes.getInstance(this).getTextColor());
            }

        }


    }

    /**
     * Fills the fields from the Setting stored on the client config, then adjusts them for the
     * overlay permission and for which call screens are on.
     */
    private void loadSettings() {
        // Store the XML default settings once
        if (!prefs.getBoolean(SET_SETTINGS_FROM_XML, false)) {
            // The defaults and the flag go out in one apply, so the copy is either fully recorded
            // or retried on the next load. The values used below come from the client config's
            // Setting, not from these prefs.
            SharedPreferences.Editor editSharedPrefs = prefs.edit();
            editSharedPrefs.putBoolean(SET_SETTINGS_FROM_XML, true);
            XMLAttributes xmlAttrs = XMLAttributes.getInstance(this);
            editSharedPrefs.putBoolean("wic", xmlAttrs.isWic());
            editSharedPrefs.putBoolean("wic_in_contacts", xmlAttrs.isWicInContacts());
            editSharedPrefs.putBoolean("redial", xmlAttrs.isRedial());
            editSharedPrefs.putBoolean("redial_in_contacts", xmlAttrs.isRedialInContacts());
            editSharedPrefs.putBoolean("missed_call", xmlAttrs.isMissedCall());
            editSharedPrefs.putBoolean("missed_call_in_contacts", xmlAttrs.isMissedCallInContacts());
            editSharedPrefs.putBoolean("completed_call", xmlAttrs.isCompletedCall());
            editSharedPrefs.putBoolean("completed_call_in_contacts", xmlAttrs.isCompletedCallInContacts());
            editSharedPrefs.putBoolean("unknown_caller", xmlAttrs.isUnknownCaller());
            editSharedPrefs.putBoolean("location_enabled", xmlAttrs.isLocationEnabled());
            editSharedPrefs.putBoolean("tutorials_enabled", xmlAttrs.isTutorialsEnabled());
            editSharedPrefs.apply();
        }
        Setting setting = CalldoradoApplication.getInstance(this).getClientConfig().getSettings();
        realtimeCallerId = setting.isWic();
        wicInContacts = setting.isWicInContacts();
        noAnswer = setting.isNoAnswer();
        noAnswerInContacts = setting.isNoAnswerInContacts();
        missedCall = setting.isMissedCall();
        missedCallInContacts = setting.isMissedCallInContacts();
        completedCall = setting.isCompletedCall();
        completedCallInContacts = setting.isCompletedCallInContacts();
        unknownCaller = setting.isUnknownCaller();
        locationEnabled = setting.isLocationEnabled();
        tutorialsEnabled = setting.isTutorialsEnabled();

        // Without overlay permission, realtime caller ID and its in-contacts copy read as off
        // whatever is stored, and overlay follows the permission.
        if (!PermissionUtil.canDrawOverlays(this)) {
            realtimeCallerId = false;
            wicInContacts = false;
            overlayEnabled = false;
        }
        // Example: missed, completed and no-answer off with unknown caller on keeps realtime
        // caller ID and location as loaded but forces contacts off; with unknown caller off too,
        // realtime caller ID and location are forced off as well. Otherwise contacts is on if any
        // in-contacts flag is on.
        if (!missedCall && !completedCall && !noAnswer) {
            if (!unknownCaller) {
                realtimeCallerId = false;
                locationEnabled = false;
            }
            contactsEnabled = false;
        } else {
            contactsEnabled = wicInContacts ||
                    noAnswerInContacts ||
                    missedCallInContacts ||
                    completedCallInContacts;
        }
    }

    /**
     * Loads one interstitial zone. Without ads it only refreshes the enabled states, and without
     * consent it does nothing. Otherwise, if the banner store's zone list names the zone, the
     * enter zone shows the wait overlay and then its ad, while the exit zone is only preloaded for
     * showExitInterstitial.
     */
    private void loadInterstitial(final String zone) {
        CalldoradoApplication application = CalldoradoApplication.getInstance(this);
        if (!application.getClientConfig().isShowAds()) {
            Logger2.logError(LOG_TAG, "User is premium, not showing interstitials");
            // In this branch the enabled states are still refreshed even though no ad loads; with
            // two zones requested from onCreate this runs twice.
            updateCallerIdState();
            return;
        }

        // Consent means accepted EEA terms in EEA mode and accepted opt-in otherwise.
        boolean optInAlready = false;
        if (application.isEeaMode()) {
            optInAlready = application.getClientConfig().isEeaTermsAccepted();
        } else {
            optInAlready = application.getClientConfig().isOptInAccepted();
        }

        if (!optInAlready) {
            Logger2.logError(LOG_TAG, "Opt-in not accepted, not showing interstitials");
            return;
        }


        com.calldorado.data.AdZoneList listOfZones = application.getBannerStore().getZoneList();
        final com.calldorado.android.ad.interstitial.InterstitialManager interstitialManager =
                com.calldorado.android.ad.interstitial.InterstitialManager.getInstance(this);

        // Points the shared manager at this activity before loading, so the ads are tied to the
        // current screen.
        interstitialManager.setContext(this);


        if (listOfZones != null && listOfZones.containsName(zone)) {

            Logger2.logDebug(LOG_TAG, "Zonelist size is: " + listOfZones.size() + " long");

            Logger2.logDebug(LOG_TAG, "Loading zone = " + zone);

            switch (zone) {
                case "settings_enter_interstitial":
                    Logger2.logDebug(LOG_TAG, "il has result for zone zone");

                    // The overlay covers the settings while the enter ad loads.
                    overlayLayout.setVisibility(View.VISIBLE);
                    try {
                        Logger2.logDebug(LOG_TAG, "use app icon");
                        // getIconBytes may return null; reading its length then throws
                        // NullPointerException, which is caught so the overlay shows without an
                        // image.
                        byte[] byteArray = XMLAttributes.getInstance(this).getIconBytes();
                        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        overlayImage.setImageBitmap(bmp);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    Animation pulse = AnimationUtils.loadAnimation(SettingsActivity.this, R.anim.pulse);
                    overlayImage.startAnimation(pulse);

                    // Uptime rather than wall-clock time, so the timeout below is not affected by
                    // clock changes.
                    final long started = SystemClock.uptimeMillis();
                    interstitialManager.loadInterstitial(zone, new com.calldorado.android.ad.interstitial.InterstitialCallback() {
                        @Override
                        public void onLoaded() {
                            Logger2.logInfo(LOG_TAG, "Enter interstitial ready");
                            // The ad for this zone is fetched from the manager's loaders; if none
                            // is found, only an error is logged.
                            final com.calldorado.android.ad.interstitial.InterstitialLoaderList interstitialLoaderList = interstitialManager.getLoaders();
                            final com.calldorado.android.ad.interstitial.InterstitialAd2 interstitialAd
                                    = interstitialLoaderList.findByZoneId(zone);

                            if (interstitialAd != null) {
                                Logger2.logDebug(LOG_TAG, "List not null, setting interface");
                                interstitialAd.setInterstitialCallback(new com.calldorado.android.ad.interstitial.InterstitialListener() {
                                    @Override
                                    public void onClosed() {
                                        Logger2.logDebug(LOG_TAG, "Interstitial closed");
                                        // Destroyed and removed from the loader list so it cannot
                                        // be shown again; the overlay is hidden and the enabled
                                        // states refreshed.
                                        interstitialAd.destroy();
                                        interstitialLoaderList.remove(interstitialAd);
                                        overlayLayout.setVisibility(View.GONE);
                                        updateCallerIdState();
                                    }

                                    @Override
                                    public void onLoaded() {
                                        final long timeOut =
                                                CalldoradoApplication.getInstance(SettingsActivity.this).getClientConfig().getInterstitialTimeout();
                                        // The ad is shown only once the configured timeout has
                                        // passed since loading began. An ad that loads earlier is
                                        // shown when the rest of the timeout is over.
                                        if (SystemClock.uptimeMillis() - started >= timeOut) {
                                            boolean loaded = interstitialAd.show();
                                            Logger2.logDebug(LOG_TAG, "looooaded = " + loaded);
                                        } else {
                                            Logger2.logDebug(LOG_TAG, "Start try again!");
                                            // The delay is the rest of the timeout: with a 3000 ms
                                            // timeout and 1200 ms elapsed, show() runs 3000 - 1200
                                            // = 1800 ms later on the looper of the thread running
                                            // this callback.
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    boolean loaded = interstitialAd.show();
                                                    Logger2.logDebug(LOG_TAG, "Loaded = " + loaded);
                                                }
                                            }, timeOut - (SystemClock.uptimeMillis() - started));
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        Logger2.logError(LOG_TAG, "onAdFailedToLoad" +
                                                " errorcode = " + errorCode);
                                        // A failed load hides the overlay and refreshes the
                                        // enabled states, as closing would.
                                        overlayLayout.setVisibility(View.GONE);
                                        updateCallerIdState();
                                    }
                                });
                                return;
                            }
                            Logger2.logError(LOG_TAG, "ISL = null");
                        }

                        @Override
                        public void onExhausted() {
                            // No ad for the zone: the overlay is hidden, but updateCallerIdState
                            // is not called on this path.
                            overlayLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                case "settings_exit_interstitial":
                    // The exit ad is only preloaded here; showExitInterstitial shows it when the
                    // user leaves.
                    interstitialManager.loadInterstitial(zone, new com.calldorado.android.ad.interstitial.InterstitialCallback() {
                        @Override
                        public void onLoaded() {
                            Logger2.logInfo(LOG_TAG, "Exit interstitial ready");
                            final com.calldorado.android.ad.interstitial.InterstitialLoaderList interstitialLoaderList = interstitialManager.getLoaders();
                            // Returns quietly when the loader list or the zone's ad is missing, so
                            // a failed preload simply means no exit ad.
                            if (interstitialLoaderList == null) return;
                            if (interstitialLoaderList.findByZoneId(zone) == null) return;
                            Logger2.logDebug(LOG_TAG, "Getting loader from list");
                            final com.calldorado.android.ad.interstitial.InterstitialAd2 interstitialAd = interstitialLoaderList.findByZoneId(zone);

                            if (interstitialAd != null) {
                                Logger2.logDebug(LOG_TAG, "List not null, setting interface");
                                interstitialAd.setInterstitialCallback(new com.calldorado.android.ad.interstitial.InterstitialListener() {
                                    @Override
                                    public void onClosed() {
                                        Logger2.logDebug(LOG_TAG, "Interstitial closed");
                                        // Destroyed and removed after closing so a later
                                        // showExitInterstitial finds nothing to show.
                                        interstitialAd.destroy();
                                        interstitialLoaderList.remove(interstitialAd);
                                    }

                                    @Override
                                    public void onLoaded() {
                                    }

                                    @Override
                                    public void onError(int errorCode) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onExhausted() {
                            Logger2.logInfo(LOG_TAG, "Exit interstitial failed");

                        }
                    });
                    break;
            }
            Logger2.logDebug(LOG_TAG, "Loading " + zone);
        } else {
            Logger2.logError(LOG_TAG, "All zones are null or no interstitial zones detected");
        }
    }

    /**
     * Shows the preloaded exit ad if the loader list holds one for its zone; a missing list or ad
     * ends the call without doing anything.
     */
    private void showExitInterstitial() {
        com.calldorado.android.ad.interstitial.InterstitialLoaderList interstitialLoaderList =
                com.calldorado.android.ad.interstitial.InterstitialManager.getInstance(this).getLoaders();
        if (interstitialLoaderList == null) return;
        if (interstitialLoaderList.findByZoneId("settings_exit_interstitial") == null) return;
        Logger2.logDebug(LOG_TAG, "Getting loader from list");
        com.calldorado.android.ad.interstitial.InterstitialAd2 interstitialAd = interstitialLoaderList.findByZoneId("settings_exit_interstitial");
        if (interstitialAd != null) {
            boolean loaded = interstitialAd.show();
            Logger2.logDebug(LOG_TAG, "looooaded = " + loaded);
        }
    }

    @Override
    public void onBackPressed() {
        // Saving first sends the broadcast and sync before the exit ad and finish; onStop then
        // finds checkboxClicked cleared and sends nothing a second time.
        saveSettings();
        this.showExitInterstitial();
        super.onBackPressed();
    }

    /**
     * Sends an intent limited to this package with a map of only the keys whose value changed,
     * each mapped to its new value. Comparing String.valueOf forms of two booleans gives the same
     * answer as comparing the booleans. Example: only missed call turned off gives a map of just
     * MissedCall to false; with no change the map is empty but still sent.
     */
    private void broadcastSettingsChanges(Setting oldSetting, Setting newSetting) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(packageName);

        intent.setAction("com.sdk.event.settings");
        HashMap<String, Boolean> map = new HashMap<>();
        if (!String.valueOf(oldSetting.isWic()).equals(String.valueOf(newSetting.isWic()))) {
            map.put("RealTimeCallerId", newSetting.isWic());
        }
        if (!String.valueOf(oldSetting.isWicInContacts()).equals(String.valueOf(newSetting.isWicInContacts()))) {
            map.put("RealTimeCallerIdInPhonebook", newSetting.isWicInContacts());
        }
        if (!String.valueOf(oldSetting.isCompletedCall()).equals(String.valueOf(newSetting.isCompletedCall()))) {
            map.put("CompletedCall", newSetting.isCompletedCall());
        }
        if (!String.valueOf(oldSetting.isCompletedCallInContacts()).equals(String.valueOf(newSetting.isCompletedCallInContacts()))) {
            map.put("CompletedCallInPhonebook", newSetting.isCompletedCallInContacts());
        }
        if (!String.valueOf(oldSetting.isLocationEnabled()).equals(String.valueOf(newSetting.isLocationEnabled()))) {
            map.put("Location", newSetting.isLocationEnabled());
        }
        if (!String.valueOf(oldSetting.isMissedCall()).equals(String.valueOf(newSetting.isMissedCall()))) {
            map.put("MissedCall", newSetting.isMissedCall());
        }
        if (!String.valueOf(oldSetting.isMissedCallInContacts()).equals(String.valueOf(newSetting.isMissedCallInContacts()))) {
            map.put("MissedCallInPhonebook", newSetting.isMissedCallInContacts());
        }
        if (!String.valueOf(oldSetting.isNoAnswer()).equals(String.valueOf(newSetting.isNoAnswer()))) {
            map.put("NoAnswer", newSetting.isNoAnswer());
        }
        if (!String.valueOf(oldSetting.isNoAnswerInContacts()).equals(String.valueOf(newSetting.isNoAnswerInContacts()))) {
            map.put("NoAnswerInPhonebook", newSetting.isNoAnswerInContacts());
        }
        if (!String.valueOf(oldSetting.isUnknownCaller()).equals(String.valueOf(newSetting.isUnknownCaller()))) {
            map.put("UnknownCaller", newSetting.isUnknownCaller());
        }
        if (!String.valueOf(oldSetting.isTutorialsEnabled()).equals(String.valueOf(newSetting.isTutorialsEnabled()))) {
            map.put("tutorials", newSetting.isTutorialsEnabled());
        }


        intent.putExtra("settingsMap", map);
        Logger2.logDebug(LOG_TAG, "Changes detected = " + intent.toString());
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // Unbinds only while the connection is live, keeping unbindService away from a connection
        // that was already lost.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Counts clicks on the version item; the third click toggles the detailed version,
     * the fourth toggles file logging and the fifth shows and shares the log.
     */
    private void handleVersionClick(CalldoradoApplication application, String versionPrefix, TextView versionText) {
        // Each call increments the shared counter and then resets it to 0, so a branch runs only
        // when the counter already holds 2, 3 or 4 on entry. The third state toggles the detailed
        // version text and shows the new flag in a snackbar.
        if (++clickCounter == 3) {
            application.getClientConfig().setShowDetailedVersion(!application.getClientConfig().isShowDetailedVersion());
            String stagingSuffix = application.getClientConfig().getStaging() ? "(staging)" : "";
            if (application.getClientConfig().isShowDetailedVersion()) {
                versionText.setText(versionPrefix + " " + CalldoradoApplication.getDetailedVersion() + stagingSuffix);
            } else {
                versionText.setText(versionPrefix + " " + CalldoradoApplication.getVersionName() + stagingSuffix);
            }
            SnackbarHelper.show(this, rootLayout, String.valueOf(application.getClientConfig().isShowDetailedVersion()));
        } else if (clickCounter == 4) {
            // Sets the flag named Iifb to the negation of isHandshakeFlag, then shows Logger2's
            // file-logging state in a snackbar.
            application.getClientConfig().setIifbEnabled(!application.getClientConfig().isHandshakeFlag());
            SnackbarHelper.show(this, rootLayout, "File logging activated: " + Logger2.isFileLogging());
        } else if (clickCounter == 5) {
            // Shows the log in a scrolling dialog and also opens a composer through ACTION_SENDTO
            // with mailto: data, carrying the log text as body.
            TextView logText = new TextView(this);
            logText.setText(Logger2.readLogs(appContext));
            ScrollView logScroll = new ScrollView(this);
            logText.setSingleLine(false);
            logScroll.addView(logText);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(logScroll);
            dialog.show();
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("*/*");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Acme log");
            intent.putExtra(Intent.EXTRA_TEXT, logText.getText());
            startActivity(intent);
        }
        // Runs after every branch, so the counter never carries a tap over to the next call.
        clickCounter = 0;
    }

    /**
     * Overlay permission has no runtime prompt, so an explanation dialog leads to the system
     * overlay page with code 58, answered in onActivityResult. Any other permission goes through
     * PermissionUtil.filterPermissions and the runtime request with the same code 58, answered in
     * onRequestPermissionsResult.
     */
    private void requestPermission(String permission) {
        if (permission.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            DeviceUtils.showDialog(this, StringsRegistry.getStringsForLocale(this).overlayPermissionTitle,
                    StringsRegistry.getStringsForLocale(this).overlayPermissionExplanation, getString(android.R.string.yes), null, new DeviceUtils.DialogCallback() {

                        @Override
                        public void onYes(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 58);
                        }

                        @Override
                        public void onNo(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        listPermissionsNeeded.add(permission);
        PermissionUtil.filterPermissions(listPermissionsNeeded);
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[1]), 58);
    }

    /**
     * Rebuilds a string from stringData: the result has 23 - 9 * lengthKey bytes, the first byte
     * is 6 * valueKey + 97, and each next byte is the previous one minus the next table entry
     * minus 8, reading from entry 22 * indexKey + 4 onward. Bytes become chars with a high byte of
     * 0.
     */
    private static String decodeString(int lengthKey, byte valueKey, byte indexKey) {
        int index = 0;
        byte[] data = stringData;
        int dataIndex = 22 * indexKey;
        dataIndex += 4;
        int value = 6 * valueKey;
        value += 97;
        int last;
        byte[] result = new byte[last = 23 - 9 * lengthKey];
        last--;
        int previous = 0;
        int delta = 0;
        int ready;
        // stringData is set by the static initializer, so the else branch applies and the first
        // step writes the starting value.
        if (data == null) {
            previous = last;
            delta = value;
            ready = 0;
        } else {
            ready = 1;
        }
        while (true) {
            if (ready != 0) {
                result[index] = (byte) value;
                if (index == last) {
                    return new String(result, 0);
                }
                index++;
                previous = value;
                delta = data[dataIndex];
                ready = 0;
                continue;
            }
            dataIndex++;
            value = previous + -delta - 8;
            ready = 1;
        }
    }

    /**
     * Fills the byte table read by decodeString and by onCreate; it runs once, from the static
     * block.
     */
    private static void initStringData() {
        stringData = new byte[]{19, -99, -124, 12, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        stringDataMarker = 94;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not,
        // propagates unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e) where Java needs a throw statement.
        throw (T) thrown;
    }

    /**
     * Declares no methods, so any class can implement it without adding code.
     */
    public interface PositionListener {
    }
}
