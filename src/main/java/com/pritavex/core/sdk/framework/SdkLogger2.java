package com.pritavex.core.sdk.framework;

/**
 * Forwards log messages to the SDK logger and keeps an error-count kill switch.
 */
class SdkLogger2 {
    /**
     * 86,400,000 ms. The error period is this times getDayMultiplier(), which always returns 1.
     */
    private static final long ONE_DAY_MS = 1000 * 60 * 60 * 24;
    private static final int MIN_DAY_MULTIPLIER = 1;
    // Default max error count used for the kill switch
    private static final int MAX_ERROR_COUNT = 3;
    // Hold kill switch state
    private static boolean shutDown = false;

    private static BaseLogger logger;

    private static BaseLogger getLogger() {
        // Keeps calling AutomatedCollection.initLogging until logger is set, so that call must end
        // in setLogger. Otherwise this loop never ends.
        while (logger == null) {
            AutomatedCollection.initLogging();
        }
        return logger;
    }

    static void setLogger(final BaseLogger baseLogger) {
        logger = baseLogger;
        // Registering here routes every Logger2.log call through logErrorWithCode.
        registerLogCallback();
    }

    private static void registerLogCallback() {
        Logger2.setLogCallback(new Logger2.LogCallback() {
            @Override
            public void onLog(final int errorCode, final String tag, final String msg, final Exception e) {
                logErrorWithCode(errorCode, tag, msg, e);
            }
        });
    }

    static int getDayMultiplier() {
        return MIN_DAY_MULTIPLIER;
    }

    /**
     * This method gets Kill Counter (Max error count)
     * <p/>
     * Returns the configured kill counter if one is set.
     * Otherwise, returns the default value of 3.
     *
     * @return The count as integer.
     */
    static int getMaxErrorCount() {

        int killCount = getLogger().getKillCounter(SdkState.getContext());

        // Integer.MIN_VALUE and -32768 both mean no kill counter is configured, so the default of
        // 3 applies.
        if (killCount == Integer.MIN_VALUE || killCount == TUException.getDefaultErrorValue()) {
            killCount = MAX_ERROR_COUNT;
        }
        return killCount;
    }

