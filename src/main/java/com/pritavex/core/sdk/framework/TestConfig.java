package com.pritavex.core.sdk.framework;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A test configuration.
 */
class TestConfig {
	/**
	 * The mccmnc filters of this TestConfig.
	 */
    private JSONArray mccMncFilter = null;

	/**
	 * The country filters of this TestConfig.
	 */
    private JSONArray mccCountryFilter = null;

	/**
	 * The SSID filters of this TestConfig.
	 */
    private JSONArray ssidTestFilter = null;

	/**
	 * The location filters of this TestConfig.
	 */
    private JSONArray locationFilter = null;

	/**
	 * The throughput test size of this TestConfig.
	 */
    private String throughputTestSize = null;

	/**
	 * The throughput test download timeout of this TestConfig.
	 */
    private String throughputTestDownloadTimeout = null;

	/**
	 * The throughput test upload timeout of this TestConfig.
	 */
    private String throughputTestUploadTimeout = null;

	/**
	 * The minimum throughput test delta of this TestConfig.
	 */
    private String minThroughputTestDelta = null;

	/**
	 * The monthly quota of this TestConfig.
	 */
    private long tutMonthlyQuota = 0;

	/**
	 * The test ID of this TestConfig.
	 */
    private String testId = null;

	/**
	 * The QT servers of this TestConfig.
	 */
    private JSONObject qtServers = null;

	/**
	 * The throughput download URL of this TestConfig.
	 */
    private String downloadThroughputUrl = null;

	/**
	 * The throughput upload URL of this TestConfig.
	 */
    private String uploadThroughputUrl = null;

	/**
	 * The server response test URL of this TestConfig.
	 */
    private String qosServerResponseTestUrl = null;

	/**
	 * The server response test packet size of this TestConfig.
	 */
    private String serverResponseTestPacketSize = null;

	/**
	 * The number of server response test packets of this TestConfig.
	 */
    private String numberOfServerResponseTestPackets = null;

	/**
	 * The server response test timeout of this TestConfig.
	 */
    private String serverResponseTestTimeout = null;

	/**
	 * Server response packet delay of this TestConfig.
	 */
    private String serverResponsePacketDelay = null;

    /**
     * Constructs a new TestConfig.
	 *
	 * @param mccMncFilterIn The mccmnc filters.
	 * @param mccCountryFilterIn The country filters.
	 * @param ssidTestFilterIn The SSID filters.
	 * @param locationFilterIn The location filters.
	 * @param throughputTestSizeIn The throughput test size.
	 * @param throughputTestDownloadTimeoutIn The throughput test download timeout.
	 * @param throughputTestUploadTimeoutIn The throughput test upload timeout.
	 * @param minThroughputTestDeltaIn The minimum throughput delta.
	 * @param tutMonthlyQuotaIn The monthly quota.
	 * @param testIdIn The test ID.
	 * @param qtServersIn The QT servers.
	 * @param downloadThroughputURLIn The download throughput URL.
	 * @param uploadThroughputURLIn The upload throughput URL.
	 * @param qosServerResponseTestUrlIn The SRT URL.
	 * @param serverResponseTestPacketSizeIn The SRT packet size.
	 * @param numberOfServerResponseTestPacketsIn The number of SRT packets.
	 * @param serverResponseTestTimeoutIn The SRT timeout.
	 * @param serverResponsePacketDelayIn The SRT delay between packet sends.
	 */
    protected TestConfig(final JSONArray mccMncFilterIn, final JSONArray mccCountryFilterIn,
                         final JSONArray ssidTestFilterIn, final JSONArray locationFilterIn,
                         final String throughputTestSizeIn,
                         final String throughputTestDownloadTimeoutIn,
                         final String throughputTestUploadTimeoutIn,
                         final String minThroughputTestDeltaIn, final String tutMonthlyQuotaIn,
                         final String testIdIn, final JSONObject qtServersIn,
                         final String downloadThroughputURLIn,
                         final String uploadThroughputURLIn, final String qosServerResponseTestUrlIn,
                         final String serverResponseTestPacketSizeIn,
                         final String numberOfServerResponseTestPacketsIn,
                         final String serverResponseTestTimeoutIn,
                         final String serverResponsePacketDelayIn) {
        // The filter arrays and qtServers are kept by reference with no copy, so later changes to
        // the caller's JSONArray or JSONObject show through the getters.
        mccMncFilter = mccMncFilterIn;
        mccCountryFilter = mccCountryFilterIn;
        ssidTestFilter = ssidTestFilterIn;
        locationFilter = locationFilterIn;
        // The sizes, timeouts and counts stay strings and are parsed only where used (QoSHelper
        // calls Integer.parseInt), so a null or non-numeric value passes construction and fails at
        // that later call.
        throughputTestSize = throughputTestSizeIn;
        throughputTestDownloadTimeout = throughputTestDownloadTimeoutIn;
        throughputTestUploadTimeout = throughputTestUploadTimeoutIn;
        minThroughputTestDelta = minThroughputTestDeltaIn;
        // Only the quota is parsed here. A null leaves it at 0, while a non-numeric string throws
        // NumberFormatException out of the constructor; "5000" becomes 5000L.
        if (tutMonthlyQuotaIn != null) {
            tutMonthlyQuota = Long.parseLong(tutMonthlyQuotaIn);
        }
        testId = testIdIn;
        qtServers = qtServersIn;
        downloadThroughputUrl = downloadThroughputURLIn;
        uploadThroughputUrl = uploadThroughputURLIn;
        qosServerResponseTestUrl = qosServerResponseTestUrlIn;
        serverResponseTestPacketSize = serverResponseTestPacketSizeIn;
        numberOfServerResponseTestPackets = numberOfServerResponseTestPacketsIn;
        serverResponseTestTimeout = serverResponseTestTimeoutIn;
        serverResponsePacketDelay = serverResponsePacketDelayIn;
    }

