/*
 * Builds a full-screen opt-in dialog entirely in code: a fixed header, then a scrolling area with
 * a caller-ID window preview, a decline button and an accept button. Each button writes the opt-in
 * outcome to the client config, passes it to SdkInitHelper and may hand off to
 * CalldoradoPermissionHandler, whose stored activity context is also finished when it is a
 * SettingsActivity. The back key instead finishes the host and sends that handler an empty result.
 * The constructor's activity, setup flag and permission list are kept for these handlers, which
 * run only after onCreate has built the view tree.
 */
package com.calldorado.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ui.wic.WICLayout;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.OptInActivity;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.FabricReporter;
import com.calldorado.util.SdkInitHelper;

import java.util.ArrayList;

public class OptInFullScreenDialog extends Dialog {

    //region VARIABLES
    private final static String TAG = OptInFullScreenDialog.class.getSimpleName();

    /**
     * Host activity: it supplies the context and display metrics for every view, and the back key
     * and the decline button finish it.
     */
    private Activity activity;
    private boolean forceSetup = false;
    /**
     * Passed unchanged, with forceSetup, to handlePermissionsAndSetup from both buttons; this
     * class never reads or alters the list itself.
     */
    private ArrayList<String> permissionList;

    private boolean backPressed = false;

    //endregion

    //region CONSTRUCTORS

    /**
     * Creates a new instance of OptInFullScreenDialog
     */
    public OptInFullScreenDialog(Activity activity, boolean forceSetup, ArrayList<String> permissionList) {
        // The numeric theme id is handed straight to Dialog, and onCreate then replaces the window
        // background with a bordered drawable.
        super(activity, 16973829);
        this.activity = activity;
        this.permissionList = permissionList;
        this.forceSetup = forceSetup;
    }

    //endregion

    //region PROTECTED
    //region Methods
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set; setContentView comes only at
        // the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(DialogDrawables.createBorderedBackground(activity));
        setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Only the key release acts, so finishing and the callback happen once per
                        // back press instead of on both down and up.
                        if (event.getAction() != KeyEvent.ACTION_UP) break;
                        activity.finish();

