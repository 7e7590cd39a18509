package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * This class manages the user's monthly quota and determines whether the SDK should be allowed to
 * upload or download more data.
 */
class DataQuotaChecker {

    // The maximum packet size for TCP packets
    private static final int MAX_PACKET_SIZE = 1500;
    // The header size for TCP packets
    private static final int HEADER_SIZE = 40;

    // The interval for initializing a new monthly quota period
    static long resetPeriodMs = TimeUnit.DAYS.toMillis(30);
    // The default quota period in days
    static final long DEFAULT_PERIOD_DAYS = 30;

    /**
     * Checks to see whether the SDK should be allowed to perform an upload operation.
     *
     * @param context   the app context
     * @param testSize the package lib config
     * @return whether the upload operation should be allowed
     */
    protected static boolean isUploadAllowed(Context context, TestConfig testSize) {
        // if there's no quota in place, return true
        if (testSize.getTutMonthlyQuota() == 0)
            return true;

        // parseInt throws NumberFormatException if the configured test size is not a plain
        // integer.
        TestProfile profile = new TestProfile(TestSize.fromValue(
                Integer.parseInt(testSize.getThroughputTestSize())));
        long transferSize = profile.getLimit();
        long timeoutSeconds = profile.getTimeoutSeconds();
        // calcOverhead adds both values in the same way, so the order of timeout and size here
        // does not change the estimate.
        return DataQuotaChecker.tryReserve(context, timeoutSeconds, transferSize, testSize);
    }

    /**
     * Checks to see whether the SDK should be allowed to perform a download operation.
     *
     * @param context   the app context
     * @param testSize the package lib config
     * @return whether the download operation should be allowed
     */
    protected static boolean isDownloadAllowed(Context context, TestConfig testSize) {
        // if there's no quota in place, return true
        if (testSize.getTutMonthlyQuota() == 0)
            return true;

        TestProfile profile = new TestProfile(TestSize.fromValue(
                Integer.parseInt(testSize.getThroughputTestSize())));
        // Like isUploadAllowed, the period is reset when expired and the remaining quota is
        // checked before the new usage is stored.
        return DataQuotaChecker.tryReserve(context, profile.getLimit(),
                profile.getTimeoutSeconds(), testSize);
    }

    /**
     * Increases the stored usage by the overhead calculated in the calcOverhead method, never
     * going below zero.
     *
     * @param context      the app context
     * @param timeout      the timeout
     * @param transferSize the size in bytes of the transfer
     * @param uniqueId     a unique identifier for saving preferences
     * @return the result of storing the new usage
     */
    private static boolean reserveQuota(Context context, long timeout, long transferSize,
                                       String uniqueId) {
        long overhead = calcOverhead(timeout, transferSize);
        long newUsedQuota = getUsedQuota(context, uniqueId) + overhead;
        // Usage is kept non-negative. If the sum is negative, the stored usage
        // becomes 0.
        if (newUsedQuota < 0)
            newUsedQuota = 0;
        return TestSizePreferences.setCurrentQuota(context, uniqueId, newUsedQuota);
    }

    /**
     * Determines whether the package lib should be allowed to throughput test with the given values
     *
     * @param cont        app context
     * @param currentTime   the current time in seconds
     * @param test the configuration for the delta
     * @return whether the time limit has elapsed.
     */
    static boolean isTimeLimitElapsed(Context cont, long currentTime, TestConfig test) {

        // Both currentTime and the stored last test time must be in seconds for this comparison to
        // make sense.
        long testWaitDeltaSeconds = Long.parseLong(test.getMinThroughputTestDelta());

        // With no saved test time the default is 0, so currentTime - 0 is compared with the delta.
        // Any epoch time in seconds passes.
        long lastTestTime = getLastTimestamp(cont, test.getTestId(), 0);

        return ( (currentTime - lastTestTime) >= testWaitDeltaSeconds);

    }


    /**
     * Fetch the time of the last test from the preferences file.
     *
     * @param context           the app context
     * @param uniqueId          a unique identifier for saving preferences
     * @param defaultTimeInSecs the default last time, used if no saved value is present
     * @return the time of the last test
     */
    private static long getLastTimestamp(Context context, String uniqueId, long defaultTimeInSecs) {
        return TestSizePreferences.getLastTestTime(context, uniqueId, defaultTimeInSecs);
    }

    /**
     * Attempts to reserve the quota associated with the parameters. If there is not enough quota
     * left, then this method returns false. Internally, this method will initialize the start time
     * if it has not been done so already, and it will reset the usage if it is past the reset
     * period.
     *
     * @param context      app context
     * @param transferSize the first size to estimate the overhead for
     * @param timeout      the second size to estimate the overhead for
     * @param testSize    the test config
     * @return whether the reservation was successful or not
     */
    private static boolean tryReserve(Context context, long transferSize, long timeout,
                                      TestConfig testSize) {
        // The expired period is reset before consuming, so usage from an old period never blocks
        // the new request.
        resetIfExpired(context, testSize);
        long overhead = calcOverhead(transferSize, timeout);
        return tryConsume(context, overhead, testSize);
    }

