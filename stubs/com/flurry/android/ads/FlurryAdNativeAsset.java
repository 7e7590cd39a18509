package com.flurry.android.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import standin.PlaceholderAd;

/**
 * Stand-in for the Flurry SDK, which is not served: see standin.PlaceholderAd. One part of the placeholder ad: a text, or an image in the placeholder's colour.
 */
public final class FlurryAdNativeAsset {
    private final String text;

    FlurryAdNativeAsset(String text) {
        this.text = text;
    }

    public void loadAssetIntoView(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(PlaceholderAd.image());
        }
    }
}
