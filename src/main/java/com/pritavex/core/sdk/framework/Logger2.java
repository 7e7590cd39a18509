package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for logging: messages go to the registered callback (SdkLogger2), and the logs
 * themselves are kept by name.
 */
final class Logger2 {

    interface LogCallback {
        void onLog(int errorCode, String tag, String msg, Exception e);
    }

    private static volatile LogCallback logCallback = null;

    private static final Map<String, BaseLogger> loggers = new HashMap<String, BaseLogger>();

    private Logger2() {
    }

    static void setLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    /**
     * Hands the message to the callback; without one the message is dropped.
     */
    static void log(int code, String tag, String msg, Exception e) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.onLog(code, tag, msg, e);
        }
    }

    /**
     * Creates the log file logger for the configuration and keeps it under its name.
     */
    static BaseLogger createLogger(LoggerConfig config) {
        BaseLogger logger = new LogFileManager(config);
        synchronized (loggers) {
            loggers.put(config.getSdkName(), logger);
        }
        return logger;
    }

    static BaseLogger getLogger(String name) {
        synchronized (loggers) {
            return loggers.get(name);
        }
    }

    /**
     * Ends the current logs: each is exported if it holds anything, and starts over.
     */
    static void startNewLog() {
        synchronized (loggers) {
            for (BaseLogger logger : loggers.values()) {
                logger.flush();
            }
        }
    }

    /**
     * Closes the logs when collection has stopped: each is exported now or cleared.
     */
    static void closeLog() {
        synchronized (loggers) {
            for (BaseLogger logger : loggers.values()) {
                logger.flushOrExport();
            }
        }
    }

    /**
     * A log export that could not run (off Wi-Fi) is still pending.
     */
    static boolean isLogResetDue(Context context) {
        return Boolean.parseBoolean(PreferenceUtils.getPref(context, "sharedPreferencePendingExportLogs"));
    }
}
