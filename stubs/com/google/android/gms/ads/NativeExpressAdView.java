package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. A native express banner.
 */
public final class NativeExpressAdView extends BannerStandIn {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void loadAd(AdRequest request) {
        load();
    }
}
