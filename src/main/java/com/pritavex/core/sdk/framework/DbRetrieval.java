package com.pritavex.core.sdk.framework;

import android.database.Cursor;

/**
 * 
 * Retrieves data from the SDK database.
 * 
 */
class DbRetrieval {
  private static final String TAG = "TNAT_DB_Retrieval";

  /**
   * 
   * @return The connection cursor.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static Cursor getConnectionCursor() throws TUException {
    // Query errors are logged and turned into a null return; callers must check for null and close
    // the cursor.
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    try {

      return DatabaseUtilities.getAllData(SdkState.getDatabase(),
          DbTables.connectionTable);
    } catch (Exception e) {
      SdkLogger2.logWithThrowable(TAG, " get connection data error  ", e);
    }

    return null;
  }

  /**
   *
   * It gets the connection cursor.
   *
   * @return The connection data as a two dimensional array.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[][] getConnectionDataAsStringArray() throws TUException {

    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }
    Cursor cursor = getConnectionCursor();

    // A failed query yields null here rather than an empty array.
    if (cursor == null) {
      return null;
    }

    String[][] data = DatabaseUtilities.toStringArray(cursor);

    // The cursor is closed once its rows are copied, so the returned array does not depend on it.
    if (!cursor.isClosed()) {
      cursor.close();
    }

    return data;
  }

  /**
   * 
   * @return The columns for the connection data.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[] getConnectionColumns() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    return DatabaseUtilities.getColumnNames2(SdkState.getDatabase(),
        DbTables.connectionTable);
  }

  /**
   * The device cursor.
   */
  static Cursor getDeviceCursor() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    try {

      return DatabaseUtilities.getAllData(SdkState.getDatabase(),
          DbTables.deviceTable);
    } catch (Exception e) {
      SdkLogger2.logWithThrowable(TAG, " get device  data error  ", e);
    }

