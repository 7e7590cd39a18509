/*
 * Builds the contact-style row entirely in code. The row is a clickable frame with a ripple
 * background, holding a horizontal line of an icon and a vertical stack of header and description
 * text, with a divider along the bottom edge. Every constructor runs init, and the getters give
 * the adapter the icon and both text views so it can set their content per item. Colors,
 * description size and divider height come from XMLAttributes.
 */
package com.calldorado.android.ui.FollowUpList;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

public class FollowUpListItemView extends FrameLayout {
    private SvgFontView svgFontView;
    private TextView textHeaderView;
    private TextView textDescriptionView;

    public FollowUpListItemView(Context context) {
        super(context);
        init();
    }

    public FollowUpListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FollowUpListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FollowUpListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Fills the parent's width and takes its height from the content row.
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Applied once here. The adapter re-applies it for non-highlighted rows, because a
        // type-180 row replaces it with a solid highlight color.
        DeviceUtils.setRippleBackground(this.getContext(), this, false);
        this.setClickable(true);

        LinearLayout itemRow = new LinearLayout(getContext());
        itemRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        itemRow.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding of 15dp and vertical padding of 12dp, both converted through dpToPx
        // before use.
        int padding = DeviceUtils.dpToPx(15, this.getContext().getApplicationContext());
        int vPadding = DeviceUtils.dpToPx(12, this.getContext().getApplicationContext());
        itemRow.setPadding(padding, vPadding, padding, vPadding);

        svgFontView = new SvgFontView(getContext());
        LinearLayout.LayoutParams svgViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        svgFontView.setLayoutParams(svgViewParams);

        itemRow.addView(svgFontView);

        LinearLayout textContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 30dp left margin separates the text stack from the icon.
        textContainerParams.setMargins(DeviceUtils.dpToPx(30, this.getContext()), 0, 0, 0);
        textContainer.setLayoutParams(textContainerParams);
        textContainer.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(getContext());
        textHeaderView.setTextColor(XMLAttributes.getInstance(getContext()).getHeaderTextColor());
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textHeaderView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This same LayoutParams object is also given to the description view, so changing it
        // affects both text views.
        textHeaderView.setLayoutParams(headerParams);

        textContainer.addView(textHeaderView);

        textDescriptionView = new TextView(getContext());
        textDescriptionView.setTextColor(XMLAttributes.getInstance(getContext()).getDescriptionTextColor());
        // The single-argument setTextSize interprets its value in scaled pixels.
        textDescriptionView.setTextSize(XMLAttributes.getInstance(getContext()).getDescriptionTextSize());
        textDescriptionView.setGravity(Gravity.LEFT);
        textDescriptionView.setLayoutParams(headerParams);

        textContainer.addView(textDescriptionView);

        itemRow.addView(textContainer);

        View bottomLineView = new View(getContext());
        // The divider height from XMLAttributes is passed through dpToPx. BOTTOM gravity pins the
        // divider to the frame's lower edge over the row.
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(getContext()).getDividerHeight(), getContext()));
        lineParams.gravity = Gravity.BOTTOM;
        bottomLineView.setLayoutParams(lineParams);
        bottomLineView.setBackgroundColor(XMLAttributes.getInstance(getContext()).getDividerColor());

        // FrameLayout draws children in the order they are added, so the divider, added last,
        // draws over the bottom of the row.
        this.addView(itemRow);
        this.addView(bottomLineView);


    }

    /**
     * Returns the same instance on every call, which lets the adapter cache it in its ViewHolder.
     */
    public SvgFontView getSvgFontView() {
        return svgFontView;
    }

    public TextView getTextHeaderView() {
        return textHeaderView;
    }

    public TextView getTextDescriptionView() {
        return textDescriptionView;
    }
}
