/*
 * Defines the QoS table's column keys, builds a row of test results for insertion, and reads
 * fields back from the newest row. The three readers share one pattern: return a fallback if the
 * table is missing or the database is null, query only the row with the highest _id, and parse the
 * stored text into a number. They fall back again on an empty value or any exception, and the
 * finally block closes the cursor on every return path. The start-time and connection readers fall
 * back to the default error value, and the trigger reader falls back to -1.
 */
package com.pritavex.core.sdk.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

class QoSTable {
    /**
     * Column keys are short codes. Inserts and queries must use these same constants, because the
     * readers look columns up by name or select them in a fixed order.
     */
    static final String TABLE_NAME = DbTables.qosTable;
    static final String LOG_TAG = "TNAT_DBTABLE_QoS";
    static final String CONN_ID_COLUMN = "CID";
    static final String QOS_TIMESTAMP_COLUMN = "Q0";
    static final String UL_THROUGHPUT_COLUMN = "Q1";
    static final String DL_THROUGHPUT_COLUMN = "Q2";
    static final String LATENCY_COLUMN = "Q3";
    static final String LINK_TYPE_COLUMN = "Q4";
    static final String RSSI_COLUMN = "Q5";
    static final String LOCATION_COLUMN = "Q6";
    static final String JITTER_COLUMN = "T1";
    static final String PACKET_DISCARD_COLUMN = "T2";
    static final String TX_BYTES_COLUMN = "T3";
    static final String TX_PACKETS_COLUMN = "T4";
    static final String RX_BYTES_COLUMN = "T5";
    static final String RX_PACKETS_COLUMN = "T6";
    static final String PACK_LOSS_COLUMN = "T10";
    static final String CONN_TIMESTAMP_COLUMN = "CD";
    static final String VELOCITY_COLUMN = "TQ11";
    static final String DEV_FREE_MEM_COLUMN = "TQ13";
    static final String DEV_CPU_COLUMN = "TQ14";
    static final String BATT_LEVEL_COLUMN = "TQ15";
    static final String BATT_STATE_COLUMN = "TQ16";
    static final String DEV_FREE_STORAGE_COLUMN = "TQ17";
    static final String DELTA_TX_BYTES_COLUMN = "TQ18";
    static final String DELTA_RX_BYTES_COLUMN = "TQ19";
    static final String RSRP_COLUMN = "TQ20";
    static final String RSRQ_COLUMN = "TQ21";
    static final String RSSNR_COLUMN = "TQ22";
    static final String CQI_COLUMN = "TQ23";
    static final String TA_COLUMN = "TQ24";
    static final String DL_TP_SIZE_COLUMN = "TQ25";
    static final String UL_TP_SIZE_COLUMN = "TQ26";
    static final String QOS_TRIGGER_COLUMN = "TQ27";
    static final String SYS_UPTIME_COLUMN = "TQ28";
    static final String DLTP_SERVER_COLUMN = "TQ29";
    static final String ULTP_SERVER_COLUMN = "TQ30";
    static final String SR_SERVER_COLUMN = "TQ31";

