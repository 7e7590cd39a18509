package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BannerStandIn;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. A publisher (doubleclick) banner, shown at its first size.
 */
public final class PublisherAdView extends BannerStandIn {

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes.length > 0) {
            adSize = adSizes[0];
        }
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
