/*
 * Holds static window, display and metrics references taken from a Context, and reports the
 * screen's pixel width and height from the stored DisplayMetrics.
 */
package com.calldorado.android.search_dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenMetrics {
    private static WindowManager windowManager;
    private static DisplayMetrics displayMetrics;
    private static Display display;

    /**
     * Must run before getWidth or getHeight, which read displayMetrics and would throw
     * NullPointerException while it is still null.
     */
    public static void init(final Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = context.getResources().getDisplayMetrics();
        display = windowManager.getDefaultDisplay();
    }

    public static int getWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getHeight() {
        return displayMetrics.heightPixels;
    }
}
