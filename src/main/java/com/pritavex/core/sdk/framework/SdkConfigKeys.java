/*
 * Holds the string keys that name SDK configuration entries, grouped as automation, location,
 * system, QoS and test settings. Most values repeat the text of the configuration getter they
 * stand for, such as "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()". A few of them lack
 * the trailing "()", for instance WAS_COLLECTION_CONSENT_GIVEN, LOCATION_PASSIVE_UPDATE_TIME and
 * DYNAMIC_TEST_STRING, and the test URL keys are plain words. Since the exact text is what
 * identifies an entry, changing a value means that anything stored or looked up under the old text
 * no longer matches. Most of the keys are package-private, while a few are protected, which also
 * opens them to subclasses.
 */
package com.pritavex.core.sdk.framework;

/**
 * Contains the key values used for SDK configuration entries.
 *
 */
class SdkConfigKeys
{
    /*
     * SDK Configuration
     */

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isCollectingAppDataUsage()"
     */
    static final String IS_COLLECTING_APP_DATA_USAGE = "TNAT_SDK_AutomationConfiguration.isCollectingAppDataUsage()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven"
     */
    static final String WAS_COLLECTION_CONSENT_GIVEN = "TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getNumberOfApplicationsToTrack()"
     */
    static final String NUMBER_OF_APPLICATIONS_TO_TRACK = "TNAT_SDK_AutomationConfiguration.getNumberOfApplicationsToTrack()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.includeSystemApps()"
     */
    static final String INCLUDE_SYSTEM_APPS = "TNAT_SDK_AutomationConfiguration.includeSystemApps()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getListofSystemAppsToInclude()"
     */
    static final String LIST_OF_SYSTEM_APPS_TO_INCLUDE = "TNAT_SDK_AutomationConfiguration.getListofSystemAppsToInclude()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()"
     */
    static final String PERIODIC_THROUGHPUT_FREQUENCY = "TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()"
     */
    static final String IS_PERIODIC_THROUGHPUT_TEST_ENABLED = "TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()"
     */
    static final String SERVER_RESPONSE_TEST_FREQUENCY = "TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()"
     */
    static final String IS_PERIODIC_SERVER_RESPONSE_TEST_ENABLED = "TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()"
     */
    static final String IS_DYNAMIC_CONFIGURATION_ENABLED = "TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()"
     */
    static final String PERIODIC_EXPORT_TIMER_FREQUENCY = "TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()"
     */
    static final String IS_PERIODIC_EXPORT_ENABLED = "TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()"
     */
    static final String IS_EXPORTING_ON_CELLULAR = "TNAT_SDK_AutomationConfiguration.isExportingOnCellular()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()"
     */
    static final String IS_EXPORTING_ON_WIFI = "TNAT_SDK_AutomationConfiguration.isExportingOnWifi()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()"
     */
    static final String IS_SERVER_RESPONSE_TEST_OVER_CELLULAR_ENABLED = "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()"
     */
    static final String IS_SERVER_RESPONSE_TEST_OVER_WIFI_ENABLED = "TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()"
     */
    static final String IS_THROUGHPUT_OVER_WIFI_ENABLED = "TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()"
     */
    static final String IS_THROUGHPUT_OVER_CELLULAR_ENABLED = "TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()"
     */
    static final String IS_EXPORTING_LOGS_WITH_DATA = "TNAT_SDK_AutomationConfiguration.isExportingLogsWithData()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()"
     */
    static final String SSID_TEST_FILTER = "TNAT_SDK_AutomationConfiguration.getSSIDTestFilter()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()"
     */
    static final String MCC_MNC_TEST_FILTER = "TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()"
     */
    static final String MCC_COUNTRY_TEST_FILTER = "TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getLocationFilter()"
     */
    static final String LOCATION_FILTER = "TNAT_SDK_AutomationConfiguration.getLocationFilter()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()"
     */
    protected static final String IS_QOS_TEST_ON_CONNECTIVITY_CHANGE_ENABLED = "TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()"
     */
    protected static final String IS_QOS_TEST_ON_LOCATION_CHANGE = "TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()"
     */
    static final String IS_PASSIVE_MODE_ENABLED = "TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()"
     */
    static final String IS_COLLECTING_WIFI_SCANS = "TNAT_SDK_AutomationConfiguration.isCollectingWifiScans()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()"
     */
    static final String MIN_PASSIVE_TEST_DELTA = "TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()"
     */
    static final String MIN_RESPONSE_TEST_DELTA = "TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta()";

