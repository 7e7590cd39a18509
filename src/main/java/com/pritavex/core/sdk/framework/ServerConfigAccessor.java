package com.pritavex.core.sdk.framework;

/**
 * Stores and reads the server response and throughput test settings in the SDK preferences.
 *
 */
class ServerConfigAccessor
{
    //SERVER RESPONSE TEST

    /**
     * Number Of Packets that will be sent and should be received in a single Server Response Test
     *
     * @param noOfServerResponseTestPackets 	Number Of Packets that will be sent and should be received in a
     * 											single Server Response Test
     *
     */
    static void setResponseTestPacketCount(final int noOfServerResponseTestPackets)
    {
        // Each setter and its getter must use the same key text, or the getter never sees the
        // stored value.
        com.pritavex.core.sdk.framework.SdkPreferences.putInt2(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                         "TTQoSSDK.getNumberOfServerResponseTestPackets()",
                                                                         noOfServerResponseTestPackets);
    }

    /**
     * Get Number Of Packets that will be sent and should be received in a single Server Response Test
     *
     * @return Number Of Packets that will be sent and should be received in a single Server Response Test
     */
    static int getResponseTestPacketCount()
    {
        // When nothing has been stored, this falls back to the default in BundleKeys.
        return com.pritavex.core.sdk.framework.SdkPreferences.getIntOrDefault(
                                                               com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                               "TTQoSSDK.getNumberOfServerResponseTestPackets()",
                                                               com.pritavex.core.sdk.framework.BundleKeys.RESPONSE_TEST_PACKET_COUNT);
    }

    /**
     * Size of the packets that will be transferred in a single server response test
     *
     * @param serverResponseTestPacketSize 	Size of the packets that will be transferred in a single server response
     * 										test in bytes
     *
     */
    static void setResponseTestPacketSize(final int serverResponseTestPacketSize)
    {
        // This shares its key with getResponseTestPacketSize. The size is in bytes.
        com.pritavex.core.sdk.framework.SdkPreferences.putInt2(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                         "TTQoSSDK.getServerResponseTestPacketSize()",
                                                                         serverResponseTestPacketSize);
    }

    /**
     * Get the size of the packets that will be transferred in a single server response test
     *
     * @return The size of the packets that will be transferred in a single server response test in bytes
     */
    static int getResponseTestPacketSize()
    {
        // Returns the stored packet size, or the BundleKeys default when none is stored.
        return com.pritavex.core.sdk.framework.SdkPreferences.getIntOrDefault(
                                                               com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                               "TTQoSSDK.getServerResponseTestPacketSize()",
                                                               com.pritavex.core.sdk.framework.BundleKeys.RESPONSE_TEST_PACKET_SIZE);
    }

    /**
     * Sets the amount of time to wait for a packet response in Server Response Test
     *
     * @param serverResponseTestTimeOut 	Amount of time to wait for a packet response in Server Response Test
     *
     */
    static void setResponseTestTimeOut(final int serverResponseTestTimeOut)
    {
        // This shares its key with getResponseTestTimeOut, which describes the value as
        // milliseconds.
        com.pritavex.core.sdk.framework.SdkPreferences.putInt2(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                         "TTQoSSDK.getServerResponseTestTimeOut()",
                                                                         serverResponseTestTimeOut);
    }

    /**
     * Get the amount of time to wait for a packet response in Server Response Test
     *
     * @return Ammount of time in milliseconds to wait for a packet response in Server Response Test
     */
    static int getResponseTestTimeOut()
    {
        // Returns the stored timeout, or the BundleKeys default when none is stored.
        return com.pritavex.core.sdk.framework.SdkPreferences.getIntOrDefault(
                                                               com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                               "TTQoSSDK.getServerResponseTestTimeOut()",
                                                               com.pritavex.core.sdk.framework.BundleKeys.RESPONSE_TEST_TIMEOUT);
    }

    /**
     * Sets the time to delay between each response requests in Server Response Test
     *
     * @param serverResponseTestDelay 	Time to delay (in milliseconds) between each response requests in Server
     * 									Response Test
     *
     */
    static void setResponseTestDelay(final int serverResponseTestDelay)
    {
        // The key names "DelayBetweenPackets", and getResponseTestDelay must use the same text.
        com.pritavex.core.sdk.framework.SdkPreferences.putInt2(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                         "TTQoSSDK.getServerResponseTestDelayBetweenPackets()",
                                                                         serverResponseTestDelay);
    }

    /**
     * Get the time to delay between each response requests in Server Response Test
     *
     * @return Time in milliseconds to delay between each response requests in Server Response Test
     */
    static int getResponseTestDelay()
    {
        // Returns the stored delay in milliseconds, or the BundleKeys default when none is stored.
        return com.pritavex.core.sdk.framework.SdkPreferences.getIntOrDefault(
                                                               com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                               "TTQoSSDK.getServerResponseTestDelayBetweenPackets()",
                                                               com.pritavex.core.sdk.framework.BundleKeys.RESPONSE_TEST_PACKET_DELAY);
    }

