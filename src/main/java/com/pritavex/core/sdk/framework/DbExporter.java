package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.File;

/**
 * ExportDB class to export the application database.
 * <p>
 * Following are the main functions of this class:
 * <ul>
 * <li>Archiving the current database.</li>
 * <li>Uploading the archive.</li>
 * <li>Broadcasting the result of the export.</li>
 * </ul>
 * </p>
 */
final class DbExporter {

    // Use this flag to transmit the successful export result
    private static final String EXPORT_RESULT_FLAG = "Export_Result_Flag";
    // Use this flag to transfer the db clear request as the result
    private static final String DB_CLEAR_REQUEST_FLAG = "DB_CLEAR_REQUEST_Flag";
    // Use this flag for connectivity issue identification
    private static final String CONNECTIVITY_ISSUE_FLAG = "CONNECTIVITY_ISSUE_Flag";
    private static final String LOG_TAG = "TUExportDB";


    /**
     * Manages direction of an export operation in its own thread.
     *
     * @param context      The application context
     * @param databaseName The name of the database
     * @param db           The SQLiteDatabase object
     * @param serverKey    The server key
     * @param enabled      Whether the export was requested from the start
     */
    protected static void startExportThread(Context context, String databaseName, SQLiteDatabase db,
                                String serverKey, boolean enabled) {
        try {
            DbConnectionParams DbConnectionParams =
                    new DbConnectionParams(context, databaseName, db, serverKey, enabled);
            // Errors thrown inside the export are caught in ExportRunnable.run. Only thread
            // creation failures reach the catches below.
            new Thread(new ExportRunnable(DbConnectionParams)).start();

        } catch (InternalError iE) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG,
                    "InternalError while starting exportDB thread.", null);
        } catch (OutOfMemoryError oOME) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG,
                    "OOM while starting exportDB thread.", null);
        }
    }

    /**
     * Exports the current database.
     *
     * @param context       The application context
     * @param databaseName  The name of the database
     * @param serverKey     The server key
     * @param sendZipExport whether only the existing zip is exported, without archiving the
     *                      database first
     * @return The Bundle with the result of operation with the "Export_Result_Flag"
     */
    protected static Bundle exportDatabase(Context context, String databaseName, String serverKey, boolean sendZipExport) {
        // This path neither clears tables nor broadcasts a result. The caller must act on the
        // clear-request flag itself.
        return doExport(context, databaseName, serverKey, sendZipExport);
    }

    /**
     * Exports the current database. The "Export_Result_Flag" value indicates the result of the
     * export operation.
     *
     * @param context       The application context
     * @param databaseName  The name of the database
     * @param serverKey     The server key
     * @param sendZipExport whether only the existing zip is exported, without archiving the
     *                      database first
     * @return The Bundle with the result of operation
     */
    private static Bundle doExport(Context context, String databaseName, String serverKey, boolean sendZipExport) {
        Bundle results = new Bundle();

        boolean exportResult = false;
        boolean dbClearRequest = false;
        boolean connectivityIssueFlag = false;
        boolean exportZipAlreadyExists;
        File dbFile;

        try {
            // The timestamp is in seconds and goes into the copied file name, so two exports in
            // the same second use the same name.
            long epochTimestampSeconds = System.currentTimeMillis() / 1000;
            // When sendZipExport is true, archiving is skipped and TEMPZIP.zip must already exist
            // from an earlier archive.
            exportZipAlreadyExists = sendZipExport;

            // Build the local DB zip if necessary
            if (!exportZipAlreadyExists) {
                // archiveDatabase builds a zip file and stores it here -->
                UtilityFunctions.archiveDatabase(context, databaseName);
            }

            // Get the zip file
            String appFileLocation = context.getFilesDir() + "/TEMPZIP.zip";
            // The archive and the pre-built zip are both read from this one fixed path.
            dbFile = new File(appFileLocation);

            // With no zip file, every flag stays false, so nothing is uploaded or cleared.
            if (!dbFile.exists() || !dbFile.isFile()) {
                // Delete the temporary files
                UtilityFunctions.deleteTempFiles(context, null);
                results.putBoolean(EXPORT_RESULT_FLAG, exportResult);
                results.putBoolean(CONNECTIVITY_ISSUE_FLAG, connectivityIssueFlag);
                results.putBoolean(DB_CLEAR_REQUEST_FLAG, dbClearRequest);
                return results;
            }
            // If on mobile and there's no quota left for the file
            if (ConnectionInformation.isOnMobile(context) && !DataQuota.hasQuotaFor(context, dbFile.length())) {
                // Delete the temporary ZIP
                if (!UtilityFunctions.deleteTempFiles(context, dbFile.getAbsolutePath())) {
                    Logger2.log(LogLevel.WARNING.highCode,LOG_TAG,
                            "Could not delete dbFile - no quota left", null);
                }
                // Running out of mobile quota still requests a clear, so the caller drops the
                // tables without uploading them.
                results.putBoolean(EXPORT_RESULT_FLAG, false);
                results.putBoolean(CONNECTIVITY_ISSUE_FLAG, false);
                results.putBoolean(DB_CLEAR_REQUEST_FLAG, true);
                return results;
            }
            // targetPath + applicationDatabase + timeStamp + .zip
            String zipFileLocation = context.getFilesDir() + "/" + databaseName +
                                             "_" + epochTimestampSeconds + ".zip";

            // The upload uses this timestamped copy, not TEMPZIP.zip.
            File zipFile = new File(zipFileLocation);
            // Copy database file
            boolean result = UtilityFunctions.copyFile(dbFile, zipFile);
            // Verify copied file
            if (result) {
                // Each check runs only if the previous one passed. An empty copy counts as a
                // failed copy.
                result = zipFile.exists();
            }
            // Verify copied file's size
            if (result) {
                result = zipFile.length() != 0;
            }

            // If the copy was not a success
            if (!result) {
                exportResult = false;
                // Delete the files
                UtilityFunctions.deleteTempFiles(context, null);
                // A failed copy clears nothing, so the data stays for a later export.
                results.putBoolean(EXPORT_RESULT_FLAG, exportResult);
                results.putBoolean(CONNECTIVITY_ISSUE_FLAG, connectivityIssueFlag);
                results.putBoolean(DB_CLEAR_REQUEST_FLAG, dbClearRequest);
                return results;
            }

            // Send the file to the server
            exportResult = FileUploader.uploadFile(context, serverKey, databaseName, zipFile, false);

            // The last argument passed to uploadFile is always false on this path.
            if (exportResult) {
                // Delete all temporary files
                if (!UtilityFunctions.deleteTempFiles(context, null)) {
                    Logger2.log(LogLevel.WARNING.highCode,LOG_TAG,
                            "Could not delete dbFile 2)", null);
                }
            } else {
                // if the result is failure then consider this is a connection issue
                connectivityIssueFlag = true;
                if (!UtilityFunctions.deleteTempFiles(context, dbFile.getAbsolutePath())) {
                    Logger2.log(LogLevel.WARNING.highCode,LOG_TAG,
                            "Could not delete temp files 3", null);
                }
            }
            // This is reached after every upload attempt. The clear request is set only if the
            // upload succeeded.
            dbClearRequest = exportResult;
        } catch (Exception exception) {
            // Any exception is reported as a connectivity issue, even one that has nothing to do
            // with the network.
            Logger2.log(LogLevel.WARNING.highCode, LOG_TAG,
                    "Exception during Exporting files: " + exception.getMessage(), exception);
            try {
                if (!UtilityFunctions.deleteTempFiles(context, null)) {
                    Logger2.log(LogLevel.WARNING.highCode, LOG_TAG,
                            "Could not delete temp files 4", null);
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.ERROR.highCode, LOG_TAG,
                        "Could not delete temp files 5.", e);
            }
            // Clearing the DB is requested only if the upload itself succeeded
            dbClearRequest = exportResult;
            // dbClearRequest is copied from exportResult before exportResult is reset. Swapping
            // these two lines would drop the clear request after a successful upload.
            exportResult = false;
            connectivityIssueFlag = true;
        }
        // Include the results in the bundle and return it.
        results.putBoolean(EXPORT_RESULT_FLAG, exportResult);
        results.putBoolean(CONNECTIVITY_ISSUE_FLAG, connectivityIssueFlag);
        results.putBoolean(DB_CLEAR_REQUEST_FLAG, dbClearRequest);

        return results;
    }

    /**
     * Runs a thread to start exporting the user's local database
     */
    static class ExportRunnable implements Runnable {
        private DbConnectionParams params;

        /**
         * Instantiates a new ExportRunnable with the parameters listed
         *
         * @param receivedParams the parameters to pass into the runnable
         */
        protected ExportRunnable(DbConnectionParams receivedParams) {
            this.params = receivedParams;
        }

        @Override
        public void run() {
            boolean exportResult;
            boolean enabled;
            try {
                // the database is archived before the export
                boolean sendZipExport = false;

                // Do the export
                Bundle resultsWithParams = doExport(params.context, params.databaseName,
                        params.deploymentKey, sendZipExport);
                // add more data to the result bundle
                resultsWithParams.putBoolean("FROM_START", params.enabled);

                // The tables are cleared on this worker thread before the broadcast. A failed
                // clear is logged, and the broadcast is still sent.
                if (resultsWithParams.getBoolean(DB_CLEAR_REQUEST_FLAG, false)) {
                    // clear the database tables
                    try {
                        DatabaseUtilities.clearAllTables(params.database, true);
                    } catch (Exception e) {
                        Logger2.log(LogLevel.ERROR.highCode, LOG_TAG,
                                "Cannot clear DB after manual export attempt", e);
                    }
                }
                // FROM_START goes into the bundle and is read back, so the broadcast carries
                // params.enabled.
                ResultWithParams resultWithParams = new ResultWithParams(resultsWithParams, params);
                // Extract the results
                exportResult = resultWithParams.result.getBoolean(EXPORT_RESULT_FLAG, false);
                enabled = resultWithParams.result.getBoolean("FROM_START", false);
                // Broadcast the result
                finishExport(resultWithParams.parameters.context, exportResult, enabled);

            } catch (Exception exception) {
                Logger2.log(LogLevel.ERROR.highCode, LOG_TAG,
                        "Exception during manual export(ExportDBRunnable).", exception);
            }
        }
    }

    /**
     * Finish an export operation and broadcast the result.
     *
     * @param context the application context
     * @param result  the result of operation
     * @param enabled Whether the export was requested from the start
     */
    private static void finishExport(Context context, Boolean result, Boolean enabled) {
        try {
            // The Boolean is unboxed here. From run() it comes from a primitive, so it is never
            // null on that path.
            if (result) {
                // The export-required flag is cleared only after a successful upload. After a
                // failure it remains for a later attempt.
                DatabaseUtilities.setWarned(false);
            }
            broadcastResult(context, result, enabled);
        } catch (Exception exception) {
            Logger2.log(LogLevel.WARNING.highCode,LOG_TAG,
                    "Warning: " + exception.getMessage(), exception);
        }
    }

    /**
     * Broadcast the result of export.
     *
     * @param context App context
     * @param success Result of export
     * @param enabled Whether the export was requested from the start
     */
    private static void broadcastResult(Context context, boolean success, boolean enabled) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ActionNames.getExportComplete());
        broadcastIntent.putExtra(ActionNames.getExportSuccess(), success);
        // Receivers read the success and from-start values under the extra keys taken from
        // ActionNames.
        broadcastIntent.putExtra(ActionNames.getExportFromStart(), enabled);
        LocalBroadcaster.getInstance(context).sendBroadcast(broadcastIntent);
    }
}
