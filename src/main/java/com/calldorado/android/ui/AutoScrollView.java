/*
 * A ScrollView subclass that keeps paused-scroll state: startScroll stores the negative view width
 * as the paused offset, marks the view paused and calls resumeScroll, which returns at once when
 * not paused.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.Scroller;

public class AutoScrollView extends ScrollView {
    private int mRndDuration = 250;

    private Scroller mSlr;

    private int mXPaused = 0;
    private boolean mPaused = true;

    public AutoScrollView(Context c) {
        super(c);
    }


    public void startScroll() {
        mXPaused = -1 * getWidth();

        mPaused = true;
        resumeScroll();
    }

    public void resumeScroll() {

        if (!mPaused)
            return;
    }

}
