/*
 * Collects key/value pairs, each as its own single-entry map kept in a Vector, and posts them
 * together as one JSON array. add records a pair and keeps its map, so changeLastKey and
 * updateLast can rename the most recent key. send wraps the array from getMessage in a request map
 * with the logger-events method, adds system fields through MSystem, encodes the JSON and posts it
 * to EVENTS.
 */
package com.obletia.log;

import android.content.Context;

import com.obletia.connection.cconst.CConnection;
import com.obletia.connection.cconst.CParams;
import com.obletia.connection.services.CJson;
import com.obletia.connection.services.Connection;
import com.obletia.connection.services.Generator;
import com.obletia.sconst.MMethod;
import com.obletia.system.MSystem;

import java.util.HashMap;
import java.util.Vector;

/**
 * Collects logs and sends them together in one message
 */

public class Logger {
    private String lastKey;
    private String lastValue;
    private Vector<HashMap> logger = new Vector<>();
    private HashMap<String, String> hashMap;

    public void add(String key, String value) {
        this.lastKey = key;
        this.lastValue = value;
        hashMap = new HashMap<>();
        hashMap.put(key, value);
        logger.add(hashMap);
    }

    /**
     * This needs an earlier add, because hashMap and lastKey are set only there.
     */
    public void changeLastKey(String newKey) {
        updateLast(this.lastKey, newKey);
    }

    public void updateLast(String oldKey, String newKey) {
        // The value is kept, the map is cleared and the value is stored under newKey. If oldKey is
        // absent, newKey gets null.
        String value = hashMap.get(oldKey);
        hashMap.clear();
        this.lastKey = newKey;
        hashMap.put(newKey, value);
    }

    public Vector<HashMap> getLogger() {
        return this.logger;
    }

    public String getMessage() {
        if (logger.isEmpty())
            return "[]";
        // Each map's JSON is followed by a comma, and the final comma is then cut. Two entries
        // give "[{..},{..}]".
        String message = "[";
        for (HashMap hashMap : logger) {
            message += CJson.ObjectToJson(hashMap) + ",";
        }
        message = message.substring(0, message.length() - 1) + "]";
        return message;
    }

    public void send(Context ctx, HashMap hashMap) {
        Connection connection = new Connection(ctx);
        if (hashMap == null)
            hashMap = new HashMap();
        hashMap.put(CParams.METHOD, MMethod.LOGGER_EVENTS.toString());
        hashMap.put("message", getMessage());

        MSystem mSystem = new MSystem(ctx);
        hashMap = (HashMap) mSystem.getSystem(hashMap);

        String json = CJson.ObjectToJson(hashMap);
        String data;

        try {
            data = Generator.generate(json, 5);
        } catch (Exception ex) {
            return;
        }
        connection.send(CConnection.EVENTS, data);
    }
}