    return null;
  }

  /**
   * 
   * @return Device data as a two dimensional array.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[][] getDeviceDataAsStringArray() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    Cursor cursor = getDeviceCursor();

    String[][] data = DatabaseUtilities.toStringArray(cursor);

    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return data;
  }

  /**
   * 
   * @return The columns for the device data.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[] getDeviceColumns() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    return DatabaseUtilities.getColumnNames2(SdkState.getDatabase(),
        DbTables.deviceTable);
  }

  /**
   * 
   * @return The usage cursor.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static Cursor getUsageCursor() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    // Unlike the connection and device cursors, errors from this query are not caught here and
    // reach the caller.
    return DatabaseUtilities.getAllData(SdkState.getDatabase(),
        DbTables.qosTable);
  }

  /**
   * 
   * @return The usage data as a two dimensional array.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[][] getUsageAsStringArray() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    Cursor cursor = getUsageCursor();
    String[][] data = DatabaseUtilities.toStringArray(cursor);
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return data;
  }

  /**
   * 
   * @return The usage columns.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[] getUsageColumns() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    return DatabaseUtilities.getColumnNames2(SdkState.getDatabase(),
        DbTables.qosTable);
  }

  /**
   * 
   * @return The cursor for an event.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static Cursor getEventCursor() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    // Errors from this query are not caught here and reach the caller.
    return DatabaseUtilities.getAllData(SdkState.getDatabase(),
        DbTables.wifiVisibilityTable);
  }

  /**
   * @param startRange The starting range.
   * @param endRange The ending range.
   * 
   * @return A range of values to return.
   */
  static Cursor getConnectionCursorRange(int startRange, int endRange)
      throws TUException {

    // The range getters do not check initialization first, unlike the whole-table getters.
    return DatabaseUtilities.queryIdRange(SdkState.getDatabase(),
        DbTables.connectionTable, startRange, endRange);
  }

  /**
   * @param startRange The starting range.
   * @param endRange The ending range.
   * 
   * @return A range of values to return.
   */
  static Cursor getUsageCursorRange(int startRange, int endRange)
      throws TUException {

    return DatabaseUtilities.queryIdRange(SdkState.getDatabase(),
        DbTables.qosTable, startRange,
        endRange);
  }

  /**
   * @param startRange The starting range.
   * @param endRange The ending range.
   * 
   * @return A range of values to return.
   */
  static Cursor getEventCursorRange(int startRange, int endRange)
      throws TUException {

    return DatabaseUtilities.queryIdRange(SdkState.getDatabase(),
        DbTables.wifiVisibilityTable, startRange, endRange);
  }

  /**
   * @param startRange The starting range.
   * @param endRange The ending range.
   * 
   * @return A range of values to return.
   */
  static Cursor getAppUsageCursorRange(int startRange, int endRange)
      throws TUException {

    return DatabaseUtilities.queryIdRange(SdkState.getDatabase(),
        DbTables.appDataUsageTable, startRange, endRange);
  }

  /**
   * 
   * @return The connection row count.
   */
  static int getConnectionRowCount() {
    // This is the table's max id from getMaxId, which lines up with the id ranges used by the
    // range getters.
    return DatabaseUtilities.getMaxId(SdkState.getDatabase(),
        DbTables.connectionTable);
  }

  /**
   * 
   * @return The usage row count.
   */
  static int getUsageRowCount() {
    return DatabaseUtilities.getMaxId(SdkState.getDatabase(),
        DbTables.qosTable);
  }

  /**
   * 
   * @return The event row count.
   */
  static int getWifiVisibilityRowCount() {
    return DatabaseUtilities.getMaxId(SdkState.getDatabase(),
        DbTables.wifiVisibilityTable);
  }

  /**
   * 
   * @return The app usage row count.
   */
  static int getAppUsageRowCount() {
    return DatabaseUtilities.getMaxId(SdkState.getDatabase(),
        DbTables.appDataUsageTable);
  }

  /**
   * 
   * @return The event data as a two dimensional array.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[][] getEventAsStringArray() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    Cursor cursor = getEventCursor();
    String[][] strs = DatabaseUtilities.toStringArray(cursor);
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    return strs;
  }

  /**
   * 
   * @return The columns for an event.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[] getEventColumns() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    return DatabaseUtilities.getColumnNames2(SdkState.getDatabase(),
        DbTables.wifiVisibilityTable);
  }

  /**
   * 
   * @return The Application Data Usage cursor.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static Cursor getApplicationDataUsageCursor() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    try {

      return DatabaseUtilities.getAllData(SdkState.getDatabase(),
          DbTables.appDataUsageTable);
    } catch (Exception e) {
      SdkLogger2.logWithThrowable(TAG, " get connection data error  ", e);
    }

    return null;
  }

  /**
   * It gets the Application Data Usage cursor.
   *
   * @return The Application Data Usage data as a two dimensional array.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[][] getApplicationDataUsageAsStringArray()
      throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    // Both stay null if reading fails, so a null result means either no cursor or a failed
    // conversion.
    String[][] strs = null;
    Cursor cursor = null;

    try {

      cursor = getApplicationDataUsageCursor();
      strs = DatabaseUtilities.toStringArray(cursor);

    } catch (Exception e) { // NOPMD
      // Errors are logged at debug level and swallowed; only the initialization check throws.
      SdkLogger2.logDebug(TAG, "getApplicationDataUsageAsStringArray error: "
          + e.getMessage());

    } finally {
      // Closed on every path, including after an error in toStringArray.
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }

    }

    return strs;
  }

  /**
   * 
   * @return The Application Data Usage columns.
   * @throws TUException
   *           If the SDK isn't active.
   */
  static String[] getApplicationDataUsageColumns() throws TUException {
    if (!SdkState.isInitialized()) {
      throw new TUException(
          "Initialization Exception. Please initialize the SDK.");
    }

    return DatabaseUtilities.getColumnNames2(SdkState.getDatabase(),
        DbTables.appDataUsageTable);
  }
}
