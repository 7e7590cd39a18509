package com.flurry.android;

/**
 * Stand-in for the Flurry SDK, which is not served: see standin.PlaceholderAd. Told when a session starts.
 */
public interface FlurryAgentListener {
    void onSessionStarted();
}
