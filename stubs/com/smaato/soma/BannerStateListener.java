package com.smaato.soma;

import com.smaato.soma.exception.ClosingLandingPageFailed;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. Told when a banner's landing page opens and closes.
 */
public interface BannerStateListener {
    void onWillOpenLandingPage(BaseView view);

    void onWillCloseLandingPage(BaseView view) throws ClosingLandingPageFailed;
}
