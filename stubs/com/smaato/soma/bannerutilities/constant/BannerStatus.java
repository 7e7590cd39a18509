package com.smaato.soma.bannerutilities.constant;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. Whether a banner request was answered with an ad.
 */
public enum BannerStatus {
    SUCCESS,
    ERROR
}
