package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A log the SDK writes its messages into. Each message becomes one line with its level code, tag
 * and stack trace; the subclass decides where lines go and how logs are exported.
 */
abstract class BaseLogger {

    protected abstract void writeLog(int logLevel, String tag, String message, String stackTrace);

    protected abstract void clearLogs(boolean compressLogs, boolean whiteListArchives);

    protected abstract void flushOrExport();

    protected abstract void uploadLogs();

    protected abstract void flush();

    /**
     * The kill counter is the number of errors a day after which logging stops. None is
     * configured here, which callers read as "use the default".
     */
    int getKillCounter(Context context) {
        return Integer.MIN_VALUE;
    }

    final void log(int code, String tag, String message, Throwable throwable) {
        writeLog(code, tag, message, stackTraceOf(throwable));
    }

    final void logError(String tag, String message, Throwable throwable) {
        writeLog(LogLevel.ERROR.lowCode, tag, message, stackTraceOf(throwable));
    }

    final void logErrorWithStackTrace(String tag, String message, String stackTrace) {
        writeLog(LogLevel.ERROR.lowCode, tag, message, stackTrace);
    }

    final void logWarning(String tag, String message) {
        writeLog(LogLevel.WARNING.lowCode, tag, message, null);
    }

    final void logInfo(String tag, String message) {
        writeLog(LogLevel.INFO.lowCode, tag, message, null);
    }

    final void logDebug(String tag, String message) {
        if (LogFileManager.DEBUG_ENABLED) {
            writeLog(LogLevel.DEBUG.lowCode, tag, message, null);
        }
    }

    private static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
