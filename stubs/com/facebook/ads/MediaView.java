package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. Where a native ad's cover goes; NativeAd.registerViewForInteraction fills it.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
