package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. A publisher (doubleclick) request's targeting and network extras.
 */
public final class PublisherAdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    final Location location;
    final int gender;
    final Date birthday;
    final boolean designedForFamilies;
    final List<String> keywords;
    final Map<Class<?>, Bundle> networkExtras;

    PublisherAdRequest(Builder builder) {
        location = builder.location;
        gender = builder.gender;
        birthday = builder.birthday;
        designedForFamilies = builder.designedForFamilies;
        keywords = builder.keywords;
        networkExtras = builder.networkExtras;
    }

    public static final class Builder {
        private Location location;
        private int gender = GENDER_UNKNOWN;
        private Date birthday;
        private boolean designedForFamilies;
        private final List<String> keywords = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setIsDesignedForFamilies(boolean designedForFamilies) {
            this.designedForFamilies = designedForFamilies;
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            networkExtras.put(AdMobExtras.class, extras.getExtras());
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
