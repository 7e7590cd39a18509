/*
 * Holds the SDK's measurement and export settings and moves them between a downloaded
 * configuration document and the shared settings stores. A ConfigStore supplies the document. Its
 * meta section drives the update schedule. Its nat section is flattened into strings by
 * parseNatConfiguration and written by applyConfiguration into AutomationSettings, LocationConfig,
 * SdkConfiguration, ServerConfigAccessor and preferences, with a built-in default for each missing
 * value. applyConfiguration also rebuilds the map of test configurations, grouped by throughput
 * test size, that SdkState keeps. Instances copy those stores back in their constructor, and
 * listeners learn of each update through a local broadcast.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is a snapshot of the settings stores taken by its constructor. The static methods do
 * the fetching, parsing and writing, and they share state through SdkState, the settings stores
 * and the static fields declared here.
 */
class ConfigurationContainer {

    private static final String TAG = "TNAT_SDK_" + "ConfigurationContainer";

    /**
     * The constructor overwrites every instance field below, so these initializers only show the
     * built-in defaults and are replaced before construction finishes.
     */
    boolean passiveTestEnabled = BundleKeys.PASSIVE_TEST_ENABLED;
    boolean periodicServerResponseTestEnabled = true;
    boolean serverResponseTestOverWifi = false;
    boolean throughputTestOverWifi = false;
    int serverResponseTestFrequency = 60;
    boolean periodicThroughputTestEnabled = true;
    int throughputTestFrequency = 300;
    protected boolean throughputTestOverCellular = true;
    protected boolean qosTestOnLocationChange = BundleKeys.QOS_TEST_ON_LOCATION_CHANGE_ENABLED;
    boolean serverResponseTestOverCellular = true;
    boolean wifiScanEnabled = false;
    boolean qosTestOnConnectivityChange = true;
    /**
     * Holds the configured value exactly; the randomized copy is kept separately in
     * exportFrequencyJittered.
     */
    int exportFrequency = 1440;
    /**
     * Derived from exportFrequency by randomizeFrequency in the constructor, so two instances
     * built from the same settings usually hold different values; a frequency of 0 stays 0.
     */
    int exportFrequencyJittered = 0;
    boolean exportOnCellular = BundleKeys.EXPORT_ON_CELLULAR_ENABLED;
    boolean exportOnWifi = BundleKeys.EXPORT_ON_WIFI_ENABLED;
    /**
     * These are 5 × 1024 × 1024 and 8 × 1024 × 1024. The constructor replaces both from
     * SdkConfiguration and passes them on to DatabaseUtilities.
     */
    long softFileSizeLimit = 5242880L;
    long hardFileSizeLimit = 8388608L;

    int locationUpdateDistance = 30;
    protected int locationUpdateTime = 20;
    protected int locationPassiveUpdateTime = 10;
    protected int locationBackgroundUpdateTime = 900;
    LocationPrecision locationRequestType = BundleKeys.LOCATION_TYPE;
    /**
     * Static and shared by the whole process. applyConfiguration sets it to true before parsing
     * anything, so it stays true even when that call fails, and nothing in this class sets it back
     * to false.
     */
    static boolean configured = false;
    int locationServerResponseTestDelta = 1;
    int locationThroughputTestDelta = 1;
    boolean scanForWifi = BundleKeys.WIFI_SCAN_ENABLED;
    /**
     * Shared update schedule, changed only by applyMetaConfiguration: a number other than 0 turns
     * updating on and is stored here, while 0 turns it off.
     */
    static long updateFrequency = BundleKeys.UPDATE_FREQUENCY;
    static boolean updateEnabled = BundleKeys.UPDATE_ENABLED;
    boolean systemAppsIncluded = false;
    boolean applicationDataUsageEnabled = BundleKeys.COLLECT_APP_DATA_USAGE_ENABLED;
    boolean exportErrorLogsWithData = BundleKeys.EXPORT_ERROR_LOGS_WITH_DATA_ENABLED;
    ArrayList<Double[]> locationFilter = BundleKeys.LOCATION_FILTER;
    long minPassiveTestDelta = BundleKeys.MIN_PASSIVE_TEST_DELTA;
    long minResponseTestDelta = BundleKeys.MIN_RESPONSE_TEST_DELTA;
    long minThroughputTestDelta = BundleKeys.MIN_THROUGHPUT_TEST_DELTA;

    static TestSize throughputTestSize = BundleKeys.THROUGHPUT_TEST_SIZE;

    /**
     * Consent state captured at construction. isDataCollectionAllowed treats YES as allowed,
     * UNKNOWN as a reason to consult the stored restriction flag, and any other state as denied.
     */
    AutomationSettings.ConsentState dataUsageState = BundleKeys.COLLECTION_CONSENT;
    int numberOfApplicationsToTrack = BundleKeys.NUMBER_OF_APPLICATIONS_TO_TRACK;
    boolean includeSystemApps = BundleKeys.INCLUDE_SYSTEM_APPS;
    ArrayList<String> systemAppsToInclude = BundleKeys.LIST_OF_SYSTEM_APPS_TO_INCLUDE;

