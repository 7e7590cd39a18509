/*
 * Sends a dialog answer to the opt-in page by running dialogResponse(true) or
 * dialogResponse(false) in its WebView; both dialog listeners post it on the UI thread.
 */
package com.calldorado.permissions;

import android.webkit.WebView;

final class DialogResponseRunnable implements Runnable {
    final boolean accepted;
    final DynamicOptIn optIn;

    DialogResponseRunnable(DynamicOptIn optIn, boolean accepted) {
        this.optIn = optIn;
        this.accepted = accepted;
    }

    @Override
    public final void run() {
        WebView webView = this.optIn.webView;
        String script = "dialogResponse(" + this.accepted + ")";
        webView.evaluateJavascript(script, null);
    }
}
