package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import java.io.File;

/**
 * Class used to handle option for an sqllite database error, by attempting to recreate a functional
 * database.
 */

class DbRecovery {
    private static final String TEMP_ARCHIVE_NAME = "TEMPZIP.zip";
    private static final int LOCK_WAIT_MS = 3000;
    private static final String TAG = "TNAT_DB_ErrorHandler";

    /**
     * Attempts to repair the database according to the recovery plan approriate for the 'cause'
     *
     * @param context cntaining application context
     * @param cause   type of the database error
     * @return true if the problem is fixed
     */
    private static boolean attemptRepair(Context context, DbErrorType cause) {
        try {
            // mark the failure until the repair succeeds
            SdkPreferences.setDbFailure(context, true);

            // close the current database connections
            resetDatabaseState();

            // reopen the database
            boolean ok = CursorUtils.openDatabase(false);
            switch (cause) {
                case DB_CANTOPEN:
                case DB_DISK_IO_ERROR:
                case DB_DISK_MALFORMED:
                    SdkLogger2.logDebug(TAG, "DB error:" + cause.name());
                    deleteDatabase(context, true);
                    ok = CursorUtils.openDatabase(false);
                    break;
                case NOT_DB_ERROR:
                    SdkPreferences.setDbFailure(context, false);
                    return true;
                case DB_DISK_FULL:
                    SdkLogger2.logDebug(TAG, "DB_DISK_FULL");

                    if (!ok || !CursorUtils.hasFreeSpace()) {
                        // delete the database
                        deleteDatabase(context, false);
                        ok = CursorUtils.openDatabase(false);
                    }
                    break;
                case DB_LOCKED:
                    SdkLogger2.logDebug(TAG, "DB_LOCKED");
                    // check for db connection
                    if (!ok) {
                        return false;
                    }

                    SQLiteDatabase db = SdkState.getDatabase();

                    SdkPreferences.setDbFailure(context, false);

                    boolean isLocked;

                    // wait a little before checking the lock again
                    long waitUntil = System.currentTimeMillis() + LOCK_WAIT_MS;

                    while (System.currentTimeMillis() < waitUntil) {
                        try {
                            Thread.sleep(125);
                        } catch (InterruptedException ignored) {
                            ignored.printStackTrace();
                        }
                    }

                    // check whether the lock is still held
                    try {
                        db.beginTransaction();
                        db.endTransaction();
                        isLocked = false;
                    } catch (SQLiteDatabaseLockedException e) {
                        isLocked = true;
                    }

                    if (isLocked) {
                        SdkLogger2.logDebug(TAG, "DB is still locked");
                        SdkPreferences.setDbFailure(context, true);
                        resetDatabaseState();
                        return false;
                    }
                    break;
                case DB_READ_ONLY:
                    SdkLogger2.logDebug(TAG, "DB Disk is READ ONLY");
                    // check for db connection
                    if (!ok) {
                        return false;
                    }
                    if (SdkState.getDatabase().isReadOnly()) {
                        return false;
                    } else {
                        SdkPreferences.setDbFailure(context, false);
                    }
                    break;
                case DB_SQL_EXCEPTION:
                    SdkLogger2.logDebug(TAG, "DB_SQL_EXCEPTION:" + cause.name());
                    if (!ok) {
                        resetDatabaseState();
                        ok = CursorUtils.openDatabase(false);
                    }
                    break;
                default:
                    break;
            }

            if (!ok) {
                return false;
            }
            SQLiteDatabase db;

            db = SdkState.getDatabase();

            if (db == null) {
                return false;
            }

            int size = DatabaseUtilities.isDbEmpty(db);

            if (size < 0) {
                return false;
            }

            if (!db.isDatabaseIntegrityOk()) {
                return false;
            }

            SdkPreferences.setDbFailure(context, false);
        } catch (Exception ex) {
            SdkLogger2
                    .logWithStackTrace(TAG, "Error during auto repair of DB.", "");
            return false;
        }
        return true;
    }

    /**
     * Clears open database connections in the sdk state
     */
    private static void resetDatabaseState() {
        SdkState.setDatabaseHelper((DatabaseHelper) null);
        SdkState.setDatabase((SQLiteDatabase) null);
        DatabaseHelper.closeInstance();
        try {
            Thread.sleep(500); // short pause after closing the database
        } catch (InterruptedException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Used to delete the current sql lite database
     *
     * @param context             containing application context
     * @param backupExistingFiles true to pass the temporary archive path to the cleanup of temps
     */
    private static void deleteDatabase(Context context, boolean backupExistingFiles) {
        // closing
        resetDatabaseState();

        // delete sql lite db file
        File sqlFile = context.getDatabasePath("TNData");
        if (sqlFile.exists()) {
            if (!context.deleteDatabase("TNData")) {
                SdkLogger2.logWithStackTrace(TAG, "DB was not deleted.", "");
            }
        }

        // deleting temps
        String ziPath = null;
        if (backupExistingFiles) {
            ziPath = new File(context.getFilesDir() + "/" + TEMP_ARCHIVE_NAME).getAbsolutePath();
        }

        if (!UtilityFunctions.deleteTempFiles(context, ziPath)) {
            SdkLogger2.logWarning(TAG, "Temps not deleted.");
        }
    }

    protected static boolean repairDatabase(final Context context, DbErrorType cause) {
        // now we will attempt to repair the issue.
        boolean result = attemptRepair(context, cause);

        onRepairDone(result);

        return result;
    }

    private static void onRepairDone(boolean success) {
        SdkLogger2.logInfo(TAG, "DB recovery done: " + success);

        if (SdkState.isInitialized() && !success) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    AutomatedCollection.stopCollection(false, true, true, true);
                }
            });
        }

        // mark as no longer in progress.
        SdkState.setDbRepairRunning(false);
    }
}
