/*
 * Shows an untitled dialog on top of a PermissionCheckActivity that explains the app's permissions
 * before they are requested. The layout has a localized title with a divider, scrollable
 * explanatory text and an OK button. Strings come from StringsRegistry for the current locale, and
 * colors come from XMLAttributes. Pressing OK dismisses the dialog and calls the activity's
 * requestPermissions, while the back key finishes the activity. Touches outside do not cancel it.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.XMLAttributes;
import com.calldorado.permissions.PermissionCheckActivity;

public final class PermissionDialog extends Dialog {

    /**
     * Both listeners cast this context to PermissionCheckActivity. Any other kind of context would
     * cause a ClassCastException when back or OK is pressed.
     */
    private Context context;

    public PermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);

        // Android requires window features to be requested before any content is added, and
        // setContentView is called only at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(DialogDrawables.createBorderedBackground(context));

        // The listener returns true for every key, so the dialog's default handling, including
        // cancel on back, never runs. Instead, the back key finishes the hosting activity.
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((PermissionCheckActivity) context).finish();
                }

                return true;
            }
        });

        LinearLayout inner = new LinearLayout(context, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setLayoutParams(linearParams);
        inner.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());

        LinearLayout title = new LinearLayout(context);
        title.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);

        TextView upperTitle = new TextView(context);
        upperTitle.setText(StringsRegistry.getStringsForLocale(context).permissionsExplained);
        upperTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        upperTitle.setTextColor(XMLAttributes.getInstance(context).getDialogTextColor());

        LinearLayout.LayoutParams titleParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each dp value becomes pixels through the ceiling of applyDimension. For example, 20dp at
        // density 1.5 is 30px, and at 2.625 it is 52.5, rounded up to 53px.
        int dp = 20;
        titleParams1.leftMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0;
        titleParams1.rightMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0;
        titleParams1.topMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0;
        titleParams1.bottomMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0;
        title.addView(upperTitle, titleParams1);
        // This empty TextView, 2dp tall and filled with the divider color, serves as a rule under
        // the title. The title's 2dp side padding insets it slightly.
        TextView extralayer = new TextView(context);

        extralayer.setBackgroundColor(XMLAttributes.getInstance(context).getDialogDividerColor());
        title.setPadding(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())) : 0, 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())) : 0, 0);
        title.addView(extralayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())) : 0)));

        inner.addView(title);

        ScrollView scroll = new ScrollView(context);
        scroll.setId(400);
        // The scroll area and the button both have zero height with weights 2 and 1, so they share
        // the space the dialog gives them in a 2-to-1 ratio.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0f);
        // fillViewport stretches the body to the scroll view's height even when the explanation
        // text is shorter than that.
        scroll.setFillViewport(true);
        scroll.setLayoutParams(scrollParams);
        scroll.setPadding(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())) : 0);

        ViewGroup body = new RelativeLayout(context);
        TextView info = new TextView(context);
        info.setId(500);
        info.setText(StringsRegistry.getStringsForLocale(context).permissionsPlaceholder);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        info.setTextColor(XMLAttributes.getInstance(context).getDialogTextColor());
        body.addView(info, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(body);
        inner.addView(scroll);
        Button b1 = new Button(context);
        b1.setText(android.R.string.ok);
        b1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        b1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        b1.setTextColor(XMLAttributes.getInstance(context).getDialogButtonTextColor());
        b1.setBackgroundDrawable(DialogDrawables.createLayeredBackground(context));
        // On press, the listener lays translucent white over the button background with SRC_ATOP,
        // and it clears the tint on release or cancel. Returning false lets the event go on to the
        // normal click handling.
        b1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
        b1.setClickable(true);
        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then the activity is asked to show the system
                // permission request.
                dismiss();
                ((PermissionCheckActivity) context).requestPermissions();
            }
        });
        LinearLayout.LayoutParams b1layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);

        // The button gets 10dp of padding above and below its text and none at the sides, because
        // it already spans the full width.
        b1.setPadding(0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0, 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0);
        inner.addView(b1, b1layoutparams);

        setContentView(inner);

    }


}
