package com.smaato.soma.exception;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. A listener's failure on a landing page's close.
 */
public class ClosingLandingPageFailed extends Exception {
    public ClosingLandingPageFailed(String message) {
        super(message);
    }
}
