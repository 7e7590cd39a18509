/*
 * Shows a draggable badge floating over other apps, plus a close target at the bottom of the
 * screen, as two overlay windows. All of their state lives in static fields, so one badge exists
 * at a time. show builds both views, adds them through the WindowManager and starts a fade-in
 * followed by an endless pulse. It also installs a touch listener that drags the badge within
 * fixed bounds, snaps it to the side it was released on, opens CallerIdActivity on a quick tap,
 * and removes the badge on other quick releases or on a drop in the bottom strip. Slow releases
 * save the position in ClientConfig for the next show, and a home key press fades the badge out;
 * removeViews clears the views so show can run again.
 */
package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.HomeWatcher;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;

import java.util.Calendar;

public class FloatingBadge {

    static final String TAG = FloatingBadge.class.getSimpleName();

    /**
     * Both managers come from the same activity's WINDOW_SERVICE. The badge is moved by editing
     * badgeParams and passing it back through windowManager.updateViewLayout.
     */
    static WindowManager windowManager;
    static WindowManager.LayoutParams badgeParams;
    private static WindowManager closeWindowManager;
    private static WindowManager.LayoutParams closeParams;

    public static View badgeView;
    public static View closeView;
    /**
     * Set true in show, and set false only when the badge window is removed without an exception.
     */
    public static boolean showing = false;
    static boolean closeAreaShown = false;

    /**
     * Drag bounds for badgeParams.x and badgeParams.y, computed in show from the screen size. They
     * are symmetric around zero: a 1080 px wide screen and a 200 px wide badge give maxX 440 and
     * minX -440.
     */
    static int maxX;
    static int minX;
    static int minY;
    static int maxY;
    /**
     * Set on a slow release inside the bottom strip, which is one icon-height tall. While it is
     * true, the snap loops stop stepping.
     */
    static boolean atBottomEdge = false;
    static boolean moved = false;
    /**
     * Pixel step of the snap glide. Both directions share it, and it doubles after each frame.
     */
    static int animationStep;

    static ImageView badgeIcon, closeIcon;

    static HomeWatcher homeKeyWatcher;

