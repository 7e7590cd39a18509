package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs a queued QoS test with QoSHelper and hands its result on: ThroughputTest.broadcastResults
 * sends it to AutomatedCollection, which stores it as a QoS row.
 */
final class TestExecutor {

    private TestExecutor() {
    }

    static void runServerResponseTest(TestConfig test, int connId, int trigger, Bundle signalInfo)
            throws TUException, InterruptedException {
        run(test, connId, trigger, signalInfo, false);
    }

    static void runThroughputTest(TestConfig test, int connId, int trigger, Bundle signalInfo)
            throws TUException, InterruptedException {
        run(test, connId, trigger, signalInfo, true);
    }

    private static void run(TestConfig test, int connId, int trigger, Bundle signalInfo, boolean throughput)
            throws TUException, InterruptedException {
        Context context = SdkState.getContext();
        if (context == null) {
            throw new TUException(TUException.INIT_EXCEPTION_MESSAGE);
        }
        long start = System.currentTimeMillis();
        String responseHost = test.getQosServerResponseTestUrl();
        Bundle response = new QoSHelper().runServerResponseTest(test, responseHost);
        Bundle transfer = null;
        if (throughput && !NetworkState.isPaused()) {
            transfer = new QoSHelper().runThroughputTests(context, test,
                    new String[]{test.getDownloadThroughputUrl(), test.getUploadThroughputUrl()});
        }
        boolean hadThroughput = transfer != null;
        if (transfer == null) {
            transfer = QoSHelper.buildDefaultServerResults(false, false);
        }

        Bundle result = new Bundle();
        if (signalInfo != null) {
            result.putAll(signalInfo);
        }
        result.putBoolean(BundleKeys.throughputFlagKey(), hadThroughput);
        result.putBoolean(BundleKeys.throughputTestKey(), hadThroughput);
        result.putLong(BundleKeys.qosTimestampKey(), start);
        result.putLong(BundleKeys.connectTimestampKey(), System.currentTimeMillis());
        result.putBoolean(BundleKeys.passiveFlagKey(), response.getBoolean(BundleKeys.keyTestSucceeded(), false));
        result.putInt(BundleKeys.triggerKey(), trigger);
        result.putInt(BundleKeys.connectionIdKey(), connId);

        double notTested = BundleKeys.notTestedValue();
        result.putDouble(BundleKeys.cqiKey(), transfer.getDouble(BundleKeys.downloadBytesKey(), notTested));
        result.putDouble(BundleKeys.taKey(), transfer.getDouble(BundleKeys.uploadBytesKey(), notTested));
        result.putDouble(BundleKeys.rsrqKey(), transfer.getDouble(BundleKeys.downloadThroughputKey(), notTested));
        result.putDouble(BundleKeys.rssnrKey(), transfer.getDouble(BundleKeys.uploadThroughputKey(), notTested));
        result.putString(BundleKeys.firstRangeStartKey(), transfer.getString(BundleKeys.downloadHostKey(), ""));
        result.putString(BundleKeys.firstRangeEndKey(), transfer.getString(BundleKeys.downloadAddressKey(), ""));
        result.putString(BundleKeys.secondRangeStartKey(), transfer.getString(BundleKeys.uploadHostKey(), ""));
        result.putString(BundleKeys.secondRangeEndKey(), transfer.getString(BundleKeys.uploadAddressKey(), ""));

        double error = BundleKeys.errorValue();
        result.putDouble(BundleKeys.latencyKey(), response.getDouble(BundleKeys.keyJitterAverage(), error));
        result.putDouble(BundleKeys.jitterKey(), response.getDouble(BundleKeys.keyJitterMax(), error));
        result.putDouble(BundleKeys.packetLossKey(), response.getDouble(BundleKeys.keyJitterMin(), error));
        result.putDouble(BundleKeys.dlThroughputKey(), response.getDouble(BundleKeys.keyDelayAverage(), error));
        result.putDouble(BundleKeys.ulThroughputKey(), response.getDouble(BundleKeys.keyDelayMax(), error));
        result.putDouble(BundleKeys.dlSizeKey(), response.getDouble(BundleKeys.keyDelayMin(), error));
        result.putInt(BundleKeys.connIdKey(), response.getInt(BundleKeys.keyPacketsSent(), (int) error));
        result.putDouble(BundleKeys.dlTpSizeKey(), response.getDouble(BundleKeys.keyPacketsLost(), error));
        result.putDouble(BundleKeys.ulSizeKey(), response.getDouble(BundleKeys.keyPacketsLostPercentage(), error));
        result.putDouble(BundleKeys.dlLatencyKey(), response.getDouble(BundleKeys.keyOutOfSequencePackets(), error));
        result.putDouble(BundleKeys.ulLatencyKey(), response.getDouble(BundleKeys.keyPacketsDiscarded(), error));
        result.putDouble(BundleKeys.maxJitterKey(),
                response.getDouble(BundleKeys.keyPacketsDiscardedPercentage(), error));
        result.putString(BundleKeys.thirdRangeStartKey(), response.getString(BundleKeys.keyServerUrl(), ""));
        result.putString(BundleKeys.thirdRangeEndKey(), response.getString(BundleKeys.keyServerIp(), ""));

        ThroughputTest.broadcastResults(result);
        ThroughputTest.broadcastTestComplete(hadThroughput);
    }
}
