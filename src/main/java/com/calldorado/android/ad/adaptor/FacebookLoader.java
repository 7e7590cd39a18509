/*
 * Loads one Facebook Audience Network native ad and wraps it in a FacebookCdoNativeAd view.
 * destroy creates a new NativeAd and its listener, load starts the download, and getView returns
 * the finished view. All three synchronise on lock. destroy must come first: otherwise
 * facebookNativeAd is null and load does nothing. The response and finished flags limit failure
 * reports to one per load, so the waterfall callback hears a single outcome.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AbstractNativeAd;
import com.calldorado.data.AdProfile;
import com.calldorado.util.DeviceUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.Random;

public class FacebookLoader extends AdLoader2 {

    /**
     * Passed to the FacebookCdoNativeAd constructor to choose a video layout or an image layout.
     */
    private static final int VIDEO = 1;
    private static final int IMAGE = 0;
    public static int adHeightDp = 16;
    private final String TAG = FacebookLoader.class.getSimpleName();
    /**
     * Guards facebookNativeAd and adView while they are shared between destroy, load and getView.
     */
    private final Object lock = new Object();
    /**
     * Set once a failure has been reported. destroy clears it so the next ad can report again.
     */
    private boolean finished = false;
    private RelativeLayout adView;
    private NativeAd facebookNativeAd; // FB

    public FacebookLoader(Context context, AdProfile adProfile) {
        super(context, adProfile);
        providerName = "facebook";
    }

    @Override
    public final void destroy() {
        Logger2.logDebug(TAG, "size = " + adUnit.getAdSize());
        // Only finished is reset here; response keeps whatever value it had.
        finished = false;
        String adUnitId = adUnit.getAdUnitId();

        if (adUnit.isUseTestAdunit()) {
            String[] testadunitids = {
                    "IMG_16_9_APP_INSTALL",
                    "IMG_16_9_LINK",
                    "VID_HD_16_9_46S_APP_INSTALL",
                    "VID_HD_16_9_46S_LINK",
                    "VID_HD_16_9_15S_APP_INSTALL",
                    "VID_HD_16_9_15S_LINK",
                    "VID_HD_9_16_39S_APP_INSTALL",
                    "VID_HD_9_16_39S_LINK",
                    "CAROUSEL_IMG_SQUARE_APP_INSTALL",
                    "CAROUSEL_IMG_SQUARE_LINK"};
            // nextInt(10) yields 0 to 9, one index per listed test type. For example, 3 picks
            // "VID_HD_16_9_46S_LINK", which is then joined to the placement suffix after a '#'.
            adUnitId = testadunitids[new Random().nextInt(10)].concat("#YOUR_PLACEMENT_ID");
        }
        synchronized (lock) {
            facebookNativeAd = new NativeAd(context, adUnitId);
            facebookNativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String errorMessage = adError.getErrorMessage();
                    // A "No fill" message is not broadcast to analytics, but it is still logged
                    // and reported below.
                    if (errorMessage == null || !("No fill".startsWith(errorMessage))) {
                        AnalyticsBroadcaster.broadcastWaterfallFacebookLogs(context, "FacebookLoader", "onError()", "ad error=" + adError.getErrorMessage());
                    }
                    Logger2.logError(TAG, "onAdFailed errorMessage = " + errorMessage +
                            ", errorCode = " + adError.getErrorCode());
                    Logger2.logError(TAG, "onFailedToReceiveAd ad getPlacementId = " + ad.getPlacementId());
                    // Reports a failure only if no success or failure has been reported yet, so a
                    // late error after onAdLoaded does not also fail the callback.
                    if (!response && !finished) {
                        response = true;
                        finished = true;
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
                        if (errorMessage != null) {
                            try {
                                callback.onAdFailed(errorMessage);
                            } catch (Exception ignored) {

                            }
                        } else {
                            // A null message is reported as an empty string, and unlike the call
                            // above it is not wrapped in a try.
                            callback.onAdFailed("");
                        }
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AnalyticsBroadcaster.broadcastWaterfallFacebookLogs(context, "FacebookLoader", "onAdLoaded()", "ad succes");
                    Logger2.logInfo(TAG, "onAdLoaded  " + Thread.currentThread());
                    StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "facebook");
                    // Ignores a callback from an older NativeAd that a later destroy replaced. The
                    // analytics and stats events above have already fired by then.
                    if (ad != facebookNativeAd) {
                        Logger2.logError(TAG, "Ad not macthing request");
                        return;
                    }
                    if (ad != null) {
                        Logger2.logInfo(TAG, "ad=" + ad.toString() + ", native ad=" + facebookNativeAd.toString());
                    }


                    try {
                        AbstractNativeAd cdoAd;
                        // Any size other than exactly "IMAGE", including null, gets the video
                        // layout.
                        if ("IMAGE".equals(adUnit.getAdSize())) {
                            Logger2.logDebug(TAG, "IMAGE");
                            cdoAd = new FacebookCdoNativeAd(context, IMAGE);
                        } else {
                            Logger2.logDebug(TAG, "VIDEO");
                            cdoAd = new FacebookCdoNativeAd(context, VIDEO);
                        }

                        // Click zone and view setup come from the client config and must be
                        // applied before populateAd fills in the ad.
                        cdoAd.setClickZone(CalldoradoApplication.getInstance(context).getClientConfig().getFbClickZone());
                        cdoAd.initViews(CalldoradoApplication.getInstance(context).getClientConfig().getFanNumber());
                        cdoAd.populateAd(facebookNativeAd);
                        adView = cdoAd;

                        Logger2.logInfo(TAG, "adHeight from face  " + adView.getHeight());
                        response = true;
                        callback.onAdLoaded();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.logInfo(TAG, "onAdFailed " + e.getMessage());
                        if (!response && !finished) {
                            response = true;
                            finished = true;
                            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
                            try {
                                callback.onAdFailed("Exception " + e.getMessage());
                            } catch (Exception ignored) {

                            }
                        }
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger2.logInfo(TAG, "onAdClicked");
                    AnalyticsBroadcaster.broadcastWaterfallFacebookLogs(context, "FacebookLoader", "onAdClickedEvent()", "clicked on ad");
                    StatsReceiver.broadCastAdClickEventProvider(context, "facebook");
                    DeviceUtils.sendFirebaseEvent(context, "ad_clicked", "image_name", "clicked_" + "Facebook");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Logger2.logInfo(TAG, "onAdImpression");
                    StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_impression", "facebook");
                }


            });
        }
    }

    @Override
    public final void load(Context context) {
        synchronized (lock) {
            if (facebookNativeAd != null) {
                try {

                    // ALL asks the SDK to cache every media asset before onAdLoaded fires.
                    facebookNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Logger2.logDebug(TAG, "onAdFailed " + e.getMessage());
                    if (!response) {
                        response = true;
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
                        callback.onAdFailed(e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.logDebug(TAG, "onAdFailed " + e.getMessage());
                    if (callback != null) {
                        if (!finished) {
                            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
                            callback.onAdFailed(e.getMessage());
                            finished = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final ViewGroup getView() {
        // Null until onAdLoaded has built a view.
        synchronized (lock) {
            return adView;
        }
    }
}