    /**
     * Returns at once if a badge already exists or drawing overlays is not permitted, so repeated
     * calls never add a second window. It needs a live activity: it reads screen metrics,
     * resources and WINDOW_SERVICE from it, and the touch handler later uses it to start
     * CallerIdActivity.
     */
    public static void show(final Activity activity) {
        if (badgeView != null) {
            return;
        }
        if (!PermissionUtil.canDrawOverlays(activity)) {
            return;
        }
        // ScreenMetrics must be initialised before the bounds below read its width and height.
        ScreenMetrics.init(activity);
        homeKeyWatcher = new HomeWatcher(activity);
        homeKeyWatcher.setListener(new HomeWatcher.HomeListener() {

            @Override
            public void onHomePressed() {
                // On a home press, fade_out is attached with setAnimation rather than started
                // directly. Its end listener stops the watcher and removes both windows.
                Animation fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stopHomeKeyWatch();
                        hide();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                badgeIcon.setAnimation(fadeOut);

            }
        });

        // A failure to start the watcher is only printed. The badge is still shown, without home
        // key handling.
        try {
            homeKeyWatcher.startWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        showing = true;
        badgeView = new BadgeView(activity);
        closeView = new CloseView(activity);

        // The icons are found by the fixed IDs the two view classes assign. Both classes build
        // their children in the constructor, so these lookups succeed right away.
        closeIcon = (ImageView) closeView.findViewById(CloseView.ID_CLOSE);
        badgeIcon = (ImageView) badgeView.findViewById(BadgeView.ID_BADGE);

        Animation fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (badgeIcon != null) {
                    Logger2.logDebug(TAG, "wicPulseAnimation shouldAnimate=" + true);
                    // After the fade-in, the icon pulses forever. It scales between 100% and 90%
                    // around its own centre, reversing on each repeat with an ease-in-out curve.
                    // The later setDuration call wins, so each pass lasts 500 ms.
                    Animation pulseAnim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    pulseAnim.setDuration(300);
                    pulseAnim.setDuration(500);
                    pulseAnim.setRepeatCount(Animation.INFINITE);
                    pulseAnim.setRepeatMode(Animation.REVERSE);
                    pulseAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    badgeIcon.startAnimation(pulseAnim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        badgeIcon.setAnimation(fadeInAnim);

        // The config is read once here. The touch handler captures it and writes the release
        // position back into it.
        ClientConfig config = CalldoradoApplication.getInstance(activity).getClientConfig();

        // The x bound is half the screen width minus half the badge width. The y bound is half the
        // screen height minus the full badge height. For example, 1080x1920 px with a 200x200 px
        // badge gives x in -440..440 and y in -760..760.
        maxX = (ScreenMetrics.getWidth() / 2) - (badgeView.getWidth() / 2);
        minX = (ScreenMetrics.getWidth() / 2) - ScreenMetrics.getWidth()
                + (badgeView.getWidth() / 2);

        minY = (ScreenMetrics.getHeight() / 2) - ScreenMetrics.getHeight()
                + (badgeView.getHeight());
        maxY = (ScreenMetrics.getHeight() / 2) - (badgeView.getHeight());

        // A stored value of -1 selects the default spot: x at maxX, and y 120 dp less than maxY.
        // With maxY 760 at density 2.0, y is 760 - 240 = 520 px.
        if (config.getScaleFactor() == -1) {
            windowManager =
                    (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            int paddingBottompx = activity != null
                    ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    120, activity.getResources().getDisplayMetrics()))
                    : 0;

            // This LayoutParams constructor takes width, height, x, y, type, flags and format.
            // DeviceUtils.getDateLimitYear() fills the window-type slot, and FLAG_NOT_FOCUSABLE
            // keeps key input going to the windows behind.
            badgeParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, maxX, maxY
                    - paddingBottompx,
                    DeviceUtils.getDateLimitYear(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            // Otherwise the position comes from what the release handler below stored:
            // setScaleFactor received the raw touch Y and setCardCount the window y.
            float currentY = config.getScaleFactor();

            // This local maxY holds the display height in pixels and hides the static bound. That
            // is why the static one is written as FloatingBadge.maxY further down.
            int maxY;
            boolean inCloseArea = false;

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point des = new Point();
            display.getSize(des);
            maxY = des.y;
            Logger2.logDebug(TAG, "maxY = " + maxY);
            int closeAreaHeight = DeviceUtils.dpToPx(120, activity);

            Logger2.logDebug(TAG, "closeAreaHeight = " + closeAreaHeight);

            int closeAreaLimit = maxY - closeAreaHeight;
            Logger2.logDebug(TAG, "CloseareaLimit = " + closeAreaLimit);

            Logger2.logDebug(TAG, "currentY = " + currentY);

            // A stored Y more than 120 dp above the display bottom is outside the close area. For
            // example, 1920 px tall at density 2.0 gives a limit of 1920 - 240 = 1680, so a stored
            // Y of 1750 is inside it.
            if (currentY > closeAreaLimit) {
                inCloseArea = true;
            }
            Logger2.logDebug(TAG, "inCloseArea " + inCloseArea);

            int maxYpx = 0;

            // In the close area the badge returns to the default height, 120 dp less than the
            // static maxY. Otherwise it reuses the stored window y. x is always reset to maxX.
            if (inCloseArea) {
                int paddingBottompx = activity != null
                        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        120, activity.getResources().getDisplayMetrics()))
                        : 0;

                maxYpx = FloatingBadge.maxY - paddingBottompx;
            } else {
                maxYpx = config.getCardCount();
            }

            windowManager =
                    (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            badgeParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, maxX, maxYpx,
                    DeviceUtils.getDateLimitYear(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // The badge window must exist before any touch arrives, because every drag and snap moves
        // it through updateViewLayout.
        windowManager.addView(badgeView, badgeParams);

        closeWindowManager =
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // The close window sets no x or y, and gravity BOTTOM places it at the screen bottom.
        // FLAG_NOT_TOUCH_MODAL lets touches outside it reach other windows. It stays GONE until a
        // press on the badge.
        closeParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                DeviceUtils.getDateLimitYear(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        closeParams.gravity = Gravity.BOTTOM;

        closeWindowManager.addView(closeView, closeParams);
        closeWindowManager.updateViewLayout(closeView, closeParams);

        closeView.setVisibility(View.GONE);

        badgeIcon.setOnTouchListener(new View.OnTouchListener() {
            // State for one gesture: the window position and raw touch point at ACTION_DOWN, plus
            // the down time used to tell taps from swipes.
            private int startWindowX, startWindowY;
            private float downRawX, downRawY;
            private long downTime;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startWindowX = badgeParams.x;
                        startWindowY = badgeParams.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();

                        Calendar calendar = Calendar.getInstance();
                        downTime = calendar.getTimeInMillis();

                        // Each press checks closeAreaShown. When it is false, the close target
                        // appears and scales up from its bottom edge (pivot y 1.0) over 300 ms.
                        if (closeAreaShown) {
                            if (closeView != null) {
                                closeView.setVisibility(View.GONE);
                            }
                        } else {
                            closeView.setVisibility(View.VISIBLE);
                            Animation appear = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                            appear.setDuration(300);
                            closeIcon.startAnimation(appear);
                        }

                        // moved is set when the press lands above the bottom strip, which is as
                        // tall as the badge icon.
                        if (event.getRawY() <= ScreenMetrics.getHeight()
                                - badgeIcon.getHeight()) {
                            moved = true;
                        }

                        return true;
                    case MotionEvent.ACTION_UP:

                        Calendar calendar2 = Calendar.getInstance();
                        long upTime = calendar2.getTimeInMillis() - downTime;
                        float upRawX = event.getRawX();
                        float upRawY = event.getRawY();

                        float upDx = upRawX - downRawX;

                        // A short tap opens the caller id screen: any release within 100 ms, or
                        // within 200 ms without a horizontal move of 150 px
                        if (upTime < 100 || (Math.abs(upDx) < 150 && upTime < 200)) {
                            try {
                                // The watcher is stopped before leaving. REORDER_TO_FRONT brings
                                // an existing CallerIdActivity forward instead of stacking a new
                                // one. A failed start still removes the badge.
                                homeKeyWatcher.stopWatch();
                                Intent i = new Intent(activity, CallerIdActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                activity.startActivityIfNeeded(i, 0);
                                hide();
                            } catch (Exception e) {
                                hide();
                                e.printStackTrace();
                            }
                        }

                        // Quick releases end here whether or not the tap rule fired: under 200 ms,
                        // any sideways move other than exactly 150 px removes the badge and
                        // consumes the event. For example, 80 ms with 300 px opens the activity
                        // and is then removed here, while 150 ms with 300 px is only removed.
                        // Exactly 150 px, or a release at 200 ms or later, goes on.
                        if (Math.abs(upDx) > 150 && upTime < 200) {
                            stopHomeKeyWatch();
                            hide();
                            return true;
                        } else if (Math.abs(upDx) < 150 && upTime < 200) {
                            stopHomeKeyWatch();
                            hide();
                            return true;
                        }

                        // A slow release saves the raw touch Y and the window y. The next show
                        // reads them to place the badge.
                        config.setScaleFactor(event.getRawY());
                        config.setCardCount(badgeParams.y);

                        if (!closeAreaShown) {
                            float currentX = event.getRawX();

                            // Releasing in the bottom strip, one icon-height tall, stops the home
                            // watcher and removes the badge. atBottomEdge then keeps the snap
                            // below from starting.
                            if ((int) event.getRawY() >= ScreenMetrics.getHeight()
                                    - badgeIcon.getHeight()) {
                                atBottomEdge = true;
                                stopHomeKeyWatch();
                                removeViews();
                            } else {
                                atBottomEdge = false;
                            }

                            if (closeView != null) {
                                closeView.setVisibility(View.VISIBLE);
                            }
                        }

                        // The close target is hidden after every release that reaches this point.
                        if (closeView != null) {
                            closeView.setVisibility(View.GONE);
                        }

                        if (event.getRawY() <= ScreenMetrics.getHeight()
                                - badgeIcon.getHeight()) {
                            moved = true;
                        }

                        // The badge snaps toward the half of the screen where the finger was
                        // released: left of the middle goes to minX, and the rest goes to maxX.
                        if (ScreenMetrics.getWidth() / 2 > ((int) event
                                .getRawX())) {
                            Logger2.logDebug(TAG, "ACTION UP - RUN LEFT");

                            if (badgeView != null && badgeIcon != null && !atBottomEdge) {

                                Logger2.logDebug(TAG, "Animating to left edge " + true + ", windowParams.x=" + badgeParams.x);
                                final Handler handler = new Handler();
                                int dp = 1;
                                // The glide starts with a 1 dp step, rounded up to whole pixels,
                                // and runs one frame every 16 ms.
                                animationStep = activity != null
                                        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        dp, activity.getResources().getDisplayMetrics()))
                                        : 0;

                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Each frame moves by the current step and then doubles
                                        // it, so the distance covered grows as 1, 3, 7, 15 steps.
                                        // With a 1 px step, the badge has moved 31 px after five
                                        // frames. The loop stops once x is at or past minX, once
                                        // atBottomEdge is set, or once removeViews has cleared
                                        // badgeView.
                                        if (badgeParams.x > minX && !atBottomEdge) {
                                            Logger2.logDebug(TAG, "AnimationStepSize=" + animationStep);
                                            badgeParams.x = badgeParams.x
                                                    - animationStep;
                                            animationStep = animationStep * 2;
                                            if (badgeView != null) {
                                                windowManager.updateViewLayout(
                                                        badgeView, badgeParams);
                                                handler.postDelayed(this, 16);
                                            }
                                        } else {
                                            // When the glide ends, it leaves a 15 dp step behind.
                                            // The next glide resets the step to 1 dp before its
                                            // first frame.
                                            int animateBackFrom = 15;

                                            animationStep = activity != null
                                                    ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                    animateBackFrom,
                                                    activity.getResources().getDisplayMetrics()))
                                                    : 0;
                                        }
                                    }
                                }, 16);
                            }
                        } else if (ScreenMetrics.getWidth() / 2 <= ((int) event
                                .getRawX())) {
                            Logger2.logDebug(TAG, "ACTION UP - RUN RIGHT");

                            if (badgeView != null && badgeIcon != null && !atBottomEdge) {

                                Logger2.logDebug(TAG, "Animating to left edge " + false + ", windowParams.x=" + badgeParams.x);
                                final Handler handler = new Handler();
                                int dp = 1;
                                animationStep = activity != null
                                        ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        dp, activity.getResources().getDisplayMetrics()))
                                        : 0;

                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Mirror of the left glide: x grows by the doubling step
                                        // until it reaches or passes maxX.
                                        if (badgeParams.x < maxX && !atBottomEdge) {
                                            badgeParams.x = badgeParams.x
                                                    + animationStep;
                                            animationStep = animationStep * 2;
                                            if (badgeView != null) {
                                                windowManager.updateViewLayout(
                                                        badgeView,
                                                        badgeParams);
                                                handler.postDelayed(this, 16);
                                            }
                                        } else {

                                            int animateBackFrom = 15;

                                            animationStep = activity != null
                                                    ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                    animateBackFrom,
                                                    activity.getResources().getDisplayMetrics()))
                                                    : 0;
                                        }
                                    }
                                }, 16);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float scrollRawX = event.getRawX();
                        float scrollRawY = event.getRawY();

                        // The badge follows the finger's raw offset from the press, so it keeps
                        // its grab point. For example, a window at x 100 dragged 500 px right
                        // gives 600, which is clamped to maxX 440.
                        int scrollDX = (int) (scrollRawX - downRawX);
                        int scrollDY = (int) (scrollRawY - downRawY);

                        badgeParams.x = startWindowX + scrollDX;
                        badgeParams.y = startWindowY + scrollDY;

                        if (badgeParams.x > maxX) {
                            badgeParams.x = maxX;
                        } else if (badgeParams.x < minX) {
                            badgeParams.x = minX;
                        }

                        if (badgeParams.y < minY) {
                            badgeParams.y = minY;
                        } else if (badgeParams.y > maxY) {
                            badgeParams.y = maxY;
                        }

                        windowManager.updateViewLayout(badgeView, badgeParams);

                        // Moving above the bottom strip sets moved. Inside the strip, nothing
                        // changes.
                        if (event.getRawY() >= ScreenMetrics.getHeight()
                                - badgeIcon.getHeight()) {
                            if (moved) {

                            }
                        } else {
                            moved = true;
                        }

                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
    }

    /**
     * Removes both windows, logging instead of throwing if a view is no longer attached, then
     * clears both view fields; clearing them is what lets show build a new badge. showing turns
     * false only when the badge removal succeeds. A second call finds both fields null and does
     * nothing.
     */
    static void removeViews() {
        if (badgeView != null) {
            try {
                try {
                    windowManager.removeViewImmediate(badgeView);
                    showing = false;
                } catch (IllegalArgumentException e) {
                    Logger2.logErrorWithException(TAG, "IllegalArgumentException", e);
                } catch (Exception e) {
                    Logger2.logErrorWithException(TAG, "Exception", e);
                }
            } finally {

            }
        }

        if (closeView != null) {
            try {
                closeWindowManager.removeViewImmediate(closeView);
            } catch (IllegalArgumentException e) {
                Logger2.logErrorWithException(TAG, "IllegalArgumentException", e);
            } catch (Exception e) {
                Logger2.logErrorWithException(TAG, "Exception", e);
            }
        }
        badgeView = null;
        closeView = null;
    }

    /**
     * Stops the HomeWatcher
     */
    public static void stopHomeKeyWatch() {
        // The null check lets this run before show has created a watcher. Errors from stopWatch
        // are only printed.
        try {
            if(homeKeyWatcher != null) {
                homeKeyWatcher.stopWatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only removes the windows. The home watcher keeps running unless the caller also calls
     * stopHomeKeyWatch, as the handlers in show do.
     */
    public static void hide() {
        removeViews();
    }
}
