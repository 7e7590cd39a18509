package com.pritavex.core.sdk.framework;

/**
 * Whether QoS tests may run, and the timings the throughput tests use. Pausing (while exporting,
 * archiving or stopping) also cancels the test that is running.
 */
final class NetworkState {

    private static volatile boolean paused = false;
    private static volatile boolean active = false;

    private NetworkState() {
    }

    static boolean isPaused() {
        return paused;
    }

    static void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    /**
     * Marks whether a throughput test is transferring.
     */
    static void setActive(boolean isActive) {
        active = isActive;
    }

    static int downloadConnectTimeout() {
        return 10000;
    }

    static int downloadReadTimeout() {
        return 10000;
    }

    static int uploadConnectTimeout() {
        return 10000;
    }

    static int uploadReadTimeout() {
        return 10000;
    }

    /**
     * Milliseconds between two throughput figures of a continuous test.
     */
    static long notifyInterval() {
        return 1000L;
    }

    /**
     * Milliseconds a continuous test runs at least.
     */
    static long minimumTestDuration() {
        return 5000L;
    }

    /**
     * The change, in percent, under which two throughput figures count as stable.
     */
    static double stabilityThreshold() {
        return 10.0;
    }

    /**
     * Stable figures in a row after which a continuous test ends.
     */
    static int requiredStableCount() {
        return 3;
    }
}
