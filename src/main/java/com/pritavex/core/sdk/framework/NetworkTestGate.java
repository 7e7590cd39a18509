package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * A class that uses the data quota to guard performance related tests.
 * All guard methods return
 * true if not on mobile data,
 * otherwise the result of the data quota check.
 *
 */
class NetworkTestGate {

    /**
     * Guard method for server response network test. Ensures test is not run if data quota for SDK
     * has been exceeded. This is based on the quota data usage, the test packets and packet count.
     *
     * @param context
     *            The Android application context
     * @param packetCount
     *            The number of packets used in Server Response test
     * @param packetSize
     *            The size of the test points in KBs used in server response
     *            test
     *
     * @return
     *            true if not on mobile, otherwise the result of the
     *            data quota check.
     */
    static boolean canRunServerResponseTest(final Context context,
                                            final int packetCount, final int packetSize) {
        boolean serverResponseAllowed;
        // True if not on mobile, otherwise the quota check decides
        if (ConnectionInformation.isOnMobile(context)) {
            // Only mobile data is checked against the quota; any other connection always passes.
            serverResponseAllowed = DataQuota.isWithinServerResponseQuota(context,
                    packetCount, packetSize);
        } else {
            serverResponseAllowed = true;
        }
        return serverResponseAllowed;
    }

    /**
     * Guard method for throughput network test Ensures test is not run if data quota for SDK has
     * been exceeded. This is based on the size parameter and the quota usage.
     *
     * @param context  The Android application context
     * @param testSize The test size used to determine limit and timeout
     * @return True if not on mobile, otherwise the result of the data quota check.
     */
    static boolean canRunThroughputTest(final Context context, final TestSize testSize) {
        boolean throughAllowed;

        if (ConnectionInformation.isOnMobile(context)) {
            // the quota check decides on mobile
            TestProfile testProfile;
            // The profile for the requested size supplies the limit and timeout used by the quota
            // check.
            testProfile = new TestProfile(testSize);
            final long limit = testProfile.getLimit();
            final long timeout = testProfile.getTimeoutSeconds();

            // The server-response packet count and size from ServerConfigAccessor are passed too,
            // so changing those settings also changes this gate.
            throughAllowed = DataQuota.isWithinThroughputQuota(context,
                    ServerConfigAccessor.getResponseTestPacketCount(),
                    ServerConfigAccessor.getResponseTestPacketSize(), timeout, limit);
        } else {
            throughAllowed = true;
        }

        return throughAllowed;
    }
}
