package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The targeting the server last sent, known by its id; each request hands the id back (taid).
 */
public final class HistoricTargeting implements Serializable {

    private final String id;

    public HistoricTargeting(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    /**
     * Null when the element carries no id.
     */
    public static HistoricTargeting fromJson(JSONObject json) {
        String id = json.optString("id", null);
        return id != null ? new HistoricTargeting(id) : null;
    }
}
