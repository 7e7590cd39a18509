package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.data.NameListResponse;
import com.calldorado.data.UserDemographics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The targeting the SDK keeps for its config request and its ad requests: the user's demographics
 * by the source that gave them ("developer" for the host's options, "allInOne" for the merged
 * set), the name lists the server sent and the targeting it last confirmed. They are kept in the
 * "calldorado.targeting" preferences (the file SdkInitHelper's migration copies), so they outlive
 * the process.
 */
public class TargetingManager {

    private static final String TAG = TargetingManager.class.getSimpleName();

    private final SharedPreferences prefs;

    public TargetingManager(Context context) {
        prefs = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
    }

    /**
     * Null when the source gave none.
     */
    public final UserDemographics getUserDemographics(String source) {
        JSONObject json = readJson("demographics." + source);
        return json == null ? null : UserDemographics.fromJson(json);
    }

    /**
     * Null demographics remove the source's entry.
     */
    public final void setUserDemographics(UserDemographics demographics, String source) {
        JSONObject json = UserDemographics.toJson(demographics);
        prefs.edit().putString("demographics." + source, json == null ? null : json.toString()).apply();
    }

    /**
     * The name lists the server sent, whose names and versions go with each config request; null
     * before the first.
     */
    public final NameListResponse getNameLists() {
        JSONObject json = readJson("namelist");
        return json == null ? null : NameListResponse.fromJson(json);
    }

    /**
     * The targeting the server last confirmed, sent back as "taid"; null before the first.
     */
    public final HistoricTargeting getHistoricTargeting() {
        String id = prefs.getString("taid", null);
        return id == null ? null : new HistoricTargeting(id);
    }

    private JSONObject readJson(String key) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            Logger2.logError(TAG, "Stored " + key + " not read: " + e.getMessage());
            return null;
        }
    }

    public static final class HistoricTargeting {
        private final String id;

        HistoricTargeting(String id) {
            this.id = id;
        }

        public final String getId() {
            return id;
        }
    }
}
