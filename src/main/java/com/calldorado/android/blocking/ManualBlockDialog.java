/*
 * Shows a dialog where the user picks a country and types a number to add to the block list.
 * buildContentView builds the whole view in code: a title, a row holding a country picker and a
 * numeric field, and Cancel and Save buttons. The country defaults to the network country, then
 * the locale country, then "US". Its dialing prefix is kept in the countryCode field, and each
 * country chosen in BlockSelectCountryDialog overwrites it. Save reads that field and the typed
 * digits into a BlockObject, which it inserts through BlockDbHandler unless an equal entry is
 * already stored.
 */
package com.calldorado.android.blocking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.Country;
import com.calldorado.util.DeviceUtils;

public class ManualBlockDialog extends Dialog {

    /**
     * A new picker dialog is created on every click and kept here so that its selection callback
     * can dismiss it.
     */
    private BlockSelectCountryDialog countryDialog = null;
    /**
     * Holds the dialing prefix, not the two-letter country letters, and this is the value Save
     * writes into the BlockObject. It is empty until buildContentView fills it, and Save refuses
     * to store anything while it is null or empty.
     */
    private String countryCode = "";
    private Context context;
    /**
     * In flag mode this shows only the emoji flag; in the fallback mode it shows text such as the
     * country letters, two spaces and "+prefix". The selection callbacks rewrite it either way.
     */
    private TextView flagView;
    /**
     * Only created on API 23 and up, so it stays null on older devices; the flag-mode callback
     * updates it when a new country is picked.
     */
    private TextView prefixView;

