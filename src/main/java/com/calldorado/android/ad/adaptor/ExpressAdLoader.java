/*
 * Shows a Google native express ad in a view that is created on demand. destroyAd creates the
 * NativeExpressAdView, hands it to setContainer, centres and sizes it, mutes video and attaches a
 * DfpAdListener. requestAd2 then loads it. When there is no view yet, or loadAd throws, requestAd2
 * reports onAdFailed(null).
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calldorado.data.AdProfile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class ExpressAdLoader extends DfpAdLoader {

    private final String TAG = ExpressAdLoader.class.getSimpleName();
    private VideoController videoController;
    private NativeExpressAdView expressAdView;
    /**
     * Passed as the height argument of AdSize below, which the ads library reads in dp.
     */
    private int adHeightPx = 250;

    /**
     * This field belongs to each instance, and the constructor sets it. Every instance therefore uses
     * the unit id of its own ad profile.
     */
    private String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";

    public ExpressAdLoader(Context context, AdProfile adProfile) {
        super(context, adProfile);
        adUnitId = adProfile.getAdUnitId();
    }

    @Override
    public final void destroyAd() {
        // Each call makes a new view and registers it as the container, replacing the one held in
        // expressAdView.
        expressAdView = new NativeExpressAdView(context);
        setContainer(expressAdView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        expressAdView.setLayoutParams(params);
        expressAdView.setAdUnitId(adUnitId);
        // MATCH_PARENT is -1, the same value the ads library uses for full-width ad sizes, so the
        // ad spans the available width.
        expressAdView.setAdSize(new AdSize(RelativeLayout.LayoutParams.MATCH_PARENT, adHeightPx));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        expressAdView.setVideoOptions(videoOptions);

        // Read from the new view, so it belongs to the ad loaded into this view.
        videoController = expressAdView.getVideoController();
        expressAdView.setAdListener(new DfpAdListener(this));

    }

    @Override
    public final void requestAd2(Context context) {
        AdRequest adRequest = ((AdRequest.Builder) AdRequestHelper.createAdRequest(context, 1)).build();

        // expressAdView is null if destroyAd has not run, and the failure is then reported
        // immediately.
        if (expressAdView != null && adRequest != null) {
            try {
                expressAdView.loadAd(adRequest);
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
