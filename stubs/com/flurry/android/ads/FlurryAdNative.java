package com.flurry.android.ads;

import android.content.Context;
import android.view.View;

import standin.PlaceholderAd;

/**
 * Stand-in for the Flurry SDK, which is not served: see standin.PlaceholderAd. A native ad: an empty ad space gets a fetch error (no fill), any other the placeholder ad,
 * whose headline is "Ad" and whose images are solid boxes.
 */
public final class FlurryAdNative {
    /** The error code a fetch with no fill reports. */
    static final int NO_FILL = 20;

    private final String adSpace;
    private FlurryAdTargeting targeting;
    private FlurryAdNativeListener listener;
    private boolean fetched;
    private View trackingView;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public String getAdSpace() {
        return adSpace;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
        this.targeting = targeting;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                fetched = PlaceholderAd.fills(adSpace);
                if (listener == null) {
                    return;
                }
                if (fetched) {
                    listener.onFetched(FlurryAdNative.this);
                } else {
                    listener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, NO_FILL);
                }
            }
        });
    }

    public boolean isExpired() {
        return !fetched;
    }

    public FlurryAdNativeAsset getAsset(String name) {
        if (!fetched) {
            return null;
        }
        if ("headline".equals(name)) {
            return new FlurryAdNativeAsset("Ad");
        }
        return new FlurryAdNativeAsset("");
    }

    public void setTrackingView(View view) {
        trackingView = view;
        if (listener != null) {
            listener.onImpressionLogged(this);
        }
    }
}
