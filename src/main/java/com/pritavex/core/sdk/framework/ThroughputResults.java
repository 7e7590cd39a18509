package com.pritavex.core.sdk.framework;

/**
 * The figures of the last QoS test run, as QoSHelper measured them.
 */
final class ThroughputResults {

    private static double downloadThroughput = TUException.getDefaultErrorValue();
    private static double uploadThroughput = TUException.getDefaultErrorValue();
    private static double jitterAverage = TUException.getDefaultErrorValue();
    private static double jitterMax = TUException.getDefaultErrorValue();
    private static double jitterMin = TUException.getDefaultErrorValue();
    private static double delayAverage = TUException.getDefaultErrorValue();
    private static double delayMax = TUException.getDefaultErrorValue();
    private static double delayMin = TUException.getDefaultErrorValue();
    private static double packetsSent = TUException.getDefaultErrorValue();
    private static double packetsLost = TUException.getDefaultErrorValue();
    private static double packetsLostPercentage = TUException.getDefaultErrorValue();
    private static double outOfSequencePackets = TUException.getDefaultErrorValue();
    private static double packetsDiscarded = TUException.getDefaultErrorValue();
    private static double packetsDiscardedPercentage = TUException.getDefaultErrorValue();

    private ThroughputResults() {
    }

    static void setDownloadThroughput(double value) {
        downloadThroughput = value;
    }

    static void setUploadThroughput(double value) {
        uploadThroughput = value;
    }

    static void setJitterAverage(double value) {
        jitterAverage = value;
    }

    static void setJitterMax(double value) {
        jitterMax = value;
    }

    static void setJitterMin(double value) {
        jitterMin = value;
    }

    static void setDelayAverage(double value) {
        delayAverage = value;
    }

    static void setDelayMax(double value) {
        delayMax = value;
    }

    static void setDelayMin(double value) {
        delayMin = value;
    }

    static void setPacketsSent(double value) {
        packetsSent = value;
    }

    static void setPacketsLost(double value) {
        packetsLost = value;
    }

    static void setPacketsLostPercentage(double value) {
        packetsLostPercentage = value;
    }

    static void setOutOfSequencePackets(double value) {
        outOfSequencePackets = value;
    }

    static void setPacketsDiscarded(double value) {
        packetsDiscarded = value;
    }

    static void setPacketsDiscardedPercentage(double value) {
        packetsDiscardedPercentage = value;
    }
}
