/*
 * Sends analytic events through SdkLogger under the analytic method, first putting the event name
 * into the params map under "event_name". Every overload ends in sendLog with its thread flag set
 * to true, so the request runs on a new thread. sendOnesAndUpdate sends an event only when the
 * value stored for that param differs from the wanted one. It writes the new value to storage only
 * after the listener gets the success string, so a failed send is tried again on a later call.
 */
package com.obletia.log;

import android.content.Context;

import com.obletia.log.consts.ServiceEL;
import com.obletia.sconst.MMethod;
import com.obletia.services.SConst;
import com.obletia.services.SLocalM;

import java.util.HashMap;

/**
 * This is log for analytic library
 * <p/>
 */

public class ALog {
    private static final String EVENT_NAME = "event_name";
    private static final String SUCCESS = "success logAN";

    /**
     * The stored value is read with SConst.DS as its default and compared as text. For example, if
     * "1" is stored and equal is the Integer 1, then equal.toString() is "1" and nothing is sent.
     */
    public static void sendOnesAndUpdate(final SLocalM sLocalM, final Context ctx, final Object param, final Object equal) {
        if (!sLocalM.getParam(param, SConst.DS).equals(equal.toString())) {
            send(ctx, param.toString(), new LogListener() {
                @Override
                public void LogListener(String res) {
                    try {
                        // Only the exact success reply updates storage. A null or empty reply,
                        // which a failed send produces, leaves the old value in place.
                        if (sLocalM != null && res != null && res.equals(SUCCESS))
                            sLocalM.setParam(param, equal.toString());
                    } catch (Exception e) {
                        if (ctx != null) ELog.e(ctx, ALog.class, ServiceEL.RES_ERROR_RESPONSE, e);
                    }
                }
            });
        }
    }

    public static void send(Context ctx, String eventName) {
        send(ctx, eventName, new HashMap());
    }

    public static void send(Context ctx, String eventName, LogListener logListener) {
        send(ctx, eventName, logListener, new HashMap());
    }

    /**
     * The caller's map is changed in place: it gains an event_name entry, replacing any value
     * already under that key.
     */
    public static void send(Context ctx, String eventName, HashMap params) {
        params.put(EVENT_NAME, eventName);
        new SdkLogger(ctx).sendLog(params, MMethod.ANALYTIC_METHOD);
    }

    public static void send(Context ctx, String eventName, LogListener logListener, HashMap params) {
        params.put(EVENT_NAME, eventName);
        new SdkLogger(ctx).sendLog(params, MMethod.ANALYTIC_METHOD, true, logListener);
    }


}
