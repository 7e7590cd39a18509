/*
 * Builds a dimmed, full-screen dialog view in code, in one of two modes chosen by the constructor:
 * a reminder-delay picker or a quick SMS reply. The reminder constructor runs init(), which shows
 * a four-option list with cancel and accept buttons. A selection only records a delay, a message
 * and a stats event name in fields, and the accept button later hands them to the callback and
 * broadcasts the event. The SMS constructor runs initSmsDialog(), which adds an edit box filled
 * with the last message sent; tapping a canned reply there sends it at once. The custom-time
 * option opens a time picker as a separate WindowManager overlay, whose result replaces the list's
 * last label and sets the delay.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;

/**
 * Each instance holds one dialog, and the click handlers test which of the two callbacks is
 * non-null to tell the modes apart.
 */
public class DialogLayout extends FrameLayout {

    /**
     * Each constructor sets exactly one of these two callbacks and sets the other to null.
     */
    private final DialogHandler.ReminderCallback reminderCallback;
    private final DialogHandler.SMSCallback smsCallback;
    /**
     * Created on the first custom-time pick and reused after that; the window manager and params
     * below are rebuilt on every opening.
     */
    private TimePickerLayout timePickerLayout;
    private WindowManager.LayoutParams timePickerParams;
    private WindowManager timePickerWindowManager;
    private final Context context;
    private static final String TAG = DialogLayout.class.getSimpleName();
    private EditText editText;

    /**
     * Backing list for the adapter. In init() it must hold four entries, so that the custom-time
     * label sits at index 3 when the picker replaces it.
     */
    private ArrayList<String> smsList;

    private WICAdapter adapter;
    // ms
    private long reminderTimeMillis = 0L;
    /**
     * ARGB colour with alpha 0x88 (136 of 255), so the full-screen frame dims whatever lies behind
     * the centred card.
     */
    private final int backgroundColor = Color.parseColor("#88000000");

    /**
     * Stays null until an option or the send button sets it; init()'s accept handler only calls
     * onSmsSelected when it is non-null.
     */
    private String smsMessage = null;
    /**
     * Name of the stats event to broadcast. An empty string means nothing is sent, which is the
     * state before any selection.
     */
    private String smsStats = "";
    /**
     * These three are read only in the SMS constructor; on the reminder path they keep their
     * defaults, and wicType stays null.
     */
    private boolean isWicMinimized;
    private boolean hasDisplayCustomView;
    private String wicType ;


    /**
     * Reminder mode: smsCallback is fixed to null, so init() titles the dialog with the
     * set-reminder string and lists the four time options.
     */
    public DialogLayout(Context context, DialogHandler.ReminderCallback reminderCallback) {
        super(context);
        this.context = context;
        this.reminderCallback = reminderCallback;
        this.smsCallback = null;
        init();
    }

    /**
     * SMS mode: the WIC type and minimized state are read from client config before building,
     * because initSmsDialog()'s handlers use them to choose stats names. hasDisplayCustomView
     * selects the "customized" event family.
     */
    public DialogLayout(Context context, boolean hasDisplayCustomView, DialogHandler.SMSCallback smsCallback) {
        super(context);
        Logger2.logDebug(TAG, "DialogLayout constructor");
        this.context = context;
        this.reminderCallback = null;
        this.smsCallback = smsCallback;
        this.hasDisplayCustomView = hasDisplayCustomView;
        this.wicType = CalldoradoApplication.getInstance(context).getClientConfig().getWicType();
        isWicMinimized = CalldoradoApplication.getInstance(context).getClientConfig().getWicMinimized();
        initSmsDialog();
    }

