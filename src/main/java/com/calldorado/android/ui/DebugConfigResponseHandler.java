/*
 * Handles the successful response to the debug config GET. It parses the JSON through
 * DebugConfigUtils into a reply list, applies each DebugConfigItem in it, passes the whole list to
 * CommReplyReceiver, and then reports onRequestFinished to the fetch callback.
 */
package com.calldorado.android.ui;

import android.content.Context;

import com.android.volley.Response;
import com.calldorado.android.Logger2;
import com.calldorado.android.actionreceiver.chain.CommReplyReceiver;
import com.calldorado.data.DebugConfigItem;
import com.calldorado.util.DebugConfigUtils;
import com.calldorado.util.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONObject;

final class DebugConfigResponseHandler implements Response.Listener<JSONObject> {
    final Context context;
    final DebugConfigFetcher.RequestCallback callback;

    DebugConfigResponseHandler(Context context, DebugConfigFetcher.RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // logLong is used because the full response can be longer than one log line holds.
        DeviceUtils.logLong(DebugConfigFetcher.logTag, "Response: " + jsonObject.toString());
        ArrayList replyList = null;
        try {
            // Any parsing exception is printed and leaves replyList null, which leads to the error
            // branch.
            replyList = DebugConfigUtils.parseDebugConfig(context, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (replyList != null) {
            // Entries of other types are not applied but still go to processReply with the rest of
            // the list.
            for (Object replyEl : replyList) {
                if (replyEl instanceof DebugConfigItem) {
                    ((DebugConfigItem) replyEl).apply();
                }
            }
            Logger2.logDebug(DebugConfigFetcher.logTag, "Debug config parsed: " + replyList
                    .toString());
            // Only the reply list is passed; the other two arguments are null.
            new CommReplyReceiver(context).processReply(null, replyList, null);
        } else {
            Logger2.logError(DebugConfigFetcher.logTag, "Parsing error, replylist is null");
        }
        // Reached after both a successful parse and a failed one, so the caller's finished state
        // is reported either way.
        callback.onRequestFinished();
    }
}
