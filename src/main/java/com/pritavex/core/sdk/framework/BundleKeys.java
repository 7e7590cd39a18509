package com.pritavex.core.sdk.framework;

import java.util.ArrayList;

/**
 * The defaults of the SDK's settings, and the actions and extra names of the broadcasts and result
 * bundles it passes between its parts. A sender and its receiver go through the same getter.
 */
class BundleKeys {

    /*
     * Setting defaults
     */
    static final boolean PASSIVE_TEST_ENABLED = false;
    static final boolean QOS_TEST_ON_LOCATION_CHANGE_ENABLED = false;
    static final boolean EXPORT_ON_CELLULAR_ENABLED = false;
    static final boolean EXPORT_ON_WIFI_ENABLED = true;
    static final boolean EXPORT_ERROR_LOGS_WITH_DATA_ENABLED = false;
    static final boolean COLLECT_APP_DATA_USAGE_ENABLED = false;
    static final boolean WIFI_SCAN_ENABLED = false;
    static final boolean DEFAULT_DYNAMIC_CONFIGURATION = true;
    static final LocationPrecision LOCATION_TYPE = LocationPrecision.PRIORITY_BALANCED_POWER_ACCURACY;
    /**
     * Seconds between deployment configuration refreshes; 0 until the configuration sets one.
     */
    static final long UPDATE_FREQUENCY = 0L;
    static final boolean UPDATE_ENABLED = false;
    static final AutomationSettings.ConsentState COLLECTION_CONSENT = AutomationSettings.ConsentState.UNKNOWN;
    static final int NUMBER_OF_APPLICATIONS_TO_TRACK = 10;
    static final boolean INCLUDE_SYSTEM_APPS = false;
    static final ArrayList<String> LIST_OF_SYSTEM_APPS_TO_INCLUDE = new ArrayList<String>();
    static final ArrayList<String> SSID_TEST_FILTER = new ArrayList<String>();
    static final ArrayList<String> MCCMNC_TEST_FILTER = new ArrayList<String>();
    static final ArrayList<String> MCC_COUNTRY_TEST_FILTER = new ArrayList<String>();
    static final ArrayList<Double[]> LOCATION_FILTER = new ArrayList<Double[]>();
    /**
     * Minimum seconds between two tests of a kind; none by default.
     */
    static final long MIN_PASSIVE_TEST_DELTA = 0L;
    static final long MIN_RESPONSE_TEST_DELTA = 0L;
    static final long MIN_THROUGHPUT_TEST_DELTA = 0L;
    static final Integer RESPONSE_TEST_PACKET_COUNT = 20;
    static final Integer RESPONSE_TEST_PACKET_SIZE = 1;
    /**
     * Seconds.
     */
    static final Integer RESPONSE_TEST_TIMEOUT = 5;
    /**
     * Milliseconds between two server response packets.
     */
    static final Integer RESPONSE_TEST_PACKET_DELAY = 50;
    /**
     * Seconds.
     */
    static final Integer THROUGHPUT_DOWNLOAD_TIMEOUT = 15;
    static final Integer THROUGHPUT_UPLOAD_TIMEOUT = 15;
    static final TestSize THROUGHPUT_TEST_SIZE = TestSize.MEDIUM_TEST;

    /**
     * The dynamic test string that means "only the default test".
     */
    static String getDefaultDynamicConfiguration() {
        return "[]";
    }

    static String getDownloadThroughputTestUrl() {
        return SettingsProvider.getSettingsSource(SdkState.getContext()).getDownloadTestUrl();
    }

    static String getUploadThroughputTestUrl() {
        return SettingsProvider.getSettingsSource(SdkState.getContext()).getUploadTestUrl();
    }

    static String getServerResponseTestUrl() {
        return SettingsProvider.getSettingsSource(SdkState.getContext()).getServerResponseTestHost();
    }

    static int getServerResponseTestPort() {
        return SettingsProvider.getSettingsSource(SdkState.getContext()).getServerResponseTestPort();
    }

    /**
     * A result that could not be measured.
     */
    static double errorValue() {
        return TUException.getDefaultErrorValue();
    }

    /**
     * A result that was not measured because its test did not run.
     */
    static double notTestedValue() {
        return TUException.getHalfErrorValue();
    }

    /**
     * Extra milliseconds a throughput test may take on a mobile network.
     */
    static long mobileTimeoutExtension() {
        return 5000L;
    }

    /**
     * The export interval is stretched by this factor before an export is due.
     */
    static long quotaMultiplier() {
        return 1L;
    }

    /*
     * SDK start and stop
     */
    static String getServiceStateAction() {
        return "TU: SDK_STATE";
    }

