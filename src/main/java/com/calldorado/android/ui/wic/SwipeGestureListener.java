package com.calldorado.android.ui.wic;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calldorado.android.Logger2;

/**
 * Class used to support swipe left/right gestures for the WIC windows.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = SwipeGestureListener.class.getSimpleName();

    private WICLayoutType layoutType;
    private SwipeCallback listener;
    private int maxVerticalDrift;
    private int minFlingDistance;
    private int minFlingVelocity;

    /**
     * Constructor. A context is required to calculate some of the swipe-parameters in regards the
     * size of the device.
     *
     * @param context    Used to calculate sizes in the swipe-detection.
     * @param layoutType The layout which is this SwipeListener is listening to. Required to access the view
     *                   which will be slided.
     * @param callback   The listener that is called when the swipe has finished.
     */
    public SwipeGestureListener(Context context, WICLayoutType layoutType, SwipeCallback callback) {
        super();
        this.layoutType = layoutType;
        this.listener = callback;

        // Thresholds are given in dp, converted to pixels and rounded up. At density 2.0 that
        // gives 500px drift, 240px distance and 300px/s velocity. A null context sets all three to
        // 0, so any horizontal fling with movement counts.
        this.maxVerticalDrift = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics())) : 0;
        this.minFlingDistance = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics())) : 0;
        this.minFlingVelocity = (context != null) ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics())) : 0;
    }

    @Override
    public boolean onFling(MotionEvent motionEventFrom, MotionEvent motionEventTo, float velocityX, float velocityY) {
        try {
            // Check that the distance between the read points of the "hand" isn't too big to interpret properly
            if (Math.abs(motionEventFrom.getY() - motionEventTo.getY()) > maxVerticalDrift) {
                return false;
            }

            // Swipe right to left
            if (motionEventFrom.getX() - motionEventTo.getX() > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
                Logger2.logInfo(TAG, "WIC SCREEN fling left");

                // Swiping left is not handled for WICLayoutA.
                if (layoutType instanceof WICLayoutA)
                {
                    return false;
                }

                // The listener fires only after the slide animation ends; returning true consumes
                // the fling.
                WicAnimations.animateSlide(layoutType, true, new WicAnimations.AnimationEndCallback() {
                    @Override
                    public void onAnimationFinished() {
                        if (listener != null) {
                            listener.onSwipe();
                        }
                    }
                });
                return true;
            }
            // Swipe left to right
            else if (motionEventTo.getX() - motionEventFrom.getX() > minFlingDistance && Math.abs(velocityX) > minFlingVelocity) {
                Logger2.logInfo(TAG, "WIC SCREEN fling right");

                WicAnimations.animateSlide(layoutType, false, new WicAnimations.AnimationEndCallback() {
                    @Override
                    public void onAnimationFinished() {
                        if (listener != null) {
                            listener.onSwipe();
                        }
                    }
                });
                return true;
            }

        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * Interface called when the swipe-gesture is finished.
     */
    public interface SwipeCallback {
        void onSwipe();
    }
}
