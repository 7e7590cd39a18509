/*
 * Base class for one provider's interstitial loader. Subclasses implement load, show and destroy
 * and set the shared loaded and failed flags, while this class polls those flags. scheduleRetry
 * checks them once a second and reports failure through adLoadListener when the ad has neither
 * loaded nor failed within the retry limit.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;
import android.os.Handler;

import com.calldorado.android.Logger2;
import com.calldorado.android.TargetingManager;
import com.calldorado.android.ad.BannerStore;
import com.calldorado.android.ad.interfaces.AdInterstitialListener;
import com.calldorado.data.AdProfile;

public abstract class AdInterstitialLoader {

    /**
     * Load the currently set ad function
     */
    public abstract void load(Context context);

    /**
     * Show interstitial ad
     *
     * @return true if the ad is available and able to be shown
     */
    public abstract boolean show();

    public abstract void destroy();

    final static String TAG = AdInterstitialLoader.class.getSimpleName();

    protected Context context;
    /**
     * Targeting manager; InterstitialAd2 sets it only for the dfp provider.
     */
    protected TargetingManager adListener;
    protected BannerStore adController;
    protected AdInterstitialListener adLoadListener;
    protected InterstitialListener interstitialListener;

    protected boolean loaded = false;
    protected boolean failed = false;
    protected AdProfile adProfile;

    public final void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public final void setAdListener(TargetingManager adListener) {
        this.adListener = adListener;
    }
    private final int maxRetries = 7;
    int retryCount = 0;

    /**
     * Polls every 1000 ms by re-posting itself, and new Handler() needs a Looper on the calling
     * thread. It stops silently when failed is set and stops when loaded; otherwise it counts up.
     * onFailure fires only once retryCount exceeds maxRetries, so with 7 the ninth check
     * (retryCount 8), about nine seconds in, gives up.
     */
    protected final void scheduleRetry() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    Logger2.logDebug(TAG, "Failed");
                } else if (loaded || maxRetries < retryCount) {
                    if (!loaded) {
                        if (adLoadListener != null) {
                            adLoadListener.onFailure();
                        }
                        Logger2.logDebug(TAG, "Interstitial loaded");

                    } else {
                        Logger2.logDebug(TAG, "Interstitial loaded");
                    }
                } else {
                    retryCount += 1;
                    scheduleRetry();
                    Logger2.logDebug(TAG, "Not loaded. Trying again as the " + retryCount + " time out of " + maxRetries);
                }
            }
        }, 1000);
    }

}
