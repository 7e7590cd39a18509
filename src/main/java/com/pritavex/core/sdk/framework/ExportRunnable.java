package com.pritavex.core.sdk.framework;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;

/**
 * Runs one export pass. It checks prerequisites, stops collection, prunes, exports, clears the
 * database if asked, records the time, schedules retries and broadcasts the result.
 */
class ExportRunnable implements Runnable {
	
	private static final String LOG_TAG = "TNAT_SDK_ExportHelper";
	
	private boolean forced = false;
	private boolean fromStart = false;
	private boolean firstTime = false;

	private static final String EXPORT_RESULT_FLAG_KEY = "Export_Result_Flag";
	private static final String CONNECTIVITY_ISSUE_FLAG_KEY = "CONNECTIVITY_ISSUE_Flag";
	private static final String DB_CLEAR_REQUEST_FLAG_KEY = "DB_CLEAR_REQUEST_Flag";
	
	protected ExportRunnable(boolean forced, boolean fromStart, boolean firstTime) {
		this.forced = forced;
		this.fromStart = fromStart;
		this.firstTime = firstTime;
	}
	
	@Override
	public void run() {
		// Any exception is logged. After the export flag is set, the flags are also reset and a
		// failure result is broadcast.
		boolean midExportSet = false;
		try {
			//do a quick background check for export prerequisites
			//Returns true if all prerequisites met
			if (AutomatedCollection.shouldExport(forced, fromStart, firstTime)) {
				// Every exit after the exporting flag is set resets it before returning.
				long exportTimestampMillis = 0;
				long exportTimestampSeconds = 0;
				boolean dbEmpty = true;
				boolean exportSuccessful = false;
				boolean connectionIssue = false;
				boolean resetDatabase = false;
				Bundle extras = null;
				SQLiteDatabase database = null;
				
				//inform the rest of the library
				SdkState.setMidExport(true);
				midExportSet = true;
					
				//stop the collecting tasks
				AutomatedCollection.pauseQoSReceiver();
				
				//read the database bit
				dbEmpty = CursorUtils.isTableEmpty(QoSTable.TABLE_NAME);
				
				//store the timestamp for right before the export was started and
				//convert it to seconds
				exportTimestampMillis = System.currentTimeMillis();
				exportTimestampSeconds = UtilityFunctions.toSeconds(exportTimestampMillis);
				
				//if the DB bit indicates there's data to export...
				if (dbEmpty == false) {
					
					// When export is not allowed, pending data is discarded rather than kept for
					// later, and failure is reported.
					if (!AutomatedCollection.checkDeviceId()) {
						//inform the rest of the library
						SdkState.setMidExport(false);
						
						DatabaseUtilities.clearAllTables(SdkState.getDatabase(), true);
						
						//send broadcast indicating result
						sendResultBroadcast(false, fromStart, false);
						return;
					}
					
					int freeSpaceLevel;
					if(ConnectionTable.hasOpenConnection())
					{
						//check if there is sufficient free space on the device
						freeSpaceLevel = CursorUtils.endConnection(exportTimestampSeconds);
						// Too little free space aborts without touching the data, so it stays for
						// a later export.
						if(freeSpaceLevel == TUException.getDefaultErrorValue()) 
						{
							//inform the rest of the library
							SdkState.setMidExport(false);
	
							//send broadcast indicating result
							sendResultBroadcast(false, fromStart, false);
							return;
						}
					} else {
						freeSpaceLevel = AutomatedCollection.getConnectionId();
					}
					
					//if we're doing the export as part of the collection process
					//and we have automated collection active, calculate next ET
					if (fromStart == false && SdkState.isCollectionRunning()) {
						// Scheduled from the pre-export timestamp, so the next export time does
						// not depend on how long this export takes.
						AutomatedCollection.processPassiveInsert(exportTimestampMillis, false, true, TriggerType.ExportStart, false, freeSpaceLevel, null);
					}
					
					CursorUtils.pruneRecords(exportTimestampSeconds);
				}
				
				// Set for the duration of the export and cleared after it whatever the result.
				SdkPreferences.setExportTriggered(SdkState.getContext(), true);
				
				CursorUtils.incrementPruneCount(SdkState.getContext());
				
				// SDK_INT above 27 means API 28 and later. Lower levels export with the database
				// still open.
				if(Build.VERSION.SDK_INT > 27) {
					//on API levels above 27, close the database before exporting
					SdkState.getDatabase().close();
				}
				
				extras = DbExporter.exportDatabase(SdkState.getContext(), "TNData", SdkState.getDeploymentKey(), dbEmpty);
				
				//retrieve the "bundle" from the method with success or failure data
				exportSuccessful = extras.getBoolean(EXPORT_RESULT_FLAG_KEY, false);
				connectionIssue = extras.getBoolean(CONNECTIVITY_ISSUE_FLAG_KEY, false);
				resetDatabase = extras.getBoolean(DB_CLEAR_REQUEST_FLAG_KEY, false);
				
				// Fetched again after the export because the database may have been closed above.
				// If it is null, the clear, time recording and broadcast are all skipped.
				database = SdkState.getDatabase();
				//if the boolean provided by the extras indicates reset database, do it now
				if(resetDatabase && database != null) {
					DatabaseUtilities.clearAllTables(database, true);
				}
				
				//whatever the outcome of the export is, we need to make sure that no more
				//"export has been triggered" flags are set
				SdkPreferences.setExportTriggered(SdkState.getContext(), false);
				
				//inform the rest of the library 
				//that the database is now ready for insertions
				SdkState.setMidExport(false);
				
				// Taken again so the recorded times reflect when the export finished.
				exportTimestampMillis = System.currentTimeMillis();
				exportTimestampSeconds = UtilityFunctions.toSeconds(exportTimestampMillis);
				
				if(database != null) {
					DeviceTable.updateUploadTimestamp(exportTimestampSeconds);
				} else {
					//don't execute the rest, because we don't have a db
					
					return;
				}
				
				if (exportSuccessful) {		
					//set last successful export timestamp preference
					SdkPreferences.setLastExportTime(SdkState.getContext(), exportTimestampMillis);
					
					DatabaseUtilities.setWarned(false);
					
					// The first success after a connectivity retry clears the retry flag and marks
					// the recovery before scheduling again.
					if(SdkPreferences.isLastExportFailed(SdkState.getContext())) {
						SdkPreferences.setLastExportFailed(SdkState.getContext(), false);
						SdkPreferences.setFirstSuccessExportAfterFail(SdkState.getContext(), true);
						
						AutomatedCollection.scheduleExportTimer(true, false);
					} else {
						SdkPreferences.setFirstSuccessExportAfterFail(SdkState.getContext(), false);
					}
				} else {		
					//if the export failed and we had automated collection
					//active AND we weren't doing the export as part of the start...
					if (SdkState.isCollectionRunning() && fromStart == false) {
						// Failure handling applies only when there was data to export.
						if(!dbEmpty) {
							CursorUtils.reopenConnection();
						}
						
						//if we're unable to export due to failed connection,
						//calculate a special export time, to re-try later
						if(connectionIssue) {
							// The retry flag lets the next successful export recognise it
							// recovered from this failure.
							AutomatedCollection.scheduleExportTimer(true, false);
							
							SdkPreferences.setLastExportFailed(SdkState.getContext(), true);	
						}
					}
					
					SdkLogger2.logInfo(LOG_TAG, "Export failed! Conn issue:" + String.valueOf(connectionIssue));
				}
				
				//notify who ever called us that we're done
				sendResultBroadcast(exportSuccessful, fromStart, resetDatabase);
			} else {
				// Prerequisites not met: nothing is changed, only a failure is broadcast.
				sendResultBroadcast(false, fromStart, false);
			}
		} catch(Exception ex) {
			SdkLogger2.logWithThrowable(LOG_TAG, "Exception in ExportRunnable.", ex);
			if (midExportSet) {
				SdkPreferences.setExportTriggered(SdkState.getContext(), false);
				SdkState.setMidExport(false);
				sendResultBroadcast(false, fromStart, false);
			}
		}
	}
	
	/**
	 * Sends a local broadcast with the given information that contains the export result,
	 * whether the export was started from start, and if the export cleared the database.
	 * @param exportSuccessful true if the export succeeded
	 * @param fromStart true if the export was started from start
	 * @param resetDatabase true if the database was cleared
	 */
	static void sendResultBroadcast(boolean exportSuccessful, boolean fromStart, boolean resetDatabase) {
		//notify who ever called us that we're done
		Intent exportCompleteIntent = new Intent();
		exportCompleteIntent.setAction(ActionNames.getExportComplete());
		exportCompleteIntent.putExtra(ActionNames.getExportSuccess(), exportSuccessful);
		exportCompleteIntent.putExtra(ActionNames.getExportFromStart(), fromStart);
		// The value sent under the export-db-empty key is whether the database was cleared, not
		// dbEmpty.
		exportCompleteIntent.putExtra(ActionNames.getExportDbEmpty(), resetDatabase);
		LocalBroadcaster.getInstance(SdkState.getContext()).sendBroadcast(exportCompleteIntent);
	}
}
