package com.calldorado.android.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The host app's own re-engagement fields, in the re_engagement_client table, keyed by the name of
 * the server's field they override (see ReEngagementDao.getNextForDate).
 */
public class ReEngagementClientDao {

	private final SQLiteDatabase database;
	private final SQLiteStatement insertStatement;

	public ReEngagementClientDao(SQLiteDatabase database) {
		this.database = database;
		this.insertStatement = database.compileStatement(
				"insert into re_engagement_client (_id, image, deep_link, message, start_date, end_date, image_id) values (?, ?, ?, ?, ?, ?, ?)");
	}

	/**
	 * Empty texts, a missing image and missing dates are stored as NULL, so the server's values
	 * show through.
	 */
	public final long insert(ReEngagementClient client) {
		insertStatement.clearBindings();
		insertStatement.bindString(1, client.getName());
		if (client.getImageData() != null) {
			insertStatement.bindBlob(2, client.getImageData());
		} else {
			insertStatement.bindNull(2);
		}
		bindText(3, client.getPackageName());
		bindText(4, client.getTitle());
		if (client.getStartDate() != null && client.getEndDate() != null) {
			insertStatement.bindLong(5, client.getStartDate().getTime());
			insertStatement.bindLong(6, client.getEndDate().getTime());
		} else {
			insertStatement.bindNull(5);
			insertStatement.bindNull(6);
		}
		insertStatement.bindLong(7, client.getType());
		return insertStatement.executeInsert();
	}

	public final int deleteById(String name) {
		return database.delete("re_engagement_client", "_id = ?", new String[]{name});
	}

	private void bindText(int index, String text) {
		if (text != null && !text.isEmpty()) {
			insertStatement.bindString(index, text);
		} else {
			insertStatement.bindNull(index);
		}
	}
}
