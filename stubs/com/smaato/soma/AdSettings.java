package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. Which ad space a banner asks for, and at what size.
 */
public final class AdSettings {
    long adspaceId;
    long publisherId;
    AdDimension adDimension = AdDimension.DEFAULT;

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    public int getBannerWidth() {
        return adDimension.width;
    }

    public int getBannerHeight() {
        return adDimension.height;
    }
}
