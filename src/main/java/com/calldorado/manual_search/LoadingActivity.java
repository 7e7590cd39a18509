/*
 * Shows a dimmed full-screen overlay with a progress view and a "searching" label while a manual
 * search runs. It closes itself when ManualSearchManager reports success or failure. onCreate
 * first registers its own listener on the shared manager, which replaces any earlier one, and then
 * builds the views in code. When the LOCAL_CONTACT extra is true, it reports sent and success at
 * once, so the overlay finishes without waiting for a server reply.
 */
package com.calldorado.manual_search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.ui.wic.dancing_dots.DotsTextView;

public class LoadingActivity extends Activity {

    private static final String TAG = LoadingActivity.class.getSimpleName();

    public static final String LOCAL_CONTACT = "LOCAL_CONTACT";

    private final int SEARCH_TEXT_SIZE_DP = 20;
    private boolean hasContactLocally;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the launching intent has no such extra.
        hasContactLocally = getIntent().getBooleanExtra(LOCAL_CONTACT, false);
        Logger2.logDebug(TAG, "hasContactLocally = " + hasContactLocally);
        // Registered before the layout is built and before the local-contact notifications at the
        // end of onCreate, so those notifications reach this activity's callbacks.
        ManualSearchManager.getInstance(LoadingActivity.this).setListener(new CDOSearchProcessListener() {
            @Override
            public void onSearchSent() {
                Logger2.logDebug(TAG, "onSearchSent");

            }

            @Override
            public void onSearchSuccess() {
                Logger2.logDebug(TAG, "onSearchSuccess");
                // Success closes the overlay; the manager opens the caller ID screen after this
                // callback returns.
                finish();
            }

            @Override
            public void onSearchFailed(String message) {
                Logger2.logError(TAG, "onSearchFailed with " + message);
                // Failure also closes the overlay, after the message is logged with a stack trace.
                try {
                    throw new Exception("onSearchFailed with " + message);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });

        ViewGroup.LayoutParams main = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout.LayoutParams llParams;

        FrameLayout fl = new FrameLayout(LoadingActivity.this);

        // Alpha 0x88 is 136 of 255, about 53% black, so the screen underneath stays faintly
        // visible.
        fl.setBackgroundColor(Color.parseColor("#88000000"));
        llParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER;

        LinearLayout ll = new LinearLayout(LoadingActivity.this);
        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams llcParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llcParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout pb = (LinearLayout) View.inflate(LoadingActivity.this, R.layout.progress_bar, null);
        // Color 0 is fully transparent, so the inflated progress layout shows the dimmed frame
        // behind it.
        pb.setBackgroundColor(0);

        ll.addView(pb);

        LinearLayout lls = new LinearLayout(LoadingActivity.this);
        lls.setOrientation(LinearLayout.HORIZONTAL);

        TextView tx = new TextView(LoadingActivity.this);
        tx.setTextColor(getResources().getColor(R.color.white_translucid));
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SEARCH_TEXT_SIZE_DP);

        StringsRegistry.BaseStrings stringsRegistry = StringsRegistry.getStringsForLocale(LoadingActivity.this);
        // The "..." is cut from the localized text because the second TextView draws the dots on
        // its own.
        tx.setText(stringsRegistry.searching.replace("...", ""));

        lls.addView(tx);

        TextView ty;

        // Above API 10 an animated DotsTextView with period 1000 is used; older versions get a
        // static "...".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ty = new DotsTextView(LoadingActivity.this);
            ((DotsTextView) ty).setPeriod(1000);
        } else {
            ty = new TextView(LoadingActivity.this);
            ty.setText("...");
        }

        ty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SEARCH_TEXT_SIZE_DP);
        ty.setTextColor(getResources().getColor(R.color.white_translucid));
        ty.setLayoutParams(llcParams);
        lls.addView(ty);

        ll.addView(lls, llcParams);

        fl.addView(ll, llParams);

        setContentView(fl, main);

        Logger2.logDebug(TAG, "hasContactLocally=" + hasContactLocally);
        // Both notifications fire here in order: sent starts the ad loading action, and success
        // finishes this activity through the listener above and then opens the caller ID screen.
        if (hasContactLocally) {
            ManualSearchManager.getInstance(LoadingActivity.this).notifySearchSent();
            ManualSearchManager.getInstance(LoadingActivity.this).notifySearchSuccess();
        }

    }
}
