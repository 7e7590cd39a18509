package com.pritavex.core.sdk.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * Row helpers for the device table. The SIM lookup and the upload timestamp use the newest row
 * (highest _id). The device id is read from the lowest _id and written to row _id 1.
 */
class DeviceTable {

    static final String TABLE_NAME = DbTables.deviceTable;

    static final String LOG_TAG = "TNAT_DBTABLE_Device";

    static final String ID_COLUMN = "_id";

    static final String COLUMN_UID = "UID";
    static final String COLUMN_D0 = "D0";
    static final String COLUMN_D1 = "D1";
    static final String COLUMN_D3 = "D3";
    static final String COLUMN_T7 = "T7";
    static final String COLUMN_T8 = "T8";
    static final String COLUMN_T9 = "T9";
    static final String COLUMN_CD = "CD";
    static final String COLUMN_TD10 = "TD10";
    static final String COLUMN_TD11 = "TD11";
    static final String COLUMN_TD12 = "TD12";
    static final String COLUMN_TD13 = "TD13";
    static final String COLUMN_TD14 = "TD14";
    static final String COLUMN_TD16 = "TD16";
    static final String COLUMN_TD17 = "TD17";
    static final String COLUMN_TD18 = "TD18";
    static final String COLUMN_TD19 = "TD19";
    static final String COLUMN_TD20 = "TD20";

