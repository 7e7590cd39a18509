package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. The answer to a banner request.
 */
public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    String getErrorMessage();
}
