/*
 * Keeps one process-wide SQLite helper, created lazily under a synchronized getter, whose database
 * has a single table of blocked entries with a prefix, a phone number, an integer type and a
 * contact name.
 */
package com.calldorado.android.blocking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BlockDbHelper extends SQLiteOpenHelper {

	private static BlockDbHelper instance;

	/**
	 * Synchronized so that two threads calling this at once cannot each create a helper.
	 */
	public static synchronized BlockDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BlockDbHelper(context);
		}
		return instance;
	}

	private BlockDbHelper(Context context) {
		super(context, "cdoblockdb", null, 1);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		db.isReadOnly();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key spans prefix and number together, so the same number may appear once per
		// prefix, but a second row with an identical pair breaks the key.
		String createTblBlock = "CREATE TABLE tbl_block(block_prefix TEXT, block_phoneno TEXT, block_type INTEGER, contact_name TEXT, PRIMARY KEY (block_prefix,block_phoneno))";
		db.execSQL(createTblBlock);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
