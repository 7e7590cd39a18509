/*
 * Builds and runs a call-blocking settings screen entirely in code. The screen has three card
 * sections: what to block, how to block, and the user's list. They sit in a scroll view under a
 * header bar. loadSettings reads the client config, and each checkbox change or block-type toggle
 * writes straight back to it, so fields such as hiddenNumbersEnabled and blockType track the
 * stored values. populateRow builds each row from a fixed name string, which selects its title,
 * glyph, subtitle and right-hand accessory, and buildLayout attaches the click listeners
 * afterwards. onResume rebuilds the whole view tree. refreshCountLabel then puts the current
 * number of blocked entries from BlockDbHandler into the list row's title, and it runs again after
 * either add-number dialog closes.
 */
package com.calldorado.android.blocking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.ReservedUtil;

/**
 * Holds references to the rows, checkboxes and block-type label it creates, so the listeners built
 * in buildLayout can update them. Every call to buildLayout replaces those references with the new
 * views.
 */
public class BlockActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in the constructor and never reassigned, so the null checks on it
     * in the layout code always take the non-null branch.
     */
    Context context;
    private ClientConfig clientConfig;
    /**
     * rootLayout becomes the content view; contentLayout holds all three sections inside the
     * scroll view.
     */
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout hiddenNumbersRow;
    private LinearLayout internationalNumbersRow;
    /**
     * Row layouts are kept so buildLayout can attach click listeners after populateRow has filled
     * and wrapped them.
     */
    private LinearLayout blockNewNumberRow;
    private LinearLayout howToBlockRow;
    private LinearLayout myListRow;
    /**
     * Current block mode. It starts as HangUp and is overwritten by loadSettings and by each tap
     * on the how-to-block row.
     */
    private Calldorado.BlockType blockType;
    /**
     * Hold the stored hidden and international blocking flags. The row click handlers read them to
     * decide which way to flip the checkbox, and the checkbox listeners write them.
     */
    private boolean hiddenNumbersEnabled, internationalNumbersEnabled;
    /**
     * Created by createRowSwitch while populateRow runs, so they already exist when the row click
     * listeners that call setChecked on them are attached.
     */
    private AppCompatCheckBox hiddenNumbersCheckBox, internationalNumbersCheckBox;
    /**
     * Right-hand label of the how-to-block row; createBlockTypeText creates it and each toggle
     * changes its text.
     */
    private TextView blockTypeText;
    private FrameLayout headerContainer;

    /**
     * Most recently opened manual-entry and prefix dialogs; each new pick from the add menu
     * replaces the reference.
     */
    Dialog manualBlockDialog;
    Dialog blockPrefixDialog;

    /**
     * Fixed id given only to the list row's title in populateRow. refreshCountLabel looks that
     * title up by this id, so no other view in the tree may use the same id.
     */
    private final int blockCountViewId = 1234;

    public BlockActivity() {
        context = this;
        blockType = Calldorado.BlockType.HangUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug("BlockActivity", "onCreate()");

        // The config must be fetched first because loadSettings reads from it.
        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();

        // loadSettings runs before buildLayout because the checkboxes and block-type label take
        // their initial state from the fields it sets.
        loadSettings();
        buildLayout();

        setContentView(rootLayout);
    }

    /**
     * Maps the stored how-to-block string to the enum. "Mute" gives Mute; "HangUp", any other
     * string, or null gives HangUp, because equals called on a literal returns false for null. The
     * two boolean flags are copied unchanged.
     */
    private void loadSettings() {
        String howtoBlock = clientConfig.getHowToBlock();
        if ("HangUp".equals(howtoBlock)) {
            blockType = Calldorado.BlockType.HangUp;
        } else if ("Mute".equals(howtoBlock)) {
            blockType = Calldorado.BlockType.Mute;
        } else {
            blockType = Calldorado.BlockType.HangUp;
        }
        hiddenNumbersEnabled = clientConfig.isWillBlockHidden();
        internationalNumbersEnabled = clientConfig.isWillBlockInternationals();
    }

    /**
     * Assembles the whole view tree: a fixed header, then a scroll view holding three
     * header-plus-container sections. Each row LinearLayout is created here, filled by populateRow
     * and then given its click listener.
     */
    private void buildLayout() {
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#f2f3f4"));

        headerContainer = new FrameLayout(this);
        DeviceUtils.setViewId(headerContainer);
        // Weight 0 keeps the header at its natural height. The scroll view below has height 0 and
        // weight 1, so it takes all remaining vertical space.
        LinearLayout.LayoutParams headerContainerParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        headerContainer.setLayoutParams(headerContainerParams);
        // createHeader also sets the status bar colour as a side effect.
        View headerView = createHeader();
        headerContainer.addView(headerView);
        rootLayout.addView(headerContainer);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, 0, 1));

        contentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams contentLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLayoutLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each section header is a separate view added to contentLayout just before its container,
        // which is what places it above the rows.
        LinearLayout header = createSectionHeader(this, StringsRegistry.getStringsForLocale(this)
                .whatToBlock);
        contentLayout.addView(header, lparams);

        // The first container holds the hidden, international and add-number rows.
        ViewGroup layoutContainer = createSectionContainer();
        hiddenNumbersRow = new LinearLayout(context);
        layoutContainer.addView(populateRow(hiddenNumbersRow, "hiddenNumbersLayout"));
        // Tapping the row flips the checkbox, and the checkbox's own listener from createRowSwitch
        // updates hiddenNumbersEnabled and the stored config. Example: with the flag true, the tap
        // sends the deactivation stats event and calls setChecked(false); the listener then sets
        // both the flag and the config to false. setChecked fires that listener only when the
        // state actually changes.
        hiddenNumbersRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiddenNumbersEnabled) {
                    StatsReceiver.broadcastStats(context, "call_blocking_hiddennumbers_deactivated", null);
                    if (hiddenNumbersCheckBox != null) {
                        hiddenNumbersCheckBox.setChecked(false);
                    }

                } else {
                    StatsReceiver.broadcastStats(context, "call_blocking_hiddennumbers_activated", null);
                    if (hiddenNumbersCheckBox != null) {
                        hiddenNumbersCheckBox.setChecked(true);
                    }
                }
            }
        });

        internationalNumbersRow = new LinearLayout(context);
        layoutContainer.addView(populateRow(internationalNumbersRow, "InternationalNumbersLayout"));
        // Uses the same flip-through-the-checkbox scheme as the hidden row, with the international
        // flag, checkbox and stats events.
        internationalNumbersRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.logDebug("BlockActivity", "internationalsLayoutListeners clicked");

                if (internationalNumbersEnabled) {
                    StatsReceiver.broadcastStats(context, "call_blocking_internationalnumbers_deactivated", null);
                    if (internationalNumbersCheckBox != null) {
                        internationalNumbersCheckBox.setChecked(false);
                    }

                } else {
                    StatsReceiver.broadcastStats(context, "call_blocking_internationalnumbers_activated", null);
                    if (internationalNumbersCheckBox != null) {
                        internationalNumbersCheckBox.setChecked(true);
                    }
                }
            }
        });

        blockNewNumberRow = new LinearLayout(context);
        layoutContainer.addView(populateRow(blockNewNumberRow, "blockNewNumberLayout"));
        TextView countTextView = new TextView(this);
        countTextView.setId(DeviceUtils.generateViewId());
        // Opens a small menu placed near this row. The row's on-screen position is captured first
        // so the menu window can be put at the same height.
        blockNewNumberRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] counter = new int[2];
                // getLocationOnScreen fills index 0 with x and index 1 with y, both in pixels.
                blockNewNumberRow.getLocationOnScreen(counter);
                Logger2.logDebug("BlockActivity", "Location on screen of add manually item x = " + counter[0] + ",    y = " + counter[1]);

                final int y = counter[1];

                AlertDialog.Builder builder = new AlertDialog.Builder(BlockActivity.this, R.style.SettingsNoteDialogTheme);


                // The switch below depends on these positions: 0 contacts, 1 call log, 2 prefix, 3
                // manual entry. Reordering this array means reordering the cases too.
                String[] menuItems = {
                        "From contacts",
                        "From call log",
                        "Block prefix",
                        "Enter number"
                };
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                StatsReceiver.broadcastStats(context, "call_blocking_addmanual_contacts", null);
                                Logger2.logDebug("BlockActivity", "User selected to add number from contacts");
                                // The contacts and call-log choices open separate activities. The
                                // count updates when this screen resumes, because onResume calls
                                // refreshCountLabel.
                                Intent intent = new Intent(BlockActivity.this, BlockFromContactsActivity.class);
                                startActivity(intent);
                                break;

                            case 1:
                                StatsReceiver.broadcastStats(context, "call_blocking_addmanual_calllog", null);
                                intent = new Intent(BlockActivity.this, BlockFromCallLogActivity.class);
                                startActivity(intent);
                                Logger2.logDebug("BlockActivity", "User selected to add number from call log");
                                break;

                            case 2:
                                StatsReceiver.broadcastStats(context, "call_blocking_addmanual_prefix", null);
                                Logger2.logDebug("BlockActivity", "User selected to block prefix");
                                // Dismissing the prefix dialog, however it closes, refreshes the
                                // list row so a new entry shows in the count without leaving the
                                // screen.
                                blockPrefixDialog = new BlockPrefixDialog(BlockActivity.this);
                                blockPrefixDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        refreshCountLabel();
                                    }
                                });

                                // The dialog is shown only while the activity is not finishing,
                                // and taps outside it do not cancel it.
                                if (blockPrefixDialog != null && !isFinishing()) {
                                    blockPrefixDialog.setCanceledOnTouchOutside(false);
                                    blockPrefixDialog.show();
                                }
                                break;

                            case 3:
                                StatsReceiver.broadcastStats(context, "call_blocking_addmanual_manual", null);
                                Logger2.logDebug("BlockActivity", "User selected to manually enter number");
                                // Same dismiss-then-refresh behaviour and finishing check as the
                                // prefix case.
                                manualBlockDialog = new ManualBlockDialog(BlockActivity.this);
                                manualBlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        refreshCountLabel();
                                    }
                                });
                                if (manualBlockDialog != null) {
                                    if (!isFinishing()) {
                                        manualBlockDialog.setCanceledOnTouchOutside(false);
                                        manualBlockDialog.show();
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                // The divider is set on the created dialog's list view, one pixel high.
                dialog.getListView().setDivider(new ColorDrawable(Color.parseColor("#C4C4C4")));
                dialog.getListView().setDividerHeight(1);
                // Requested before show() so the menu opens without a title area.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // Edits the window's attribute object in place before show(). Gravity TOP|START
                // makes x and y offsets from the top-left corner, so the menu appears 400 px from
                // the left at the row's screen y. Any exception only skips this positioning.
                try {
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.gravity = Gravity.TOP | Gravity.START;
                        int yOffset = y;
                        lp.x = 400;
                        lp.y = yOffset;
                    }

                } catch (Exception e) {
                    Logger2.logDebug("BlockActivity", "Failed to customize manual block dialog behaviour1");
                }

                dialog.show();

                try {
                    // The width is set after show(). 220 dp is turned into pixels by multiplying
                    // by display density and rounding up: density 2.0 gives 440 px, and density
                    // 2.625 gives 577.5, which becomes 578. The height wraps the menu items, and a
                    // failure is only logged.
                    int width = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 220, context.getResources()
                            .getDisplayMetrics())) : 0;
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setLayout(width, height);
                } catch (Exception e) {
                    Logger2.logDebug("BlockActivity", "Failed to customize manual block dialog behaviour2");
                }
            }
        });

        contentLayout.addView(layoutContainer);


        // The second container holds only the how-to-block row.
        ViewGroup layoutContainer2 = createSectionContainer();

        LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout header2 = createSectionHeader(this, StringsRegistry.getStringsForLocale(this)
                .howToBlock);
        contentLayout.addView(header2, lparams2);

        howToBlockRow = new LinearLayout(context);
        layoutContainer2.addView(populateRow(howToBlockRow, "howToBlockLayout"));
        // Does nothing unless the config allows mute blocking. Otherwise a tap toggles HangUp to
        // Mute or Mute to HangUp, updates the label and stores "HangUp" or "Mute", the same
        // strings loadSettings reads back. Because of the label null check, the toggle and its
        // storage happen only once createBlockTypeText has run for this row.
        howToBlockRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the config from the application instance on every tap instead of using
                // the cached clientConfig field.
                if (CalldoradoApplication.getInstance(context).getClientConfig().isBlockIsMuteEnabled()) {
                    if (blockType == Calldorado.BlockType.HangUp) {
                        if (blockTypeText != null) {
                            StatsReceiver.broadcastStats(context, "call_blocking_blocktype_mute_selected", null);
                            blockType = Calldorado.BlockType.Mute;
                            blockTypeText.setText(blockTypeLabel(blockType));

                            // Converts the new enum value back to its stored string; at this point
                            // blockType is Mute, so "Mute" is stored.
                            if (blockType == Calldorado.BlockType.HangUp) {
                                clientConfig.setHowToBlock("HangUp");

                            } else if (blockType == Calldorado.BlockType.Mute) {
                                clientConfig.setHowToBlock("Mute");

                            } else {
                                clientConfig.setHowToBlock("HangUp");
                            }
                        }
                    } else if (blockType == Calldorado.BlockType.Mute) {
                        if (blockTypeText != null) {
                            StatsReceiver.broadcastStats(context, "call_blocking_blocktype_hangup_selected", null);
                            blockType = Calldorado.BlockType.HangUp;
                            blockTypeText.setText(blockTypeLabel(blockType));

                            // Here the new value is HangUp, so "HangUp" is stored.
                            if (blockType == Calldorado.BlockType.HangUp) {
                                clientConfig.setHowToBlock("HangUp");

                            } else if (blockType == Calldorado.BlockType.Mute) {
                                clientConfig.setHowToBlock("Mute");

                            } else {
                                clientConfig.setHowToBlock("HangUp");
                            }
                        }
                    }
                }
            }
        });

        contentLayout.addView(layoutContainer2);


        // The third container holds the list row, whose title later carries the blocked-number
        // count.
        ViewGroup layoutContainer3 = createSectionContainer();

        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout header3 = createSectionHeader(this, StringsRegistry.getStringsForLocale(this)
                .myList);
        contentLayout.addView(header3, lparams3);

        myListRow = new LinearLayout(context);
        layoutContainer3.addView(populateRow(myListRow, "myListLayout"));
        // Opens the full blocked-number list. Coming back from it triggers onResume, which
        // rebuilds the screen and refreshes the count.
        myListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReceiver.broadcastStats(context, "call_blocking_mylist_shown", null);
                Intent intent = new Intent(BlockActivity.this, BlockedNumberListActivity.class);
                startActivity(intent);
            }
        });

        contentLayout.addView(layoutContainer3);

        // A ScrollView takes only one child, so all sections live inside contentLayout.
        scrollView.addView(contentLayout);
        rootLayout.addView(scrollView);

    }

    /**
     * Builds the 56 dp title bar showing the localized call-blocking title. The back icon finishes
     * the activity, and the debug-counter callback does nothing.
     */
    private View createHeader() {
        ImageView splashLogo = new ImageView(this);

        HeaderView headerView = new HeaderView(this, null, true, false, false, false, splashLogo, false, true, "a", StringsRegistry.getStringsForLocale(context).callBlocking, new HeaderView.IconBackListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onDebugCounterReached() {

            }
        });

        // On API 21 and up the window draws the status bar itself and sets it to black; older
        // versions keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(56, this));
        headerView.setLayoutParams(headerParams);
        return headerView;
    }

    /**
     * Returns a vertical, full-width container with the XMLAttributes background colour and
     * padding of 8 dp at the sides and 4 dp at top and bottom. Each dp value is scaled by display
     * density and rounded up: at density 1.5, 8 dp becomes 12 px and 4 dp becomes 6 px; at 1.75, 4
     * dp is exactly 7 px.
     */
    private LinearLayout createSectionContainer() {
        LinearLayout layout = new LinearLayout(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);

        layout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());
        layout.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8, getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics()))
        );
        return layout;
    }

    /**
     * Stacks a 1 dp top divider, the bold black title and a 4 dp bottom divider on a white
     * background. Font size, left padding and vertical margins come from XMLAttributes; padding
     * and margins are treated as dp and rounded up to whole pixels.
     */
    private LinearLayout createSectionHeader(Context context, String text) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setContentDescription("Header Layout");

        // add top divider on header
        header.addView(createTopDivider());

        // Create the text for the header
        TextView headerText = new TextView(context);
        headerText.setContentDescription("HeaderText");
        headerText.setTextSize(XMLAttributes.getInstance(context).getFontSize());
        headerText.setTextColor(Color.parseColor("#000000"));
        headerText.setTypeface(null, Typeface.BOLD);
        headerText.setText(text);
        headerText.setGravity(Gravity.CENTER_VERTICAL);
        // Only the left edge of the title is padded.
        headerText.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getPaddingSize(), context.getResources()
                        .getDisplayMetrics())),
                0, 0, 0);

        LinearLayout.LayoutParams headerTextLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headerTextLayoutParams.setMargins(0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getMarginSize(), context.getResources()
                                .getDisplayMetrics())), 0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getMarginSize(), context.getResources()
                                .getDisplayMetrics())));
        header.setBackgroundColor(Color.parseColor("#FFFFFF"));
        header.addView(headerText, headerTextLayoutParams);

        // add bottom divider on header
        header.addView(createBottomDivider());
        return header;
    }

    /**
     * A 1 dp strip whose gradient runs from fully transparent at the top to black at alpha 0x40,
     * about 25 percent, at the bottom.
     */
    private FrameLayout createTopDivider() {
        FrameLayout div = new FrameLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(1, this));
        div.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, Color.parseColor("#40000000")}));
        div.setLayoutParams(params);
        return div;
    }

    /**
     * A 4 dp strip with the reverse gradient: the shade starts right under the header text and
     * fades to transparent.
     */
    private FrameLayout createBottomDivider() {
        FrameLayout div = new FrameLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(4, this));
        div.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#40000000"), 0}));
        div.setLayoutParams(params);
        return div;
    }


    /**
     * Fills the caller's rowLayout as a horizontal row: icon, weighted text column, then an
     * optional right-hand accessory. It wraps that row in a white FrameLayout inside a CardView
     * and returns the card. The caller keeps rowLayout to attach its click listener. Because a
     * view that already has a parent cannot be added to another, each rowLayout can be passed in
     * only once.
     */
    private FrameLayout populateRow(LinearLayout rowLayout,

                                    String layoutName) {
        Logger2.logDebug("BlockActivity", "Adding layout: " + layoutName);

        // All per-row content is chosen by layoutName. A name these helpers do not handle yields
        // an empty title, an empty glyph, no subtitle and no accessory.
        String rowTitle = rowTitle(layoutName);
        String rowIconGlyph = rowIconGlyph(layoutName);
        String rowSubtitle = rowSubtitle(layoutName);

        CardView row = createCardView(context);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Top and bottom padding is the XMLAttributes margin size in dp, rounded up to pixels.
        rowLayout.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getMarginSize(), getResources()
                .getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this).getMarginSize(), getResources()
                .getDisplayMetrics())));
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(layoutParams);

        FrameLayout iconView = createIconView(context, rowIconGlyph);
        rowLayout.addView(iconView);


        LinearLayout contentLayout = new LinearLayout(context);

        // Width 0 with weight 1 lets the text column take whatever width the icon and accessory
        // leave.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, ViewGroup
                .LayoutParams.WRAP_CONTENT, 1);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Create the main title TextView
        TextView textView = new TextView(context);

        // Only the list row's title gets the fixed id that refreshCountLabel later finds; the
        // other titles have no id.
        if (layoutName.equals("myListLayout")) {
            textView.setId(blockCountViewId); //set the ID for myListLayout to later find this field
        }
        textView.setText(rowTitle);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTypeface(null, Typeface.BOLD);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int titlePadding = XMLAttributes.getInstance(context).getPaddingSize();
        // The right margin is the XMLAttributes padding size converted from dp and rounded up.
        titleParams.rightMargin = this.context != null
                ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                titlePadding, this.context.getResources().getDisplayMetrics())) : 0;
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        contentLayout.addView(textView, titleParams);

        // Create the subtitle TextView if applicable
        if (rowSubtitle != null && !rowSubtitle.isEmpty()) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(rowSubtitle);

            subtitleView.setTextColor(Color.parseColor("#000000"));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance
                    (context).getSubtitleTextSize());

            RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int subtitlePadding = XMLAttributes.getInstance(context).getPaddingSize();
            subtitleParams.rightMargin = this.context != null
                    ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    subtitlePadding, this.context.getResources().getDisplayMetrics())) : 0;
            subtitleParams.addRule(RelativeLayout.BELOW, textView.getId());
            subtitleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            contentLayout.addView(subtitleView, subtitleParams);
        }

        rowLayout.addView(contentLayout);

        // The accessory keeps its own size with weight 0. Its side margins use the padding size
        // and its top and bottom margins use the margin size, all in dp.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.weight = 0;
        imageParams.setMargins((int) Math.ceil(TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP,
                XMLAttributes.getInstance(this).getPaddingSize(), getResources()
                        .getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getMarginSize(), getResources()
                                .getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getPaddingSize(), getResources()
                                .getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        XMLAttributes.getInstance(this).getMarginSize(), getResources()
                                .getDisplayMetrics())));

        // The two flag rows get checkboxes, the how-to-block row gets the block-type label, and
        // all other rows get nothing.
        View rightView = createRowAccessory(layoutName);
        if (rightView != null) {
            rowLayout.addView(rightView, imageParams);
        }

        // API 21 and up get a ripple background; older versions get a colour selector drawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new ReservedUtil();
            rowLayout.setBackground(DeviceUtils.createRipple(getApplicationContext(), rowLayout, Color.parseColor("#8A8A8A"), true));
        } else {
            rowLayout.setBackgroundDrawable(DeviceUtils.createColorSelector(Color.parseColor("#D4D4D4"), Color.parseColor("#000000")));
        }

        frameLayout.addView(rowLayout);
        row.addView(frameLayout);
        return row;

    }

    /**
     * Builds the row's leading icon: one glyph drawn by SvgFontView, padded 11 dp on every side
     * and centred on a 30 dp box with a rounded #f2f3f4 background. The whole icon sits in a
     * FrameLayout with 6 dp side margins. The glyph size passed to setSize is 25.
     */
    private static FrameLayout createIconView(Context context, String iconResource) {

        Logger2.logDebug("BlockActivity", "setIconLargeCenterSmall()     iconResource = " +
                iconResource);

        int iconSize = 25;
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        iconLayoutParams.gravity = Gravity.CENTER;
        iconLayoutParams.setMargins(DeviceUtils.dpToPx(6, context), 0, DeviceUtils.dpToPx(6, context), 0);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(iconLayoutParams);

        LinearLayout.LayoutParams iconLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DeviceUtils.dpToPx(11, context);
        // 30 dp is converted to pixels and rounded up for both width and height; the null-context
        // branch would give a 0 × 0 size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics())) : 0, (context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics())) : 0);

        TextView extraFontView = new SvgFontView(context, iconResource);

        extraFontView.setTextColor(Color.parseColor("#000000"));
        ((SvgFontView) extraFontView).setSize(iconSize);

        extraFontView.setPadding(padding, padding, padding, padding);
        extraFontView.setGravity(Gravity.CENTER);

        DeviceUtils.setRippleBackground(context, extraFontView, true);

        // Start and end colours are the same, so the gradient paints one flat colour that matches
        // the root background.
        GradientDrawable shape = createRoundedGradient(DeviceUtils.dpToPx(50, context), "#f2f3f4", "#f2f3f4");

        // Create an RelativeLayout to serve as the background and ripple container
        RelativeLayout rippleLayout = new RelativeLayout(context);
        layoutParams.gravity = Gravity.CENTER;
        rippleLayout.setLayoutParams(layoutParams);
        rippleLayout.setBackgroundDrawable(shape);

        // Add the TextView to the RelativeLayout
        rippleLayout.addView(extraFontView);

        // Add the RelativeLayout to the FrameLayout
        frameLayout.addView(rippleLayout, iconLayoutParams2);
        return frameLayout;
    }

    /**
     * setCornerRadii takes eight values, an x and a y radius for each corner in the order
     * top-left, top-right, bottom-right, bottom-left. Filling all eight with one value rounds
     * every corner equally. The two colours run from top-left to bottom-right.
     */
    private static GradientDrawable createRoundedGradient(int radius,
                                                          String startColor, String endColor) {
        // Define an array of corner radii. Here, all corners have the same radius.
        float[] radii = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius};
        int[] colors = new int[]{
                Color.parseColor(startColor),
                Color.parseColor(endColor)
        };
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        shape.setCornerRadii(radii);
        return shape;
    }

    /**
     * Returns a full-width, centred card with 4 dp top and bottom margins and 2 dp corner radius
     * and elevation, each rounded up to whole pixels.
     */
    private CardView createCardView(Context context) {

        CardView cardView = new CardView(context);
        LinearLayout.LayoutParams cardViewParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT
                );
        cardViewParams.setMargins(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics())),
                0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getResources().getDisplayMetrics())));
        cardViewParams.gravity = Gravity.CENTER; // Center the CardView in its parent layout
        cardView.setLayoutParams(cardViewParams);

        Logger2.logDebug("BlockActivity", "cardRadius px = " + DeviceUtils.dpToPx(R.dimen
                .card_view_radius, context) + ",       cardElevation = " + DeviceUtils.dpToPx(R.dimen.card_view_elevation, context));
        cardView.setRadius((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics())));
        cardView.setCardElevation((int) Math.ceil(TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        return cardView;
    }

    /**
     * Stores the label in blockTypeText so the how-to-block click handler can change its text. The
     * initial text reflects blockType as set by loadSettings.
     */
    private View createBlockTypeText() {
        blockTypeText = new TextView(context);
        blockTypeText.setText(blockTypeLabel(blockType));
        blockTypeText.setTextColor(Color.parseColor("#000000"));
        blockTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context)
                .getFontSize());
        return blockTypeText;
    }

    /**
     * Maps each block mode to its display label; any other enum value gives an empty string.
     */
    private static String blockTypeLabel(Calldorado.BlockType blocktype) {
        switch (blocktype) {
            case HangUp:
                return "Hang up";
            case Mute:
                return "Mute call";

            default:
                return "";
        }
    }

    /**
     * Builds the checkbox for one of the two flag rows and stores it in the matching field; any
     * other name returns null.
     */
    private View createRowSwitch(String layoutName) {
        Logger2.logDebug("BlockActivity", "getSwitch()   layoutName = " + layoutName);

        // The unchecked and checked states both map to the same config colour, so the box tint
        // stays the same in either state.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        CalldoradoApplication.getInstance(context).getClientConfig().getAfterCallBgRightColor(),
                        CalldoradoApplication.getInstance(context).getClientConfig().getAfterCallBgRightColor()
                }
        );

        if ("hiddenNumbersLayout".equals(layoutName)) {
            hiddenNumbersCheckBox = new AppCompatCheckBox(this);
            // The initial state is set before the listener is attached, so building the view does
            // not write back to the config.
            hiddenNumbersCheckBox.setChecked(hiddenNumbersEnabled);

            CompoundButtonCompat.setButtonTintList(hiddenNumbersCheckBox, colorStateList);

            hiddenNumbersCheckBox.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    Logger2.logDebug("BlockActivity", "hiddenOnCheckedChange     checked = " + checked);

                    // Both the field and the stored config follow the checkbox, whether the change
                    // came from a direct tap on it or from the row click handler.
                    hiddenNumbersEnabled = checked;
                    clientConfig.setWillBlockHidden(checked);
                }
            });
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int hiddenPadding = XMLAttributes.getInstance(this).getPaddingSize();
            // The left margin is the XMLAttributes padding size in dp, rounded up to pixels.
            lparams.leftMargin = this.context != null
                    ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    hiddenPadding, this.context.getResources().getDisplayMetrics())) : 0;
            lparams.gravity = Gravity.CENTER_VERTICAL;
            hiddenNumbersCheckBox.setLayoutParams(lparams);

            return hiddenNumbersCheckBox;
        } else if ("InternationalNumbersLayout".equals(layoutName)) {
            internationalNumbersCheckBox = new AppCompatCheckBox(this);
            internationalNumbersCheckBox.setChecked(internationalNumbersEnabled);
            CompoundButtonCompat.setButtonTintList(internationalNumbersCheckBox, colorStateList);

            internationalNumbersCheckBox.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    Logger2.logDebug("BlockActivity", "internationalsOnCheckedChange     checked = " + checked);

                    internationalNumbersEnabled = checked;
                    clientConfig.setWillBlockInternationals(checked);
                }
            });
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int internationalPadding = XMLAttributes.getInstance(this).getPaddingSize();
            lparams.leftMargin = this.context != null
                    ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    internationalPadding, this.context.getResources().getDisplayMetrics())) : 0;
            lparams.gravity = Gravity.CENTER_VERTICAL;
            internationalNumbersCheckBox.setLayoutParams(lparams);

            return internationalNumbersCheckBox;
        }
        return null;
    }

    private View createRowAccessory(String layoutName) {
        View rightView;

        switch (layoutName) {
            case "hiddenNumbersLayout":
                rightView = createRowSwitch(layoutName);
                break;
            case "InternationalNumbersLayout":
                rightView = createRowSwitch(layoutName);
                break;
            case "blockNewNumberLayout":
                rightView = null;
                break;
            case "howToBlockLayout":
                rightView = createBlockTypeText();
                break;
            case "myListLayout":
                rightView = null;
                break;
            default:
                rightView = null;
                break;
        }
        return rightView;
    }

    /**
     * Looks up the localized title for a row name; an unknown name gives an empty title. For the
     * list row, refreshCountLabel later replaces this text.
     */
    private String rowTitle(String layoutName) {
        String rowTitle;

        switch (layoutName) {
            case "hiddenNumbersLayout":
                rowTitle = StringsRegistry.getStringsForLocale(this).hiddenNumbers;
                break;
            case "InternationalNumbersLayout":
                rowTitle = StringsRegistry.getStringsForLocale(this).internationalNumbers;
                break;
            case "blockNewNumberLayout":
                rowTitle = StringsRegistry.getStringsForLocale(this).addManually;
                break;
            case "howToBlockLayout":
                rowTitle = StringsRegistry.getStringsForLocale(this).howToBlock;
                break;
            case "myListLayout":
                rowTitle = StringsRegistry.getStringsForLocale(this).myList;
                break;
            default:
                rowTitle = "";
                break;
        }
        return rowTitle;
    }

    /**
     * Maps each row name to a single-character string that createIconView draws as the glyph;
     * unknown names give an empty string.
     */
    private static String rowIconGlyph(String layoutName) {
        String rowIconGlyph;

        switch (layoutName) {
            case "hiddenNumbersLayout":
                rowIconGlyph = "\ue938";
                break;
            case "InternationalNumbersLayout":
                rowIconGlyph = "\ue937";
                break;
            case "blockNewNumberLayout":
                rowIconGlyph = "\ue935";
                break;
            case "howToBlockLayout":
                rowIconGlyph = "\ue939";
                break;
            case "myListLayout":
                rowIconGlyph = "\ue936";
                break;
            default:
                rowIconGlyph = "";
                break;
        }
        return rowIconGlyph;
    }

    /**
     * Only the hidden and international rows get a localized subtitle. Every other name returns an
     * empty string, which populateRow treats as no subtitle.
     */
    private String rowSubtitle(String layoutName) {
        String rowSubtitle;

        switch (layoutName) {
            case "hiddenNumbersLayout":
                rowSubtitle = StringsRegistry.getStringsForLocale(this).hiddenCallersOption;
                break;
            case "InternationalNumbersLayout":
                rowSubtitle = StringsRegistry.getStringsForLocale(this)
                        .differentPrefixCallersOption;
                break;
            case "blockNewNumberLayout":
                rowSubtitle = "";
                break;
            case "howToBlockLayout":
                rowSubtitle = "";
                break;
            case "myListLayout":
                rowSubtitle = "";
                break;
            default:
                rowSubtitle = "";
                break;
        }
        return rowSubtitle;
    }

    /**
     * Creates a BlockDbHandler, counts the entries returned by getBlockedNumbers2 and appends that
     * count in brackets right after the localized list title, with no space. Example: a title "My
     * list" with 3 entries gives "My list(3)".
     */
    private String buildBlockedCountText() {
        BlockDbHandler dbHandler;
        dbHandler = new BlockDbHandler(context);
        StringBuilder title = new StringBuilder();
        title.append(StringsRegistry.getStringsForLocale(context).myList);
        title.append("(").append(dbHandler.getBlockedNumbers2().size()).append(")");
        return title.toString();
    }

    /**
     * Runs after onCreate and on every return to the screen, including after the contacts,
     * call-log and list activities close. It re-reads the config, rebuilds the entire view tree
     * and replaces the content view, so the row and checkbox fields now point to the new views.
     * refreshCountLabel then writes the count into the list row's title.
     */
    @Override
    protected void onResume() {
        super.onResume();
        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
        loadSettings();
        buildLayout();
        setContentView(rootLayout);
        refreshCountLabel();
    }

    /**
     * Finds the list row's title by blockCountViewId, rebuilds its text with the current count and
     * shrinks the end of it to 80 percent size with RelativeSizeSpan. The span covers the last
     * three characters: for a count of 7 it shrinks "(7)", for 12 it covers "12)", and for 100 it
     * covers "00)". It is called from onResume and when either add dialog is dismissed.
     */
    protected final void refreshCountLabel() {

        // Skipped until buildLayout has created the root layout.
        if (rootLayout != null) {
            TextView countView = (TextView) rootLayout.findViewById(blockCountViewId);

            String title = buildBlockedCountText();
            SpannableString ss = new SpannableString(title);
            ss.setSpan(new RelativeSizeSpan(0.8f), title.length() - 3, title.length(), 0);
            countView.setText(ss);
        }
    }

}
