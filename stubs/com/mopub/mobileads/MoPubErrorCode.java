package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK, which is not served: see standin.PlaceholderAd. Why a banner did not load.
 */
public enum MoPubErrorCode {
    NO_FILL
}
