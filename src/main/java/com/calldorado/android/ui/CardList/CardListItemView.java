/*
 * Builds one tappable list row in code: a horizontal row with a font icon on the left, a column of
 * title and description text to its right, and a divider across the bottom. Text colors, body text
 * size, and divider height and color come from the XMLAttributes singleton, so all rows share that
 * styling. All four constructors run init, so the child views exist whether the view is created in
 * code or inflated. Callers then fill those views through the three getters.
 */
package com.calldorado.android.ui.CardList;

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

public class CardListItemView extends FrameLayout {
    public CardListItemView(Context context) {
        super(context);
        init();
    }

    public CardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private SvgFontView svgFontView;
    private TextView textHeaderView;
    private TextView textDescriptionView;

    private void init() {
        // Gives the row full width and content height until a parent assigns other params.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        DeviceUtils.setRippleBackground(this.getContext(), this, false);
        // Makes the row take touches, so a state-based background from setRippleBackground can
        // show its pressed state.
        setClickable(true);

        // The whole item
        LinearLayout itemRow = new LinearLayout(getContext());
        itemRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        itemRow.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 15 dp on the sides and 12 dp at top and bottom, converted to pixels through
        // the application context.
        int paddingHorizontal = DeviceUtils.dpToPx(15,getContext().getApplicationContext());
        int paddingVertical = DeviceUtils.dpToPx(12,getContext().getApplicationContext());
        itemRow.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        // Icon
        svgFontView = new SvgFontView(this.getContext());
        LinearLayout.LayoutParams iconViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        svgFontView.setLayoutParams(iconViewLayoutParams);
        // The icon is added first, so it sits at the row's left edge. Callers set its content
        // through getSvgFontView.
        itemRow.addView(svgFontView);

        LinearLayout innerLayout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 30 dp left margin keeps the text column clear of the icon.
        innerLayoutParams.setMargins(DeviceUtils.dpToPx(30, this.getContext()), 0, 0, 0);
        innerLayout.setLayoutParams(innerLayoutParams);
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(this.getContext());
        textHeaderView.setTextColor(XMLAttributes.getInstance(getContext()).getCardTitleColor());
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textHeaderView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textHeaderView.setLayoutParams(titleTextParams);
        innerLayout.addView(textHeaderView);

        textDescriptionView = new TextView(this.getContext());
        textDescriptionView.setTextColor(XMLAttributes.getInstance(getContext()).getCardBodyTextColor());
        // setTextSize with a single float uses sp units, the same unit as the header's explicit 16
        // sp.
        textDescriptionView.setTextSize(XMLAttributes.getInstance(getContext()).getBodyTextSize());
        textDescriptionView.setGravity(Gravity.LEFT);
        // Both text views share titleTextParams, so changing that object later changes the header
        // and the description together.
        textDescriptionView.setLayoutParams(titleTextParams);
        innerLayout.addView(textDescriptionView);

        itemRow.addView(innerLayout);

        // View for a line at the bottom of the whole CardList layout
        View myCustomBorder = new View(getContext());
        // The height comes from the configured divider height in dp. BOTTOM gravity pins the
        // divider to the lower edge of this FrameLayout.
        FrameLayout.LayoutParams myCustomBorderParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(XMLAttributes.getInstance(getContext()).getCardDividerHeight(), getContext()));
        myCustomBorderParams.gravity = Gravity.BOTTOM;
        myCustomBorder.setLayoutParams(myCustomBorderParams);
        myCustomBorder.setBackgroundColor(XMLAttributes.getInstance(getContext()).getCardDividerColor());

        // Add the whole item to this view
        this.addView(itemRow);
        // The divider is added after itemRow, so it draws over the row's bottom padding rather
        // than below it.
        this.addView(myCustomBorder);
    }

    /**
     * The getters return the child instances created by init; none of them is null after
     * construction.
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
