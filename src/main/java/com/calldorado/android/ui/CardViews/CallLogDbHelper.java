package com.calldorado.android.ui.CardViews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.Logger2;

/**
 * The CallLogDbHelper manages the local database of call log entries (phone numbers)
 */
public final class CallLogDbHelper extends SQLiteOpenHelper {

    /**
     * One helper per process; the first context passed is kept.
     */
    private static CallLogDbHelper instance;
    /**
     * @param context application context
     */
    private CallLogDbHelper(Context context) {
        super(context, "cdocalllogdb", null, 1);
    }

    /**
     * Lazyload instance
     * @param context application context
     * @return the shared helper
     */
    public static synchronized CallLogDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CallLogDbHelper(context);
        }
        return instance;
    }

    /**
     * @param db SQLite database
     */
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder result = new StringBuilder();
        result.append("CREATE TABLE ");
        result.append("tbl_call_log");
        result.append(" (");

        // As the primary key, phonenumber allows only one row per number.
        result.append("phonenumber TEXT PRIMARY KEY");
        result.append(", ");
        result.append("shown_count INTEGER");
        result.append(", ");
        result.append("time_stamp INTEGER");
        result.append(", ");
        result.append("shown_on_aftercall INTEGER");
        result.append(", ");
        result.append("call_log_name TEXT");

        result.append(")");
        db.execSQL(result.toString());
    }

    /**
     * @param sqliteDatabase SQLite database
     * @param n              previous version (not used)
     * @param n3             new version (not used)
     */
    public final void onUpgrade(SQLiteDatabase sqliteDatabase, int n, int n3) {
    }

    /**
     * Checks if a phone number is already saved in the call log
     * @param paramString phone number to check
     * @return boolean
     */
    public final boolean hasNumber(String paramString) {
        // String.valueOf turns a null number into "null", which matches only a row stored with
        // that text.
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Logger2.logDebug("CallLogDbHelper", "Phonenumber = " + String.valueOf(paramString));
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_call_log WHERE phonenumber = ?",
                new String[]{String.valueOf(paramString)});
        Logger2.logDebug("CallLogDbHelper", "cursor count = " + cursor.getCount());
        boolean exists = cursor.getCount() > 0;
        cursor.close();

        Logger2.logDebug("CallLogDbHelper", "Number exists = " + String.valueOf(exists));

        return exists;
    }

    /**
     * Gets the number of times the user has seen a card for the phone number
     * @param paramString phone number
     * @return the number of times the card has been seen
     */
    public final int getShownCount(String paramString) {
        // Returns 0 when the number has no row.
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        int number = 0;
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT shown_count FROM tbl_call_log WHERE phonenumber = ?",
                new String[]{String.valueOf(paramString)});
        // The column index is held in the same variable that later holds the count.
        number = cursor.getColumnIndex("shown_count");
        if (cursor.moveToFirst()) {
            number = cursor.getInt(number);
        } else {
            number = 0;
        }
        cursor.close();
        return number;
    }

    /**
     * Check if a number already has a time stamp stored, and check if a day has elapsed
     * @param paramString phone number
     * @param newTimeMil current time in milliseconds
     * @return true if at least 24 hours have passed since the stored time stamp
     */
    public final boolean isDayElapsed(String paramString, long newTimeMil) {
        // With no row, oldTime stays 0 and the difference is the whole current epoch time, so an
        // unknown number counts as a day elapsed.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long oldTime = 0;
        String query = "SELECT time_stamp FROM tbl_call_log WHERE phonenumber = ?";

        Cursor cursor;
        if ((cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(paramString)})) != null) {
            int idx = cursor.getColumnIndex("time_stamp");
            if (cursor.moveToFirst()) {
                oldTime = cursor.getLong(idx);
            }
        }
        cursor.close();

        Logger2.logDebug("CallLogDbHelper", "STAMP newdate  = " + String.valueOf(newTimeMil));
        Logger2.logDebug("CallLogDbHelper", "STAMP currentDate  = " + String.valueOf(oldTime));
        long diff = newTimeMil - oldTime;
        Logger2.logDebug("CallLogDbHelper", "Diff = " + String.valueOf(diff));

        // A stored time equal to or later than newTimeMil gives false. Hours are truncated, so 23
        // h 59 min gives 23 and false.
        if (diff > 0) {
            Logger2.logDebug("CallLogDbHelper", "minutes = " + String.valueOf(diff / (60 * 1000)));
            long hours = diff / (60 * 60 * 1000);
            Logger2.logDebug("CallLogDbHelper", "hours = " + String.valueOf(hours));
            if (hours >= 24) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the time stamp for a phone number and resets its shown count to 1
     * @param paramString phone number
     * @param newTimeMil new time stamp in milliseconds
     * @return true if a row was updated
     */
    public final boolean updateTimeStamp(String paramString, long newTimeMil) {
        // Only updates an existing row. For an unknown number no row is inserted and false is
        // returned.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("time_stamp", newTimeMil);
        cv.put("shown_count", 1);

        String whereStatement = "phonenumber = ?";
        int result = sqLiteDatabase.update("tbl_call_log", cv, whereStatement,
                new String[]{String.valueOf(paramString)});

        if (result > 0) {
            return true;
        }

        return false;
    }
}
