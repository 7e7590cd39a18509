package com.calldorado.android.ui.wic.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

/**
 * Animates one float property of a target (for a view: "translationX", "alpha", ...) through the
 * given values, on the platform's property animator.
 */
public class PropertyAnimation extends Animator {

    private final ObjectAnimator animator;

    private PropertyAnimation(ObjectAnimator animator) {
        this.animator = animator;
    }

    /**
     * With one value the animation runs from the property's current value to it.
     */
    public static PropertyAnimation ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimation(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    @Override
    public PropertyAnimation setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void addListener(final AnimatorListener listener) {
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                listener.onAnimationStart(PropertyAnimation.this);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.onAnimationEnd(PropertyAnimation.this);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.onAnimationCancel(PropertyAnimation.this);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                listener.onAnimationRepeat(PropertyAnimation.this);
            }
        });
    }

    @Override
    public void start() {
        animator.start();
    }
}
