/*
 * Base for native ad loaders that keeps the context and the NativeAdView a subclass fills in,
 * while subclasses supply ad binding and teardown.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;

public abstract class NativeAdLoader {


    public NativeAdLoader(Context context) {
        this.context = context;
    }


    protected NativeAdView adView;
    protected Context context;

    protected abstract void destroy();

    protected abstract void bindAd(NativeAd unifiedNativeAd);


    protected final NativeAdView getAdView() {
        return adView;
    }
}
