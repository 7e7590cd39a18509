package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. The placeholder content ad: headline "Ad", no body, one image and a logo.
 */
public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getHeadline() {
        return "Ad";
    }

    public CharSequence getBody() {
        return "";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image());
    }

    public NativeAd.Image getLogo() {
        return new NativeAd.Image();
    }
}
