package com.google.ads.mediation.admob;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. Only its class is used, as the key of a request's network extras.
 */
public final class AdMobAdapter {
}