    /**
     * <p><strong>Description:</strong>
     * Creates value pairs in a ContentValues object from the given arguments.</p>
     *
     * @param id unique ID for a device in the DB record
     * @param dev_man device manufacturer
     * @param dev_mod device model
     * @param os OS running on the device
     * @param App_v Client app version
     * @param DB_v DB version
     * @param ults Last upload timestamp
     * @param cdts Date and time the record created
     * @param devScrRes Device screen resolution
     * @param totDevMem Total device memory
     * @param totDevStorage Total device storage
     * @param packName Current app package name
     * @param buildVrs Build version
     * @param devLang Device language
     * @param countryLocale Country locale
     * @param simSP Sim service provider
     * @param mcc Mobile Country Code (for GSM and WCDMA) or SystemID (CDMA)
     * @param mnc Mobile Network Code (for GSM and WCDMA) or NetworkID (CDMA)
     * @return        ContentValues object containing values pairs
     */
    static ContentValues toContentValues(String id,
                                         String dev_man,
                                         String dev_mod,
                                         String os,
                                         String App_v,
                                         int DB_v,
                                         long ults,
                                         long cdts,
                                         String devScrRes,
                                         long totDevMem,
                                         long totDevStorage,
                                         String packName,
                                         String buildVrs,
                                         String devLang,
                                         String countryLocale,
                                         String simSP,
                                         int mcc,
                                         int mnc) {
        // Keys are the column names, so each argument lands in its matching column; mcc and mnc
        // are stored as integers.
        ContentValues values = new ContentValues();
        values.put(COLUMN_UID, id);
        values.put(COLUMN_D0, dev_man);
        values.put(COLUMN_D1, dev_mod);
        values.put(COLUMN_D3, os);
        values.put(COLUMN_T7, App_v);
        values.put(COLUMN_T8, DB_v);
        values.put(COLUMN_T9, ults);
        values.put(COLUMN_CD, cdts);
        values.put(COLUMN_TD10, devScrRes);
        values.put(COLUMN_TD11, totDevMem);
        values.put(COLUMN_TD12, totDevStorage);
        values.put(COLUMN_TD13, packName);
        values.put(COLUMN_TD14, buildVrs);
        values.put(COLUMN_TD16, devLang);
        values.put(COLUMN_TD17, countryLocale);
        values.put(COLUMN_TD18, simSP);
        values.put(COLUMN_TD19, mcc);
        values.put(COLUMN_TD20, mnc);
        return values;
    }
    /**
     * <p><b>Summary:</b>Retrieve SIM information from DB.</p>
     *
     * @return      a bundle containing results:
     *              Extra - SUCCESS => boolean
     *              Extra - TD18 => String
     *              Extra - TD19 => int
     *              Extra - TD20 => int
     */
    static Bundle getSimInfoBundle() {
        Bundle bundle = new Bundle();
        if (CursorUtils.isTableMissing(TABLE_NAME)) {
            bundle.putBoolean("SUCCESS", false);
            return bundle;
        }
        Cursor deviceC  = null;
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            // Without a database the bundle has no SUCCESS key, so Bundle.getBoolean gives its
            // false default.
            if (db == null) {
                return bundle;
            }
            // Reads only the most recently inserted device row.
            deviceC = db.rawQuery("Select " +
                    COLUMN_TD18 + ", " +
                    COLUMN_TD19 + ", " +
                    COLUMN_TD20 + " FROM " +
                    TABLE_NAME + " ORDER BY " +
                    ID_COLUMN + " DESC LIMIT 1", new String[]{});

            if (deviceC == null || !deviceC.moveToFirst()) {
                bundle.putBoolean("SUCCESS", false);
                return bundle;
            }
            int mccIndex = deviceC.getColumnIndex(COLUMN_TD19);
            int mncIndex = deviceC.getColumnIndex(COLUMN_TD20);
            int spIndex = deviceC.getColumnIndex(COLUMN_TD18);
            if (mccIndex == -1 ||
                    mncIndex == -1 ||
                    spIndex == -1) {
                bundle.putBoolean("SUCCESS", false);
                return bundle;
            }

            // TD19 and TD20 are read back as text and parsed. Non-numeric text, including null,
            // raises NumberFormatException, which is caught below as SUCCESS false without
            // logging.
            int mcc = Integer.parseInt(CursorUtils.readString(deviceC, mccIndex));
            int mnc = Integer.parseInt(CursorUtils.readString(deviceC, mncIndex));
            String sp = CursorUtils.readString(deviceC, spIndex);

            // Result keys are the column names TD19, TD20 and TD18, as listed in the javadoc.
            bundle.putInt(COLUMN_TD19, mcc);
            bundle.putInt(COLUMN_TD20, mnc);
            bundle.putString(COLUMN_TD18, sp);
            bundle.putBoolean("SUCCESS", true);
        } catch (NumberFormatException e) {
            bundle.putBoolean("SUCCESS", false);
        } catch (Exception e) {
            SdkLogger2.logInfo(LOG_TAG,
                    "Error retrieving a SIM SP, MCC and MNC from DB:" +
                            e.getMessage());
            bundle.putBoolean("SUCCESS", false);
        } finally {
            CursorUtils.closeCursor(deviceC);
        }
        return bundle;
    }

    /**
     * <p><b>Summary:</b>Update upload Timestamp.</p>
     *
     * @param ultsValue upload timestamp value (Uploaded positively responded)
     * @return          true / false depending on whether the update works
     */
    static boolean updateUploadTimestamp(long ultsValue) {
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            if (db == null) {
                return false;
            }
            // Only the newest row receives the upload timestamp.
            int lastID = DatabaseUtilities.getLastId(db, TABLE_NAME);
            // A last id of 0 is reported as success without writing anything.
            if (lastID == 0) {
                return true;
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_T9, ultsValue);
            String where = ID_COLUMN + "=" + "'" + lastID + "'";

            // The affected-row count is not checked; true means only that no exception was thrown.
            db.update(TABLE_NAME, values, where, null);
            return true;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error updating the Upload timestamp", e);
            return false;
        }
    }

    /**
     * <p><b>Summary:</b>Retrieves the UID of the Device</p>
     *
     * @return        The UID of the Device
     */
    static String getDeviceId() {
        // This fallback is returned when the table, the database or a row is missing, or when the
        // query fails.
        String uid = String.valueOf(TUException.getDefaultErrorValue());
        if (CursorUtils.isTableMissing(TABLE_NAME)) {
            return uid;
        }
        Cursor deviceC  = null;
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            if (db == null) {
                return uid;
            }
            // ASC LIMIT 1 returns the oldest row, so the id comes from the first record even after
            // later rows are added.
            String query = "Select " + COLUMN_UID + " FROM " + TABLE_NAME + " ORDER BY " +
                    ID_COLUMN + " ASC LIMIT 1";
            deviceC = db.rawQuery(query, new String[]{});
            if (deviceC != null && deviceC.moveToFirst()) {
                uid = deviceC.getString(0);
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error retrieving a device ID", e);
        } finally {
            if (deviceC != null && !deviceC.isClosed()) {
                deviceC.close();
            }
        }
        return uid;
    }

    /**
     * <p><strong>Description:</strong>
     * Updates device id in DB.</p>
     *
     * @param uid - device id
     * @return true if record was updated
     */
    static boolean updateDeviceId(String uid) {
        // A missing table counts as success, and nothing is written.
        if (CursorUtils.isTableMissing(TABLE_NAME)) {
            return true;
        }
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            if (db == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_UID, uid);
            // Only row _id 1 is changed. Any count other than exactly one, including zero when
            // that row is absent, is a failure.
            int updateCount = db.update(TABLE_NAME, values, ID_COLUMN + "=" + "'1'", new String[]{});
            if (updateCount != 1) {
                return false;
            }
            // Re-reads to confirm the stored value. getDeviceId reads the row with the lowest _id.
            String currentDeviceId = getDeviceId();
            if (currentDeviceId == null || !currentDeviceId.equals(uid)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error updating the Upload timestamp", e);
            return false;
        }
    }
}
