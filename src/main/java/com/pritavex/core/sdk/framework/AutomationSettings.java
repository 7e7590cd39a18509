package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.util.ArrayList;

/**
 * Static accessors over SdkPreferences for the automation settings. Each getter falls back to a
 * default when nothing has been stored, so a setting reads as its default until its setter runs.
 * Every method except saveCollectionConsent gets its context from SdkState.getContext().
 */
class AutomationSettings {

    /**
     * Prefix shared by every key below. The full strings are the persisted preference names.
     * Changing the prefix or any suffix leaves stored values unreachable, and every setting reads
     * as its default again.
     */
    private static final String APP_CONFIG_KEY = "TNAT_SDK_AutomationConfiguration.";

    private static final String IS_PERIODIC_THROUGHPUT_ENABLED = APP_CONFIG_KEY
            + "isPeriodicThroughputTestEnabled()";

    private static final String GET_PERIODIC_THROUGHPUT_FREQUENCY = APP_CONFIG_KEY
            + "getPeriodicThroughputFrequency()";

    private static final String IS_PERIODIC_RESPONSE_TEST_ENABLED = APP_CONFIG_KEY
            + "isPeriodicServerResponseTestEnabled()";

    private static final String GET_RESPONSE_TEST_FREQUENCY = APP_CONFIG_KEY
            + "getServerResponseTestFrequency()";

    private static final String GET_PERIODIC_EXPORT_TIMER_FREQUENCY = APP_CONFIG_KEY
            + "getPeriodicExportTimerFrequency()";

    private static final String IS_EXPORTING_ON_CELLULAR = APP_CONFIG_KEY
            + "isExportingOnCellular()";

    private static final String IS_EXPORTING_ON_WIFI = APP_CONFIG_KEY
            + "isExportingOnWifi()";

    private static final String IS_EXPORTING_LOGS_WITH_DATA = APP_CONFIG_KEY
            + "isExportingLogsWithData()";

    private static final String IS_COLLECTING_DATA_USAGE = APP_CONFIG_KEY
            + "isCollectingAppDataUsage()";

    private static final String NUMBER_OF_APPLICATIONS_TO_TRACK = APP_CONFIG_KEY
            + "getNumberOfApplicationsToTrack()";

    private static final String APPLICATIONS_SYSTEM_AND_NOT_SYSTEM = APP_CONFIG_KEY
            + "includeSystemApps()";

    private static final String LIST_OF_SYSTEM_APPS_TO_INCLUDE = APP_CONFIG_KEY
            + "getListofSystemAppsToInclude()";

    private static final String IS_COLLECTING_WIFI_SCANS = APP_CONFIG_KEY
            + "isCollectingWifiScans()";

    /**
     * Unlike the boolean keys around it, this key holds an int: the ConsentState ordinal written
     * by saveCollectionConsent.
     */
    private static final String IS_COLLECTING_DATA_CONSENT_SAVED = APP_CONFIG_KEY
            + "wasCollectionConsentGiven";

    private static final String IS_PERIODIC_EXPORT_ENABLED = APP_CONFIG_KEY
            + "isPeriodicExportEnabled()";

    private static final String IS_DYNAMIC_CONFIGURATION_ENABLED = APP_CONFIG_KEY
            + "isDynamicConfigurationEnabled()";

    private static final String PASSIVE_MODE_ENABLED = APP_CONFIG_KEY
            + "isPassiveModeEnabled()";

    private static final String IS_QO_STEST_ON_LOCATION_CHANGE = APP_CONFIG_KEY
            + "isQoSTestOnLocationChange()";

    private static final String IS_QO_STEST_ON_CONNECTIVITY_CHANGE_ENABLED = APP_CONFIG_KEY
            + "isQoSTestOnConnectivityChangeEnabled()";

    private static final String IS_SERVER_RESPONSE_TEST_OVER_CELLULAR_ENABLED = APP_CONFIG_KEY
            + "isServerResponseTestOverCellularEnabled()";

    private static final String IS_THROUGHPUT_OVER_CELLULAR_ENABLED = APP_CONFIG_KEY
            + "isThroughputOverCellularEnabled()";

