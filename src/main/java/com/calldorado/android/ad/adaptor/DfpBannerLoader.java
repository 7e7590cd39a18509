/*
 * Builds and loads a Google Mobile Ads publisher banner for one ad profile and reports the outcome
 * to the inherited callback. destroyAd creates a fresh PublisherAdView, installs it as the
 * container, picks its unit id and sizes, and attaches the listener. requestAd2 then sends a
 * request into that view. The listener and requestAd2's catch block share the inherited adFailed
 * flag, so each built view reports at most one failure.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.View;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.data.AdProfile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class DfpBannerLoader extends DfpAdLoader
{

    private final String TAG                = DfpBannerLoader.class.getSimpleName();
    private       PublisherAdView adView;

    public DfpBannerLoader(final Context context, final AdProfile adProfile)
    {
        super(context, adProfile);
        Logger2.logDebug(TAG, toString());
    }

    @Override
    public String toString()
    {
        return "DFPLoader{" +
                "adSize='" + adUnit.getAdSize() + '\'' +
                ", adUnitId='" + adUnit.getAdUnitId() + '\'' +
                '}';
    }

    /**
     * Despite its name, this builds the view rather than tearing one down, and it must run before
     * requestAd2, which loads into adView.
     */
    @Override
    public final void destroyAd()
    {
        adView = new PublisherAdView(context);
        setContainer(adView);

        if (adUnit.isUseTestAdunit())
        {
            // Google's sample banner ad unit
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        } else
        {
            // A null unit id from the profile is replaced by an empty string before it reaches
            // setAdUnitId.
            String adUnitId = "";
            if (adUnit.getAdUnitId() != null)
            {
                adUnitId = adUnit.getAdUnitId();
            }
            adView.setAdUnitId(adUnitId);
            // Only the exact string BANNER maps to the fixed banner size; any other value,
            // including null, is handed to AdRequestHelper.parseAdSizes.
            if ("BANNER".equals(adUnit.getAdSize()))
            {
                adView.setAdSizes(AdSize.BANNER);
            } else
            {
                adView.setAdSizes(AdRequestHelper.parseAdSizes(adUnit.getAdSize()));
            }
        }

        // Reset here so a newly built view can report one failure again.
        adFailed = false;
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Logger2.logError(TAG, "onAdFailedToLoad: " + DfpInterstitialAdapter.errorMessage(errorCode));
                // No report is made when no callback is set, and in that case adFailed stays
                // false.
                if (callback != null && !adFailed)
                {
                    StatsReceiver
                            .broadCastAdCallbackEventProvider(context, "ad_failed", "dfp");
                    callback.onAdFailed(DfpInterstitialAdapter.errorMessage(errorCode));
                    adFailed = true;
                }
            }

            @Override
            public void onAdLoaded()
            {
                Logger2.logDebug(TAG, "onAdLoaded");
                // The view is made visible only once an ad has arrived.
                adView.setVisibility(View.VISIBLE);
                if (callback != null)
                {
                    callback.onAdLoaded();
                }

            }

            @Override
            public void onAdOpened()
            {

                Logger2.logDebug(TAG, "onAdOpened");
                try
                {
                    // Any exception from counting the click is printed and swallowed, so it cannot
                    // escape the SDK callback.
                    CalldoradoApplication.getInstance(context).getClientConfig().registerAdClick();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public final void requestAd2(final Context context)
    {
        AnalyticsBroadcaster
                .broadcastWaterfallDfpLogs(context, "DFPLoader", "requestAd()", "start request");
        Logger2.logDebug(TAG, "requestAd  " + Thread.currentThread());
        final PublisherAdRequest adRequest = ((PublisherAdRequest.Builder) AdRequestHelper
                .createAdRequest(context, 0))
                .build();
        // If destroyAd has not run, adView is null; the resulting exception lands in this catch
        // and is reported like a load failure.
        try
        {
            adView.loadAd(adRequest);
        } catch (Exception e)
        {
            e.printStackTrace();
            Logger2.logDebug(TAG, "adFailed " + e.getMessage());
            if (callback != null && !adFailed)
            {
                StatsReceiver
                        .broadCastAdCallbackEventProvider(context, "ad_failed", "dfp");
                callback.onAdFailed(e.getMessage());
                adFailed = true;
            }
        }

    }
}
