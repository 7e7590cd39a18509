package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. What downloaded a banner.
 */
public interface AdDownloaderInterface {
}
