/*
 * Performs one database insert as a Runnable, choosing the target by the "Function" string in the
 * given Bundle: Wi-Fi scan results, connection records, QoS rows or app data usage. run() drops
 * the record while SdkState reports an export or archive in progress, and flags a pending export
 * when the database size check trips, before handing the fields to DatabaseInserter. The resulting
 * Bundle goes to postResult(), which runs on the TaskExecutor, copies a successful connection's
 * network info into SdkState and may restart automated collection. QoS inserts also send a local
 * broadcast through broadcastQos().
 */
package com.pritavex.core.sdk.framework;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * 
 * To support inserts into the database in a background thread.
 * 
 */
final class DbInsertRunnable implements Runnable { // NOPMD
  private static final String TAG = "TNAT_DB_InsertRunnable";

  /**
   * Record to insert. Its "Function" string picks the branch, and each branch reads its own keys;
   * missing keys read as 0, false or null by Bundle defaults.
   */
  Bundle insertData;

  protected DbInsertRunnable(Bundle insertData) {
    this.insertData = insertData;
  }

  @Override
  public final void run() {
    try {

      SQLiteDatabase db = SdkState.getDatabase();

      // With no open database nothing is posted, so no follow-up restart happens either.
      if (db == null) {
        SdkLogger2.logInfo(TAG, "DB instance null. DB insert aborted.");
        return;
      }

      String function = insertData.getString("Function");
      // Starts empty so that an early failure or an unknown function still has a bundle to mark
      // and post.
      Bundle bundle = new Bundle();
      boolean midExport = SdkState.isMidExport();
      boolean midArchive = SdkState.isMidArchive();

      // The QOS start insert is a special case that needs to be handled.
      if (function != null && function.contains("QoSData")
          && insertData.getInt("TQ27") == TriggerType.ExportStart.getCode()) {
        // An export-start QoS record is kept even mid-export; only the archive flag can still
        // block it.
        midExport = false;
      }

      if (midExport || midArchive) {
        String skip = "Mid export, not inserting " + function
            + " record because of: midExport= "
            + midExport + " midArchive= " + midArchive;

        if (function != null && function.contains("ConnectionData")) {
          // A connection record arriving mid-export clears the export flag even though it is
          // itself skipped, so the next insert is not blocked by that flag.
          SdkState.setMidExport(false);
        }

        SdkLogger2.logInfo(TAG, skip);
        // Passing null makes postResult a no-op, so a skipped record triggers no restart; the QoS
        // receiver is still resumed below.
        postResult(null);

        AutomatedCollection.resumeQoSReceiver();
        return;
      }

      // A true result marks a pending export but does not stop this insert.
      boolean archiveNeeded = DatabaseUtilities.checkDatabaseSize(SdkState
          .getContext(), "TNData");

      // When the size check trips, mark a pending export and resume the
      // collection.
      if (archiveNeeded) {

        if (function != null && function.contains("ConnectionData")) {
          // Closes out the connection at time C4 before the export is marked pending.
          CursorUtils.endConnection(insertData
              .getLong("C4"));
        }

        SdkState.setMidExport(false);
        SdkPreferences.setPendingExport(SdkState.getContext(), true);

        AutomatedCollection.resumeQoSReceiver();
        // The bundle is still empty here, so the posted task only logs: Success, FROM_START_CONN
        // and FROM_CONNECTIVITY_RECEIVER read false and CONN_ID reads -1. Execution then continues
        // to the insert below.
        postResult(bundle);
      }

      // Branches test contains(), so a function string holding several of these names goes to the
      // first match in this order.
      if (function != null && function.contains("ScanResultReceiver")) {
        SdkLogger2.logInfo(TAG, "*** DB INSERT - wifi AP ***");

        String location = insertData.getString("Location");
        long timeStamp = insertData.getLong("TimeStamp");

        bundle = DatabaseInserter.insertWifiData(insertData, location, timeStamp);

      } else if (function != null && function.contains("ConnectionData")) {
        String logMessage = "*** DB INSERT - CONN data ***";

        // Handle the special case of the start trigger.
        boolean fromStartTrigger = insertData
            .getBoolean("FROM_START_CONN");
        boolean isFromConnectivityChange = insertData
            .getBoolean("FROM_CONNECTIVITY_RECEIVER");

        SdkLogger2.logInfo(TAG, logMessage);

        int c0 = insertData.getInt("C0");
        int c1 = insertData.getInt("C1");
        String c3 = insertData.getString("C3");
        long c4 = insertData.getLong("C4");
        int c6 = insertData.getInt("C6");
        int c7 = insertData.getInt("C7");
        String c8 = insertData.getString("C8");
        String c9 = insertData.getString("C9");
        long t11 = insertData.getLong("T11");
        long t12 = insertData.getLong("T12");
        int tc15 = insertData.getInt("TC15");
        int tc16 = insertData.getInt("TC16");
        int tc17 = insertData.getInt("TC17");
        int tc18 = insertData.getInt("TC18");
        long sctsmilli = insertData.getLong("SCTSMILLISECONDS");
        int tc19 = insertData.getInt("TC19");
        int tc20 = insertData.getInt("TC20");
        int tc21 = insertData.getInt("TC21");

        // Conditions and the last connection time are only handled when the
        // record is not from the start connection trigger.
        if (!fromStartTrigger) {
          // A connection whose time C4 is not after the latest stored connection is rejected with
          // Success false and the reason in MESSAGE.
          if (!ConnectionTable.isAfterLatestConnection(c4)) {
            bundle.putBoolean("Success", false);
            bundle.putString("MESSAGE",
                "Conditions For Connection insert failed");
            bundle.putString("Function", function);

            postResult(bundle);
            AutomatedCollection.resumeQoSReceiver();
            return;
          }
          // Mark the insertion time of the connection change data.
          CursorUtils.endConnection(c4);
        } else {
          // A start-trigger record skips the ordering check and endConnection.
          AutomatedCollection.isDbReadyForStart();
        }

        // The fifth argument is always 0L rather than a value from the bundle.
        bundle = DatabaseInserter
            .insertConnection(c0, c1, c3, c4, 0L, c6, c7, c8, c9, t11, t12,
                tc15, tc16, tc17, tc18, tc19, tc20, tc21);

        // These flags and the timestamp are copied so postResult can choose which collection
        // restart to run.
        bundle.putBoolean("FROM_CONNECTIVITY_RECEIVER",
            isFromConnectivityChange);
        bundle.putBoolean("FROM_START_CONN", fromStartTrigger);
        bundle.putLong("SCTSMILLISECONDS", sctsmilli);

        // Store the connection type and network info in the result bundle.
        bundle.putInt("C1", c1);
        bundle.putInt("TC15", tc15);
        bundle.putInt("TC16", tc16);
        bundle.putInt("C0", c0);
        bundle.putString("C9", c9);
        // Joins the two values with a pipe, e.g. tc15 3 and tc16 7 give "3|7"; postResult stores
        // it as the last test tag.
        bundle.putString("TC15TC16",
            String.format("%d|%d", tc15, tc16));

        int connectionId = bundle.getInt("CONN_ID");

        // A CONN_ID of -1 from the inserter is replaced by the connection table's row count, with
        // an empty table mapped to 1.
        if (connectionId == -1) {
          connectionId = DatabaseUtilities.getRowCount(db,
              DbTables.connectionTable);

          if (connectionId == 0) {
            connectionId = 1;
          }
        }

        SdkState.setConnectionId(connectionId);
        // C6 in the result holds the previous connection's id, e.g. id 5 gives 4.
        bundle.putInt("C6", (connectionId - 1));

        // Finishes passive collection for the previous connection with a ConnectionEnd trigger;
        // skipped for start-trigger records and for id 1, where the previous id would be 0.
        if (!fromStartTrigger && connectionId != 1) {
          AutomatedCollection.processPassiveInsert(sctsmilli, false, true,
              TriggerType.ConnectionEnd, false, connectionId - 1, null);
        }

        // When passive testing is enabled, each connection insert resets app data usage and
        // re-reads installed apps with the configured system-app filter.
        if (SdkState.getConfig().passiveTestEnabled) {
          ApplicationDataUsage.reset();
          ApplicationDataUsage.collectInstalledApps(SdkState.getContext(),
              SdkState.getConfig().includeSystemApps,
              SdkState.getConfig().systemAppsToInclude);
        }

        AutomatedCollection.resumeQoSReceiver();
        // Clears the export flag once the connection branch completes.
        SdkState.setMidExport(false);

      } else if (function != null && function.contains("QoSData")) {

        SdkLogger2.logInfo(TAG,
            "*** DB INSERT - QOS data for:" + insertData.getInt("TQ27") + "***");

        // The insert time is taken now, converted to seconds, not read from the bundle.
        bundle = DatabaseInserter.buildQosRow(insertData.getInt("CID"),
            insertData.getLong("Q0"),
            insertData.getDouble("Q1"),
            insertData.getDouble("Q2"),
            insertData.getString("Q3"),
            insertData.getInt("Q4"),
            insertData.getInt("Q5"),
            insertData.getString("Q6"),
            insertData.getString("T1"),
            insertData.getString("T2"),
            insertData.getLong("T3"),
            insertData.getLong("T4"),
            insertData.getLong("T5"),
            insertData.getLong("T6"),
            insertData.getString("T10"),
            UtilityFunctions.toSeconds(System.currentTimeMillis()),
            insertData.getString("TQ11"),
            insertData.getLong("TQ13"),
            insertData.getDouble("TQ14"),
            insertData.getDouble("TQ15"),
            insertData.getInt("TQ16"),
            insertData.getLong("TQ17"),
            insertData.getLong("TQ18"),
            insertData.getLong("TQ19"),
            insertData.getInt("TQ20"),
            insertData.getInt("TQ21"),
            insertData.getInt("TQ22"),
            insertData.getInt("TQ23"),
            insertData.getInt("TQ24"),
            insertData.getLong("TQ25"),
            insertData.getLong("TQ26"),
            insertData.getInt("TQ27"),
            insertData.getLong("TQ28"),
            insertData.getString("TQ29"),
            insertData.getString("TQ30"),
            insertData.getString("TQ31"),
            insertData.getBoolean("IN_PASSIVE_MODE"));

        // Broadcast QoS info out here.
        broadcastQos(insertData.getLong(BundleKeys.getStartTimeKey()),
            insertData.getLong(BundleKeys.getEndTimeKey()),
            insertData.getBoolean(BundleKeys.getThroughputOccurredKey()),
            insertData.getBoolean(BundleKeys.getTestPassedKey()));

      } else // APPLICATION DATA USAGE
      if (function != null && function.contains("ApplicationDataUsage")) {
        SdkLogger2.logInfo(TAG, "*** DB INSERT - ADU data ***");

        bundle = DatabaseInserter.insertAppDataUsage(insertData
                .getLong("CD"),
            insertData.getInt("CID"),
            insertData.getBoolean("IN_PASSIVE_MODE"),
            insertData.getInt("TQ27"));
      } else {
        SdkLogger2.logInfo(TAG, "*** SKIP DB INSERT ERROR = UNKNOWN ***"
            + function);
        bundle.putBoolean("Success", false);
      }

      // Tags the result with the function so postResult can tell connection results apart.
      bundle.putString("Function", function);
      postResult(bundle);

    } catch (Exception e) {
      // Exceptions are logged and swallowed; the final postResult is then skipped.
      SdkLogger2.logWithThrowable(TAG, "Error during DB Insert.", e);
    }

  }

