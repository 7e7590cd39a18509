package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * The mobile data the SDK may spend on its tests and exports in a quota period (30 days, as
 * DataQuotaChecker counts it). Each check that passes reserves its bytes from what is left.
 */
final class DataQuota {

    /**
     * 100 MiB of mobile data a period.
     */
    static final long PERIOD_QUOTA_BYTES = 100L * 1024L * 1024L;

    private static final String USED_PREF = "TNAT_SDK_MobileQuotaUsed";
    private static final String START_PREF = "TNAT_SDK_MobileQuotaStart";

    private static final Object lock = new Object();

    private DataQuota() {
    }

    /**
     * A server response test sends each packet and gets it back.
     */
    static boolean isWithinServerResponseQuota(Context context, int packetCount, int packetSize) {
        return reserve(context, 2L * packetCount * packetSize);
    }

    /**
     * A throughput test runs a server response test, downloads and uploads up to its limit.
     */
    static boolean isWithinThroughputQuota(Context context, int packetCount, int packetSize, long timeoutSeconds,
                                           long limitBytes) {
        return reserve(context, 2L * packetCount * packetSize + 2L * limitBytes);
    }

    static boolean hasQuotaFor(Context context, long bytes) {
        return reserve(context, bytes);
    }

    private static boolean reserve(Context context, long bytes) {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            long start = readLong(context, START_PREF);
            long used = readLong(context, USED_PREF);
            if (start == 0L || now - start >= DataQuotaChecker.resetPeriodMs) {
                start = now;
                used = 0L;
                PreferenceUtils.setPref(context, START_PREF, String.valueOf(start));
            }
            if (used + bytes > PERIOD_QUOTA_BYTES) {
                PreferenceUtils.setPref(context, USED_PREF, String.valueOf(used));
                return false;
            }
            PreferenceUtils.setPref(context, USED_PREF, String.valueOf(used + bytes));
            return true;
        }
    }

    private static long readLong(Context context, String key) {
        try {
            String value = PreferenceUtils.getPref(context, key);
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
