/*
 * Shows a caller card as an overlay during a phone call. The card starts as a 50dp frame holding a
 * WICContactView. When setCallerName receives a name other than the localized unknown-caller
 * label, rollOutWic builds the quick-action row. On the next layout pass it expands the frame
 * through animateWic(true) and adds either a custom display view or a saved note row. Quick
 * actions open SMS, custom SMS and reminder dialogs as separate WindowManager windows. The SMS
 * paths end in handleSMS, or in PermissionCheckActivity, and then in startAftercalllIfNotYetShown,
 * which broadcasts to ActionReceiver. The ClientConfig SMS-wait flag, WIC_OPENED_HEIGHT and the
 * static instance are shared by these paths, so their calls must run in the order the callbacks
 * impose.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.CallLogReader;
import app.callerid.NumberValidator;
import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.notifications.AlarmNotificationTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.QuickActionItem;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Item;
import com.calldorado.data.NumberMapCache;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.permissions.PermissionChecker2;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.util.CountryCodeMaps;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every constructor call replaces the static instance, so getInstance returns the most recently
 * built overlay. Each WICLayout owns one frame (wicFrame), which holds the contact view, the note
 * row, the quick-action row and an optional custom view. Tooltips, when built, sit below that
 * frame.
 */
public class WICLayout extends WICLayoutType {
    private static final String TAG = WICLayout.class.getSimpleName();

    /**
     * Byte table read only by the static decodeString. It is filled by initStringData in the
     * static initializer, so it is populated before any constructor or instance method can run.
     */
    private static byte[] stringData;
    private static int stringSeed;

    static {
        // Runs when the class is initialized, before the first instance exists, so every later
        // static decodeString call finds the table set.
        initStringData();
    }

    /**
     * Assigned in the constructor and never cleared by the shown code, so it keeps pointing at the
     * last overlay even after that overlay is gone.
     */
    private static WICLayout instance;
    /**
     * Set to true inside the rollOutWic layout callback. After that, further rollOutWic calls
     * return at once and no second set of quick actions is built.
     */
    private boolean wicOpen = false;
    /**
     * Collapsed frame height of 50dp. It is applied at construction through wicFrameLp and again
     * whenever animateWic(false) runs.
     */
    public final int WIC_CLOSED_HEIGHT;
    /**
     * Expanded height read by animateWic(true). It is 180dp by default, 270dp while a note row is
     * shown, and WRAP_CONTENT when a custom display view is attached. Any change must happen
     * before the frame is next opened, or it must be written to the frame's layout params
     * directly, as the note and custom-view code do.
     */
    public int WIC_OPENED_HEIGHT;
    private final int PADDING_BOTTOM;

    private Context context;
    private String phoneNumber;
    private String callerName;
    private QuickActionView qav;
    private ImageView initialBgView;
    private WICContactView cv;
    private ImageView handleView;
    private int moveAbleViewHeight;
    private final boolean isIncoming;
    /**
     * Taken from the first search item in setSearch. It controls the background, text and
     * quick-action colors in animateWic, in both layout listeners and in the QuickActionView that
     * is built.
     */
    private boolean isSpam = false;
    private Search search;
    private LinearLayout dragContainer, dismissContainer;
    private WICController wcInstance;

    private WindowManager.LayoutParams reminderLp, smsLp, customSmsLp;
    private WindowManager reminderWm, smsWm, customSmsWm;

    private DialogLayout reminderLayout, smsLayout;
    private View.OnAttachStateChangeListener smsDetachListener;
    private WICCustomSmsDialog customSmsDialog;
    private ImageView closedWicLogo;

    /**
     * Text that handleSMS sends. It is written by the SMS dialog callback, or by the custom SMS
     * callback with the typed text.
     */
    private String message;
    /**
     * Stays -1 until the constructor loads it from ClientConfig. The value 2 bypasses the
     * PermissionCheckActivity route, so the text is passed straight to handleSMS(0). It also hides
     * the SMS quick action on Android M and later unless SEND_SMS is already granted.
     */
    private int smsPermissionStatus = -1;

    private static final int SMS_DELAY_TIME = 12;
    /**
     * Filled in onSmsSelected before setCustomSmsLayout can run. The custom SMS callback therefore
     * reads a value already set when it takes the same permission decision.
     */
    private int targetSdkVersion;
    /**
     * Result of the reflective check made in setQuickActionView. It selects the quick-action set.
     * It also lets onSmsClicked and handleSMS proceed without the SDK-level and permission checks.
     */
    private boolean isCia;
    private LinearLayout wicFrame;
    LinearLayout.LayoutParams wicFrameLp;
    /**
     * When true, the item of type 9 is added to both incoming and outgoing action lists. The flag
     * is also passed on to QuickActionView.
     */
    private boolean shouldShowRecordIcon = false;
    /**
     * Makes the silent action one-shot. The first press mutes the call and sends the stats event,
     * and later presses do nothing.
     */
    private boolean wicMutePressed = false;
    /**
     * A 90dp row below the contact view. It stays GONE until addNoteFeatureLayout finds a stored
     * note for this number.
     */
    private RelativeLayout noteLayout;
    /**
     * Root view of the custom display view. It is attached during expansion and read by
     * hasDisplayCustomView, whose result is passed to the SMS DialogLayout when that dialog is
     * first created.
     */
    private View wicDisplayCustomView;
    private ClientConfig cConfig;

    /**
     * Both tooltip containers are created only in addToolTips. These getters return null when the
     * tooltip limit check in initialize skipped them.
     */
    public LinearLayout getDragContainer() {
        return dragContainer;
    }

    public LinearLayout getDismissContainer() {
        return dismissContainer;
    }

    /**
     * WICCustomSmsDialog reports through this callback whether the user sent the typed text or
     * cancelled. setCustomSmsLayout implements it so that both outcomes continue to the send step
     * or to the aftercall.
     */
    public interface CustomSmsCallback {
        void onCustomSmsSent(String plainTextMessage);
        void onCustomSmsCancelled();
    }

    /**
     * Field order matters here. cConfig, the three dp sizes and smsPermissionStatus are all read
     * by initialize or by code it triggers, so they are set before initialize is called on the
     * last line.
     */
    public WICLayout(Context context, boolean isIncoming, boolean shouldShowRecordIcon, WICController wcInstance) {
        super(context);
        this.cConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        this.wcInstance = wcInstance;
        // The static instance is published before initialize runs, so code reached while building
        // already sees this overlay through getInstance.
        instance = this;
        this.context = context;
        this.isIncoming = isIncoming;
        WIC_CLOSED_HEIGHT = DeviceUtils.dpToPx(50, context);
        WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(180, context);
        PADDING_BOTTOM = DeviceUtils.dpToPx(26, context);

        smsPermissionStatus = cConfig.getSmsPermissionStatus();
        this.shouldShowRecordIcon = shouldShowRecordIcon;
        initialize();
    }

    public static WICLayout getInstance() {
        return instance;
    }

    /**
     * Builds the collapsed card in a fixed order. The contact view goes first, then the hidden
     * note row, then the tooltips if the counter allows them. The frame is attached to this view
     * next, and finally the one-time roll-in listener is registered to style the collapsed state
     * after the first layout.
     */
    private void initialize() {
        // Resets the SMS wait flag in ClientConfig to 0 for each new overlay. setSmsLayout later
        // sets it to -1, and the cancel, dismiss and aftercall paths set it back to 0.
        cConfig.setWillWaitForSms(0);
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int dpPadding = DeviceUtils.dpToPx(18, context);
        this.setPadding(dpPadding, dpPadding, dpPadding, PADDING_BOTTOM);
        wicFrameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WIC_CLOSED_HEIGHT);
        wicFrame = new LinearLayout(context);
        wicFrame.setOrientation(LinearLayout.VERTICAL);
        noteLayout = new RelativeLayout(context);
        // The frame gets its view id here, before addToolTips runs, because the tooltip container
        // is placed with a BELOW rule on wicFrame.getId().
        DeviceUtils.setViewId(wicFrame);

        // phoneNumber is still null at this point, because setCallerPhoneNumber runs only after
        // construction. The contact view therefore starts with the unknown-caller label and no
        // number.
        cv = new WICContactView(
            context, StringsRegistry.getStringsForLocale(context).unknownCaller, phoneNumber,
            null, false, false);

        setBackgroundImgOrColor(context);
        DeviceUtils.setViewId(cv);
        wicFrame.addView(cv);

