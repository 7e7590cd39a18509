package com.flurry.android.ads;

/**
 * Stand-in for the Flurry SDK, which is not served: see standin.PlaceholderAd. What an ad error was about.
 */
public enum FlurryAdErrorType {
    FETCH,
    RENDER,
    CLICK
}
