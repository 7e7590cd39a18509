/*
 * Receives Google Mobile Ads lifecycle callbacks for one DfpAdLoader and turns each into analytics
 * broadcasts, log lines and an ad event intent sent through DfpAdLoader.sendAdEvent. Load success
 * and failure are also forwarded to the loader's callback, and the loader's response and adFailed
 * flags record the outcome. An opened ad is treated as a click, so onAdOpened also runs the click
 * reporting.
 */
package com.calldorado.android.ad.adaptor;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.android.Logger2;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.util.DeviceUtils;
import com.google.android.gms.ads.AdListener;

final class DfpAdListener extends AdListener {
    final DfpAdLoader adLoader;

    DfpAdListener(DfpAdLoader adLoader) {
        super();
        this.adLoader = adLoader;
    }

    public void onAdLoaded() {
        AnalyticsBroadcaster.broadcastWaterfallDfpLogs(this.adLoader.context, "DFPLoader", "onAdLoaded()", "Ad succes");
        Logger2.logInfo(DfpAdLoader.TAG, "onAdLoaded  " + Thread.currentThread());
        StatsReceiver.broadCastAdCallbackEventProvider(this.adLoader.context, "ad_loaded", "dfp");
        // Success reaches the callback only when the loader already has a container view. Without
        // one, the load is still logged and broadcast, but response stays false and the callback
        // is not told.
        if (adLoader.getView() != null) {
            adLoader.response = true;
            adLoader.callback.onAdLoaded();
        }

        DfpAdLoader.sendAdEvent(this.adLoader, "onAdLoaded");
    }

    public void onAdFailedToLoad(int errorCode) {
        String errorReason;
        // Maps the SDK's integer error codes to names. For example, 3 becomes ERROR_CODE_NO_FILL,
        // and any code outside 0 to 3 becomes DFP Error.
        switch (errorCode) {
            case 0:
                errorReason = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case 1:
                errorReason = "ERROR_CODE_INVALID_REQUEST";
                break;
            case 2:
                errorReason = "ERROR_CODE_NETWORK_ERROR";
                break;
            case 3:
                errorReason = "ERROR_CODE_NO_FILL";
                break;
            default:
                errorReason = "DFP Error";
        }

        // No-fill results are left out of the waterfall log, but they are still error-logged and
        // passed to the callback below.
        if (!"ERROR_CODE_NO_FILL".equals(errorReason)) {
            AnalyticsBroadcaster.broadcastWaterfallDfpLogs(this.adLoader.context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + String.valueOf(errorReason));
        }

        Logger2.logError(DfpAdLoader.TAG, "onAdFailed errorCode = " + String.valueOf(errorReason));
        // The adFailed flag makes the failure callback and the ad_failed stats event fire at most
        // once per loader, even if the SDK reports several failures. The ad event below is still
        // sent every time.
        if (!adLoader.adFailed) {
            StatsReceiver.broadCastAdCallbackEventProvider(this.adLoader.context, "ad_failed", "dfp");
            this.adLoader.callback.onAdFailed(errorReason);
            adLoader.adFailed = true;
        }

        // The event carries both the raw code and its name, for example
        // onAdFailedToLoad#3#ERROR_CODE_NO_FILL.
        DfpAdLoader.sendAdEvent(this.adLoader, "onAdFailedToLoad#" + errorCode + "#" + errorReason);
    }

    public void onAdLeftApplication() {
        Logger2.logDebug(DfpAdLoader.TAG, "onAppExit " + Thread.currentThread());
        StatsReceiver.broadCastAdCallbackEventProvider(this.adLoader.context, "ad_app_exit", "dfp");
        DfpAdLoader.sendAdEvent(this.adLoader, "onAdLeftApplication");
    }

    public void onAdOpened() {
        AnalyticsBroadcaster.broadcastWaterfallDfpLogs(this.adLoader.context, "DFPLoader", "onAdOpened()", "clicked on ad");
        Logger2.logDebug(DfpAdLoader.TAG, "onAdOpened  " + Thread.currentThread());
        DfpAdLoader.sendAdEvent(this.adLoader, "onAdOpened");
        // Calling onAdClicked directly means opening an ad sends both the onAdOpened and
        // onAdClicked events, plus a click stats broadcast and a Firebase event.
        onAdClicked();
    }

    public void onAdClosed() {
        Logger2.logDebug(DfpAdLoader.TAG, "onAdClosed  " + Thread.currentThread());
        StatsReceiver.broadCastAdCallbackEventProvider(this.adLoader.context, "ad_closed", "dfp");
        DfpAdLoader.sendAdEvent(this.adLoader, "onAdClosed");
    }

    public void onAdClicked() {
        Logger2.logDebug(DfpAdLoader.TAG, "onAdClicked  " + Thread.currentThread());
        StatsReceiver.broadCastAdClickEventProvider(this.adLoader.context, "dfp");
        DeviceUtils.sendFirebaseEvent(this.adLoader.context, "ad_clicked", "image_name", "clicked_" + "DFP");
        DfpAdLoader.sendAdEvent(this.adLoader, "onAdClicked");
    }

    public void onAdImpression() {
        Logger2.logDebug(DfpAdLoader.TAG, "onAdImpression  " + Thread.currentThread());
        DfpAdLoader.sendAdEvent(this.adLoader, "onAdImpression");
        StatsReceiver.broadCastAdCallbackEventProvider(this.adLoader.context, "ad_impression", "dfp");
    }
}
