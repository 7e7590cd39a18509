package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. Extras a request carries for the AdMob network.
 */
public final class AdMobExtras {
    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras != null ? new Bundle(extras) : new Bundle();
    }

    public Bundle getExtras() {
        return extras;
    }
}
