package com.calldorado.android.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database DaoManager's DAOs share: the events the next config request carries (EventTable),
 * the server's re-engagement fields and the host app's own.
 */
public class EventsDatabaseHelper extends SQLiteOpenHelper {

	public EventsDatabaseHelper(Context context) {
		super(context, "events.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		EventTable.createTable(database);
		// Dates are epoch milliseconds, as ReEngagementDao compares them as numbers.
		database.execSQL("create table re_engagement(_id text, name text, type text, image blob, deep_link text, "
				+ "message text, list_id text, start_date integer, end_date integer, image_id integer);");
		database.execSQL("create table re_engagement_client(_id text primary key, image blob, deep_link text, "
				+ "message text, start_date integer, end_date integer, image_id integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
