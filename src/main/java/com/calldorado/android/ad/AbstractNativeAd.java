/*
 * Base layout for native ad views: subclasses build their child views for a given mode in
 * initViews and fill them from an ad object in populateAd. The base class keeps the context, the
 * screen density and a click zone that starts at 1.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbstractNativeAd extends RelativeLayout {
    protected Context context;
    /**
     * Field initializers run after the RelativeLayout constructor, so getResources already works
     * here; multiply dp values by density to get pixels.
     */
    protected float density = getResources().getDisplayMetrics().density;
    protected int clickZone = 1;

    public AbstractNativeAd(Context context) {
        super(context);
        this.context = context;
    }

    public AbstractNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbstractNativeAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initViews(int mode);

    public abstract void populateAd(Object ad);

    public void setClickZone(int clickZone) {
        this.clickZone = clickZone;
    }
}
