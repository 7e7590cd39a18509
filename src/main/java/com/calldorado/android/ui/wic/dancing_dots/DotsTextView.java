package com.calldorado.android.ui.wic.dancing_dots;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Three dots that fill up one at a time (".", "..", "...") while a search runs, one full round
 * every period milliseconds, for as long as the view is attached to a window.
 */
public class DotsTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int period = 1000;
    private int dots = 0;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = dots % 3 + 1;
            setText("...".substring(0, dots));
            handler.postDelayed(this, period / 3);
        }
    };

    public DotsTextView(Context context) {
        super(context);
        setText("...");
    }

    public void setPeriod(int period) {
        this.period = Math.max(period, 3);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(step);
        handler.post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
