/*
 * Loads and shows one Facebook Audience Network interstitial for an ad profile. SDK callbacks are
 * relayed to the load listener given at construction, to an optional interstitial listener, and to
 * stats broadcasts. load builds the ad, attaches the callbacks, clears the loaded flag, requests
 * the ad and schedules a retry. show displays the ad only once the callback has set loaded. The
 * client config's interstitial load success flag is set true when a request starts, then set again
 * by the error or loaded callback.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.interfaces.AdInterstitialListener;
import com.calldorado.android.ad.interstitial.AdInterstitialLoader;
import com.calldorado.data.AdProfile;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

public class FacebookInterstitialLoader extends AdInterstitialLoader {

    private static final String TAG = FacebookInterstitialLoader.class.getSimpleName();

    private InterstitialAd interstitialAd;
    /**
     * The callbacks set displayed and finished when the interstitial is shown and dismissed, but
     * nothing in this class reads them.
     */
    private boolean displayed = false;
    private boolean finished = false;

    /**
     * Test ad type prefixes. When the profile asks for a test ad unit, one prefix is picked at
     * random and joined to the id with #.
     */
    private final String[] adUnitTypes = new String[]{
            "IMG_16_9_APP_INSTALL",
            "IMG_16_9_LINK",
            "VID_HD_16_9_46S_APP_INSTALL",
            "VID_HD_16_9_46S_LINK",
            "VID_HD_16_9_15S_APP_INSTALL",
            "VID_HD_16_9_15S_LINK",
            "VID_HD_9_16_39S_APP_INSTALL",
            "VID_HD_9_16_39S_LINK",
            "CAROUSEL_IMG_SQUARE_APP_INSTALL",
            "CAROUSEL_IMG_SQUARE_LINK"
    };

    public FacebookInterstitialLoader(AdProfile adUnit, AdInterstitialListener listener) {
        this.adProfile = adUnit;
        this.adLoadListener = listener;
    }

    @Override
    public final void load(Context context) {
        String adUnitId = adProfile.getAdUnitId();
        // With a null id nothing is requested, and interstitialAd keeps whatever value it had
        // before.
        if (adUnitId != null) {
            if (adProfile.isUseTestAdunit()) {
                // For example, a random index of 1 with id 123 gives IMG_16_9_LINK#123.
                int randomAdUnit = (new Random()).nextInt(adUnitTypes.length);
                adUnitId = adUnitTypes[randomAdUnit] + "#" + adUnitId;
            }

            Logger2.logDebug(TAG, "Facebook AdUnitId = " + adUnitId);
            interstitialAd = new InterstitialAd(context, adUnitId);
            // Callbacks set the displayed, finished, failed and loaded flags (the last two read by
            // scheduleRetry) and forward to adLoadListener and interstitialListener. Each null check
            // lets either be absent.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                public final void onInterstitialDisplayed(Ad ad) {
                    displayed = true;
                    Logger2.logDebug(TAG, "onAdOpened");
                    StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_displayed", "facebook");
                }

                public final void onInterstitialDismissed(Ad ad) {
                    finished = true;
                    // The close stats event is sent only when an interstitial listener is set.
                    if (interstitialListener != null) {
                        interstitialListener.onClosed();
                        Logger2.logDebug(TAG, "onAdClosed");
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_closed", "facebook");
                    }
                }

                public final void onError(Ad ad, AdError adError) {
                    Logger2.logError(TAG, "onAdFailed " + "errorCode = " + adError.getErrorCode() + ", message: " + adError.getErrorMessage());
                    failed = true;
                    // The failure stats event depends on adLoadListener being set.
                    // interstitialListener is told separately.
                    if (adLoadListener != null) {
                        adLoadListener.onFailure();
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_failed", "facebook");
                    }

                    if (interstitialListener != null) {
                        interstitialListener.onError(adError.getErrorCode());
                    }

                    CalldoradoApplication.getInstance(context).getClientConfig().setInterstitialLoadSuccess(false);
                }

                public final void onAdLoaded(Ad ad) {
                    Logger2.logDebug(TAG, "onAdLoaded");
                    loaded = true;
                    if (adLoadListener != null) {
                        adLoadListener.onSuccess();
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_loaded", "facebook");
                    }
                    if (interstitialListener != null) {
                        interstitialListener.onLoaded();
                    }

                    CalldoradoApplication.getInstance(context).getClientConfig().setInterstitialLoadSuccess(true);
                }

                public final void onAdClicked(Ad ad) {
                    Logger2.logDebug(TAG, "onAdClicked");
                    StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_click", "facebook");
                }

                public final void onLoggingImpression(Ad ad) {
                    Logger2.logDebug(TAG, "onAdImpression");
                    StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_impression", "facebook");
                }
            });
            // Cleared before loadAd so that show refuses to display until onAdLoaded reports the
            // ad for this request.
            loaded = false;
            // Marks the load as successful up front. onError sets it back to false if the request
            // fails.
            CalldoradoApplication.getInstance(context).getClientConfig().setInterstitialLoadSuccess(true);
            interstitialAd.loadAd();
            // The retry is scheduled only when a request was actually started, never on the
            // null-id path.
            scheduleRetry();
            Logger2.logDebug(TAG, "Requesting facebook interstitial");
        } else {
            Logger2.logError(TAG, "Adunit ID is null for facebook interstitial. Not starting interstitial load.");
        }
    }

    @Override
    public final boolean show() {
        if (interstitialAd != null) {
            if (loaded) {
                interstitialAd.show();
                Logger2.logDebug(TAG, "Showing Facebook interstitial");
            } else {
                Logger2.logWarning(TAG, "Facebook interstitial not ready");
            }
        } else {
            Logger2.logError(TAG, "Facebook interstitial ad is null");
        }
        // Returns true whether or not the ad was shown, so the result does not tell a display
        // apart from a not-ready or missing ad.
        return true;
    }

    @Override
    public final void destroy() {
        if (interstitialAd != null) {
            // Nulling the reference makes a later show log an error instead of using a destroyed
            // ad, and makes a second destroy do nothing.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
