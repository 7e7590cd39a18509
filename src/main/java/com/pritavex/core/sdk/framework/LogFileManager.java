/*
 * Keeps an on-device, pipe-delimited log file for an SDK, packs it with a device-info JSON file
 * into a zip archive, and uploads that archive over Wi-Fi. writeLog formats each entry and adds it
 * to a LogBuffer. Warnings, errors and a log that has reached 512 KiB hand the buffered lines to a
 * LogWriteTask on the SDK executor, which appends them to the log file and, for errors or the size
 * case, calls flush. flush leads through queueExport and the static pendingExporter to uploadLogs,
 * then uploadArchive, tryUpload, zipLogs and uploadZip. A successful upload deletes the
 * directory's files through clearLogs, and initialize recreates the info file. Separate static
 * lock objects, shared by all instances, guard each stage, and failed uploads count toward a limit
 * that blocks exports until a one-hour timer resets it.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

final class LogFileManager extends BaseLogger {
    private static final String LOG_TAG = "TULoggerImpl";

    /**
     * Supplies the context, log directory, log file, info file, upload URL and SDK name;
     * initialize refuses to run unless every getter checked in isConfigValid returns non-null.
     */
    private final LoggerConfig config;

    /**
     * Static, so one exporter is shared by every instance: queueExport sets it to the instance
     * that last queued an upload, and UploadRunnable uploads through whichever instance it holds
     * when the queued task runs.
     */
    private static BaseLogger pendingExporter = null;

    static class UploadRunnable implements Runnable {
        @Override
        public void run() {
            // Reads the static field at run time rather than capturing an instance, so a later
            // queueExport from another instance redirects a runnable that is already queued.
            if (pendingExporter != null) {
                pendingExporter.uploadLogs();
            }
        }
    }

    /**
     * Log size in bytes (524,288) at or above which writeLog hands every new line to a write task
     * that also requests an export.
     */
    private static final long FLUSH_THRESHOLD = 512 * 1024;
    /**
     * Directory size in bytes (1,048,576) above which sizeExceeded stops LogWriteTask from
     * appending lines.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024;
    static final boolean DEBUG_ENABLED = false;
    /**
     * Set while an upload is queued or running; queueExport and exportLogs skip submitting another
     * upload while it is true.
     */
    private volatile boolean exporting = false;
    private Timer archiveTimer;
    private LogBuffer currentBuffer = null;
    /**
     * False until initialize finds a valid config, a log directory and an info file; writeLog
     * drops every entry while it is false, and clearLogs clears it before deleting files.
     */
    private volatile boolean initialized = false;
    /**
     * Recomputed from the whole log directory by updateFileSize, archives included, then raised by
     * LogWriteTask by each written line's character count plus one for the newline.
     */
    private long currentFileSize;
    /**
     * Once true, LogWriteTask still opens the file but writes nothing; only initialize, through
     * checkFileSizeLimit, can set it back to false.
     */
    private boolean sizeExceeded;
    /**
     * Delay before RetryResetTask re-enables uploads: 3,600,000 ms, one hour.
     */
    private long retryDelayMs = 3600000L;
    /**
     * Upload failures allowed before shouldExport blocks exports; setMaxAttempts changes it.
     */
    private int maxAttempts = 3;
    private boolean uploadEnabled = true;
    /**
     * Mirrors the GetHasErrorInLogs preference so the flag survives restarts; loadErrorFlag reads
     * it at construction and setErrorInLogs writes both.
     */
    private boolean hasError = false;
    /**
     * Raised by each failed upload and set back to zero by a success or by resetRetry.
     */
    private int failedAttempts = 0;

    LogFileManager(LoggerConfig initWith) {
        config = initWith;
        currentBuffer = new LogBuffer();
        // The error flag must be loaded before clearLogs, which checks it to decide whether to zip
        // the old log. Passing true to clearLogs means existing files are cleared only when the
        // recorded device id differs from the current one.
        loadErrorFlag();
        initialize();
        clearLogs(true, true);
    }

    /**
     * Compares the deviceId stored in the info file with DeviceIdFallback's current id. A missing
     * or unreadable info file returns false, and a missing deviceId key makes getString throw,
     * which is caught and also yields false, so stored logs are kept.
     */
    private boolean hasDeviceChanged() {
        boolean deviceChanged = false;
        JSONObject idObject = null;
        try {
            idObject = readDeviceInfo();
            if (idObject == null) {
                return false;
            } else {
                String oldDeviceId = idObject.getString("deviceId");
                if (oldDeviceId != null) {
                    String currentDeviceId = DeviceIdFallback.getDeviceId(config.getContext());
                    deviceChanged = !oldDeviceId.equals(currentDeviceId);
                }
            }
        } catch (Exception e) {
            reportInternal(LogLevel.WARNING.lowCode, LOG_TAG, "There was an issue initializing logger#1.");
        }

        return deviceChanged;
    }

    /**
     * Recursive method for getting the size of a directory and its contents
     */
    private static long directorySize(File dir) {
        if (dir.exists()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, so a
            // plain file passed here counts as 0 rather than its length.
            if (fileList == null) {
                return 0;
            }
            for (File aFileList : fileList) {
                // Recursive call if it's a directory
                if (aFileList.isDirectory()) {
                    result += directorySize(aFileList);
                } else {
                    // Sum the file size in bytes
                    result += aFileList.length();
                }
            }
            return result; // return the directory size
        }
        return 0;
    }

    /**
     * Returns true only for a non-null object whose messages value is a non-empty JSONArray; a
     * messages value of another type makes the cast throw, which is printed and yields false.
     */
    static boolean hasMessages(JSONObject objectToSend) {
        if (objectToSend == null || !objectToSend.has("messages"))
            return false;

        try {
            JSONArray messages = (JSONArray) objectToSend.get("messages");
            return messages.length() > 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static, so initialize calls from all instances are serialized; clearLogs calls initialize
     * while holding lockB, so the lock order is lockB then lockA.
     */
    private static final Object lockA = new Object();

    private void initialize() {
        synchronized (lockA) {
            if (isConfigValid()) {
                // If the directory is missing and mkdirs fails, the method returns with
                // initialized unchanged, which leaves logging disabled after a clearLogs.
                if (!config.getLogDirectory().exists())
                    if (!config.getLogDirectory().mkdirs())
                        return;

                // An existing info file is kept as it is; only a missing one is rebuilt from
                // DeviceInfoBuilder, and a failed write leaves initialized unchanged.
                boolean initializationSuccessful = (config.getInfoFile().exists() || writeInfoFile());
                if (initializationSuccessful) {
                    // Size is measured before the limit check so that sizeExceeded reflects every
                    // file in the directory, zip archives included.
                    updateFileSize();
                    checkFileSizeLimit();
                    initialized = true;
                }
            } else {
                reportInternal(LogLevel.WARNING.lowCode, LOG_TAG, "TULogger configuration invalid.  Logger not initialized.");
            }
        }
    }

    private void checkFileSizeLimit() {
        // Example: a directory of 1,100,000 bytes sets the flag and one of 900,000 bytes clears
        // it.
        sizeExceeded = currentFileSize > MAX_FILE_SIZE;
    }

    private void updateFileSize() {
        currentFileSize = directorySize(config.getLogDirectory());
    }

    private boolean isConfigValid() {
        return (config != null &&
                config.getContext() != null &&
                config.getAppKey() != null &&
                config.getUploadUrl() != null &&
                config.getInfoFile() != null &&
                config.getLogDirectory() != null &&
                config.getLogFile() != null &&
                config.getSdkName() != null &&
                config.getDeviceKey() != null
        );
    }

    /**
     * Overwrites the info file (append false) with DeviceInfoBuilder's output in UTF-8 and returns
     * whether the write and close finished without an exception.
     */
    private boolean writeInfoFile() {
        Writer writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(config.getInfoFile(), false), "UTF-8"));
            writer.write(new DeviceInfoBuilder(config).build());
            writer.flush();
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();

                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }
    }

    private static final Object lockB = new Object();

    @Override
    protected final void clearLogs(boolean compressLogs, boolean whiteListArchives) {
        synchronized (lockB) {
            // With compressLogs true, as in the constructor, files are cleared only when the
            // device id changed; with false, as after an upload, they always are.
            if (!compressLogs || hasDeviceChanged()) {
                // Before clearing for a device change, a non-empty log with a recorded error is
                // packed into a zip, so it survives the deletion when archives are whitelisted.
                if ((compressLogs) && config.getLogFile().length() > 0) {
                    //zip logs if there was an error
                    if (hasErrorInLogs()) {
                        zipLogs();
                    }
                }
                // Cleared before deletion so writeLog drops entries while files are being removed.
                initialized = false;
                File[] files = config.getLogDirectory().listFiles();
                if (files == null)
                    return;

                for (File file : files) {
                    // Any name containing .zip is kept when whiteListArchives is true; tryUpload
                    // passes false after an upload so archives are removed too.
                    if (whiteListArchives && file.getName().contains(".zip"))
                        continue;

                    // Subdirectories are skipped. A failed delete returns at once, skipping
                    // initialize, so initialized stays false and writeLog drops entries until a
                    // later call initializes again.
                    if (file.isFile() && !file.delete())
                        return;
                }
                // Recreates the directory and info file; the pending-export and error preferences
                // are then reset because no log remains.
                initialize();
                setPendingExport(false);
                setErrorInLogs(false);
            }
        }
    }

    /**
     * Matches names containing both tlog_ and .zip, a narrower test than findZipFile, which
     * accepts any zip extension.
     */
    protected final boolean hasArchivedZip() {
        File[] files = config.getLogDirectory().listFiles();
        if (files == null)
            return false;

        for (File file : files) {
            if (file.getName().contains("tlog_") && file.getName().contains(".zip")) {
                return true;
            }
        }
        return false;
    }

    private static final Object MANUAL_FLUSH_LOCK = new Object();

    @Override
    protected final void flushOrExport() {
        synchronized (MANUAL_FLUSH_LOCK) {
            boolean noJson = config.getLogFile().length() == 0;
            boolean archiveAvailable = hasArchivedZip();
            // Exports when the log file has text or an archive exists; sendAny is true only when
            // the log is empty and an archive exists, which makes tryUpload upload the existing
            // zip instead of building one. With nothing to send, the directory is cleared while
            // archives are kept.
            if (!noJson || archiveAvailable)
                exportLogs(noJson && archiveAvailable);
            else clearLogs(false, true);
        }
    }

    private static final Object UPDATE_LOCK = new Object();

    @Override
    protected final void uploadLogs() {
        // Runs on the network queue through UploadRunnable. UPDATE_LOCK is taken first, then
        // tryUpload takes lockZIP and clearLogs takes lockB, so the locks are acquired in that
        // order.
        synchronized (UPDATE_LOCK) {
            boolean noJson = config.getLogFile().length() == 0;
            boolean archiveAvailable = hasArchivedZip();
            // Nothing to upload: the exporting flag set by queueExport is released so later
            // flushes can queue again.
            if (noJson && !archiveAvailable)
                exporting = false;

            else {
                boolean shouldExport = shouldExport();
                // shouldExport has already been called unconditionally, so in the blocked state it
                // restarts the retry timer on every upload attempt.
                if (ConnectionInformation.isOnWifi(config.getContext()) && shouldExport) {
                    exporting = true;
                    uploadArchive(noJson && archiveAvailable);
                    exporting = false;
                } else {
                    exporting = false;
                    // Records a pending export in preferences; the queued work ends here without
                    // uploading.
                    setPendingExport(true);
                    reportInternal(LogLevel.WARNING.lowCode, "TULog", "Connect to Wifi To Upload Error Logs");
                }
            }
        }
    }

    @Override
    protected final void flush() {
        // Called from LogWriteTask after an error or a large log was written; goes to queueExport
        // when there is something to upload, otherwise deletes the non-archive files.
        if (config.getLogFile().length() > 0 || hasArchivedZip()) {
            queueExport();
        } else {
            clearLogs(false, true);
        }
    }

    private static final Object EXPORT_LOCK = new Object();

    private void queueExport() {
        synchronized (EXPORT_LOCK) {
            // An upload that is already queued or running absorbs this request.
            if (exporting)
                return;
            boolean shouldExport = shouldExport();
            boolean isConnectedToWifi = ConnectionInformation.isOnWifi(config.getContext());
            if (!isConnectedToWifi || !shouldExport) {
                String message = "Unable to export at this time";
                if (!isConnectedToWifi) message = "Connect to Wifi To Upload Error Logs";
                // The pending flag is persisted while exporting stays false, so the next flush
                // tries again.
                setPendingExport(true);
                reportInternal(LogLevel.WARNING.lowCode, "TULog", message);
                return;
            }

            if (!exporting) {
                exporting = true;
                // Only one instance can be the target of UploadRunnable, so the instance being
                // replaced has its exporting flag released and can queue again later.
                if (pendingExporter instanceof LogFileManager && pendingExporter != this)
                    ((LogFileManager) pendingExporter).exporting = false;
                pendingExporter = this;
                reportInternal(LogLevel.INFO.lowCode, LOG_TAG, "Adding to Queue: Export Logs at time: " + System.currentTimeMillis());
                String queueId;
                // The SDK name TNATAppLogs gets its own queue id; every other SDK name shares
                // EXPORT_LOGS_SDK, the id that exportLogs also uses.
                if (config.getSdkName().equals("TNATAppLogs")) {
                    queueId = "EXPORT_LOGS_APP";
                } else {
                    queueId = "EXPORT_LOGS_SDK";
                }
                NetworkQueueController.submitIfAbsent(new UploadRunnable(), queueId);
            }
        }
    }

    private static final Object LOG_LOCK = new Object();

    @Override
    protected final void writeLog(int logLevel, String tag, String message, String stackTrace) {
        synchronized (LOG_LOCK) {

            // Entries are dropped, not buffered, while initialized is false, for example during
            // clearLogs or after a failed initialize.
            if (!initialized) {
                reportInternal(LogLevel.INFO.lowCode, LOG_TAG, "TULogger not initialized correctly.  Logging disabled.");
                return;
            }

            boolean error = LogLevel.isErrorCode(logLevel);
            boolean warning = LogLevel.isWarningCode(logLevel);
            long ts = System.currentTimeMillis();
            String line;

            if (stackTrace == null)
                stackTrace = "";
            // Pipes and line breaks in the message, and pipes in the tag, become spaces because
            // readLogEntries reads the file line by line and splits each line on | into eight
            // fields.
            if (message != null)
                message = message.replace('|', ' ').replace('\n', ' ').replace('\r', ' ');
            if (tag != null)
                tag = tag.replace('|', ' ');

            try {
                // Only the platform line separator is replaced in the stack trace; with a
                // separator of \n, a trace "at A\nat B" becomes "at A at B".
                String NEW_LINE = System.getProperty("line.separator");

                if (NEW_LINE == null)
                    NEW_LINE = "\n";

                if (stackTrace.contains(NEW_LINE))
                    stackTrace = stackTrace.replace(NEW_LINE, " ");

            } catch (Exception e) {
                message += " + (Error getting sys property-NEW_LINE: " + System.getProperty("line.separator") + ")";
            }

            // Only errors carry a location, and only when none of the three coordinates equals
            // TUException's default error value; every other entry records 0.0 for each.
            if (error) {
                double latitude = LocationProvider.getLatitude();
                double longitude = LocationProvider.getLongitude();
                double altitude = LocationProvider.getAltitude();

                if (latitude != TUException.getDefaultErrorValue() &&
                        longitude != TUException.getDefaultErrorValue() &&
                        altitude != TUException.getDefaultErrorValue()) {
                    line = String.valueOf(ts) + '|' +
                            String.valueOf(logLevel) + '|' +
                            message + '|' +
                            stackTrace + '|' +
                            tag + '|' +
                            String.valueOf(latitude) + '|' +
                            String.valueOf(longitude) + '|' +
                            String.valueOf(altitude);
                } else {
                    line = String.valueOf(ts) + '|' +
                            String.valueOf(logLevel) + '|' +
                            message + '|' +
                            stackTrace + '|' +
                            tag + '|' +
                            "0.0|0.0|0.0";
                }
            } else {
                // Example: ts 12345, level code 2, message "x", no stack trace and tag "T" give
                // "12345|2|x||T|0.0|0.0|0.0"; a null message or tag is written as the text null.
                line = String.valueOf(ts) + '|' +
                        String.valueOf(logLevel) + '|' +
                        message + '|' +
                        stackTrace + '|' +
                        tag + '|' +
                        "0.0|0.0|0.0";
            }
            // The size is read once so the overflow flag and the flush decision use the same
            // value, while LogWriteTask may raise currentFileSize on another thread.
            long sizeSnapshot = currentFileSize;
            if (sizeSnapshot >= MAX_FILE_SIZE)
                sizeExceeded = true;
            if (currentBuffer == null) {
                currentBuffer = new LogBuffer();
            }
            currentBuffer.append(line);

            // Reserve a block of lines from the buffer
            if (sizeSnapshot >= FLUSH_THRESHOLD || error || warning) {
                try {
                    // Warnings, errors and a log of 512 KiB or more take every buffered line into
                    // one task. The export flag is set only for errors and the size case, so a
                    // warning writes to disk without queueing an upload. Example: with 600,000
                    // bytes recorded, even an info line is written and triggers flush.
                    SdkState.getExecutor().execute(new LogWriteTask(currentBuffer.takeLines(),
                            sizeSnapshot >= FLUSH_THRESHOLD || error, error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            reportInternal(logLevel, tag, message);
        }
    }

    /**
     * Appends a batch of lines to the log file on the executor thread, then records the error flag
     * and starts flush when asked.
     */
    class LogWriteTask implements Runnable {
        private List<String> lines;
        private boolean export;
        private boolean isError;

        protected LogWriteTask(List<String> lines, boolean export, boolean isError) {
            this.export = export;
            this.isError = isError;
            this.lines = lines;
        }

        @Override
        public void run() {
            try {
                // Append mode adds the lines to the end of the existing file.
                Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(config.getLogFile(), true), "UTF-8"));
                boolean written = false;
                try {
                    // Past the size limit, the file is opened and closed without writing and the
                    // taken lines are discarded; written still becomes true, so the error flag and
                    // flush still follow.
                    if (!sizeExceeded) {
                        for (int i = 0; i < lines.size(); i++) {
                            writer.write(lines.get(i) + "\n");
                            // Example: a 40-character line adds 41 to currentFileSize, which
                            // writeLog compares with the thresholds on its next entry; this update
                            // is made outside LOG_LOCK.
                            currentFileSize += (lines.get(i).length() + 1);
                        }
                    }
                    writer.flush();
                    writer.close();
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        writer.flush();
                        writer.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // A write that threw leaves the error flag and flush untouched, so that batch is
                // lost and no export is requested.
                if (written) {
                    if (isError) {
                        setErrorInLogs(true);
                    }
                    if (export) {
                        flush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Discards its arguments, so the status messages passed here throughout this class produce no
     * output.
     */
    private void reportInternal(int severity, String className, String message) {
        // Intentionally a no-op.
    }

    /**
     * initialize runs whether or not the upload worked because zipLogs deletes the log and info
     * files; it rebuilds the info file and recomputes size and sizeExceeded.
     */
    private void uploadArchive(boolean uploadArchive) {
        boolean success = tryUpload(uploadArchive);
        initialize();
        if (success) {
            reportInternal(LogLevel.INFO.lowCode, "TULog", "Logs Uploaded Successfully");
            // Success clears the persisted pending flag; a failure sets it and adds to
            // failedAttempts, which shouldExport compares with maxAttempts.
            failedAttempts = 0;
            setPendingExport(false);
        } else {
            reportInternal(LogLevel.WARNING.lowCode, "TULog", "Logs Upload Failed");
            failedAttempts++;
            setPendingExport(true);
        }
    }

    /**
     * Unlike queueExport, a refused export here leaves the pending preference unchanged, and the
     * task always goes to the EXPORT_LOGS_SDK queue.
     */
    final void exportLogs(boolean sendAny) {
        boolean isConnected = false;
        boolean shouldExport = shouldExport();
        isConnected = ConnectionInformation.isOnWifi(config.getContext());
        if (!isConnected || !shouldExport) {
            String message = "Unable to export at this time";
            if (!isConnected) message = "Connect to Wifi To Upload Error Logs";
            reportInternal(LogLevel.WARNING.lowCode, "TULog", message);
            return;
        }

        // exporting is checked and set here without EXPORT_LOCK; ArchiveUploadTask releases it
        // after its upload.
        if (!exporting) {
            exporting = true;
            try {
                NetworkQueueController.submitIfAbsent(new ArchiveUploadTask(sendAny), "EXPORT_LOGS_SDK");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes building and uploading archives across all instances.
     */
    private static final Object lockZIP = new Object();

    /**
     * With noCompress false, the current log is packed into a new zip first; a missing or empty
     * result clears the directory, archives included, and counts as a failure. With true, the
     * existing zip is uploaded as it is. A successful upload deletes every file in the directory
     * through clearLogs(false, false).
     */
    private boolean tryUpload(boolean noCompress) {
        synchronized (lockZIP) {
            try {
                if (!noCompress) {
                    File file = zipLogs();
                    if (file == null || file.length() == 0) {
                        clearLogs(false, false);
                        return false;
                    }
                    boolean uploadSuccess = uploadZip(file);
                    if (!uploadSuccess) return false;
                } else {
                    File zFile = findZipFile();
                    if (zFile == null || !uploadZip(zFile))
                        return false;
                }

                clearLogs(false, false);
                return true;
            } catch (Exception e) {
                reportInternal(LogLevel.WARNING.highCode, LOG_TAG, e.getMessage());
                return false;
            }
        }
    }

    protected final File zipLogs() {
        try {
            // Example: a log file named log in directory d at time 12345 gives the JSON file
            // d/log_12345 and the archive d/log_12345.zip.
            String basePathName = config.getLogFile().getAbsolutePath() + "_" + System.currentTimeMillis();
            JSONObject toArchive = buildLogPayload();
            // With no parsable log lines there is no payload and no archive, and the log and info
            // files are left in place.
            if (toArchive == null)
                return null;
            File jsonFile = null;
            if (!sizeExceeded || hasMessages(toArchive)) {
                Writer writer = null;
                try {

                    /*
                    * create json file
                    * */
                    jsonFile = new File(basePathName);
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(jsonFile), "UTF-8"));
                    writer.write(toArchive.toString());
                    writer.close();
                } catch (Exception e) {
                    try {
                        if (writer != null)
                            writer.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // A failed JSON write removes the partial file, and the method carries on to
                    // delete the source files.
                    if (jsonFile != null && jsonFile.isFile() && !jsonFile.delete())
                        Log.w(LOG_TAG, "Could not delete file");
                    e.printStackTrace();
                }
            }

            // The log and info files are deleted whatever the JSON write did; initialize recreates
            // the info file after the upload attempt.
            if (!config.getLogFile().delete()) {
                Log.w(LOG_TAG, "Could not delete main config file");
            }
            if (!config.getInfoFile().delete()) {
                Log.w(LOG_TAG, "Could not delete main info file");
            }

            String zipFilePath = basePathName + ".zip";

            File zipFile = new File(zipFilePath);
            File oldZipFile = findZipFile();

            // An existing archive receives the new JSON file and is renamed to the new timestamped
            // name, so pending payloads accumulate in one archive; without one, the whole log
            // directory is zipped.
            if (oldZipFile != null) {
                UtilityFunctions.addFileToZip(oldZipFile, jsonFile);
                if (!oldZipFile.renameTo(zipFile)) {
                    Log.w(LOG_TAG, "Could not rename oldZipFile");
                }
            } else {
                UtilityFunctions.zipDirectory(config.getLogDirectory(), zipFile);
            }
            // The JSON file is removed once it has been put into the archive.
            if (jsonFile != null) {
                if (jsonFile.exists()) {
                    if (!jsonFile.delete()) {
                        Log.w(LOG_TAG, "Could not delete jsonFile");
                    }
                }
            }
            // Returns null when no archive exists at the new path, for example when renameTo
            // failed.
            if (zipFile.exists())
                return zipFile;
            else return null;
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException in smartZipDirectory(): " + e.getMessage());
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in smartZipDirectory(): " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With two or more zip files the first one listed is used; the order comes from
     * UtilityFunctions.listFilesWithExtension.
     */
    private File findZipFile() {
        ArrayList<File> zipFiles = UtilityFunctions.listFilesWithExtension(config.getLogDirectory(), "zip");
        if (zipFiles.size() >= 2) {
            reportInternal(LogLevel.ERROR.lowCode, "TULog", "Multiple zip files found when only 1 is expected");
            return zipFiles.get(0);
        } else if (zipFiles.size() == 1) {
            return zipFiles.get(0);
        }
        return null;
    }

    /**
     * Any exception from FileUploader counts as a failed upload.
     */
    private boolean uploadZip(File zFile) {

        boolean success = false;

        try {
            success = FileUploader.uploadFile(config.getContext(), config.getUploadUrl(), config.getSdkName(), zFile, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Returns null when the log file yields no entries, which zipLogs treats as nothing to
     * archive.
     */
    private JSONObject buildLogPayload() {
        JSONObject jsonObject = null;

        JSONObject device = readDeviceInfo();
        JSONArray messages = readLogEntries();
        if (messages.length() == 0)
            return null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("device", device);
            jsonObject.put("messages", messages);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Joins the info file's lines without separators and parses them as one JSON object; a missing
     * file or invalid JSON returns null.
     */
    final JSONObject readDeviceInfo() {
        BufferedReader br = null;

        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(config.getInfoFile()), "UTF-8"));

            String sCurrentLine;

            StringBuilder builder = new StringBuilder();
            while ((sCurrentLine = br.readLine()) != null) {
                builder.append(sCurrentLine);
            }

            br.close();

            return new JSONObject(builder.toString());

        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Each non-empty line must split on | into at least eight fields: timestamp, level code,
     * message, stack trace, tag, latitude, longitude, altitude. A single line that fails to parse,
     * or has fewer fields, makes the method return an empty array rather than the entries read so
     * far.
     */
    final JSONArray readLogEntries() {
        String sCurrentLine = String.valueOf(TUException.getHalfErrorValue());
        BufferedReader br = null;

        JSONArray jsonArray = new JSONArray();
        JSONObject obj = null;

        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(config.getLogFile()), "UTF-8"));

            while ((sCurrentLine = br.readLine()) != null) {
                if (sCurrentLine.isEmpty()) {
                    continue; // skip empty lines
                }

                // split on '|'
                String[] split = sCurrentLine.split("\\|");

                Map<String, Object> msgMap = new HashMap<String, Object>();
                // split drops trailing empty strings but keeps inner ones, so an empty stack-trace
                // field still sits at index 3.
                msgMap.put("timestamp", Long.parseLong(split[0]));
                msgMap.put("code", Integer.parseInt(split[1]));
                msgMap.put("message", split[2]);
                msgMap.put("stackTrace", split[3]);
                msgMap.put("className", split[4]);

                Map<String, Double> locationMap = new HashMap<String, Double>();
                locationMap.put("latitude", Double.parseDouble(split[5]));
                locationMap.put("longitude", Double.parseDouble(split[6]));
                locationMap.put("altitude", Double.parseDouble(split[7]));

                msgMap.put("location", new JSONObject(locationMap));

                obj = new JSONObject(msgMap);

                jsonArray.put(obj);

            }

            br.close();

        } catch (Exception e) {

            reportInternal(LogLevel.ERROR.lowCode, LOG_TAG,
                    "Problem reading json line: " + e.getMessage() + " [" + sCurrentLine + "]");
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return new JSONArray();
        }

        return jsonArray;
    }

    /**
     * Example with maxAttempts 3: after three failed uploads failedAttempts is 3, so this returns
     * false, sets uploadEnabled false and schedules the reset, and every further call while
     * blocked restarts the one-hour timer. While uploadEnabled is false, exports stay blocked
     * until resetRetry runs.
     */
    final boolean shouldExport() {
        if (failedAttempts < getMaxAttempts() && uploadEnabled) {
            return enableUploads();
        } else {
            return disableUploads();
        }
    }

    protected final void setPendingExport(boolean pending) {
        Context local = config.getContext();
        if (local != null) {
            try {
                PreferenceUtils.setPref(local, "sharedPreferencePendingExportLogs", String.valueOf(pending));
            } catch (Exception e) {
                Log.e(LOG_TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Boolean.valueOf gives false for null or for any text other than true (ignoring case), so a
     * missing preference means no error is recorded.
     */
    private void loadErrorFlag() {
        boolean result = false;
        Context local = config.getContext();
        if (local != null) {
            try {
                String hashMapResult = PreferenceUtils.getPref(local, "GetHasErrorInLogs");
                result = Boolean.valueOf(hashMapResult);
                hasError = result;
            } catch (Exception e) {
                hasError = false;
            }
        }
    }

    protected final boolean hasErrorInLogs() {
        return hasError;
    }

    /**
     * Memory is updated first, so hasErrorInLogs reflects the new value even if saving the
     * preference fails.
     */
    protected final void setErrorInLogs(boolean error) {
        hasError = error;
        Context local = config.getContext();
        if (local != null) {
            try {
                PreferenceUtils.setPref(local, "GetHasErrorInLogs", String.valueOf(error));
            } catch (Exception e) {
                Log.e(LOG_TAG, String.valueOf(e.getMessage()));
            }
        }
    }


    private int getMaxAttempts() {
        return maxAttempts;
    }

    final void setMaxAttempts(int maxTries) {
        maxAttempts = maxTries;
    }

    final int getFailedAttempts() {
        return failedAttempts;
    }

    /**
     * Returns the field just set to false, so shouldExport reports false.
     */
    private boolean disableUploads() {
        uploadEnabled = false;
        scheduleRetry();
        return uploadEnabled;
    }

    private boolean enableUploads() {
        uploadEnabled = true;
        return true;
    }

    /**
     * Clears the failure count as well as re-enabling uploads, so shouldExport returns true on its
     * next call.
     */
    final void resetRetry() {
        enableUploads();
        failedAttempts = 0;
    }

    /**
     * Runs once on archiveTimer's thread after retryDelayMs.
     */
    private class RetryResetTask extends TimerTask {

        @Override
        public void run() {
            resetRetry();
            cancel();
        }
    }

    /**
     * Each call cancels the previous Timer and its thread and starts a new one, so only the latest
     * reset is pending.
     */
    private void scheduleRetry() {
        if (archiveTimer != null) {
            archiveTimer.cancel();
            archiveTimer.purge();
        }
        archiveTimer = new Timer();
        archiveTimer.schedule(new RetryResetTask(), retryDelayMs);
    }

    /**
     * Upload task queued by exportLogs; it updates failedAttempts like uploadArchive does but
     * leaves the pending-export preference unchanged.
     */
    class ArchiveUploadTask implements Runnable {
        private boolean archiveOnly;

        protected ArchiveUploadTask(boolean archiveOnly) {
            this.archiveOnly = archiveOnly;
        }

        @Override
        public void run() {
            try {
                exporting = true;
                boolean success = tryUpload(archiveOnly);
                // initialize rebuilds the info file that zipLogs deleted before exporting is
                // released.
                initialize();
                exporting = false;
                if (success) {
                    reportInternal(LogLevel.INFO.lowCode, "TULog", "Logs Uploaded Successfully");
                    failedAttempts = 0;
                } else {
                    reportInternal(LogLevel.ERROR.lowCode, "TULog", "Logs Failed to Upload Successfully");
                    failedAttempts++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
