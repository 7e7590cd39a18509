/*
 * Static helpers for the debug screens, covering view ids, two layout pieces and two HTTP
 * exchanges with a debug configuration endpoint over Volley. fetchDebugConfig sends a GET, parses
 * the JSON reply with DebugConfigUtils, applies each DebugConfigItem in it and hands the whole
 * list to CommReplyReceiver. sendDebugConfig builds a JSON body from the context and POSTs it,
 * ignoring the reply. Each of the two network methods builds its own RequestQueue and stops it in
 * whichever callback runs. Each calls ProgressListener.onStart before queuing, and onFinish on
 * both the success and error paths.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
import com.calldorado.android.actionreceiver.chain.CommReplyReceiver;
import com.calldorado.data.DebugConfigItem;
import com.calldorado.util.DebugConfigUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugDialogHelper {
    /**
     * Shared by all callers and threads. It holds the next id to hand out and starts at 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    static final String TAG = DebugDialogHelper.class.getSimpleName();

    /**
     * Returns the current counter value and advances it with compare-and-set, so concurrent
     * callers never get the same id within one cycle. Ids stay in 1..0x00FFFFFF, the range
     * View.generateViewId uses. For example, when the counter holds 0x00FFFFFF, the call returns
     * 0x00FFFFFF and stores 1.
     */
    public static int nextViewId() {
        int result, newValue;
        // If another thread moves the counter between get and compareAndSet, the swap fails and
        // the loop retries with the fresh value.
        do {
            result = idCounter.get();
            newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        } while (!idCounter.compareAndSet(result, newValue));
        return result;
    }

    public static View createDivider(Context context) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        layoutParams.setMargins(0, 50, 0, 50);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    /**
     * In a vertical LinearLayout, the zero height with weight 2 makes the pane share the leftover
     * space with weighted siblings. Margins and padding are 20 dp rounded up to whole pixels; at
     * density 1.5 that is 30 px, and at 2.625 it is 52.5, rounded to 53. Each falls back to 0 when
     * mContext is null.
     */
    public static ScrollView createScrollView(Context mContext) {
        ScrollView pane = new ScrollView(mContext);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);

        layoutParams.topMargin = mContext != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20, mContext.getResources().getDisplayMetrics())) : 0;
        layoutParams.bottomMargin = mContext != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20, mContext.getResources().getDisplayMetrics())) : 0;
        // Stretches the child to the pane's height when its content is shorter.
        pane.setFillViewport(true);
        pane.setLayoutParams(layoutParams);
        // Arguments are left, top, right, bottom, so only the left and right sides get the 20 dp
        // padding.
        pane.setPadding(mContext != null ?
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20, mContext.getResources().getDisplayMetrics())) : 0, 0
                , mContext != null ?
                        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                20, mContext.getResources().getDisplayMetrics())) : 0
                , 0);
        return pane;
    }

    public static void fetchDebugConfig(final Context context,  final ProgressListener progressListener) {
        // A 1 MiB disk cache in the app's cache directory, created anew for this single request.
        Cache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024);
        Network network = new BasicNetwork(new HurlStack());

        final RequestQueue requestQueue = new RequestQueue(cache, network);
        // The queue must be started before the request is added, or nothing is dispatched.
        requestQueue.start();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                "https://debugconf.example/api/rootObject", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The queue serves only this request, so it is stopped as soon as a reply arrives.
                requestQueue.stop();

                Logger2.logDebug(TAG, "Response: " + response.toString());

                ArrayList replyList = null;
                try {
                    // Any parse exception is caught, which leaves replyList null and sends control
                    // to the error-log branch below.
                    replyList = DebugConfigUtils.parseDebugConfig(context, response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (replyList != null ) {
                    // Each DebugConfigItem element is applied before the whole list, including
                    // elements of other types, goes to CommReplyReceiver.
                    for (Object object : replyList) {
                        if (object instanceof DebugConfigItem) {
                            ((DebugConfigItem) object).apply();
                        }
                    }

                    Logger2.logDebug(TAG, "Debug config parsed: " + replyList.toString());
                    // Only the list is passed; the first and third arguments are null.
                    new CommReplyReceiver(context).processReply(null, replyList, null);
                }
                else {
                    Logger2.logError(TAG, "Parsing error, replylist is null");

                }

                // Runs whether or not parsing succeeded, so every onStart is matched by one
                // onFinish.
                progressListener.onFinish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also stops the queue and calls onFinish, keeping the same
                // start/finish pairing as the success path.
                requestQueue.stop();
                Logger2.logError(TAG, "error=" + error.toString());
                progressListener.onFinish();
            }
        });
        // Callbacks arrive asynchronously after queuing, so onStart always runs before either of
        // them.
        progressListener.onStart();

        requestQueue.add(jsonObjReq);
    }

    public static void sendDebugConfig(Context context, final ProgressListener progressListener) {
        Cache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024);
        Network network = new BasicNetwork(new HurlStack());

        final RequestQueue requestQueue = new RequestQueue(cache, network);
        requestQueue.start();

        JSONObject objToSend = null;
        try {
            // If building fails, objToSend stays null and the POST is still sent, with no JSON
            // body.
            objToSend = DebugConfigUtils.buildRequestJson(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (objToSend != null) {
            Logger2.logDebug(TAG, "Obj to send: " + objToSend.toString());
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://debugconf.example/api/rootObject", objToSend, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response body is not read; only completion is reported.
                requestQueue.stop();
                progressListener.onFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Logger2.logError(TAG, "error=" + error.toString());
                progressListener.onFinish();
            }
        });
        progressListener.onStart();
        requestQueue.add(jsonObjReq);

    }

    /**
     * Callers get onStart once before a request is queued, and onFinish once from whichever
     * callback runs.
     */
    public interface ProgressListener {
        void onStart();

        void onFinish();
    }
}
