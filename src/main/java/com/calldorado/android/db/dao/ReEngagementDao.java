/*
 * Stores re-engagement entries in the re_engagement table and chooses which one is active at a
 * given time. Inserts use one statement compiled in the constructor, and deleteOlderThan and
 * getListId are single-table helpers. getNextForDate overlays each entry with an optional row from
 * re_engagement_client and keeps those whose effective start and end window contains the time. It
 * then returns either the first match or the entry after a given id.
 */
package com.calldorado.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.Logger2;
import com.calldorado.data.ReEngagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReEngagementDao {

	private static final String TAG = ReEngagementDao.class.getSimpleName();

	private SQLiteDatabase database;
	private SQLiteStatement insertStatement;

	public ReEngagementDao(SQLiteDatabase database) {
		this.database = database;
		this.insertStatement = database.compileStatement(
				"insert into re_engagement (_id, name, type, image, deep_link, message, list_id, start_date, end_date, image_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	}

	public final long insert(ReEngagement reEngagement) {
		insertStatement.clearBindings();
		insertStatement.bindString(1, reEngagement.getId());
		insertStatement.bindString(2, reEngagement.getName());
		insertStatement.bindString(3, reEngagement.getType().name());

		// Entries without a banner get SQL NULL in image.
		if (reEngagement.hasBanner()) {
			insertStatement.bindBlob(4, reEngagement.getBanner());
		} else {
			insertStatement.bindNull(4);
		}
		insertStatement.bindString(5, reEngagement.getPrefixPath());
		insertStatement.bindString(6, reEngagement.getMessage());
		insertStatement.bindString(7, reEngagement.getListId());
		// Start and end are stored as epoch milliseconds, the unit that deleteOlderThan and
		// getNextForDate compare with.
		insertStatement.bindLong(8, reEngagement.getStartDate().getTime());
		insertStatement.bindLong(9, reEngagement.getEndDate().getTime());
		insertStatement.bindLong(10, reEngagement.getIconNumber());

		Logger2.logDebug(TAG, "InsertStatement: " + insertStatement.toString());

		return insertStatement.executeInsert();
	}

	public final int deleteAll() {
		return database.delete("re_engagement", "1", null);
	}

	public final int deleteOlderThan(Date currentDate) {
		// Removes only entries whose start and end both lie before the time: at time 100, a window
		// of 50..150 stays and a window of 20..80 is deleted.
		String param = Long.toString(currentDate.getTime());
		return database.delete("re_engagement", "start_date < ? AND end_date < ?", new String[]{param, param});
	}

	public final String getListId() {
		String listId = "0";

		// There is no ordering, so list_id comes from whichever row SQLite returns first; the
		// result is "0" when the table is empty.
		Cursor cursor = database.query("re_engagement", new String[]{"list_id"}, null, null, null, null, null);

		if (cursor.moveToFirst()) {
			listId = cursor.getString(cursor.getColumnIndex("list_id"));
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}

		return listId;
	}

	public final ReEngagement getNextForDate(Date currentDate, String reEngagementName) {

		// Client values replace server ones through coalesce. STATIC_TEXT and STATIC_BANNER
		// entries never join a client row and use their own window; other types are kept only when
		// a client row's _id equals the entry's name. BETWEEN is inclusive, so at time 100 a
		// server window of 0..50 with a client window of 80..120 passes on the client window.
		String REENGAGE_QUERY = "select server._id, server.name, server.type, coalesce (client.image, server.image) as image," +
				" coalesce (client.deep_link, server.deep_link) as deep_link, coalesce (client.message, server.message) as message," +
				" server.list_id, coalesce (client.start_date, server.start_date) as start_date, " +
				"coalesce (client.end_date, server.end_date) as end_date, coalesce (client.image_id, server.image_id) as image_id " +
				"from re_engagement server " +
				"left join re_engagement_client client on server.name = client._id and server.type != 'STATIC_TEXT' and server.type != 'STATIC_BANNER' " +
				"WHERE (type = 'STATIC_TEXT' or type = 'STATIC_BANNER' or server.name = client._id) AND ((client.start_date is null AND client.end_date is null AND " +
				currentDate.getTime() + " BETWEEN server.start_date AND server.end_date) OR ( client.start_date is not null and client.end_date is not null and " +
				currentDate.getTime() + " BETWEEN client.start_date AND client.end_date)) ";

		Logger2.logDebug(TAG, "Query:" + REENGAGE_QUERY);
		Cursor cursor = database.rawQuery(REENGAGE_QUERY, null);
		ReEngagement reEngage = null;
		List<ReEngagement> reEngageList = new ArrayList<ReEngagement>();
		if (cursor.moveToFirst()) {
			do {
				reEngage = cursor != null ? new ReEngagement(cursor.getString(cursor.getColumnIndex("_id")),
						cursor.getString(cursor.getColumnIndex("name")),
						ReEngagement.ReEngagementType.valueOf(cursor.getString(cursor.getColumnIndex("type"))),
						cursor.getBlob(cursor.getColumnIndex("image")),
						cursor.getString(cursor.getColumnIndex("deep_link")),
						cursor.getString(cursor.getColumnIndex("message")),
						new Date(cursor.getLong(cursor.getColumnIndex("start_date"))),
						new Date(cursor.getLong(cursor.getColumnIndex("end_date"))),
						cursor.getString(cursor.getColumnIndex("list_id")),
						cursor.getInt(cursor.getColumnIndex("image_id"))) : null;
				Logger2.logDebug(TAG, reEngage.toString());
				// Without a name, the first matching row is the result; with a name, every row is
				// collected for the rotation below.
				if (reEngagementName == null) {
					cursor.close();
					return reEngage;
				} else {
					reEngageList.add(reEngage);
				}
			} while (cursor.moveToNext());
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}
		// The name is compared with getId, not getName. With entries A, B and C, name B returns C
		// and name C wraps around to A. An unknown name leaves count at 0 and yields the second
		// entry, or the first if there is only one; no entries gives null.
		reEngage = null;
		int count = 0;

		// Find the first entry with the given id; the next one (wrapping around) is returned
		for (int i = 0; i <= reEngageList.size() - 1; i++) {
			if (reEngageList.get(i).getId().equals(reEngagementName)) {
				count = i;
				break;
			}
		}

		if (reEngageList.size() > 0) {
			if (count + 1 <= reEngageList.size() - 1) {
				reEngage = reEngageList.get(count + 1);
			} else {
				reEngage = reEngageList.get(0);
			}
		}


		return reEngage;
	}
}
