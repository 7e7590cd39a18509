package com.calldorado.android.ui.wic;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calldorado.android.ui.wic.animation.AnimationCompat;
import com.calldorado.android.ui.wic.animation.Animator;
import com.calldorado.android.ui.wic.animation.PropertyAnimation;

/**
 * Class created for the WIC animations
 */
public class WicAnimations {

    private static final String TAG = WicAnimations.class.getSimpleName();

    /**
     * Standard method to animate a view by sliding it right or left off the screen
     * @param view The view you want to slide
     * @param toLeft Whether to slide to Left=True or right=false
     * @param listener The listener that will be called when this animation is done.
     */
    public static void animateSlide(final View view, final boolean toLeft, final AnimationEndCallback listener){
        // The target is one full view width away, so the view ends just past its own edge: a width
        // of 300 gives -300 or 300.
        float xBound = 0;
        if (toLeft)
        {
            xBound = -view.getWidth();
        }
        else
        {
            xBound = view.getWidth();
        }

        // When AnimationCompat.NEEDS_PROXY is set, the start position is read through the wrapper
        // instead of the view's own getter.
        PropertyAnimation pa = PropertyAnimation.ofFloat(view, "translationX",
                AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(view).getX() : view.getX(), xBound);

        pa.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // listener may be null. Cancel does nothing here, so the callback comes only from
                // onAnimationEnd.
                if(listener != null)
                {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }
        });

        pa.start();
    }

    /**
     * Method to animate a view in bouncing back
     * @param view the view to animate
     */
    public static void slideBackIn(View view)
    {
        // WICLayoutA snaps back instantly with duration 0. Other views animate from getX to 0 over
        // 150 ms.
        if (view instanceof WICLayoutA){
            PropertyAnimation pa = PropertyAnimation.ofFloat(view, "translationX", 0);
            pa.setDuration(0)
            .start();
        }
        else {
            PropertyAnimation pa = PropertyAnimation.ofFloat(view, "translationX",
                    AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(view).getX() : view.getX(), 0);
            pa.setDuration(150)
                    .start();
        }
    }

    /**
     * Method to animate a view into position
     * @param view the view to animate
     * @param controller the WicController
     */
    public static void slideInFromRight(View view, final WICController controller)
    {
        final View originalView = view;


        // The view is first moved one width to the right, so the 300 ms animation runs from its
        // width back to 0.
        float x = view.getWidth();

        if (AnimationCompat.NEEDS_PROXY) {
            AnimationCompat.wrap(view).setX(x);
        } else {
            view.setX(x);
        }


        PropertyAnimation pa = PropertyAnimation.ofFloat(view, "translationX",
                AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(view).getX() : view.getX(), 0);
        pa
                .setDuration(300)
        .addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                // For WICLayoutA, controller must be non-null. The animation flag is set unless a
                // search is in progress and the layout's isDoAnimation is true.
                if (originalView instanceof WICLayoutA)
                {
                    if(controller.getSearchFlag() && ((WICLayoutA) originalView).isDoAnimation())
                    {
                        noOp();
                    }
                    else {
                        controller.setAnimationFlag(true);
                    }
                }

            }

            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }
        });

        pa.start();
    }

    /**
     * Method to fade in the view
     * @param view The view to fade in
     */
    public static void fadeIn(View view)
    {
        // A duration of 0 makes alpha jump straight to 1. The listener has no effect.
        PropertyAnimation pa = PropertyAnimation.ofFloat(view, "alpha",
                AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(view).getAlpha() : view.getAlpha(), 1.0f);
        pa.setInterpolator(new DecelerateInterpolator());
        pa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pa.setDuration(0)
            .start();
    }

    /**
     * Util method to slide out view
     * @param view The view to slide off the screen
     * @param finishedListener The listener when the animation is done
     */
    public static void slideOut(final View view, final AnimationEndCallback finishedListener)
    {


        PropertyAnimation pa;



        // WICLayoutA leaves to the right (+width) and every other view to the left (-width), both
        // over 300 ms.
        if(view instanceof WICLayoutA)
        {
            pa = PropertyAnimation.ofFloat(view, "translationX",
                    AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(view).getX() : view.getX(), view.getWidth());
        }
        else {
            pa = PropertyAnimation.ofFloat(view, "translationX",
                    AnimationCompat.NEEDS_PROXY ? AnimationCompat.wrap(view).getX() : view.getX(), -view.getWidth());
        }

        pa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(finishedListener != null)
                {
                    finishedListener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pa.setDuration(300);
        pa.start();
    }

    /**
     * Deliberately empty; it is the do-nothing branch of slideInFromRight.
     */
    public static void noOp(){

    }

    /**
     * A simple Interface class to be used when the WIC needs to be
     * taken out of view.
     */
    public interface AnimationEndCallback
    {

        /**
         * The method that is called when the animation is finished
         */
        void onAnimationFinished();
    }
}
