package com.flurry.android.ads;

/**
 * Stand-in for the Flurry SDK, which is not served: see standin.PlaceholderAd. A native ad's targeting.
 */
public final class FlurryAdTargeting {
    int age;
    boolean enableTestAds;
    FlurryGender gender = FlurryGender.UNKNOWN;
    float latitude;
    float longitude;

    public void setAge(int age) {
        this.age = age;
    }

    public void setEnableTestAds(boolean enableTestAds) {
        this.enableTestAds = enableTestAds;
    }

    public void setGender(FlurryGender gender) {
        this.gender = gender;
    }

    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