    /**
     * Tries to get the epoch time originally saved in the preferences. If it does not exist, then
     * the current time is saved in the start time and returned.
     *
     * @param context  the app context
     * @param testSize the test config
     * @return the epoch time originally saved in the preferences.
     */
    private static long getOrInitTimestamp(Context context, TestConfig testSize) {
        long nowTimestamp = System.currentTimeMillis();
        // The store returns the passed default when nothing is saved. Equality with nowTimestamp
        // is how a missing start time is detected. If a saved value happened to equal now, it is
        // only rewritten with the same value.
        long startTimestamp = TestSizePreferences.getQuotaStartTime(context, testSize.getTestId(),
                nowTimestamp);
        if (startTimestamp == nowTimestamp) {
            TestSizePreferences.setQuotaStartTime(context, testSize.getTestId(), nowTimestamp);
        } else {
            nowTimestamp = startTimestamp;
        }
        return nowTimestamp;
    }

    /**
     * Get the system time in milliseconds and put it into the preferences.
     *
     * @param context  the app context
     * @param uniqueId a unique identifier to distinguish preferences
     */
    private static void storeCurrentTime(Context context, String uniqueId) {
        long nowTimestamp = System.currentTimeMillis();
        TestSizePreferences.setQuotaStartTime(context, uniqueId, nowTimestamp);
    }

    /**
     * Clears the usage back to the original value and sets the start time to the current time if
     * the current period has expired. Does nothing if the period has not elapsed.
     *
     * @param context  the app context
     * @param testSize the test config
     * @return whether the usage was reset
     */
    private static boolean resetIfExpired(Context context, TestConfig testSize) {
        long startTimestamp = getOrInitTimestamp(context, testSize);
        long nowTimestamp = System.currentTimeMillis();
        // resetPeriodMs is 30 days, or 2,592,000,000 ms. It is static and not final, so its value
        // is read on every call.
        if (nowTimestamp - startTimestamp >= resetPeriodMs) {
            // The start time is moved to now before usage is cleared, so the new period starts at
            // this reset.
            storeCurrentTime(context, testSize.getTestId());
            clearUsage(context, testSize.getTestId());
            return true;
        }
        return false;
    }

    /**
     * Gets the usage that has been reserved.
     *
     * @param context the app context
     * @param id      a unique identifier for saving preferences
     * @return the amount of quota that has been reserved
     */
    private static long getUsedQuota(Context context, String id) {
        return TestSizePreferences.getCurrentQuota(context, id, 0);
    }

    // The object to lock on in order to make tryConsume safe for multithreading
    private final static Object lock = new Object();

    /**
     * Increases the usage and updates the preferences if the remaining quota covers the
     * additional usage. If there is not enough quota left, this method will return false. This
     * method is safe for multithreading.
     *
     * @param context  the app context
     * @param extra    the additional usage
     * @param testSize the test config
     * @return whether the usage was updated
     */
    private static boolean tryConsume(Context context, long extra, TestConfig testSize) {
        // The read, the check and the write happen under one lock. Two callers of tryConsume can
        // therefore never both pass the check against the same remaining amount.
        synchronized (lock) {
            long remaining = getRemainingQuota(context, testSize);
            // A request exactly equal to the remaining quota is allowed. Remaining can be negative
            // if the configured quota is lowered below the stored usage.
            if (remaining < extra)
                return false;
            addUsage(context, extra, testSize.getTestId());
            return true;
        }
    }

    /**
     * Gets the remaining quota that can be used for this month.
     *
     * @param context  the app context
     * @param testSize the test config
     * @return the remaining quota that can be used for this month
     */
    private static long getRemainingQuota(Context context, TestConfig testSize) {
        // A monthly quota of 0 here would leave no room. isUploadAllowed returns before reaching
        // this point when the quota is 0.
        return testSize.getTutMonthlyQuota() -
                getUsedQuota(context, testSize.getTestId());
    }

    /**
     * Increases the stored usage by the given size. It grabs the previously saved usage and writes
     * the new usage as the sum
     *
     * @param context the app context
     * @param extra   the additional usage
     * @param id      a unique identifier for saving preferences
     */
    private static void addUsage(Context context, long extra, String id) {
        long usage = getUsedQuota(context, id);
        TestSizePreferences.setCurrentQuota(context, id, usage + extra);
    }

    /**
     * Clears the usage back to the original value.
     *
     * @param context app context
     * @param id      unique id for saving preferences
     */
    private static void clearUsage(Context context, String id) {
        long usage = 0;
        TestSizePreferences.setCurrentQuota(context, id, usage);
    }

    /**
     * Calculates the estimated overhead in bytes of the two given sizes. This includes
     * payload bytes and header bytes.
     *
     * @param transferSize   the first size in bytes
     * @param timeoutSeconds the second size in bytes
     * @return an estimate of the overhead
     */
    private static long calcOverhead(long transferSize, long timeoutSeconds) {
        // Each value is estimated as its own packet stream, and the two results are summed.
        return packetOverhead(transferSize) + packetOverhead(timeoutSeconds);
    }

    /**
     * Estimates the overhead for a TCP socket connection. The estimate may not be exact, but it
     * should be a good guess.
     *
     * @param bytes the number of bytes being transmitted
     * @return the estimated overhead
     */
    private static long packetOverhead(long bytes) {
        // Returning early for 0 avoids dividing by a zero packet size below.
        if (bytes == 0)
            return bytes;
        long packetSize = bytes > MAX_PACKET_SIZE ? MAX_PACKET_SIZE : bytes;
        // one partial packet and three extra packets on top of the full ones
        long packetQuantity = (bytes / packetSize) + 1 + 3;
        // For 4000 bytes: packetSize = 1500, count = 4000 / 1500 + 4 = 6, total = 6 * 1540 = 9240.
        // For 100 bytes: count = 1 + 4 = 5, total = 5 * 140 = 700.
        return packetQuantity * (HEADER_SIZE + packetSize);
    }
}