    /**
     * Copies each argument into the ContentValues under its column key, one to one, with no
     * validation. Null strings are stored as nulls, and latency, jitter, discards, packet loss and
     * velocity are kept as text.
     */
    static ContentValues buildQoSValues(int connID, long qosTS, double ulTPAvg, double dlTPAvg, String latency, int linkType, int rssi, String location, String jitter, String discards,
                                        long txBytes, long txPackets, long rxBytes, long rxPackets, String pl, long connTS, String velocity, long freeMem, double cpu, double battLevel,
                                        int battState, long freeStorage, long deltaTx, long deltaRx, int rsrp, int rsrq, int rssnr, int cqi, int ta, long dlTPSize, long ulTPSize, int trigger,
                                        long sysUpTime, String dltpServer, String ultpServer, String srServer) {
        ContentValues values = new ContentValues();
        values.put(CONN_ID_COLUMN, connID);
        values.put(QOS_TIMESTAMP_COLUMN, qosTS);
        values.put(UL_THROUGHPUT_COLUMN, ulTPAvg);
        values.put(DL_THROUGHPUT_COLUMN, dlTPAvg);
        values.put(LATENCY_COLUMN, latency);
        values.put(LINK_TYPE_COLUMN, linkType);
        values.put(RSSI_COLUMN, rssi);
        values.put(LOCATION_COLUMN, location);
        values.put(JITTER_COLUMN, jitter);
        values.put(PACKET_DISCARD_COLUMN, discards);
        values.put(TX_BYTES_COLUMN, txBytes);
        values.put(TX_PACKETS_COLUMN, txPackets);
        values.put(RX_BYTES_COLUMN, rxBytes);
        values.put(RX_PACKETS_COLUMN, rxPackets);
        values.put(PACK_LOSS_COLUMN, pl);
        values.put(CONN_TIMESTAMP_COLUMN, connTS);
        values.put(VELOCITY_COLUMN, velocity);
        values.put(DEV_FREE_MEM_COLUMN, freeMem);
        values.put(DEV_CPU_COLUMN, cpu);
        values.put(BATT_LEVEL_COLUMN, battLevel);
        values.put(BATT_STATE_COLUMN, battState);
        values.put(DEV_FREE_STORAGE_COLUMN, freeStorage);
        values.put(DELTA_TX_BYTES_COLUMN, deltaTx);
        values.put(DELTA_RX_BYTES_COLUMN, deltaRx);
        values.put(RSRP_COLUMN, rsrp);
        values.put(RSRQ_COLUMN, rsrq);
        values.put(RSSNR_COLUMN, rssnr);
        values.put(CQI_COLUMN, cqi);
        values.put(TA_COLUMN, ta);
        values.put(DL_TP_SIZE_COLUMN, dlTPSize);
        values.put(UL_TP_SIZE_COLUMN, ulTPSize);
        values.put(QOS_TRIGGER_COLUMN, trigger);
        values.put(SYS_UPTIME_COLUMN, sysUpTime);
        values.put(DLTP_SERVER_COLUMN, dltpServer);
        values.put(ULTP_SERVER_COLUMN, ultpServer);
        values.put(SR_SERVER_COLUMN, srServer);

        return values;
    }