                        if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
                            ((Activity) CalldoradoPermissionHandler.getActivityContext()).finish();
                        } else {
                            if (!backPressed) {
                                backPressed = true;
                            }
                        }
                        // Reports a permission result with no entries back to the handler's
                        // callback.
                        CalldoradoPermissionHandler.sendCallback(new String[]{}, new int[]{});
                        break;

                }
                // Returning true for every key code means this listener consumes all key events
                // shown to the dialog, not only back.
                return true;
            }
        });


        /*
         * --------------------------------------------------------------------------------
         * CREATING THE ROOT LAYOUT
         * --------------------------------------------------------------------------------
         */


        float scale = activity.getResources().getDisplayMetrics().density;

        final LinearLayout root = new LinearLayout(activity);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(rlp);
        root.setBackgroundColor(Color.WHITE);
        // Centres the header and scroll area vertically when together they are shorter than the
        // window.
        root.setGravity(Gravity.CENTER_VERTICAL);


        //Add scrollview
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // fillViewport stretches the inner container to at least the viewport height, which gives
        // the weighted yes-button wrapper spare space to grow into.
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(slp);

        //Add horizontal margin outside the content
        int horizontalSmallPadding = 0;
        if (activity != null) {
            // applyDimension scales dp by screen density and ceil rounds up, so 10dp is 15px at
            // density 1.5 and 26.25, rounded up to 27px, at density 2.625.
            horizontalSmallPadding = (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10,
                            activity.getResources().getDisplayMetrics()));
        }

        scrollView.setPadding(horizontalSmallPadding, 0, horizontalSmallPadding, 0);


        /*
         * --------------------------------------------------------------------------------
         * CREATING THE INNER CONTAINER
         * --------------------------------------------------------------------------------
         */

        final LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);


        /*
         * --------------------------------------------------------------------------------
         * CREATING ALL THE VIEW COMPONENTS
         * --------------------------------------------------------------------------------
         */

        //Header padding and bottom margin
        int outerSmallPaddingP2 = 0;
        if (activity != null) {
            outerSmallPaddingP2 = (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20,
                            activity.getResources().getDisplayMetrics()));
        }

        //Smaller header spacing on hdpi screens
        int paddingFactor = outerSmallPaddingP2;
        // Densities from 1.5 up to, but not including, 2 get 10dp instead of 20dp, so at 1.5 the
        // header's side padding and bottom margin drop from 30px to 15px.
        if (scale >= 1.5 && scale < 2) {
            paddingFactor = 0;
            if (activity != null) {
                paddingFactor = (int) Math.ceil(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10,
                                activity.getResources().getDisplayMetrics()));
            }
        }
        int bottomMarginHeader = paddingFactor;


        //region HEADING
        final LinearLayout heading = new LinearLayout(activity);
        heading.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rlpHeading = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlpHeading.setMargins(0, 0, 0, bottomMarginHeader);

        //Header content
        final TextView headerTextView = new TextView(activity);
        headerTextView.setText(StringsRegistry.getStringsForLocale(activity).newCallerIdFeature);
        headerTextView.setPadding(paddingFactor, 0, paddingFactor, 0);
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        headerTextView.setTextColor(Color.DKGRAY);
        headerTextView.setGravity(Gravity.CENTER);
        heading.addView(headerTextView);
        // The header goes straight into root, ahead of the scroll view, so it stays above the
        // scrolling content instead of scrolling with it.
        root.addView(heading, rlpHeading);
        //endregion

        //region WIC
        @SuppressLint("InflateParams") final WICLayout wicWrapper = new WICLayout(activity, true, false, null);
        LinearLayout.LayoutParams rlpWic = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Fixed sample caller details fill the preview so it reads like a live incoming-call
        // window.
        wicWrapper.setCallerName("Alex Sample");
        wicWrapper.setCallerAddress("London, United Kingdom");
        wicWrapper.setCallerPhoneNumber("(650) 555 555-55555", null);
        // Drag and dismiss areas are hidden when the layout provides them, leaving a static
        // preview; the null checks cover layouts that lack them.
        if (wicWrapper.getDragContainer() != null) {
            wicWrapper.getDragContainer().setVisibility(View.GONE);
        }
        if (wicWrapper.getDismissContainer() != null) {
            wicWrapper.getDismissContainer().setVisibility(View.GONE);
        }
        container.addView(wicWrapper, rlpWic);
        //endregion

        int noButtonTopMargin = 0;


        //This is to add margin around buttons
        int outerSmallPadding = 0;
        if (activity != null) {
            outerSmallPadding = (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10,
                            activity.getResources().getDisplayMetrics()));
        }
        noButtonTopMargin   = outerSmallPadding;

        // Below density 2 the gap shrinks from 10dp to 5dp, which at density 1.5 is ceil(7.5) =
        // 8px. The same value later serves as the yes wrapper's top margin and as the yes button's
        // padding on all four sides.
        if (scale < 2) {
            noButtonTopMargin = 0;
            if (activity != null) {
                noButtonTopMargin = (int) Math.ceil(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 5,
                                activity.getResources().getDisplayMetrics()));
            }
        }


        //region "NO" BUTTON

        Button noButton = new Button(activity);
        // Clearing the transformation method shows the label exactly as written, without any
        // all-caps styling the theme would apply to buttons.
        noButton.setTransformationMethod(null);
        noButton.setTypeface(Typeface.DEFAULT);
        noButton.setText(StringsRegistry.getStringsForLocale(activity).noThanks);
        noButton.setPaintFlags(noButton.getPaintFlags());
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        noButton.setBackgroundColor(Color.TRANSPARENT);
        noButton.setTextColor(Color.GRAY);
        noButton.setGravity(Gravity.CENTER);

        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FabricReporter.broadcastForFabric(activity, "optin_fullscreen_no");

                // A decline is stored as shown, not accepted and opted out, and SdkInitHelper is
                // then given false.
                CalldoradoApplication.getInstance(activity).getClientConfig().setOptInHasBeenShown(true);
                CalldoradoApplication.getInstance(activity).getClientConfig().setOptInAccepted(false);
                CalldoradoApplication.getInstance(activity).getClientConfig().setUserOptOut(true);

                SdkInitHelper.applyOptInSetting(activity, false);
                // The permission flow still runs on decline, using the handler's stored activity
                // context rather than this dialog's activity.
                CalldoradoPermissionHandler.handlePermissionsAndSetup(CalldoradoPermissionHandler.getActivityContext(), forceSetup, permissionList, TAG);

                // Finishing the host ends the flow; when the handler's context is a
                // SettingsActivity, that screen is finished as well.
                OptInFullScreenDialog.this.activity.finish();
                if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
                    ((Activity) CalldoradoPermissionHandler.getActivityContext()).finish();
                }
            }
        });

        LinearLayout.LayoutParams noBtnLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noBtnLayoutParams.topMargin = noButtonTopMargin;
        container.addView(noButton, noBtnLayoutParams);
        //endregion

        int yesBtnOuterPaddingTop = 0;
        yesBtnOuterPaddingTop = noButtonTopMargin;


        //region "YES" BUTTON
        LinearLayout linearLayoutBtnYes = new LinearLayout(activity);
        // A height of 0 with weight 1 lets this wrapper take whatever height the container has
        // left after the preview and the no button.
        LinearLayout.LayoutParams layoutParamsYes = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

        layoutParamsYes.topMargin = yesBtnOuterPaddingTop;
        final Button yesButton = new Button(activity);
        yesButton.setText(StringsRegistry.getStringsForLocale(activity).tryCallerId);
        yesButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        yesButton.setTextColor(Color.WHITE);
        yesButton.setClickable(true);
        // The padding equals the top margin derived above, e.g. 8px on every side at density 1.5.
        yesButton.setPadding(yesBtnOuterPaddingTop, yesBtnOuterPaddingTop, yesBtnOuterPaddingTop, yesBtnOuterPaddingTop);
        int minHeight = 0;
        if (activity != null) {
            minHeight = (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 40,
                            activity.getResources().getDisplayMetrics()));
        }
        // A 40dp floor keeps the button tappable; that is 120px at density 3.
        yesButton.setMinHeight(minHeight);
        yesButton.setGravity(Gravity.CENTER);
        yesButton.setTransformationMethod(null);

        int yesBtnOuterPadding = 0;
        if (activity != null) {
            yesBtnOuterPadding = (int) Math.ceil(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20,
                            activity.getResources().getDisplayMetrics()));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 20dp side margins inset the rounded button from the wrapper's edges, 60px each at
        // density 3.
        layoutParams.leftMargin = yesBtnOuterPadding;
        layoutParams.rightMargin = yesBtnOuterPadding;

        // An opaque blue fill with a large corner radius gives the button strongly rounded ends.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.argb(255, 26, 161, 229));
        shape.setCornerRadius(100.0f);

        // View.setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            yesButton.setBackground(shape);
        } else {
            //noinspection deprecation
            yesButton.setBackgroundDrawable(shape);
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger2.logDebug(TAG, "Fullscreen ok");
                FabricReporter.broadcastForFabric(activity, "optin_fullscreen_yes");

                // Acceptance marks the opt-in as shown, closes the dialog, then stores accepted
                // and not opted out before SdkInitHelper is given true; the remaining calls still
                // run after dismiss returns.
                CalldoradoApplication.getInstance(activity).getClientConfig().setOptInHasBeenShown(true);
                dismiss();
                CalldoradoApplication.getInstance(activity).getClientConfig().setOptInAccepted(true);
                CalldoradoApplication.getInstance(activity).getClientConfig().setUserOptOut(false);

                SdkInitHelper.applyOptInSetting(activity, true);
                // The permission flow runs only when the app targets API 23 or higher, where
                // dangerous permissions are granted at runtime; for lower targets accepting only
                // saves the setting.
                if (DeviceUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
                    CalldoradoPermissionHandler.handlePermissionsAndSetup(CalldoradoPermissionHandler.getActivityContext(), forceSetup, permissionList, TAG);
                }
                // The host is finished only when it is an OptInActivity, so any other host
                // activity stays open after acceptance.
                if (activity instanceof OptInActivity) {
                    activity.finish();
                }
            }
        });

        linearLayoutBtnYes.addView(yesButton, layoutParams);
        container.addView(linearLayoutBtnYes, layoutParamsYes);
        //endregion

        scrollView.addView(container);

        root.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The view tree is attached in one step after it is fully assembled.
        setContentView(root);
    }
}
