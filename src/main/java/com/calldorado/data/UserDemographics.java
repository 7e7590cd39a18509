/*
 * Holds a user's demographic attributes as twenty nullable strings and converts them to and from a
 * flat JSONObject. The keys match the field names, except that the two employment fields use the
 * keys employementStatus and employementProbability. fromJson and toJson use the same keys, so a
 * round trip keeps every non-null field. merge overlays one record onto another and copies only
 * the fields that are non-empty in the source.
 */
package com.calldorado.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Demographic data of a user, converted to and from JSON
 */
public final class UserDemographics {
    /**
     * The fields are public and unchecked, and every value, including age and the probabilities,
     * is kept as text.
     */
    public String age;
    public String ageGroup;
    public String birthDate;
    public String gender;
    public String education;
    public String maritalStatus;
    public String maritalProbability;
    public String parentalStatus;
    public String parentalProbability;
    public String householdIncome;
    public String employmentStatus;
    public String employmentProbability;
    public String city;
    public String state;
    public String country;
    public String postalCode;
    public String areaCode;
    public String region;
    public String interests;
    public String os;


    /**
     * Leaves every field null.
     */
    public UserDemographics() {
    }

    /**
     * Sets only age and gender; the other eighteen fields stay null.
     */
    public UserDemographics(final String age, final String gender) {
        super();
        this.age = age;
        this.gender = gender;
    }


    /**
     * json must not be null. An empty object gives a record with every field null.
     */
    public static UserDemographics fromJson(JSONObject json) {
        UserDemographics instance = new UserDemographics();

        // Each key is read in its own try block, so a missing key leaves only that field null and
        // never stops the others from being read.
        try {
            instance.age = json.getString("age");
        } catch (JSONException e) {}
        try {
            instance.ageGroup = json.getString("ageGroup");
        } catch (JSONException e) {}
        try {
            instance.birthDate = json.getString("birthDate");
        } catch (JSONException e) {}
        try {
            instance.gender = json.getString("gender");
        } catch (JSONException e) {
        }
        try {
            instance.education = json.getString("education");
        } catch (JSONException e) {        }
        try {
            instance.maritalStatus = json.getString("maritalStatus");
        } catch (JSONException e) {
        }
        try {
            instance.maritalProbability = json.getString("maritalProbability");
        } catch (JSONException e) {
        }
        try {
            instance.householdIncome = json.getString("householdIncome");
        } catch (JSONException e) {}
        try {
            instance.parentalStatus = json.getString("parentalStatus");
        } catch (JSONException e) {
        }
        try {
            instance.parentalProbability = json.getString("parentalProbability");
        } catch (JSONException e) {
        }
        try {
            // The key is spelled employementStatus both here and in toJson; changing one spelling
            // without the other would drop the field on a round trip.
            instance.employmentStatus = json.getString("employementStatus");
        } catch (JSONException e) {}

        try {
            // Uses the same employement spelling that toJson writes.
            instance.employmentProbability = json.getString("employementProbability");
        } catch (JSONException e) {}

        try {
            instance.city = json.getString("city");
        } catch (JSONException e) {}
        try {
            instance.state = json.getString("state");
        } catch (JSONException e) {}
        try {
            instance.country = json.getString("country");
        } catch (JSONException e) {}




        try {
            instance.postalCode = json.getString("postalCode");
        } catch (JSONException e) {}

        try {
            instance.areaCode = json.getString("areaCode");
        } catch (JSONException e) {
        }



        try {
            instance.region = json.getString("region");
        } catch (JSONException e) {
        }


        try {
            instance.os = json.getString("os");
        } catch (JSONException e) {
        }


        try {
            instance.interests = json.getString("interests");
        } catch (JSONException e) {
        }


        return instance;
    }