    protected ManualBlockDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android refuses window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContentView());
        // The content is stretched to full width. The soft keyboard is also kept hidden when the
        // dialog opens, working together with the focus trick further down.
        if (getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @SuppressLint("RestrictedApi")
    private View buildContentView() {

        final LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getDialogHorizontalPadding(), context),
                DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(XMLAttributes.getInstance(context)
                        .getDialogHorizontalPadding(), context), DeviceUtils.dpToPx(10, context));
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // One params object is passed to several addView calls, for the title, the body and the
        // input row, so all three fill the width and wrap their height.
        final LinearLayout.LayoutParams fullWidthHeightParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // title
        final FrameLayout titleLayout = new FrameLayout(context);
        titleLayout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());
        final TextView title = new TextView(context);
        title.setText(StringsRegistry.getStringsForLocale(context).blockNumber);
        title.setTextSize(XMLAttributes.getInstance(context).getTitleTextSize());
        title.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        title.setPadding(0, DeviceUtils.dpToPx(10, context), 0,
                DeviceUtils.dpToPx(10, context));
        titleLayout.addView(title);
        contentLayout.addView(titleLayout, fullWidthHeightParam);

        // Put the country name, country prefix and phone number on the same row
        final LinearLayout bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setPadding(0, 0, 0, 0);
        bodyLayout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());

        // The horizontal row puts the country picker on the left and the number field on the
        // right.
        final LinearLayout layoutContainer = new LinearLayout(context);
        layoutContainer.setOrientation(LinearLayout.HORIZONTAL);
        layoutContainer.setPadding(0, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getRowVerticalPadding(),
                context), 0, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getRowVerticalPadding(), context));
        layoutContainer.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());
        LinearLayout.LayoutParams rowContainerLp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Create country picker for the row
        LinearLayout countryContainer = new LinearLayout(context);
        countryContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 0 keeps the picker at its natural width, so the field's weight can take all the
        // space that is left; the same params serve both the flag and the prefix label.
        LinearLayout.LayoutParams countryContainerLp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
        countryContainerLp.gravity = Gravity.CENTER_VERTICAL;


        // Automatically select the current country which cd SDK running
        String countryCode = null;

        // The default country is taken from the mobile network's ISO code, then from the locale's
        // country, and "US" is the last resort. Only the network value is tested for emptiness
        // before the fallback is used.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkCountryIso() != null && !tm.getNetworkCountryIso().isEmpty()) {
            countryCode = tm.getNetworkCountryIso().toUpperCase();
        }
        if (countryCode == null) {
            countryCode = context.getResources().getConfiguration().locale.getCountry()
                    .toUpperCase();
            // Locale.getCountry can return an empty string when the locale has no region, so an
            // empty value also falls back to "US".
            if (countryCode == null || countryCode.isEmpty()) {
                countryCode = "US";
            }
        }
        //Use the cd prefix map to find the prefix
        this.countryCode = DeviceUtils.getPhonePrefix(countryCode.toLowerCase());

        Logger2.logDebug("BlockManualDialog", "Device country code = " + countryCode);

        String emojiFlag = null;

        try {
            // When the letters cannot be turned into a flag, the exception is logged and emojiFlag
            // stays null, which sends the layout down the text-label branch below.
            emojiFlag = countryCodeToEmoji(countryCode);
        } catch (Exception e) {
            Logger2.logDebug("BlockManualDialog", "Failed to find an emoji flag for " +
                    "countryCode: " + countryCode);
        }

        // Emoji flags are only used from Marshmallow up and only when a flag was produced;
        // otherwise the picker is an underlined text label.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                emojiFlag != null && !emojiFlag.isEmpty()) {

            flagView = new TextView(context);
            flagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(14, context));
            flagView.setText(emojiFlag);
            DeviceUtils.styleFlagTextView(flagView);

            countryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.logDebug("BlockManualDialog", "Clicked country selector");
                    assert countryDialog != null;
                    countryDialog = new BlockSelectCountryDialog(context,
                            new BlockSelectCountryDialog.CountrySelectionListener() {
                                @Override
                                public void onCountrySelected(Country country) {
                                    // The picked country's letters are lower-cased for the prefix
                                    // lookup and upper-cased again for the emoji conversion.
                                    String countryNameLowerCaps = country.code.toLowerCase();
                                    Logger2.logDebug("BlockManualDialog", "countryCode " +
                                            countryNameLowerCaps);
                                    // Appending "" makes the lookup result a String, and string
                                    // concatenation never yields null, so the test below in effect
                                    // only checks prefixView.
                                    String countryZipCode = DeviceUtils.getPhonePrefix(
                                            countryNameLowerCaps) + "";
                                    ManualBlockDialog.this.countryCode = countryZipCode;

                                    String emojiCountryCode = null;
                                    try {
                                        emojiCountryCode = countryCodeToEmoji(countryNameLowerCaps
                                                .toUpperCase());
                                    } catch (Exception e) {
                                        Logger2.logDebug("BlockManualDialog", "Failed to find an " +
                                                "emoji flag for countryCode: " +
                                                countryNameLowerCaps.toUpperCase());
                                    }

                                    if (prefixView != null && countryZipCode != null) {
                                        String phoneCode = "+" + countryZipCode;
                                        prefixView.setText(phoneCode);
                                    }
                                    flagView.setText(emojiCountryCode.toUpperCase());
                                    countryDialog.dismiss();
                                }
                            });
                    // The picker can't be closed by tapping outside it, so the user must choose a
                    // country or leave through the picker's own controls.
                    countryDialog.setCanceledOnTouchOutside(false);
                    countryDialog.show();
                }
            });
            countryContainer.addView(flagView, countryContainerLp);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
            // The right margin puts a 20 dp gap between the text label and the number field, and
            // the 5 dp bottom margin lifts the underline slightly.
            params.setMargins(0, 0, DeviceUtils.dpToPx(20, context), DeviceUtils.dpToPx
                    (5, context));
            flagView = new TextView(context);
            // Builds the initial label, for example "DE  +" followed by the prefix looked up for
            // "de"; it uses the same letters as the field's default.
            String phoneCode = countryCode + "  " + "+" + DeviceUtils.getPhonePrefix(countryCode
                    .toLowerCase());
            flagView.setText(phoneCode);
            flagView.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
            flagView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            // The underline marks the label as tappable, because the whole container opens the
            // country picker.
            flagView.setPaintFlags(flagView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            flagView.setGravity(Gravity.CENTER_VERTICAL);
            countryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.logDebug("BlockManualDialog", "Clicked country selector");
                    assert countryDialog != null;
                    countryDialog = new BlockSelectCountryDialog(context,
                            new BlockSelectCountryDialog.CountrySelectionListener() {
                                @Override
                                public void onCountrySelected(Country country) {
                                    // This path changes the label text from country.prefix
                                    // and replaces the saved prefix field with the prefix
                                    // looked up for the selected country.
                                    String countryCode = country.code.toLowerCase();
                                    Logger2.logDebug("BlockManualDialog", "countryCode " +
                                            countryCode + ",     country.countryZipCode = " +
                                            country.prefix);
                                    ManualBlockDialog.this.countryCode =
                                            DeviceUtils.getPhonePrefix(countryCode);
                                    String countryText = countryCode.toUpperCase() + "  " +
                                            "+" + country.prefix;
                                    flagView.setText(countryText);
                                    countryDialog.dismiss();
                                }
                            });
                    countryDialog.setCanceledOnTouchOutside(false);
                    countryDialog.show();
                }
            });
            countryContainer.addView(flagView, params);
        }

        // add separate phone prefix label if android version >= marshmallow
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The label uses the device's default country letters. A later pick in flag mode
            // replaces its text with "+" and the new prefix.
            prefixView = new TextView(context);
            String code = "+" + DeviceUtils.getPhonePrefix(countryCode.toLowerCase());
            Logger2.logDebug("BlockManualDialog", "countryPrefix = " + code);
            prefixView.setText(code);
            prefixView.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
            prefixView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            prefixView.setPadding(DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx
                    (10, context), 0);
            countryContainer.addView(prefixView, countryContainerLp);
        }
        layoutContainer.addView(countryContainer, rowContainerLp);

        /* has to match between width, but keep some space between edittext and country picker
        to keep things looking nice */
        LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams
                (DeviceUtils.dpToPx(100, context), LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        editTextLp.setMargins(0, 0, 0, DeviceUtils.dpToPx(0, context));
        // The field is inflated from a layout resource, so the root of that layout must be an
        // AppCompatEditText or the cast fails.
        final android.support.v7.widget.AppCompatEditText editText =
                (android.support.v7.widget.AppCompatEditText)
                        getLayoutInflater().inflate(R.layout.edittext_material, null);
        editText.setHint(StringsRegistry.getStringsForLocale(context).enterNumber);
        // Numeric input limits what the keyboard offers, but Save still checks the text with a
        // regular expression.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        //Tint the editText underline depending on its focus
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_focused},
                new int[]{android.R.attr.state_focused},
        };

        // The colors pair up with the states by index: the unfocused underline is grey and the
        // focused one uses the theme text color.
        final int[] colors = new int[]{
                Color.parseColor("#ADAAAA"),
                XMLAttributes.getInstance(context).getTextColor(),

        };
        // ColorStateList uses the first entry whose state matches, so the "not focused" entry wins
        // whenever the field lacks focus.
        final ColorStateList imeColors = new ColorStateList(states, colors);

        editText.setSupportBackgroundTintList(imeColors);
        editText.setHintTextColor(Color.parseColor("#ADAAAA"));

        editText.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        editText.clearFocus();

        layoutContainer.addView(editText, editTextLp);
        bodyLayout.addView(layoutContainer, fullWidthHeightParam);
        contentLayout.addView(bodyLayout, fullWidthHeightParam);


        //Stealing the focus from the editText
        final LinearLayout focusableContainer = new LinearLayout(context);
        // A zero-size view that can take focus in touch mode requests focus, so the number field
        // doesn't start focused and the keyboard stays hidden.
        focusableContainer.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        focusableContainer.setFocusable(true);
        focusableContainer.setFocusableInTouchMode(true);
        contentLayout.addView(focusableContainer);
        focusableContainer.requestFocus();


        final LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams
                        .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative 10 dp right margin moves the button row to the right by about the same
        // amount as the buttons' own right padding.
        buttonContainerParams.setMargins(0, DeviceUtils.dpToPx(8, context), -1 * DeviceUtils
                .dpToPx(10, context), 0);

        LinearLayout spacer = new LinearLayout(context);
        spacer.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 10 on a zero-width spacer takes up the free width and pushes the right-hand
        // button group to the end of the row.
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, LinearLayout
                .LayoutParams.WRAP_CONTENT, 10);

        LinearLayout rightButtonContainer = new LinearLayout(context);
        rightButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams justFitContent = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

        LinearLayout cancelButton = new LinearLayout(context);
        LinearLayout.LayoutParams buttonDimens = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        cancelButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cancelButton.setClickable(true);
        cancelButton.setPadding(DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx
                (5, context), DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(5, context));
        // Cancel records a stats event and closes the dialog without touching the block database.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReceiver.broadcastStats(context, "call_blocking_manual_cancel", null);
                dismiss();
            }
        });


        TextView cancelTextView = new TextView(context);
        LinearLayout.LayoutParams cancelTextViewLp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelTextViewLp.gravity = Gravity.CENTER;
        cancelTextView.setText(StringsRegistry.getStringsForLocale(context).cancel);
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        cancelTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        cancelTextView.setTextColor(Color.parseColor("#03A9F4"));
        cancelButton.addView(cancelTextView, cancelTextViewLp);
        rightButtonContainer.addView(cancelButton, buttonDimens);

        LinearLayout saveButton = new LinearLayout(context);
        LinearLayout.LayoutParams saveButtonLp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        saveButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
        saveButton.setClickable(true);
        saveButton.setPadding(DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx
                (5, context), DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(5, context));
        // Save validates, stores and then closes the dialog, except when the prefix is missing: in
        // that case it shows a toast and returns, leaving the dialog open.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ManualBlockDialog.this.countryCode == null || ManualBlockDialog.this.countryCode.isEmpty()) {
                    Toast.makeText(context, "Failed to add number to blocked numbers",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String number = editText.getText().toString();

                // Only non-empty text with a non-digit fails, so "12a" is rejected while "5551234"
                // and an empty field both go on to be saved. A rejected number still closes the
                // dialog.
                if (!"".equals(number) && !number.matches("[0-9]+")) {
                    Toast.makeText(context, "Failed to add number to blocked numbers",
                            Toast.LENGTH_SHORT).show();
                } else {
                    StatsReceiver.broadcastStats(context, "call_blocking_manual_save", null);

                    BlockDbHandler blockDbHandler = new BlockDbHandler(context);
                    // The entry pairs the current prefix field with the raw digits as typed; no
                    // prefix or leading zeros are removed from the number.
                    BlockObject blo = new BlockObject(ManualBlockDialog.this.countryCode, number, 4, null);
                    // It is inserted only when isDataAlreadyInBlockDb2 reports that no equal entry
                    // exists, so saving the same number twice stores it once.
                    if (!blockDbHandler.isDataAlreadyInBlockDb2(blo)) {
                        blockDbHandler.insertBlockObject(blo);
                    }
                }

                dismiss();
            }
        });
        TextView saveTextView = new TextView(context);
        LinearLayout.LayoutParams saveTextViewLp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        saveTextViewLp.gravity = Gravity.CENTER;
        saveTextView.setText(StringsRegistry.getStringsForLocale(context).save);
        saveTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        saveTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        saveTextView.setTextColor(Color.parseColor("#03A9F4"));
        saveButton.addView(saveTextView, saveTextViewLp);
        rightButtonContainer.addView(saveButton, saveButtonLp);

        buttonContainer.addView(spacer, spacerParams);
        buttonContainer.addView(rightButtonContainer, justFitContent);

        contentLayout.addView(buttonContainer, buttonContainerParams);

        // Both gradient stops are the same white, so the result is a plain white fill, which the
        // rounded corners can then shape.
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation
                .TOP_BOTTOM, new int[]{
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFFFF")});


        final Drawable drawable = (gradientDrawable).mutate();
        final Context context = this.context;
        // The corner radius is 5 dp converted to pixels and rounded up; for example, a density of
        // 2.625 gives 13.125, which becomes 14 px. A null context gives square corners.
        final int dp15 =
                context == null ? 0 : (int) Math.ceil(TypedValue.applyDimension(TypedValue
                                .COMPLEX_UNIT_DIP, 5,
                        context.getResources().getDisplayMetrics()));
        // The eight values are the x and y radius of each corner in turn: top-left, top-right,
        // bottom-right, bottom-left.
        gradientDrawable.setCornerRadii(new float[]{dp15, dp15, dp15, dp15, dp15,
                dp15, dp15, dp15});
        contentLayout.setBackgroundDrawable(drawable);

        return contentLayout;
    }

    // Convert a country code to flag emojis.
    private static String countryCodeToEmoji(String countryCode) {
        // Each of the first two letters is moved from the ASCII range into the Unicode
        // regional-indicator range. For example, "DE" gives 'D'-'A'=3, so 0x1F1E9, and 'E' gives
        // 0x1F1EA; the pair is drawn as one flag. Any characters after the second are ignored. A
        // string shorter than two characters makes codePointAt throw, and both callers catch that.
        final int REGIONAL_INDICATOR_SYMBOL_LETTER_A = 0x1F1E6;
        //Move the ascii code for base 'A' to the region indicator 'A' starting position
        int baseAreaCode = Character.codePointAt(countryCode, 0) - 'A' +
                REGIONAL_INDICATOR_SYMBOL_LETTER_A;
        int areaCode = Character.codePointAt(countryCode, 1) - 'A' +
                REGIONAL_INDICATOR_SYMBOL_LETTER_A;
        return new StringBuilder()
                .append(new String(Character.toChars(baseAreaCode)))
                .append(new String(Character.toChars(areaCode)))
                .toString();
    }

}
