package com.pritavex.core.sdk.framework;

import java.util.ArrayList;

import org.json.JSONException;

/**
 *
 * The various configuration settings exposed to clients have a wide variety of
 * sources which determine their values. Some are set directly by clients, others
 * are set by access permissions, most are dictated by retrieval of
 * configuration values from the server.
 */
interface SettingsSource {

    String getAppId();

    String getSdkVersion();
    
    String getCarrierName();
    
    String getDeviceModel();

    /**
     * @return: the exportInterval value from the settings configuration.
     */
    long getExportInterval();

    /**
     * @return: the maximum number of export retries value from the settings
     * configuration.
     */
    int getMaxRetries();

    String getServerUrl();
    String getApiKey();

    boolean isTestingEnabled();

    boolean isLocationEnabled();

    boolean isPassiveEnabled();

    long getTimeout();

    boolean isDebugMode();

    /**
     * Implementations may throw JSONException while building the zone lists. Each entry is a
     * Double[] row.
     */
    ArrayList<Double[]> getExcludedZones() throws JSONException;

    ArrayList<Double[]> getIncludedZones() throws JSONException;

    /**
     * The interface fixes only the Java types. Units and ranges come from the implementation.
     */
    int getLogLevel();
    
    int getBatchSize();

    String getRegistrationUrl();

    String getCheckUrl();

    String getExportUrl();

    String getLogUploadUrl();

    boolean isDataCollectionRestricted();

    boolean isWifiReportingEnabled();

    boolean isMobileReportingEnabled();

    long getDeviceIdRefreshFrequency();

    String getDownloadTestUrl();

    String getUploadTestUrl();

    String getServerResponseTestHost();

    int getServerResponseTestPort();

    String getConnectionReportUrl();
}
