/*
 * Builds in code a dialog where the user picks a country calling code and types leading digits,
 * then saves them as a prefix block. createContentView runs from onCreate and sets the starting
 * calling code from the network country, then the locale country, then "US". The countryPrefix
 * field is shared: it starts from that country, a country picker's listener replaces it, and the
 * save button reads it to build a type-3 BlockObject for BlockDbHandler. On API 23 and later the
 * selector shows an emoji flag when one can be built, otherwise an underlined code label; a
 * separate "+code" view is added on API 23 and later either way.
 */
package com.calldorado.android.blocking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class BlockPrefixDialog extends Dialog {
    /**
     * Used for every view, string lookup, system service, toast and database handler this dialog
     * creates.
     */
    private Context context;
    /**
     * Replaced with a new picker on each selector tap; the picker's own selection listener
     * dismisses it.
     */
    private BlockSelectCountryDialog countrySelectDialog = null;
    /**
     * Shows either the emoji flag or the "CC  +code" text; the selection listener of that branch
     * rewrites it.
     */
    private TextView countryView;
    /**
     * Created only on API 23 and later; below that it stays null.
     */
    private TextView prefixView;
    /**
     * Calling code the save button stores. Empty until createContentView fills it; the save button
     * refuses null or empty.
     */
    private String countryPrefix = "";

    protected BlockPrefixDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public @Nullable
    Window getWindow() {
        return super.getWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());

        if (this.getWindow() != null) {
            // Set after the content so the dialog spans the full screen width and wraps its
            // height.
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Keeps the keyboard closed when the dialog opens; the focus holder in
            // createContentView keeps the number field from taking focus too.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Builds the view tree: a title, a prompt, a row with the country selector and digit field, a
     * zero-size focus holder, and a right-aligned Cancel/Save row on a white background with 5dp
     * corners. It also fills countryPrefix, countryView and prefixView, which the listeners it
     * installs read and write.
     */
    @SuppressLint("RestrictedApi")
    private View createContentView() {


        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal padding comes from the shared dialog attributes, vertical padding is a fixed
        // 10dp.
        root.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getDialogHorizontalPadding(), context), DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getDialogHorizontalPadding(), context), DeviceUtils.dpToPx(10, context));
        root.setLayoutParams(rootParam);
        LinearLayout.LayoutParams sectparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout topFrame = new FrameLayout(context);

        topFrame.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());

        TextView title = new TextView(context);
        title.setText(StringsRegistry.getStringsForLocale(context).blockPrefix);
        title.setTextSize(XMLAttributes.getInstance(context).getTitleTextSize());
        title.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        title.setPadding(0, DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context));
        topFrame.addView(title);
        root.addView(topFrame, sectparams);

        LinearLayout.LayoutParams sectionparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        LinearLayout numberLabelLayout = new LinearLayout(context);
        numberLabelLayout.setOrientation(LinearLayout.VERTICAL);
        numberLabelLayout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());

        TextView phoneNumberLabel = new TextView(context);
        phoneNumberLabel.setText(StringsRegistry.getStringsForLocale(context).blockPrefixPrompt);
        phoneNumberLabel.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
        phoneNumberLabel.setTextColor(XMLAttributes.getInstance(context).getTextColor());

        numberLabelLayout.addView(phoneNumberLabel);


        LinearLayout phoneNumberLayout = new LinearLayout(context);
        phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneNumberLayout.setPadding(0, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getDialogVerticalPadding(), context), 0, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getDialogVerticalPadding(), context));
        phoneNumberLayout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());

        // The selector group wraps its width and takes the full row height.
        LinearLayout.LayoutParams cardParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);


        LinearLayout top2Frame = new LinearLayout(context);
        top2Frame.setOrientation(LinearLayout.HORIZONTAL);

        // Weight 0 keeps the flag and prefix views at their own width; the number field, with
        // weight 1, takes the rest of the row.
        LinearLayout.LayoutParams prefixParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
        prefixParams.gravity = Gravity.CENTER_VERTICAL;
        // The network country ISO comes first. The locale country is used only when there is no
        // TelephonyManager or it returns null or empty. The code is uppercased for display and flag
        // building and lowercased for the prefix lookup.
        String deviceCountryCode = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkCountryIso() != null && !tm.getNetworkCountryIso().isEmpty()) {
            deviceCountryCode = tm.getNetworkCountryIso().toUpperCase();
        } else {
            deviceCountryCode = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
            // With no locale country either, "US" is used, so deviceCountryCode is never null or
            // empty below.
            if (deviceCountryCode == null || deviceCountryCode.isEmpty()) {
                deviceCountryCode = "US";
            }
        }

        // Starting value for the stored calling code; it changes only when a picker selection
        // replaces it.
        countryPrefix = DeviceUtils.getPhonePrefix(deviceCountryCode.toLowerCase());
        Logger2.logDebug("BlockPrefixDialog", "Device country code = " + deviceCountryCode);

        String emojiFlag = null;
        // countryCodeToFlag throws for a code shorter than two characters; the flag then stays
        // null and the text label branch below is used.
        try {
            emojiFlag = countryCodeToFlag(deviceCountryCode);
        } catch (Exception e) {
            Logger2.logDebug("BlockPrefixDialog", "Failed to find an emoji flag for countryCode: " + deviceCountryCode);
        }

        //Shows the emoji flag on API 23+ when one could be built
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(emojiFlag == null) && !emojiFlag.isEmpty()) {
            countryView = new TextView(context);
            countryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(14, context));
            countryView.setText(emojiFlag);
            DeviceUtils.styleFlagTextView(countryView);
            // The listener sits on the whole selector group, so a tap on the flag or on the
            // "+code" view opens the picker.
            top2Frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.logDebug("BlockPrefixDialog", "Clicked country selector");
                    assert countrySelectDialog != null;
                    // A new picker is built on every tap; its listener updates the stored prefix
                    // and views, then closes it.
                    countrySelectDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.CountrySelectionListener() {
                        @Override
                        public void onCountrySelected(Country country) {
                            // Lowercased for the prefix lookup, then uppercased again for building
                            // the flag.
                            String countryCode = country.code.toLowerCase();
                            Logger2.logDebug("BlockPrefixDialog", "countryCode " + countryCode + ",      prefix = " + country.prefix);
                            // This listener replaces countryPrefix. The saved prefix
                            // then follows the picked country.
                            countryPrefix = String.valueOf(DeviceUtils.getPhonePrefix(countryCode));
                            Logger2.logDebug("BlockPrefixDialog", "countryPrefix = " + countryPrefix);
                            String emojiFlag = null;

                            try {
                                emojiFlag = countryCodeToFlag(countryCode.toUpperCase());
                            } catch (Exception e) {
                                Logger2.logDebug("BlockPrefixDialog", "Failed to find an emoji flag for countryCode: " + countryCode.toUpperCase());
                            }

                            // Keeps the "+code" view in step with the newly stored prefix.
                            if (prefixView != null && countryPrefix != null) {
                                prefixView.setText("+" + countryPrefix);
                            }

                            countryView.setText(emojiFlag.toUpperCase());
                            countrySelectDialog.dismiss();
                        }
                    });
                    // Outside touches do not close the picker; the selection listener closes it
                    // with dismiss().
                    countrySelectDialog.setCanceledOnTouchOutside(false);
                    countrySelectDialog.show();
                }
            });
            top2Frame.addView(countryView, prefixParams);
        } else {
            // Right margin of 20dp separates the label from the number field; 5dp bottom margin
            // lifts it from the row's edge.
            LinearLayout.LayoutParams prefixTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
            ((ViewGroup.MarginLayoutParams) prefixTextParams)
                    .setMargins(0, 0, DeviceUtils.dpToPx(20, context), DeviceUtils.dpToPx(5, context));

            countryView = new TextView(context);
            // For code "DK" the text is "DK  +" followed by whatever getPhonePrefix("dk") returns.
            String countryLabel = "" + deviceCountryCode + "  +" + DeviceUtils.getPhonePrefix(deviceCountryCode.toLowerCase());
            countryView.setText(countryLabel);
            countryView.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
            countryView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            // Adds the underline to the paint flags already set, keeping the others.
            countryView.setPaintFlags(countryView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            countryView.setGravity(Gravity.CENTER_VERTICAL);

            top2Frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.logDebug("BlockPrefixDialog", "Clicked country selector");
                    // A NullPointerException while building or showing the picker is printed and
                    // swallowed; the picker then does not appear and nothing changes.
                    try {
                        assert countrySelectDialog != null;
                        countrySelectDialog = new BlockSelectCountryDialog(context, new BlockSelectCountryDialog.CountrySelectionListener() {
                            @Override
                            public void onCountrySelected(Country country) {
                                String countryCode = country.code.toLowerCase();
                                Logger2.logDebug("BlockPrefixDialog", "countryCode " + countryCode + ",     country.countryZipCode = " + country.prefix);
                                // This listener rewrites the label text and replaces countryPrefix,
                                // so the saved prefix follows the picked country.
                                countryPrefix = String.valueOf(DeviceUtils.getPhonePrefix(countryCode));
                                // The label shows country.prefix from the picked Country, while
                                // the stored countryPrefix comes from getPhonePrefix; the shown
                                // and saved codes come from these two sources.
                                String countryLabel1 = "" + countryCode.toUpperCase() + "  +" + country.prefix;
                                countryView.setText(countryLabel1);
                                countrySelectDialog.dismiss();
                            }
                        });

                        countrySelectDialog.setCanceledOnTouchOutside(false);
                        countrySelectDialog.show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            });
            top2Frame.addView(countryView, prefixTextParams);

        }

        // Added on API 23 and later in both branches, so when no flag could be built it appears
        // beside the text label too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            prefixView = new TextView(context);
            // Uses the same lookup as the first countryPrefix, so both start equal; afterwards
            // only the emoji-branch listener updates this view.
            String countryPrefix2 = "+" + DeviceUtils.getPhonePrefix(deviceCountryCode.toLowerCase());
            Logger2.logDebug("BlockPrefixDialog", "countryPrefix = " + countryPrefix2);
            prefixView.setText(countryPrefix2);
            prefixView.setTextSize(XMLAttributes.getInstance(context).getBodyTextSize());
            prefixView.setTextColor(XMLAttributes.getInstance(context).getTextColor());
            prefixView.setPadding(DeviceUtils.dpToPx(10, context), 0, DeviceUtils.dpToPx(10, context), 0);
            top2Frame.addView(prefixView, prefixParams);
        }


        phoneNumberLayout.addView(top2Frame, cardParam);

        // The 100dp base width plus weight 1 lets the field take the row's leftover width; -2 is
        // WRAP_CONTENT for the height.
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(100, context), -2, 1f);
        ((ViewGroup.MarginLayoutParams) numberParams).setMargins(0, 0, 0, DeviceUtils.dpToPx(0, context));

        // The inflated layout's root has to be an AppCompatEditText for this cast; with a null
        // parent its XML layout params are dropped, and numberParams is applied when it is added.
        final AppCompatEditText numberInput = (AppCompatEditText) getLayoutInflater().inflate(R.layout.edittext_material, null);
        numberInput.setHint(StringsRegistry.getStringsForLocale(context).enterPrefix);
        // Brings up a numeric keyboard only; the save button still checks the text with a
        // digits-only pattern.
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The first matching state wins, so an unfocused field gets the grey tint and a focused
        // one the theme text color.
        numberInput.setSupportBackgroundTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_focused}, // not focused
                        new int[]{android.R.attr.state_focused}, // focused
                },
                new int[]{
                        Color.parseColor("#ADAAAA"), //not focused
                        XMLAttributes.getInstance(context).getTextColor() //focused
                }
        ));
        numberInput.setHintTextColor(Color.parseColor("#ADAAAA"));
        numberInput.setTextColor(XMLAttributes.getInstance(context).getTextColor());
        numberInput.clearFocus();

        phoneNumberLayout.addView(numberInput, numberParams);

        numberLabelLayout.addView(phoneNumberLayout, sectionparams);
        root.addView(numberLabelLayout, sectionparams);

        // A zero-size focusable view that takes focus at build time, so the number field does not
        // start focused.
        LinearLayout focusholder = new LinearLayout(context);
        focusholder.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        focusholder.setFocusable(true);
        focusholder.setFocusableInTouchMode(true);
        root.addView(focusholder);
        focusholder.requestFocus();


        LinearLayout buttonTopFrame = new LinearLayout(context);
        buttonTopFrame.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative right margin pulls the button row 10dp into the root's right padding.
        buttonRowParams.setMargins(0, DeviceUtils.dpToPx(8, context), -DeviceUtils.dpToPx(10, context), 0);
        LinearLayout emptyRow = new LinearLayout(context);
        emptyRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams emptySectionParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10);

        //This empty LinearLayout takes up the free width through its large weight
        //(the "10" in emptySectionParams), pushing the buttons to the right
        buttonTopFrame.addView(emptyRow, emptySectionParams);


        LinearLayout buttonMatchRows = new LinearLayout(context);
        buttonMatchRows.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 0 keeps the Cancel/Save group at its own width, to the right of the weighted
        // empty row.
        LinearLayout.LayoutParams buttonRowSectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);


        LinearLayout cancelLayout = new LinearLayout(context);
        LinearLayout.LayoutParams cancelparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        cancelLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cancelLayout.setClickable(true);
        cancelLayout.setPadding(DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(5, context), DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(5, context));
        // Records a cancel event and closes the dialog; nothing is stored.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReceiver.broadcastStats(context, "call_blocking_prefix_cancel", null);
                dismiss();
            }
        });

        LinearLayout.LayoutParams texparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        texparams.gravity = Gravity.CENTER;

        TextView cancelText = new TextView(context);
        cancelText.setText(StringsRegistry.getStringsForLocale(context).cancel);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cancelText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        cancelText.setTextColor(Color.parseColor("#03A9F4"));

        cancelLayout.addView(cancelText, texparams);
        buttonMatchRows.addView(cancelLayout, cancelparams);

        LinearLayout addLayout = new LinearLayout(context);
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        addLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        addLayout.setClickable(true);
        addLayout.setPadding(DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(5, context), DeviceUtils.dpToPx(10, context), DeviceUtils.dpToPx(5, context));

        // Checks the calling code, then the typed digits, and stores a prefix block only when both
        // pass.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this path the dialog stays open, unlike the invalid-number path below.
                if (countryPrefix == null || countryPrefix.isEmpty()) {
                    Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
                } else {
                    String number = numberInput.getText().toString();


                    // An empty number is refused too: a prefix block with no digits would match
                    // every number under that calling code, because any string starts with "".
                    if (!number.matches("[0-9]+")) {
                        Toast.makeText(context, "Failed to add number to blocked numbers", Toast.LENGTH_SHORT).show();
                    } else {
                        StatsReceiver.broadcastStats(context, "call_blocking_prefix_save", null);
                        BlockDbHandler blockDb = new BlockDbHandler(context);
                        // block type 3 marks a prefix block
                        BlockObject blockObject = new BlockObject(countryPrefix, number, 3, null);
                        // insertBlockObject runs the same check itself; for a pair already stored
                        // nothing is written and no message is shown.
                        if (!blockDb.isDataAlreadyInBlockDb2(blockObject)) {
                            blockDb.insertBlockObject(blockObject);
                        }
                    }
                    // Reached both after a save and after an invalid number, so both close the
                    // dialog; only a missing calling code keeps it open.
                    dismiss();
                }
            }
        });

        LinearLayout.LayoutParams texparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        texparams2.gravity = Gravity.CENTER;

        TextView saveText = new TextView(context);
        saveText.setText(StringsRegistry.getStringsForLocale(context).save);
        saveText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        saveText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        saveText.setTextColor(Color.parseColor("#03A9F4"));

        addLayout.addView(saveText, texparams2);
        buttonMatchRows.addView(addLayout, addParams);

        buttonTopFrame.addView(buttonMatchRows, buttonRowSectionParams);
        root.addView(buttonTopFrame, buttonRowParams);


        // Both gradient stops are white, giving a solid white fill; mutate() gives this drawable
        // its own state before the radii are set.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        gradientDrawable.mutate();

        int radius = 0;
        if (context != null) {
            // 5dp converted to pixels and rounded up, e.g. 13.125 at density 2.625 becomes 14;
            // with no context the corners stay square.
            radius = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics()));
        }
        // Eight values, an x/y pair for each corner from top-left clockwise, all set to the same
        // radius.
        gradientDrawable.setCornerRadii(new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius});
        // Replaces the root's background, so the whole dialog body is a rounded white card.
        root.setBackgroundDrawable(gradientDrawable);

        return root;
    }

    /**
     * Maps each of two letters to its regional indicator symbol by offsetting from 'A' (65) to
     * 0x1F1E6; "DK" gives 0x1F1E9 and 0x1F1F0, which fonts with flag support draw as one flag. The
     * input must be uppercase ASCII letters, and a code shorter than two characters throws.
     */
    private static String countryCodeToFlag(String countryCode) {
        // Character.toChars turns each supplementary code point into a surrogate pair, so the
        // result is four chars long.
        int firstChar = Character.codePointAt(countryCode, 0) - 65 + 0x1F1E6;
        int secondChar = Character.codePointAt(countryCode, 1) - 65 + 0x1F1E6;
        return new StringBuilder().append(new String(Character.toChars(firstChar))).append(new String(Character.toChars(secondChar))).toString();
    }
}