    /**
     * A null record gives null rather than an empty object.
     */
    public static JSONObject toJson(UserDemographics instance) {
        if (instance == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        // Android's JSONObject.put removes the key for a null value, so null fields are left out
        // of the object and come back as null through fromJson.
        try {
            json.put("age", instance.age);
        } catch (JSONException e) {
        }
        try {
            json.put("ageGroup", instance.ageGroup);
        } catch (JSONException e) {
        }
        try {
            json.put("birthDate", instance.birthDate);
        } catch (JSONException e) {
        }
        try {
            json.put("gender", instance.gender);
        } catch (JSONException e) {
        }
        try {
            json.put("education", instance.education);
        } catch (JSONException e) {
        }
        try {
            json.put("maritalStatus", instance.maritalStatus);
        } catch (JSONException e) {
        }
        try {
            json.put("maritalProbability", instance.maritalProbability);
        } catch (JSONException e) {
        }
        try {
            json.put("householdIncome", instance.householdIncome);
        } catch (JSONException e) {
        }
        try {
            json.put("parentalStatus", instance.parentalStatus);
        } catch (JSONException e) {
        }
        try {
            json.put("parentalProbability", instance.parentalProbability);
        } catch (JSONException e) {
        }
        // Writes the same employement spelling that fromJson reads.
        try {
            json.put("employementStatus", instance.employmentStatus);
        } catch (JSONException e) {
        }
        try {
            json.put("employementProbability", instance.employmentProbability);
        } catch (JSONException e) {
        }
        try {
            json.put("city", instance.city);
        } catch (JSONException e) {
        }
        try {
            json.put("state", instance.state);
        } catch (JSONException e) {
        }
        try {
            json.put("country", instance.country);
        } catch (JSONException e) {
        }
        try {
            json.put("postalCode", instance.postalCode);
        } catch (JSONException e) {
        }
        try {
            json.put("areaCode", instance.areaCode);
        } catch (JSONException e) {
        }
        try {
            json.put("region", instance.region);
        } catch (JSONException e) {
        }
        try {
            json.put("os", instance.os);
        } catch (JSONException e) {
        }
        try {
            json.put("interests", instance.interests);
        } catch (JSONException e) {
        }

        // The object holds at most twenty keys, all with string values.
        return json;
    }

    /**
     * Copies every field that is non-empty in toMerge onto instance, creating instance when it is
     * null, and returns it. instance is changed in place, and toMerge must not be null. For
     * example, a toMerge with age 30 and an empty gender, merged into an instance with gender f,
     * yields age 30 and gender f.
     */
    public static UserDemographics merge(UserDemographics toMerge, UserDemographics instance) {

        if (instance == null) instance = new UserDemographics();

        // TextUtils.isEmpty treats null and the empty string alike, so neither one can clear a
        // value already set in instance.
        if (!TextUtils.isEmpty(toMerge.age)) instance.age = toMerge.age;
        if (!TextUtils.isEmpty(toMerge.ageGroup)) instance.ageGroup = toMerge.ageGroup;
        if (!TextUtils.isEmpty(toMerge.birthDate)) instance.birthDate = toMerge.birthDate;
        if (!TextUtils.isEmpty(toMerge.gender)) instance.gender = toMerge.gender;
        if (!TextUtils.isEmpty(toMerge.education)) instance.education = toMerge.education;

        if (!TextUtils.isEmpty(toMerge.maritalStatus)) instance.maritalStatus = toMerge.maritalStatus;
        if (!TextUtils.isEmpty(toMerge.maritalProbability)) instance.maritalProbability = toMerge.maritalProbability;

        if (!TextUtils.isEmpty(toMerge.parentalStatus)) instance.parentalStatus = toMerge.parentalStatus;
        if (!TextUtils.isEmpty(toMerge.parentalProbability)) instance.parentalProbability = toMerge.parentalProbability;

        if (!TextUtils.isEmpty(toMerge.householdIncome)) instance.householdIncome = toMerge.householdIncome;

        if (!TextUtils.isEmpty(toMerge.employmentStatus)) instance.employmentStatus = toMerge.employmentStatus;
        if (!TextUtils.isEmpty(toMerge.employmentProbability)) instance.employmentProbability = toMerge.employmentProbability;

        if (!TextUtils.isEmpty(toMerge.city)) instance.city = toMerge.city;
        if (!TextUtils.isEmpty(toMerge.state)) instance.state = toMerge.state;
        if (!TextUtils.isEmpty(toMerge.country)) instance.country = toMerge.country;

        if (!TextUtils.isEmpty(toMerge.postalCode)) instance.postalCode = toMerge.postalCode;
        if (!TextUtils.isEmpty(toMerge.areaCode)) instance.areaCode = toMerge.areaCode;

        if (!TextUtils.isEmpty(toMerge.region)) instance.region = toMerge.region;
        if (!TextUtils.isEmpty(toMerge.os)) instance.os = toMerge.os;

        // interests is replaced as one string and is not combined with the existing value.
        if (!TextUtils.isEmpty(toMerge.interests)) instance.interests = toMerge.interests;

        // When an instance was passed in, the returned object is that same instance, so callers
        // holding it see the changes.
        return instance;

    }

}
