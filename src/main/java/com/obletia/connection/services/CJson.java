package com.obletia.connection.services;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON of the logs.
 */
public class CJson {

    /**
     * A JSON object of the map's entries; values that are no JSON type are written as their
     * text.
     */
    public static String ObjectToJson(Map map) {
        JSONObject json = new JSONObject();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            Object value = JSONObject.wrap(e.getValue());
            try {
                json.put(String.valueOf(e.getKey()), value != null ? value : String.valueOf(e.getValue()));
            } catch (Exception ex) {
                // Keys are never null here, so put does not fail
            }
        }
        return json.toString();
    }
}