    private static final String IS_THROUGHPUT_OVER_WIFI_ENABLED = APP_CONFIG_KEY
            + "isThroughputOverWifiEnabled()";

    private static final String IS_SERVER_RESPONSE_TEST_OVER_WIFI_ENABLED = APP_CONFIG_KEY
            + "isServerResponseTestOverWifiEnabled()";

    private static final String GET_MIN_PASSIVE_TEST_DELTA = APP_CONFIG_KEY
            + "getMinPassiveTestDelta()";

    private static final String GET_MIN_RESPONSE_TEST_DELTA = APP_CONFIG_KEY
            + "getMinResponseTestDelta()";

    private static final String GET_MIN_THROUGHPUT_TEST_DELTA = APP_CONFIG_KEY
            + "getMinThroughputTestDelta()";

    private static final String GET_SSID_TEST_FILTER = APP_CONFIG_KEY
            + "getSSIDTestFilter()";

    private static final String GET_MCC_MNC_TEST_FILTER = APP_CONFIG_KEY
            + "getMCCMNCTestFilter()";

    private static final String GET_MCC_COUNTRY_TEST_FILTER = APP_CONFIG_KEY
            + "getMCCCountryTestFilter()";

    private static final String GET_LOCATION_FILTER = APP_CONFIG_KEY
            + "getLocationFilter()";

    static int getDefaultZero() {
        return 0;

    }

    /**
     * By their names these values are seconds, so 120 is two minutes.
     */
    static int getDefaultTwoMinutes() {
        return 120;
    }

    static int getDefaultThirtySeconds() {
        return 30;
    }

    /*******************************************************************/
    /* ThroughputTest related configurations */
    /*******************************************************************/

