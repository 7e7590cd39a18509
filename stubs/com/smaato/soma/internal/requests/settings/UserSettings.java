package com.smaato.soma.internal.requests.settings;

/**
 * Stand-in for the Smaato SDK, which is not served: see standin.PlaceholderAd. A banner request's user targeting.
 */
public final class UserSettings {

    public enum Gender {
        MALE,
        FEMALE,
        UNSET
    }

    double latitude;
    double longitude;
    Gender userGender = Gender.UNSET;
    int age;
    String keywordList;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUserGender(Gender userGender) {
        this.userGender = userGender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setKeywordList(String keywordList) {
        this.keywordList = keywordList;
    }
}
