/*
 * List of zone loaders with lookup by zone id.
 */
package com.calldorado.android.ad.interstitial;

import android.text.TextUtils;

import java.util.ArrayList;

public final class InterstitialLoaderList extends ArrayList<InterstitialAd2> {

    /**
     * Scans the whole list without breaking, so with duplicate zone ids the last added wins; a
     * null or empty id returns null.
     */
    public final InterstitialAd2 findByZoneId(String id) {
        InterstitialAd2 ad = null;

        if (!TextUtils.isEmpty(id)) {
            for (InterstitialAd2 item : this) {
                if (id.equals(item.getZoneId())) {
                    ad = item;
                }
            }
        }

        return ad;
    }

}
