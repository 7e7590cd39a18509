package com.smaato.soma.exception;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. A listener's failure to take a banner.
 */
public class AdReceiveFailed extends Exception {
    public AdReceiveFailed(String message) {
        super(message);
    }
}
