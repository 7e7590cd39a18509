/*
 * Error code strings handed to notifySearchFailed and passed on to the listener. Each value is
 * spelled the same as its constant's name, and the codes are compared with equals, so changing a
 * value changes how that failure is handled.
 */
package com.calldorado.manual_search;

public class ErrorCodes {

	public static final String ERROR_OPT_IN_NOT_ACCTEPTED = "ERROR_OPT_IN_NOT_ACCTEPTED";
	public static final String ERROR_NETWORK = "ERROR_NETWORK";
	/**
	 * ManualSearchManager checks for this code alone; it is the only failure that still opens the
	 * caller ID screen.
	 */
	public static final String ERROR_SERVER_NO_RESULT = "ERROR_SERVER_NO_RESULT";
	public static final String ERROR_SERVER_COMM_FAILED = "ERROR_SERVER_COMM_FAILED";
	public static final String ERROR_SERVER_FAILED_TO_PROCESS_RESPONSE = "ERROR_SERVER_FAILED_TO_PROCESS_RESPONSE";
	public static final String ERROR_NEED_PERMISSION = "ERROR_NEED_PERMISSION";
	public static final String ERROR_NEED_PERMISSION_CANT_ASK_AGAIN = "ERROR_NEED_PERMISSION_CANT_ASK_AGAIN";
	public static final String ERROR_PHONENUMBER_INCORRECT_LENGTH = "ERROR_PHONENUMBER_INCORRECT_LENGTH";
	public static final String ERROR_PHONENUMBER_CONTAINS_ILLEGAL_CHARS = "ERROR_PHONENUMBER_CONTAINS_ILLEGAL_CHARS";
	public static final String ERROR_PHONENUMBER_NULL = "ERROR_PHONENUMBER_NULL";
	public static final String ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED = "ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED";
}