    /**
     * Builds the quick SMS card: a title, an edit box filled with the last custom message sent,
     * three canned replies, and a cancel/send row aligned to the right. A canned reply fires as
     * soon as it is tapped, while the send button sends only the typed text.
     */
    private void initSmsDialog() {
        int paddingDp = DeviceUtils.dpToPx(15, context);
        int miniPadding = DeviceUtils.dpToPx(5, context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        // The 15dp padding leaves a band of dimmed background around the card on every side.
        setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        setLayoutParams(frameLayoutParams);
        setBackgroundColor(backgroundColor);

        LayoutParams llparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llparams.gravity = Gravity.CENTER;


        LayoutParams scrollLlparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollLlparams);

        //Root linear layout
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //Top container
        LinearLayout topLayout = new LinearLayout(context);
        // Top padding is 15 - 5 = 10dp, slightly less than the sides, so the title sits closer to
        // the card's top edge.
        topLayout.setPadding(paddingDp, paddingDp - miniPadding, paddingDp, 0);
        topLayout.setOrientation(LinearLayout.VERTICAL);


        TextView title =DialogHandler.createTitleView(
                context,
                StringsRegistry.getStringsForLocale(context).quickSms);
        title.setPadding(miniPadding, miniPadding, miniPadding, miniPadding);
        title.setTextColor(Color.BLACK);
        topLayout.addView(title);

        // edit text layout
        FrameLayout editLayout = new FrameLayout(context);
        editLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //optionsList

        ListView optionsList = new ListView(context);


        //buttons
        LinearLayout buttonsLayout = new LinearLayout(context);
        // The button row is fixed at 20dp high with a 20dp bottom margin. The focus listener later
        // reapplies these same params with an extra 10dp top margin.
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(20, context));
        buttonsLayoutParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(20, context));
        buttonsLayout.setLayoutParams(buttonsLayoutParams);


        //EDITTEXT
        editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.edit_underline);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.DKGRAY);
        editText.setHint(StringsRegistry.getStringsForLocale(context).customMessage);
        editText.setMaxLines(2);

        float textSize = 15;
        editText.setTextSize(textSize);
        editText.setFocusable(true);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gained opens the keyboard and focus lost closes it, through
                // setImeVisibility.
                setImeVisibility(hasFocus);
                int screenWidth = DeviceUtils.readScreenWidth(context);
                // On narrow screens (a width up to 480 as returned by readScreenWidth), the canned
                // replies are hidden while the edit box has focus, freeing room for it and the
                // buttons. They come back when focus leaves.
                if (screenWidth <= 480) {

                    if (hasFocus) {
                        optionsList.setVisibility(View.GONE);

                    } else {
                        optionsList.setVisibility(View.VISIBLE);
                    }
                    // This runs on every focus change on narrow screens. Once the 10dp top margin
                    // is set it stays, because nothing restores a zero top margin.
                    buttonsLayoutParams.setMargins(0, DeviceUtils.dpToPx(10, context), 0,
                            DeviceUtils.dpToPx(20, context));
                    buttonsLayout.setLayoutParams(buttonsLayoutParams);
                }
            }
        });


        editText.clearFocus();
        // A tap requests focus again, which runs the focus listener and opens the keyboard, since
        // the hidden placeholder below takes focus first.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });

        LayoutParams editparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editparams.setMargins(0, miniPadding, 0, 0);
        editText.setLayoutParams(editparams);

        // The send handler captures this same config object and writes the last sent text back to
        // it.
        ClientConfig cc = CalldoradoApplication.getInstance(context).getClientConfig();
        String lastSms = cc.getLastSmsMessageSent();
        editText.setText(lastSms);
        editLayout.addView(editText);
        topLayout.addView(editLayout);


        //ADAPTER
        smsList = new ArrayList<>();

        // The order matters: positions 0, 1 and 2 map to the switch cases in the option listener
        // below.
        smsList.add(StringsRegistry.getStringsForLocale(context).cantTalkCallLater);
        smsList.add(StringsRegistry.getStringsForLocale(context).cantTalkTextMe);
        smsList.add(StringsRegistry.getStringsForLocale(context).onMyWay);

        // add an invisible layout so edittext does not get focus on load
        LinearLayout hideEditTextLayout = new LinearLayout(context);
        hideEditTextLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        hideEditTextLayout.setFocusable(true);
        hideEditTextLayout.setFocusableInTouchMode(true);
        topLayout.addView(hideEditTextLayout);
        hideEditTextLayout.requestFocus();

        adapter = new WICAdapter(context, smsList, true);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.setMargins(0, DeviceUtils.dpToPx(5, context), 0, 0);

        optionsList.setDivider(new ColorDrawable(Color.GRAY));
        optionsList.setDividerHeight(1);
        optionsList.setAdapter(adapter);
        optionsList.setItemsCanFocus(true);


        // A tapped canned reply goes to the SMS callback at once, with no send press needed, and a
        // stats event named for where the dialog is shown is then broadcast.
        adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String item) {
                Logger2.logDebug(TAG, "setWicOptionListener " +
                        "   pos = " + pos + ",     item = " + item);
                Logger2.logDebug(TAG, "send button pressed 1");
                smsMessage = item;
                if (item != null) {
                    smsCallback.onSmsSelected(item);
                }

                // The position picks the event suffix: 0 is call later, 1 is text me, 2 is on my
                // way. A CallerIdActivity context gives the aftercall_ name. Otherwise WIC type
                // "a" splits by minimized, then custom view, then expanded, and any other type
                // gets the plain wic_ name.
                switch (pos) {
                    case 0:
                        reminderTimeMillis = 5 * 60 * 1000;
                        if (context instanceof CallerIdActivity) {
                            smsStats = "aftercall_click_smscalllater";
                        } else {
                            if (wicType.equals("a")) {
                                // Minimized is checked first, so a minimized WIC with a custom
                                // view still reports the minimized event.
                                if (isWicMinimized) {
                                    smsStats = "wic_a_minimized_click_smscalllater";
                                } else if (wicType.equals("a") && hasDisplayCustomView) {
                                    smsStats = "wic_a_customized_click_smscalllater";
                                } else {
                                    smsStats = "wic_a_expanded_click_smscalllater";
                                }
                            } else {
                                smsStats = "wic_click_smscalllater";
                            }
                        }
                        break;
                    case 1:
                        reminderTimeMillis = 30 * 60 * 1000;
                        if (context instanceof CallerIdActivity) {
                            smsStats = "aftercall_click_smstextme";
                        } else {
                            if (wicType.equals("a")) {
                                if (isWicMinimized) {
                                    smsStats = "wic_a_minimized_click_smstextme";
                                } else if (wicType.equals("a") && hasDisplayCustomView) {
                                    smsStats = "wic_a_customized_click_smstextme";
                                } else {
                                    smsStats = "wic_a_expanded_click_smstextme";
                                }
                            } else {
                                smsStats = "wic_click_smstextme";
                            }
                        }
                        break;
                    case 2:
                        reminderTimeMillis = 60 * 60 * 1000;
                        if (context instanceof CallerIdActivity) {
                            smsStats = "aftercall_click_smsonmyway";
                        } else {
                            if (wicType.equals("a")) {
                                if (isWicMinimized) {

                                    smsStats = "wic_a_minimized_click_smsonmyway";
                                } else if (wicType.equals("a") && hasDisplayCustomView) {

                                    smsStats = "wic_a_customized_click_smsonmyway";
                                } else {

                                    smsStats = "wic_a_expanded_click_smsonmyway";
                                }
                            } else {
                                smsStats = "wic_click_smsonmyway";
                            }
                        }
                        break;
                }
                // For a position outside 0..2, smsStats keeps its previous value; on a first tap
                // that value is empty and nothing is broadcast.
                if (!smsStats.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }
            }
        });
        topLayout.addView(optionsList, listParams);


        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

        // This weighted empty view takes up the leftover width, pushing the two buttons to the
        // right end of the row.
        View middle = new View(context);
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middleParams.weight = 1.0f;
        middle.setLayoutParams(middleParams);
        buttonsLayout.addView(middle);


        //ButtonDeny
        buttonsLayout.addView(DialogHandler.createCancelTextButton(context));
        //ButtonAccept
        buttonsLayout.addView(DialogHandler.createSendTextButton(context));


        // The indices follow the add order (0 spacer, 1 cancel, 2 send), so reordering the addView
        // calls above breaks these casts.
        TextView buttonDeny = (TextView) buttonsLayout.getChildAt(1);
        TextView buttonAccept = (TextView) buttonsLayout.getChildAt(2);

        // Send uses only the typed text, not the last tapped reply. The stats event is broadcast
        // even when the text is empty, but the callback and the stored last message only run for
        // non-empty text.
        buttonAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMessage = editText.getText().toString();

                if (context instanceof CallerIdActivity) {
                    smsStats = "aftercall_click_smscustomize";
                } else {
                    if (wicType.equals("a")) {
                        if (isWicMinimized) {
                            smsStats = "wic_a_minimized_click_smscustomize";
                        } else if (wicType.equals("a") && hasDisplayCustomView) {
                            smsStats = "wic_a_customized_click_smscustomize";
                        } else {
                            smsStats = "wic_a_expanded_click_smscustomize";
                        }
                    } else {
                        smsStats = "wic_click_smscustomize";
                    }
                }
                if (!smsStats.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }

                if (!TextUtils.isEmpty(smsMessage)) {
                    smsCallback.onSmsSelected(smsMessage);
                    // Stored so that the next SMS dialog opens with this text already in its edit
                    // box.
                    cc.setLastSmsMessageSent(smsMessage);
                }


            }
        });
        buttonDeny.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reminderCallback != null) {
                    reminderCallback.onReminderCancel();
                    if (context instanceof CallerIdActivity) {
                        smsStats = "aftercall_click_reminder_cancel";
                    } else {
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_reminder_cancel");
                    }
                }
                if (smsCallback != null) {
                    Logger2.logDebug(TAG, "Cancel button pressed 11");
                    smsCallback.onCancel();
                    if (context instanceof CallerIdActivity) {
                        smsStats = "aftercall_click_smscancel";
                    } else {
                        // Read again from config at click time, so the cancel event reflects the
                        // WIC state now rather than when the dialog was built.
                        isWicMinimized = CalldoradoApplication.getInstance(context).getClientConfig().getWicMinimized();
                        if (wicType.equals("a")) {
                            if (isWicMinimized) {
                                smsStats = "wic_a_minimized_click_smscancel";
                            } else if (wicType.equals("a") && hasDisplayCustomView) {
                                smsStats = "wic_a_customized_click_smscancel";
                            } else {
                                smsStats = "wic_a_expanded_click_smscancel";
                            }
                        } else {
                            smsStats = "wic_click_smscancel";
                        }
                    }
                    if (!smsStats.isEmpty()) {
                        StatsReceiver.broadCastWicClickEvent(context, smsStats);
                    }

                }
            }
        });

        // Gives the card a rounded background in the configured dialog colour; the 2 is passed to
        // setRoundedBackground as it stands.
        DeviceUtils.setRoundedBackground(linearLayout, XMLAttributes.getInstance(context).getDialogBgColor(), 2);
        linearLayout.addView(topLayout, llparams);
        linearLayout.addView(buttonsLayout);


        addView(linearLayout, llparams);

    }

    /**
     * Kept in a field so that setImeVisibility can cancel a pending show with removeCallbacks.
     */
    private Runnable mShowImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };

    /**
     * Showing is posted to run later, giving focus time to settle on editText before the keyboard
     * is requested. Hiding first removes any queued show, so the keyboard does not reopen after
     * focus has left, and then hides it through this view's window token.
     */
    private void setImeVisibility(final boolean visible) {
        Logger2.logDebug(TAG, "setImeVisibility " +
                "   visible = " + visible);
        if (visible) {
            post(mShowImeRunnable);
        } else {
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }


    /**
     * Builds the four-option list dialog, with set-reminder times when a reminder callback exists
     * and canned texts otherwise. A selection only records the choice in fields; nothing leaves
     * the dialog until accept or cancel is pressed.
     */
    private void init() {
        int padding = DeviceUtils.dpToPx(20, context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        setPadding(padding, padding, padding, padding);
        setLayoutParams(frameLayoutParams);
        setBackgroundColor(backgroundColor);

        //Root linear layout
        LayoutParams llparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llparams.gravity = Gravity.CENTER;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (reminderCallback != null) {
            TextView title =DialogHandler.createTitleView(
                    context,
                    StringsRegistry.getStringsForLocale(context).setReminder);
            linearLayout.addView(title);
        } else {
            TextView title =DialogHandler.createTitleView(
                    context,
                    StringsRegistry.getStringsForLocale(context).quickSms);
            linearLayout.addView(title);
        }


        //SMS
        smsList = new ArrayList<>();

        // Index 3 is always the custom entry, and the time picker callback relies on this when it
        // removes index 3 and appends the new label.
        if (reminderCallback != null) {
            smsList.add(StringsRegistry.getStringsForLocale(context).fiveMinutes);
            smsList.add(StringsRegistry.getStringsForLocale(context).thirtyMinutes);
            smsList.add(StringsRegistry.getStringsForLocale(context).oneHour);
            smsList.add(StringsRegistry.getStringsForLocale(context).customTime);
        } else {
            smsList.add(StringsRegistry.getStringsForLocale(context).cantTalkCallLater);
            smsList.add(StringsRegistry.getStringsForLocale(context).cantTalkTextMe);
            smsList.add(StringsRegistry.getStringsForLocale(context).onMyWay);
            smsList.add(StringsRegistry.getStringsForLocale(context).customMessage);
        }
        adapter = new WICAdapter(context, smsList, false);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Final because the option listener reads it to update the radio buttons in each row.
        final ListView optionsList = new ListView(context);
        optionsList.setDivider(new ColorDrawable(Color.LTGRAY));
        optionsList.setDividerHeight(1);
        optionsList.setAdapter(adapter);
        optionsList.setItemsCanFocus(true);


        adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionSelected(int pos, String item) {
                Logger2.logDebug(TAG, "setWicOptionListener " +
                        "   pos = " + pos + ",     item = " + item);
                // Checks the radio button (view id 2000) in the row whose child index equals pos
                // and unchecks the rest, so only one choice shows. The ListView's children are
                // only the rows currently laid out, so i counts from the first visible row.
                for (int i = 0; i < optionsList.getChildCount(); i++) {
                    RadioButton radioButton = optionsList.getChildAt(i).findViewById(2000);
                    if (pos == i) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                }

                // The presets store 5*60*1000 = 300000, 30*60*1000 = 1800000 and 60*60*1000 =
                // 3600000 ms. The event prefix is aftercall_ when hosted in CallerIdActivity and
                // wic_ otherwise, and the suffix depends on whether a reminder callback is set.
                switch (pos) {
                    case 0:
                        reminderTimeMillis = 5 * 60 * 1000;
                        smsMessage = item;
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smscalllater";
                            } else {
                                smsStats = "aftercall_click_reminder_5_min";
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smscalllater";
                            } else {
                                smsStats = "wic_click_reminder_5_min";
                            }
                        }
                        break;
                    case 1:
                        reminderTimeMillis = 30 * 60 * 1000;
                        smsMessage = item;
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smstextme";
                            } else {
                                smsStats = "aftercall_click_reminder_30_min";
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smstextme";
                            } else {
                                smsStats = "wic_click_reminder_30_min";
                            }
                        }
                        break;
                    case 2:
                        reminderTimeMillis = 60 * 60 * 1000;
                        smsMessage = item;
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smsonmyway";
                            } else {
                                smsStats = "aftercall_click_reminder_1_hour";
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smsonmyway";
                            } else {
                                smsStats = "wic_click_reminder_1_hour";
                            }
                        }
                        break;
                    // Custom sets the message to an empty string and leaves the delay unchanged,
                    // so an earlier preset delay stays in place until the picker returns. In
                    // reminder mode it also opens the time picker.
                    case 3:
                        smsMessage = "";
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                smsStats = "aftercall_click_smscustomize";
                            } else {
                                smsStats = "aftercall_click_reminder_customize";
                                setTimePickerLayout();
                            }
                        } else {
                            if (reminderCallback == null) {
                                smsStats = "wic_click_smscustomize";
                            } else {
                                smsStats = "wic_click_reminder_customize";
                                setTimePickerLayout();
                            }
                        }
                        break;
                }
            }
        });

        linearLayout.addView(optionsList, listParams);


        //ButtonDeny
        ViewGroup buttonsLayout =DialogHandler.createButtonsLayout(context);
        buttonsLayout.addView(DialogHandler.createCancelButton(context));
        //ButtonAccept
        if (smsCallback != null) {
            buttonsLayout.addView(
                    DialogHandler.createAcceptButton(
                            context,
                            StringsRegistry.getStringsForLocale(context).send));
        } else {
            buttonsLayout.addView(
                    DialogHandler.createAcceptButton(
                            context,
                            StringsRegistry.getStringsForLocale(context).okay));
        }
        linearLayout.addView(buttonsLayout);


        // Cancel is added first, so it sits at index 0 and accept at index 1.
        Button buttonDeny = (Button) buttonsLayout.getChildAt(0);
        Button buttonAccept = (Button) buttonsLayout.getChildAt(1);

        // Cancel reports through whichever callback is set and broadcasts its cancel event right
        // away, unlike selections, whose events wait for accept.
        buttonDeny.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reminderCallback != null) {
                    reminderCallback.onReminderCancel();
                    if (context instanceof CallerIdActivity) {
                        StatsReceiver.broadCastWicClickEvent(context, "aftercall_click_reminder_cancel");
                    } else {
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_reminder_cancel");
                    }
                }
                if (smsCallback != null) {
                    Logger2.logDebug(TAG, "Cancel button pressed 11");
                    smsCallback.onCancel();
                    if (context instanceof CallerIdActivity) {
                        StatsReceiver.broadCastWicClickEvent(context, "aftercall_click_smscancel");
                    } else {
                        StatsReceiver.broadCastWicClickEvent(context, "wic_click_smscancel");
                    }

                }
            }
        });

        buttonAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: picking 30 minutes stores 1800000, and accept calls
                // onReminderDelaySet(1800000). With no choice made the value stays 0 and this call
                // is skipped.
                if (reminderTimeMillis != 0L) {
                    if (reminderCallback != null) {
                        reminderCallback.onReminderDelaySet(reminderTimeMillis);
                    }

                }
                // The custom option sets smsMessage to an empty string, which passes this check.
                if (smsMessage != null && smsCallback != null) {
                    Logger2.logDebug(TAG, "send button pressed 12");
                    smsCallback.onSmsSelected(smsMessage);
                }
                // The latest selection's event is broadcast on every accept press, so pressing
                // twice sends it twice.
                if (!smsStats.isEmpty()) {
                    StatsReceiver.broadCastWicClickEvent(context, smsStats);
                }
            }
        });


        addView(linearLayout, llparams);

    }


    /**
     * Shows the time picker as its own window through WindowManager instead of as a child of this
     * view. The window type is whatever DeviceUtils.getDateLimitYear() returns.
     */
    private void setTimePickerLayout() {
        timePickerWindowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Per the flags, the window takes no key focus, lets touches outside it reach the windows
        // behind while being told of them, and shows over the lock screen while dismissing the
        // keyguard.
        timePickerParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                DeviceUtils.getDateLimitYear(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                ,
                PixelFormat.TRANSPARENT);
        timePickerParams.gravity = Gravity.CENTER;

        // Built only once. Its listener writes into this instance's smsList, adapter and
        // reminderTimeMillis.
        if (timePickerLayout == null) {
            timePickerLayout = new TimePickerLayout(context,
                    new TimePickerLayout.TimeListener() {
                        @Override
                        public void onTimeSelected(long miliis, String prettyTime) {
                            Logger2.logDebug(TAG, "milis: " + miliis + ", prettyTime: " + prettyTime);


                            // Builds the label from the base custom time entry and re-appends
                            // it, so index 3 always stays last. Example: entry "X" with prettyTime
                            // "10:30" becomes "X (10:30)". A second pick replaces that
                            // label, giving "X (11:00)". The list must hold at least four
                            // entries, which init() always adds.
                            String smsItemCustomized = StringsRegistry.getStringsForLocale(context).customTime + " (" + prettyTime + ")";
                            smsList.remove(3);
                            smsList.add(smsItemCustomized);
                            if (adapter != null) {
                                adapter.setList(smsList);
                                adapter.notifyDataSetChanged();
                            }

                            // Replaces any preset delay, and accept then passes this value to
                            // onReminderDelaySet.
                            reminderTimeMillis = miliis;
                            removetimePickerView();
                        }

                        @Override
                        public void onCancel() {
                            removetimePickerView();
                        }
                    }
            );


            // A click that reaches the layout itself closes the picker without changing the delay
            // or the label.
            timePickerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removetimePickerView();
                }
            });
        }

        try {
            // A picker still attached from an earlier opening is removed first, because adding a
            // view that is already attached fails.
            if (timePickerLayout.getParent() != null) {
                timePickerWindowManager.removeView(timePickerLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger2.logErrorWithException(TAG, "Adding reminderLayout to reminderWm", e);
        }

        try {
            timePickerWindowManager.addView(timePickerLayout, timePickerParams);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger2.logErrorWithException(TAG, "reminderLayout already added to reminderWm", e);
        }
    }

    /**
     * Tolerates being called more than once: WindowManager throws IllegalArgumentException for a
     * view that is not attached, and both exception types are caught and printed.
     */
    private void removetimePickerView() {
        try {
            if (timePickerWindowManager != null && timePickerLayout != null) {
                timePickerWindowManager.removeView(timePickerLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
