package com.pritavex.core.sdk.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * The tables of the TNData database. Each has an autoincrement _id, which orders its rows and
 * numbers the connections, and the columns its table class writes.
 */
final class DbTables {

    static final String connectionTable = "Connection";
    static final String qosTable = "QoS";
    static final String deviceTable = "Device";
    static final String wifiVisibilityTable = "WifiVisibility";
    static final String appDataUsageTable = "AppDataUsage";

    private static final String ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT";

    private DbTables() {
    }

    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + connectionTable + " (" + ID
                + ", " + ConnectionTable.CONN_TYPE_COLUMN + " INTEGER"
                + ", " + ConnectionTable.TECH_COLUMN + " INTEGER"
                + ", " + ConnectionTable.SERVICE_PROVIDER_COLUMN + " TEXT"
                + ", " + ConnectionTable.START_COLUMN + " INTEGER"
                + ", " + ConnectionTable.END_COLUMN + " INTEGER"
                + ", " + ConnectionTable.CID_COLUMN + " INTEGER"
                + ", " + ConnectionTable.LAC_COLUMN + " INTEGER"
                + ", " + ConnectionTable.BSSID_COLUMN + " TEXT"
                + ", " + ConnectionTable.SSID_COLUMN + " TEXT"
                + ", " + ConnectionTable.DHCP_COLUMN + " INTEGER"
                + ", " + ConnectionTable.AUTH_COLUMN + " INTEGER"
                + ", " + ConnectionTable.MCC_COLUMN + " INTEGER"
                + ", " + ConnectionTable.MNC_COLUMN + " INTEGER"
                + ", " + ConnectionTable.TIMEZONE_COLUMN + " INTEGER"
                + ", " + ConnectionTable.PCI_COLUMN + " INTEGER"
                + ", " + ConnectionTable.CHANNEL_COLUMN + " INTEGER"
                + ", " + ConnectionTable.WIFI_FREQ_COLUMN + " INTEGER"
                + ", " + ConnectionTable.BSIC_COLUMN + " INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + qosTable + " (" + ID
                + ", " + QoSTable.CONN_ID_COLUMN + " INTEGER"
                + ", " + QoSTable.QOS_TIMESTAMP_COLUMN + " INTEGER"
                + ", " + QoSTable.UL_THROUGHPUT_COLUMN + " REAL"
                + ", " + QoSTable.DL_THROUGHPUT_COLUMN + " REAL"
                + ", " + QoSTable.LATENCY_COLUMN + " TEXT"
                + ", " + QoSTable.LINK_TYPE_COLUMN + " INTEGER"
                + ", " + QoSTable.RSSI_COLUMN + " INTEGER"
                + ", " + QoSTable.LOCATION_COLUMN + " TEXT"
                + ", " + QoSTable.JITTER_COLUMN + " TEXT"
                + ", " + QoSTable.PACKET_DISCARD_COLUMN + " TEXT"
                + ", " + QoSTable.TX_BYTES_COLUMN + " INTEGER"
                + ", " + QoSTable.TX_PACKETS_COLUMN + " INTEGER"
                + ", " + QoSTable.RX_BYTES_COLUMN + " INTEGER"
                + ", " + QoSTable.RX_PACKETS_COLUMN + " INTEGER"
                + ", " + QoSTable.PACK_LOSS_COLUMN + " TEXT"
                + ", " + QoSTable.CONN_TIMESTAMP_COLUMN + " INTEGER"
                + ", " + QoSTable.VELOCITY_COLUMN + " TEXT"
                + ", " + QoSTable.DEV_FREE_MEM_COLUMN + " INTEGER"
                + ", " + QoSTable.DEV_CPU_COLUMN + " REAL"
                + ", " + QoSTable.BATT_LEVEL_COLUMN + " REAL"
                + ", " + QoSTable.BATT_STATE_COLUMN + " INTEGER"
                + ", " + QoSTable.DEV_FREE_STORAGE_COLUMN + " INTEGER"
                + ", " + QoSTable.DELTA_TX_BYTES_COLUMN + " INTEGER"
                + ", " + QoSTable.DELTA_RX_BYTES_COLUMN + " INTEGER"
                + ", " + QoSTable.RSRP_COLUMN + " INTEGER"
                + ", " + QoSTable.RSRQ_COLUMN + " INTEGER"
                + ", " + QoSTable.RSSNR_COLUMN + " INTEGER"
                + ", " + QoSTable.CQI_COLUMN + " INTEGER"
                + ", " + QoSTable.TA_COLUMN + " INTEGER"
                + ", " + QoSTable.DL_TP_SIZE_COLUMN + " INTEGER"
                + ", " + QoSTable.UL_TP_SIZE_COLUMN + " INTEGER"
                + ", " + QoSTable.QOS_TRIGGER_COLUMN + " INTEGER"
                + ", " + QoSTable.SYS_UPTIME_COLUMN + " INTEGER"
                + ", " + QoSTable.DLTP_SERVER_COLUMN + " TEXT"
                + ", " + QoSTable.ULTP_SERVER_COLUMN + " TEXT"
                + ", " + QoSTable.SR_SERVER_COLUMN + " TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + deviceTable + " (" + ID
                + ", " + DeviceTable.COLUMN_UID + " TEXT"
                + ", " + DeviceTable.COLUMN_D0 + " TEXT"
                + ", " + DeviceTable.COLUMN_D1 + " TEXT"
                + ", " + DeviceTable.COLUMN_D3 + " TEXT"
                + ", " + DeviceTable.COLUMN_T7 + " TEXT"
                + ", " + DeviceTable.COLUMN_T8 + " INTEGER"
                + ", " + DeviceTable.COLUMN_T9 + " INTEGER"
                + ", " + DeviceTable.COLUMN_CD + " INTEGER"
                + ", " + DeviceTable.COLUMN_TD10 + " TEXT"
                + ", " + DeviceTable.COLUMN_TD11 + " INTEGER"
                + ", " + DeviceTable.COLUMN_TD12 + " INTEGER"
                + ", " + DeviceTable.COLUMN_TD13 + " TEXT"
                + ", " + DeviceTable.COLUMN_TD14 + " TEXT"
                + ", " + DeviceTable.COLUMN_TD16 + " TEXT"
                + ", " + DeviceTable.COLUMN_TD17 + " TEXT"
                + ", " + DeviceTable.COLUMN_TD18 + " TEXT"
                + ", " + DeviceTable.COLUMN_TD19 + " INTEGER"
                + ", " + DeviceTable.COLUMN_TD20 + " INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + wifiVisibilityTable + " (" + ID
                + ", " + WifiVisibilityTable.TIMESTAMP_COLUMN + " INTEGER"
                + ", " + WifiVisibilityTable.BSSID_COLUMN + " TEXT"
                + ", " + WifiVisibilityTable.SSID_COLUMN + " TEXT"
                + ", " + WifiVisibilityTable.RSSI_COLUMN + " INTEGER"
                + ", " + WifiVisibilityTable.FREQUENCY_COLUMN + " INTEGER"
                + ", " + WifiVisibilityTable.LOCATION_COLUMN + " TEXT"
                + ", " + WifiVisibilityTable.CAPABILITIES_COLUMN + " TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + appDataUsageTable + " (" + ID
                + ", " + AppDataUsageRecord.TIMESTAMP_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.CONN_ID_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.APP_NAME_COLUMN + " TEXT"
                + ", " + AppDataUsageRecord.PACKAGE_COLUMN + " TEXT"
                + ", " + AppDataUsageRecord.TX_BYTES_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.RX_BYTES_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.FIRST_INSTALL_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.LAST_UPDATE_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.TX_TOTAL_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.RX_TOTAL_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.FOREGROUND_UPTIME_COLUMN + " INTEGER"
                + ", " + AppDataUsageRecord.TOTAL_UPTIME_COLUMN + " INTEGER)");
    }
}
