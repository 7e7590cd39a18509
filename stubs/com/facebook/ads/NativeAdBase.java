package com.facebook.ads;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. A native ad's image and what to cache before reporting a load.
 */
public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    public static final class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
