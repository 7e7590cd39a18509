/*
 * Sends debug configuration requests to one fixed endpoint: fetchDebugConfig GETs a JSON object
 * and hands it to DebugConfigResponseHandler, and sendDebugConfig POSTs JSON built by
 * DebugConfigUtils. Both go through one shared Volley queue. Each reports onRequestStarted before
 * queueing, and onRequestFinished from its success or error listener.
 */
package com.calldorado.android.ui;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.android.Logger2;
import com.calldorado.util.DebugConfigUtils;
import com.calldorado.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All calls share one queue, started on first use, with a 1MB disk cache in the app cache directory.
 */
class DebugConfigFetcher {

    /**
     * Package-visible so the response handler logs under the same tag.
     */
    static final String logTag = DebugConfigFetcher.class.getSimpleName();

    private static RequestQueue sharedQueue;

    /**
     * Synchronized so concurrent first calls create and start only one queue; after that the cache
     * and network arguments are ignored.
     */
    private static synchronized RequestQueue getRequestQueue(Cache cache, Network network) {
        if (sharedQueue == null) {
            sharedQueue = new RequestQueue(cache, network);
            sharedQueue.start();
        }
        return sharedQueue;
    }

    static void fetchDebugConfig(final Context context, final RequestCallback callback) {
        // A new cache and network object are built on every call, but only those from the first
        // call are ever used.
        Cache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024); // 1MB cap
        Network network = new BasicNetwork(new HurlStack());

        RequestQueue requestQueue = getRequestQueue(cache, network);

        // A GET with no body; success goes to DebugConfigResponseHandler, which reports
        // onRequestFinished itself.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                "https://debugconf.example/api/rootObject", null, new
                DebugConfigResponseHandler(context, callback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger2.logError(logTag, "error=" + volleyError.toString());
                        callback.onRequestFinished();
                    }
                });

        // Called before the request is queued, so onRequestStarted comes before any response or
        // error can be delivered.
        callback.onRequestStarted();

        requestQueue.add(request);
    }

    static void sendDebugConfig(final Context context, final RequestCallback callback) {
        Cache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024);

        Network network = new BasicNetwork(new HurlStack());

        RequestQueue requestQueue = getRequestQueue(cache, network);

        // If building the JSON fails, jsonToSend stays null and the POST is sent with no body.
        JSONObject jsonToSend = null;
        try {
            jsonToSend = DebugConfigUtils.buildRequestJson(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonToSend != null) {
            DeviceUtils.logLong(logTag, "Obj to send: " + jsonToSend.toString());
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://debugconf.example/api/rootObject", jsonToSend, new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        callback.onRequestFinished();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logError(logTag, "error=" + error.toString());
                callback.onRequestFinished();
            }
        });
        callback.onRequestStarted();
        requestQueue.add(request);
    }


    /**
     * For each request, onRequestStarted runs once and then onRequestFinished runs once, on either
     * success or error.
     */
    interface RequestCallback {
        void onRequestStarted();

        void onRequestFinished();
    }
}