        // The row is GONE, so it takes no space inside the frame until a note is found.
        RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(90, context));
        noteLayout.setLayoutParams(wlp);
        noteLayout.setVisibility(View.GONE);
        wicFrame.addView(noteLayout);

        int currentTooltipCount = cConfig.getTooltipLimit();
        int tooltipCounter = cConfig.getTooltipCounter();
        Logger2.logDebug(TAG, "Current count: " + currentTooltipCount + " tooltipCounter: " + tooltipCounter);

        // Tooltips are built only while the stored count is below the counter. Example: a count of
        // 2 and a counter of 3 gives 2 < 3, so 3 is stored through setCurrentTooltipCount and the
        // tooltips are added. With equal values nothing is built and both getters return null.
        if (currentTooltipCount < tooltipCounter) {
            cConfig.setCurrentTooltipCount(currentTooltipCount + 1);

            addToolTips();

            Logger2.logDebug(TAG, "Current count: " + cConfig.getTooltipLimit() + " tooltipCounter: " + tooltipCounter);
        }
        // The frame is added after the tooltip container. The tooltip placement depends only on
        // the frame id already assigned, not on which child is added first.
        this.addView(wicFrame, wicFrameLp);
        // Registers the listener that applies collapsed styling once the first layout pass has
        // run. Running it earlier would style views that are not yet measured.
        initRollIn();
    }

    /**
     * Reads the "feature_config" preferences. Only type 1, the note feature, is handled, and other
     * types or a missing "type" key change nothing. rollOutWic calls this only when no custom
     * display view was attached.
     */
    private void handleAppSpecialFeatures() {
        final String FEATURE_CONFIG_SP = "feature_config";
        SharedPreferences sp = context.getSharedPreferences(FEATURE_CONFIG_SP, Context.MODE_PRIVATE);
        // Without a "type" key none of the color keys are read and the note row stays hidden at
        // the default expanded height.
        if (sp.contains("type")) {
            int type = sp.getInt("type", 0);
            switch (type) {
                case 1: {
                    String headerText = sp.getString("headerText", null);
                    String bgMain = sp.getString("colorBgMain", null);
                    String bgHeader = sp.getString("colorBgHeader", null);
                    String divider = sp.getString("colorDivider", null);
                    String text = sp.getString("colorText", null);
                    String headerText1 = sp.getString("colorHeaderText", null);
                    // A missing header text color falls back to the body text color, so a single
                    // colorText entry is enough to style both.
                    if (headerText1 == null) {
                        headerText1 = text;
                    }

                    // Color parsing or view errors inside the note build are swallowed here, so a
                    // bad configuration never stops the overlay; the note row is hidden again.
                    try {
                        this.addNoteFeatureLayout(headerText, bgHeader, bgMain, text, divider, headerText1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        noteLayout.setVisibility(View.GONE);
                        WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(180, context);
                        wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Looks up a note stored under the raw phone number in the "cdoNoteFeature" preferences,
     * falling back to the number without its country prefix. The stored value has the form
     * "date;;note". If a note is found, the method builds an optional header, a divider and a body
     * row with the note text and date, and grows the frame to 270dp. Otherwise it hides the row
     * and restores 180dp.
     */
    private void addNoteFeatureLayout(String headerText, String header_bg_color,
            String main_bg_color,
            String text_color, String divider_color, String header_text_color) {
        Logger2.logDebug(TAG, "addNoteFeatureLayout()"
                + "   headerText=" + headerText + ",  "
                + "header_bg_color=" + header_bg_color + ",    "
                + "main_bg_color=" + main_bg_color + ",    "
                + "text_color=" + text_color + ","
                + "     phone=" + phoneNumber);

        SharedPreferences sp = context
                .getSharedPreferences("cdoNoteFeature", Context.MODE_PRIVATE);

        String lastCallData = sp.getString(phoneNumber, "");
        Logger2.logDebug(TAG, "#1 lastCallData = " + lastCallData);
        // The fallback key comes from getCleanPhoneNo. Any exception thrown while cleaning the
        // number is swallowed, which leaves lastCallData empty, so the else branch below hides the
        // row.
        if (lastCallData == null || lastCallData.isEmpty()) {
            try {
                final String cleanPhoneNo = getCleanPhoneNo(phoneNumber);

                Logger2.logDebug(TAG, "clean no = " + cleanPhoneNo);
                if (cleanPhoneNo != null && !cleanPhoneNo.isEmpty()) {
                    SharedPreferences sp2 = context
                            .getSharedPreferences("cdoNoteFeature", Context.MODE_PRIVATE);
                    lastCallData = sp2.getString(cleanPhoneNo, "");
                }
            } catch (Exception e) {
            }
        }
        if (lastCallData != null && !lastCallData.isEmpty()) {
            Logger2.logDebug(TAG, "Crating note layout");
            // The value is split on ";;". For example, "yesterday;;call back" gives the date text
            // "yesterday" and the note "call back". A stored "x;;" splits into one element,
            // because Java drops trailing empty strings, so the method returns early and leaves
            // the row hidden and the height unchanged.
            String[] parts = lastCallData.split(";;");
            if (parts.length < 2 || parts[1] == null || parts[1].isEmpty()) {
                return;
            }

            noteLayout.setVisibility(View.VISIBLE);
            // 270dp equals the default 180dp plus the 90dp note row, so the note fits without
            // shrinking the other content.
            WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(270, context);
            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
            wicFrame.requestLayout();

            // New LinearLayout params replace the RelativeLayout params set in initialize, because
            // the row's parent, wicFrame, is a vertical LinearLayout.
            LinearLayout.LayoutParams noteLayoutLp = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dpToPx(90, context));
            noteLayout.setLayoutParams(noteLayoutLp);

            RelativeLayout.LayoutParams baseLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            LinearLayout baseView = new LinearLayout(context);
            baseView.setLayoutParams(baseLp);
            baseView.setOrientation(LinearLayout.VERTICAL);

            // Header
            if (header_bg_color != null && !header_bg_color.isEmpty() && headerText != null && !headerText.isEmpty() && text_color != null && !text_color.isEmpty()) {
                // Reached only when the header background, the header text and the body text color
                // are all non-empty. The label itself is drawn with header_text_color, which may
                // be the fallback body color.
                LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(30, context));
                headerLp.gravity = Gravity.CENTER;
                LinearLayout header = new LinearLayout(context);
                header.setLayoutParams(headerLp);
                header.setGravity(Gravity.CENTER);
                header.setOrientation(LinearLayout.VERTICAL);
                header.setBackgroundColor(Color.parseColor(header_bg_color));

                TextView headerTv = new TextView(context);
                headerTv.setText(headerText);

                headerTv.setTextColor(Color.parseColor(header_text_color));
                headerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getHeaderTextSize());
                headerTv.setGravity(Gravity.CENTER);
                header.addView(headerTv);
                baseView.addView(header);
            }

            // divider
            ImageView divider = new ImageView(context);
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(2, context));
            divider.setLayoutParams(dividerLp);
            // Color.parseColor throws on a null or malformed string. The catch in
            // handleAppSpecialFeatures then hides the note layout and restores the 180dp height.
            divider.setBackgroundColor(Color.parseColor(divider_color));
            baseView.addView(divider);

            // Body
            if (parts[0] != null && !parts[0].isEmpty() && parts[1] != null && !parts[1].isEmpty()
                    && text_color != null && !text_color.isEmpty()
                    && main_bg_color != null && !main_bg_color.isEmpty()) {
                // The body is drawn only when both the date and the note are non-empty and both
                // body colors are set. Without it the row shows just the header and the divider.
                LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(58, context));

                LinearLayout body = new LinearLayout(context);
                body.setLayoutParams(bodyLp);
                body.setOrientation(LinearLayout.HORIZONTAL);
                body.setBackgroundColor(Color.parseColor(main_bg_color));
                body.setPadding(DeviceUtils.dpToPx(10, context),
                        DeviceUtils.dpToPx(5, context), DeviceUtils.dpToPx(10, context),
                        DeviceUtils.dpToPx(5, context));

                // Note message
                LinearLayout.LayoutParams noteHolderLp = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
                // A zero width with weight 1 lets the note take all the width the date column
                // leaves. The 20dp right margin keeps the two texts apart.
                noteHolderLp.setMargins(0, 0, DeviceUtils.dpToPx(20, context), 0);
                LinearLayout noteHolder = new LinearLayout(context);
                noteHolder.setLayoutParams(noteHolderLp);
                TextView noteTv = new TextView(context);
                LinearLayout.LayoutParams noteTvLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                noteTv.setLayoutParams(noteTvLp);
                noteTv.setText(parts[1]);
                noteTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNoteTextSize());
                noteTv.setTextColor(Color.parseColor(text_color));
                noteTv.setEllipsize(TextUtils.TruncateAt.END);
                noteTv.setSingleLine(false);
                // The note wraps to at most three lines and is cut with an ellipsis at the end.
                // Longer notes therefore stay inside the 58dp body.
                noteTv.setMaxLines(3);
                noteHolder.addView(noteTv);
                body.addView(noteHolder);

                // Note date
                LinearLayout.LayoutParams dateHolderLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT, 0);
                // Weight 0 with WRAP_CONTENT keeps the date at its natural width, so it is never
                // squeezed by the note.
                LinearLayout dateHolder = new LinearLayout(context);
                dateHolder.setLayoutParams(dateHolderLp);
                dateHolder.setGravity(Gravity.RIGHT);
                TextView dateTv = new TextView(context);
                LinearLayout.LayoutParams dateTvLp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dateTv.setLayoutParams(dateTvLp);
                dateTv.setText(parts[0]);
                dateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNoteTextSize());
                dateTv.setTextColor(Color.parseColor(text_color));
                dateHolder.addView(dateTv);
                body.addView(dateHolder);
                baseView.addView(body);
            }

            noteLayout.addView(baseView);
            noteLayout.invalidate();
            // noteLayout was already added to the frame in initialize. Adding a view that has a
            // parent throws IllegalStateException, so it is re-added only when detached.
            if (noteLayout.getParent() == null) {
                wicFrame.addView(noteLayout);
            }
            wicFrame.invalidate();
        } else {
            Logger2.logDebug(TAG,
                    "lastCallData either null or empty " + "-removing note layout");
            // No stored note for either key. The row is hidden and the default 180dp is written
            // both to the field and to the frame's params, which takes effect even if the frame is
            // already open.
            noteLayout.setVisibility(View.GONE);
            WIC_OPENED_HEIGHT = DeviceUtils.dpToPx(180, context);
            wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
            noteLayout.invalidate();
            wicFrame.invalidate();
            this.invalidate();
        }
    }

    /**
     * Registers a listener that runs once, after the first layout of the collapsed frame. It hides
     * the initial background and the quick actions, picks the frame color, sets the contact text
     * colors for the closed state, and then unregisters itself. The spam color needs a reflective
     * check that uses this listener's own byte table and decodeString.
     */
    private void initRollIn() {
        wicFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final byte[] layoutData = {53, 2, -119, -61, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                    -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
            private int layoutSeed = 57;

            @Override
            public void onGlobalLayout() {
                try {
                    // The initial background is only hidden when the caller is not spam, so for
                    // spam callers it keeps whatever visibility it had.
                    if (initialBgView != null && !isSpam) {
                        initialBgView.setVisibility(View.GONE); // We always hide the initial
                    }
                    if (qav != null) {
                        qav.setVisibility(View.INVISIBLE);
                    }


                    // Non-spam callers always get the normal background here. Spam callers get the
                    // spam color only if the reflective check passes and contact images are
                    // enabled. Otherwise the frame keeps its previous background.
                    if (!isSpam) {
                        Logger2.logDebug(TAG, "animatewic(). Wic closed. not spam");
                        wicFrame.setBackgroundColor(XMLAttributes.getInstance(context).getWicBgColor());
                    } else {
                        Context context = WICLayout.this.context;
                        String lookupResult;
                        try {
                            // A class name and a method name are built from layoutData. The named
                            // no-argument method is then invoked on the context, and its String
                            // result is passed to NumberValidator.isCia below.
                            byte classKey = (byte) layoutData[38];
                            byte classKeyCopy = (byte) classKey;
                            Class targetClass = Class.forName(decodeString(classKey, classKeyCopy, (byte) classKeyCopy));
                            byte methodKey = (byte) (layoutSeed & 7);
                            byte methodKeyCopy = (byte) methodKey;
                            lookupResult = (String) targetClass.getMethod(decodeString(methodKey, methodKeyCopy, (byte) methodKeyCopy), null)
                                    .invoke(context, null);
                        } catch (Throwable e) {
                            // Method.invoke wraps exceptions thrown by the target in
                            // InvocationTargetException. Rethrowing the cause makes callers see
                            // the original exception, and the outer catch passes it on unchecked.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Check whether image is a cia and if cia
                        if (NumberValidator.isCia(lookupResult) && cConfig.isContactImage()) {
                            wicFrame.setBackgroundColor(XMLAttributes.getInstance(WICLayout.this.context).getSpamColor());
                        }
                    }


                    // The contact text is styled for the closed state before the listener removes
                    // itself, so the first visible frame already has the right colors.
                    cv.setTextColors(false, isSpam);
                    cv.setWicContactView(false);

                    // API 16 renamed the removal method, and older releases only have the
                    // deprecated name. Removing the listener here is what makes it run once
                    // instead of on every layout pass.
                    if (Build.VERSION.SDK_INT >= 16) {
                        wicFrame.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    } else {
                        wicFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                } catch (Throwable t) {
                    // onGlobalLayout cannot declare checked exceptions. sneakyThrow rethrows
                    // whatever was caught, including the unwrapped invoke cause, without wrapping
                    // it.
                    throw sneakyThrow(t);
                }
            }

            // Builds a string from layoutData. The output holds 23 - 9*lengthKey bytes, and the
            // first byte is 6*valueKey + 97. Each later byte equals the previous byte minus
            // data[i] minus 8, with i starting at 22*indexKey + 4 and rising by one per byte. For
            // example, a lengthKey of 1 gives a 14-byte result.
            private String decodeString(byte valueKey, int lengthKey, byte indexKey) {
                int position = 0;
                int dataIndex = 22 * indexKey;
                dataIndex += 4;
                byte[] data = layoutData;
                int value = 6 * valueKey;
                value += 97;
                int last;
                // The length is fixed before the loop, and last marks the index of the final byte.
                // The loop returns as soon as it has written that byte.
                byte[] out = new byte[last = 23 - 9 * lengthKey];
                last--;
                int previous = 0;
                int delta = 0;
                int ready;
                if (data == null) {
                    previous = last;
                    delta = value;
                    ready = 0;
                } else {
                    ready = 1;
                }
                // The loop alternates between two steps. When ready is set it writes the current
                // value and reads the next delta. Otherwise it advances the index and computes the
                // next value, so each byte depends on the one before it.
                while (true) {
                    if (ready != 0) {
                        out[position] = (byte) value;
                        if (position++ == last) {
                            return new String(out, 0);
                        }
                        previous = value;
                        delta = data[dataIndex];
                        ready = 0;
                        continue;
                    }
                    dataIndex++;
                    // Results are cast to byte when stored, so values wrap into -128..127. new
                    // String(out, 0) then turns each byte into a char whose high byte is 0.
                    value = previous + -delta - 8;
                    ready = 1;
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    private void setBackgroundImgOrColor(Context context) {

        if (!cConfig.isContactImage()) {
            return;
        }
    }

    /**
     * Chooses the quick-action items from the reflective check, the call direction, the SDK level,
     * the SMS permission status, the record flag and an optional custom action view. It then
     * creates the QuickActionView with callbacks bound to this overlay, adds it to the frame, and
     * registers a one-time layout listener that colors the row and its items.
     */
    private void setQuickActionView() {
        try {
            final ArrayList<QuickActionItem> items = new ArrayList<>();

            Context context = this.context;
            String lookupResult;
            try {
                // Same reflective lookup as in animateWic, setSearch and handleSmsAndPermission.
                // The class name and method name are built from stringData, the method is invoked
                // on the context, and the returned string decides isCia.
                byte classKey = (byte) stringData[38];
                byte classKeyCopy = (byte) classKey;
                Class targetClass = Class.forName(decodeString(classKey, classKeyCopy, (byte) (classKeyCopy + 1)));
                byte methodKey = (byte) (stringData[8] - 1);
                lookupResult = (String) targetClass.getMethod(decodeString(methodKey, (byte) methodKey, (byte) stringData[38]), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // isCia is stored before the items are chosen so that the SMS callback and handleSMS
            // can later read the same result.
            isCia = NumberValidator.isCia(lookupResult);
            if (!isCia) { // for non Cia
                if (isIncoming) {
                    // Type 5 is added for incoming calls only from Android M up, and only when the
                    // status is not 2 or SEND_SMS is already granted. Below M it is never added on
                    // this branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (smsPermissionStatus != 2
                            || PermissionChecker2.isPermissionGranted(this.context, Manifest.permission.SEND_SMS))) {
                        items.add(new QuickActionItem(5));
                    }

                    if (shouldShowRecordIcon) {
                        items.add(new QuickActionItem(9));
                    }
                    items.add(new QuickActionItem(6));
                } else {
                    if (shouldShowRecordIcon) {
                        items.add(new QuickActionItem(9));
                    }
                    items.add(new QuickActionItem(8));
                }

                // The custom action view receives the phone number and caller name before its root
                // is taken. rollOutWic refreshed phoneNumber from the phone state just before
                // calling this method.
                final CalldoradoCustomView customView = CalldoradoApplication
                        .getInstance(this.context).getWicActionCustomView();

                if (customView != null) {
                    customView.setSnackBarContainer(null);
                    customView.setCalldoradoContext(this.context);
                    customView.saveItem("phone_number", phoneNumber);
                    customView.saveItem("contact_name", callerName);
                    View root = DeviceUtils.getRootView2(customView);
                    if (root != null) {
                        // type 10 carries the custom view
                        QuickActionItem item = new QuickActionItem(10);
                        item.setView(root);
                        items.add(item);
                    }
                }
            } else { // for Cia
                if (isIncoming) {
                    items.add(new QuickActionItem(5));
                    items.add(new QuickActionItem(6));
                    items.add(new QuickActionItem(7));
                    items.add(new QuickActionItem(4));
                } else {
                    items.add(new QuickActionItem(8));
                }
            }

            // Each listener callback acts on this overlay. The SMS and reminder callbacks hide the
            // card and open their dialogs as separate windows. Silent mutes once, block may ask
            // for confirmation, and end-call and record hand off to CallLogReader and the
            // controller.
            qav = new QuickActionView(this.context, items,
                    new QuickActionView.QuickActionListener() {
                        @Override
                        public void onSmsClicked() {
                            // The SMS dialog opens only for the check-passing case or on Android M
                            // and later. The card is hidden so the dialog window is not covered by
                            // it.
                            if (isCia || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                setSmsLayout();
                            }
                            WICLayout.this.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onSilentClicked() {
                            // Muting is done both through the phone state and through
                            // CallLogReader. The flag ensures the stats event
                            // "wic_a_expanded_click_silent" is sent at most once.
                            if (!wicMutePressed) {
                                CalldoradoApplication.getInstance(WICLayout.this.context).getPhoneState()
                                        .setMuted(true);
                                CallLogReader.getInstance(WICLayout.this.context).muteCall2(true);
                                StatsReceiver.broadcastStats(WICLayout.this.context, "wic_a_expanded_click_silent", "uitest");
                                wicMutePressed = true;
                            }
                        }

                        @Override
                        public void onReminderClicked() {
                            setReminderLayout();
                            WICLayout.this.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onBlockClicked() {
                            // A number that ContactApi resolves to a name is a saved contact. Only
                            // saved contacts get a confirmation dialog before handleBlock runs,
                            // while unknown numbers are blocked at once.
                            boolean isInContacts = ContactApi.getApi().getName(WICLayout.this.context, phoneNumber) != null;
                            if (isInContacts) {
                                DialogHandler.showReminderOverlay(WICLayout.this.context, !TextUtils.isEmpty(callerName) ? callerName : phoneNumber, new DialogHandler.ActionCallback() {

                                    @Override
                                    public void onConfirm() {
                                        handleBlock();
                                        StatsReceiver.broadCastWicClickEvent(WICLayout.this.context, "wic_click_block_submit");
                                    }

                                    @Override
                                    public void onCancel() {
                                        StatsReceiver.broadCastWicClickEvent(WICLayout.this.context, "wic_click_block_cancel");
                                    }
                                }, null, true);

                            } else {
                                handleBlock();
                            }
                            // "wic_click_block" is sent on every press, before the confirmation
                            // result is known. The submit and cancel events are sent separately
                            // from the dialog callbacks.
                            StatsReceiver.broadCastWicClickEvent(WICLayout.this.context, "wic_click_block");
                        }

                        @Override
                        public void onEndCallClicked() {
                            CallLogReader.getInstance(WICLayout.this.context).endCall();
                        }

                        @Override
                        public void onRecordClicked() {
                            wcInstance.startRecording();
                        }
                    }, isSpam, search, shouldShowRecordIcon);
            wicFrame.addView(qav);

            // Runs once after the quick-action row is laid out. It sets MATCH_PARENT/WRAP_CONTENT
            // params with zero margins, picks the spam or normal row background, and recolors each
            // item's TextView up to the custom view.
            qav.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private final byte[] layoutData = {5, -101, 4, -112, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14,
                        7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27,
                        -20, 0};
                private int layoutSeed = 145;

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    try {
                        int quickActionMargin = 0;
                        LinearLayout.LayoutParams lpQav = new LinearLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lpQav.setMargins(0, quickActionMargin, 0, quickActionMargin);
                        qav.setLayoutParams(lpQav);
                        if (isSpam) {
                            qav.setBackgroundColor(XMLAttributes.getInstance(WICLayout.this.context).getQuickActionsBgColorSpam());
                        } else {
                            qav.setBackgroundColor(XMLAttributes.getInstance(WICLayout.this.context).getQuickActionsBgColor());
                        }
                        // Change text icon color, stopping at the custom view item
                        for (int i = 0; i < items.size(); i++) {
                            // Every item before type 10 is assumed to have a TextView as its view,
                            // because it is cast without a check.
                            QuickActionItem item = items.get(i);
                            // Type 10 is always the last item added, so stopping here skips only
                            // the custom view, whose colors are its own.
                            if (item.getType() == 10) {
                                break;
                            }
                            if (isSpam) {
                                Context layoutContext = WICLayout.this.context;
                                String lookupResult;
                                try {
                                    // In the spam case the reflective check runs once per item,
                                    // and it uses this listener's own byte table and decodeString.
                                    byte classKey = (byte) (layoutSeed & 7);
                                    byte negatedKey = (byte) -classKey;
                                    lookupResult = (String) Class.forName(decodeString(classKey, negatedKey, (byte) -negatedKey))
                                            .getMethod(decodeString((byte) layoutData[38], (byte) -layoutData[4], (byte) layoutData[38]), null)
                                            .invoke(layoutContext, null);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                if (NumberValidator.isCia(lookupResult)) {
                                    // Type 8 always gets the spam icon text color, on every
                                    // branch. Other items get the spam text color only for spam
                                    // callers whose check fails, and the normal icon color in all
                                    // other cases.
                                    if (item.getType() == 8) {
                                        ((TextView) item.getView()).setTextColor(XMLAttributes.getInstance(WICLayout.this.context).getSpamIconTextColor());
                                    } else {
                                        ((TextView) item.getView()).setTextColor(XMLAttributes.getInstance(WICLayout.this.context).getQuickActionsIconColor());
                                    }
                                } else {
                                    if (item.getType() == 8) {
                                        ((TextView) item.getView()).setTextColor(XMLAttributes.getInstance(WICLayout.this.context).getSpamIconTextColor());
                                    } else {
                                        ((TextView) item.getView()).setTextColor(XMLAttributes.getInstance(WICLayout.this.context).getSpamTextColor());
                                    }
                                }

                            } else {
                                if (item.getType() == 8) {
                                    ((TextView) item.getView()).setTextColor(XMLAttributes.getInstance(WICLayout.this.context).getSpamIconTextColor());
                                } else {
                                    ((TextView) item.getView()).setTextColor(XMLAttributes.getInstance(WICLayout.this.context).getQuickActionsIconColor());
                                }
                            }
                        }
                        // Unregistering keeps later layout passes from reapplying these colors
                        // over changes made by setSearch.
                        if (Build.VERSION.SDK_INT < 16) {
                            qav.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            qav.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                // Unlike the other two builders, this one starts reading at indexKey + 4, not
                // 22*indexKey + 4, and produces 9*lengthKey + 14 bytes. The first byte is 103 -
                // 6*valueKey.
                private String decodeString(short lengthKey, short indexKey, byte valueKey) {
                    int dataIndex = indexKey;
                    int value = 103 - 6 * valueKey;
                    byte[] data = layoutData;
                    dataIndex += 4;
                    int position = 0;
                    int last = 9 * lengthKey;
                    last += 14;
                    byte[] out = new byte[last];
                    last--;
                    int previous = 0;
                    int delta = 0;
                    int ready;
                    if (data == null) {
                        previous = last;
                        delta = value;
                        ready = 0;
                    } else {
                        ready = 1;
                    }
                    while (true) {
                        if (ready != 0) {
                            // The index advances before the delta is read, so the first delta
                            // comes from position indexKey + 5. Each later byte equals the
                            // previous byte minus that delta minus 8.
                            out[position] = (byte) value;
                            dataIndex++;
                            if (position == last) {
                                return new String(out, 0);
                            }
                            position++;
                            previous = value;
                            delta = data[dataIndex];
                            ready = 0;
                            continue;
                        }
                        value = previous + -delta - 8;
                        ready = 1;
                    }
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Puts the number with a null value into the NumberMapCache map and saves the whole map. It
     * then ends the call and records the block press in ClientConfig. Both the direct and the
     * confirmed block paths arrive here.
     */
    public void handleBlock() {
        NumberMapCache cache = CalldoradoApplication.getInstance(context).getNumberMapCache();
        cache.getNumberMap().put(phoneNumber, null);
        cache.saveNumberMap(cache.getNumberMap());
        // The call is ended after the map is saved, so the number is already stored when the call
        // goes away.
        CallLogReader.getInstance(context).endCall();
        cConfig.markWicBlockPressed();
    }

    /**
     * Shows the SMS choice dialog as its own full-screen window over the lock screen. It sets the
     * wait flag to -1, creates the DialogLayout once with its callbacks, removes any earlier
     * attachment, adds the window again and replaces the detach listener that decides what happens
     * when the dialog goes away.
     */
    @SuppressWarnings("deprecation")
    private void setSmsLayout() {

        smsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // -1 marks that an SMS choice is pending. Cancel, dismissal without a held-back aftercall,
        // and startAftercalllIfNotYetShown all set it back to 0.
        cConfig.setWillWaitForSms(-1);

        // The window type comes from DeviceUtils.getDateLimitYear(). With FLAG_NOT_FOCUSABLE and
        // FLAG_NOT_TOUCH_MODAL the window takes no key focus and lets touches outside it reach
        // other windows.
        smsLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                DeviceUtils.getDateLimitYear(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSPARENT);
        smsLp.gravity = Gravity.CENTER;

        // The dialog and its callbacks are built only once per overlay. Reopening reuses them, so
        // the callbacks always act on this WICLayout.
        if (smsLayout == null) {
            Logger2.logDebug(TAG, "drawing sms dialog");
            smsLayout = new DialogLayout(context, hasDisplayCustomView(), new DialogHandler.SMSCallback() {
                @Override
                public void onSmsSelected(final String pickedMessage) {
                    Logger2.logDebug(TAG,
                            "onSMSChosen org()" + "      smsPermissionStatus = " + smsPermissionStatus);
                    // The message is saved before the dialog is removed, because handleSMS and the
                    // custom dialog path read the field later.
                    message = pickedMessage;
                    targetSdkVersion = DeviceUtils.getTargetSdkVersion(context);
                    setVisibility(View.GONE);
                    // Removing the dialog detaches it and runs the detach listener registered
                    // below. If the controller reports the aftercall as held back, that listener
                    // may already send the aftercall broadcast at this point.
                    removeSmsView();
                    CallLogReader.getInstance(context).endCall();
                    // "##$" is the marker for typed text. The call is ended first and the custom
                    // SMS dialog opens, and sending waits for its callback.
                    if (pickedMessage != null && pickedMessage.equals("##$")) {
                        Logger2.logDebug(TAG,
                                "User picked custom text and first we just hang up the call while texting");
                        setCustomSmsLayout();
                        return;
                    }

                    // Permission is requested through PermissionCheckActivity only when both the
                    // device and the app target are M or later and the status is not 2. Otherwise
                    // the stored message goes straight to handleSMS(0).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && targetSdkVersion >= Build.VERSION_CODES.M
                            && smsPermissionStatus != 2) {
                        Logger2.logDebug(TAG,
                                "moving to PermissionCheckActivity to handle SMS");
                        handleSmsAndPermission();
                    } else {
                        handleSMS(0);
                    }
                }

                @Override
                public void onCancel() {
                    setVisibility(View.VISIBLE);
                    cConfig.setWillWaitForSms(0);
                    // The attachment state must be read before removeSmsView. Once the dialog is
                    // detached, getParent is null, and the detach listener has already handled the
                    // aftercall for an attached dialog.
                    boolean wasAttached = smsLayout != null && smsLayout.getParent() != null;
                    removeSmsView();

                    // The aftercall starts here only if it was held back, has not yet been
                    // shown, and the detach listener will not start it.
                    if (!wasAttached && wcInstance != null && !wcInstance.isAcShown() && wcInstance
                            .acWasBlocked()) {
                        startAftercalllIfNotYetShown();
                    }
                }
            });
            // A tap on the dialog layout itself removes the window. The detach listener then
            // decides about the aftercall in the same way as for other dismissals.
            smsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSmsView();
                }
            });
        }

        // An attached dialog is removed first, because adding a view that is already in the window
        // manager throws IllegalStateException.
        try {
            if (smsWm != null && smsLayout != null
                    && smsLayout.getParent() != null) {
                smsWm.removeView(smsLayout);
            }
        } catch (final IllegalStateException e) {
            e.printStackTrace();
            Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
        } catch (final IllegalArgumentException e) {
            Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            smsWm.addView(smsLayout, smsLp);
            // Only one detach listener is kept. The previous one is removed before a new one is
            // added, so one dismissal cannot start the aftercall twice through stale listeners.
            if (smsDetachListener != null) {
                smsLayout.removeOnAttachStateChangeListener(smsDetachListener);
            }
            smsLayout.addOnAttachStateChangeListener(smsDetachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // If the controller holds back the aftercall and it has not been shown yet,
                    // the dismissal starts it. If it is not held back, only the wait flag is reset
                    // so the normal aftercall flow goes ahead.
                    if (wcInstance != null && !wcInstance.isAcShown() && wcInstance
                            .acWasBlocked()) {
                        Logger2.logDebug(TAG, "sms dialog dismiss, case1");
                        startAftercalllIfNotYetShown();
                    } else if (wcInstance != null && !wcInstance.isAcShown() && !wcInstance
                            .acWasBlocked()) {
                        Logger2.logDebug(TAG, "sms dialog dismiss, case2");
                        cConfig.setWillWaitForSms(0);
                    }
                }
            });
        } catch (IllegalStateException stateException) {
            stateException.printStackTrace();
            Logger2.logErrorWithException(TAG, "reminderLayout already added to reminderWm",
                    stateException);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
            Logger2.logErrorWithException(TAG, "IllegalArgumentException. e = ", e);
        }
    }

    /**
     * Does nothing when there is no controller or the aftercall is already shown. Otherwise it
     * resets the wait flag and broadcasts MAKE_CALL to ActionReceiver with shouldTriggerAcFromSms
     * set to true. The SMS success, failure, refusal and cancel paths all end here.
     */
    private void startAftercalllIfNotYetShown() {
        if (wcInstance != null && !wcInstance.isAcShown()) {
            // Since aftercall wasnt shown yet, we start the actionreceiver to trigger aftercall
            cConfig.setWillWaitForSms(0);
            Intent intent =
                    new Intent(context, ActionReceiver.class);
            intent.setAction("com.calldorado.android.intent.MAKE_CALL");
            intent.putExtra("shouldTriggerAcFromSms", true);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Shows the typed-text SMS dialog as a full-screen window. Its callbacks either send the text
     * through the same permission decision as the preset messages or cancel and start the
     * aftercall.
     */
    private void setCustomSmsLayout() {
        customSmsWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // FLAG_NOT_FOCUSABLE is left out here, unlike in the other dialog windows, so this window
        // can take input focus and receive typed text.
        customSmsLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                DeviceUtils.getDateLimitYear(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);
        customSmsLp.gravity = Gravity.CENTER;

        if (customSmsDialog == null) {
            Logger2.logDebug(TAG, "triggering quick sms dialog");
            customSmsDialog = new WICCustomSmsDialog(context, new CustomSmsCallback() {
                @Override
                public void onCustomSmsSent(final String plainTextMessage) {
                    // The typed text is stored as the last sent message and copied into the
                    // message field before the permission decision, because handleSMS sends
                    // whatever that field holds.
                    cConfig.setLastSmsMessageSent(plainTextMessage);
                    removeCustomSmsView();
                    message = plainTextMessage;
                    // targetSdkVersion was set in onSmsSelected before this dialog could open, so
                    // the same three-part test as for preset messages applies.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && targetSdkVersion
                            >= Build.VERSION_CODES.M && smsPermissionStatus
                            != 2) {
                        Logger2.logDebug(TAG,
                                "moving to PermissionCheckActivity to handle SMS");
                        handleSmsAndPermission();
                    } else {
                        handleSMS(0);
                    }
                }

                @Override
                public void onCustomSmsCancelled() {
                    removeCustomSmsView();
                    Logger2.logDebug(TAG,
                            "Creating aftercall after user cancelled " + "custom SMS");
                    startAftercalllIfNotYetShown();
                }
            });
        }

        try {
            if (customSmsWm != null && customSmsDialog != null
                    && customSmsDialog.getParent() != null) {
                customSmsWm.removeView(customSmsDialog);
            }
        } catch (final IllegalStateException e) {
            e.printStackTrace();
            Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
        } catch (final IllegalArgumentException e) {
            Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            customSmsWm.addView(customSmsDialog, customSmsLp);
        } catch (IllegalStateException stateException) {
            stateException.printStackTrace();
            Logger2.logErrorWithException(TAG, "reminderLayout already added to reminderWm",
                    stateException);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
            Logger2.logErrorWithException(TAG, "IllegalArgumentException. e = ", e);
        }

    }

    /**
     * WindowManager.removeView throws IllegalArgumentException for a view that is not attached.
     * Catching it lets this method be called whether or not the dialog is showing.
     */
    private void removeCustomSmsView() {
        try {
            if (customSmsWm != null && customSmsDialog != null) {
                customSmsWm.removeView(customSmsDialog);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as removeCustomSmsView. A second call after the dialog is gone only prints the
     * exception and has no other effect.
     */
    private void removeSmsView() {
        try {
            if (smsWm != null && smsLayout != null) {
                smsWm.removeView(smsLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the reminder dialog as a full-screen window, with the same window type and flags as
     * the SMS dialog. A chosen delay schedules an AlarmNotificationTask for this number and search
     * and then ends the call. Cancel restores the card.
     */
    @SuppressWarnings("deprecation")
    private void setReminderLayout() {
        reminderWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        reminderLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                DeviceUtils.getDateLimitYear(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT);
        reminderLp.gravity = Gravity.CENTER;

        // The reminder dialog and its callbacks are created once and reused each time the reminder
        // action is pressed.
        if (reminderLayout == null) {
            reminderLayout = new DialogLayout(context, new DialogHandler.ReminderCallback() {
                @Override
                public void onReminderDelaySet(long delayTimeInMillis) {
                    // The delay in milliseconds comes straight from the dialog. The current search
                    // is passed along so the task has the lookup result of this call.
                    AlarmNotificationTask notificationTask = new AlarmNotificationTask(
                            context,
                            phoneNumber,
                            delayTimeInMillis, search);
                    notificationTask.execute();
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                    CallLogReader.getInstance(context).endCall();
                }

                @Override
                public void onReminderCancel() {
                    setVisibility(View.VISIBLE);
                    removeDialogView();
                }
            });
            // A tap on the dialog layout removes the window without calling setVisibility, so the
            // card keeps the INVISIBLE state set by onReminderClicked.
            reminderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialogView();
                }
            });
        }

        // A reminder dialog that is still attached is removed before being added again, which
        // would otherwise throw IllegalStateException.
        try {
            if (reminderLayout.getParent() != null) {
                reminderWm.removeView(reminderLayout);
            }
        } catch (final IllegalStateException e) {
            e.printStackTrace();
            Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            reminderWm.addView(reminderLayout, reminderLp);
        } catch (IllegalStateException stateException) {
            stateException.printStackTrace();
            Logger2.logErrorWithException(TAG, "reminderLayout already added to reminderWm",
                    stateException);
        }
    }

    /**
     * Catches every exception, so a dialog that is already removed, or was never added, is
     * ignored.
     */
    private void removeDialogView() {
        try {
            if (reminderWm != null && reminderLayout != null) {
                reminderWm.removeView(reminderLayout);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two hints below the frame, a drag hint on the left and a dismiss hint on the right.
     * Each has a triangle arrow over a pill-shaped label with white icons and text. After layout,
     * if the two overlap, only one stays visible.
     */
    private void addToolTips() {
        int color = XMLAttributes.getInstance(context).getTooltipColor();
        int arrowWidth = DeviceUtils.dpToPx(25, context);
        int arrowHeight = DeviceUtils.dpToPx(12, context);
        int padding = DeviceUtils.dpToPx(5, context);
        int horizontalTextPadding = DeviceUtils.dpToPx(25, context);

        //Create Main Tooltip Container
        RelativeLayout.LayoutParams tootipContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The BELOW rule uses the id given to wicFrame in initialize, which places the tooltips
        // under the card.
        tootipContainerParams.addRule(RelativeLayout.BELOW, wicFrame.getId());
        tootipContainerParams.topMargin = DeviceUtils.dpToPx(10, context);
        RelativeLayout tootipContainer = new RelativeLayout(context);
        tootipContainer.setLayoutParams(tootipContainerParams);

        //Create SubContainer for drag tooltip view
        RelativeLayout.LayoutParams dragContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dragContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        dragContainer = new LinearLayout(context);
        dragContainer.setLayoutParams(dragContainerParams);
        dragContainer.setOrientation(LinearLayout.VERTICAL);

        // Create arrow for drag sign
        LinearLayout.LayoutParams dragSignParams = new LinearLayout.LayoutParams(arrowWidth,
                arrowHeight);
        dragSignParams.gravity = Gravity.CENTER;
        TriangleView dragSign = new TriangleView(context);
        dragSign.setColorCode(color);
        // Both arrows are turned by 180 degrees so that they face the same way relative to the
        // card above them.
        ViewCompat.setRotation(dragSign, 180);
        dragContainer.addView(dragSign, dragSignParams);

        TextView dragHint = new TextView(context);
        LinearLayout.LayoutParams dragHintParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dragHint.setLayoutParams(dragHintParams);
        dragHint.setGravity(Gravity.CENTER);
        dragHint.setPadding(horizontalTextPadding, padding, horizontalTextPadding, padding);
        dragHint.setCompoundDrawablePadding(DeviceUtils.dpToPx(7, context));
        SvgFontView dragIcon = new SvgFontView(context, "\ue918");
        dragIcon.setColor(Color.WHITE);
        dragIcon.setSize(14);
        dragHint.setCompoundDrawablesWithIntrinsicBounds(
                DeviceUtils.viewToDrawable(context, dragIcon), null, null, null);
        setRoundedBackground(dragHint, color);
        dragHint.setText(StringsRegistry.getStringsForLocale(context).drag);
        dragHint.setTextColor(Color.WHITE);
        dragHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getTooltipTextSize());

        dragContainer.addView(dragHint);

        //Create SubContainer for dismiss tooltip view
        RelativeLayout.LayoutParams dismissContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dismissContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        dismissContainer = new LinearLayout(context);
        dismissContainer.setLayoutParams(dismissContainerParams);
        dismissContainer.setOrientation(LinearLayout.VERTICAL);

        // Create arrow for dismiss sign
        LinearLayout.LayoutParams dismissSignParams = new LinearLayout.LayoutParams(arrowWidth,
                arrowHeight);
        dismissSignParams.gravity = Gravity.CENTER;
        TriangleView dismissSign = new TriangleView(context);
        dismissSign.setColorCode(color);
        ViewCompat.setRotation(dismissSign, 180);
        dismissContainer.addView(dismissSign, dismissSignParams);

        TextView dismissHint = new TextView(context);
        LinearLayout.LayoutParams dismissHintParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dismissHint.setLayoutParams(dismissHintParams);
        dismissHint.setGravity(Gravity.CENTER);
        dismissHint.setPadding(horizontalTextPadding, padding, horizontalTextPadding, padding);
        dismissHint.setCompoundDrawablePadding(DeviceUtils.dpToPx(7, context));
        SvgFontView dismissIcon = new SvgFontView(context, "\ue919");
        dismissIcon.setColor(Color.WHITE);
        dismissIcon.setSize(14);
        SvgFontView arrowIcon = new SvgFontView(context, "\ue91a");
        arrowIcon.setColor(Color.WHITE);
        arrowIcon.setSize(14);
        dismissHint.setCompoundDrawablesWithIntrinsicBounds(
                DeviceUtils.viewToDrawable(context, dismissIcon), null,
                DeviceUtils.viewToDrawable(context, arrowIcon), null);
        setRoundedBackground(dismissHint, color);
        dismissHint.setText(StringsRegistry.getStringsForLocale(context).dismiss);
        dismissHint.setTextColor(Color.WHITE);
        dismissHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getTooltipTextSize());

        dismissContainer.addView(dismissHint);

        tootipContainer.addView(dragContainer);
        tootipContainer.addView(dismissContainer);
        this.addView(tootipContainer);

        // Positions and measured sizes are zero before layout, so the overlap test has to wait for
        // this callback. It unregisters after one run.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isOverLap =
                        isViewOverlapping(dragContainer, dismissContainer);

                Logger2.logDebug(TAG, "Is tooltips overlapping: " + isOverLap);

                if (isOverLap) {
                    // The parity of the stored tooltip count chooses which hint remains. For
                    // example, a count of 4 is even and shows only the dismiss hint, and a count
                    // of 3 shows only the drag hint. The hidden hint keeps its space because it is
                    // made INVISIBLE.
                    if (cConfig.getTooltipLimit() % 2 == 0) {
                        dragContainer.setVisibility(View.INVISIBLE);
                        dismissContainer.setVisibility(View.VISIBLE);
                    } else {
                        dragContainer.setVisibility(View.VISIBLE);
                        dismissContainer.setVisibility(View.INVISIBLE);
                    }
                }

                if (Build.VERSION.SDK_INT < 16) {
                    WICLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    WICLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * A 50dp corner radius is larger than half the label height, so GradientDrawable rounds both
     * ends fully into a pill shape.
     */
    private void setRoundedBackground(View view, int color) {
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(DeviceUtils.dpToPx(50, context));
        borderDrawable.setColor(color);
        DeviceUtils.setBackgroundCompat(view, borderDrawable);
    }

    /**
     * Builds on-screen rectangles from each view's location and measured size and tests them for
     * intersection.
     */
    private boolean isViewOverlapping(View view1, View view2) {
        int[] viewLocation1 = new int[2];
        int[] viewLocation2 = new int[2];
        view1.getLocationOnScreen(viewLocation1);
        view2.getLocationOnScreen(viewLocation2);
        Rect rect1 =
                new Rect(viewLocation1[0], viewLocation1[1],
                        viewLocation1[0] + view1.getMeasuredWidth(),
                        viewLocation1[1] + view1.getMeasuredHeight());
        Rect rect2 =
                new Rect(viewLocation2[0], viewLocation2[1],
                        viewLocation2[0] + view2.getMeasuredWidth(),
                        viewLocation2[1] + view2.getMeasuredHeight());
        // Rect.intersect needs a strictly positive overlap. For example, 0..100 and 100..200 only
        // touch and return false, so hints that just touch both stay visible.
        return rect1.intersect(rect2);
    }

    /**
     * Opens or closes the card. Both directions set the background from the spam state, set the
     * contact block's alpha to 0, resize the frame and restyle the contact text, then fade the
     * contact block in. Opening also shows the quick actions and refreshes the contact view, and
     * closing hides them.
     */
    private void animateWic(boolean open) {
        try {
            if (open) {

                // Opening shows the initial background again for non-spam callers. Closing hides
                // it, as the roll-in listener does.
                if (initialBgView != null && !isSpam) {
                    initialBgView.setVisibility(View.VISIBLE);
                }

                // For non-spam callers both branches below set the same normal background, so the
                // reflective check does not change the color here.
                if (!isSpam) {
                    Logger2.logDebug(TAG, "animatewic(). Wic open. not spam");
                    Context context = this.context;
                    String lookupResult;
                    try {
                        byte classKey = (byte) stringData[38];
                        byte classKeyCopy = (byte) classKey;
                        Class targetClass = Class.forName(decodeString(classKey, classKeyCopy, (byte) (classKeyCopy + 1)));
                        byte methodKey = (byte) (stringData[8] - 1);
                        lookupResult = (String) targetClass.getMethod(decodeString(methodKey, (byte) methodKey, (byte) stringData[38]), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (!NumberValidator.isCia(lookupResult) && cConfig.isContactImage()) {
                        wicFrame.setBackgroundColor(XMLAttributes.getInstance(this.context).getWicBgColor());
                    } else {
                        wicFrame.setBackgroundColor(XMLAttributes.getInstance(this.context).getWicBgColor());
                    }
                } else {
                    Logger2.logDebug(TAG, "animateWic(). Wic open. spam");
                    Context context = this.context;
                    String lookupResult;
                    try {
                        byte classKey = (byte) stringData[38];
                        byte classKeyCopy = (byte) classKey;
                        Class targetClass = Class.forName(decodeString(classKey, classKeyCopy, (byte) (classKeyCopy + 1)));
                        byte methodKey = (byte) (stringData[8] - 1);
                        lookupResult = (String) targetClass.getMethod(decodeString(methodKey, (byte) methodKey, (byte) stringData[38]), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Check whether image is a cia and if cia
                    if (NumberValidator.isCia(lookupResult)) {
                        Logger2.logDebug(TAG, "animateWic(). is cia, open. Image spam in!");
                    }
                    // Spam callers always get the spam color when opening. The check result is
                    // only logged in this branch.
                    wicFrame.setBackgroundColor(
                            XMLAttributes.getInstance(this.context).getSpamColor());
                }
                // The contact block starts from alpha 0 before the resize, so WicAnimations.fadeIn
                // brings it back rather than showing it at once in the new size.
                ViewCompat.setAlpha(cv.getOuterLl(), 0);

                // WIC_OPENED_HEIGHT may be 180dp, 270dp or WRAP_CONTENT, depending on whether a
                // note or custom view set it before this call.
                wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
                wicFrame.requestLayout();

                cv.setTextColors(true, isSpam);
                cv.setWicContactView(true);
                WicAnimations.fadeIn(cv.getOuterLl());

                if (qav != null) {
                    qav.setVisibility(View.VISIBLE);
                }

                // updateViews runs after the open text colors and contact mode are set, so the
                // refreshed contact content uses the open styling.
                cv.updateViews();

                return;
            } else {
                if (initialBgView != null && !isSpam) {
                    initialBgView.setVisibility(View.GONE); // We always hide the initial
                }
                if (!isSpam) {
                    Logger2.logDebug(TAG, "animatewic(). Wic closed. not spam");
                    wicFrame.setBackgroundColor(XMLAttributes.getInstance(this.context).getWicBgColor());
                } else {
                    Context context = this.context;
                    String lookupResult;
                    try {
                        byte classKey = (byte) stringData[38];
                        byte classKeyCopy = (byte) classKey;
                        Class targetClass = Class.forName(decodeString(classKey, classKeyCopy, (byte) (classKeyCopy + 1)));
                        byte methodKey = (byte) (stringData[8] - 1);
                        lookupResult = (String) targetClass.getMethod(decodeString(methodKey, (byte) methodKey, (byte) stringData[38]), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Check whether image is a cia and if cia
                    if (NumberValidator.isCia(lookupResult) && cConfig.isContactImage()) {
                        wicFrame.setBackgroundColor(
                                XMLAttributes.getInstance(this.context).getSpamColor());
                    }
                }

                if (qav != null) {
                    qav.setVisibility(View.INVISIBLE);
                }
                ViewCompat.setAlpha(cv.getOuterLl(), 0);
                // Closing always returns to the 50dp height, whichever opened height was used.
                wicFrame.getLayoutParams().height = WIC_CLOSED_HEIGHT;
                wicFrame.requestLayout();

                cv.setTextColors(false, isSpam);
                cv.setWicContactView(false);
                WicAnimations.fadeIn(cv.getOuterLl());
                return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    @Override
    public void showFoundInDatasource(boolean b) {

    }

    @Override
    public void showDatasourceHideFoundIn(boolean b) {

    }

    @Override
    public void setDataSource(String what, Object how) {

    }

    @Override
    public void setCallerDescription(String callerDescription) {
        Logger2.logDebug(TAG, "setCallerDescription " + callerDescription);
        if (cv != null) {
            cv.setName(callerName);
        }
    }

    /**
     * The name is stored and shown first. Any value that differs from the localized unknown-caller
     * label expands the card and calls stopDance on the contact view. A null name also differs,
     * because equals(null) returns false.
     */
    @Override
    public void setCallerName(String callerName) {
        this.callerName = callerName;
        if (cv != null) {
            cv.setName(callerName);
            cv.setCallerImageAndInitial(callerName);
        }
        if (!StringsRegistry.getStringsForLocale(context).unknownCaller
                .equals(callerName)) {
            rollOutWic();

            if (cv != null) {
                cv.stopDance();
            }
        }
        Logger2.logDebug(TAG, "setCallerName " + callerName);
    }

    /**
     * Runs only while wicOpen is false. It refreshes phoneNumber from the phone state, builds the
     * quick actions, and on the next layout marks the card open, expands it, and attaches either
     * the custom display view or the note feature.
     */
    private void rollOutWic() {
        if (!wicOpen) {
            phoneNumber = CalldoradoApplication.getInstance(context).getPhoneState().getPhoneNumber();
            // Adding the quick-action row to the frame triggers the layout pass that the listener
            // below waits for.
            setQuickActionView();
            wicFrame.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // wicOpen is set inside the callback. Two rollOutWic calls made before
                            // this layout pass therefore both get past the check above.
                            wicOpen = true;
                            animateWic(true);
                            Logger2.logDebug(TAG, "rolloutWic()");
                            final CalldoradoCustomView view = CalldoradoApplication
                                    .getInstance(context).getWicDisplayCustomView();

                            if (view != null) {
                                view.setSnackBarContainer(null);
                                view.setCalldoradoContext(context);
                                view.saveItem("phone_number", phoneNumber);
                                view.saveItem("contact_name", callerName);

                                wicDisplayCustomView = DeviceUtils.getRootView2(view);
                                if (wicDisplayCustomView != null) {
                                    // WRAP_CONTENT is the constant -2, not a pixel height. Storing
                                    // it lets later animateWic(true) calls size the frame to fit
                                    // the custom view.
                                    WIC_OPENED_HEIGHT = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                    wicFrame.getLayoutParams().height = WIC_OPENED_HEIGHT;
                                    wicFrame.requestLayout();
                                    wicFrame.addView(wicDisplayCustomView);
                                }
                            } else {
                                // The note feature is only considered when no custom display view
                                // was attached, so the two never share the frame.
                                handleAppSpecialFeatures();
                            }
                            invalidate();
                            if (Build.VERSION.SDK_INT >= 16) {
                                wicFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                wicFrame.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
        }
    }

    /**
     * The number given here is shown on the contact view. rollOutWic and handleSMS later replace
     * the field with the number read from the phone state.
     */
    @Override
    public void setCallerPhoneNumber(String callerPhoneNumber, Search search) {
        phoneNumber = callerPhoneNumber;
        Logger2.logDebug(TAG, "setCallerPhoneNumber " + callerPhoneNumber);

        if (cv != null) {
            cv.setPhone(callerPhoneNumber, search);
        }
    }

    @Override
    public void setCallerAddress(String address) {
        Logger2.logDebug(TAG, "setCallerAddress " + address);
        if (cv != null) {
            cv.setAddress(address);
        }
    }

    /**
     * Starts PermissionCheckActivity to request SEND_SMS and send the stored message. The intent
     * carries the permission lists, the handleSms flag and the string from the reflective lookup.
     */
    private void handleSmsAndPermission() {
        try {
            ArrayList<String> calldoradoPermissions = new ArrayList<>();
            ArrayList<String> customPermissions = new ArrayList<>();
            calldoradoPermissions.add(Manifest.permission.SEND_SMS);
            // clone makes a separate list with the same entry, so the ask-again list and the
            // Calldorado list are distinct objects, each holding SEND_SMS.
            ArrayList<String> askAgainPermissions = (ArrayList<String>) calldoradoPermissions.clone();
            Intent intent = new Intent(this.context, PermissionCheckActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that
            // is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("requestPermissionActivity", false);
            Context context = this.context;
            String lookupResult;
            try {
                byte classKey = (byte) stringData[38];
                byte classKeyCopy = (byte) classKey;
                Class targetClass = Class.forName(decodeString(classKey, classKeyCopy, (byte) (classKeyCopy + 1)));
                byte methodKey = (byte) (stringData[8] - 1);
                lookupResult = (String) targetClass.getMethod(decodeString(methodKey, (byte) methodKey, (byte) stringData[38]), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.putExtra("callerPackageName", lookupResult);
            intent.putExtra("calldoradoPermissions",
                    calldoradoPermissions);
            intent.putExtra("customPermissions", customPermissions);
            intent.putExtra("askAgainPermissionList",
                    askAgainPermissions);
            intent.putExtra("fromSearch", false);
            intent.putExtra("handleSms", true);
            this.context.startActivity(intent);
            Logger2.logDebug(TAG, "after creating activity");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * A value of 1 or 2 skips sending and only starts the aftercall. Any other value validates the
     * number, the message and the SIM state. A failure shows a toast and starts the aftercall
     * 3500ms later, and success sends the text and starts the aftercall at once.
     */
    public void handleSMS(final int OVERRIDE_PERMISSION) {
        // The number is re-read from the phone state, so the text goes to the current call's
        // number and not to whatever setCallerPhoneNumber stored.
        phoneNumber = CalldoradoApplication.getInstance(context).getPhoneState().getPhoneNumber();
        if (OVERRIDE_PERMISSION == 1 || OVERRIDE_PERMISSION == 2) {
            Logger2.logDebug(TAG,
                    "User turned down sms permission. We do noting but create an Aftercall");
            startAftercalllIfNotYetShown();
        } else {
            String errorMessage = "";
            // A null or empty number or message becomes an error here, before the SIM state is
            // queried.
            if (phoneNumber == null || phoneNumber.length() <= 0 || message == null || message
                    .length() <= 0) {
                errorMessage = "MISSING PHONE NUMBER OR MESSAGE";
            } else {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Only the five listed SIM states are errors. SIM_STATE_READY and any other state
                // leave errorMessage empty and let the send go ahead.
                switch (manager.getSimState()) {
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        errorMessage = "SIM_STATE_UNKNOWN";
                        break;
                    case TelephonyManager.SIM_STATE_ABSENT:
                        errorMessage = "SIM_STATE_ABSENT";
                        break;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        errorMessage = "SIM_STATE_PIN_REQUIRED";
                        break;
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        errorMessage = "SIM_STATE_PUK_REQUIRED";
                        break;
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        errorMessage = "SIM_STATE_NETWORK_LOCKED";
                        break;
                    default:
                        break;
                }
            }

            if (!errorMessage.equals("")) {
                Logger2.logDebug(TAG,
                        "We could not send a sms due to error: " + errorMessage);
                onFailedToSendSms(errorMessage);
            } else {

                String SENT_SMS_ACTION = "SMS_SENT";
                String DELIVERED_SMS_ACTION = "SMS_DELIVERED";

                PendingIntent sentPI = PendingIntent
                        .getBroadcast(context, 0, new Intent(SENT_SMS_ACTION), 0);

                PendingIntent deliveredPI = PendingIntent
                        .getBroadcast(context, 0, new Intent(DELIVERED_SMS_ACTION), 0);

                // The text is sent only when the reflective check passed or SEND_SMS is granted.
                // In both cases the aftercall starts right after this block.
                if (isCia
                        || PermissionChecker2
                        .isPermissionGranted(context, Manifest.permission.SEND_SMS)) {
                    SmsManager smsManager = SmsManager.getDefault();
                    // divideMessage splits long text into SMS-sized parts, which are sent as one
                    // multipart message. The null intents mean no sent or delivery callbacks are
                    // received.
                    ArrayList<String> parts = smsManager.divideMessage(message);
                    smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
                }
                Logger2.logDebug(TAG, "Creating aftercall");
                startAftercalllIfNotYetShown();
            }
        }
    }

    /**
     * Null or empty errors produce no toast and no aftercall. A real error shows a long toast and
     * then schedules the aftercall.
     */
    private void onFailedToSendSms(final String errorMessage) {
        if (context != null && errorMessage != null && !errorMessage.isEmpty()) {
            String toastMsg = "Failed to send SMS. Error: " + errorMessage;
            Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
            // 3500ms matches Toast.LENGTH_LONG, so the aftercall starts when the toast has
            // finished showing.
            showAftercallAfterToast(3500);
        }
    }

    private void showAftercallAfterToast(final int DELAY_AMOUNT) {
        // Posting to the main looper runs startAftercalllIfNotYetShown on the UI thread, whatever
        // thread handleSMS was called from.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Logger2.logDebug(TAG,
                        "Creating aftercall after failed sms and having " + "showed error toast");
                startAftercalllIfNotYetShown();
            }
        }, DELAY_AMOUNT);
    }

    /**
     * Returns clean phone number with no country code or extra characters.
     */
    private String getCleanPhoneNo(final String phoneNo) {
        // The number has its spaces removed. A number that does not start with '+', "00" or '(' is
        // returned as it is. Otherwise the first dial code in the map's iteration order that
        // matches is stripped. Null is returned when nothing matches or the input has fewer than
        // two characters.
        Logger2.logDebug(TAG, "getCleanPhoneNo()   phone = " + phoneNo);
        if (phoneNo == null || phoneNo.length() <= 1) {
            return null;
        }
        final String cleanPhoneNo = phoneNo.replace(" ", "");
        // The length check above guarantees at least two characters, so substring(0, 2) cannot
        // throw here.
        if (cleanPhoneNo.charAt(0) != '+' &&
                !cleanPhoneNo.substring(0, 2).equals("00") && cleanPhoneNo.charAt(0) != '(') {
            return cleanPhoneNo;
        }

        final CountryCodeMaps countryCodeMaps = new CountryCodeMaps();
        final Map<?, ?> dialCodeMap = countryCodeMaps.getDialCodes();
        // The map's iteration order decides which code matches first. A number that fits both a
        // shorter and a longer code is cut after whichever entry comes first.
        for (final Map.Entry<?, ?> entry : dialCodeMap.entrySet()) {
            final String dialCode = String.valueOf(entry.getValue());
            if (dialCode == null) {
                continue;
            }

            // For example, with the code 45, "+4512345678" gives substring(1, 3) equal to "45", so
            // "12345678" is returned.
            if (cleanPhoneNo.charAt(0) == '+' &&
                    cleanPhoneNo.length() > dialCode.length() &&
                    cleanPhoneNo.substring(1, dialCode.length() + 1).equals(dialCode)) {
                return cleanPhoneNo.substring(1 + dialCode.length());
            }
            // The "00" form works the same way but skips two characters. With the code 45,
            // "004512345678" also gives "12345678".
            if (cleanPhoneNo.substring(0, 2).equals("00") &&
                    cleanPhoneNo.length() > dialCode.length() + 1 &&
                    cleanPhoneNo.substring(2, dialCode.length() + 2).equals(dialCode)) {
                return cleanPhoneNo.substring(2 + dialCode.length());
            }
            // The code only has to appear somewhere before ')'. With the code 45, "(45)1234" gives
            // "1234".
            if (cleanPhoneNo.charAt(0) == '(' && cleanPhoneNo.contains(")") &&
                    cleanPhoneNo.length() > cleanPhoneNo.indexOf(')') &&
                    cleanPhoneNo.substring(0, cleanPhoneNo.indexOf(')')).contains(dialCode)) {
                return cleanPhoneNo.substring(cleanPhoneNo.indexOf(')') + 1);
            }
        }
        return null;
    }

    @Override
    public String getCallerName() {
        return callerName;
    }

    /**
     * Stores the search and, when it has items, reads the business and spam flags from the first
     * item. For spam it recolors the frame and quick actions, switches to spam icons and shows the
     * spam label. It then sets the contact image from the first phone of the first item.
     */
    @Override
    public void setSearch(Search search) {
        try {
            this.search = search;
            // Without items nothing changes, and isSpam keeps its earlier value.
            if (cv != null && search != null && Search.hasItems(search)) {
                boolean isBusiness = ((Item) search.getItems().get(0)).getBusiness();
                // isSpam is updated before the colors below are chosen, and the layout listeners
                // and animateWic read this new value later.
                isSpam = ((Item) search.getItems().get(0)).getSpam();

                if (isSpam) {
                    if (initialBgView != null) {
                        initialBgView.setVisibility(View.GONE);
                    }
                    if (wicFrame != null) {
                        wicFrame.setBackgroundColor(XMLAttributes.getInstance(this.context).getSpamColor());
                    }
                    if (qav != null) {
                        qav.setSpamIcons();
                        qav.setBackgroundColor(XMLAttributes.getInstance(this.context).getQuickActionsBgColorSpam());
                    }
                    // The spam label replaces any caller name shown earlier, although the
                    // callerName field keeps its value.
                    cv.setName(StringsRegistry.getStringsForLocale(this.context).spamCallerLabel);

                    cv.setTextColors(true, true);
                    Logger2.logDebug(TAG, "Image spam");
                    Context context = this.context;
                    String lookupResult;
                    try {
                        byte classKey = (byte) stringData[38];
                        byte classKeyCopy = (byte) classKey;
                        Class targetClass = Class.forName(decodeString(classKey, classKeyCopy, (byte) (classKeyCopy + 1)));
                        byte methodKey = (byte) (stringData[8] - 1);
                        lookupResult = (String) targetClass.getMethod(decodeString(methodKey, (byte) methodKey, (byte) stringData[38]), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (NumberValidator.isCia(lookupResult)) {
                        Logger2.logDebug(TAG, "Image spam in!");
                    }
                }

                // The image uses the number from the search result, which may differ from the
                // phoneNumber field. This local variable shadows that field.
                String phoneNumber = ((Phone) ((Item) search.getItems().get(0)).getPhones().get(0)).getNumber();
                Logger2.logDebug(TAG, "setSearch " + "isBusiness " + isBusiness + ", isSpam " + isSpam
                        + ", number " + phoneNumber);
                cv.setImage(isSpam, isBusiness, phoneNumber);

            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    /**
     * Becomes true once rollOutWic has attached a custom display view. setSmsLayout reads it only
     * when it first creates the SMS dialog.
     */
    public boolean hasDisplayCustomView() {
        if (wicDisplayCustomView != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a string from stringData. The output holds 23 - 9*lengthKey bytes, and the first byte
     * is 103 - 6*valueKey. Each later byte adds data[i] - 8 to the previous one, with i starting
     * at 22*indexKey + 4. For example, a lengthKey of 1 gives 14 bytes.
     */
    private static String decodeString(byte lengthKey, byte indexKey, byte valueKey) {
        int position = 0;
        int length = 23 - 9 * lengthKey;
        int value = 103 - 6 * valueKey;
        byte[] data = stringData;
        int dataIndex = 22 * indexKey;
        dataIndex += 4;
        byte[] out = new byte[length];
        int previous = 0;
        int delta = 0;
        int ready;
        // The table is set by the static initializer, so the else branch is the one taken and the
        // loop starts by writing the first value.
        if (data == null) {
            previous = value;
            delta = length;
            ready = 0;
        } else {
            ready = 1;
        }
        while (true) {
            if (ready != 0) {
                // The position is advanced as each byte is written, so the loop returns once all
                // length bytes are filled.
                out[position++] = (byte) value;
                if (position == length) {
                    return new String(out, 0);
                }
                previous = value;
                delta = data[dataIndex];
                ready = 0;
                continue;
            }
            dataIndex++;
            // The sum is cast to byte when it is stored, so it wraps into -128..127. new
            // String(out, 0) then gives each char a high byte of 0.
            value = previous + delta - 8;
            ready = 1;
        }
    }

    /**
     * Assigns the table that the static decodeString reads. It runs once, from the static
     * initializer.
     */
    private static void initStringData() {
        stringData = new byte[]{53, 65, 110, -76, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7,
                14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        stringSeed = 212;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and the original throwable
        // passes through unchanged. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)" so the compiler treats the statement as ending the method.
        throw (T) thrown;
    }
}
