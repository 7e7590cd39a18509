/*
 * Builds and posts one log request for a given method, either on a new Thread or through an
 * AsyncTask that the caller waits on for up to 2000 ms. sendLogger fills the map with the method
 * name, phone info, user agent, key and, when the SDK is not locked, the publisher id. It then
 * converts the map to JSON, encodes it and sends it to EVENTS or EVENTS_SSL depending on a stored
 * flag. The response string, or "" on any exception, goes to an optional LogListener on the worker
 * thread, not the caller's thread.
 */
package com.obletia.log;

import android.content.Context;
import android.os.AsyncTask;

import com.obletia.connection.cconst.CConnection;
import com.obletia.connection.cconst.CParams;
import com.obletia.connection.services.CJson;
import com.obletia.connection.services.Connection;
import com.obletia.connection.services.Generator;
import com.obletia.sconst.MMethod;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SConst;
import com.obletia.services.SLocalM;
import com.obletia.system.PhoneInformation;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SdkLogger {
    private Context ctx;

    public SdkLogger(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * By default the send runs on a new thread with no listener.
     */
    public void sendLog(HashMap hashMap, MMethod methodUrl) {
        sendLog(hashMap, methodUrl, true);
    }

    public void sendLog(HashMap hashMap, MMethod methodUrl, boolean isThread) {
        sendLog(hashMap, methodUrl, isThread, null);
    }

    public void sendLog(HashMap hashMap, MMethod methodUrl, boolean isThread, LogListener logListener) {
        if (isThread) {
            sendLogThread(hashMap, methodUrl, logListener);
        } else {
            sendLogAsyncTask(hashMap, methodUrl, logListener);
        }
    }

    private void sendLogAsyncTask(final HashMap hashMap, final MMethod methodUrl, final LogListener logListener) {
        try {
            AsyncTask asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    String response = sendLogger(hashMap, methodUrl, true);
                    if (logListener != null) {
                        logListener.LogListener(response);
                    }
                    return null;
                }
            };
            // get blocks the calling thread for up to 2000 ms. A timeout or any other exception is
            // swallowed, and the task is not cancelled, so the listener may still be called after
            // this method has returned.
            asyncTask.execute(new Void[0]).get(2000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
    }

    private void sendLogThread(final HashMap hashMap, final MMethod methodUrl, final LogListener logListener) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = sendLogger(hashMap, methodUrl, true);
                if (logListener != null) {
                    logListener.LogListener(response);
                }
            }
        });
        t.start();
    }

    /**
     * The given map is changed in place, and a null map is replaced by a new one.
     */
    public String sendLogger(HashMap hashMap, MMethod methodUrl, boolean overrideLog) {
        try {
            if (hashMap == null)
                hashMap = new HashMap();

            hashMap.put(CParams.METHOD, methodUrl.toString());
            PhoneInformation phoneInformation = new PhoneInformation(ctx);
            phoneInformation.overrideLog = true;

            phoneInformation.getInf(hashMap);
            String ua = phoneInformation.getUA();
            // The user agent is added only when it is non-empty.
            if (!ua.equals("")) {
                hashMap.put(CParams.UA, ua);
            }

            SLocalM sLocalM = new SLocalM(ctx);
            sLocalM.setOverRideLog();

            // The key set in ObleTia is used first; the stored key is used only when that key
            // is empty.
            hashMap.put(CParams.KEY, !ObleTia.getKey().equals("") ? ObleTia.getKey() : sLocalM.getParam(CParams.KEY, SConst.DP));

            // The publisher id is added only while the SDK is not locked, using SConst.DP when
            // nothing is stored.
            if (!ObleTia.isSdkLock())
                hashMap.put(CParams.PUB_ID, sLocalM.getParam(CParams.PUB_ID, SConst.DP));


            Connection connection = new Connection(ctx);
            String json = CJson.ObjectToJson(hashMap);
            json = Generator.generate(json, 5);
            // The stored SSE value defaults to "1", which selects EVENTS_SSL; any other stored
            // value selects EVENTS.
            return connection.send(!new SLocalM(ctx).getParam(CParams.SSE, "1").equals("1") ? CConnection.EVENTS : CConnection.EVENTS_SSL, json, overrideLog);
        } catch (Exception e) {
            // Any failure in gathering info, encoding or sending yields "", which ALog does not
            // count as success.
            return "";
        }
    }
}
