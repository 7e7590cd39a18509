package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.callerid.StringsRegistry;

import com.calldorado.CalldoradoHelper;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.data.Address;
import com.calldorado.data.Item;
import com.calldorado.data.Search;
import com.calldorado.util.DeviceUtils;

/**
 * The caller window (WIC) of the current call: a window over the call screen that holds a
 * WICLayout, or a WICLayoutA when the config's WIC type is "a". The phone-state handler creates it
 * when a call starts, fills it with the contact or the server's answer, times it out and removes it
 * when the call ends; it also remembers whether the after-call screen was shown or held back.
 */
public class WICController {

    private static final String TAG = WICController.class.getSimpleName();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private RelativeLayout container;
    private WICLayoutType wicLayout;
    private boolean acShown = false;
    private boolean acWasBlocked = false;
    private boolean searchFlag = false;
    private boolean animationFlag = false;
    private String recordingNumber;
    private boolean recording = false;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            destroy(false, "WIC timer");
        }
    };

    public WICController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds a hidden caller window for a call; setWICVisible shows it. The record button is offered
     * when the host has the call-loading feature (type 3 or 4) and has it off on its own side.
     */
    public void create(Context context, boolean incoming, int featureType, boolean callLoadingDisabledInHostingApp) {
        destroy(false, "create");
        acShown = false;
        acWasBlocked = false;
        searchFlag = false;
        animationFlag = false;

        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        boolean showRecordIcon = (featureType == 3 || featureType == 4) && callLoadingDisabledInHostingApp;
        if ("a".equals(config.getWicType())) {
            wicLayout = new WICLayoutA(context, incoming, showRecordIcon, this);
        } else {
            wicLayout = new WICLayout(context, incoming, showRecordIcon, this);
        }
        container = new RelativeLayout(context);
        container.addView(wicLayout);
        container.setVisibility(View.INVISIBLE);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtils.getDateLimitYear(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;

        GestureDetector gestureDetector = new GestureDetector(context, new SwipeGestureListener(context, wicLayout,
                new SwipeGestureListener.SwipeCallback() {
                    @Override
                    public void onSwipe() {
                        destroy(false, "swipe");
                    }
                }));
        ViewTreeObserver observer = container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new WicPositionListener(context, gestureDetector, windowManager,
                params, container, wicLayout, this, observer));
        try {
            windowManager.addView(container, params);
            Logger2.logDebug(TAG, "WIC added, incoming=" + incoming);
        } catch (RuntimeException e) {
            // No overlay permission: the call goes on without a caller window.
            Logger2.logError(TAG, "WIC not added: " + e.getMessage());
            container = null;
            wicLayout = null;
        }
    }

    /**
     * Removes the window, if any. from tells why, for the log.
     */
    public void destroy(boolean callEnded, String from) {
        handler.removeCallbacks(timeout);
        if (container != null) {
            Logger2.logDebug(TAG, "destroy from " + from + ", callEnded=" + callEnded);
            try {
                windowManager.removeView(container);
            } catch (RuntimeException e) {
                Logger2.logError(TAG, "WIC already removed: " + e.getMessage());
            }
        }
        container = null;
        wicLayout = null;
    }

    /**
     * Shows who calls as the search names them: the first item's name (the unknown-caller text
     * when it has none), number and address.
     */
    public void setWICReply(Search search) {
        searchFlag = false;
        if (wicLayout == null || search == null) {
            return;
        }
        Item item = Search.getFirstItem(search);
        String name = item != null ? item.getName() : null;
        if (name == null || name.isEmpty()) {
            name = StringsRegistry.getStringsForLocale(context).unknownCaller;
        }
        String number = Search.getFirstPhoneNumber(search);
        if (number != null) {
            wicLayout.setCallerPhoneNumber(number, search);
        }
        wicLayout.setSearch(search);
        wicLayout.setCallerName(name);
        if (item != null && item.hasAddresses()) {
            Address address = item.getAddresses().get(0);
            wicLayout.setCallerAddress(address.getCity());
        }
    }

    /**
     * Shows a state (searching, no result) in place of the caller's name while no answer names him.
     */
    public void setStatus(String status, String number) {
        searchFlag = true;
        if (wicLayout == null) {
            return;
        }
        wicLayout.setCallerPhoneNumber(number, null);
        wicLayout.setCallerName(status);
    }

    public void setWICVisible() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the window after the configured WIC display time (seconds; none when not above 0).
     */
    public void startWICTimer() {
        handler.removeCallbacks(timeout);
        int seconds = CalldoradoApplication.getInstance(context).getClientConfig().getStoredVersion();
        if (container != null && seconds > 0) {
            handler.postDelayed(timeout, seconds * 1000L);
        }
    }

    public boolean isAcShown() {
        return acShown;
    }

    public void setAcShown(boolean acShown) {
        this.acShown = acShown;
    }

    /**
     * True when the after-call screen was held back while an SMS was being written.
     */
    public boolean acWasBlocked() {
        return acWasBlocked;
    }

    public void setAcWasBlocked() {
        this.acWasBlocked = true;
    }

    public boolean getSearchFlag() {
        return searchFlag;
    }

    public void setAnimationFlag(boolean animationFlag) {
        this.animationFlag = animationFlag;
    }

    public void setCallRecordingData(String phoneNumber) {
        this.recordingNumber = phoneNumber;
    }

    /**
     * The record button: asks the host app to record this call.
     */
    public void startRecording() {
        recording = true;
        CalldoradoHelper.sendCallRecordingBroadcast(context, recordingNumber,
                wicLayout != null ? wicLayout.getCallerName() : null, true);
    }

    public void endRecording() {
        if (recording) {
            recording = false;
            CalldoradoHelper.sendCallRecordingBroadcast(context, recordingNumber, null, false);
        }
    }
}
