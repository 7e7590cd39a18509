package com.smaato.soma;

import com.smaato.soma.exception.AdReceiveFailed;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. Told each banner answer.
 */
public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner) throws AdReceiveFailed;
}
