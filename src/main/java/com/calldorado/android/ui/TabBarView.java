/*
 * Builds a horizontal two-tab bar in code, where each tab is an equal-width RelativeLayout holding
 * a centered bold label and a bottom indicator strip. The boolean isTab1Active is the only
 * selection state, and updateTabs reads it to color the labels and show exactly one indicator.
 * Tapping the inactive tab flips the flag and restyles both tabs, while tapping the tab already
 * selected returns at once. Sizes and colors come from XMLAttributes, and labels come from
 * StringsRegistry for the context's locale.
 */
package com.calldorado.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.DeviceUtils;

public class TabBarView extends LinearLayout
{
    /**
     * Set through setOnTabBarClickCallback and may stay null.
     */
    private OnTabBarClickCallback callback;
    /**
     * True means the first tab is selected. It must be set before init runs, since init ends by
     * calling updateTabs and a boolean field would otherwise start false.
     */
    private boolean isTab1Active;
    private View tab1Indicator;
    private TextView tab1TextView;
    private View tab2Indicator;
    private TextView tab2TextView;
    
    /**
     * Each constructor sets the first tab active before init, so the bar always starts on tab one.
     */
    public TabBarView(final Context context) {
        super(context);
        this.isTab1Active = true;
        this.init(context);
    }
    
    public TabBarView(final Context context, final AttributeSet set) {
        super(context, set);
        this.isTab1Active = true;
        this.init(context);
    }
    
    /**
     * Matches the three-argument View constructor added in API 11.
     */
    @TargetApi(11)
    public TabBarView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.isTab1Active = true;
        this.init(context);
    }
    
    /**
     * Matches the four-argument View constructor with a default style resource, added in API 21.
     */
    @TargetApi(21)
    public TabBarView(final Context context, final AttributeSet set, final int n, final int n2) {
        super(context, set, n, n2);
        this.isTab1Active = true;
        this.init(context);
    }
    
    private void init(final Context context) {
        // Bar height is the tab bar height minus 2 plus the indicator height, in dp, then
        // converted to pixels. Example: 48 and 4 give 50 dp.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getTabBarHeight() - 2 + XMLAttributes.getInstance(context).getTabIndicatorHeight(), context)));
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundColor(XMLAttributes.getInstance(context).getTabMenuBgColor());
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        // Width 0 with weight 1 on both tabs splits the bar's width equally between them.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setClickable(true);
        DeviceUtils.setRippleBackground(context, relativeLayout, false);
        (this.tab1TextView = new TextView(context)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams)this.tab1TextView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.tab1TextView.setGravity(Gravity.CENTER);
        this.tab1TextView.setTypeface(null, Typeface.BOLD);
        this.tab1TextView.setText((CharSequence)StringsRegistry.getStringsForLocale(context).summary);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label size scales with density like the
        // other dp values.
        this.tab1TextView.setTextSize(1, XMLAttributes.getInstance(context).getTabTextSize());
        relativeLayout.addView((View)this.tab1TextView);
        this.tab1Indicator = new View(context);
        // The strip is full tab width and indicator-height tall, pinned to the bottom edge under
        // the label.
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getTabIndicatorHeight(), context));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.tab1Indicator .setLayoutParams(layoutParams2);
        // Both indicators get the active color; only their visibility tells which tab is selected.
        this.tab1Indicator .setBackgroundColor(XMLAttributes.getInstance(context).getTabMenuTabActiveColor());
        relativeLayout.addView(this.tab1Indicator );
        final RelativeLayout relativeLayout2 = new RelativeLayout(context);
        final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams3.weight = 1.0f;
        relativeLayout2.setLayoutParams(layoutParams3);
        relativeLayout2.setClickable(true);
        DeviceUtils.setRippleBackground(context, relativeLayout2, false);
        (this.tab2TextView = new TextView(context)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams)this.tab2TextView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.tab2TextView.setGravity(Gravity.CENTER);
        this.tab2TextView.setText((CharSequence)StringsRegistry.getStringsForLocale(context).details);
        this.tab2TextView.setTypeface(null, Typeface.BOLD);
        this.tab2TextView.setTextSize(1, XMLAttributes.getInstance(context).getTabTextSize());
        relativeLayout2.addView((View)this.tab2TextView);
        this.tab2Indicator = new View(context);
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(context).getTabIndicatorHeight(), context));
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.tab2Indicator .setLayoutParams(layoutParams4);
        this.tab2Indicator .setBackgroundColor(XMLAttributes.getInstance(context).getTabMenuTabActiveColor());
        relativeLayout2.addView(this.tab2Indicator );
        this.addView((View)relativeLayout);
        this.addView(relativeLayout2);
        // Applies the starting selection before any click can happen.
        this.updateTabs(context);
        relativeLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(final View view) {
                // Tapping the tab already selected is ignored, so updateTabs only runs on a real
                // change.
                if (TabBarView.this.isTab1Active) {
                    return;
                }
                TabBarView.this.isTab1Active = true;
                TabBarView.this.updateTabs(context);
                if (TabBarView.this.callback != null) {
                    final OnTabBarClickCallback tabBarClickCallback = TabBarView.this.callback;
                }
            }
        });
        relativeLayout2.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(final View view) {
                // Mirrors the first tab's handler and is ignored when tab two is already selected.
                if (!TabBarView.this.isTab1Active) {
                    return;
                }
                TabBarView.this.isTab1Active = false;
                TabBarView.this.updateTabs(context);
                if (TabBarView.this.callback != null) {
                    final OnTabBarClickCallback tabBarClickCallback = TabBarView.this.callback;
                }
            }
        });
        // Ripple backgrounds are applied again with true once the click listeners are attached;
        // the earlier calls in this method passed false.
        DeviceUtils.setRippleBackground(context, relativeLayout, true);
        DeviceUtils.setRippleBackground(context, relativeLayout2, true);
    }
    
    /**
     * Colors the selected label with the active color and the other label with the inactive one,
     * and shows only the selected tab's indicator. INVISIBLE keeps the hidden strip's space in the
     * layout.
     */
    private void updateTabs(final Context context) {
        if (this.isTab1Active) {
            this.tab1TextView.setTextColor(XMLAttributes.getInstance(context).getTabMenuHeaderActiveColor());
            this.tab2TextView.setTextColor(XMLAttributes.getInstance(context).getTabMenuHeaderInactiveColor());
            this.tab1Indicator .setVisibility(View.VISIBLE);
            this.tab2Indicator .setVisibility(View.INVISIBLE);
        }
        else {
            this.tab1TextView.setTextColor(XMLAttributes.getInstance(context).getTabMenuHeaderInactiveColor());
            this.tab2TextView.setTextColor(XMLAttributes.getInstance(context).getTabMenuHeaderActiveColor());
            this.tab1Indicator .setVisibility(View.INVISIBLE);
            this.tab2Indicator .setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Stores the callback, which may be null; the click handlers check for null before reading it.
     */
    public void setOnTabBarClickCallback(final OnTabBarClickCallback callback) {
        this.callback = callback;
    }
    
    public interface OnTabBarClickCallback
    {
    }
}
