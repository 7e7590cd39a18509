package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.StatFs;

/**
 * Opens the TNData database into SdkState and answers the table and connection questions the
 * collection asks of it.
 */
class CursorUtils {

    private static final String TAG = "TNAT_DB_CursorUtils";
    private static final String DATABASE_NAME = "TNData";
    private static final String PRUNE_COUNT_PREF = "TNAT_SDK_PruneCount";
    /**
     * Below this many free bytes the database's disk counts as full.
     */
    private static final long MIN_FREE_BYTES = 1024L * 1024L;

    private static final Object openLock = new Object();

    private CursorUtils() {
    }

    /**
     * Opens the database (creating its tables the first time) and keeps it in SdkState.
     *
     * @param reopen open again even when a database is already kept
     * @return whether an open, writable database is kept
     */
    static boolean openDatabase(boolean reopen) {
        synchronized (openLock) {
            SQLiteDatabase db = SdkState.getDatabase();
            if (!reopen && db != null && db.isOpen()) {
                return true;
            }
            Context context = SdkState.getContext();
            if (context == null) {
                return false;
            }
            try {
                DatabaseHelper helper = DatabaseHelper.getInstance(context);
                SdkState.setDatabaseHelper(helper);
                SdkState.setDatabase(helper.getWritableDatabase());
                return true;
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Error opening the database", e);
                SdkState.setDatabase(null);
                return false;
            }
        }
    }

    /**
     * Deletes the database file and opens a new, empty one.
     */
    static boolean recreateDatabase() {
        synchronized (openLock) {
            Context context = SdkState.getContext();
            if (context == null) {
                return false;
            }
            SdkState.setDatabase(null);
            SdkState.setDatabaseHelper(null);
            DatabaseHelper.closeInstance();
            context.deleteDatabase(DATABASE_NAME);
            return openDatabase(true);
        }
    }

    static boolean isTableMissing(String table) {
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null || !db.isOpen()) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            return !cursor.moveToFirst();
        } catch (Exception e) {
            return true;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * A missing table, or one that cannot be read, counts as empty.
     */
    static boolean isTableEmpty(String table) {
        if (isTableMissing(table)) {
            return true;
        }
        return DatabaseUtilities.getRowCount(SdkState.getDatabase(), table) == 0;
    }

    static String readString(Cursor cursor, int column) {
        return cursor.getString(column);
    }

    static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Ends the open newest connection at the given time (seconds).
     *
     * @return the id of the connection that was ended, or -1 when none was open
     */
    static int endConnection(long timestampSeconds) {
        SQLiteDatabase db = SdkState.getDatabase();
        int id = ConnectionTable.getLatestConnectionId();
        if (db == null || id == -1 || ConnectionTable.getColumnValue(id, ConnectionTable.END_COLUMN) != 0L) {
            return -1;
        }
        return setConnectionEnd(db, timestampSeconds, ConnectionTable.ID_COLUMN + " = ?", id) ? id : -1;
    }

    /**
     * Sets the end (C5) of the connections the where clause picks against the given id.
     */
    private static boolean setConnectionEnd(SQLiteDatabase db, long end, String where, int id) {
        try {
            ContentValues values = new ContentValues();
            values.put(ConnectionTable.END_COLUMN, end);
            db.update(ConnectionTable.TABLE_NAME, values, where, new String[]{String.valueOf(id)});
            return true;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "Error setting the end of connection " + id, e);
            return false;
        }
    }

    /**
     * Ends every open connection but the newest at the given time (seconds); only the newest may
     * stay open.
     */
    static void closeOpenRecords(long timestampSeconds) {
        SQLiteDatabase db = SdkState.getDatabase();
        int latest = ConnectionTable.getLatestConnectionId();
        if (db == null || latest == -1) {
            return;
        }
        setConnectionEnd(db, timestampSeconds, ConnectionTable.END_COLUMN + " = 0 AND "
                + ConnectionTable.ID_COLUMN + " < ?", latest);
    }

    /**
     * Opens the newest connection again, after an export that ended it has failed.
     */
    static void reopenConnection() {
        SQLiteDatabase db = SdkState.getDatabase();
        int latest = ConnectionTable.getLatestConnectionId();
        if (db == null || latest == -1) {
            return;
        }
        setConnectionEnd(db, 0L, ConnectionTable.ID_COLUMN + " = ?", latest);
    }

    /**
     * After a stop the SDK has no current connection: the newest one is ended at the stop time.
     */
    static void resetCursor(long timestampSeconds) {
        endConnection(timestampSeconds);
        SdkState.setConnectionId(-1);
    }

    /**
     * Deletes the row with the lowest value in the column.
     */
    static boolean deleteOldestRow(String table, String column) {
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null) {
            return false;
        }
        try {
            return db.delete(table, column + " = (SELECT MIN(" + column + ") FROM " + table + ")", null) > 0;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "Error deleting the oldest row of " + table, e);
            return false;
        }
    }

    /**
     * Drops the QoS and app data usage rows that no stored connection owns, before the database
     * is exported.
     */
    static void pruneRecords(long timestampSeconds) {
        SQLiteDatabase db = SdkState.getDatabase();
        if (db == null) {
            return;
        }
        try {
            String owned = " NOT IN (SELECT " + ConnectionTable.ID_COLUMN + " FROM " + ConnectionTable.TABLE_NAME + ")";
            db.delete(QoSTable.TABLE_NAME, QoSTable.CONN_ID_COLUMN + owned, null);
            db.delete(AppDataUsageRecord.TABLE_NAME, AppDataUsageRecord.CONN_ID_COLUMN + owned, null);
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "Error pruning rows at " + timestampSeconds, e);
        }
    }

    /**
     * Counts the exports made, in the preferences.
     */
    static void incrementPruneCount(Context context) {
        String stored = PreferenceUtils.getPref(context, PRUNE_COUNT_PREF);
        long count = 0L;
        try {
            count = stored == null ? 0L : Long.parseLong(stored);
        } catch (NumberFormatException e) {
            count = 0L;
        }
        PreferenceUtils.setPref(context, PRUNE_COUNT_PREF, String.valueOf(count + 1L));
    }

    /**
     * Whether the disk holding the database has room left.
     */
    static boolean hasFreeSpace() {
        Context context = SdkState.getContext();
        if (context == null) {
            return false;
        }
        try {
            StatFs stat = new StatFs(context.getDatabasePath(DATABASE_NAME).getParentFile().getPath());
            return stat.getAvailableBytes() > MIN_FREE_BYTES;
        } catch (Exception e) {
            return false;
        }
    }
}
