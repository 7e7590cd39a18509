/*
 * Builds the ContentValues for one Wi-Fi scan entry, putting each argument under its column
 * constant, with the timestamp as a long and RSSI and frequency as ints.
 */
package com.pritavex.core.sdk.framework;

import android.content.ContentValues;

/**
 * Builds rows for the Wi-Fi visibility table. DbTables creates the table from the column names,
 * and rows are built only through buildWifiValues.
 */
class WifiVisibilityTable {
    static final String TABLE_NAME = DbTables.wifiVisibilityTable;
    static final String LOG_TAG = "TNAT_DBTABLE_WifiVisibility";
    static final String TIMESTAMP_COLUMN = "TIMESTAMP";
    static final String BSSID_COLUMN = "BSSID";
    static final String SSID_COLUMN = "SSID";
    static final String RSSI_COLUMN = "RSSI";
    static final String FREQUENCY_COLUMN = "FREQUENCY";
    static final String LOCATION_COLUMN = "LOCATION";
    static final String CAPABILITIES_COLUMN = "CAPABILITIES";

    /**
     * No argument is checked or converted. A null SSID, BSSID, location or capabilities string is
     * put as a null value, and each call returns a new object.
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
