/*
 * A list row with a fixed-width slot holding a tinted radio button over an invisible 22dp view,
 * followed by a text label. For SMS items the slot is left out and the label has a smaller left
 * margin. init builds the whole tree once in the constructor. Callers reach the radio button,
 * label and invisible view through the three public ID constants.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.DeviceUtils;

/**
 * A list item view showing a radio button and a text, or only the text for SMS items.
 */
public class WICListItemView extends FrameLayout {

    private Context context;
    /**
     * The IDs are constants, so they repeat in every row and can only be looked up from within one
     * row.
     */
    public static final int ID_RADIO_BUTTON = 2000;
    public static final int ID_ITEM_STRING = 2001;
    public static final int ID_RADIO_BUTTON_INVISIBLE_VIEW = 2002;

    private boolean isSmsItem = false;

    public WICListItemView(Context context, boolean isSmsItem) {
        super(context);
        this.context = context;
        this.isSmsItem = isSmsItem;
        init();
    }

    private void init() {
        // AbsListView params because the view is used as a row inside a list, filling its width.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        DeviceUtils.setRippleBackground(context, this, false);

        AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        int p = DeviceUtils.dpToPx(10, context);
        // The left side gets no padding, so the radio slot or the label starts at the row's edge.
        rootLayout.setPadding(0, p, p, p);

        /*
        Invisible view placed centered in the same container as the radio button,
        behind it
         */
        RelativeLayout emptyViewContainer = new RelativeLayout(context);
        // A 32dp-wide slot in which the radio button and the invisible view are both centred, one
        // over the other.
        emptyViewContainer.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dpToPx(32, context), LinearLayout.LayoutParams.WRAP_CONTENT));

        View emptyView = new View(context);
        emptyView.setId(ID_RADIO_BUTTON_INVISIBLE_VIEW);
        // A 22dp square with a 10dp right margin, centred in the slot behind the radio button.
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(22, context), DeviceUtils.dpToPx(22, context));
        emptyParams.rightMargin = DeviceUtils.dpToPx(10, context);
        emptyParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        emptyParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        emptyViewContainer.addView(emptyView, emptyParams);

        RelativeLayout.LayoutParams radioButtonLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        radioButtonLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        radioButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        int rootLldpToPx = DeviceUtils.dpToPx(14, context);
        RadioButton radioButton = new RadioButton(context);

        radioButton.setId(ID_RADIO_BUTTON);
        // With no focus and no click handling, taps go to the row itself, so the checked state has
        // to be set from code.
        radioButton.setFocusable(false);
        radioButton.setFocusableInTouchMode(false);
        radioButton.setClickable(false);

        // Set color
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                new int[]{ XMLAttributes.getInstance(context).getRadioButtonColor(),
                           XMLAttributes.getInstance(context).getRadioButtonCheckedColor() });
        // setButtonTintList exists from API 21, so on older devices the radio keeps its default
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radioButton.setButtonTintList(colorStateList);
        }

        radioButton.setPadding(0, 0, 0, 0);


        emptyViewContainer.addView(radioButton, radioButtonLp);

        LinearLayout.LayoutParams itemStringParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Non-SMS rows add the radio slot and a 14dp text margin; SMS rows skip the slot and use
        // 5dp.
        if (!isSmsItem) {
            rootLayout.addView(emptyViewContainer);
            itemStringParams.setMargins(rootLldpToPx, 0, 0, 0);
        } else {
            itemStringParams.setMargins(DeviceUtils.dpToPx(5, context), 0, 0, 0);

        }

        TextView itemString = new TextView(context);

        itemString.setGravity(Gravity.CENTER_VERTICAL);
        itemString.setTextColor(XMLAttributes.getInstance(context).getDialogTextColor());
        itemString.setId(ID_ITEM_STRING);
        // Placeholder text; callers set the real label through ID_ITEM_STRING.
        itemString.setText("Option x");

        rootLayout.addView(itemString, itemStringParams);

        addView(rootLayout);
    }

}
