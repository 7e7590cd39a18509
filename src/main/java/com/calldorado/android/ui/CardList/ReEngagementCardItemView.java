/*
 * Builds a bordered call-to-action row in code: a horizontal row with a font icon and a bold
 * title, plus a banner image laid over the center of the row inside this FrameLayout. The outline
 * color and title color come from the XMLAttributes singleton. Every constructor runs init, and
 * callers fill the icon, title and banner through the getters after construction.
 */
package com.calldorado.android.ui.CardList;

import android.annotation.TargetApi;
import android.content.Context;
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

public class ReEngagementCardItemView extends FrameLayout {
    public ReEngagementCardItemView(Context context) {
        super(context);
        init();
    }

    public ReEngagementCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReEngagementCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReEngagementCardItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private SvgFontView svgFontView;
    private TextView textHeaderView;
    private ImageView bannerImageView;

    private void init() {
        // The whole item
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout itemRow = new LinearLayout(getContext());
        itemRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        itemRow.setGravity(Gravity.CENTER_VERTICAL);

        // The background is an outline only: a 2 px stroke (pixels, not dp), color 0 for a fully
        // transparent fill, and square corners.
        GradientDrawable paint = new GradientDrawable();
        paint.setStroke(2,XMLAttributes.getInstance(getContext()).getCardStrokeColor());
        paint.setColor(0);
        paint.setCornerRadius(0);
        // 15 dp of padding on every side keeps the content off the outline.
        int padding = DeviceUtils.dpToPx(15,getContext().getApplicationContext());
        itemRow.setPadding(padding, padding, padding, padding);
        itemRow.setBackgroundDrawable(paint);

        // Icon
        svgFontView = new SvgFontView(this.getContext());
        LinearLayout.LayoutParams iconViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        svgFontView.setLayoutParams(iconViewLayoutParams);

        itemRow.addView(svgFontView);

        LinearLayout innerLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Uses the same 30 dp gap between icon and title as the plain card row.
        innerLayoutParams.setMargins(DeviceUtils.dpToPx(30, this.getContext()), 0, 0, 0);
        innerLayout.setLayoutParams(innerLayoutParams);
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(this.getContext());
        textHeaderView.setTextColor(XMLAttributes.getInstance(getContext()).getCardTitleColor());
        // The title is 18 sp and bold, larger than the plain row's 16 sp header. This row has no
        // description line.
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textHeaderView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textHeaderView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textHeaderView.setLayoutParams(titleTextParams);
        innerLayout.addView(textHeaderView);

        itemRow.addView(innerLayout);
        bannerImageView = new ImageView(getContext());
        // The banner wraps its image and is centered in the FrameLayout, so it overlaps the row
        // instead of sitting beside it. With no image set, it takes no space.
        FrameLayout.LayoutParams bannerImageParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bannerImageParams.gravity = Gravity.CENTER;
        bannerImageView.setLayoutParams(bannerImageParams);

        final int calculated = DeviceUtils.dpToPx(XMLAttributes.getInstance(getContext()).getCardDividerHeight(), getContext());
        // Border line is built but not added to this view
        View myCustomBorder = new View(getContext());
        FrameLayout.LayoutParams myCustomBorderParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, calculated);
        myCustomBorderParams.gravity = Gravity.BOTTOM;
        myCustomBorder.setLayoutParams(myCustomBorderParams);
        myCustomBorder.setBackgroundColor(XMLAttributes.getInstance(getContext()).getCardDividerColor());

        // Add the whole item to this view
        this.addView(itemRow);

        // The banner is added last, so it draws above the row.
        this.addView(bannerImageView);
    }

    /**
     * Returns this outer FrameLayout, not the inner LinearLayout built in init. Listeners or
     * backgrounds set through it therefore apply to the whole item, banner included.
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

    public ImageView getBannerImageView() {
        return bannerImageView;
    }


}
