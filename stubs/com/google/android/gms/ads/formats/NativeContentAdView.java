package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. The view a content ad is bound to, with the views that show its parts.
 */
public class NativeContentAdView extends NativeAdView {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public View getLogoView() {
        return logoView;
    }
}
