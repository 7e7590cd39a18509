/*
 * Maps EventModel objects to rows of the event table built by EventTable and back. Inserts reuse
 * one statement compiled in the constructor and rebind all ten parameters each time. getAll
 * rebuilds each row with the constructor that matches its action, and the deletes either clear the
 * table or drop the rows with the lowest ids.
 */
package com.calldorado.android.db.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.db.dao.EventModel.Action;
import com.calldorado.android.db.dao.EventModel.Screen;

import java.util.ArrayList;
import java.util.List;

public final class EventDao {

    private SQLiteDatabase database;
    /**
     * Shared by every insert on this DAO; clearBindings at the start of insert stops values from a
     * previous event from carrying over.
     */
    private SQLiteStatement insertStatement;

    public EventDao(SQLiteDatabase database) {
        this.database = database;
        this.insertStatement = database.compileStatement(
                "INSERT INTO event(screen, type, phonebook, incoming, action, date, datasource_id, phone, rating,review) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public final long insert(EventModel event) throws SQLException {
        insertStatement.clearBindings();
        insertStatement.bindString(1, event.getScreen().name());
        // The type column holds the business flag as 1 or 0, and getAll reads it back from type.
        insertStatement.bindLong(2, event.isBusiness() == true ? 1 : 0);
        insertStatement.bindLong(3, event.isPhonebook() == true ? 1 : 0);
        insertStatement.bindLong(4, event.isIncoming() == true ? 1 : 0);
        insertStatement.bindString(5, event.getAction().name());
        // bindString rejects null with IllegalArgumentException, so date, datasource id and phone
        // must be non-null; a null screen or action fails earlier in name().
        insertStatement.bindString(6, event.getDate());
        insertStatement.bindString(7, event.getDatasourceId());
        insertStatement.bindString(8, event.getPhone());

        // Only REVIEW rows keep rating and review; every other action writes SQL NULL to both
        // columns.
        if (event.getAction() == Action.REVIEW) {
            insertStatement.bindLong(9, event.getRating());
            insertStatement.bindString(10, event.getReview());
        } else {
            insertStatement.bindNull(9);
            insertStatement.bindNull(10);
        }

        // Row id of the new row, or -1 if SQLite reports that the insert failed.
        return insertStatement.executeInsert();
    }

    public final List<EventModel> getAll() {
        List<EventModel> event = new ArrayList<EventModel>();

        // There is no ORDER BY, so the result order is whatever SQLite chooses.
        Cursor cursor = database.query("event",
                new String[]{"_id", "screen", "type", "phonebook", "incoming", "action", "date",
                        "datasource_id", "phone", "rating", "review"}, null, null, null, null, null,
                null);

        EventModel eventRequest = null;

        if (cursor.moveToFirst()) {
            do {
                // Non-REVIEW rows use the eight-argument constructor, leaving rating 0 and review
                // null, while REVIEW rows add rating and review. Flags are passed as type,
                // incoming, phonebook to match the constructor's business, incoming, phonebook
                // order. valueOf throws IllegalArgumentException for a stored name that is no
                // longer in the enum.
                eventRequest = cursor != null ? Action
                        .valueOf(cursor.getString(cursor.getColumnIndex("action"))) != Action.REVIEW ?
                        new EventModel(Screen.valueOf(
                                cursor.getString(cursor.getColumnIndex("screen"))),
                                cursor.getInt(cursor.getColumnIndex("type")) == 1,
                                cursor.getInt(cursor.getColumnIndex("incoming")) == 1,
                                cursor.getInt(cursor.getColumnIndex("phonebook")) == 1,
                                Action.valueOf(
                                        cursor.getString(cursor.getColumnIndex("action"))),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getString(cursor.getColumnIndex("datasource_id")),
                                cursor.getString(cursor.getColumnIndex("phone"))) :
                        new EventModel(Screen.valueOf(
                                cursor.getString(cursor.getColumnIndex("screen"))),
                                cursor.getInt(cursor.getColumnIndex("type")) == 1,
                                cursor.getInt(cursor.getColumnIndex("incoming")) == 1,
                                cursor.getInt(cursor.getColumnIndex("phonebook")) == 1,
                                Action.valueOf(
                                        cursor.getString(cursor.getColumnIndex("action"))),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getString(cursor.getColumnIndex("datasource_id")),
                                cursor.getString(cursor.getColumnIndex("phone")),
                                cursor.getInt(cursor.getColumnIndex("rating")),
                                cursor.getString(cursor.getColumnIndex("review"))) : null;
                if (eventRequest != null) {
                    event.add(eventRequest);
                }
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return event;
    }

    public final int deleteAll() {
        // A where clause of "1" matches every row while still making delete return how many rows
        // it removed.
        return database.delete("event", "1", null);
    }

    /**
     * Example: with ids 3, 4 and 7 and count 2, rows 3 and 4 are deleted. SQLite treats a negative
     * LIMIT as no limit, so a negative count deletes every row.
     */
    public final int deleteOldest(int count) {
        // Only the oldest count rows (lowest _id), so rows inserted after a read are kept.
        return database.delete("event", "_id IN (SELECT _id FROM event ORDER BY _id LIMIT ?)",
                new String[]{String.valueOf(count)});
    }
}