    static String getDeploymentStatusKey() {
        return "TU: SDK_STATE_SUCCESS";
    }

    static String dscRequestedKey() {
        return "TU: SDK_STATE_DSC_REQUESTED";
    }

    static String getStartAction() {
        return "TU: SERVICE_START";
    }

    static String getStopAction() {
        return "TU: SERVICE_STOP";
    }

    static String getStopRequestExtra() {
        return "TU: SERVICE_STOP_REQUEST";
    }

    static String archiveAction() {
        return "TU: ARCHIVE_COMPLETE";
    }

    static String getConfigurationChangedAction() {
        return "TU: CONFIGURATION_CHANGED";
    }

    static String getConfigurationChangedExtra() {
        return "TU: CONFIGURATION_CHANGED_NEW_VERSION";
    }

    static String getLocationUpdateAction() {
        return "TU: LOCATION_UPDATE";
    }

    static String getLocationExtraKey() {
        return "TU: LOCATION_UPDATE_LOCATION";
    }

    /*
     * A stored QoS row
     */
    static String getQosActionKey() {
        return "TU: QOS_INSERTED";
    }

    static String getStartTimeKey() {
        return "TU: QOS_START_TIME";
    }

    static String getEndTimeKey() {
        return "TU: QOS_END_TIME";
    }

    static String getThroughputOccurredKey() {
        return "TU: QOS_THROUGHPUT_OCCURRED";
    }

    static String getTestPassedKey() {
        return "TU: QOS_TEST_PASSED";
    }

    /*
     * QoS test results, from TestExecutor to AutomatedCollection, which hands them to SpeedTestResult
     * in its constructor's order; each key carries what that place of the constructor takes.
     */
    static String qosActionKey() {
        return "TU: QOS_RESULT";
    }

    static String throughputFlagKey() {
        return "TU: QOS_HAS_THROUGHPUT";
    }

    static String throughputTestKey() {
        return "TU: QOS_THROUGHPUT_TEST";
    }

    static String skipBroadcastKey() {
        return "TU: QOS_SKIP_BROADCAST";
    }

    static String didThroughputKey() {
        return "TU: QOS_DID_THROUGHPUT";
    }

    static String qosTimestampKey() {
        return "TU: QOS_TIMESTAMP";
    }

    /**
     * The end of the test (milliseconds).
     */
    static String connectTimestampKey() {
        return "TU: QOS_END_TIME";
    }

    /**
     * Whether the test succeeded.
     */
    static String passiveFlagKey() {
        return "TU: QOS_PASSED";
    }

    static String txBytesKey() {
        return "TU: QOS_TX_BYTES";
    }

    static String rxBytesKey() {
        return "TU: QOS_RX_BYTES";
    }

    static String txPacketsKey() {
        return "TU: QOS_TX_PACKETS";
    }

    static String rxPacketsKey() {
        return "TU: QOS_RX_PACKETS";
    }

    /**
     * Average jitter (ms).
     */
    static String latencyKey() {
        return "TU: QOS_JITTER_AVERAGE";
    }

    /**
     * Highest jitter (ms).
     */
    static String jitterKey() {
        return "TU: QOS_JITTER_MAX";
    }

    /**
     * Server response packets discarded, in percent.
     */
    static String maxJitterKey() {
        return "TU: QOS_PACKETS_DISCARDED_PERCENTAGE";
    }

    /**
     * Lowest jitter (ms).
     */
    static String packetLossKey() {
        return "TU: QOS_JITTER_MIN";
    }

    /**
     * Average latency (ms).
     */
    static String dlThroughputKey() {
        return "TU: QOS_LATENCY_AVERAGE";
    }

    /**
     * Highest latency (ms).
     */
    static String ulThroughputKey() {
        return "TU: QOS_LATENCY_MAX";
    }

    /**
     * Lowest latency (ms).
     */
    static String dlSizeKey() {
        return "TU: QOS_LATENCY_MIN";
    }

    /**
     * Server response packets lost.
     */
    static String dlTpSizeKey() {
        return "TU: QOS_PACKETS_LOST";
    }

    /**
     * Server response packets lost, in percent.
     */
    static String ulSizeKey() {
        return "TU: QOS_PACKETS_LOST_PERCENTAGE";
    }

    /**
     * Server response packets out of sequence.
     */
    static String dlLatencyKey() {
        return "TU: QOS_PACKETS_OUT_OF_SEQUENCE";
    }

    /**
     * Server response packets discarded.
     */
    static String ulLatencyKey() {
        return "TU: QOS_PACKETS_DISCARDED";
    }