    /**
     * Store the value for periodic throughput testing.
     *
     * @param isPeriodicThroughputEnabled True to enable periodic throughput testing. Otherwise, false.
     */
    static void setPeriodicThroughputTestEnabled(boolean isPeriodicThroughputEnabled) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_PERIODIC_THROUGHPUT_ENABLED, isPeriodicThroughputEnabled);
    }

    /**
     * Get if periodic throughput testing is enabled.
     *
     * @return True if periodic throughput testing is enabled, otherwise false.
     */
    static boolean isPeriodicThroughputTestEnabled() {
        // Periodic throughput defaults to on. Throughput over cellular and throughput over wifi
        // both default to off further down.
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_PERIODIC_THROUGHPUT_ENABLED,
                true);
    }

    /**
     * Store the value for periodic throughput frequency.
     *
     * @param periodicThroughputFrequencySeconds A integer tied to how frequently the SDK will run
     *                                           throughput tests.
     */
    static void setPeriodicThroughputFrequency(int periodicThroughputFrequencySeconds) {
        // There is no range check, so zero or negative frequencies are stored as given. The same
        // holds for the other frequency and delta setters.
        SdkPreferences.putInt2(SdkState.getContext(),
                GET_PERIODIC_THROUGHPUT_FREQUENCY, periodicThroughputFrequencySeconds);
    }

    /**
     * Get the periodic throughput frequency in seconds.
     *
     * @return The periodic throughput frequency in seconds.
     */
    static int getPeriodicThroughputFrequency() {
        // Defaults to 300 seconds (five minutes) until a value is stored.
        return SdkPreferences.getIntOrDefault(SdkState.getContext(),
                GET_PERIODIC_THROUGHPUT_FREQUENCY, 300);
    }

    /*******************************************************************/
    /* ServerResponseTest related configurations */
    /*******************************************************************/

    /**
     * Store the value for periodic server response testing.
     *
     * @param enable True to enable periodic server response testing. Otherwise, false.
     */
    static void setPeriodicServerResponseTestEnabled(boolean enable) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_PERIODIC_RESPONSE_TEST_ENABLED, enable);
    }

    /**
     * Get if server response testing is enabled.
     *
     * @return True if periodic server response testing is enabled, otherwise false.
     */
    static boolean isPeriodicServerResponseTestEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_PERIODIC_RESPONSE_TEST_ENABLED,
                true);
    }

    /**
     * Store the value for server response frequency.
     *
     * @param frequency An integer value associated with how often the SDK will run server
     *                               response tests.
     */
    static void setServerResponseTestFrequency(int frequency) {
        SdkPreferences.putInt2(SdkState.getContext(),
                GET_RESPONSE_TEST_FREQUENCY, frequency);
    }

    /**
     * Get the frequency of server response tests in seconds.
     *
     * @return server response frequency in seconds.
     */
    static int getServerResponseTestFrequency() {
        // Defaults to 60 seconds. That is five times as often as the 300-second throughput
        // default.
        return SdkPreferences.getIntOrDefault(SdkState.getContext(),
                GET_RESPONSE_TEST_FREQUENCY, 60);
    }

    /*******************************************************************/
    /* Export related configurations */
    /*******************************************************************/

    /**
     * Store the value for periodic export.
     *
     * @param isPeriodicExportEnabled True to enable periodic export. Otherwise, false.
     */
    static void setPeriodicExportEnabled(boolean isPeriodicExportEnabled) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_PERIODIC_EXPORT_ENABLED, isPeriodicExportEnabled);
    }

    /**
     * Get if periodic exporting is enabled.
     *
     * @return True if periodic exporting is enabled, otherwise false.
     */
    static boolean isPeriodicExportEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_PERIODIC_EXPORT_ENABLED,
                true);
    }

    /**
     * Store the value for periodic export frequency.
     *
     * @param periodicExportTimerFrequency A integer tied to how frequently the SDK will export
     *                                     results.
     */
    static void setPeriodicExportTimerFrequency(int periodicExportTimerFrequency) {
        SdkPreferences.putInt2(SdkState.getContext(),
                GET_PERIODIC_EXPORT_TIMER_FREQUENCY, periodicExportTimerFrequency);
    }

    /**
     * Get the periodic export frequency.
     *
     * @return The periodic export frequency.
     */
    static int getPeriodicExportTimerFrequency() {
        // Defaults to 1440. The stored value is returned exactly as saved, with no conversion
        // here.
        return SdkPreferences.getIntOrDefault(SdkState.getContext(),
                GET_PERIODIC_EXPORT_TIMER_FREQUENCY,
                1440);
    }

    /**
     * Store the value for a preference to export on cellular or not.
     *
     * @param exportOnCellularIn If true, export on cellular.
     */
    static void setExportingOnCellular(boolean exportOnCellularIn) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_EXPORTING_ON_CELLULAR, exportOnCellularIn);
    }

    /**
     * Get a preference to export on cellular or not.
     *
     * @return True if will export on cellular, false otherwise.
     */
    static boolean isExportingOnCellular() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_EXPORTING_ON_CELLULAR,
                BundleKeys.EXPORT_ON_CELLULAR_ENABLED);
    }

    /**
     * Store the value for a preference to export on wifi or not.
     *
     * @param exportOnWifiIn If true, export on wifi.
     */
    static void setExportingOnWifi(Boolean exportOnWifiIn) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_EXPORTING_ON_WIFI, exportOnWifiIn);
    }

    /**
     * Get a preference to export on wifi or not.
     *
     * @return True if will export on wifi, false otherwise.
     */
    static boolean isExportingOnWifi() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_EXPORTING_ON_WIFI,
                BundleKeys.EXPORT_ON_WIFI_ENABLED);
    }

    /**
     * Store the value for a preference to export logs or not.
     *
     * @param exportData If true, export logs.
     */
    static void setExportingLogsWithData(Boolean exportData) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_EXPORTING_LOGS_WITH_DATA, exportData);
    }

    /**
     * Get a preference to export logs or not.
     *
     * @return True if will export logs, false otherwise.
     */
    static boolean isExportingLogsWithData() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_EXPORTING_LOGS_WITH_DATA,
                BundleKeys.EXPORT_ERROR_LOGS_WITH_DATA_ENABLED);
    }

    /*******************************************************************/
    /* Data usage collection related configurations */
    /*******************************************************************/

    /**
     * Store the value for a preference to collect app data usage or not.
     *
     * @param isCollectingAppDataUsage If true, collect app data usage.
     */
    static void setCollectingAppDataUsage(boolean isCollectingAppDataUsage) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_COLLECTING_DATA_USAGE, isCollectingAppDataUsage);
    }

    /**
     * Get a preference to collect app data usage or not.
     *
     * @return True if will collect data usage, false otherwise.
     */
    static boolean isCollectingAppDataUsage() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_COLLECTING_DATA_USAGE,
                BundleKeys.COLLECT_APP_DATA_USAGE_ENABLED);
    }

    /**
     * Consent is persisted by ordinal, so these constants must keep their order. Inserting or
     * reordering one changes the meaning of consent already saved.
     */
    enum ConsentState {UNKNOWN, NO, YES}

    /**
     * Get the data collection consent state. UNKNOWN is the default state; it is set to NO or YES
     * once the consent is saved.
     *
     * @return The data collection consent state.
     */
    static ConsentState getCollectionConsent() {
        // With nothing saved, this reads UNKNOWN's ordinal, which is 0.
        int consentInt = SdkPreferences
                .getIntOrDefault(SdkState.getContext(),
                        IS_COLLECTING_DATA_CONSENT_SAVED,
                        ConsentState.UNKNOWN.ordinal());

        // The stored int indexes values() directly. A value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException rather than falling back to UNKNOWN.
        return ConsentState.values()[consentInt];
    }

    /**
     * Uses the caller's context instead of SdkState.getContext(). Saving can only produce YES or
     * NO, so UNKNOWN is never written back once consent is saved.
     */
    static ConsentState saveCollectionConsent(Context con, boolean consent) {
        ConsentState state = consent ? ConsentState.YES : ConsentState.NO;
        SdkPreferences.putInt2(con,
                IS_COLLECTING_DATA_CONSENT_SAVED, state.ordinal());

        // The preference is written before ConnectivityMonitor is told. Any read made during that
        // notification already sees the new state.
        ConnectivityMonitor.setUserConsent(consent);
        return state;
    }


    /**
     * Store the value for the number of Applications to Track.
     *
     * @param numApps number of apps to store
     */
    static void setNumberOfApplicationsToTrack(int numApps) {
        SdkPreferences.putInt2(SdkState.getContext(),
                NUMBER_OF_APPLICATIONS_TO_TRACK, numApps);
    }

    /**
     * Get the number of apps to track
     *
     * @return - the number of apps to track
     */
    static int getNumberOfApplicationsToTrack() {
        return SdkPreferences.getIntOrDefault(SdkState.getContext(),
                NUMBER_OF_APPLICATIONS_TO_TRACK,
                BundleKeys.NUMBER_OF_APPLICATIONS_TO_TRACK);
    }

    /**
     * Set whether or not to include System apps
     *
     * @param includeSystemApps boolean
     */
    static void setIncludeSystemApps(boolean includeSystemApps) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                APPLICATIONS_SYSTEM_AND_NOT_SYSTEM, includeSystemApps);
    }

    /**
     * Get whether or not to include System Apps
     *
     * @return includeSystemApps
     */
    static boolean isIncludeSystemApps() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                APPLICATIONS_SYSTEM_AND_NOT_SYSTEM,
                BundleKeys.INCLUDE_SYSTEM_APPS);
    }

    /**
     * Set the list of System apps to include
     *
     * @param listOfSystemAppsToInclude - ArrayList of Strings
     */
    static void setListOfSystemAppsToInclude(ArrayList<String> listOfSystemAppsToInclude) {
        // Stored through the string-list method. The getter falls back to a BundleKeys default
        // list when nothing is stored.
        SdkPreferences.putStringList(SdkState.getContext(),
                LIST_OF_SYSTEM_APPS_TO_INCLUDE, listOfSystemAppsToInclude);
    }

    /**
     * Get the list of System Apps
     *
     * @return - the ArrayList of Strings.
     */
    static ArrayList<String> getListOfSystemAppsToInclude() {
        return SdkPreferences.getStringList(
                SdkState.getContext(),
                LIST_OF_SYSTEM_APPS_TO_INCLUDE,
                BundleKeys.LIST_OF_SYSTEM_APPS_TO_INCLUDE);
    }

    /**
     * Set whether or not the wifi scans should be collected
     *
     * @param isCollectingWifiScans boolean
     */
    static void setCollectingWifiScans(boolean isCollectingWifiScans) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_COLLECTING_WIFI_SCANS, isCollectingWifiScans);
    }

    /**
     * Get whether or not the wifi scan should be collected
     *
     * @return isCollectingWifiScans
     */
    static boolean isCollectingWifiScans() {
        // Wifi scan collection defaults to off.
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_COLLECTING_WIFI_SCANS,
                false);
    }

    /**
     * Only a real change does anything. Passing the current value returns at once, without a
     * refresh or a write.
     */
    static void setDynamicConfigurationEnabled(boolean isDynamicConfigurationEnabled) {
        if (isDynamicConfigurationEnabled() == isDynamicConfigurationEnabled) {
            return;
        }
        // Enabling refreshes the configuration before the flag is stored, so the stored flag still
        // reads false during the refresh. Disabling only stores false and never refreshes.
        if (isDynamicConfigurationEnabled) {
            ConfigurationContainer.refreshConfiguration(
                    SdkState.getContext(), true, false, false);
        }

        storeDynamicConfigurationEnabled(isDynamicConfigurationEnabled);
    }

    /**
     * Private so that the flag is only written through the change check in
     * setDynamicConfigurationEnabled.
     */
    private static void storeDynamicConfigurationEnabled(boolean isDynamicConfigurationEnabled) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_DYNAMIC_CONFIGURATION_ENABLED, isDynamicConfigurationEnabled);
    }

    static boolean isDynamicConfigurationEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_DYNAMIC_CONFIGURATION_ENABLED,
                BundleKeys.DEFAULT_DYNAMIC_CONFIGURATION);
    }

    static void setPassiveModeEnabled(boolean isPassiveModeEnabled) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                PASSIVE_MODE_ENABLED, isPassiveModeEnabled);
    }

    static boolean isPassiveModeEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                PASSIVE_MODE_ENABLED,
                BundleKeys.PASSIVE_TEST_ENABLED);
    }

    static void setQoSTestOnLocationChange(boolean isQoSTestOnLocationChange) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_QO_STEST_ON_LOCATION_CHANGE, isQoSTestOnLocationChange);
    }

    static boolean isQoSTestOnLocationChange() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_QO_STEST_ON_LOCATION_CHANGE,
                BundleKeys.QOS_TEST_ON_LOCATION_CHANGE_ENABLED);
    }

    static void setQoSTestOnConnectivityChangeEnabled(final boolean isQoSTestOnConnectivityChangeEnabled) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_QO_STEST_ON_CONNECTIVITY_CHANGE_ENABLED,
                isQoSTestOnConnectivityChangeEnabled);
    }

    /**
     * Tests on connectivity change default to on. Tests on location change take their default from
     * BundleKeys instead.
     */
    static boolean isQoSTestOnConnectivityChangeEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_QO_STEST_ON_CONNECTIVITY_CHANGE_ENABLED,
                true);
    }

    static void setServerResponseTestOverCellularEnabled(boolean enable) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_SERVER_RESPONSE_TEST_OVER_CELLULAR_ENABLED, enable);
    }

    static boolean isServerResponseTestOverCellularEnabled() {
        // Server response tests over cellular default to on, but over wifi they default to off.
        // Throughput defaults to off on both networks.
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_SERVER_RESPONSE_TEST_OVER_CELLULAR_ENABLED,
                true);
    }

    static void setThroughputOverCellularEnabled(boolean enable) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_THROUGHPUT_OVER_CELLULAR_ENABLED, enable);
    }

    static boolean isThroughputOverCellularEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_THROUGHPUT_OVER_CELLULAR_ENABLED,
                false);
    }

    static void setThroughputOverWifiEnabled(boolean enable) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_THROUGHPUT_OVER_WIFI_ENABLED, enable);
    }

    static boolean isThroughputOverWifiEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_THROUGHPUT_OVER_WIFI_ENABLED,
                false);
    }

    static void setServerResponseTestOverWifiEnabled(boolean enable) {
        SdkPreferences.putBoolean2(SdkState.getContext(),
                IS_SERVER_RESPONSE_TEST_OVER_WIFI_ENABLED, enable);
    }

    static boolean isServerResponseTestOverWifiEnabled() {
        return SdkPreferences.getBooleanOrDefault(SdkState.getContext(),
                IS_SERVER_RESPONSE_TEST_OVER_WIFI_ENABLED,
                false);
    }

    /**
     * Deltas are stored as long, while frequencies are int. No unit is applied or checked here.
     */
    static void setMinPassiveTestDelta(long mindelta) {
        SdkPreferences.putLong3(SdkState.getContext(),
                GET_MIN_PASSIVE_TEST_DELTA, mindelta);
    }

    static long getMinPassiveTestDelta() {
        return SdkPreferences.getLongOrDefault(SdkState.getContext(),
                GET_MIN_PASSIVE_TEST_DELTA,
                BundleKeys.MIN_PASSIVE_TEST_DELTA);
    }

    static void setMinResponseTestDelta(long mindelta) {
        SdkPreferences.putLong3(SdkState.getContext(),
                GET_MIN_RESPONSE_TEST_DELTA, mindelta);
    }

    static long getMinResponseTestDelta() {
        return SdkPreferences.getLongOrDefault(SdkState.getContext(),
                GET_MIN_RESPONSE_TEST_DELTA,
                BundleKeys.MIN_RESPONSE_TEST_DELTA);
    }

    static void setMinThroughputTestDelta(long mindelta) {
        SdkPreferences.putLong3(SdkState.getContext(),
                GET_MIN_THROUGHPUT_TEST_DELTA, mindelta);
    }

    static long getMinThroughputTestDelta() {
        return SdkPreferences.getLongOrDefault(SdkState.getContext(),
                GET_MIN_THROUGHPUT_TEST_DELTA,
                BundleKeys.MIN_THROUGHPUT_TEST_DELTA);
    }

    /************************************************
     * Test filter configurations
     **************************************************/

    static void setSSIDTestFilter(ArrayList<String> ssids) {
        // Test filters are stored as string lists. When nothing is stored, each getter returns the
        // matching BundleKeys default list.
        SdkPreferences.putStringList(SdkState.getContext(),
                GET_SSID_TEST_FILTER, ssids);
    }

    static ArrayList<String> getSSIDTestFilter() {
        return SdkPreferences.getStringList(SdkState.getContext(),
                GET_SSID_TEST_FILTER,
                BundleKeys.SSID_TEST_FILTER);
    }

    static void setMCCMNCTestFilter(ArrayList<String> mccmnc) {
        SdkPreferences.putStringList(SdkState.getContext(),
                GET_MCC_MNC_TEST_FILTER, mccmnc);
    }

    static ArrayList<String> getMCCMNCTestFilter() {
        return SdkPreferences.getStringList(SdkState.getContext(),
                GET_MCC_MNC_TEST_FILTER,
                BundleKeys.MCCMNC_TEST_FILTER);
    }

    static void setMCCCountryTestFilter(ArrayList<String> mccCountry) {
        SdkPreferences.putStringList(SdkState.getContext(),
                GET_MCC_COUNTRY_TEST_FILTER, mccCountry);
    }

    static ArrayList<String> getMCCCountryTestFilter() {
        return SdkPreferences.getStringList(SdkState.getContext(),
                GET_MCC_COUNTRY_TEST_FILTER,
                BundleKeys.MCC_COUNTRY_TEST_FILTER);
    }

    /**
     * Each entry is a Double array and goes through the location-list method rather than the
     * string-list one.
     */
    static void setLocationFilter(ArrayList<Double[]> locationFilter) {
        SdkPreferences.putDoubleArrayList(SdkState.getContext(),
                GET_LOCATION_FILTER, locationFilter);
    }

    static ArrayList<Double[]> getLocationFilter() {
        return SdkPreferences.getDoubleArrayList(SdkState.getContext(),
                GET_LOCATION_FILTER,
                BundleKeys.LOCATION_FILTER);
    }
}
