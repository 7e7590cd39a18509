package com.pritavex.core.sdk.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * Column names and reads for the connection table. A row is one connection, numbered by _id; it
 * starts at C4 and ends at C5 (both in seconds), and C5 stays 0 while the connection is open.
 * Reads return a sentinel instead of throwing.
 */
class ConnectionTable {
    static final String TABLE_NAME = DbTables.connectionTable;
    static final String LOG_TAG = "TNAT_DBTABLE_Connection";
    static final String ID_COLUMN = "_id";
    static final String CONN_TYPE_COLUMN = "C0";
    static final String TECH_COLUMN = "C1";
    static final String SERVICE_PROVIDER_COLUMN = "C3";
    static final String START_COLUMN = "C4";
    static final String END_COLUMN = "C5";
    static final String CID_COLUMN = "C6";
    static final String LAC_COLUMN = "C7";
    static final String BSSID_COLUMN = "C8";
    static final String SSID_COLUMN = "C9";
    static final String DHCP_COLUMN = "T11";
    static final String AUTH_COLUMN = "T12";
    static final String MCC_COLUMN = "TC15";
    static final String MNC_COLUMN = "TC16";
    static final String TIMEZONE_COLUMN = "TC17";
    static final String PCI_COLUMN = "TC18";
    static final String CHANNEL_COLUMN = "TC19";
    static final String WIFI_FREQ_COLUMN = "TC20";
    static final String BSIC_COLUMN = "TC21";

    static ContentValues buildConnectionValues(int connType, int tech, String serviceProvider, long start, long end,
                                               int cid, int lac, String bssid, String ssid, long dhcpResponseTime,
                                               long authenticationTime, int mcc, int mnc, int timeZone, int pci,
                                               int channel, int wifiFrequency, int bsic) {
        ContentValues values = new ContentValues();
        values.put(CONN_TYPE_COLUMN, connType);
        values.put(TECH_COLUMN, tech);
        values.put(SERVICE_PROVIDER_COLUMN, serviceProvider);
        values.put(START_COLUMN, start);
        values.put(END_COLUMN, end);
        values.put(CID_COLUMN, cid);
        values.put(LAC_COLUMN, lac);
        values.put(BSSID_COLUMN, bssid);
        values.put(SSID_COLUMN, ssid);
        values.put(DHCP_COLUMN, dhcpResponseTime);
        values.put(AUTH_COLUMN, authenticationTime);
        values.put(MCC_COLUMN, mcc);
        values.put(MNC_COLUMN, mnc);
        values.put(TIMEZONE_COLUMN, timeZone);
        values.put(PCI_COLUMN, pci);
        values.put(CHANNEL_COLUMN, channel);
        values.put(WIFI_FREQ_COLUMN, wifiFrequency);
        values.put(BSIC_COLUMN, bsic);
        return values;
    }

    /**
     * The id of the newest connection, or -1 when there is none.
     */
    static int getLatestConnectionId() {
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null || CursorUtils.isTableMissing(TABLE_NAME)) {
            return -1;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT MAX(" + ID_COLUMN + ") FROM " + TABLE_NAME, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error retrieving the latest connection id", e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return -1;
    }

    /**
     * A numeric column of connection id, or the default error value when there is no such row.
     */
    static long getColumnValue(int id, String column) {
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null || CursorUtils.isTableMissing(TABLE_NAME)) {
            return TUException.getDefaultErrorValue();
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + column + " FROM " + TABLE_NAME + " WHERE " + ID_COLUMN + " = ?",
                    new String[]{String.valueOf(id)});
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error retrieving " + column + " of connection " + id, e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return TUException.getDefaultErrorValue();
    }

    /**
     * The start (C4, seconds) of the newest connection, or the default error value.
     */
    static long getConnectionStartSeconds() {
        int id = getLatestConnectionId();
        if (id == -1) {
            return TUException.getDefaultErrorValue();
        }
        return getColumnValue(id, START_COLUMN);
    }

    static boolean hasOpenConnection() {
        int id = getLatestConnectionId();
        return id != -1 && getColumnValue(id, END_COLUMN) == 0L;
    }

    /**
     * The id of the newest connection that covered the moment (seconds), or the default error
     * value when none did.
     */
    static int findConnectionAt(long timestampSeconds) {
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null || CursorUtils.isTableMissing(TABLE_NAME)) {
            return TUException.getDefaultErrorValue();
        }
        Cursor cursor = null;
        try {
            String time = String.valueOf(timestampSeconds);
            cursor = db.rawQuery("SELECT " + ID_COLUMN + " FROM " + TABLE_NAME + " WHERE " + START_COLUMN
                    + " <= ? AND (" + END_COLUMN + " >= ? OR " + END_COLUMN + " = 0) ORDER BY " + ID_COLUMN
                    + " DESC LIMIT 1", new String[]{time, time});
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error finding the connection at " + timestampSeconds, e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return TUException.getDefaultErrorValue();
    }

    /**
     * Whether a connection starting at the given time (seconds) is not older than the newest one.
     */
    static boolean isAfterLatestConnection(long startSeconds) {
        long latestStart = getConnectionStartSeconds();
        return latestStart == TUException.getDefaultErrorValue() || startSeconds >= latestStart;
    }

    /**
     * The newest connection as strings under SUCCESS, BSSID, CID, TECH, LAC, PCI and CONN_TYPE;
     * SUCCESS is false when there is none.
     */
    static Bundle getLatestConnectionInfo() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("SUCCESS", false);
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null || CursorUtils.isTableMissing(TABLE_NAME)) {
            return bundle;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + BSSID_COLUMN + ", " + CID_COLUMN + ", " + TECH_COLUMN + ", "
                    + LAC_COLUMN + ", " + PCI_COLUMN + ", " + CONN_TYPE_COLUMN + " FROM " + TABLE_NAME
                    + " ORDER BY " + ID_COLUMN + " DESC LIMIT 1", null);
            if (cursor.moveToFirst()) {
                bundle.putString("BSSID", cursor.getString(0));
                bundle.putString("CID", cursor.getString(1));
                bundle.putString("TECH", cursor.getString(2));
                bundle.putString("LAC", cursor.getString(3));
                bundle.putString("PCI", cursor.getString(4));
                bundle.putString("CONN_TYPE", cursor.getString(5));
                bundle.putBoolean("SUCCESS", true);
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error retrieving the latest connection", e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return bundle;
    }
}
