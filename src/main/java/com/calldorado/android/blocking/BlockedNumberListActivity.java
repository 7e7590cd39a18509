/*
 * Builds the blocked-numbers screen entirely in code as a vertical stack: a header with a back
 * action, a search row, a title bar, a thin shadow strip and a list. The list shows the block
 * table as read once during onCreate, through an adapter. Typing in the search field passes the
 * text to that adapter's filter and shows or hides a clear icon. The field holding the icon is
 * assigned only after the text watcher is registered. The watcher reads it only when the text
 * changes, and by then onCreate has finished.
 */
package com.calldorado.android.blocking;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.HeaderView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

import java.util.List;

public class BlockedNumberListActivity extends Activity {


    /**
     * A field rather than a local because the search watcher, created earlier in onCreate, reads
     * it. It is assigned before the layout is shown, so no edit can reach a null adapter.
     */
    AllBlockedNumbersAdapter blockedNumbersAdapter;
    /**
     * Read by the text watcher and by its own click listener to switch visibility as the search
     * text changes.
     */
    SvgFontView clearIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootLayoutParams);

        // The back listener closes the screen with finish(). The debug counter callback is left
        // empty.
        HeaderView headerView = new HeaderView(BlockedNumberListActivity.this, null, true, false, false, false, new ImageView(BlockedNumberListActivity.this), false,true,"a",
                StringsRegistry.getStringsForLocale(this).myBlockedNumbers,
                new HeaderView.IconBackListener() {
            @Override
            public void onBackClicked() {
                Logger2.logDebug("BlockedNumberLiseActivity", "closing activity");

                ((Activity)BlockedNumberListActivity.this).finish();
            }

            @Override
            public void onDebugCounterReached() {

            }
        });

        // setStatusBarColor exists only from Lollipop (API 21) on. The translucent-status flag is
        // cleared and the system-bar-backgrounds flag set because the colour has no effect without
        // them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity)BlockedNumberListActivity.this).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }



        // The header height is fixed at 56dp, converted to pixels for the screen density; at a
        // density of 3 that is 168 px.
        final RelativeLayout.LayoutParams headerViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(56,BlockedNumberListActivity.this));
        headerView.setLayoutParams(headerViewLayoutParams);

        rootLayout.addView(headerView);


        // search bar item in linear layout
        LinearLayout layout = new LinearLayout(this);
        // A horizontal row holding, in order, the text field with its clear icon, a zero-size
        // focus sink and the search icon. The side padding comes from the shared padding size.
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setPadding(DeviceUtils.dpToPx(XMLAttributes.getInstance(BlockedNumberListActivity.this).getPaddingSize(), BlockedNumberListActivity.this), 0, DeviceUtils.dpToPx(XMLAttributes.getInstance(BlockedNumberListActivity.this).getPaddingSize(), BlockedNumberListActivity.this), 0);
        layout.setLayoutParams(lpp);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ClientConfig clientConfig = CalldoradoApplication.getInstance(BlockedNumberListActivity.this).getClientConfig();

        // The whole search row gets a left-to-right gradient from the client's after-call left
        // background colour to its right one.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int [] {
                clientConfig.getAfterCallBgLeftColor(),
                clientConfig.getAfterCallBgRightColor()
        });
        layout.setBackgroundDrawable(gradientDrawable);

        // search bar item in frame layout
        FrameLayout frameLayout = new FrameLayout(BlockedNumberListActivity.this);
        // A width of 0 with weight 1 gives the field container all the width the focus sink and
        // the search icon do not use.
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // The right and bottom padding reuse the shared padding size, and the top padding is a
        // fixed 2dp.
        frameLayout.setPadding(0, DeviceUtils.dpToPx(2, BlockedNumberListActivity.this), DeviceUtils.dpToPx(XMLAttributes.getInstance(BlockedNumberListActivity.this).getPaddingSize(), BlockedNumberListActivity.this), DeviceUtils.dpToPx(XMLAttributes.getInstance(BlockedNumberListActivity.this).getPaddingSize(), BlockedNumberListActivity.this));
        frameLayout.setLayoutParams(flp);

        // search bar item
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Declared final because the layout listener, the text watcher and the clear icon's
        // listener all refer to it.
        final EditText searchText = new EditText(BlockedNumberListActivity.this);
        searchText.setHint(StringsRegistry.getStringsForLocale(this).filterCountry); // search bar setHint text
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.clearFocus();
        searchText.setTextColor(XMLAttributes.getInstance(BlockedNumberListActivity.this).getTextColor());

        // This listener is never removed, so the white-bordered background is rebuilt on every
        // layout pass of the field, not only the first.
        searchText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                // A 1dp white outline, with the fill taken from the shared background colour on
                // the next line.
                gd.setStroke(DeviceUtils.dpToPx(1, BlockedNumberListActivity.this), Color.parseColor("#FFFFFF"));
                gd.setColor(XMLAttributes.getInstance(BlockedNumberListActivity.this).getBackgroundColor());
                DeviceUtils.setBackgroundCompat(searchText, gd);
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This reads the field itself rather than s. An empty field makes the icon
                // INVISIBLE, which keeps its space, while the initial state and the click handler
                // use GONE.
                if (TextUtils.isEmpty(searchText.getText())) {
                    clearIcon.setVisibility(View.INVISIBLE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters with the whole current text. After the field is cleared the
                // adapter receives an empty string.
                blockedNumbersAdapter.getFilter().filter(s);
            }
        });


        frameLayout.addView(searchText, plp);

        // clear button item
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon is 20 in size and pinned to the right edge, vertically centred and 5dp in from
        // that edge. It overlays the end of the text field inside the same FrameLayout.
        clearIcon = new SvgFontView(BlockedNumberListActivity.this, "\ue927");
        clearIcon.setSize(20);
        clp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        clp.setMargins(0, 0, DeviceUtils.dpToPx(5, BlockedNumberListActivity.this), 0);
        clearIcon.setColor(XMLAttributes.getInstance(BlockedNumberListActivity.this).getTextColor());
        // It starts hidden because the field starts empty.
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which marks the icon INVISIBLE and
                // refilters with an empty string. The next line then sets GONE.
                searchText.setText("");
                clearIcon.setVisibility(View.GONE);

            }
        });
        frameLayout.addView(clearIcon, clp);
        layout.addView(frameLayout);

        // search focus clear item
        LinearLayout findFocus = new LinearLayout(BlockedNumberListActivity.this);
        // A zero-size view that can take focus. It gives the screen a focus target other than the
        // text field.
        findFocus.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        findFocus.setFocusable(true);
        findFocus.setFocusableInTouchMode(true);
        layout.addView(findFocus);

        // Focus goes to the invisible sink at startup rather than the text field.
        findFocus.requestFocus();

        // Search icon item

        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The 7dp bottom margin lifts the search icon relative to the field, which itself has
        // bottom padding.
        iconLayoutParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(7, BlockedNumberListActivity.this));
        SvgFontView searchIcon = new SvgFontView(BlockedNumberListActivity.this, "\ue92e");
        searchIcon.setColor(clientConfig.getAfterCallTextAndIconColor());
        layout.addView(searchIcon, iconLayoutParams);

        rootLayout.addView(layout);

        // Header Title text

        String title = StringsRegistry.getStringsForLocale(BlockedNumberListActivity.this).callBlocking;
        // A title bar under the search row, with the text start padding and equal top and bottom
        // padding taken from the shared attributes.
        RelativeLayout layoutView = new RelativeLayout(BlockedNumberListActivity.this);
        layoutView.setContentDescription("Header Layout");
        TextView textView = new TextView(BlockedNumberListActivity.this);
        textView.setContentDescription("HeaderText");
        textView.setTextSize(XMLAttributes.getInstance(BlockedNumberListActivity.this).getFontSize());
        textView.setTextColor(XMLAttributes.getInstance(BlockedNumberListActivity.this).getTextColor());
        textView.setTypeface(null, Typeface.BOLD);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // Density-independent values are converted to pixels and rounded up. For example, 10dp at
        // a density of 2.625 is 26.25, which becomes 27 px.
        textView.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(BlockedNumberListActivity.this).getTextStartPadding(), getResources().getDisplayMetrics())), 0, 0, 0);
        layoutView.setPadding(0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(BlockedNumberListActivity.this).getTitleVerticalPadding(), getResources().getDisplayMetrics())), 0,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(BlockedNumberListActivity.this).getTitleVerticalPadding(), getResources().getDisplayMetrics())));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutView.setBackgroundColor(XMLAttributes.getInstance(BlockedNumberListActivity.this).getBackgroundColor());
        layoutView.addView(textView, rl);
        rootLayout.addView(layoutView);

        //shadow item
        FrameLayout shadowIem = new FrameLayout(BlockedNumberListActivity.this);
        // A 4dp strip whose gradient runs from translucent black to transparent, top to bottom,
        // drawing a shadow under the title bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(4, BlockedNumberListActivity.this));
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor("#40000000"), Color.TRANSPARENT});
        shadowIem.setBackgroundDrawable(drawable);
        shadowIem.setLayoutParams(layoutParams);

        rootLayout.addView(shadowIem);

        // The block table is read once here. Later changes to it are not shown until the activity
        // is created again.
        BlockDbHandler blockDbHandler = new BlockDbHandler(BlockedNumberListActivity.this);
        List<BlockObject> blockObjectList = blockDbHandler.getBlockedNumbers2();

        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The adapter receives the full list. The search watcher narrows what it shows through
        // getFilter().
        blockedNumbersAdapter = new AllBlockedNumbersAdapter(BlockedNumberListActivity.this, blockObjectList);
        ListView listView = new ListView(BlockedNumberListActivity.this);
        listView.setLayoutParams(pl);
        listView.setAdapter(blockedNumbersAdapter);
        rootLayout.addView(listView);

        // The root background shows behind any area the list and rows leave uncovered.
        rootLayout.setBackgroundColor(XMLAttributes.getInstance(this).getBackgroundColor());
        setContentView(rootLayout);

    }



}
