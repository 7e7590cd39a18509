package com.calldorado.android.ui.wic.animation;

/**
 * An animation of the caller window that can be started and reports its start, end, cancel and
 * repeat to its listeners.
 */
public abstract class Animator {

    public interface AnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);

        void onAnimationRepeat(Animator animator);
    }

    public abstract void start();

    public abstract Animator setDuration(long duration);

    public abstract void addListener(AnimatorListener listener);
}
