/*
 * A full-screen translucent overlay with a rounded card holding a localized header, a text field
 * and Cancel/Send buttons, for typing a custom SMS. Each constructor stores one of three callback
 * types before building the same view tree in setupLayout. Both button handlers hide the keyboard
 * first. For a CallerIdActivity context they invoke nothing. Otherwise the client config's WIC
 * type picks which stored callback receives the cancel, or the typed text. Focus changes on the
 * text field drive setImeVisibility, which posts or cancels a shared runnable that shows the soft
 * keyboard.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.util.DeviceUtils;

/**
 * Dialog view that lets the user type a custom SMS, shown from {@link WICLayout},
 * {@link WICLayoutA} or {@link CallerIdActivity}.
 */
public class WICCustomSmsDialog extends FrameLayout {

    private static final String TAG = "WICCustomSmsDialog";

    /**
     * Only the field matching the constructor used is set; the other two stay null for the life of
     * the view.
     */
    private WICLayout.CustomSmsCallback customSmsCallback;
    private WICLayoutA.CustomSmsCallback customSmsCallbackA;
    private CallerIdActivity.CustomSmsCallback customSmsCallbackAftercall;

    private Context context;

    /**
     * Alpha 0x88 (136/255, about 53%) over black dims whatever is behind the card.
     */
    private final int backgroundColor = Color.parseColor("#88000000");
    /**
     * Kept as a field because the focus and click listeners, the Send handler and mShowImeRunnable
     * all refer to this same input.
     */
    private EditText editText;

    /**
     * Constructor used from {@link WICLayout}.
     * @param context A context to use
     * @param customSmsCallback callback for events
     */
    public WICCustomSmsDialog(@NonNull Context context, WICLayout.CustomSmsCallback customSmsCallback) {
        super(context);
        this.context = context;
        this.customSmsCallback = customSmsCallback;
        setupLayout();
    }

    /**
     * Constructor used from {@link WICLayoutA}.
     * @param context A context to use
     * @param customSmsCallback callback for events
     */
    public WICCustomSmsDialog(@NonNull Context context, WICLayoutA.CustomSmsCallback customSmsCallback) {
        super(context);
        this.context = context;
        this.customSmsCallbackA = customSmsCallback;
        setupLayout();
    }

    /**
     * Constructor used from {@link CallerIdActivity}.
     * @param context A context to use
     * @param customSmsCallback callback for events
     */
    public WICCustomSmsDialog(Context context, CallerIdActivity.CustomSmsCallback customSmsCallback) {
        super(context);
        this.context = context;
        customSmsCallbackAftercall = customSmsCallback;
        setupLayout();
    }

    /**
     * Creates the layout programmatically.
     */
    private void setupLayout()
    {
        Logger2.logDebug(TAG, "creating dialog");

        int dpMargin = 24;

        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.gravity = Gravity.CENTER;

        // The scrim colour and MATCH_PARENT params apply to this root, so the dim layer covers the
        // whole container.
        this.setBackgroundColor(backgroundColor);
        this.setLayoutParams(mainParams);

        // Main Linearlayout
        LinearLayout mainLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLinearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);

        mainLinearLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        mainLinearLayout.setLayoutParams(mainLinearLayoutParams);
        mainLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Backgroundlayout
        LinearLayout backgroundLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams backgroundLinearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 24dp margin on every side keeps the card off the screen edges. Together with
        // CENTER_VERTICAL this makes the card float in the middle.
        backgroundLinearLayoutParams.setMargins(DeviceUtils.dpToPx(dpMargin, context),
                DeviceUtils.dpToPx(dpMargin, context),
                DeviceUtils.dpToPx(dpMargin, context),
                DeviceUtils.dpToPx(dpMargin, context));
        backgroundLinearLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        backgroundLinearLayout.setLayoutParams(backgroundLinearLayoutParams);
        backgroundLinearLayout.setOrientation(LinearLayout.VERTICAL);

        int padding = 15;
        // There is no bottom padding because the button row below carries its own 8dp top and
        // bottom padding.
        backgroundLinearLayout.setPadding(DeviceUtils.dpToPx(padding, context),
                DeviceUtils.dpToPx(5, context),
                DeviceUtils.dpToPx(padding, context),
                0);

        // The card colour comes from XMLAttributes, so it follows the configured dialog theme
        // rather than a fixed value.
        DeviceUtils.setRoundedBackground(backgroundLinearLayout,
                XMLAttributes.getInstance(context).getDialogBgColor(),
                2);

        // Headline text
        TextView headerTextView = new TextView(context);

