package com.pritavex.core.sdk.framework;

import android.os.Bundle;

/**
 * Pairs a database operation result with the related 
 * <code>DbConnectionParams</code> object.
 * @exclude
 */
final class ResultWithParams
{
	/**
	 * Both references are stored as given, without copies or null checks.
	 */
	final Bundle result;
	final DbConnectionParams parameters;
	
    /**
     * Constructor.
     * 
     * @param result Result of the database operation
     * @param parameterHolder <code>DbConnectionParams</code> object related to the operation.
     */
	ResultWithParams(Bundle result, DbConnectionParams parameterHolder)
	{
		this.result = result;
		this.parameters = parameterHolder;
	}
}
