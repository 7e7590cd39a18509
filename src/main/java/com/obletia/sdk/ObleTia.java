package com.obletia.sdk;

import android.content.Context;

import com.obletia.log.ALog;
import com.obletia.log.ELog;
import com.obletia.log.consts.CAEvents;
import com.obletia.services.SLocalM;

/**
 * Entry point of the event logger: the host sets its app state and key.
 */
public class ObleTia {

    private static String app = "";
    private static String key = "";

    /**
     * With app "true" the logger is on: the crash handler is installed (when stored settings allow
     * it) and the first-open event is sent, once per install.
     */
    public static void setApp(Context ctx, String app) {
        ObleTia.app = (app != null) ? app : "";
        if (!isSdkLock()) {
            ELog.RegisterCrashReport(ctx);
            ALog.sendOnesAndUpdate(new SLocalM(ctx), ctx, CAEvents.FIRST_TIME_OPEN, ObleTia.app);
        }
    }

    /**
     * The SDK is locked until the host sets its app state to "true".
     */
    public static boolean isSdkLock() {
        return !app.equals("true");
    }

    public static void setKey(String key) {
        ObleTia.key = (key != null) ? key : "";
    }

    public static String getKey() {
        return key;
    }
}
