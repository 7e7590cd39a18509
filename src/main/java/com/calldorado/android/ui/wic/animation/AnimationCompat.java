package com.calldorado.android.ui.wic.animation;

import android.os.Build;
import android.view.View;

/**
 * Reads and writes a view's animated properties. Views before API 11 have no such properties and
 * need a proxy (NEEDS_PROXY); from API 11 on, the wrapper hands each call to the view itself.
 */
public final class AnimationCompat {

    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private final View view;

    private AnimationCompat(View view) {
        this.view = view;
    }

    public static AnimationCompat wrap(View view) {
        return new AnimationCompat(view);
    }

    public static AnimationCompat animate(View view) {
        return wrap(view);
    }

    public float getX() {
        return view.getX();
    }

    public void setX(float x) {
        view.setX(x);
    }

    public float getTranslationX() {
        return view.getTranslationX();
    }

    public void setTranslationX(float translationX) {
        view.setTranslationX(translationX);
    }

    public float getAlpha() {
        return view.getAlpha();
    }

    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }
}
