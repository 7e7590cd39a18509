package com.alvonia.insight;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/**
 * The SDK's settings: the host's configuration (InsightCore.getInsightConfig) and the values the
 * SDK stores on the device.
 */
public class InsightSettings {

    private static final String PREFERENCES = "insight_settings";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_LTR_CRITERIA = "ltr_criteria";

    private SharedPreferences preferences;

    public InsightSettings(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public synchronized String getClientId() {
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    public String[] getLtrServers() {
        return InsightCore.getInsightConfig().LTR_SERVERS();
    }

    public String getLtrCriteriaType() {
        return InsightCore.getInsightConfig().LTR_CRITERIA_TYPE();
    }

    /**
     * The stored criteria, each a LtrCriteria as JSON; null when none were stored.
     */
    public Set<String> getLtrCriteria() {
        return preferences.getStringSet(KEY_LTR_CRITERIA, null);
    }

    public void setLtrCriteria(Set<String> criteria) {
        preferences.edit().putStringSet(KEY_LTR_CRITERIA, criteria).apply();
    }

    /**
     * A switch of the SDK's services; off until set.
     */
    boolean getSwitch(String key) {
        return preferences.getBoolean(key, false);
    }

    void setSwitch(String key, boolean enabled) {
        preferences.edit().putBoolean(key, enabled).apply();
    }
}
