package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. The ad-choices mark beside a native ad; the placeholder has none to show.
 */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