	/**
	 * Gets the mccmnc filter of this TestConfig.
	 *
	 * @return The mccmnc filter of this TestConfig.
	 */
    protected JSONArray getMccMncFilter() {
        return mccMncFilter;
    }

	/**
	 * Gets the country filter of this TestConfig.
	 *
	 * @return The country filter of this TestConfig.
	 */
    protected JSONArray getMccCountryFilter() {
        return mccCountryFilter;
    }

	/**
	 * Gets the SSID test filter of this TestConfig.
	 *
	 * @return The SSID test filter of this TestConfig.
	 */
    protected JSONArray getSsidTestFilter() {
        return ssidTestFilter;
    }

	/**
	 * Gets the location filter of this TestConfig.
	 *
	 * @return The location filter of this TestConfig.
	 */
    protected JSONArray getLocationFilter() {
        return locationFilter;
    }

	/**
	 * Gets the minimum throughput delta of this TestConfig.
	 *
	 * @return The minimum throughput delta of this TestConfig.
	 */
    protected String getMinThroughputTestDelta() {
        return minThroughputTestDelta;
    }

	/**
	 * Gets the monthly quota of this TestConfig.
	 *
	 * @return The monthly quota of this TestConfig.
	 */
    protected long getTutMonthlyQuota() {
        return tutMonthlyQuota;
    }

	/**
	 * Gets the test ID of this TestConfig.
	 *
	 * @return The test ID of this TestConfig.
	 */
    protected String getTestId() {
        return testId;
    }

	/**
	 * Gets the QT servers of this TestConfig.
	 *
	 * @return The QT servers of this TestConfig.
	 */
    protected JSONObject getQtServers() {
        return qtServers;
    }

	/**
	 * Gets the download throughput URL of this TestConfig.
	 *
	 * @return The download throughput URL of this TestConfig.
	 */
    protected String getDownloadThroughputUrl() {
        return downloadThroughputUrl;
    }

	/**
	 * Gets the upload throughput URL of this TestConfig.
	 *
	 * @return Gets the upload throughput URL of this TestConfig.
	 */
    protected String getUploadThroughputUrl() {
        return uploadThroughputUrl;
    }

	/**
	 * Gets the SRT URL of this TestConfig.
	 *
	 * @return Gets the SRT URL of this TestConfig.
	 */
    protected String getQosServerResponseTestUrl() {
        return qosServerResponseTestUrl;
    }

	/**
	 * Gets the throughput test size of this TestConfig.
	 *
	 * @return Gets the throughput test size of this TestConfig.
	 */
    protected String getThroughputTestSize() {
        // QoSHelper.runThroughputTests parses this as an int and maps it to a test profile, so it
        // must hold a whole number.
        return throughputTestSize;
    }

	/**
	 * Gets the throughput download test timeout of this TestConfig (in
	 * seconds).
	 *
	 * @return The throughput download test timeout of this TestConfig (in seconds).
	 */
    protected String getThroughputTestDownloadTimeout() {
        // QoSHelper multiplies the parsed value by 1000 to get milliseconds, so "15" gives a 15000
        // ms download timeout.
        return throughputTestDownloadTimeout;
    }

	/**
	 * Gets the throughput upload test timeout of this TestConfig (in seconds).
	 *
	 * @return The throughput upload test timeout of this TestConfig (in seconds).
	 */
    protected String getThroughputTestUploadTimeout() {
        // This is converted to milliseconds the same way as the download timeout, e.g. "20"
        // becomes 20000.
        return throughputTestUploadTimeout;
    }

	/**
	 * Gets the SRT packet size for this TestConfig (in bytes).
	 *
	 * @return The SRT packet size for this TestConfig (in bytes).
	 */
    protected String getServerResponseTestPacketSize() {
        return serverResponseTestPacketSize;
    }

	/**
	 * Gets the number of SRT packets to send/receive per test.
	 *
	 * @return Gets the number of SRT packets to send/receive per test.
	 */
    protected String getNumberOfServerResponseTestPackets() {
        // This is used both as the number of packets sent and as the divisor for the loss
        // percentages in QoSHelper.
        return numberOfServerResponseTestPackets;
    }

	/**
	 * Gets the SRT timeout for this TestConfig (in seconds).
	 *
	 * @return The SRT timeout for this TestConfig (in seconds).
	 */
    protected String getServerResponseTestTimeout() {
        // This serves both as the receive deadline for the packet thread and as the wait deadline
        // in runServerResponseTest, after being multiplied by 1000.
        return serverResponseTestTimeout;
    }

	/**
	 * Gets the delay between packet sends (in milliseconds) on this TestConfig.
	 *
	 * @return The delay between packet sends (in milliseconds) on this TestConfig.
	 */
    protected String getServerResponsePacketDelay() {
        // The parsed value is passed to Thread.sleep after each packet send.
        return serverResponsePacketDelay;
    }
}
