/*
 * Runnable that, once enough time has passed since an interstitial started loading, reads and logs
 * whether it has loaded, and otherwise hands control back to the activity.
 */
package com.calldorado.android.ui;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.interstitial.InterstitialAd2;

final class SettingsActivity$18 implements Runnable
{
    final long interstitialLoadStartTimestamp;
    /**
     * Used as a duration in milliseconds compared with the elapsed time, not as a timestamp.
     */
    final long interstitialDoneLoadTimestamp;
    final InterstitialAd2 loadInterstitialAd;
    final SettingsActivity activity;

    SettingsActivity$18(final SettingsActivity activity, final long interstitialLoadStartTimestamp, final long interstitialDoneLoadTimestamp, final InterstitialAd2 loadInterstitialAd) {
        super();
        this.activity = activity;
        this.interstitialLoadStartTimestamp = interstitialLoadStartTimestamp;
        this.interstitialDoneLoadTimestamp = interstitialDoneLoadTimestamp;
        this.loadInterstitialAd = loadInterstitialAd;
    }
    
    @Override
    public void run() {
        // Example: start 10000, threshold 2000 and now 12500 give 2500 >= 2000, so isLoaded is
        // logged. At now 11000 the else branch runs.
        if (System.currentTimeMillis() - this.interstitialLoadStartTimestamp >= this.interstitialDoneLoadTimestamp) {
            final boolean loaded = this.loadInterstitialAd.isLoaded();
            Logger2.logDebug(SettingsActivity.LOG_TAG, "loaded = " + loaded);
        }
        else {
            // Not enough time has passed yet, check again
            Logger2.logDebug(SettingsActivity.LOG_TAG, "interstitialLoadStartTimestamp - interstitialDoneLoadTimestamp >= 2000");
            // Passes all three values back unchanged, so elapsed time is still measured from the
            // first start.
            this.activity.showLoadInterstitial(this.loadInterstitialAd, this.interstitialLoadStartTimestamp, this.interstitialDoneLoadTimestamp);
        }
    }
}
