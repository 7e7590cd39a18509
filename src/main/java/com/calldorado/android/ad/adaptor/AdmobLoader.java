/*
 * Builds and starts a Google native ad load that accepts either a content ad or an app-install ad.
 * destroyAd has to run before requestAd2. destroyAd initialises MobileAds, builds adLoader and
 * registers one success listener per format. Each listener builds a layout, binds the ad, passes
 * its view to setContainer, sets response and calls callback.onAdLoaded. requestAd2 then starts
 * the load with a request from AdRequestHelper, and load failures reach the DfpAdListener attached
 * at build time.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.AnalyticsBroadcaster;
import com.calldorado.android.Logger2;
import com.calldorado.data.AdProfile;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdmobLoader extends DfpAdLoader {

    private final String TAG2 = AdmobLoader.class.getSimpleName();
    private AdLoader adLoader;
    private NativeAdView adView;

    public AdmobLoader(Context context, AdProfile adProfile) {
        super(context, adProfile);
    }

    @Override
    public final void destroyAd() {

        // In test mode the same fixed example unit replaces both the app id here and the ad unit
        // id below, so the two ternaries must stay in step.
        String appId = (adUnit.isUseTestAdunit()) ? "/6499/example/native" : adUnit.getPublisherId();

        MobileAds.initialize(context, appId);

        String adId = (adUnit.isUseTestAdunit()) ? "/6499/example/native" : adUnit.getAdUnitId();

        AdLoader.Builder builder = new AdLoader.Builder(context,
                adId);

        // Logs the profile's ad unit id even in test mode, so the logged id can differ from the
        // one actually requested.
        Logger2.logDebug(TAG2, "AdUnitID= " + adUnit.getAdUnitId());

        // Registering both formats on one builder lets the server return either kind; whichever
        // arrives gets its own layout, and both paths end the same way.
        adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                Logger2.logDebug(TAG2, "Admob native content ad loaded -success");

                NativeAdLayout adLayout = new NativeAdLayout(context);
                adLayout.destroy();
                adLayout.bindAd(nativeContentAd);
                adView = adLayout.getAdView();
                setContainer(adView);
                AnalyticsBroadcaster.broadcastWaterfallFacebookLogs(context, "AdmobNativeInstallLoader", "onAdLoaded()", "ad succes");
                response = true;
                callback.onAdLoaded();
            }
        }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                Logger2.logDebug(TAG2, "Admob native install ad loaded -success");

                NativeInstallAdHolder adHolder = new NativeInstallAdHolder(context);
                // destroy on NativeInstallAdHolder builds the empty view tree that bindAd fills,
                // so it must come first.
                adHolder.destroy();
                adHolder.bindAd(nativeAppInstallAd);
                adView = adHolder.getAdView();
                setContainer(adView);
                AnalyticsBroadcaster.broadcastWaterfallFacebookLogs(context, "AdmobNativeInstallLoader", "onAdLoaded()", "ad succes");
                response = true;
                callback.onAdLoaded();
            }
        }).withAdListener(new DfpAdListener(this)).build();
    }

    @Override
    public final void requestAd2(Context context) {

        AdRequest adRequest = ((AdRequest.Builder) AdRequestHelper.createAdRequest(context, 1)).build();

        // adLoader is null until destroyAd has run; in that case the failure is reported at once
        // with a null reason rather than waiting for a listener.
        if (adLoader != null && adRequest != null) {
            // An exception thrown by loadAd itself is reported the same way as a missing loader,
            // as onAdFailed(null).
            try {
                adLoader.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onAdFailed(null);
                }
            }
        } else {
            if (callback != null) {
                callback.onAdFailed(null);
            }
        }


    }

}
