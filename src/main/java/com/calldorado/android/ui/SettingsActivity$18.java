package com.calldorado.android.ui;

import com.calldorado.android.Logger2;
import com.calldorado.android.ad.interstitial.InterstitialAd2;

final class SettingsActivity$18 implements Runnable
{
    final long val$interstitialLoadStartTimestamp;
    final long val$interstitialDoneLoadTimestamp;
    final InterstitialAd2 val$loadInterstitialAd;
    final SettingsActivity this$0;

    SettingsActivity$18(final SettingsActivity this$0, final long val$interstitialLoadStartTimestamp, final long val$interstitialDoneLoadTimestamp, final InterstitialAd2 val$loadInterstitialAd) {
        super();
        this.this$0 = this$0;
        this.val$interstitialLoadStartTimestamp = val$interstitialLoadStartTimestamp;
        this.val$interstitialDoneLoadTimestamp = val$interstitialDoneLoadTimestamp;
        this.val$loadInterstitialAd = val$loadInterstitialAd;
    }
    
    @Override
    public void run() {
        // The second value is treated as a duration, not a moment. For example, a start of 10000
        // ms and a value of 2000 means the loaded state is read from 12000 ms on.
        if (System.currentTimeMillis() - this.val$interstitialLoadStartTimestamp >= this.val$interstitialDoneLoadTimestamp) {
            final boolean loaded = this.val$loadInterstitialAd.isLoaded();
            Logger2.logDebug(SettingsActivity.LOG_TAG, "loaded = " + loaded);
        }
        else {
            // Not enough time has passed yet, check again
            Logger2.logDebug(SettingsActivity.LOG_TAG, "interstitialLoadStartTimestamp - interstitialDoneLoadTimestamp >= 2000");
            // The original start time is passed back unchanged, so each retry measures elapsed
            // time from the first load.
            this.this$0.showLoadInterstitial(this.val$loadInterstitialAd, this.val$interstitialLoadStartTimestamp, this.val$interstitialDoneLoadTimestamp);
        }
    }
}
