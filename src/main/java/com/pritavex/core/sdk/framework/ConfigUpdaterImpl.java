package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's settings, read from the "TNAT_SDK_Settings" shared preferences that the host (or a
 * test) writes, each with a default. The server addresses are settings too: all default to
 * endpoints under "baseUrl", which defaults to this machine (http://127.0.0.1:8080).
 */
class ConfigUpdaterImpl implements SettingsSource {

    static final String PREFS_NAME = "TNAT_SDK_Settings";
    static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

    private final Context context;

    ConfigUpdaterImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    private String getUrl(String key, String path) {
        return getString(key, getString("baseUrl", DEFAULT_BASE_URL) + path);
    }

    @Override
    public String getAppId() {
        return context.getPackageName();
    }

    @Override
    public String getSdkVersion() {
        return SdkConfiguration.getSdkVersion();
    }

    @Override
    public String getCarrierName() {
        return getString("carrierName", "");
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public long getExportInterval() {
        return prefs().getLong("exportInterval", 1440L);
    }

    @Override
    public int getMaxRetries() {
        return prefs().getInt("maxRetries", 3);
    }

    /**
     * Where the deployment configuration is downloaded from.
     */
    @Override
    public String getServerUrl() {
        return getUrl("configUrl", "/config");
    }

    @Override
    public String getApiKey() {
        return getString("apiKey", "");
    }

    @Override
    public boolean isTestingEnabled() {
        return prefs().getBoolean("testingEnabled", true);
    }

    @Override
    public boolean isLocationEnabled() {
        return prefs().getBoolean("locationEnabled", true);
    }

    @Override
    public boolean isPassiveEnabled() {
        return prefs().getBoolean("passiveEnabled", false);
    }

    @Override
    public long getTimeout() {
        return prefs().getLong("timeout", 30000L);
    }

    @Override
    public boolean isDebugMode() {
        return prefs().getBoolean("debugMode", false);
    }

    /**
     * Boxes of [lower lat, higher lat, lower lon, higher lon] that LocationProvider keeps tracking
     * in; a fix outside all of them stops the SDK. The whole world by default.
     */
    @Override
    public ArrayList<Double[]> getExcludedZones() throws JSONException {
        return UtilityFunctions.parseLocationFilter(new JSONArray(getString("excludedZones", "[[-90,90,-180,180]]")));
    }

    /**
     * Boxes where collection may run; the whole world by default.
     */
    @Override
    public ArrayList<Double[]> getIncludedZones() throws JSONException {
        return UtilityFunctions.parseLocationFilter(new JSONArray(getString("includedZones", "[[-90,90,-180,180]]")));
    }

    @Override
    public int getLogLevel() {
        return prefs().getInt("logLevel", LogLevel.INFO.lowCode);
    }

    @Override
    public int getBatchSize() {
        return prefs().getInt("batchSize", 10);
    }

    @Override
    public String getRegistrationUrl() {
        return getUrl("registrationUrl", "/register");
    }

    @Override
    public String getCheckUrl() {
        return getUrl("checkUrl", "/check");
    }

    @Override
    public String getExportUrl() {
        return getUrl("exportUrl", "/export");
    }

    @Override
    public String getLogUploadUrl() {
        return getUrl("logUploadUrl", "/logs");
    }

    @Override
    public boolean isDataCollectionRestricted() {
        return prefs().getBoolean("dataCollectionRestricted", false);
    }

    @Override
    public boolean isWifiReportingEnabled() {
        return prefs().getBoolean("wifiReportingEnabled", false);
    }

    @Override
    public boolean isMobileReportingEnabled() {
        return prefs().getBoolean("mobileReportingEnabled", false);
    }

    /**
     * Minutes after which the SDK's own device id is renewed; a day by default.
     */
    @Override
    public long getDeviceIdRefreshFrequency() {
        return prefs().getLong("deviceIdRefreshFrequency", PreferenceUtils.getMinutesPerDay());
    }

    /**
     * The throughput download address; the test size label ("1MB") is appended to it.
     */
    @Override
    public String getDownloadTestUrl() {
        return getUrl("downloadTestUrl", "/download/");
    }

    @Override
    public String getUploadTestUrl() {
        return getUrl("uploadTestUrl", "/upload");
    }

    /**
     * The host that echoes the server response test's packets.
     */
    @Override
    public String getServerResponseTestHost() {
        return getString("serverResponseTestHost", "127.0.0.1");
    }

    /**
     * The UDP port the server response test host echoes on.
     */
    @Override
    public int getServerResponseTestPort() {
        return prefs().getInt("serverResponseTestPort", 10050);
    }

    /**
     * Where connection reports go when wifi or mobile reporting is enabled.
     */
    @Override
    public String getConnectionReportUrl() {
        return getUrl("connectionReportUrl", "/report");
    }
}
