package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. The view a banner is shown in.
 */
public class BaseView extends FrameLayout {
    public BaseView(Context context) {
        super(context);
    }
}
