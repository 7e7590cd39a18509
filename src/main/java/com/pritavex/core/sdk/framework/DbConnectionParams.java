package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the parameters needed for SQLite database operations.
 * @exclude 
 */
final class DbConnectionParams
{
	/**
	 * The fields are final, but the referenced objects are stored as given, not copied. enabled is
	 * fixed at construction, so changing it needs a new instance.
	 */
	final Context context;
	final String databaseName;
	final SQLiteDatabase database;
	final String deploymentKey;
	final boolean enabled;
	
	/**
	 * Constructor.
	 * 
	 * @param context Application context.
	 * @param databaseName Database name giving access to given database file
	 * @param database Database instance
	 * @param deploymentKey Deployment key
	 * @param enabled Whether the database operation should proceed
	 */
	DbConnectionParams(Context context, String databaseName, SQLiteDatabase database, String deploymentKey, boolean enabled)
	{
		this.context = context;
		this.databaseName = databaseName;
		this.database = database;
		this.deploymentKey = deploymentKey;
		this.enabled = enabled;
	}
}
