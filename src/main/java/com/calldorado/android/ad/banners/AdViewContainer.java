/*
 * A FrameLayout that holds ad banner views and reports whether any child view has been added.
 */
package com.calldorado.android.ad.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdViewContainer extends FrameLayout {

    /**
     * Two-argument constructor, so the view can be inflated from XML layouts.
     */
    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEmpty() {
        if (getChildCount() == 0) {
            return true;
        }
        return false;
    }
}
