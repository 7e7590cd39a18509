/*
 * Builds a plain card that holds an ad view supplied from outside. The card has the configured
 * background color, a horizontally centered LinearLayout container that callers reach through
 * getAdviewContainer, and a divider along the bottom. Every constructor calls init, which reads
 * colors and the divider height from XMLAttributes and converts dp to pixels with
 * DeviceUtils.dpToPx.
 */
package com.calldorado.android.ui.CardList;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.DeviceUtils;

public class BannerCardViewSimple extends FrameLayout {

    private LinearLayout adviewContainer;

    public LinearLayout getAdviewContainer() {
        return adviewContainer;
    }

    public BannerCardViewSimple(Context context) {
        super(context);
        init(context);
    }

    public BannerCardViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerCardViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BannerCardViewSimple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        setBackgroundColor(XMLAttributes.getInstance(context).getCardBackgroundColor());
        // The container keeps LinearLayout's default horizontal orientation. Its CENTER_HORIZONTAL
        // gravity centers any child that is narrower than the card's width.
        adviewContainer = new LinearLayout(context);
        adviewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inside the FrameLayout, the divider uses gravity BOTTOM, so it sits over the bottom edge
        // of the container instead of below it.
        View bottomLine = new View(getContext());
        LayoutParams bottomLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils
                .dpToPx(
                        XMLAttributes.getInstance(getContext()).getCardDividerHeight(),
                        getContext()));
        bottomLineLayoutParams.gravity = Gravity.BOTTOM;
        bottomLine.setLayoutParams(bottomLineLayoutParams);
        bottomLine.setBackgroundColor(XMLAttributes.getInstance(getContext()).getCardDividerColor());

        // The container is added first and the divider last, so the divider draws on top of any ad
        // content beneath it.
        addView(adviewContainer, mainParam);
        addView(bottomLine, bottomLineLayoutParams);
    }

}
