package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. The view a native ad is bound to; binding shows the placeholder in its media view.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (mediaView != null) {
            mediaView.removeAllViews();
            View box = PlaceholderAd.box(getContext(), 0);
            box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mediaView.addView(box);
        }
    }
}
