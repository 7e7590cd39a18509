package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. A banner's format and its size in dp.
 */
public enum AdDimension {
    DEFAULT(320, 50),
    MEDIUMRECTANGLE(300, 250),
    LEADERBOARD(728, 90),
    SKYSCRAPER(120, 600),
    WIDESKYSCRAPER(160, 600),
    INTERSTITIAL_PORTRAIT(320, 480),
    INTERSTITIAL_LANDSCAPE(480, 320),
    NOT_SET(320, 50);

    final int width;
    final int height;

    AdDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
