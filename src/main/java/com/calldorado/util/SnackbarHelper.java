package com.calldorado.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short feedback messages at the bottom of a screen or custom view.
 */
public class SnackbarHelper {

    /**
     * Shows the message in a snackbar on the given view's window, for a few seconds.
     */
    public static void show(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