    /**
     * Download throughput (kbit/s).
     */
    static String rsrqKey() {
        return "TU: QOS_DOWNLOAD_THROUGHPUT";
    }

    /**
     * Upload throughput (kbit/s).
     */
    static String rssnrKey() {
        return "TU: QOS_UPLOAD_THROUGHPUT";
    }

    /**
     * The bytes the download test moved.
     */
    static String cqiKey() {
        return "TU: QOS_DL_TEST_SIZE";
    }

    /**
     * The bytes the upload test moved.
     */
    static String taKey() {
        return "TU: QOS_UL_TEST_SIZE";
    }

    static String triggerKey() {
        return "TU: QOS_TRIGGER";
    }

    /**
     * Server response packets sent (int).
     */
    static String connIdKey() {
        return "TU: QOS_PACKETS_SENT";
    }

    static String connectionIdKey() {
        return "TU: QOS_CONNECTION_ID";
    }

    /**
     * The download server host.
     */
    static String firstRangeStartKey() {
        return "TU: QOS_DOWNLOAD_HOST";
    }

    /**
     * The download server address.
     */
    static String firstRangeEndKey() {
        return "TU: QOS_DOWNLOAD_IP";
    }

    /**
     * The upload server host.
     */
    static String secondRangeStartKey() {
        return "TU: QOS_UPLOAD_HOST";
    }

    /**
     * The upload server address.
     */
    static String secondRangeEndKey() {
        return "TU: QOS_UPLOAD_IP";
    }

    /**
     * The server response test host.
     */
    static String thirdRangeStartKey() {
        return "TU: QOS_RESPONSE_HOST";
    }

    /**
     * The server response test address.
     */
    static String thirdRangeEndKey() {
        return "TU: QOS_RESPONSE_IP";
    }

    static String testCompleteAction() {
        return "TU: QOS_TEST_COMPLETE";
    }

    static String hasThroughputKey() {
        return "TU: QOS_TEST_COMPLETE_THROUGHPUT";
    }

    static String timestampKey() {
        return "TU: QOS_TEST_COMPLETE_TIME";
    }

    /*
     * Throughput test results (ThroughputTest, QoSHelper)
     */
    static String downloadThroughputKey() {
        return "TTQoS: DOWNLOAD_THROUGHPUT";
    }

    static String downloadBytesKey() {
        return "TTQoS: DOWNLOAD_BYTES";
    }

    static String downloadHostKey() {
        return "TTQoS: DOWNLOAD_SERVER";
    }

    static String downloadAddressKey() {
        return "TTQoS: DOWNLOAD_SERVER_IP";
    }

    static String uploadThroughputKey() {
        return "TTQoS: UPLOAD_THROUGHPUT";
    }

    static String uploadBytesKey() {
        return "TTQoS: UPLOAD_BYTES";
    }

    static String uploadHostKey() {
        return "TTQoS: UPLOAD_SERVER";
    }

    static String uploadAddressKey() {
        return "TTQoS: UPLOAD_SERVER_IP";
    }

    /*
     * Server response test results (QoSHelper)
     */
    static String keyWasStopped() {
        return "TTQoS: WAS_STOPPED";
    }

    static String keyTestSucceeded() {
        return "TTQoS: TEST_SUCCEEDED";
    }

    static String keyJitterAverage() {
        return "TTQoS: JITTER_AVERAGE";
    }

    static String keyJitterMax() {
        return "TTQoS: JITTER_MAX";
    }

    static String keyJitterMin() {
        return "TTQoS: JITTER_MIN";
    }

    static String keyDelayAverage() {
        return "TTQoS: DELAY_AVERAGE";
    }

    static String keyDelayMax() {
        return "TTQoS: DELAY_MAX";
    }

    static String keyDelayMin() {
        return "TTQoS: DELAY_MIN";
    }

    static String keyPacketsSent() {
        return "TTQoS: PACKETS_SENT";
    }

    static String keyPacketsLost() {
        return "TTQoS: PACKETS_LOST";
    }

    static String keyPacketsLostPercentage() {
        return "TTQoS: PACKETS_LOST_PERCENTAGE";
    }

    static String keyOutOfSequencePackets() {
        return "TTQoS: OUT_OF_SEQUENCE_PACKETS";
    }

    static String keyPacketsDiscarded() {
        return "TTQoS: PACKETS_DISCARDED";
    }

    static String keyPacketsDiscardedPercentage() {
        return "TTQoS: PACKETS_DISCARDED_PERCENTAGE";
    }

    static String keyServerUrl() {
        return "TTQoS: SERVER_URL";
    }

    static String keyServerIp() {
        return "TTQoS: SERVER_IP";
    }
}
