package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. The banner views' common part: a load for an empty ad unit id reports no fill, any other
 * shows the placeholder ad at the view's size.
 */
public abstract class BannerStandIn extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    protected AdSize adSize = AdSize.BANNER;

    protected BannerStandIn(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    protected final void load() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAd.fills(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                removeAllViews();
                View box = PlaceholderAd.box(getContext(), adSize.getHeight());
                addView(box);
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }
}
