package com.facebook.ads;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. A native ad's events.
 */
public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