        // The header is fixed black. Its size comes from XMLAttributes and is applied in dip
        // units.
        headerTextView.setTextColor(Color.parseColor("#000000"));
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(context).getHeaderTextSize());

        headerTextView.setText(StringsRegistry.getStringsForLocale(context).customMessage);

        headerTextView.setPadding(0,
                DeviceUtils.dpToPx(10, context),
                0,
                DeviceUtils.dpToPx(10, context));

        backgroundLinearLayout.addView(headerTextView);


        // FrameLayout to support paddings
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(frameLayoutParams);

        // EditText to input SMS.
        editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.edit_underline);
        editText.setFocusable(true);

        // Ties the keyboard to focus: gaining focus posts the show runnable, and losing it hides
        // the keyboard.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger2.logDebug(TAG, "focus changed");
                setImeVisibility(hasFocus);
            }
        });

        // Setting the editText not in focus so that the clicklistener on it works.
        // The focus is activated when user clicks the editText
        editText.clearFocus();
        // A click requests focus, which fires the focus listener above, so the keyboard appears
        // when the user taps the field.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                Logger2.logDebug(TAG, "editText clicked   -editText.hasFocus = " + editText.hasFocus());
            }
        });

        frameLayout.addView(editText);
        backgroundLinearLayout.addView(frameLayout);

        // Button LinearLayout
        LinearLayout buttonLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLinearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The row wraps its content, and RIGHT gravity pins the two buttons to the card's right
        // edge.
        buttonLinearLayoutParams.gravity = Gravity.RIGHT;

        buttonLinearLayout.setPadding(0,
                DeviceUtils.dpToPx(8, context),
                0,
                DeviceUtils.dpToPx(8, context));
        buttonLinearLayout.setLayoutParams(buttonLinearLayoutParams);

        // The 15dp padding is converted once and shared by both buttons.
        int buttonPadding = DeviceUtils.dpToPx(padding, context);

        // Cancel button
        Button cancelButton = new Button(context);

        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelButtonParams.setMargins(0, 0, DeviceUtils.dpToPx(4, context), 0);
        cancelButtonParams.gravity = Gravity.LEFT;

        cancelButton.setLayoutParams(cancelButtonParams);
        cancelButton.setText(StringsRegistry.getStringsForLocale(context).cancel);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setPadding(buttonPadding,
                buttonPadding,
                buttonPadding,
                buttonPadding);
        cancelButton.setTypeface(null, Typeface.BOLD);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "Cancelled sending custom SMS");
                // Hides the keyboard before any callback runs, so it is not left open over
                // whatever the caller shows next.
                setImeVisibility(false);

                // The check is on the context given to the constructor, not on which callback
                // field is set.
                if (context instanceof CallerIdActivity)
                {
                    // No callback is invoked for the CallerIdActivity
                    CallerIdActivity.CustomSmsCallback callback = customSmsCallbackAftercall;
                } else
                {
                    // When the configured WIC type is "a", customSmsCallbackA is called; for any
                    // other type customSmsCallback is. The constructor used must match the
                    // configuration, or the chosen field is null and the call throws a
                    // NullPointerException.
                    if (CalldoradoApplication.getInstance(context).getClientConfig().getWicType().equals("a"))
                    {
                        customSmsCallbackA.onCustomSmsCancelled();
                    } else
                    {
                        customSmsCallback.onCustomSmsCancelled();
                    }
                }

            }
        });
        buttonLinearLayout.addView(cancelButton);

        // Send button
        Button sendButton = new Button(context);

        LinearLayout.LayoutParams existParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        existParams.setMargins(DeviceUtils.dpToPx(8, context), 0, 0, 0);
        existParams.gravity = Gravity.RIGHT;

        sendButton.setLayoutParams(existParams);
        sendButton.setText(StringsRegistry.getStringsForLocale(context).send);
        sendButton.setTextColor(Color.BLACK);
        sendButton.setBackgroundColor(Color.TRANSPARENT);
        sendButton.setPadding(buttonPadding,
                buttonPadding,
                buttonPadding,
                buttonPadding);
        sendButton.setTypeface(null, Typeface.BOLD);

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the full message text before it is handed on.
                Logger2.logDebug(TAG, "Sending custom SMS -message = " + editText.getText().toString());
                setImeVisibility(false);

                if (context instanceof CallerIdActivity)
                {
                    // No callback is invoked for the CallerIdActivity
                    CallerIdActivity.CustomSmsCallback callback = customSmsCallbackAftercall;
                    editText.getText();
                }else
                {
                    // The same type selection as Cancel. Type "a" receives onCustomSmsEntered and
                    // the others onCustomSmsSent. Empty input is passed as "".
                    if (CalldoradoApplication.getInstance(context).getClientConfig().getWicType().equals("a"))
                    {
                        customSmsCallbackA.onCustomSmsEntered(editText.getText().toString());
                    } else
                    {
                        customSmsCallback.onCustomSmsSent(editText.getText().toString());
                    }
                }
            }
        });
        buttonLinearLayout.addView(sendButton);

        // Add buttonLinearLayout to backgroundLayout
        backgroundLinearLayout.addView(buttonLinearLayout);

        // Add backgroundLayout to mainLayout
        mainLinearLayout.addView(backgroundLinearLayout);

        // Add mainLayout to container
        this.addView(mainLinearLayout);
    }

    /**
     * Runnable that shows the keyboard
     */
    private Runnable mShowImeRunnable = new Runnable() {
        @Override
        public void run() {
            // The InputMethodManager is looked up on each run, and the null check skips showing
            // the keyboard when the service is unavailable.
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };

    /**
     * Used to set the visibility of the keyboard.
     * @param visible Set to true if you want to show the keyboard
     */
    private void setImeVisibility(boolean visible) {
        Logger2.logDebug(TAG,"setImeVisibility    visible = " + visible);
        if (visible) {
            // post defers showing the keyboard to a later pass of the UI thread's queue, after the
            // current focus event has finished.
            post(mShowImeRunnable);
        } else {
            // Cancels a show that was posted but has not run yet, so it cannot reopen the keyboard
            // right after it is hidden.
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hides by this view's window token, which covers the edit field inside it.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
}
