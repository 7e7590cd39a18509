/*
 * Zone-level outcome: one profile loaded, or all profiles failed.
 */
package com.calldorado.android.ad.interstitial;

public interface InterstitialCallback {
    void onLoaded();

    void onExhausted();
}
