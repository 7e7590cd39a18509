package com.pritavex.core.sdk.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages the database.  This class takes care of opening and creating
 * the database when needed.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Tag used when writing to the log
     */
    static final String LOG_TAG = "TNAT_DB_Helper";

    /**
     * The name of the database
     */
    private static final String DATABASE_NAME = "TNData";

    /**
     * A static reference to the SQLiteOpenHelper object,
     * used to implement the Singleton design pattern
     */
    private static DatabaseHelper instance = null;

    /**
     * Constructor.  Private so that only this class may create a DatabaseHelper
     *
     * @param context an instance of the Context class
     */
    private DatabaseHelper(final Context context) {
        // The schema version comes from SdkConfiguration.getMinSdkVersion(). When it differs from
        // the version stored in an existing file, SQLiteOpenHelper calls onUpgrade or onDowngrade.
        // Both of those only log, so existing tables are left as they are.
        super(context, DATABASE_NAME, null, SdkConfiguration.getMinSdkVersion());
    }

    /**
     * Gets the singleton instance of the DatabaseHelper
     *
     * @param context an instance of the Context
     * @return an instance of the DatabaseHelper
     */
    protected static DatabaseHelper getInstance(final Context context) {
        // Holding instanceLock makes the null check and the construction one step, so two threads
        // cannot each create a helper.
        synchronized (instanceLock) {
            if (instance == null) {
                // The application context is kept instead of the caller's, so the singleton does
                // not hold on to a short-lived context such as an Activity.
                instance = new DatabaseHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Closes an open database instance
     *
     * @return true if database was successfully closed
     */
    protected static boolean closeInstance() {
        // After a successful close the reference is cleared, so the next getInstance builds a new
        // helper. If close throws, false is returned and the old instance stays set.
        try {
            synchronized (instanceLock) {
                if (instance != null) {
                    instance.close();
                    instance = null;
                }
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();

            return false;
        }

        return true;
    }

    static Object instanceLock = new Object();

    static Object insertLock = new Object();

    /**
     * Inserts row in table.
     *
     * @param initialValues ContentValue object
     * @param DBTable       Name of table to insert row into
     * @param operation     name of calling function
     * @return row ID of newly inserted row OR -1 if failed
     */
    static long insertRow(final ContentValues initialValues, final String DBTable, final String operation) {
        // insertLock serializes every insert that goes through this method.
        synchronized (insertLock) {
            long result = 0L;

            try {
                final SQLiteDatabase db = SdkState.getDatabase();

                if (db == null) {
                    return -1;
                }

                // Both -1 and -2 from isDbEmpty count as failure and skip the insert; any other
                // value allows it.
                final int isEmpty = DatabaseUtilities.isDbEmpty(db);

                if (isEmpty != -2 && isEmpty != -1) {
                    result = db.insertOrThrow(DBTable, null, initialValues);

                    if (result == -1) {
                        SdkLogger2.logWarning(operation, "Error inserting row in DB table - (db.insertOrThrow)");
                    }
                }
                else {
                    SdkLogger2.logWarning(operation,
                            "Error during obtaining DB tables! isEmpty = " + isEmpty);
                    result = -1;
                }
            }
            catch (final SQLException sqle) {
                SdkLogger2.logWithThrowable(operation, "Exception during inserting row in DB table1 " + operation, sqle);
                result = -1;
            }
            catch (final Exception ge) {
                SdkLogger2.logWithThrowable(operation, "Exception during inserting row in DB table2 " + operation, ge);
                result = -1;
            }

            return result;
        }
    }

    /**
     * Creates the tables of a new database.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Runs only when the database file is first created, so tables are not created again on
        // later opens.
        DbTables.createTables(db);
    }

    /**
     * Called when the database is upgraded; only logs the event.
     *
     * @param db         SQLiteDatabase object
     * @param oldVersion old version of the database
     * @param newVersion new version of the database
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        SdkLogger2.logInfo(LOG_TAG, "SQLITE DB upgraded");
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
        SdkLogger2.logInfo(LOG_TAG, "SQLITE DB opened");
    }

    /**
     * This override replaces the default SQLiteOpenHelper behaviour, which throws when the stored
     * version is higher than the requested one.
     */
    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        SdkLogger2.logInfo(LOG_TAG, "SQLITE DB downgraded");
    }
}
