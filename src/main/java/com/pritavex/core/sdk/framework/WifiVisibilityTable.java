package com.pritavex.core.sdk.framework;

import android.content.ContentValues;

/**
 * Builds rows for the Wi-Fi visibility table. The column names are private, so rows are built only
 * through buildWifiValues.
 */
class WifiVisibilityTable {
    static final String TABLE_NAME = DbTables.wifiVisibilityTable;
    static final String LOG_TAG = "TNAT_DBTABLE_WifiVisibility";
    private static final String TIMESTAMP_COLUMN = "TIMESTAMP";
    private static final String BSSID_COLUMN = "BSSID";
    private static final String SSID_COLUMN = "SSID";
    private static final String RSSI_COLUMN = "RSSI";
    private static final String FREQUENCY_COLUMN = "FREQUENCY";
    private static final String LOCATION_COLUMN = "LOCATION";
    private static final String CAPABILITIES_COLUMN = "CAPABILITIES";

    /**
     * The keys are the literal column names. Null strings are stored as nulls, and nothing is
     * checked or trimmed.
     */
    static ContentValues buildWifiValues(long timestamp, String bssid, String ssid, int rssi, int frequency, String location, String capabilities) {
        ContentValues values = new ContentValues();
        values.put(TIMESTAMP_COLUMN, timestamp);
        values.put(BSSID_COLUMN, bssid);
        values.put(SSID_COLUMN, ssid);
        values.put(RSSI_COLUMN, rssi);
        values.put(FREQUENCY_COLUMN, frequency);
        values.put(LOCATION_COLUMN, location);
        values.put(CAPABILITIES_COLUMN, capabilities);

        return values;
    }
}
