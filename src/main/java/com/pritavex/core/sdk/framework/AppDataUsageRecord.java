package com.pritavex.core.sdk.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * Column names and row helpers for the app data usage table: one row per app and connection.
 */
class AppDataUsageRecord {
    static final String TABLE_NAME = DbTables.appDataUsageTable;
    static final String LOG_TAG = "TNAT_DBTABLE_AppDataUsage";
    static final String ID_COLUMN = "_id";
    static final String TIMESTAMP_COLUMN = "CD";
    static final String CONN_ID_COLUMN = "CID";
    static final String APP_NAME_COLUMN = "A0";
    static final String PACKAGE_COLUMN = "A1";
    static final String TX_BYTES_COLUMN = "A2";
    static final String RX_BYTES_COLUMN = "A3";
    static final String FIRST_INSTALL_COLUMN = "A4";
    static final String LAST_UPDATE_COLUMN = "A5";
    static final String TX_TOTAL_COLUMN = "A6";
    static final String RX_TOTAL_COLUMN = "A7";
    static final String FOREGROUND_UPTIME_COLUMN = "A8";
    static final String TOTAL_UPTIME_COLUMN = "A9";

    static ContentValues buildUsageValues(long timestamp, int connId, String appName, String packageName,
                                          long txBytes, long rxBytes, long firstInstallTime, long lastUpdateTime,
                                          long txTotal, long rxTotal, long foregroundUptime, long totalUptime) {
        ContentValues values = new ContentValues();
        values.put(TIMESTAMP_COLUMN, timestamp);
        values.put(CONN_ID_COLUMN, connId);
        values.put(APP_NAME_COLUMN, appName);
        values.put(PACKAGE_COLUMN, packageName);
        values.put(TX_BYTES_COLUMN, txBytes);
        values.put(RX_BYTES_COLUMN, rxBytes);
        values.put(FIRST_INSTALL_COLUMN, firstInstallTime);
        values.put(LAST_UPDATE_COLUMN, lastUpdateTime);
        values.put(TX_TOTAL_COLUMN, txTotal);
        values.put(RX_TOTAL_COLUMN, rxTotal);
        values.put(FOREGROUND_UPTIME_COLUMN, foregroundUptime);
        values.put(TOTAL_UPTIME_COLUMN, totalUptime);
        return values;
    }

    /**
     * Maps each package already stored for the connection to its row id.
     */
    static Bundle getUsageBundle(int connId) {
        Bundle rows = new Bundle();
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null || CursorUtils.isTableMissing(TABLE_NAME)) {
            return rows;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + ID_COLUMN + ", " + PACKAGE_COLUMN + " FROM " + TABLE_NAME
                    + " WHERE " + CONN_ID_COLUMN + " = ?", new String[]{String.valueOf(connId)});
            while (cursor.moveToNext()) {
                rows.putInt(cursor.getString(1), cursor.getInt(0));
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error reading the app data usage of connection " + connId, e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return rows;
    }

    static boolean updateUsageRow(ContentValues values, int rowId) {
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null) {
            return false;
        }
        try {
            return db.update(TABLE_NAME, values, ID_COLUMN + " = ?", new String[]{String.valueOf(rowId)}) == 1;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error updating app data usage row " + rowId, e);
            return false;
        }
    }
}
