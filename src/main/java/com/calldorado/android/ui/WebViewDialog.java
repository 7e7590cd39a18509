/*
 * Shows a title-less, cancelable dialog that loads one URL in a JavaScript-enabled WebView, with a
 * spinning ProgressBar centered above it. A WebViewClient keeps link navigation inside the same
 * WebView and uses the pageLoading flag to decide when to hide the spinner. onPageStarted clears
 * the flag, and onPageFinished hides the spinner only while the flag is still clear. A load error
 * also hides the spinner.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calldorado.android.Logger2;

public class WebViewDialog extends Dialog {

    static final String TAG = WebViewDialog.class.getSimpleName();
    private Context context;
    private String url;
    ProgressBar progressBar;
    /**
     * False from onPageStarted until the spinner is hidden; also set true when a link is
     * intercepted.
     */
    boolean pageLoading;

    public WebViewDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        FrameLayout theView = new FrameLayout(this.context);
        WebView webView = new WebView(this.context);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //creates the ProgressBar
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        // The spinner starts visible; nothing here makes it visible again once hidden, so later
        // navigations load without a spinner.
        progressBar.setVisibility(View.VISIBLE);

        //Hides the ProgressBar after the webpage in the webview has finished loading
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logDebug(TAG, "setWebViewClient shouldOverrideUrlLoading");
                view.loadUrl(url);
                pageLoading = true;
                return true;
            }

            // Hides the spinner only on the first finish after a start; setting pageLoading
            // afterwards makes repeated finish callbacks for the same load do nothing.
            public void onPageFinished(WebView view, String u) {
                Logger2.logInfo(TAG, "setWebViewClient onPageFinished: " + u);

                if (!pageLoading) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        pageLoading = true;
                        Logger2.logInfo(TAG, "setWebViewClient onPageFinished inside");
                    }
                }
            }

            // Hides the spinner on a load error so a failed page does not leave it spinning.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Logger2.logError(TAG, "setWebViewClient onReceivedError: " + description);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoading = false;
                Logger2.logDebug(TAG, "setWebViewClient onPageStarted ");
            }

        });

        // The client is already set before loading starts, so its callbacks apply from the first
        // page.
        webView.loadUrl(url);

        theView.addView(webView);
        // Added after the WebView, so the FrameLayout draws the spinner on top of the page.
        theView.addView(progressBar, frameParams);

        setContentView(theView, params);

    }
}
