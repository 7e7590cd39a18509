package com.flurry.android.ads;

/**
 * Stand-in for the Flurry SDK, which is not served: see standin.PlaceholderAd. A targeted user's gender.
 */
public enum FlurryGender {
    MALE,
    FEMALE,
    UNKNOWN
}
