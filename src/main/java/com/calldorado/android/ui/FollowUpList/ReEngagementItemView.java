/*
 * Builds the re-engagement row in code. Inside one frame it places a bordered horizontal row
 * holding an icon and a bold 18sp header, plus a centered image view for banner mode. The adapter
 * switches between text mode and banner mode by toggling visibility through the getters, so both
 * modes share the same frame. Every constructor runs init.
 */
package com.calldorado.android.ui.FollowUpList;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.DeviceUtils;

public class ReEngagementItemView extends FrameLayout {
    private SvgFontView svgFontView;
    private TextView textHeaderView;
    private ImageView bannerImageView;

    public ReEngagementItemView(Context context) {
        super(context);
        init();
    }

    public ReEngagementItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReEngagementItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReEngagementItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout itemRow = new LinearLayout(getContext());
        itemRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        itemRow.setGravity(Gravity.CENTER_VERTICAL);
        // Outlines the row with a 2-pixel stroke in the border color, a transparent fill and
        // square corners. The stroke width is in raw pixels, not dp.
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(2, XMLAttributes.getInstance(getContext()).getBorderColor());
        shape.setColor(Color.TRANSPARENT);
        shape.setCornerRadius(0);
        // 15dp of padding on every side, converted through dpToPx.
        int padding = DeviceUtils.dpToPx(15, this.getContext().getApplicationContext());
        itemRow.setPadding(padding, padding, padding, padding);
        itemRow.setBackgroundDrawable(shape);
        svgFontView = new SvgFontView(getContext());
        LinearLayout.LayoutParams svgViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        svgFontView.setLayoutParams(svgViewParams);

        itemRow.addView(svgFontView);

        LinearLayout textContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 30dp left margin separates the header from the icon.
        textContainerParams.setMargins(DeviceUtils.dpToPx(30, this.getContext()), 0, 0, 0);
        textContainer.setLayoutParams(textContainerParams);
        textContainer.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(getContext());
        textHeaderView.setTextColor(XMLAttributes.getInstance(getContext()).getHeaderTextColor());
        // Larger and bold, compared with the contact row's plain 16sp header.
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textHeaderView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textHeaderView.setLayoutParams(headerParams);

        textContainer.addView(textHeaderView);

        itemRow.addView(textContainer);

        bannerImageView = new ImageView(getContext());
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered within the frame on top of the row. In banner mode the adapter hides only the
        // icon and header, so the row's border remains underneath this image.
        bannerParams.gravity = Gravity.CENTER;
        bannerImageView.setLayoutParams(bannerParams);
        View bottomLineView = new View(getContext());
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(getContext()).getDividerHeight(), getContext()));
        lineParams.gravity = Gravity.BOTTOM;
        bottomLineView.setLayoutParams(lineParams);
        bottomLineView.setBackgroundColor(XMLAttributes.getInstance(getContext()).getDividerColor());

        // Add order sets drawing order: the banner, added second, draws above the bordered row.
        this.addView(itemRow);
        this.addView(bannerImageView);

    }

    /**
     * Returns the whole frame, not the inner LinearLayout. The adapter's ripple therefore goes on
     * the frame, and the inner row keeps its border drawable.
     */
    public FrameLayout getItemRow() {
        return this;
    }

    public SvgFontView getSvgFontView() {
        return svgFontView;
    }

    public TextView getTextHeaderView() {
        return textHeaderView;
    }

    /**
     * The adapter shows this view only in banner mode and hides it otherwise.
     */
    public ImageView getBannerImageView() {
        return bannerImageView;
    }

}
