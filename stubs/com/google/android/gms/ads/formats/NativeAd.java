package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import standin.PlaceholderAd;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. A native ad; the placeholder's images are its solid colour.
 */
public abstract class NativeAd {

    public static class Image {
        public Drawable getDrawable() {
            return PlaceholderAd.image();
        }
    }
}