    /**
     * Returns the timestamp of the most recent QoS test, or the default error value if none is available.
     */
    static long getLastQoSStartTime() {
        long evalTS = TUException.getDefaultErrorValue();    // signifying no timestamp available

        // Checking first avoids running a query against a table that does not exist; the same
        // fallback is returned.
        if (CursorUtils.isTableMissing(TABLE_NAME)) {
            return evalTS;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            if (db == null) { // DB is null
                // exit, after closing cursor
                return evalTS;
            }

            // use only the most recent row
            String qry = "Select " + QOS_TIMESTAMP_COLUMN + " FROM " + TABLE_NAME + " ORDER BY _id DESC LIMIT 1";
            // Taking the row with the largest _id treats the last inserted row as the most recent
            // test, whatever its Q0 value is.
            cursor = db.rawQuery(qry, new String[]{});

            if (cursor == null || !cursor.moveToFirst()) { // cursor null or contains no rows
                // exit, after closing cursor
                return evalTS;
            }
            int tsCol = cursor.getColumnIndex(QOS_TIMESTAMP_COLUMN);
            if (tsCol == -1) { // no such column
                // exit, after closing cursor
                return evalTS;
            }
            // The value is read as a string and then parsed. A non-numeric value makes
            // Long.parseLong throw, and the catch turns that into the default error value.
            String qosTS = CursorUtils.readString(cursor, tsCol);
            if (qosTS != null && !qosTS.equals("")) {
                evalTS = Long.parseLong(qosTS);
            } else {
                evalTS = TUException.getDefaultErrorValue();
            }
        } catch (Exception e) { // error getting ts
            SdkLogger2.logWithThrowable(LOG_TAG, "Error retrieving start of last qos test", e);
            evalTS = TUException.getDefaultErrorValue();
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        return evalTS;
    }

    /**
     * Returns the trigger code of the newest QoS row. Unlike the timestamp reader, it reads the
     * column with cursor.getString directly, and it uses -1 rather than the default error value as
     * its fallback.
     */
    static int getLastQoSTrigger() {
        int evalTrigger = -1;    // signifying no trigger available

        if (CursorUtils.isTableMissing(TABLE_NAME)) {
            return evalTrigger;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            if (db == null) { // DB is null
                // exit, after closing cursor
                return evalTrigger;
            }

            // use only the most recent row
            String qry = "Select " + QOS_TRIGGER_COLUMN + " FROM " + TABLE_NAME + " ORDER BY _id DESC LIMIT 1";
            cursor = db.rawQuery(qry, new String[]{});

            if (cursor == null || !cursor.moveToFirst()) { // cursor null or contains no rows
                // exit, after closing cursor
                return evalTrigger;
            }
            int triggerCol = cursor.getColumnIndex(QOS_TRIGGER_COLUMN);
            if (triggerCol == -1) { // no such column
                // exit, after closing cursor
                return evalTrigger;
            }
            // A null or empty value leaves evalTrigger at -1.
            String qosTrigger = cursor.getString(triggerCol);
            if (qosTrigger != null && !qosTrigger.equals("")) {
                evalTrigger = Integer.parseInt(qosTrigger);
            }
        } catch (Exception e) { // error getting trigger
            SdkLogger2.logWithThrowable(LOG_TAG, "Error retrieving the last qos test trigger", e);
            evalTrigger = -1;
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        return evalTrigger;
    }

    /**
     * The returned Bundle always holds both keys, CID as an int and CD as a long, named after the
     * column constants, so callers can read them without checking presence. Each value that is
     * unavailable is the default error value.
     */
    static Bundle getLastConnIdAndTime() {
        Bundle qosConnData = new Bundle();
        long startTime = TUException.getDefaultErrorValue();
        int connID = TUException.getDefaultErrorValue();

        if (CursorUtils.isTableMissing(TABLE_NAME)) {
            qosConnData.putInt(CONN_ID_COLUMN, connID);
            qosConnData.putLong(CONN_TIMESTAMP_COLUMN, startTime);
            return qosConnData;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            if (db == null) { // DB is null
                qosConnData.putInt(CONN_ID_COLUMN, TUException.getDefaultErrorValue());
                qosConnData.putLong(CONN_TIMESTAMP_COLUMN, TUException.getDefaultErrorValue());
                // exit, after closing cursor
                return qosConnData;
            }

            // use only the most recent row
            String qry = "Select " + CONN_ID_COLUMN
                    + ", " + CONN_TIMESTAMP_COLUMN + " FROM " + TABLE_NAME
                    + " ORDER BY _id DESC LIMIT 1";
            cursor = db.rawQuery(qry, new String[]{});

            // An empty table yields the default error values set at the top of the method.
            if (!cursor.moveToFirst()) { // contains no rows
                // no connID or Timestamp
                qosConnData.putInt(CONN_ID_COLUMN, connID);
                qosConnData.putLong(CONN_TIMESTAMP_COLUMN, startTime);
                // exit, after closing cursor
                return qosConnData;
            }

            // Indexes 0 and 1 follow the column order in the SELECT, so changing the query's
            // column order means changing these too.
            String rawConnId = cursor.getString(0); // #connID
            String connTime = cursor.getString(1);  // #connectionStartTime
            // The time is parsed before the ID. If either parse throws, the catch writes defaults
            // for both keys, so a valid ID is not kept when the time is bad.
            if (connTime != null && !connTime.equals("")) {
                startTime = Long.parseLong(connTime);
            } else {
                startTime = TUException.getDefaultErrorValue();
            }

            if (rawConnId != null && !rawConnId.equals("")) {
                connID = Integer.parseInt(rawConnId);
            } else {
                connID = TUException.getDefaultErrorValue();
            }

            qosConnData.putInt(CONN_ID_COLUMN, connID);
            qosConnData.putLong(CONN_TIMESTAMP_COLUMN, startTime);
        } catch (Exception e) { // error getting connID or ts
            SdkLogger2.logWithThrowable(LOG_TAG, "Error retrieving start and connID of last qos test", e);
            qosConnData.putInt(CONN_ID_COLUMN, TUException.getDefaultErrorValue());
            qosConnData.putLong(CONN_TIMESTAMP_COLUMN, TUException.getDefaultErrorValue());
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        return qosConnData;
    }
}
