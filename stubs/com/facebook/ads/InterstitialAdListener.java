package com.facebook.ads;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. An interstitial's events.
 */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
