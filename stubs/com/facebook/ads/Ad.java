package com.facebook.ads;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. An ad for one placement.
 */
public interface Ad {
    String getPlacementId();
}