  /**
   * Hands the result to TaskExecutor so state updates and restarts run outside this insert; a null
   * bundle is ignored.
   */
  protected final void postResult(final Bundle b) {
    if (b == null) {
      return;
    }

    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {

        String function = b.getString("Function");
        SdkLogger2.logInfo(TAG,
            " *** DB INSERT DONE: " + function + ": " + b.getString("MESSAGE")
                + " ***");

        if (b.getBoolean("Success", false)) {
          // Uses equals, so only a function of exactly "ConnectionData" updates the last-known
          // network state.
          if (function != null && function.equals("ConnectionData")) {
            // If the insert was successful then set the last known network
            // info.
            SdkState.setLastConnectionType(b.getInt("C0"));
            SdkState.setNetworkInfo(b.getString("C9"));
            SdkState.setLastTestTag(b.getString("TC15TC16"));
            SdkState.setLastConnectionSubtype(b.getInt("C1"));
            SdkState.setLastTc15(b.getInt("TC15"));
            SdkState.setLastTc16(b.getInt("TC16"));
          }
        }

        // At most one restart runs: start trigger first, then connection id 1 from the
        // connectivity receiver, then a connectivity change; each earlier match returns.
        if (b.getBoolean("FROM_START_CONN", false)) {
          AutomatedCollection.resetAndRestart(TriggerType.OnStart,
              b.getLong("SCTSMILLISECONDS"));
          return;
        }

        // Handle the on start connection record as a special case.
        if (b.getInt("CONN_ID", -1) == 1
            && b.getBoolean("FROM_CONNECTIVITY_RECEIVER", false)) {
          // Connection id 1 from the connectivity receiver restarts with OnExport instead of
          // ConnectionChange.
          AutomatedCollection.resetAndRestart(TriggerType.OnExport,
              b.getLong("SCTSMILLISECONDS"));
          return;
        }

        // Restarts on a connectivity change only when the config enables it.
        if (SdkState.getConfig().qosTestOnConnectivityChange
            && b.getBoolean("FROM_CONNECTIVITY_RECEIVER", false)) {
          AutomatedCollection.resetAndRestart(TriggerType.ConnectionChange,
              b.getLong("SCTSMILLISECONDS"));
        }
      }
    });
  }

  // This is sent out when a new QoS data is inserted.
  static void broadcastQos(long startTime, long endTime, boolean tpo,
      boolean tp) {
    // Extras use the same BundleKeys names that run() reads from the insert bundle, and the Intent
    // is sent through LocalBroadcaster with the SDK context.
    SdkLogger2.logInfo(TAG, "broadcast new QOS data ");

    Intent i = new Intent();
    i.setAction(BundleKeys.getQosActionKey());
    i.putExtra(BundleKeys.getStartTimeKey(), startTime);
    i.putExtra(BundleKeys.getEndTimeKey(), endTime);
    i.putExtra(BundleKeys.getThroughputOccurredKey(), tpo);
    i.putExtra(BundleKeys.getTestPassedKey(), tp);

    LocalBroadcaster.getInstance(SdkState.getContext()).sendBroadcast(i);
  }
}
