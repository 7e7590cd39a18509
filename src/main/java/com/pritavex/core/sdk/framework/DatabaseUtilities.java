package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Limits and the warned flag are static, so they are shared by every database checked through this
 * class in the process. All sizes are in bytes.
 */
class DatabaseUtilities
{
	/**
	 * 5 MiB (5 × 1024 × 1024 = 5242880). The soft limit may range from 5 MiB to 10 MiB and the
	 * hard limit from 8 MiB to 16 MiB. Both defaults are their minimums, so soft (5 MiB) ≤ hard (8
	 * MiB) holds from the start.
	 */
	private static final long MIN_SOFT_LIMIT =  5242880L;
	private static final long MIN_HARD_LIMIT =  8388608L;

	private static final long MAX_SOFT_LIMIT =  10485760L;
	private static final long MAX_HARD_LIMIT =  16777216L;

	// Maximum size as defined by the Developer
	// This is the limit that will be enforced when inserting data and a broadcast will be sent upon exceeding it
	private static long hardLimit = MIN_HARD_LIMIT;
	// Warning size as defined by the Developer
	// This is the limit used to determine at what point to create a broadcast to notify the application that it has exceeded this limit
	private static long softLimit = MIN_SOFT_LIMIT;
	// Used to check if we have warned since passing the warning size marks
	private static boolean warned = false;

	private static final String LOG_TAG = "TUDBUtilityFunctions";

	/**
	 * Remove all data from all tables in database
	 * @param db - reference to the SQLiteDatabase target
	 * 
	 * @param zapRowIds - Sqlite sequence table will be cleared if this is true.
	 */
	protected static void clearAllTables(SQLiteDatabase db, boolean zapRowIds)
	{
		// No transaction wraps the deletes. An exception part-way leaves earlier tables empty and
		// later ones untouched, and it is only logged.
		Cursor cursor = null;
		try
		{			
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
			//Wipe the sqlite sequence table
			if(zapRowIds)
			{
				// sqlite_sequence holds the AUTOINCREMENT counters. Clearing it makes new ids
				// restart at 1. When zapRowIds is false, new ids continue after the deleted ones.
				db.delete("sqlite_sequence", null, null);
			}

			//delete all the table data
			if (cursor.moveToFirst()) 
			{ 
				while ( !cursor.isAfterLast() ) 
				{ 
					String table = cursor.getString(0);
					// android_metadata keeps the locale row Android writes. sqlite_sequence is
					// left alone here because only zapRowIds decides whether it is cleared.
					if (!(table.equals("android_metadata") || table.equals("sqlite_sequence")))
					{
						db.delete(table, null, null);
					}
					cursor.moveToNext();
				} 
			}
		}
		catch(Exception ex)
		{	
			Logger2.log(LogLevel.ERROR.lowCode, LOG_TAG, "Clear DB failed: " + ex.getMessage(), ex);
		}
		finally
		{
			if ( cursor != null && !cursor.isClosed() )
			{
				// A close failure is only printed, so it cannot replace the outcome of the
				// deletes.
				try { cursor.close(); } catch (Exception e) { e.printStackTrace(); }
			}		
		}	
	}

	/**
	 * Delete last row in table source
	 * @param db - reference to the SQLiteDatabase target
     * @param dbTable - Table we will be deleting last row from
     * @param uniqueColumn - unique column we are looking in order to delete proper record
	 */
	protected static boolean deleteLastRow(SQLiteDatabase db, String dbTable, String uniqueColumn)
	{

		boolean deleteStatus = false;

		try
		{
            // deleting the last row in sqlite
			deleteStatus = db.delete(dbTable,  uniqueColumn + " = (SELECT MAX( "+uniqueColumn+") FROM "+dbTable+")", null) > 0 ? true : false;
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.ERROR.lowCode, LOG_TAG, "Delete Last Table Row failed: " + ex.getMessage(), ex);
		}

