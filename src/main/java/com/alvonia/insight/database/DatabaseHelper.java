package com.alvonia.insight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvonia.insight.enums.FileTypes;
import com.alvonia.insight.utils.JsonUtils;

/**
 * Stores finished results as JSON, one row each with its file type and the time it was stored.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "insight.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_RESULTS = "results";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RESULTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type TEXT NOT NULL, timestamp INTEGER NOT NULL, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addResult(FileTypes type, Object result) {
        ContentValues values = new ContentValues();
        values.put("type", type.name());
        values.put("timestamp", System.currentTimeMillis());
        values.put("json", JsonUtils.toJson(type, result));
        getWritableDatabase().insert(TABLE_RESULTS, null, values);
    }
}
