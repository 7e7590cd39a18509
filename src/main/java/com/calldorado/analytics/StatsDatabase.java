/*
 * Keeps analytics events in SQLite until they are sent, together with the last time each of four
 * active or inactive user events was recorded. The events table gets one row per event. The
 * active_users table holds a single row with _id 1, whose four columns hold those times in epoch
 * milliseconds and are seeded with 0. getEvents reads a batch capped by row count and byte size,
 * and deleteEvents later removes those rows by _id. Most methods close the shared helper when they
 * finish, so each call opens the database again.
 */
package com.calldorado.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calldorado.android.Logger2;
import com.calldorado.android.ui.debugDialogItems.CountedEvent;

import java.util.ArrayList;
import java.util.List;

public class StatsDatabase extends SQLiteOpenHelper {

    private static final String TAG = StatsDatabase.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards; every caller shares its open
     * connection and its close() calls.
     */
    private static StatsDatabase instance;

    private StatsDatabase(Context context) {
        // Schema version 1; raising it makes onUpgrade run, which reruns onCreate.
        super(context, "stats.db", null, 1);
    }

    /**
     * Only the first Context passed is kept; later calls return the existing instance whatever
     * context they pass.
     */
    public static synchronized StatsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsDatabase.class) {
                if (instance == null) { // double checked
                    instance = new StatsDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id is the value deleteEvents matches on.
        db.execSQL(
                "create table events(_id integer primary key autoincrement, event text not null, " +
                        "timestamp integer, "
                        + "ad_unit text, cdo_version text);");

        // _id here is a plain integer primary key, so the first row inserted into the empty table
        // gets _id 1.
        db.execSQL(
                "create table active_users(_id integer primary key, daily_active integer, " +
                        "monthly_active integer, daily_inactive integer, monthly_inactive integer);");

        // check if column exists already
        SQLiteDatabase mDbActive = db;
        boolean exists = false;
        Cursor cursor = null;

        String mCountQuery = "Select * from active_users where _id = 1";

        try {
            if (mDbActive != null) {
                cursor = mDbActive.rawQuery(mCountQuery, null);
                if (cursor != null) {
                    exists = cursor.getCount() > 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // When row 1 is already present, no second seed row is added.
        if (exists) {
            Logger2.logDebug(TAG, "Column exists already, returning");
            return;
        }
        Logger2.logDebug(TAG, "Creating one column with 0 data");

        // Seeding 0 makes getActiveUsersTimestamp return 0 until a time is stored. The StatsHelper
        // track methods treat 0 as never recorded, so the first call of each one records its
        // event.
        ContentValues newValues = new ContentValues();
        newValues.put("daily_active", 0);
        newValues.put("monthly_active", 0);
        newValues.put("daily_inactive", 0);
        newValues.put("monthly_inactive", 0);

        try {
            if (mDbActive != null) {
                mDbActive.insert("active_users",
                        null,
                        newValues);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Type 0 is daily active, 1 monthly active, 2 daily inactive and 3 monthly inactive, the same
     * mapping getActiveUsersTimestamp uses.
     */
    public final void updateActiveUsers(int type, long timestamp) {

        ContentValues values = new ContentValues();
        switch (type) {
            case 0:
                values.put("daily_active", timestamp);
                break;
            case 1:
                values.put("monthly_active", timestamp);
                break;
            case 2:
                values.put("daily_inactive", timestamp);
                break;
            case 3:
                values.put("monthly_inactive", timestamp);
                break;
            default:
                Logger2.logWarning(TAG, "no type value for active user timestamp");
                break;
        }

        try {
            SQLiteDatabase database = this.getWritableDatabase();
            // Only row _id 1 is updated; if that row is missing, no row changes and none is
            // inserted.
            database.update("active_users", values, "_id IN (1)", null);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        } finally {
            // Closes the helper after every write; the next call reopens the database.
            this.close();
        }
    }

    /**
     * Returns the stored epoch milliseconds for the column the type selects, or 0 when the
     * database cannot be read or row 1 is missing.
     */
    public final long getActiveUsersTimestamp(int type) {

        String columnName = null;
        switch (type) {
            case 0:
                columnName = "daily_active";
                break;
            case 1:
                columnName = "monthly_active";
                break;
            case 2:
                columnName = "daily_inactive";
                break;
            case 3:
                columnName = "monthly_inactive";
                break;
            default:
                Logger2.logWarning(TAG, "no type value for active user timestamp");
                break;
        }

        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        }
        Cursor cursor;
        try {
            cursor =
                    database.rawQuery("select " + columnName + " from active_users where _id = 1",
                            null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
            cursor = null;
        }
        // Stays 0 when moveToFirst finds no row, because getLong on the empty cursor throws and
        // the catch below swallows it.
        long lastTimestamp = 0;

        try {
            cursor.moveToFirst();
            lastTimestamp = cursor.getLong(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                this.close();
            }
        }
        return lastTimestamp;
    }

    /**
     * Returns the new _id, or -1 when SQLite rejects the row or throws; the model's own rowId is
     * not written.
     */
    public final long insertEvent(StatModel statModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event", statModel.getEvent());
        contentValues.put("timestamp", statModel.getTimestamp());
        contentValues.put("ad_unit", statModel.getAdUnit());
        contentValues.put("cdo_version", statModel.getCdoVersion());
        long rowId = -1;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            rowId = database.insert("events", null, contentValues);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        } finally {
            this.close();
        }
        return rowId;
    }

    /**
     * Inserts all models in one transaction. If any insert throws, endTransaction rolls back every
     * row and the exception reaches the caller. An insert that fails without throwing returns -1
     * and is skipped while the rest commit. Returns true whenever no exception escapes, and leaves
     * the helper open.
     */
    public final boolean insertEvents(List<StatModel> statModels) {

        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            // One ContentValues object is reused because each row puts all four keys, overwriting
            // the previous row's values.
            ContentValues contentValues = new ContentValues();
            for (StatModel model : statModels) {
                contentValues.put("event", model.getEvent());
                contentValues.put("timestamp", model.getTimestamp());
                contentValues.put("ad_unit", model.getAdUnit());
                contentValues.put("cdo_version", model.getCdoVersion());
                database.insert("events", null, contentValues);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return true;
    }

    public final void deleteEvents(StatsEventList batchList) {

        try {
            // Joins the values from getTimestamps into an _id list; for 3, 4 and 7 the clause is
            // _id IN (3,4,7).
            String whereIds = TextUtils.join(",", batchList.getTimestamps());
            whereIds = "_id IN (" + whereIds + ")";
            int rowsDeleted = this.getWritableDatabase().delete("events", whereIds, null);
            Logger2.logInfo(TAG, "rowsDeleted = " + String.valueOf(rowsDeleted));
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        } finally {
            this.close();
        }
    }

    /**
     * Reads at most records rows in table order and keeps adding them while their summed toString
     * byte length stays below byteSize. Returns an empty list when the query cannot run.
     */
    public final StatsEventList getEvents(long byteSize, int records) {

        String SQL = "select _id, event, timestamp, ad_unit, cdo_version " +
                "from events limit "
                + records;

        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        }
        Cursor cursor;
        try {
            cursor = database.rawQuery(SQL, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
            cursor = null;
        }

        StatsEventList eventList = new StatsEventList();
        try {
            int current_amount = 0;
            Logger2.logDebug(TAG, "byteslimit = " + String.valueOf(byteSize));
            // The row that brings the total to byteSize or beyond is read but not added, and the
            // loop then ends. With byteSize 300 and rows of 120 bytes, 120 is added, 240 is added
            // and 360 is dropped; the dropped row stays in the table for the next batch.
            while (cursor.moveToNext() && current_amount < byteSize) {

                StatModel item = new StatModel(
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getLong(2),
                        cursor.getString(3),
                        cursor.getString(4));
                // getBytes uses the platform default charset, so the count is in bytes, not
                // characters.
                current_amount += item.toString().getBytes().length;
                if (current_amount < byteSize) {
                    eventList.add(item);
                }
            }
            Logger2.logDebug(TAG, eventList.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                this.close();
            }
        }
        return eventList;
    }

    /**
     * Deletes every row of events but leaves active_users alone. Returns quietly when the database
     * cannot be opened. Errors from the delete itself propagate, and deleteUserData turns them
     * into false. The helper is not closed here.
     */
    public final void clearEvents() {

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
            return;
        }
        database.execSQL("delete from events");
    }

    /**
     * Yields one row per distinct event name, with the number of rows that hold that name.
     */
    private String countedEventsQuery =
            "select distinct(event), count(event) from events group by event";

    /**
     * Returns name and count pairs, with the count read as a string; the list is empty when the
     * table is empty or the query fails.
     */
    public final List<CountedEvent> getCountedEvents() {

        Logger2.logDebug(TAG, "testGetCountedEvents");

        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        }
        Cursor cursor;
        try {
            cursor = database.rawQuery(countedEventsQuery, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
            cursor = null;
        }
        List<CountedEvent> eventList = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    eventList.add(new CountedEvent(cursor.getString(0), cursor.getString(1)));
                    Logger2.logDebug(TAG, "cursor.getString(0) = " + cursor.getString(0));
                    Logger2.logDebug(TAG, "cursor.getString(1) = " + cursor.getString(1));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.logError(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                this.close();
            }
        }
        return eventList;
    }
}
