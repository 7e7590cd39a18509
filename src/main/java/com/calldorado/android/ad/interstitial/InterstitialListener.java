/*
 * Display-time events for a shown interstitial; onClosed lets the holder activity clean up.
 */
package com.calldorado.android.ad.interstitial;

public interface InterstitialListener {
    void onLoaded();
    void onError(int errorCode);
    void onClosed();
}
