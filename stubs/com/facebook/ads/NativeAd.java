package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.PlaceholderAd;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. A native ad: an empty placement id gets no fill, any other the placeholder ad (advertiser
 * "Ad", a 16:9 cover), drawn into the media view it is registered with.
 */
public class NativeAd extends NativeAdBase {
    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = PlaceholderAd.fills(placementId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onMediaDownloaded(NativeAd.this);
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return loaded ? "Ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? "" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "" : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(1280, 720) : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        if (loaded && mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(PlaceholderAd.box(context, 250));
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        }
    }
}
