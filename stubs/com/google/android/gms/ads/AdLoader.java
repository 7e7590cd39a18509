package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import standin.PlaceholderAd;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. Loads a native ad: for an empty ad unit id it reports no fill, else it hands the placeholder
 * ad to the content-ad listener, or to the app-install one when no content listener is set.
 */
public final class AdLoader {
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        contentListener = builder.contentListener;
        installListener = builder.installListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAd.fills(adUnitId) || contentListener == null && installListener == null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                } else if (contentListener != null) {
                    contentListener.onContentAdLoaded(new NativeContentAd());
                } else {
                    installListener.onAppInstallAdLoaded(new NativeAppInstallAd());
                }
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
