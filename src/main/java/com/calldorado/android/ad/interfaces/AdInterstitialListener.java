/*
 * Result callback for one loader's request; on failure InterstitialAd2 tries the next profile.
 */
package com.calldorado.android.ad.interfaces;

public interface AdInterstitialListener {

    void onSuccess();

    void onFailure();
}
