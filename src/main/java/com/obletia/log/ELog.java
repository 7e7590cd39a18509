package com.obletia.log;

import android.content.Context;

import com.obletia.connection.cconst.CParams;
import com.obletia.sconst.MMethod;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SLocalM;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * This Exception Catcher is for internal information gathering purposes.
 * All logs handled by this tool are general Exceptions and are handled gracefully
 * <p/>
 */
@SuppressWarnings({"unchecked"})
public class ELog {
    private static String APP_CRASH = "001";
    // Set once the crash handler is installed, so later calls in the same process do not wrap it
    // again.
    private static boolean initUncaughtException = false;
    private static String MEM_SDK_ERROR_LOG = "error_log_switch";
    private static String MEM_SDK_EXT_ERROR_LOG = "ext_error_log";

    /**
     * Log an Exception
     *
     * @param ctx       Context
     * @param ca        Exception occurred in which class
     * @param errorCode error code
     * @param e         Exception
     */
    public static void e(Context ctx, Class ca, String errorCode, Exception e) {
        try {
            e(ctx, ca, errorCode, e, false);
        } catch (Exception eo) {
            // If formatting the exception throws, a fixed message is sent in its place.
            e(ctx, ca, errorCode, "Fail To Catch Exception", false, true);
        }
    }

    /**
     * Log an Exception
     *
     * @param ctx       Context
     * @param ca        Exception occurred in which class
     * @param errorCode error code
     * @param e         Exception message
     */
    public static void e(Context ctx, Class ca, String errorCode, String e) {
        e(ctx, ca, errorCode, e, false);
    }

    /**
     * Log an Exception
     *
     * @param ctx         Context
     * @param ca          Exception occurred in which class
     * @param errorCode   error code
     * @param e           Exception message
     * @param isGlobalTag when true, the log is not sent
     */
    public static void e(Context ctx, Class ca, String errorCode, String e, boolean isGlobalTag) {
        try {
            e(ctx, ca, errorCode, (e != null ? e : "No Exception Message"), isGlobalTag, true);
        } catch (Exception exception) {
            e(ctx, ca, errorCode, "Fail To Catch Exception", isGlobalTag, true);
        }
    }

    /**
     * Log an Exception
     *
     * @param ctx         Context
     * @param ca          Exception occurred in which class
     * @param errorCode   error code
     * @param e           Exception
     * @param isGlobalTag when true, the log is not sent
     */
    public static void e(Context ctx, Class ca, String errorCode, Exception e, boolean isGlobalTag) {
        try {
            e(ctx, ca, errorCode, exceptionTOString(e, "No Exception Message"), isGlobalTag, true);
        } catch (Exception exception) {
            e(ctx, ca, errorCode, "Fail To Catch Exception", isGlobalTag, true);
        }
    }

    // Nothing is sent unless "error_log_switch" is stored as something other than "0". Its default
    // is "0", so error logging stays off until that value is stored. isGlobalTag true suppresses
    // sending. isThread chooses a detached thread over a blocking AsyncTask.
    public static void e(Context ctx, Class ca, String errorCode, String e, boolean isGlobalTag, boolean isThread) {
        if (new SLocalM(ctx).getParam(MEM_SDK_ERROR_LOG, "0").equals("0"))
            return;
        if (!isGlobalTag) {
            HashMap hashMap = new HashMap();
            hashMap.put(CParams.CA, ca != null ? ca : "unknown");
            hashMap.put(CParams.EN, errorCode);
            hashMap.put(CParams.EM, e);
            new SdkLogger(ctx).sendLog(hashMap, MMethod.ERROR_LOG, isThread);
        }
    }

    /**
     * @param exception exception to describe
     * @param message   returned when the exception has no message or stack trace
     * @return String of Exception
     */
    public static String exceptionTOString(Exception exception, String message) {
        String s = message;

        if (exception == null)
            return message;

        if (exception.getMessage() != null) {
            s = exception.getMessage();
        }

        // When a stack trace exists, the printed trace replaces the bare message. The printed
        // trace starts with the exception's own text.
        if (exception.getStackTrace() != null && exception.getStackTrace().length > 0) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            exception.printStackTrace(pw);
            s = sw.toString();
        }

        return s;
    }

    /**
     * Register Crash Report to App and Send it to SDK server
     *
     * @param ctx
     */
    public static void RegisterCrashReport(Context ctx) {
        // Installs at most once per process, and only when "ext_error_log" is stored as a value
        // other than "0".
        if (initUncaughtException) {
            return;
        }
        if (new SLocalM(ctx).getParam(MEM_SDK_EXT_ERROR_LOG, "0").equals("0")) {
            return;
        }
        try {
            // Holding the application context keeps the process-wide handler from keeping an
            // Activity alive.
            ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        } catch (Exception e) {

        }
        final Context finCtx = ctx;
        initUncaughtException = true;

        // The handler in place before this one is captured so the crash is still passed on to it
        // after logging.
        final Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                // isThread is false here, so the report goes through an AsyncTask that the
                // crashing thread waits on for up to 2 seconds before the previous handler runs.
                // Throwables that are not Exceptions are reported with the fixed "Unknown
                // Exception" text.
                if (finCtx != null)
                    ELog.e(finCtx, ObleTia.class, APP_CRASH, exceptionTOString(paramThrowable instanceof Exception ? (Exception) paramThrowable : null, "Application Crash :: Unknown Exception"), false, false);
                defaultUEH.uncaughtException(paramThread, paramThrowable);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }

}
