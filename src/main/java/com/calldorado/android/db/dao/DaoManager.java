/*
 * Gives the app one shared handle on the local SQLite database, opened writable in the constructor
 * and passed to the event, re-engagement and client re-engagement DAOs. Most public methods wrap a
 * single DAO call in beginTransaction, setTransactionSuccessful and endTransaction. A SQLException
 * there rolls the work back, is logged, and becomes a fallback return value instead of an
 * exception. Other exception types are not caught and reach the caller, though the finally block
 * still ends the transaction. getAllEventsAsJSON reads through getAllEventsAsList and formats each
 * event as a time plus a semicolon-separated info string.
 */
package com.calldorado.android.db.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calldorado.android.Logger2;
import com.calldorado.android.db.dao.EventModel.Action;
import com.calldorado.data.ReEngagement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaoManager {
	private static final String TAG = DaoManager.class.getSimpleName();

	private EventDao eventDao;
	private ReEngagementDao reEngagementDao;
	private ReEngagementClientDao reEngagementClientDao;

	private SQLiteDatabase database;

	/**
	 * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
	 * non-null instance also sees its fully built DAOs.
	 */
	private static volatile DaoManager instance;

	public static DaoManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DaoManager.class) {
				if (instance == null) {
					instance = new DaoManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * If opening the database or compiling a DAO statement throws, the exception leaves
	 * getInstance and instance stays null, so the next call tries again.
	 */
	private DaoManager(Context context) {
		database = new EventsDatabaseHelper(context).getWritableDatabase();
		Logger2.logInfo(TAG, "SQLiteBO created, db open status: " + database.isOpen());

		eventDao = new EventDao(database);
		reEngagementDao = new ReEngagementDao(database);
		reEngagementClientDao = new ReEngagementClientDao(database);
	}

	public long insertEvent(EventModel event) {
		Logger2.logDebug(TAG, "INSERTING_EVENT:" + event.toString());

		// Stays -1 when the insert throws; otherwise it is the new row id from the DAO.
		long row = -1;
		try {
			database.beginTransaction();
			row = eventDao.insert(event);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Error inserting event (transaction rolled back)", e);
		} finally {
			// Runs after an exception too; because setTransactionSuccessful was skipped, the
			// transaction is rolled back rather than committed.
			database.endTransaction();
		}

		return row;
	}

	public int removeAllEvents() {

		// Number of rows deleted, or 0 if the delete failed.
		int events_removed = 0;
		try {
			database.beginTransaction();
			events_removed = eventDao.deleteAll();
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Error removing events (transaction rolled back)", e);
		} finally {
			database.endTransaction();
		}

		return events_removed;
	}

	public int removeEvents(int count) {

		// Removes the oldest count events; a failure returns 0, as in removeAllEvents.
		int events_removed = 0;
		try {
			database.beginTransaction();
			events_removed = eventDao.deleteOldest(count);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Error removing events (transaction rolled back)", e);
		} finally {
			database.endTransaction();
		}

		return events_removed;
	}

	public List<EventModel> getAllEventsAsList() {
		List<EventModel> events = new ArrayList<EventModel>();

		try {
			database.beginTransaction();
			// If getAll throws, addAll never runs and an empty list is returned, so a failed read
			// looks the same as an empty table.
			events.clear();
			events.addAll(eventDao.getAll());
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Error removing events (transaction rolled back)", e);
		} finally {
			database.endTransaction();
		}

		return events;
	}

	public JSONArray getAllEventsAsJSON() {
		final List<EventModel> eventList = new ArrayList<EventModel>(getAllEventsAsList());
		final JSONArray jsonArray = new JSONArray();

		for (EventModel e : eventList) {
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("time", e.getDate());
				// Lower-casing with Locale.US keeps the enum names independent of the device
				// locale. Example: a CALL from the MISSED screen, incoming, not business, in the
				// phonebook, datasource 3, phone 12345 gives
				// action=call;incoming=true;business=false;phonebook=true;screen=missed;datasource_id=3;phone=12345.
				String info = String
						.format("%s=%s;incoming=%s;business=%s;phonebook=%s;screen=%s;datasource_id=%s;phone=%s", "action", e.getAction().name().toLowerCase(Locale.US),
								e.isIncoming(), e.isBusiness(), e.isPhonebook(),
								e.getScreen().name().toLowerCase(Locale.US), e.getDatasourceId(), e.getPhone());

				// Review events append the rating and the URL-encoded review, so separators in the
				// text cannot break the key=value format: rating 4 and review "ok; fine" add
				// ;rating=4;review=ok%3B+fine.
				if (e.getAction() == Action.REVIEW) {
					info = String.format("%s;%s=%s;%s=%s", info, "rating", e.getRating(), "review",
							URLEncoder.encode(e.getReview(), "UTF-8"));
				}

				jsonObject.put("info", info);
				jsonArray.put(jsonObject);
			} catch (JSONException | UnsupportedEncodingException ex) {
				ex.printStackTrace();
				Logger2.logError(TAG, ex.getMessage());
			}
		}
		return jsonArray;
	}

	public long insertReEngagement(ReEngagement reEngagement) {
		Logger2.logDebug(TAG, "INSERTING_RE_ENGAGEMENT:" + reEngagement.toString());

		long row = -1;
		try {
			database.beginTransaction();
			row = reEngagementDao.insert(reEngagement);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Error inserting re-engagement (transaction rolled back)", e);
		} finally {
			database.endTransaction();
		}

		return row;
	}

	public int removeAllReEngagements() {
		int events_removed = 0;

		try {
			database.beginTransaction();
			events_removed = reEngagementDao.deleteAll();
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Error removing re-engagements (transaction rolled back)", e);
		} finally {
			database.endTransaction();
		}

		return events_removed;
	}

	public int removeReEngagementsOlderThan(Date currentDate) {
		// Returns -1 on failure, so an error can be told apart from zero rows deleted, unlike
		// removeAllReEngagements, which returns 0 in both cases.
		int events_removed = -1;
		try {
			database.beginTransaction();
			events_removed = reEngagementDao.deleteOlderThan(currentDate);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logDebug(TAG, "Error while removing re-engagements older then " + currentDate);
		} finally {
			database.endTransaction();
		}

		return events_removed;
	}

	public String getReEngagementListID() {
		// "0" is returned both when the query fails and, from the DAO, when the table is empty.
		String list_id = "0";

		try {
			database.beginTransaction();
			list_id = reEngagementDao.getListId();
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logDebug(TAG, "Error while retrieving re-engagements list id");
		} finally {
			database.endTransaction();
		}

		return list_id;
	}

	public long insertReEngagementClient(ReEngagementClient reEngagement) {
		Logger2.logDebug(TAG, "INSERTING_RE_ENGAGEMENT_CLIENT:" + reEngagement.toString());

		long row = -1;
		try {
			database.beginTransaction();
			row = reEngagementClientDao.insert(reEngagement);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logErrorWithException(TAG, "Error inserting re-engagement from client" +
					" (transaction rolled back)", e);
		} finally {
			database.endTransaction();
		}

		return row;
	}

	public int removeReEngagementClientWithName(String name) {
		// Returns -1 on failure and otherwise the count from deleteById.
		int reEngagement_removed = -1;
		try {
			database.beginTransaction();
			reEngagement_removed = reEngagementClientDao.deleteById(name);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logDebug(TAG, "Error while removing re-engagement client with name " + name);
		} finally {
			database.endTransaction();
		}

		return reEngagement_removed;
	}

	public ReEngagement getNextReEngagementForDate(Date currentDate, String reEngagementName) {
		// null when the read fails or no entry is active at currentDate;
		// ReEngagementDao.getNextForDate decides how reEngagementName picks among the active
		// entries.
		ReEngagement reEngage = null;
		try {
			database.beginTransaction();
			reEngage = reEngagementDao.getNextForDate(currentDate, reEngagementName);
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger2.logError(TAG, "Error retrieving the NEXT for date " + currentDate);
		} finally {
			database.endTransaction();
		}

		return reEngage;
	}

}