    /**
     * True only on Android releases below O (API 26), and only when a context exists, collection
     * is allowed and the app-data-usage flag captured at construction is set. On O and later it
     * returns false whatever the settings say.
     */
    protected boolean isAppUsageCollectionAllowed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return (SdkState.getContext() != null &&
                    (this.isDataCollectionAllowed() && this.applicationDataUsageEnabled));
        } else {
            return false;
        }
    }


    /**
     * An explicit consent captured at construction decides the result on its own. Only UNKNOWN
     * falls through to the settings source, which is queried on every call rather than cached.
     */
    protected boolean isDataCollectionAllowed() {
        // Starting as restricted means that with no context, an UNKNOWN consent denies collection
        // instead of allowing it.
        boolean restricted = true;
        if (SdkState.getContext() != null) {
            restricted = SettingsProvider.getSettingsSource(SdkState.getContext()).isDataCollectionRestricted();
        }
        // Without an explicit consent state, fall back to the stored settings
        if (dataUsageState == AutomationSettings.ConsentState.UNKNOWN) {
            return !restricted;
        }
        return dataUsageState == AutomationSettings.ConsentState.YES;
    }


    /**
     * Copies the current values out of AutomationSettings, LocationConfig and SdkConfiguration.
     * The primitive fields keep those values, so a later applyConfiguration call does not change
     * an instance that already exists.
     */
    protected ConfigurationContainer() {
        this.dataUsageState = AutomationSettings.getCollectionConsent();
        this.applicationDataUsageEnabled = AutomationSettings.isCollectingAppDataUsage();
        this.numberOfApplicationsToTrack = AutomationSettings.getNumberOfApplicationsToTrack();
        this.includeSystemApps = AutomationSettings.isIncludeSystemApps();
        this.systemAppsToInclude = AutomationSettings.getListOfSystemAppsToInclude();

        // Filled from the same getter as includeSystemApps, so the two fields agree at
        // construction.
        this.systemAppsIncluded = AutomationSettings.isIncludeSystemApps();
        // scanForWifi and wifiScanEnabled are both read from isCollectingWifiScans and hold the
        // same value.
        this.scanForWifi = AutomationSettings.isCollectingWifiScans();

        this.qosTestOnConnectivityChange = AutomationSettings.isQoSTestOnConnectivityChangeEnabled();
        this.exportFrequency = AutomationSettings.getPeriodicExportTimerFrequency();
        // Must follow the exportFrequency assignment so the jitter uses the loaded value. With
        // 1440, min is 720 and max is 2160, giving a value from 720 to 2159, and an exact 1440 is
        // moved to 1441.
        this.exportFrequencyJittered = randomizeFrequency(exportFrequency);
        this.exportOnCellular = AutomationSettings.isExportingOnCellular();
        this.exportOnWifi = AutomationSettings.isExportingOnWifi();

        this.periodicThroughputTestEnabled = AutomationSettings.isPeriodicThroughputTestEnabled();
        this.throughputTestFrequency = AutomationSettings.getPeriodicThroughputFrequency();

        this.periodicServerResponseTestEnabled = AutomationSettings.isPeriodicServerResponseTestEnabled();
        this.serverResponseTestFrequency = AutomationSettings.getServerResponseTestFrequency();
        this.serverResponseTestOverCellular = AutomationSettings.isServerResponseTestOverCellularEnabled();
        this.wifiScanEnabled = AutomationSettings.isCollectingWifiScans();
        this.serverResponseTestOverWifi = AutomationSettings.isServerResponseTestOverWifiEnabled();
        this.throughputTestOverWifi = AutomationSettings.isThroughputOverWifiEnabled();

        this.exportErrorLogsWithData = AutomationSettings.isExportingLogsWithData();
        this.locationFilter = AutomationSettings.getLocationFilter();
        this.throughputTestOverCellular = AutomationSettings.isThroughputOverCellularEnabled();
        this.qosTestOnLocationChange = AutomationSettings.isQoSTestOnLocationChange();

        this.passiveTestEnabled = AutomationSettings.isPassiveModeEnabled();

        minPassiveTestDelta = AutomationSettings.getMinPassiveTestDelta();
        minResponseTestDelta = AutomationSettings.getMinResponseTestDelta();
        minThroughputTestDelta = AutomationSettings.getMinThroughputTestDelta();

        // Location distances and times come from LocationConfig, which applyConfiguration fills
        // through its setters, not from AutomationSettings.
        locationUpdateDistance = LocationConfig.getLocationUpdateDistance();
        locationUpdateTime = LocationConfig.getLocationUpdateTime();
        locationPassiveUpdateTime = LocationConfig.getLocationPassiveUpdateTime();
        locationBackgroundUpdateTime = LocationConfig.getLocationInterval();
        locationRequestType = LocationConfig.getLocationType();

        locationServerResponseTestDelta = LocationConfig.getLocationServerResponseTestDelta();
        locationThroughputTestDelta = LocationConfig.getLocationThroughputTestDelta();

        this.softFileSizeLimit = SdkConfiguration.getSoftFileSizeLimit();
        this.hardFileSizeLimit = SdkConfiguration.getHardFileSizeLimit();

        // Pushing the limits to DatabaseUtilities may throw. If it does, the stack trace is
        // printed and construction still completes with the fields already set.
        try {

            DatabaseUtilities.setSoftLimit(softFileSizeLimit);
            DatabaseUtilities.setHardLimit(hardFileSizeLimit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stops the shared ConfigStore, creating it first if SdkState holds none. It writes no
     * settings and starts no refresh, because both refresh and force are false.
     */
    static void applyDefaultConfiguration() {
        final ConfigStore configurationStore = getConfigurationStore(SdkState.getContext(), false, false);

        configurationStore.stop();
    }

    /**
     * Writes one configuration into the settings stores, one setting at a time. Each argument is
     * the raw text or JSON array taken from the downloaded document, and a null argument selects
     * the built-in default for that setting. If a parse throws partway, for example on a
     * non-numeric frequency, the exception is logged and false is returned. Settings written
     * before that point stay in place, and later ones are left unchanged. Returns true only after
     * the test configuration map in SdkState has also been rebuilt.
     */
    static boolean applyConfiguration(String SREnabled, String TPEnabled, String ConChangeQoSTest
            , String MobileTPEnabled, String MobileSREnabled, String ScanForWifi
            , String exportFrequency, String exportOnCell, String exportOnWifi
            , String collectApplicationDataUsage, String LocDist, String LocTimeActive
            , String LocTimePassive, String LocTimeBackground, String LocType
            , String locationServerResponseTestDelta, String locationThroughputTestDelta
            , String SRFreq, String TPFreq, String SoftFileLimit, String HardFileLimit
            , String sRPackets, String sRPacketSize, String SRTimeout, String DLTPTimeout, String tSize
            , String ULTPTimeout, String sRURL, String dlTPURL, String ulTPURL
            , JSONArray qtServersJson, String passiveModeEnabled, String qosTestOnLocChange
            , String exportErrorLogsWithData, JSONArray networkSSIDTestFilter
            , JSONArray networkMCCMNCTestFilter, JSONArray networkMCCCountryTestFilter
            , JSONArray locationFilter, String minPassiveTestDelta, String minResponseTestDelta
            , String minThroughputTestDelta, String numberOfApplicationToTrack
            , String includeSystemApps, JSONArray systemAppsToInclude, String WiFiTPEnabled
            , String WifiSREnabled, String sRPacketDelay, String dynamicTest) {

        try {

            // Set before any parsing, so a failed call still marks the container as configured.
            configured = true;

            // Settup Passive Test Toggle
            if (passiveModeEnabled != null) {
                AutomationSettings.setPassiveModeEnabled(Boolean.parseBoolean(passiveModeEnabled));
            } else {
                AutomationSettings.setPassiveModeEnabled(BundleKeys.PASSIVE_TEST_ENABLED);
            }

            // Settup Location Based QoS Test Toggle
            if (qosTestOnLocChange != null) {
                AutomationSettings.setQoSTestOnLocationChange(Boolean.parseBoolean(qosTestOnLocChange));
            } else {
                AutomationSettings.setQoSTestOnLocationChange(BundleKeys.QOS_TEST_ON_LOCATION_CHANGE_ENABLED);
            }

            // Settup Periodic Server Response Test Toggle
            if (SREnabled != null) {
                AutomationSettings.setPeriodicServerResponseTestEnabled(Boolean.parseBoolean(SREnabled));
            } else {
                // An absent toggle turns periodic server response tests on; the periodic
                // throughput toggle below behaves the same way.
                AutomationSettings.setPeriodicServerResponseTestEnabled(true);
            }

            // Settup Periodic Throughput Test Toggle
            if (TPEnabled != null) {
                AutomationSettings.setPeriodicThroughputTestEnabled(Boolean.parseBoolean(TPEnabled));
            } else {
                AutomationSettings.setPeriodicThroughputTestEnabled(true);
            }

            // Settup QoS Test on Connectivity Settings Toggle
            if (ConChangeQoSTest != null) {
                AutomationSettings.setQoSTestOnConnectivityChangeEnabled(Boolean.parseBoolean(ConChangeQoSTest));
            } else {
                AutomationSettings.setQoSTestOnConnectivityChangeEnabled(true);
            }

            // Settup Throughput Test over Cellular Toggle
            if (MobileTPEnabled != null) {
                // Here, and for both WiFi test toggles below, an absent value turns the test off.
                // The server response over cellular toggle is different: it defaults to on.
                AutomationSettings.setThroughputOverCellularEnabled(Boolean.parseBoolean(MobileTPEnabled));
            } else {
                AutomationSettings.setThroughputOverCellularEnabled(false);
            }

            // Settup Server Response Test over Cellular Toggle
            if (MobileSREnabled != null) {
                AutomationSettings.setServerResponseTestOverCellularEnabled(Boolean.parseBoolean(MobileSREnabled));
            } else {
                AutomationSettings.setServerResponseTestOverCellularEnabled(true);
            }

            // Settup Throughput Test over WiFi Toggle
            if (WiFiTPEnabled != null) {
                AutomationSettings.setThroughputOverWifiEnabled(Boolean.parseBoolean(WiFiTPEnabled));
            } else {
                AutomationSettings.setThroughputOverWifiEnabled(false);
            }

            // Settup Server Response Test over WiFi Toggle
            if (WifiSREnabled != null) {
                AutomationSettings.setServerResponseTestOverWifiEnabled(Boolean.parseBoolean(WifiSREnabled));
            } else {
                AutomationSettings.setServerResponseTestOverWifiEnabled(false);
            }

            // Toggle Export Error Logs with Data
            if (exportErrorLogsWithData != null) {
                AutomationSettings.setExportingLogsWithData(Boolean.parseBoolean(exportErrorLogsWithData));
            } else {
                AutomationSettings.setExportingLogsWithData(BundleKeys.EXPORT_ERROR_LOGS_WITH_DATA_ENABLED);
            }

            // Toggle Collection of WiFi Scans Setting
            if (ScanForWifi != null) {
                // An absent value disables WiFi scan collection instead of using a bundle default.
                AutomationSettings.setCollectingWifiScans(Boolean.parseBoolean(ScanForWifi));
            } else {
                AutomationSettings.setCollectingWifiScans(false);
            }

            // Settup Data Export Frequency
            if (exportFrequency != null) {
                // Compared as text, so only the exact string "0" disables periodic export; the
                // number is stored either way. A non-numeric value throws from parseInt after the
                // enabled flag has already been updated.
                if (exportFrequency.equals("0")) {
                    AutomationSettings.setPeriodicExportEnabled(false);

                } else {
                    AutomationSettings.setPeriodicExportEnabled(true);

                }
                AutomationSettings.setPeriodicExportTimerFrequency(Integer.parseInt(exportFrequency));
            } else {
                // When the frequency is absent, only the timer value is reset to 1440; the
                // periodic export enabled flag keeps whatever value it had.
                AutomationSettings.setPeriodicExportTimerFrequency(1440);
            }

            // Settup if data will be exported over Cellular
            if (exportOnCell != null) {
                AutomationSettings.setExportingOnCellular(Boolean.parseBoolean(exportOnCell));
            } else {
                AutomationSettings.setExportingOnCellular(BundleKeys.EXPORT_ON_CELLULAR_ENABLED);
            }

            // Settup if data will be exported over WifiF
            if (exportOnWifi != null) {
                AutomationSettings.setExportingOnWifi(Boolean.parseBoolean(exportOnWifi));
            } else {
                AutomationSettings.setExportingOnWifi(BundleKeys.EXPORT_ON_WIFI_ENABLED);
            }

            // Settup if data usage will be collected
            if (collectApplicationDataUsage != null) {
                AutomationSettings.setCollectingAppDataUsage(Boolean.parseBoolean(collectApplicationDataUsage));
            } else {
                AutomationSettings.setCollectingAppDataUsage(BundleKeys.COLLECT_APP_DATA_USAGE_ENABLED);
            }

            // Settup number of Applications to Include in the Export
            if (numberOfApplicationToTrack != null) {
                // Parsed with Integer.parseInt, so a count such as "3.5" or any non-numeric text
                // makes the whole call return false at this point.
                AutomationSettings.setNumberOfApplicationsToTrack(Integer.parseInt(numberOfApplicationToTrack));

            } else {
                AutomationSettings.setNumberOfApplicationsToTrack(BundleKeys.NUMBER_OF_APPLICATIONS_TO_TRACK);
            }

            // Settup if System Apps will be Included
            if (includeSystemApps != null) {
                AutomationSettings.setIncludeSystemApps(Boolean.parseBoolean(includeSystemApps));

            } else {
                AutomationSettings.setIncludeSystemApps(BundleKeys.INCLUDE_SYSTEM_APPS);
            }

            // Setup list of System Apps To Include in Export
            if (systemAppsToInclude != null) {
                // An empty list is the starting value, so an empty array, or one whose first
                // element is JSON null, stores an empty list instead of the bundle default.
                // isNull(0) is also true for an empty array, because a missing index counts as
                // null.
                ArrayList<String> listSystemAppsToInclude = new ArrayList<>();
                if (!systemAppsToInclude.isNull(0) && !(systemAppsToInclude.length() == 0)) {
                    listSystemAppsToInclude = ConfigurationContainer.jsonArrayToList(systemAppsToInclude);
                }
                AutomationSettings.setListOfSystemAppsToInclude(listSystemAppsToInclude);
            } else {
                AutomationSettings.setListOfSystemAppsToInclude(BundleKeys.LIST_OF_SYSTEM_APPS_TO_INCLUDE);
            }

            // Settup Wifi SSID Filters for Testing
            ArrayList<String> listSSIDFilter;
            // The filter locals are kept after being stored because the default TestConfig built
            // below reuses them. An empty array, or one with a null first element, falls back to
            // the bundle default here, unlike the system app list above.
            if (networkSSIDTestFilter != null) {
                if (!(networkSSIDTestFilter.isNull(0)) && !(networkSSIDTestFilter.length() == 0)) {
                    listSSIDFilter = jsonArrayToList(networkSSIDTestFilter);
                } else {
                    listSSIDFilter = BundleKeys.SSID_TEST_FILTER;
                }
            } else {
                listSSIDFilter = BundleKeys.SSID_TEST_FILTER;
            }
            AutomationSettings.setSSIDTestFilter(listSSIDFilter);

            // Settup Cellular MCCMNC Filters for Testing
            ArrayList<String> listMccmncFilter;
            if (networkMCCMNCTestFilter != null) {
                if (!(networkMCCMNCTestFilter.isNull(0)) && !(networkMCCMNCTestFilter.length() == 0)) {
                    listMccmncFilter = jsonArrayToList(networkMCCMNCTestFilter);
                } else {
                    listMccmncFilter = BundleKeys.MCCMNC_TEST_FILTER;
                }
            } else {
                listMccmncFilter = BundleKeys.MCCMNC_TEST_FILTER;
            }
            AutomationSettings.setMCCMNCTestFilter(listMccmncFilter);

            // Settup Cellular MCC Filters for Testing
            ArrayList<String> listMCCFilter;
            if (networkMCCCountryTestFilter != null) {
                if (!(networkMCCCountryTestFilter.isNull(0)) && !(networkMCCCountryTestFilter.length() == 0)) {
                    listMCCFilter = jsonArrayToList(networkMCCCountryTestFilter);
                } else {
                    listMCCFilter = BundleKeys.MCC_COUNTRY_TEST_FILTER;
                }
            } else {
                listMCCFilter = BundleKeys.MCC_COUNTRY_TEST_FILTER;

            }
            AutomationSettings.setMCCCountryTestFilter(listMCCFilter);

            // Settup Location Filters for Testing
            ArrayList<Double[]> retListLocationFilter;
            if (locationFilter != null) {
                if (!(locationFilter.isNull(0)) && !(locationFilter.length() == 0)) {
                    // Converted by UtilityFunctions.parseLocationFilter into the Double[] entries
                    // that AutomationSettings stores and that the default TestConfig later wraps
                    // in a JSONArray.
                    retListLocationFilter = UtilityFunctions.parseLocationFilter(locationFilter);
                } else {
                    retListLocationFilter = BundleKeys.LOCATION_FILTER;
                }
            } else {
                retListLocationFilter = BundleKeys.LOCATION_FILTER;
            }
            AutomationSettings.setLocationFilter(retListLocationFilter);

            // Settup Minimum Passive Test Delta
            if (minPassiveTestDelta != null) {
                AutomationSettings.setMinPassiveTestDelta(Long.parseLong(minPassiveTestDelta));
            } else {
                AutomationSettings.setMinPassiveTestDelta(BundleKeys.MIN_PASSIVE_TEST_DELTA);
            }

            // Settup Minimum Server Response Test Delta
            if (minResponseTestDelta != null) {
                AutomationSettings.setMinResponseTestDelta(Long.parseLong(minResponseTestDelta));
            } else {
                AutomationSettings.setMinResponseTestDelta(BundleKeys.MIN_RESPONSE_TEST_DELTA);
            }

            // Kept in a local, like the packet, timeout and size values below, so the same value
            // goes both to its settings store and into the default TestConfig.
            long lMinThroughputTestDelta;
            // Settup Minimum Throughput Test Delta
            if (minThroughputTestDelta != null) {
                lMinThroughputTestDelta = Long.parseLong(minThroughputTestDelta);
            } else {
                lMinThroughputTestDelta = BundleKeys.MIN_THROUGHPUT_TEST_DELTA;
            }
            AutomationSettings.setMinThroughputTestDelta(lMinThroughputTestDelta);

            // Settup Periodic Throughput Test Frequency
            if (TPFreq != null) {
                // Absent frequencies fall back to 300 for throughput tests and 60 for server
                // response tests, the same numbers the instance fields start with.
                AutomationSettings.setPeriodicThroughputFrequency(Integer.parseInt(TPFreq));
            } else {
                AutomationSettings.setPeriodicThroughputFrequency(300);
            }

            // Settup Periodic Server Response Test Frequency
            if (SRFreq != null) {
                AutomationSettings.setServerResponseTestFrequency(Integer.parseInt(SRFreq));
            } else {
                AutomationSettings.setServerResponseTestFrequency(60);
            }

            // Settup Location Update Distance for QoS Tests
            if (LocDist != null) {
                // Location defaults when absent are distance 30, active time 20, passive time 10
                // and background interval 900, matching the field initializers of this class.
                LocationConfig.setLocationUpdateDistance(Integer.parseInt(LocDist));
            } else {
                LocationConfig.setLocationUpdateDistance(30);
            }

            // Settup Location Update Time for QoS Tests
            if (LocTimeActive != null) {
                LocationConfig.setLocationUpdateTime(Integer.parseInt(LocTimeActive));
            } else {
                LocationConfig.setLocationUpdateTime(20);

            }

            // Setup Location Passive Update Time for Passive Location Updates
            if (LocTimePassive != null) {
                LocationConfig.setLocationPassiveUpdateTime(Integer.parseInt(LocTimePassive));
            } else {
                LocationConfig.setLocationPassiveUpdateTime(10);
            }

            // Setup Location Background Update Time for Periodic Location Updates
            if (LocTimeBackground != null) {
                LocationConfig.setLocationInterval(Integer.parseInt(LocTimeBackground));
            } else {
                LocationConfig.setLocationInterval(900);
            }

            // Setup Location Request Type
            if (LocType != null) {
                // LocationConfig takes the priority number, so the bundle default is converted
                // with getPriority() and both branches pass the same kind of value.
                LocationConfig.setLocationType(Integer.parseInt(LocType));
            } else {
                LocationConfig.setLocationType(BundleKeys.LOCATION_TYPE.getPriority());
            }

            // Setup Location Server Response Test Delta
            if (locationServerResponseTestDelta != null) {
                LocationConfig.setLocationServerResponseTestDelta(Integer
                        .parseInt(locationServerResponseTestDelta));
            } else {
                LocationConfig.setLocationServerResponseTestDelta(1);
            }

            // Setup Location Throughput Test Delta
            if (locationThroughputTestDelta != null) {
                LocationConfig.setLocationThroughputTestDelta(Integer
                        .parseInt(locationThroughputTestDelta));
            } else {
                LocationConfig.setLocationThroughputTestDelta(1);
            }

            // Setup Value for Soft File Limit
            if (SoftFileLimit != null) {
                // Parsed as an int and then widened, so a limit above 2147483647 throws
                // NumberFormatException and the call returns false.
                SdkConfiguration.setSoftFileSizeLimit(Integer.parseInt(SoftFileLimit));
            } else {
                SdkConfiguration.setSoftFileSizeLimit(5242880L);
            }

            // Setup Value for Hard File Limit
            if (HardFileLimit != null) {
                SdkConfiguration.setHardFileSizeLimit(Integer.parseInt(HardFileLimit));
            } else {
                SdkConfiguration.setHardFileSizeLimit(8388608L);
            }


            int lSRPackets;
            // Setup Value for Server Response Test Packet Count
            if (sRPackets != null) {
                lSRPackets = Integer.parseInt(sRPackets);
            } else {
                lSRPackets = BundleKeys.RESPONSE_TEST_PACKET_COUNT.intValue();
            }
            ServerConfigAccessor.setResponseTestPacketCount(lSRPackets);

            int lSRPacketSize;
            // Setup Value for Server response Test Patcket Size
            if (sRPacketSize != null) {
                lSRPacketSize = Integer.parseInt(sRPacketSize);
            } else {
                lSRPacketSize = BundleKeys.RESPONSE_TEST_PACKET_SIZE.intValue();
            }
            ServerConfigAccessor.setResponseTestPacketSize(lSRPacketSize);

            int lSRTimeout;
            // Setup value for Server Response Test Timeout
            if (SRTimeout != null) {
                lSRTimeout = Integer.parseInt(SRTimeout);
            } else {
                lSRTimeout = BundleKeys.RESPONSE_TEST_TIMEOUT.intValue();
            }
            ServerConfigAccessor.setResponseTestTimeOut(lSRTimeout);

            int lSRPacketDelay;
            // Setup value for Server Response Test Packet Delay
            if (sRPacketDelay != null) {
                lSRPacketDelay = Integer.parseInt(sRPacketDelay);
            } else {
                lSRPacketDelay = BundleKeys.RESPONSE_TEST_PACKET_DELAY.intValue();
            }
            ServerConfigAccessor.setResponseTestDelay(lSRPacketDelay);

            int lDLTPTimeout;
            // Setup value for Throughput Test Download Timeout
            if (DLTPTimeout != null) {
                lDLTPTimeout = Integer.parseInt(DLTPTimeout);
            } else {
                lDLTPTimeout = BundleKeys.THROUGHPUT_DOWNLOAD_TIMEOUT.intValue();
            }
            ServerConfigAccessor.setThroughputDownloadTimeOut(lDLTPTimeout);


            int lULTPTimeout;
            // Setup value for Throughput Test Upload Timeout
            if (ULTPTimeout != null) {
                lULTPTimeout = Integer.parseInt(ULTPTimeout);
            } else {
                lULTPTimeout = BundleKeys.THROUGHPUT_UPLOAD_TIMEOUT.intValue();
            }
            ServerConfigAccessor.setThroughputUploadTimeOut(lULTPTimeout);

            TestSize lThroughputTestsize;
            // Setup value for Throughput Test Size
            if (tSize != null) {
                // The text must be an integer. The TestConfig below stores getValue() of the
                // chosen size as a string, and that string becomes the map key in
                // buildConfigurationMap.
                lThroughputTestsize = TestSize.fromValue(Integer.parseInt(tSize));
            } else {
                lThroughputTestsize = BundleKeys.THROUGHPUT_TEST_SIZE;
            }
            ServerConfigAccessor.setThroughputTestSize(lThroughputTestsize);

            String sDLTPURL;
            // Setup value for Throughput Test Download URL
            if (dlTPURL != null) {
                sDLTPURL = dlTPURL;
            } else {
                sDLTPURL = BundleKeys.getDownloadThroughputTestUrl();
            }
            // The three URLs are saved under the preference keys DownloadURL, UploadURL and
            // ServerResponseURL, which getDefaultConfiguration reads back; this relies on SdkState
            // holding a context.
            PreferenceUtils.setPref(SdkState.getContext(), "DownloadURL", sDLTPURL);

            String sULTPURL;
            // Setup value for Throughput Test Upload URL
            if (ulTPURL != null) {
                sULTPURL = ulTPURL;
            } else {
                sULTPURL = BundleKeys.getUploadThroughputTestUrl();
            }
            PreferenceUtils.setPref(SdkState.getContext(), "UploadURL", sULTPURL);

            // Setup value for Server Response Test URL
            String sServerURL;
            if (sRURL != null) {
                sServerURL = sRURL;
            } else {
                sServerURL = BundleKeys.getServerResponseTestUrl();
            }
            PreferenceUtils.setPref(SdkState.getContext(), "ServerResponseURL", sServerURL);

            // Setup JSON Object for QT Servers
            JSONObject qtServers;
            // Wrapped as an object with a single qtServers member, the same shape
            // parseTestConfiguration builds for dynamic entries. With no servers, an empty object
            // is stored as its text.
            if (qtServersJson != null) {
                qtServers = new JSONObject().put("qtServers", qtServersJson);
            } else {
                qtServers = new JSONObject();
            }
            PreferenceUtils.setPref(SdkState.getContext(), "QTServers", qtServers.toString());

            // Built from exactly the values just stored, with id "default" and monthly quota "0",
            // so it matches what getDefaultConfiguration rebuilds from the stores. Dynamic entries
            // take any field they omit from this object.
            TestConfig defaultConfig = new TestConfig(
                    new JSONArray(listMccmncFilter)
                    , new JSONArray(listMCCFilter)
                    , new JSONArray(listSSIDFilter)
                    , new JSONArray(retListLocationFilter)
                    , String.valueOf(lThroughputTestsize.getValue())
                    , String.valueOf(lDLTPTimeout)
                    , String.valueOf(lULTPTimeout)
                    , String.valueOf(lMinThroughputTestDelta)
                    , "0"
                    , "default"
                    , qtServers
                    , sDLTPURL
                    , sULTPURL
                    , sServerURL
                    , String.valueOf(lSRPacketSize)
                    , String.valueOf(lSRPackets)
                    , String.valueOf(lSRTimeout)
                    , String.valueOf(lSRPacketDelay));

            /* Setup Dynamic Configuration Settings
             */
            if (dynamicTest == null || dynamicTest.length() == 0) {
                // With no dynamic text, the stored size preferences are cleared and the map holds
                // only the default entry.
                TestSizePreferences.clearPreferences(SdkState.getContext());
                SdkState.setTestMap(buildConfigurationMap("", defaultConfig));
            } else {
                // Preferences are cleared only when the stored full config differs, so applying
                // the same dynamic text again keeps them. The new text is then saved and parsed
                // into extra entries.
                if (!TestSizePreferences.getFullConfig(SdkState.getContext(), "").equals(dynamicTest)) {
                    TestSizePreferences.clearPreferences(SdkState.getContext());
                }
                TestSizePreferences.setFullConfig(SdkState.getContext(), dynamicTest);
                SdkState.setTestMap(buildConfigurationMap(dynamicTest, defaultConfig));
            }
        } catch (Exception lException) {
            // Any failure above ends here, including NumberFormatException from the parse calls
            // and JSONException from building the JSON values.
            SdkLogger2.logWithThrowable(TAG, "Input configuration  error   ", lException);
            return false;
        }
        return true;
    }


    /**
     * Returns the named section of the stored document as a flat map. It returns null when the
     * section is missing, empty or not valid JSON, and nested objects come back as JSON text for
     * callers to parse again.
     */
    static Map<String, String> getDeploymentConfiguration(ConfigStore configurationStore,
                                                         String deployment) {

        Map<String, String> result = null;
        String deploymentString;

        try {

            deploymentString = configurationStore.getConfigValue(deployment);

            if (deploymentString != null && !deploymentString.equals("")) {
                result = jsonToMap(new JSONObject(deploymentString));
            }

        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "get configuration for deployment "
                    + " error1   ", e);
            return null;
        }
        return result;
    }


    /**
     * Creates the ConfigStore once and keeps it in SdkState, so later calls return the same store
     * and the context is used only on that first call. When refresh is set and the expiry date has
     * passed, setActive(force) is called; otherwise the store is returned unchanged.
     */
    static ConfigStore getConfigurationStore(Context context, boolean refresh,
                                             boolean force) {

        ConfigStore result = SdkState.getConfigStore();

        if (result == null) {
            result = new UpdateManagerImpl(context);
            SdkState.setConfigStore(result);
        }

        if (refresh && new Date().after(result.getExpiryDate())) {
            result.setActive(force);
        }

        return result;
    }

    /**
     * Flattens one level of a JSON object into strings. With Android's org.json, getString turns
     * numbers, booleans and nested objects or arrays into text, which is why callers parse values
     * such as qos, conditions and config again.
     */
    static Map<String, String> jsonToMap(JSONObject json) throws JSONException {

        Map<String, String> result = new HashMap<>();

        Iterator<?> keys = json.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = json.getString(key);
            result.put(key, value);
        }

        return result;
    }


    /**
     * With a network and fresh false, the refresh is queued as an IdRefreshTask under
     * DOWNLOAD_NEW_DSC and true is returned at once, before anything is fetched. In every other
     * case updateConfiguration runs now with fresh forced to false, so the meta section is applied
     * with restart enabled.
     */
    static boolean refreshConfiguration(Context context, boolean networkAvailable,
                                        boolean broadcast, boolean fresh) {

        if (networkAvailable && !fresh) {
            NetworkQueueController.submit(new IdRefreshTask(context, true, broadcast),
                    "DOWNLOAD_NEW_DSC");
            return true;
        }

        return updateConfiguration(context, networkAvailable, broadcast, false);
    }

    /**
     * With a network, the config ID is read before and after asking the store to refresh. Nothing
     * is applied, and false is broadcast, unless the ID changed or first appeared: null then null,
     * X then null, and X then X return false, while null then X and X then Y apply. Without a
     * network, the stored document is applied unconditionally. The broadcast flag becomes the
     * force argument for setActive.
     */
    private static boolean updateConfiguration(Context context, boolean networkAvailable,
                                               boolean broadcast, boolean fresh) {

        ConfigStore configurationStore;

        String oldVersion, version;

        if (networkAvailable) {

            // Read before getConfigurationStore is asked to refresh, so the later read can show
            // whether the refresh changed the ID.
            oldVersion = getConfigurationVersion();

            configurationStore = getConfigurationStore(context, true, broadcast);

            version = getConfigurationVersion();

            if (oldVersion != null) {
                if (version == null || oldVersion.equals(version)) {
                    broadcastConfigurationChange(false);
                    return false;
                }
            } else if (version == null) {
                broadcastConfigurationChange(false);
                return false;
            }
        } else {
            configurationStore = getConfigurationStore(context, false, broadcast);
        }

        // The meta and nat sections come from the same store. restart is the inverse of fresh, so
        // a fresh load does not restart the update schedule.
        applyNatConfiguration(configurationStore,
                getDeploymentConfiguration(configurationStore,
                        "meta"),
                getDeploymentConfiguration(configurationStore,
                        "nat"), !fresh);

        // Sent after the settings are written, with true meaning a new configuration was applied.
        broadcastConfigurationChange(true);

        return true;
    }

    /**
     * Applies whatever document the store already holds, without using the network. It then clears
     * the pending request flags, unless this was a fresh load with no DSC request outstanding.
     */
    static void reloadConfiguration(Context context, boolean fresh) {

        updateConfiguration(context, false, false, fresh);

        if (!fresh || AutomatedCollection.dscRequested) {
            resetTests();
        }
    }


    /**
     * Clears both the DSC and the refresh request flags; a failure is logged and not passed on.
     */
    static void resetTests() {
        try {
            AutomatedCollection.setDscRequested(false);
            AutomatedCollection.setRefreshRequested(false);
        } catch (Exception exc) {
            SdkLogger2.logWithThrowable(TAG, "Error: " + exc.getMessage(), exc);
        }
    }

    /**
     * The nat section is written before the meta section updates the schedule, and either map is
     * skipped when null. Exceptions, including the RuntimeException rethrown by
     * parseNatConfiguration, are logged here and go no further.
     */
    private static void applyNatConfiguration(ConfigStore configurationStore,
                                              Map<String, String> metaConfiguration, Map<String, String> configuration, boolean restart) {
        try {
            if (configuration != null) {
                parseNatConfiguration(configuration);
            }

            if (metaConfiguration != null) {
                applyMetaConfiguration(metaConfiguration, configurationStore, restart);
            }
        } catch (Exception e) {
            SdkLogger2.logErrorWithCode(LogLevel.ERROR.lowCode, TAG,
                    "Error in setUpNATConfiguration()", e);

        }
    }


    /**
     * Reads the text under "default", flattens it, and passes each recognised key to
     * applyConfiguration as a string, with null for any missing key. Returns false when there is
     * no default section or its JSON cannot be parsed; otherwise it returns applyConfiguration's
     * result.
     */
    static boolean parseNatConfiguration(Map<String, String> configuration) {
        String defaultConfig = "";

        try {
            defaultConfig = configuration.get("default");

            if (defaultConfig == null) {
                return false;
            }

            JSONObject defaultJSON = new JSONObject(defaultConfig);

            Map<String, String> defaultInfo = jsonToMap(defaultJSON);

            // Get QoS Tests
            String periodicServerResponseTestEnabled =
                    defaultInfo.get("enablePeriodicServerResponseTest");
            String periodicThroughputTestEnabled =
                    defaultInfo.get("enablePeriodicThroughputTest");
            String qosOnNetworkChangeEnabled =
                    defaultInfo.get("enableQoSTestOnConnectivityChange");
            String qosOnLocationChangeEnabled =
                    defaultInfo.get("enableQoSTestOnLocationChange");
            String throughputTestOverCellularEnabled =
                    defaultInfo.get("enableThroughputTestOverCellular");
            String serverResponseTestOverCellularEnabled =
                    defaultInfo.get("enableServerResponseTestOverCellular");
            String throughputTestOverWifiEnabled =
                    defaultInfo.get("enableThroughputTestOverWifi");
            String serverResponseTestOverWifiEnabled =
                    defaultInfo.get("enableServerResponseTestOverWifi");
            String passiveModeEnabled =
                    defaultInfo.get("enablePassiveTest");

            // Get Data Collection Settings
            String collectWifiScans =
                    defaultInfo.get("enableCollectingWifiScans");
            String exportOverCellularEnabled =
                    defaultInfo.get("exportOnCellular");
            String exportOverWifiEnabled =
                    defaultInfo.get("exportOnWiFi");
            String exportFrequency =
                    defaultInfo.get("exportFrequency");
            String exportErrorLogsWithData =
                    defaultInfo.get("exportErrorLogsWithData");

            // Get Test Filters
            JSONArray ssidTestFilter = new JSONArray();
            // Missing filters become empty arrays, which applyConfiguration treats like absent
            // ones and replaces with bundle defaults. A filter that is present but is not an array
            // throws JSONException, and the method returns false.
            if (defaultJSON.has("ssidTestFilter")) {
                ssidTestFilter = defaultJSON.getJSONArray("ssidTestFilter");
            }
            JSONArray mccmncTestFilter = new JSONArray();
            if (defaultJSON.has("mccmncTestFilter")) {
                mccmncTestFilter = defaultJSON.getJSONArray("mccmncTestFilter");
            }
            JSONArray mccTestFilter = new JSONArray();
            if (defaultJSON.has("mccTestFilter")) {
                mccTestFilter = defaultJSON.getJSONArray("mccTestFilter");
            }
            JSONArray locationFilter = new JSONArray();
            if (defaultJSON.has("locationFilter")) {
                locationFilter = defaultJSON.getJSONArray("locationFilter");
            }

            // Get Location Manager Settings
            String locationDistance =
                    defaultInfo.get("locationUpdateDistance");
            String locationTime =
                    defaultInfo.get("locationUpdateTime");
            String locationPassiveUpdateTime =
                    defaultInfo.get("locationPassiveUpdateTime");
            String locationBackgroundUpdateTime =
                    defaultInfo.get("locationBackgroundUpdateTime");
            String locationRequestType =
                    defaultInfo.get("locationRequestType");
            String locationServerResponseTestDelta =
                    defaultInfo.get("locationServerResponseTestDelta");
            String locationThroughputTestDelta =
                    defaultInfo.get("locationThroughputTestDelta");

            // Get Test Deltas
            String minPassiveTestDelta =
                    defaultInfo.get("minPassiveTestDelta");
            String minResponseTestDelta =
                    defaultInfo.get("minResponseTestDelta");
            String minThroughputTestDelta =
                    defaultInfo.get("minThroughputTestDelta");
            String periodicServerResponseTestFrequency =
                    defaultInfo.get("periodicServerResponseTestFrequency");
            String periodicThroughputTestFrequency =
                    defaultInfo.get("periodicThroughputTestFrequency");

            // Get File Size Limits
            String softFileSizeLimitation =
                    defaultInfo.get("softFileSizeLimitation");
            String hardFileSizeLimitation =
                    defaultInfo.get("hardFileSizeLimitation");

            // Get Application Data Usage Settings
            String applicationDataUsageEnabled =
                    defaultInfo.get("enableApplicationDataUsage");
            String numberOfApplicationsToTrack =
                    defaultInfo.get("numberOfApplicationsToTrack");
            String includeSystemApps =
                    defaultInfo.get("includeSystemApps");
            // An absent list becomes an empty array, and for that applyConfiguration stores an
            // empty list instead of the bundle default, unlike the four filters above.
            JSONArray systemAppsToInclude = new JSONArray();
            if (defaultJSON.has("systemAppsToInclude")) {
                systemAppsToInclude = defaultJSON.getJSONArray("systemAppsToInclude");
            }

            // QoS Info
            String qosInfoString = defaultInfo.get("qos");
            String numberOfServerResponseTestPackets = null;
            String serverResponseTestPacketSize = null;
            String serverResponseTestPacketDelay = null;
            String serverResponseTestTimeout = null;
            String throughputTestDownloadTimeout = null;
            String throughputTestSize = null;
            String throughputTestUploadTimeout = null;
            String qosServerResponseTestUrl = null;
            String downloadThroughputTestUrl = null;
            String uploadThroughputTestUrl = null;
            JSONArray qtServers = null;

            if (qosInfoString != null) {
                JSONObject qosInfo = new JSONObject(qosInfoString);
                Map<String, String> qosMap = jsonToMap(qosInfo);

                numberOfServerResponseTestPackets = qosMap.get("numberOfServerResponseTestPackets");
                serverResponseTestPacketSize = qosMap.get("serverResponseTestPacketSize");
                serverResponseTestTimeout = qosMap.get("serverResponseTestTimeout");
                throughputTestDownloadTimeout = qosMap.get("throughputTestDownloadTimeout");
                throughputTestSize = qosMap.get("throughputTestSize");
                throughputTestUploadTimeout = qosMap.get("throughputTestUploadTimeout");
                qosServerResponseTestUrl = qosMap.get("qosServerResponseTestUrl");
                downloadThroughputTestUrl = qosMap.get("downloadThroughputTestUrl");
                uploadThroughputTestUrl = qosMap.get("uploadThroughputTestUrl");

                serverResponseTestPacketDelay = qosMap.get("serverResponseTestPacketDelay");

                // qtServers is read from the parsed object, not from the flattened map, so it
                // stays a JSONArray.
                if (qosInfo.has("qtServers")) {
                    qtServers = qosInfo.getJSONArray("qtServers");
                }
            }

            // The dynamic test list comes from the top level of the nat section, not from the
            // default object; null leaves only the default test configuration.
            String dynamic = configuration.get("dynamic");

            // Every argument is a String or a JSONArray, so a swapped position still compiles; the
            // order here must match applyConfiguration's parameter list exactly.
            return applyConfiguration(periodicServerResponseTestEnabled, periodicThroughputTestEnabled
                    , qosOnNetworkChangeEnabled, throughputTestOverCellularEnabled
                    , serverResponseTestOverCellularEnabled, collectWifiScans, exportFrequency
                    , exportOverCellularEnabled, exportOverWifiEnabled
                    , applicationDataUsageEnabled, locationDistance, locationTime
                    , locationPassiveUpdateTime, locationBackgroundUpdateTime
                    , locationRequestType, locationServerResponseTestDelta
                    , locationThroughputTestDelta, periodicServerResponseTestFrequency
                    , periodicThroughputTestFrequency, softFileSizeLimitation, hardFileSizeLimitation
                    , numberOfServerResponseTestPackets, serverResponseTestPacketSize
                    , serverResponseTestTimeout, throughputTestDownloadTimeout, throughputTestSize
                    , throughputTestUploadTimeout, qosServerResponseTestUrl
                    , downloadThroughputTestUrl, uploadThroughputTestUrl, qtServers, passiveModeEnabled
                    , qosOnLocationChangeEnabled, exportErrorLogsWithData, ssidTestFilter
                    , mccmncTestFilter, mccTestFilter, locationFilter, minPassiveTestDelta
                    , minResponseTestDelta, minThroughputTestDelta, numberOfApplicationsToTrack
                    , includeSystemApps, systemAppsToInclude, throughputTestOverWifiEnabled
                    , serverResponseTestOverWifiEnabled, serverResponseTestPacketDelay, dynamic);

        } catch (RuntimeException re) {
            // Runtime failures are logged with the offending text and then rethrown to the caller.
            // Checked failures such as JSONException are logged and end with false.
            SdkLogger2.logWithThrowable(TAG,
                    "Error in parsing configuration in parse:" +
                            String.valueOf(defaultConfig), re);
            throw re;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG,
                    "Error in parsing configuration" + String.valueOf(defaultConfig), e);
        }
        return false;
    }

    /**
     * Counts how many times createUniqueId has handed out each hash-based ID. It is shared by all
     * callers and cleared at the start of each non-empty dynamic build.
     */
    private static Map<String, Integer> testPackageCounts = new HashMap<>();

    /**
     * Rebuilds the default TestConfig from the values applyConfiguration last stored, in the same
     * argument order and with the same "default" id and "0" quota. It falls back to the bundle
     * URLs when a preference was never written.
     */
    static TestConfig getDefaultConfiguration() {

        JSONObject qtServers;

        String qts = PreferenceUtils.getPref(SdkState.getContext(), "QTServers");
        // A missing, empty or unparseable stored value each give an empty object, so reading the
        // QT server text never makes this method fail.
        if (qts == null || qts.equals("")) {
            qtServers = new JSONObject();
        } else {
            try {
                qtServers = new JSONObject(qts);
            } catch (Exception e) {
                qtServers = new JSONObject();
            }
        }

        String downloadURL, uploadURL, serverResponseURL;

        downloadURL = PreferenceUtils.getPref(SdkState.getContext(), "DownloadURL");
        uploadURL = PreferenceUtils.getPref(SdkState.getContext(), "UploadURL");
        serverResponseURL = PreferenceUtils.getPref(SdkState.getContext(), "ServerResponseURL");

        // Only null falls back to the bundle URL; an empty stored string is used as it is.
        if (downloadURL == null) {
            downloadURL = BundleKeys.getDownloadThroughputTestUrl();
        }

        if (uploadURL == null) {
            uploadURL = BundleKeys.getUploadThroughputTestUrl();
        }

        if (serverResponseURL == null) {
            serverResponseURL = BundleKeys.getServerResponseTestUrl();
        }

        return new TestConfig(new JSONArray(AutomationSettings.getMCCMNCTestFilter())
                , new JSONArray(AutomationSettings.getMCCCountryTestFilter())
                , new JSONArray(AutomationSettings.getSSIDTestFilter())
                , new JSONArray(AutomationSettings.getLocationFilter())
                , String.valueOf(ServerConfigAccessor.getThroughputTestSize().getValue())
                , String.valueOf(ServerConfigAccessor.getThroughputDownloadTimeOut())
                , String.valueOf(ServerConfigAccessor.getThroughputUploadTimeOut())
                , String.valueOf(AutomationSettings.getMinThroughputTestDelta())
                , "0"
                , "default"
                , qtServers
                , downloadURL
                , uploadURL
                , serverResponseURL
                , String.valueOf(ServerConfigAccessor.getResponseTestPacketSize())
                , String.valueOf(ServerConfigAccessor.getResponseTestPacketCount())
                , String.valueOf(ServerConfigAccessor.getResponseTestTimeOut())
                , String.valueOf(ServerConfigAccessor.getResponseTestDelay()));
    }

    /**
     * Groups test configurations by their throughput test size text. The default entry always
     * comes first under its own size, and each parsed dynamic entry is appended to the list for
     * its size. Dynamic text that is null, empty, equal to the bundle default or an empty array
     * gives a map holding only the default.
     */
    static Map<String, List<TestConfig>> buildConfigurationMap(String dynamicString, TestConfig defaultObject) {

        Map<String, List<TestConfig>> configs = new HashMap<>();
        List<TestConfig> defaultList = new ArrayList<>();
        defaultList.add(defaultObject);
        // The default's size is the first key, so dynamic entries with the same size join the list
        // after it.
        configs.put(defaultObject.getThroughputTestSize(), defaultList);

        if (dynamicString == null) {
            return configs;
        }
        if (dynamicString.equals("") || dynamicString.equals(BundleKeys.getDefaultDynamicConfiguration())) {
            return configs;
        }

        try {

            TestConfig config;

            JSONArray testArray = new JSONArray(dynamicString);

            int id;

            // Returns before the counter reset, so no IDs are created and the existing counts stay
            // as they were.
            if (testArray.length() == 0) {
                return configs;
            }

            // Resetting the counts makes the IDs depend only on this array, so the same dynamic
            // text gives the same IDs each time it is built.
            testPackageCounts.clear();

            for (int i = 0; i < testArray.length(); i++) {
                JSONObject test = testArray.getJSONObject(i);

                // The ID is the hash of the entry's JSON text. Two identical entries share a hash,
                // and createUniqueId turns them into, for example, "12345" and "12345_1".
                id = test.toString().hashCode();

                String confID = createUniqueId(id);

                // parseTestConfiguration returns null for a malformed entry. That entry is
                // skipped and the remaining entries are still processed.
                config = parseTestConfiguration(test, confID, defaultObject);

                if (config == null) {
                    continue;
                }

                // A copy of the existing list is extended and put back, leaving the earlier list
                // object untouched.
                if (configs.keySet().contains(config.getThroughputTestSize())) {
                    List<TestConfig> newValue = new ArrayList<>(configs.get(config.getThroughputTestSize()));
                    newValue.add(config);
                    configs.put(config.getThroughputTestSize(), newValue);
                } else {
                    List<TestConfig> configList = new ArrayList<>();
                    configList.add(config);
                    configs.put(config.getThroughputTestSize(), configList);
                }
            }

        } catch (Exception e) {
            // A failure such as invalid JSON or a non-object element stops the loop. Entries added
            // before it stay in the returned map, along with the default.
            SdkLogger2.logWithThrowable(TAG,
                    "Error in parsing configuration in package" +
                            String.valueOf(dynamicString), e);
        }
        return configs;
    }

    /**
     * Returns the number as text the first time it is seen in a build and adds a suffix after
     * that. Passing 42 three times gives "42", "42_1" and "42_2", and a negative hash keeps its
     * minus sign.
     */
    protected static String createUniqueId(int current) {

        String id = String.valueOf(current);

        if (testPackageCounts.keySet().contains(id)) {

            int newCount = testPackageCounts.get(id) + 1;

            testPackageCounts.put(id, newCount);

            id = id + "_" + newCount;

        } else {

            testPackageCounts.put(id, 0);

        }

        return id;
    }

    /**
     * Builds one TestConfig from a dynamic entry whose conditions and config members are JSON
     * text. Any value the entry omits, or a whole missing member, is taken from the default
     * object. A failure is logged and gives null, which buildConfigurationMap skips.
     */
    private static TestConfig parseTestConfiguration(JSONObject input
            , String id, TestConfig defaultObject) {

        TestConfig returnConfig;

        try {

            Map<String, String> configurations = jsonToMap(input);

            JSONArray mccmncConditions, mccConditions, ssidConditions, locationConditions;
            String minThroughputTestDelta, tutMonthlyQuota;

            // conditions holds the network and location filters, the minimum throughput delta and
            // the monthly quota.
            String conditionString = configurations.get("conditions");

            if (conditionString != null) {
                JSONObject conditionJSON = new JSONObject(conditionString);

                if (conditionJSON.has("mccmncTestFilter")) {
                    mccmncConditions = conditionJSON.getJSONArray("mccmncTestFilter");
                } else {
                    mccmncConditions = defaultObject.getMccMncFilter();
                }

                if (conditionJSON.has("mccTestFilter")) {
                    mccConditions = conditionJSON.getJSONArray("mccTestFilter");
                } else {
                    mccConditions = defaultObject.getMccCountryFilter();
                }

                if (conditionJSON.has("ssidTestFilter")) {
                    ssidConditions = conditionJSON.getJSONArray("ssidTestFilter");
                } else {
                    ssidConditions = defaultObject.getSsidTestFilter();
                }

                if (conditionJSON.has("locationFilter")) {
                    locationConditions = conditionJSON.getJSONArray("locationFilter");
                } else {
                    locationConditions = defaultObject.getLocationFilter();
                }

                if (conditionJSON.has("minThroughputTestDelta")) {
                    minThroughputTestDelta = conditionJSON.getString("minThroughputTestDelta");
                } else {
                    minThroughputTestDelta = defaultObject.getMinThroughputTestDelta();
                }

                if (conditionJSON.has("tutMonthlyQuota")) {
                    tutMonthlyQuota = conditionJSON.getString("tutMonthlyQuota");
                } else {
                    // The default's quota is turned into text because the TestConfig constructor
                    // takes it as a string.
                    tutMonthlyQuota = String.valueOf(defaultObject.getTutMonthlyQuota());
                }

            } else {
                mccmncConditions = defaultObject.getMccMncFilter();
                mccConditions = defaultObject.getMccCountryFilter();
                ssidConditions = defaultObject.getSsidTestFilter();
                locationConditions = defaultObject.getLocationFilter();
                minThroughputTestDelta = defaultObject.getMinThroughputTestDelta();
                tutMonthlyQuota = String.valueOf(defaultObject.getTutMonthlyQuota());
            }

            // config holds the throughput and server response settings, including any QT servers
            // for this entry.
            String configurationString = configurations.get("config");

            String throughputTestSize, throughputTestDownloadTimeout
                    , throughputTestUploadTimeout, qosServerResponseTestURL
                    , downloadThroughputTestURL, uploadThroughputTestURL
                    , serverResponseTestPacketSize, numberOfResponsePackets
                    , serverResponseTestTimeout, serverResponseTestPacketDelay;

            JSONObject qtServers = new JSONObject();

            if (configurationString != null) {
                JSONObject configurationJSON = new JSONObject(configurationString);

                if (configurationJSON.has("throughputTestSize")) {
                    throughputTestSize = configurationJSON.getString("throughputTestSize");
                } else {
                    // Falling back to the default's size puts this entry into the default's list
                    // in buildConfigurationMap.
                    throughputTestSize = defaultObject.getThroughputTestSize();
                }

                if (configurationJSON.has("throughputTestDownloadTimeout")) {
                    throughputTestDownloadTimeout = configurationJSON.getString("throughputTestDownloadTimeout");
                } else {
                    throughputTestDownloadTimeout = defaultObject.getThroughputTestDownloadTimeout();
                }

                if (configurationJSON.has("throughputTestUploadTimeout")) {
                    throughputTestUploadTimeout = configurationJSON.getString("throughputTestUploadTimeout");
                } else {
                    throughputTestUploadTimeout = defaultObject.getThroughputTestUploadTimeout();
                }

                JSONArray localQTServers = null;
                if (configurationJSON.has("qtServers")) {
                    localQTServers = configurationJSON.getJSONArray("qtServers");
                }

                // Servers given for this entry are wrapped under qtServers to match the shape
                // applyConfiguration stores; without them, the default's object is reused.
                if (localQTServers != null) {
                    qtServers = qtServers.put("qtServers", localQTServers);
                } else {
                    qtServers = defaultObject.getQtServers();
                }

                if (configurationJSON.has("downloadThroughputTestUrl")) {
                    downloadThroughputTestURL = configurationJSON.getString("downloadThroughputTestUrl");
                } else {
                    downloadThroughputTestURL = defaultObject.getDownloadThroughputUrl();
                }

                if (configurationJSON.has("uploadThroughputTestUrl")) {
                    uploadThroughputTestURL = configurationJSON.getString("uploadThroughputTestUrl");
                } else {
                    uploadThroughputTestURL = defaultObject.getUploadThroughputUrl();
                }

                if (configurationJSON.has("qosServerResponseTestUrl")) {
                    qosServerResponseTestURL = configurationJSON.getString("qosServerResponseTestUrl");
                } else {
                    qosServerResponseTestURL = defaultObject.getQosServerResponseTestUrl();
                }

                if (configurationJSON.has("serverResponseTestPacketSize")) {
                    serverResponseTestPacketSize = configurationJSON.getString("serverResponseTestPacketSize");
                } else {
                    serverResponseTestPacketSize = defaultObject.getServerResponseTestPacketSize();
                }

                if (configurationJSON.has("numberOfServerResponseTestPackets")) {
                    numberOfResponsePackets = configurationJSON.getString("numberOfServerResponseTestPackets");
                } else {
                    numberOfResponsePackets = defaultObject.getNumberOfServerResponseTestPackets();
                }

                if (configurationJSON.has("serverResponseTestTimeout")) {
                    serverResponseTestTimeout = configurationJSON.getString("serverResponseTestTimeout");
                } else {
                    serverResponseTestTimeout = defaultObject.getServerResponseTestTimeout();
                }

                if (configurationJSON.has("serverResponseTestPacketDelay")) {
                    serverResponseTestPacketDelay = configurationJSON.getString("serverResponseTestPacketDelay");
                } else {
                    serverResponseTestPacketDelay = defaultObject.getServerResponsePacketDelay();
                }

            } else {
                throughputTestSize = defaultObject.getThroughputTestSize();
                throughputTestDownloadTimeout = defaultObject.getThroughputTestDownloadTimeout();
                throughputTestUploadTimeout = defaultObject.getThroughputTestUploadTimeout();
                qtServers = defaultObject.getQtServers();
                downloadThroughputTestURL = defaultObject.getDownloadThroughputUrl();
                uploadThroughputTestURL = defaultObject.getUploadThroughputUrl();
                qosServerResponseTestURL = defaultObject.getQosServerResponseTestUrl();
                serverResponseTestPacketSize = defaultObject.getServerResponseTestPacketSize();
                numberOfResponsePackets = defaultObject.getNumberOfServerResponseTestPackets();
                serverResponseTestTimeout = defaultObject.getServerResponseTestTimeout();
                serverResponseTestPacketDelay = defaultObject.getServerResponsePacketDelay();
            }

            // The id from createUniqueId replaces the default's "default" id, so each entry can be
            // told apart even when its settings repeat the default.
            returnConfig = new TestConfig
                    (mccmncConditions, mccConditions, ssidConditions, locationConditions, throughputTestSize
                            , throughputTestDownloadTimeout, throughputTestUploadTimeout, minThroughputTestDelta
                            , tutMonthlyQuota, id, qtServers, downloadThroughputTestURL, uploadThroughputTestURL
                            , qosServerResponseTestURL, serverResponseTestPacketSize, numberOfResponsePackets
                            , serverResponseTestTimeout, serverResponseTestPacketDelay);

        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG,
                    "Error in parsing dynamic test entry " + String.valueOf(id), e);
            returnConfig = null;
        }

        return returnConfig;
    }

    /**
     * Sets the update schedule from the meta section. A value of 0 stops the store and turns
     * updating off; any other number turns updating on and is stored. A missing or empty value, or
     * any parse failure, also stops the store and turns updating off, but leaves the stored
     * frequency unchanged.
     */
    private static void applyMetaConfiguration(Map<String, String> metaConfiguration,
                                               ConfigStore configurationStore, boolean refresh) {
        try {
            long updateFreq;
            String updateFrequency = metaConfiguration.get("updateFrequency");
            if (updateFrequency != null && !updateFrequency.equals("")) {
                updateFreq = Long.parseLong(updateFrequency);
                if (updateFreq == 0) {
                    configurationStore.stop();
                    updateEnabled = false;
                    setUpdateFrequency(0);
                } else {
                    updateEnabled = true;
                    setUpdateFrequency(updateFreq);
                    // The store is restarted only after SDK initialization and only when the
                    // caller asks for it. The steps run in this order: stop, set the refresh time
                    // to the time until the next QoS run, set the last fetch time, then start.
                    if (SdkState.isInitialized() && refresh) {
                        configurationStore.stop();
                        configurationStore
                                .setRefreshTime(AutomatedCollection.getTimeUntilNextQoS(SdkState.getContext()));
                        configurationStore.setLastFetchTime(updateFreq);
                        configurationStore.start();
                    }
                }
            } else {
                configurationStore.stop();
                updateEnabled = false;
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "Parse out meta data  error", e);
            configurationStore.stop();
            updateEnabled = false;
        }
    }

    /**
     * Returns the frequency applyMetaConfiguration last stored, or the bundle default if it never
     * stored one.
     */
    static long getUpdateFrequency() {
        return updateFrequency;
    }

    private static void setUpdateFrequency(long updateFrequency) {
        ConfigurationContainer.updateFrequency = updateFrequency;
    }

    /**
     * Sends a local broadcast with the configuration-changed action and a boolean extra. Within
     * this class the extra is true only when updateConfiguration has applied a new configuration.
     */
    static void broadcastConfigurationChange(boolean newVersion) {

        Intent intent = new Intent();
        intent.setAction(BundleKeys.getConfigurationChangedAction());
        intent.putExtra(BundleKeys.getConfigurationChangedExtra(), newVersion);
        LocalBroadcaster.getInstance(SdkState.getContext()).sendBroadcast(intent);
    }


    /**
     * Reads the config ID from the shared store, creating the store if needed and never refreshing
     * it. updateConfiguration compares two such reads and treats null as having no version.
     */
    static String getConfigurationVersion() {

        ConfigStore configurationStore = getConfigurationStore(SdkState.getContext(), false, false);

        return configurationStore.getConfigId();
    }


    /**
     * Returns the shared store as it is when it is already running. Otherwise it applies only the
     * meta section with refresh true, which may start the store, and leaves the nat settings to
     * updateConfiguration.
     */
    static ConfigStore loadConfiguration(Context context) {

        final ConfigStore configurationStore = getConfigurationStore(context, false, false);

        if (configurationStore.isRunning()) {
            return configurationStore;
        }

        Map<String, String> metaConfiguration =
                getDeploymentConfiguration(configurationStore, "meta");

        try {
            if (metaConfiguration != null) {
                applyMetaConfiguration(metaConfiguration, configurationStore, true);
            }
        } catch (Exception e) {
            SdkLogger2.logErrorWithCode(LogLevel.ERROR.lowCode, TAG,
                    "Error in setUpNATConfiguration()", e);

        }

        return configurationStore;
    }


    /**
     * Converts each element with optString. A null array gives an empty list, and a failure
     * partway returns the elements read so far.
     */
    static ArrayList<String> jsonArrayToList(JSONArray jsonArray) {
        ArrayList<String> result = new ArrayList<>();
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(jsonArray.optString(i));
                }
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, " Exception getting Network Test Filter: ", e);
        }
        return result;
    }


    /**
     * Randomizes our frequency between 50% +/- of the actual amount.
     *
     * @param frequency value you wish to randomize
     * @return randomized frequency
     */
    static int randomizeFrequency(int frequency) {
        // Zero is returned unchanged, which keeps a disabled export frequency at 0.
        if (frequency == 0) {
            return frequency;
        }

        int min, max;

        min = (int) Math.round(frequency - frequency * 0.5); // 50% negative of actual frequency
        max = (int) Math.round(frequency + frequency * 0.5); // 50% positive of actual frequency

        if (max == min) max++;
        Random r = new Random();
        // nextInt(max - min) + min yields a value from min up to max - 1. A negative frequency
        // makes that bound negative, and nextInt then throws IllegalArgumentException.
        int frequencyToSchedule = r.nextInt(max - min) + min;

        // The exact input is never returned; it is moved up by one. For frequency 2 the draws 1
        // and 2 become 1 and 3, and for frequency 1 the only draw, 1, becomes 2.
        if (frequencyToSchedule == frequency) {
            frequencyToSchedule++;
        }
        return frequencyToSchedule;
    }

}