    //THROUGHPUT TEST

    /**
     * Amount of time to wait for a download response in Throughput Test
     *
     * @param throughputTestDownloadTimeOut 	Amount of time to wait for a download response in Throughput Test
     *
     */
    static void setThroughputDownloadTimeOut(final int throughputTestDownloadTimeOut)
    {
        // This shares its key with getThroughputDownloadTimeOut.
        com.pritavex.core.sdk.framework.SdkPreferences.putInt2(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                         "TTQoSSDK.getThroughputTestDownloadTimeOut()",
                                                                         throughputTestDownloadTimeOut);
    }

    /**
     * Get the Amount of time to wait for a download response in Throughput Test
     *
     * @return Amount of time to wait for a download response in Throughput Test
     */
    static int getThroughputDownloadTimeOut()
    {
        return com.pritavex.core.sdk.framework.SdkPreferences.getIntOrDefault(
                                                               com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                               "TTQoSSDK.getThroughputTestDownloadTimeOut()",
                                                               com.pritavex.core.sdk.framework.BundleKeys.THROUGHPUT_DOWNLOAD_TIMEOUT);
    }

    /**
     * Sets the amount of time to wait for a upload response in Throughput Test
     *
     * @param uploadTimeOut 	Amount of time to wait for a upload response in Throughput Test
     *
     */
    static void setThroughputUploadTimeOut(final int uploadTimeOut)
    {
        // This shares its key with getThroughputUploadTimeOut.
        com.pritavex.core.sdk.framework.SdkPreferences.putInt2(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                         "TTQoSSDK.getThroughputTestUploadTimeOut()",
                                                                         uploadTimeOut);
    }

    /**
     * Get the amount of time to wait for a upload response in Throughput Test
     *
     * @return amount of time in milliseconds to wait for a upload response in Throughput Test
     */
    static int getThroughputUploadTimeOut()
    {
        return com.pritavex.core.sdk.framework.SdkPreferences.getIntOrDefault(
                                                               com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                               "TTQoSSDK.getThroughputTestUploadTimeOut()",
                                                               com.pritavex.core.sdk.framework.BundleKeys.THROUGHPUT_UPLOAD_TIMEOUT);
    }

    /**
     * Sets the size of the upload and download files in Throughput test
     *
     * @param throughputTestSize 	size of the upload and download files in Throughput test
     *
     */
    static void setThroughputTestSize(final com.pritavex.core.sdk.framework.TestSize throughputTestSize)
    {
        // Only the numeric size is stored, and a null argument throws NullPointerException here.
        // The getter rebuilds the TestSize from this number.
        final int size = throughputTestSize.getValue();

        com.pritavex.core.sdk.framework.SdkPreferences.putInt2(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                         "TTQoSSDK.getThroughputTestSize()",
                                                                         size);
    }

    /**
     * Gets the size of the upload and download files in Throughput test
     *
     * @return TestSize of the upload and download files in Throughput test
     */
    static com.pritavex.core.sdk.framework.TestSize getThroughputTestSize()
    {
        // The default is the numeric size of DEFAULT_THROUGHPUT_TEST_SIZE, so it goes through the
        // same fromSize path as a stored value.
        final int size = com.pritavex.core.sdk.framework.SdkPreferences.getIntOrDefault(
                                                               com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                               "TTQoSSDK.getThroughputTestSize()",
                                                               com.pritavex.core.sdk.framework.BundleKeys.THROUGHPUT_TEST_SIZE.getValue());

        // The round trip depends on fromSize mapping each stored number back to a TestSize.
        return com.pritavex.core.sdk.framework.TestSize.fromValue(size);
    }

    //DYNAMIC TEST

    /**
     * Stores the dynamic test string
     *
     * @param dynamicTestString the dynamic test string
     *
     */
    static void setDynamicTestString(final String dynamicTestString)
    {
        // This value is stored as a string, under a key styled differently from the others.
        // getDynamicTestString must use the same text.
        com.pritavex.core.sdk.framework.SdkPreferences.putString3(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                            "TNAT_SDK_SystemConfiguration.getDynamicTestString",
                                                                            dynamicTestString);
    }

    /**
     * Get the stored dynamic test string
     *
     * @return The dynamic test string, or null if none is stored
     */
    static String getDynamicTestString() {
        // The cast selects the String overload for the default. Null comes back when nothing is
        // stored.
        return com.pritavex.core.sdk.framework.SdkPreferences.getString3(com.pritavex.core.sdk.framework.SdkState.getContext(),
                                                                                   "TNAT_SDK_SystemConfiguration.getDynamicTestString",
                                                                                   (String)null);
    }
}
