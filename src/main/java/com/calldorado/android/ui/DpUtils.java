/*
 * Converts a fixed 65 dp size to pixels for the current display.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.util.TypedValue;

public class DpUtils
{
    private static final String TAG = DpUtils.class.getSimpleName();
    
    /**
     * Rounds up, and a null context returns 0. Example: density 2.625 gives 170.625 px, returned
     * as 171.
     */
    public static int getPx65Dp(final Context context) {
        int ceil = 0;
        if (context != null) {
			ceil = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.0f, context.getResources().getDisplayMetrics()));
        }
        return ceil;
    }
}
