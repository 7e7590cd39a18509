/*
 * Shows a WebViewDialog for a URL over the opt-in activity, then stretches the dialog window to
 * the default display's full width and height so the page covers the screen.
 */
package com.calldorado.permissions;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.calldorado.android.ui.WebViewDialog;

final class WebViewDialogRunnable implements Runnable {
    final String url;
    final DynamicOptIn optIn;

    WebViewDialogRunnable(DynamicOptIn optIn, String url) {
        this.optIn = optIn;
        this.url = url;
    }

    @Override
    public final void run() {
        Dialog dialog = new WebViewDialog(this.optIn, this.url);
        dialog.show();
        // Width and height come from the default display, in pixels.
        Display display = ((WindowManager) this.optIn.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        dialog.getWindow().setLayout(width, height);
    }
}