    /**
     * Key - "TNAT_SDK_AutomationConfiguration.getMinThroughputTestDelta()"
     */
    static final String MIN_THROUGHPUT_TEST_DELTA = "TNAT_SDK_AutomationConfiguration.getMinThroughputTestDelta()";

    /**
     * Key - "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()"
     */
    static final String LOCATION_UPDATE_DISTANCE = "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()";

    /**
     * Key - "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()"
     */
    protected static final String LOCATION_UPDATE_TIME = "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()";
    /**
     * Key - "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime"
     */
    protected static final String LOCATION_PASSIVE_UPDATE_TIME = "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime";

    /**
     * The only key here with no javadoc, and its short value follows none of the naming patterns
     * used above, so search for it by the constant's name rather than by its text.
     */
    protected static final String LOCATION_KEY_ALIAS = "l3";

    /**
     * Key - "TNAT_SDK_LocationConfiguration.getLocationType()"
     */
    static final String LOCATION_TYPE = "TNAT_SDK_LocationConfiguration.getLocationType()";

    /**
     * Key - "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()"
     */
    static final String LOCATION_SERVER_RESPONSE_TEST_DELTA = "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()";

    /**
     * Key - "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()"
     */
    static final String LOCATION_THROUGHPUT_TEST_DELTA = "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()";


    /**
     * Key - "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()"
     */
    static final String SOFT_FILE_SIZE_LIMITATION = "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()";

    /**
     * Key - "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()"
     */
    static final String HARD_FILE_SIZE_LIMITATION = "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()";

    /*
     * QoS SDK Configuration
     */
    /**
     * Key - "TTQoSSDK.getThroughputTestSize()"
     */
    static final String THROUGHPUT_TEST_SIZE = "TTQoSSDK.getThroughputTestSize()";
    /**
     * Key - "TTQoSSDK.getNumberOfServerResponseTestPackets()"
     */
    static final String NUMBER_OF_SERVER_RESPONSE_TEST_PACKETS = "TTQoSSDK.getNumberOfServerResponseTestPackets()";
    /**
     * Key - "TTQoSSDK.getServerResponseTestPacketSize()"
     */
    static final String SERVER_RESPONSE_TEST_PACKET_SIZE = "TTQoSSDK.getServerResponseTestPacketSize()";
    /**
     * Key - "TTQoSSDK.getServerResponseTestTimeOut()"
     */
    static final String SERVER_RESPONSE_TEST_TIME_OUT = "TTQoSSDK.getServerResponseTestTimeOut()";
    /**
     * Key - "TTQoSSDK.getServerResponseTestDelayBetweenPackets()"
     */
    static final String SERVER_RESPONSE_TEST_DELAY_BETWEEN_PACKETS = "TTQoSSDK.getServerResponseTestDelayBetweenPackets()";
    /**
     * Key - "TTQoSSDK.getThroughputTestDownloadTimeOut()"
     */
    static final String THROUGHPUT_TEST_DOWNLOAD_TIME_OUT = "TTQoSSDK.getThroughputTestDownloadTimeOut()";

    /**
     * Key - "TTQoSSDK.getThroughputTestUploadTimeOut()"
     */
    static final String THROUGHPUT_TEST_UPLOAD_TIME_OUT = "TTQoSSDK.getThroughputTestUploadTimeOut()";

    /*
     * Test configuration
     */

    /**
     * Key - "ServerResponseURL"
     */
    static final String SERVER_RESPONSE_URL = "ServerResponseURL";
    /**
     * Key - "UploadURL"
     */
    static final String UPLOAD_URL = "UploadURL";
    /**
     * Key - "DownloadURL"
     */
    static final String DOWNLOAD_URL = "DownloadURL";
    /**
     * Key - "QTServers"
     */
    static final String QT_SERVERS = "QTServers";
    /**
     * Key - "TNAT_SDK_SystemConfiguration.getDynamicTestString"
     */
    static final String DYNAMIC_TEST_STRING = "TNAT_SDK_SystemConfiguration.getDynamicTestString";
}
