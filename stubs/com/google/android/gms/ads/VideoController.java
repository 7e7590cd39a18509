package com.google.android.gms.ads;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. The placeholder ad is no video.
 */
public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
