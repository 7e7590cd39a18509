package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Google mobile ads (Play services ads), which is not served: see standin.PlaceholderAd. A request's targeting.
 */
public final class AdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    /** The error code a request with no fill reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    final Location location;
    final int gender;
    final Date birthday;
    final List<String> keywords;

    AdRequest(Builder builder) {
        location = builder.location;
        gender = builder.gender;
        birthday = builder.birthday;
        keywords = builder.keywords;
    }

    public static final class Builder {
        private Location location;
        private int gender = GENDER_UNKNOWN;
        private Date birthday;
        private final List<String> keywords = new ArrayList<>();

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

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