    // Counts an error and activates the kill switch when the max error count is reached.
    // Returns the kill switch state.
    private static boolean checkShutDown() {
        // Once shutDown is set, this neither resets the period nor counts errors. The flag stays
        // true until setShutDown or checkAndResetTime clears it. Resetting before incrementing
        // makes the first error of a new period count as 1. Example: with the default 3, the third
        // error in a day trips the switch, and that error is itself not logged.
        final long now = System.currentTimeMillis();
        boolean state = SdkLogger2.isShutDown();
        // Check if in killswitch state
        if (!state) {
            // Check if kill period time interval has elapsed
            SdkLogger2.checkAndResetTime(now);
            // Increment error count
            final int killCount = incrementErrorCount();

            // The flag is set before persisting and stopping collection, so a failure in either
            // still leaves logging suppressed.
            if (killCount >= SdkLogger2.getMaxErrorCount()) {
                try {
                    SdkLogger2.setShutDown(true);
                    SdkPreferences.setKillSwitchActivated(SdkState.getContext(), true);
                    AutomatedCollection.stopSdk(false, true);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return SdkLogger2.isShutDown();
    }

    /**
     * This method checks the number of days have elapsed
     * and if this long enough reset timer.
     *
     * @return true if check is reset, false otherwise
     */
    static boolean checkAndResetTime(final long currentTime) {
        final boolean elapsed = isTimeExpired(currentTime);
        if (elapsed) {
            // Clears both the in-memory and the persisted kill switch and starts a new period at
            // currentTime.
            SdkLogger2.setShutDown(false);
            SdkLogger2.setLastTime(currentTime);
            SdkLogger2.resetErrorCount();
            SdkPreferences.setKillSwitchActivated(SdkState.getContext(), false);
        }

        // return true is elapsed
        return elapsed;
    }

    protected static void setShutDown(final boolean bool) {
        SdkLogger2.shutDown = bool;
    }

    // Return kill switch state variable
    private static boolean isShutDown() {
        return SdkLogger2.shutDown;
    }

    // Increment error count by one
    static int incrementErrorCount() {
        // retrieve stored error count
        int count = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
        // increment count
        count++;
        // save new error count
        return SdkPreferences.setErrorCountInPeriod(SdkState.getContext(), count);
    }

    // Reset error count
    static int resetErrorCount() {
        // save count to 0
        return SdkPreferences.setErrorCountInPeriod(SdkState.getContext(), 0);
    }

    // Set the last error time
    static void setLastTime(final long currentTime) {
        SdkPreferences.setErrorPeriodStartTime(SdkState.getContext(), currentTime);
    }

    static boolean isTimeExpired(final long currentTime) {
        final long conversion = getDayMultiplier() * ONE_DAY_MS;
        final long threshold = SdkPreferences.getErrorPeriodStartTime(SdkState.getContext()) + conversion;
        // The test is inclusive: exactly one period after the start counts as expired.
        return currentTime >= threshold;
    }

    static protected boolean logErrorWithCode(final int code, final String tag, final String msg,
                                              final Throwable throwable) {
        // Disabled logging returns false, so callers cannot mistake it for the kill switch.
        if (!SdkState.isLoggingEnabled()) {
            return false;
        }
        boolean canLog = true;
        // Only error codes count toward the kill switch; other levels are logged even while it is
        // active.
        if (LogLevel.isErrorCode(code)) {
            canLog = !checkShutDown();
        }
        if (canLog) {
            String counterTag = tag;
            if (LogLevel.isErrorCode(code)) {
                final int errCountInPeriod = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
                // The tag carries the current error count, for example "Tag: 2".
                counterTag += ": " + errCountInPeriod;
            }

            getLogger().log(code, counterTag, msg, throwable);

            // Report database errors
            if (throwable != null) {
                final DbErrorType dbErrType = UtilityFunctions.toDbErrorType(throwable);
                if (dbErrType != DbErrorType.NOT_DB_ERROR) {
                    AutomatedCollection.startDbAutoRepair(dbErrType);
                }
            }
        }
        // True means the kill switch suppressed the message.
        return !canLog;
    }

    static protected boolean logWithStackTrace(final String tag, final String msg, final String stackTrace) {
        if (!SdkState.isLoggingEnabled()) {
            return false;
        }
        // This path always counts as an error, whatever the message.
        final boolean ks = checkShutDown();
        if (!ks) {
            final int errCountInPeriod = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
            getLogger().logErrorWithStackTrace(tag + ": " + errCountInPeriod, msg, stackTrace);
        }
        return ks;
    }

    static protected boolean logWithThrowable(final String tag, final String msg, final Throwable throwable) {
        if (!SdkState.isLoggingEnabled()) {
            return false;
        }
        final boolean ks = checkShutDown();
        if (!ks) {
            final int errCountInPeriod = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
            getLogger().logError(tag + ": " + errCountInPeriod, msg, throwable);

            // Report database errors
            if (throwable != null) {
                final DbErrorType dbErrType = UtilityFunctions.toDbErrorType(throwable);
                if (dbErrType != DbErrorType.NOT_DB_ERROR) {
                    AutomatedCollection.startDbAutoRepair(dbErrType);
                }
            }
        }
        return ks;
    }

    static void logWarning(final String tag, final String msg) {
        if (!SdkState.isLoggingEnabled()) {
            return;
        }
        getLogger().logWarning(tag, msg);
    }

    static protected void logInfo(final String tag, final String msg) {
        if (!SdkState.isLoggingEnabled()) {
            return;
        }
        getLogger().logInfo(tag, msg);
    }

    static protected void logDebug(final String tag, final String msg) {
        if (!SdkState.isLoggingEnabled()) {
            return;
        }
        getLogger().logDebug(tag, msg);
    }
}