		return deleteStatus;
	}

	/**
	 * Clear table source, tableName
	 * @param db - reference to the SQLiteDatabase target
	 * @param tableName - Table we will be clearing
	 */
	protected static boolean deleteAllRows(SQLiteDatabase db, String tableName)
	{
		// check if the database is null
		if (db == null)
		{
			return false;
		}

		boolean deleteStatus = false;
		try
		{
			// Passing "1" rather than null makes SQLite report the number of deleted rows. An
			// empty table therefore returns false, just as a failure does.
			deleteStatus = db.delete(tableName, "1", null) > 0 ? true : false;
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.ERROR.lowCode, LOG_TAG, "Delete table rows failed: " + ex.getMessage(), ex);
		}

		return deleteStatus;
	}

	/**
	 * Determine if the db is empty or not
	 * @param db - reference to the SQLiteDatabase target
	 * @return -1 failed to determine, 0 - non-empty, 1 - empty, -2 - fewer than 3 tables
	 */
	protected static int isDbEmpty(SQLiteDatabase db)
	{
		int returnValue = -1; //Default to failed to determine
		String tableName;
		Cursor cursor = null;
		try
		{			
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

			// The count includes android_metadata and sqlite_sequence. One data table plus those
			// two already passes this check.
			if ( cursor == null  || cursor.getCount() < 3)
			{
				Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "DB contains: less than 3 tables but should have 7 tables.", null);
				returnValue = -2; //Failed due to not enough database tables.
			}
			else
			{
				//check each table for rows
				if (cursor.moveToFirst()) 
				{ 
					// 1 survives only if every data table reports zero rows. getRowCount returns 0
					// on failure, so a table that cannot be counted is treated as empty.
					returnValue = 1; //Default to empty
					while ( !cursor.isAfterLast() )  
					{ 
						tableName = cursor.getString(0);

						if( !(tableName.equals("android_metadata") || tableName.equals("sqlite_sequence")))
						{
							if(getRowCount(db, tableName) > 0) 
							{
								returnValue = 0;
								break;
							}
						}
						cursor.moveToNext();
					} 
				}
			}
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Is DB Empty query failed: " + ex.getMessage(), ex);
		}

		finally
		{
			if ( cursor != null && !cursor.isClosed() )
			{
				cursor.close();
			}
		}

		return returnValue;
	}

	/**
	 * Function creates and returns a cursor to point at all data in dbTable specified
	 *  
	 * @return returns Cursor if successful, null if exception occurred
	 * @param dbTable the specified table 
	 * @throws SQLException 
	 */
	protected static Cursor getAllData(SQLiteDatabase db, String dbTable) throws SQLException
	{
		Cursor cursor = null;
		// The table must have an _id column. The caller owns the returned cursor and must close
		// it. Null means the query failed.
		String MY_QUERY = "SELECT " + dbTable + ".* FROM " + dbTable + " ORDER BY _id";
		try
		{
			cursor = db.rawQuery(MY_QUERY, null);
		}
		catch(SQLException ex)
		{	
			Logger2.log(LogLevel.WARNING.highCode, LOG_TAG, "Get all data from table failed:1 " + ex.getMessage(), ex);
		}
		catch(Exception ex)
		{	
			Logger2.log(LogLevel.WARNING.highCode, LOG_TAG, "Get all data from table failed:2 " + ex.getMessage(), ex);
		}
		return (cursor);
	}

	/**
	 * This method is used to retrieve the column names from a table
	 * @param db - reference to the SQLiteDatabase target
	 * @param dbTable - returning the array of column names for the specified table
	 * @return String[] - a list of Strings representing the columns for the specified table
	 */
	protected static String[] getColumnNames2(SQLiteDatabase db, String dbTable)
	{
		Cursor cursor = null;

		String[] names = null;

		try
		{
			// Column names come back even when the table has no rows, so LIMIT 1 keeps this cheap
			// without failing on empty tables.
			cursor = db.rawQuery("SELECT * FROM " + dbTable + " LIMIT 1", null);

			names = cursor.getColumnNames();
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.ERROR.highCode, LOG_TAG, "Get column names failed: " + ex.getMessage(), ex);
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return names;
	}

	/**
	 * This function will return the id number of the last row that was created in table dbTable
	 * @param dbTable - input DB table
	 * @return int - the last id, or -1 if it could not be determined
	 */
	protected static int getLastId(SQLiteDatabase db, String dbTable)
	{
		Cursor cursor = null;
		int maxId = -1;
		// An empty table yields one row holding NULL, so the result is then whatever getInt gives
		// for NULL, not -1. Only a failed query gives -1.
		String MY_QUERY = "SELECT MAX(_id) FROM " + dbTable;
		try
		{
			cursor = db.rawQuery(MY_QUERY, null);

			if(cursor!=null && cursor.moveToNext())
			{
				maxId = cursor.getInt(0);
			}
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Get Last Record from table failed: " + dbTable + " msg:" + ex.getMessage(), ex);
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return maxId;
	}

	/**
	 * This function will return the number of rows of the database table dbTable
	 * @param dbTable - input actual db table
	 * @return int - representing the number of rows
	 */
	protected static int getRowCount(SQLiteDatabase db, String dbTable)
	{
		Cursor cursor = null;
		// Zero means either an empty table or a failed query; callers cannot tell them apart.
		int count = 0;
		try
		{
			cursor = db.rawQuery("SELECT COUNT(*) FROM " + dbTable, null);

			if (cursor != null && cursor.moveToNext()) 
			{
				count = cursor.getInt(0);
			}

		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Get Total count from table " + dbTable + " failed: " +ex.getMessage(), ex);
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * This function will return the number of rows in all tables of the database
	 * @param db - reference to the SQLiteDatabase target
	 * @return int - the rows of every table but android_metadata and sqlite_sequence, added up
	 */
	protected static int getTotalRowCount(SQLiteDatabase db)
	{
		Cursor cursor = null;
		int count = 0;
		try
		{
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
			while (cursor.moveToNext())
			{
				String table = cursor.getString(0);
				if (!(table.equals("android_metadata") || table.equals("sqlite_sequence")))
				{
					count += getRowCount(db, table);
				}
			}
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Get total row count failed: " + ex.getMessage(), ex);
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * This function will return the max id of the database table dbTable
	 * @param dbTable - input actual db table
	 * @return int - representing the the max of the id
	 */
	protected static int getMaxId(SQLiteDatabase db, String dbTable)
	{
		Cursor cursor = null;

		int maxId = -1;

		// Same query as getLastId. -1 only when the query fails or returns no row.
		String MY_QUERY = "SELECT MAX(_id) FROM " + dbTable;

		try
		{
			cursor = db.rawQuery(MY_QUERY, null);

			if (cursor.moveToFirst())
			{
				maxId = cursor.getInt(0);
			}
			else
			{
				maxId = -1;
			}

		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.ERROR.highCode, LOG_TAG, "Get Total count based on ID from table " + dbTable + " failed: ", ex);
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return maxId;
	}

	/**
	 * Function creates and returns a cursor to point at all data in dbTable specified, between the idx1 id element, and the idx2 id element.
	 * @param idx1 the low end specified
	 * @param idx2 the upper id  
	 * @param dbTable the specified table
	 * @return returns Cursor if successful, null if exception occurred
	 * 
	 */
	protected static Cursor queryIdRange(SQLiteDatabase db, String dbTable, int idx1, int idx2)
	{
		Cursor cursor = null;
		// BETWEEN includes both ends; ids 3 to 5 return rows 3, 4 and 5. If idx1 > idx2 the cursor
		// is empty, not an error. The caller closes the cursor.
		String MY_QUERY = "SELECT " + dbTable + ".* FROM " + dbTable + " WHERE _id BETWEEN " + idx1 + " AND " + idx2 + "  ORDER BY _id";
		try
		{
			cursor = db.rawQuery(MY_QUERY, null);
		}
		catch(SQLException ex)
		{
			Logger2.log(LogLevel.ERROR.highCode, LOG_TAG, "Get cursor for table " + dbTable + " failed: " + ex.getMessage(), ex);
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.ERROR.highCode, LOG_TAG, "Get cursor for table " + dbTable + " failed: " + ex.getMessage(), ex);
		}
		return (cursor);
	}

	/**
	 * Convert the Cursor of string data to a string array of data.
	 * @param cursor - the input cursor
	 * 
	 * @return String[][] - output may contain nulls.
	 */
	protected static String[][] toStringArray(Cursor cursor) 
	{
		// This method closes the cursor it is given, even on success. An empty cursor gives null,
		// not a zero-length array. A failure mid-copy returns the rows filled so far, with nulls
		// after them.
		String[][] data = null;
		int index1 = 0;
		int col = 0;
		try
		{
			if(!cursor.moveToFirst()) 
			{
				return null;
			}

			int numColumns = cursor.getColumnCount();
			data = new String[cursor.getCount()][numColumns];

			//Iterate over rows
			for(index1 = 0; index1<data.length; index1++)
			{
				for(col = 0; col<numColumns; col++)
				{
					// Every column is read as text. SQL NULL becomes a Java null.
					data[index1][col] = cursor.getString(col);
				}
				
				//Move to the next one
				cursor.moveToNext();
			}
		}
		catch(Exception ex)
		{
			Logger2.log(LogLevel.ERROR.highCode, LOG_TAG, "Get cursor data failed: " + ex.getMessage(), ex);
		}
		finally 
		{
			if ( cursor != null && !cursor.isClosed() )
			{
				cursor.close();
			}
		}
		return data;
	}



	/**
	 * Gets the current size of the database as reported by the file system 
	 * @param context - required to retrieve path
	 * @return long representing size in bytes of the specified database
	 */
	private static long getDatabaseSize(Context context, String databaseName)
	{
		// Only the main database file is measured. A missing file reports 0.
		return context.getDatabasePath(databaseName).length();
	}

	/**
	 * Checks the database size if size identified by compares against soft/hard limits that will cause broadcasts to go off. 
	 */
	protected static boolean checkDatabaseSize(Context context, String databaseName)
	{
		//Check if the database size was above the limit
		long tempZipSize = UtilityFunctions.getTempZipSize(context);
		// Example with the defaults: a 6 MiB database plus a 1 MiB temp zip is 7 MiB. That is at
		// least the 5 MiB soft limit but under the 8 MiB hard limit, so one soft broadcast is sent
		// and false is returned.
		long dbSize = getDatabaseSize(context, databaseName)+tempZipSize;
		// Hard is checked first and is re-sent on every call while over the limit. Crossing both
		// limits at once sends only the hard broadcast and leaves warned unset.
		if(dbSize >= DatabaseUtilities.getHardLimit())
		{
			DatabaseUtilities.sendSizeBroadcast(context, true);
			return true;
		}
		else if(dbSize >= DatabaseUtilities.getSoftLimit() && !DatabaseUtilities.isWarned())
		{
			DatabaseUtilities.sendSizeBroadcast(context, false);
			DatabaseUtilities.setWarned(true);
		}
		return false;
	}

	private static boolean isWarned()
	{
		return warned;
	}

	/**
	 * Nothing in this class clears warned. Another soft broadcast needs setWarned(false) from
	 * outside.
	 */
	protected static void setWarned(boolean status)
	{
		warned = status;
	}

	private static void sendSizeBroadcast(Context context, boolean HardOrSoft)
	{
		Intent intent = new Intent();
		intent.setAction(ActionNames.getDatabaseLimitReached());
		//HardOrSoft == true for hard  limit else soft limit has been reached.
		intent.putExtra(ActionNames.getSoftOrHard(), HardOrSoft);
		LocalBroadcaster.getInstance(context).sendBroadcast(intent);
	}

	protected static long getSoftLimit()
	{
		return softLimit;
	}
	/**
	 * The size must stay at or below the current hard limit. To raise both limits, set hard first.
	 * From the defaults, a 10 MiB soft limit is rejected until hard is at least 10 MiB.
	 */
	protected static void setSoftLimit(long size) throws TUException
	{
		long max = MAX_SOFT_LIMIT;
		// Verify that the specified size is above the minimum
		// Verify that the specified size is not above the Maximum or Hard Limit, otherwise throw TUException
		if(size >= MIN_SOFT_LIMIT && size <= hardLimit && size <= max) 
		{
			softLimit = size;
		}
		else 
		{
			throw new TUException("Specified value is below minimum or above maximum threshold. " +
					"See the Documentation for help.");
		}
	}

	protected static long getHardLimit()
	{
		return hardLimit;
	}
	/**
	 * The size must stay at or above the current soft limit. To lower both limits, set soft first.
	 */
	protected static void setHardLimit(long size) throws TUException
	{
		long max = MAX_HARD_LIMIT;
		// Verify that the specified size is above the minimum and not below the Soft Limit
		// Verify that the specified size is not above the Maximum, otherwise throw TUException
		if(size >= MIN_HARD_LIMIT && size >= softLimit && size <= max) 
		{
			hardLimit = size;
		}
		else 
		{
			throw new TUException("Specified value is below minimum or above maximum threshold. " +
					"See the Documentation for help.");
		}
		
	}
}
