/*
 * Runs the collection lifecycle of a network-measurement SDK, from start to stop, entirely through
 * static state. A start records the application and checks a deployment key, either directly or
 * through dkCheckReceiver after a background verification. completeSdkSetup then opens the
 * database, logging and configuration and broadcasts the outcome, and startSdk registers
 * receivers, listeners and timers. Connectivity changes and timer ticks flow through
 * processConnection and runQoSTest, which either queue active tests, whose results return to
 * qosResultsReceiver, or store a passive result directly; results are dropped while the connection
 * table is empty. Exports and archives move data out, and their receivers restore collection
 * afterwards; registration flags, identity checks on Intents and lock objects prevent double
 * registration and serialize the paths.
 */
package com.pritavex.core.sdk.framework;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The primary class of the SDK.  This class starts the Timers, inserts the data, exports the data, and all else.
 */
class AutomatedCollection {
    private static final String TAG = "AutomatedCollection";

    /**
     * Table read by decodeString, which builds the class and method names for the reflective call
     * in sendHighPriorityBroadcast; only initEncodedBytes writes it.
     */
    private static byte[] encodedBytes;
    /**
     * Paired with encodedBytes; sendHighPriorityBroadcast takes its method seed from the low two
     * bits of this value.
     */
    private static int encodingSeed;

    static {
        // Runs when the class is initialized, so encodedBytes and encodingSeed hold their values
        // before any static method can read them.
        initEncodedBytes();
    }

    /**
     * Set by pauseQoSReceiver and cleared by resumeQoSReceiver. It is volatile because receivers,
     * timer tasks and queued runnables read it on different threads, and qosResultsReceiver drops
     * every result while it is true.
     */
    private static volatile boolean qosReceiverPaused = false; // prevents spamming queue when pausing NAT
    /**
     * Ticks once per second inside the collection TimerTask. scheduleDataCollectionLoop seeds it
     * with the start delay in seconds, cancelCollectionTimers resets it to 0, and a test runs on
     * each tick where it is a multiple of the configured frequency.
     */
    private static volatile int dataCollectionLoopCount = 0;
    /**
     * Set when a deployment key check fails and cleared when one succeeds. dkCheckReceiver reads
     * it to decide whether a result that did not come from a create start still leads to setup or
     * shutdown.
     */
    static boolean dscDownloadPending = false;
    /**
     * Each of these flags mirrors whether its receiver or receiver group is registered. Every
     * register and unregister method can therefore be called repeatedly without registering twice
     * or removing something that is not registered.
     */
    private static boolean receiversRegistered = false;
    private static boolean dkCheckReceiverRegistered = false;
    private static boolean dscRefreshRegistered = false;
    private static boolean archiveReceiverRegistered = false;
    private static boolean screenReceiversRegistered = false;
    private static boolean exportReceiverRegistered = false;
    /**
     * Shared with the export TimerTask. scheduleExportTimer sets firstTime to the inverse of
     * forceStart and exportForceStart to forceStart, and the task clears both after its first run,
     * so only that run counts as first or forced.
     */
    private static boolean firstTime = true;
    private static boolean exportForceStart = false;
    private static boolean qosReceiverRegistered = false;
    private static boolean highPriorityReceiverRegistered = false;
    private static boolean additionalReceiverRegistered = false;
    private static boolean connectivityReceiverRegistered = false;
    /**
     * Millisecond time of the last passive test that reached the ordering check in
     * processPassiveInsert. A later call carrying an earlier time is dropped, which keeps passive
     * results in time order.
     */
    private static long lastPassiveTestTime = 0L;

    /**
     * Flagged once the first connectivity change has been processed
     */
    private static volatile boolean connectionInitialized = false;
    /**
     * Compared by identity with the incoming Intent, so the same Intent object delivered twice is
     * handled only once.
     */
    private static volatile Intent lastQosIntent;
    /**
     * Bundle key under which evaluateDeploymentKey reports whether a deployment key check is
     * needed; start, dkCheckReceiver and resumeSdkOnForeground read it.
     */
    static String shouldCheckKey = "TNAT: SHOULD_CHECK";
    /**
     * Bundle key for the shutdown decision of evaluateDeploymentKey; only resumeSdkOnForeground
     * reads it.
     */
    private static String shouldShutdownKey = "TNAT: SHOULD_SHUTDOWN";
    /**
     * Extra carried by the archive-complete broadcast. When true, the archive was skipped because
     * an export was running, and archiveCompleteReceiver does not re-insert device and connection
     * rows.
     */
    private static final String EXPORT_IS_PENDING_KEY = "TNAT: EXPORT_IS_PENDING";
    /**
     * Set from the result of a configuration refresh in completeSdkSetup. It is cleared when each
     * deployment key result arrives and by stopCollection; while it is true, startSdk returns
     * without starting collection.
     */
    static volatile boolean dscRequested = false;
    /**
     * Minimum gap between two connection checks triggered by screen-on events; 900000 ms is 15
     * minutes.
     */
    private static int screenCheckIntervalMs = 900000; // 15 minutes
    /**
     * Preference key holding the millisecond time of the last screen-on connection check.
     */
    private static String screenCheckTimePrefKey = "SCREEN_CHECK_TIME_PREF";

    /**
     * Each lock serializes one path: connection-row inserts, device-row inserts, exports, export
     * decisions, export timers, passive inserts, QoS processing, connection id lookup, test
     * scheduling and collection timers. Java monitors are reentrant, so resetAndRestart can hold
     * timerLock while cancelCollectionTimers takes it again.
     */
    private static final Object connectionInfoLock = new Object(), deviceInfoLock = new Object(),
            exportLock = new Object(), shouldExportLock = new Object(), exportTimerLock = new Object(),
            passiveInsertLock = new Object(), qosLock = new Object(), connectionIdLock = new Object(),
            connectionProcessLock = new Object(), timerLock = new Object();

    /**
     * Identity de-duplication for exportCompleteReceiver, as with lastQosIntent.
     */
    private static volatile Intent lastExportIntent;
    /**
     * Identity de-duplication for connectivityReceiver, checked only after the first connectivity
     * change has been handled.
     */
    private static volatile Intent lastConnectivityIntent;

    /**
     * Response values saved by highPrioritySdkReceiver while collection runs. stopCollection sends
     * them once it has stopped with both uninitialize and broadcast requested, then clears the key
     * and referrer.
     */
    private static String pendingKey = null;
    private static String pendingReferrer = null;
    private static boolean pendingIsDK = false;

    /**
     * Main QoS Result Receiver
     *
     * Handles QoS results
     */
    private static BroadcastReceiver qosResultsReceiver = new BroadcastReceiver() {
        // Turns one QoS result broadcast into a SpeedTestResult row. The result is dropped when
        // results are paused, the Intent is a duplicate, no connection row exists, or
        // isQosTestAllowed refuses it. Otherwise every measurement is read from the extras, the
        // current location is attached, the row is inserted, and an app data usage insert may
        // follow.
        @Override
        public final void onReceive(Context arg0, Intent myIntent) {
            try {
                if (qosReceiverPaused) { // reject further qos results.
                    return;
                }

                // The same Intent object seen again is ignored; the reassignment leaves the field
                // unchanged.
                if (lastQosIntent == myIntent) {
                    lastQosIntent = myIntent;
                    return;
                }
                lastQosIntent = myIntent;

                // A QoS row refers to a connection row, so with an empty connection table the
                // result has nothing to belong to and is discarded.
                if (CursorUtils.isTableEmpty(ConnectionTable.TABLE_NAME)) {
                    return;
                }
                SdkLogger2.logInfo(TAG, "QoS results in, attempting to insert.");

                Bundle myBundle = myIntent.getExtras();
                // getExtras returns null for an Intent without extras; the getBoolean call then
                // throws, and the outer catch logs the error with code 190.
                boolean hasThroughput = myBundle.getBoolean(BundleKeys.throughputFlagKey());
                SdkLogger2.logInfo("NATSDK", "ReceivedData hasThroughput=" + hasThroughput
                        + ", at Time: " + System.currentTimeMillis());

                // Times arrive in milliseconds and are converted to seconds below, because the
                // rows and isQosTestAllowed work in seconds.
                long QoSStartTimeInMillis = myBundle.getLong(BundleKeys.qosTimestampKey());

                long conn_scti = myBundle.getLong(BundleKeys.connectTimestampKey());
                long connectionStartTimestampInMillis = conn_scti;
                boolean inPassiveMode = myBundle.getBoolean(BundleKeys.passiveFlagKey());

                long tbx1 = myBundle.getLong(BundleKeys.txBytesKey());
                long rbx1 = myBundle.getLong(BundleKeys.rxBytesKey());
                long tpt1 = myBundle.getLong(BundleKeys.txPacketsKey());
                long rpt1 = myBundle.getLong(BundleKeys.rxPacketsKey());

                long QoSStartTimeInSeconds = UtilityFunctions.toSeconds(QoSStartTimeInMillis);
                long connectionStartTimestampInSeconds = UtilityFunctions.toSeconds(connectionStartTimestampInMillis);

                /*
                 * Extract provider info
                 */
                double l1 = myBundle.getDouble(BundleKeys.latencyKey());
                double j1 = myBundle.getDouble(BundleKeys.jitterKey());
                double p1 = myBundle.getDouble(BundleKeys.packetLossKey());
                double td1 = myBundle.getDouble(BundleKeys.dlThroughputKey());
                double tu1 = myBundle.getDouble(BundleKeys.ulThroughputKey());
                double ds1 = myBundle.getDouble(BundleKeys.dlSizeKey());
                int connDataId = myBundle.getInt(BundleKeys.connIdKey());

                // Sizes arrive as doubles and longValue truncates them toward zero, so 1048576.9
                // becomes 1048576; the uplink throughput size stays a double.
                long dlThroughputTestedSize = Double.valueOf(myBundle.getDouble(BundleKeys.dlTpSizeKey())).longValue();
                double ulThroughputTestedSize = myBundle.getDouble(BundleKeys.ulSizeKey());
                long dlLatencyTestSize = Double.valueOf(myBundle.getDouble(BundleKeys.dlLatencyKey())).longValue();
                long ulLatencyTestSize = Double.valueOf(myBundle.getDouble(BundleKeys.ulLatencyKey())).longValue();

                double jitterMax = myBundle.getDouble(BundleKeys.maxJitterKey());
                double rsrq = myBundle.getDouble(BundleKeys.rsrqKey());
                double rssnr = myBundle.getDouble(BundleKeys.rssnrKey());
                long cqi = Double.valueOf(myBundle.getDouble(BundleKeys.cqiKey())).longValue();
                long ta = Double.valueOf(myBundle.getDouble(BundleKeys.taKey())).longValue();

                int trigger = myBundle.getInt(BundleKeys.triggerKey());

                String throughputFirstRangeStart = myBundle.getString(BundleKeys.firstRangeStartKey());
                String throughputFirstRangeEnd = myBundle.getString(BundleKeys.firstRangeEndKey());
                String throughputSecondRangeStart = myBundle.getString(BundleKeys.secondRangeStartKey());
                String throughputSecondRangeEnd = myBundle.getString(BundleKeys.secondRangeEndKey());
                String throughputThirdRangeStart = myBundle.getString(BundleKeys.thirdRangeStartKey());
                String throughputThirdRangeEnd = myBundle.getString(BundleKeys.thirdRangeEndKey());

                // Each range is formatted as [start,end], for example [12,40]. A missing extra
                // makes getString return null, which string concatenation turns into [null,null].
                String throughputTopRange = "[" + throughputFirstRangeStart + "," + throughputFirstRangeEnd + "]";
                String throughputMiddleRange = "[" + throughputSecondRangeStart + "," + throughputSecondRangeEnd + "]";
                String throughputBottomRange = "[" + throughputThirdRangeStart + "," + throughputThirdRangeEnd + "]";

                // Refuses results that start before the current connection, are older than the
                // last stored result, or come too soon after the last result of the same timer or
                // location trigger.
                if (AutomatedCollection.isQosTestAllowed(QoSStartTimeInSeconds, trigger) == false) {
                    return;
                } else {
                    // This connection id is the one stored with the row; connDataId, read earlier,
                    // is passed separately.
                    int conId = myBundle.getInt(BundleKeys.connectionIdKey());

                    // Location is read when the result arrives, not when the test started.
                    double lati = LocationProvider.getLatitude();
                    double longi = LocationProvider.getLongitude();
                    double alti = LocationProvider.getAltitude();
                    double hAcc = LocationProvider.getAccuracy();
                    double vAcc = LocationProvider.getVerticalAccuracy();

                    String locationData = LocationTracker.formatLocation(lati, longi, alti, hAcc, vAcc);

                    SpeedTestResult qos = new SpeedTestResult(conId, hasThroughput, QoSStartTimeInSeconds,
                            connectionStartTimestampInSeconds, inPassiveMode, tbx1, rbx1, tpt1, rpt1,
                            cqi, ta, trigger, l1, j1, p1, td1, tu1, ds1, connDataId,
                            dlThroughputTestedSize, ulThroughputTestedSize, dlLatencyTestSize, ulLatencyTestSize,
                            jitterMax, rsrq, rssnr, throughputTopRange,
                            throughputMiddleRange, throughputBottomRange,
                            myBundle.getInt(ActionNames.getLinkSpeed()), myBundle.getInt(ActionNames.getRssi()),
                            myBundle.getInt(ActionNames.getRsrp()), myBundle.getInt(ActionNames.getRsrq()),
                            myBundle.getInt(ActionNames.getRssnr()), myBundle.getInt(ActionNames.getCqi()),
                            myBundle.getInt(ActionNames.getTa()), locationData);

                    // The passive flag passed to insertQos comes from the current configuration.
                    // The passive flag from the extras goes into the SpeedTestResult itself.
                    boolean passiveTestEnabled = SdkState.getConfig().passiveTestEnabled;
                    DatabaseInserter.insertQos(qos, passiveTestEnabled, true);

                    // ADU insert in same timestamp as QoS
                    //  - only happens if ADU is collected && QoS is not conntable insert
                    if (SdkState.getConfig().isAppUsageCollectionAllowed() &&
                            UtilityFunctions.isLocationInRange(SdkState.getContext(), lati, longi) &&
                            trigger != TriggerType.ConnectionChange.getCode() &&
                            trigger != TriggerType.OnStart.getCode() &&
                            trigger != TriggerType.OnExport.getCode()) {
                        DatabaseInserter.requestAppDataUsageInsert(0L, conId, true, passiveTestEnabled, trigger);
                    }
                }
            } catch (Exception e) {
                SdkLogger2.logErrorWithCode(190, TAG, "Error in QoS Update Receiver", e);
            }
        }
    };

    /**
     * Handles the result of a finished export
     */
    private static BroadcastReceiver exportCompleteReceiver = new BroadcastReceiver() {
        // Finishes an export. It clears the mid-export flag, handles logs and the pending flag,
        // and restores configuration and receivers when the export came from startSdk. It also
        // resumes QoS results, re-inserts a connection row after an export that emptied the
        // database, and clears the SDK logs.
        @Override
        public final void onReceive(Context thisContext, Intent intent) {
            try {
            	// Same identity check as lastQosIntent, so a re-delivered Intent is not processed
            	// twice.
            	if(intent == lastExportIntent)
            		return;
            	lastExportIntent = intent;
                SdkLogger2.logInfo(TAG, "Export Complete broadcast received");
                // Both extras default to false, so a broadcast without them counts as a failed
                // export that did not come from start.
                boolean exportSuccess = intent.getBooleanExtra(ActionNames.getExportSuccess(), false);
                boolean isFromStart = intent.getBooleanExtra(ActionNames.getExportFromStart(), false);
                // Cleared first, so processConnection stops skipping tests even if a later step
                // throws.
                SdkState.setMidExport(false);
                if(exportSuccess) {
                    SdkLogger2.logInfo(TAG, "receiver: Export successful");
                    // When error logs are exported with the data, a fresh log is begun while
                    // collection runs; otherwise the log is closed.
                    if (SdkState.getConfig().exportErrorLogsWithData){
                        if(SdkState.isCollectionRunning()){
                            Logger2.startNewLog();
                        }else{
                            Logger2.closeLog();
                        }
                    }
                    // Only a successful export clears the pending flag. After a failure it stays
                    // set, so handleLiveDataConnection can force another export once a Wi-Fi
                    // connection appears.
                    SdkPreferences.setPendingExport(SdkState.getContext(), false);
                    // startSdk returns right after requesting an export on start, before its
                    // configuration refresh and registerReceivers. This branch performs those two
                    // steps instead, after a success and after a failure alike.
                    if (isFromStart) {
                        try {
                            ConfigurationContainer.refreshConfiguration(SdkState.getContext(), false, false, false);
                            registerReceivers();
                        } catch (Exception ex) {
                            SdkLogger2.logWarning(TAG, "Exception: "+ex.toString());
                        }
                        // After a successful export, results are resumed here only on the start
                        // path.
                        resumeQoSReceiver();
                    }
                } else {
                    SdkLogger2.logInfo(TAG, "receiver: Export failed");
                    if(isFromStart) {
                        try {
                            ConfigurationContainer.refreshConfiguration(SdkState.getContext(), false, false, false);
                            registerReceivers();
                        } catch (Exception ex) {
                            SdkLogger2.logWarning(TAG, "Exception: "+ex.toString());
                        }
                    }
                    // A failed export resumes QoS results whatever requested it.
                    resumeQoSReceiver();
                }
                // An export that did not come from start and left the database empty needs a fresh
                // connection row. Otherwise qosResultsReceiver and processPassiveInsert would drop
                // results for as long as the connection table stays empty.
                if(!isFromStart && intent.getBooleanExtra(ActionNames.getExportDbEmpty(), false)){
                    checkIfShouldInsertConnectionInfo(System.currentTimeMillis(), true, null, false, true);
                }
                // Log files are cleared after every export result handled here, success or
                // failure.
                Logger2.getLogger("TNATLogs").clearLogs(true, true);
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Error export receiver.",e);
            }
        }
    };

    /**
     * Sets the DSC requested flag
     *
     * @param isRequested Set the DSC to requested?
     */
    protected static void setDscRequested(boolean isRequested) {
        dscRequested = isRequested;
    }

    /**
     * Sets whether a configuration download is still pending after a failed deployment key check
     *
     * @param isRequested Is the download still pending?
     */
    protected static void setRefreshRequested(boolean isRequested) {
        dscDownloadPending = isRequested;
    }

    /**
     * Contains the functionality that needs to run after all initialization has completed
     *   <p>
     *   Broadcasts whether the setup succeeded together with the dscRequested flag
     */
    private static void completeSdkSetup(Context context, boolean shouldAttemptDSCDownload) {
        // The initializer and state flag come first, then the deployment key and logging, then the
        // database. Location, archive cleanup, queue, settings and configuration work run only
        // once the database is usable, and each path ends in a broadcastResult.
        try {
            if (!SdkInitializer.isInitialized()) {
                SdkInitializer.initialize(context);
            }
            // Set before the database work so the methods called below see an initialized SDK; any
            // failure below sets it back to false.
            SdkState.setInitialized(true);
            SdkState.setDeploymentKey(PreferenceUtils.getDeploymentKey(context));
            initLogging();
            boolean shouldReturn;
            // A cleanup flagged by an earlier failed setup rebuilds the database from scratch
            // instead of opening the existing one.
            if (SdkPreferences.isDbCleanupPending(context)) {
                SdkPreferences.setDbCleanupPending(context, false);
                shouldReturn = !CursorUtils.recreateDatabase();
            } else {
                shouldReturn = !CursorUtils.openDatabase(false);
            }
            // Short-circuit order: if the database did not open, the version and readiness checks
            // are not run.
            shouldReturn = shouldReturn || !checkAppVersionUpdated() || !isDbReadyForStart();
            // Flagging cleanup makes the next setup recreate the database instead of reopening it.
            if (shouldReturn) {
                SdkState.setInitialized(false);
                SdkPreferences.setDbCleanupPending(context, true);
                broadcastResult(context, false, false);
                return;
            }
            LocationTracker.initLocationClient();
            // If the archive flag is still set, archiveCompleteReceiver never cleared it, so all
            // tables are cleared and the flag is reset.
            if (SdkPreferences.isArchivingInProgress(context)) {
                SdkLogger2.logInfo(TAG, "Clearing DB tables due to pending archive flag.");
                DatabaseUtilities.clearAllTables(SdkState.getDatabase(), true);
                SdkPreferences.setArchivingInProgress(context, false);
            }
            // Both flags are reset, so isExportDue uses the plain export frequency for timer runs
            // until something sets them again.
            SdkPreferences.setJitteredExport(context, false);
            SdkPreferences.setExtendedExport(context, false);
            NetworkQueueController.startQueue();
            PreferenceUtils.initSdkSettings(context);

            // Only dkCheckReceiver passes true here; start passes false, so a setup without a key
            // check never downloads configuration.
            if (shouldAttemptDSCDownload && AutomationSettings.isDynamicConfigurationEnabled()) {
                registerDscRefreshReceiver();
                if (isDscDue()) {
                    // The stored expiry is zeroed before the refresh is requested.
                    PreferenceUtils.setPref(context, "LastDSCExpiryTime", "0");
                    setDscRequested(ConfigurationContainer.refreshConfiguration(SdkState.getContext(), true, true, false));
                }
            }
            // dscRequested is true only when a refresh was started above, and startSdk waits while
            // it is set.
            broadcastResult(context, true, dscRequested);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger2.logWithThrowable(TAG, "Exception in sdk setup. ", e);
            SdkState.setInitialized(false);
            broadcastResult(context, false, dscRequested);
        }
    }

    /**
     * Returns a boolean stating whether the DSC should be refreshed
     * @return The boolean stating whether the DSC should be refreshed
     */
    private static boolean isDscDue() {
        // Due exactly when no time remains before the configuration expires. An exception, for
        // example from a missing configuration store, counts as not due.
        try {
            if (getTimeUntilNextQoS(SdkState.getContext()) == 0L) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calculates how long it still should be until the DSC configuration expires
     *
     * @param cont Context reference
     * @return The remaining time in seconds, never negative
     */
    static long getTimeUntilNextQoS(Context cont) {
        // The remaining seconds are the update frequency minus the age of the stored
        // configuration. With a frequency of 86400 and a configuration stored 3600 s ago, the
        // result is 82800; at 90000 s ago it is -3600, which is clamped to 0.
        long configDate = ConfigurationContainer.getConfigurationStore(cont, false, false).getLastTime().getTime();
        long result = ConfigurationContainer.getUpdateFrequency()
                - UtilityFunctions.toSeconds(System.currentTimeMillis() - configDate);

        if (result < 0L) {
            return 0L;
        }
        return result;
    }

    /**
     * Checks to see if the SDK has been initialized
     *
     * @throws TUException Failure during SDK initilization
     */
    static void checkInitialized() throws TUException {
        // There are three outcomes. If the state is initialized but the initializer is not, the
        // initializer is set up and "passed" is logged. If both are uninitialized, TUException is
        // thrown. If the initializer is already initialized, only the prefix is logged.
        String message = "Initialization Check: ";
        if (SdkState.isInitialized() && !SdkInitializer.isInitialized()) {
            SdkInitializer.initialize(SdkState.getContext());
            message = message + "passed";
        } else if (!SdkState.isInitialized() && !SdkInitializer.isInitialized()) {
            throw new TUException("Initialization Exception");
        }
        SdkLogger2.logInfo(TAG, message);
    }

    /**
     * fromCreate travels with the verification request and returns in the result's AppSession,
     * where dkCheckReceiver uses it to decide whether a successful result runs setup.
     */
    static void startFromCreate(String deploymentKey, Application application) {
        start(deploymentKey, application, true);
    }

    /**
     * With fromCreate false, a successful key check only unregisters the receiver, unless an
     * earlier failure left a configuration download pending.
     */
    static void startFromResume(String deploymentKey, Application application) {
        start(deploymentKey, application, false);
    }

    private static void start(String deploymentKey, Application application, boolean fromCreate) {
        // The application is stored first because the kill switch check and every later step read
        // it from SdkState.
        SdkState.setApplication(application);
        SdkLogger2.checkAndResetTime(System.currentTimeMillis());

        // With the kill switch on, a failed setup and a stopped SDK are broadcast and nothing else
        // runs.
        if (SdkPreferences.isKillSwitchActivated(SdkState.getApplication().getApplicationContext())) {
            AutomatedCollection.broadcastResult(application.getApplicationContext(), false, false);
            UtilityFunctions.broadcastSdkState(SdkState.getContext(), false);
            return;
        }

        PreferenceUtils.cleanupStaleSdk(application.getApplicationContext());
        boolean isInBackground = false;
        // Above API 22 the first running process decides. Importance foreground or foreground
        // service means foreground; anything else, or a null or empty list, means background. On
        // older versions the app is treated as foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ActivityManager activityManager = (ActivityManager) application.getApplicationContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
            if (activityManager != null) {
                appProcesses = activityManager.getRunningAppProcesses();
            }
            if (appProcesses == null || appProcesses.size() == 0) {
                isInBackground = true;
            } else {
                ActivityManager.RunningAppProcessInfo topProcess = appProcesses.get(0);
                int topProcessImportance = topProcess.importance;
                if (topProcessImportance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && topProcessImportance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                    isInBackground = true;
                }
            }
        }

        BackgroundChecker.onBackgroundStateChanged(isInBackground, true);

        // Registered before any verification starts, so the result broadcast cannot arrive before
        // the receiver is listening.
        registerDkCheckReceiver(SdkState.getApplication().getApplicationContext());

        // request deployment key registration and wait for the response
        if (evaluateDeploymentKey(SdkState.getApplication(), deploymentKey).getBoolean(shouldCheckKey)) {
            DeploymentKeyRegistration.verifyInBackground(application, deploymentKey, fromCreate, true);
            return;
        }
        // No check is needed, so the receiver is removed and setup runs now without a
        // configuration download.
        unregisterDkCheckReceiver();
        completeSdkSetup(SdkState.getApplication(), false);
    }

    /**
     * Checks whether a deployment key check must run: on upgrade/downgrade, on a changed key, or when the
     * previous check has expired.
     *   If the key is unchanged, expired and the last check is recent, the SDK is stopped instead.
     * @param cont Context reference
     * @param key The deployment key being passed
     * @return A bundle object with all necessary evaluations
     */
    static Bundle evaluateDeploymentKey(Context cont, String key) {
        boolean shouldShutdown = false;
        boolean shouldCheck;
        // After an SDK upgrade or downgrade, a check is always requested and the stored expired
        // flag is reset.
        if (!isUpgrade(cont) && !isSimChangedFromPrefs(cont)) {
            boolean mustCheckDeploymentKey = DeploymentKeyRegistration.isDeploymentKeyExpired(cont);
            boolean dkExpired = isArchiveThresholdPassed(cont, System.currentTimeMillis());
            String previousKey = PreferenceUtils.getDeploymentKey(cont);
            // With no stored key, this placeholder matches only a key with that exact text. Any
            // other key falls through to the final else, and a check is requested.
            if (previousKey == null) {
                previousKey = "First Insert";
            }
            // For the same key, there is no check when neither the archive threshold has passed
            // nor the registration reports expiry. A check is requested when exactly one of them
            // holds.
            if (previousKey.equals(key) && !dkExpired && !mustCheckDeploymentKey) {
                shouldCheck = false;
            } else if (previousKey.equals(key) && dkExpired && !mustCheckDeploymentKey) {
                shouldCheck = true;
            } else if (previousKey.equals(key) && !dkExpired && mustCheckDeploymentKey) {
                shouldCheck = true;
            } else if (previousKey.equals(key) && dkExpired && mustCheckDeploymentKey && !isLastExportStale(cont)) {
                try {
                    stopSdk(true, false);
                } catch (Exception e) {
                    String msg = "Performing fullStop() failed: " + e.getMessage();
                    Logger2.log(LogLevel.WARNING.lowCode, TAG, msg, e);
                }
                shouldCheck = false;
                shouldShutdown = true;
            } else {
                // Any other key, or both conditions with a stale export, requests a check.
                shouldCheck = true;
            }
        } else {
            try {
                PreferenceUtils.setPref(cont, "GetDKExpired", "false");
            } catch (Exception e) {
                String msg = "Failed to reset DK expired flag:" + e.getMessage();
                Logger2.log(LogLevel.WARNING.lowCode, TAG, msg, e);
            }
            shouldCheck = true;
        }

        // The check time is recorded only when a check is requested.
        if(shouldCheck)
            SdkPreferences.setLastDkCheckTime(cont, System.currentTimeMillis());

        // The two flags are independent: a shutdown implies no check, but no check can also mean
        // nothing has changed.
        Bundle evaluationBundle = new Bundle();
        evaluationBundle.putBoolean(shouldCheckKey, shouldCheck);
        evaluationBundle.putBoolean(shouldShutdownKey, shouldShutdown);
        return evaluationBundle;
    }

    /**
     * Stale means no export within the last 86400000 ms (24 hours): an export 23 hours ago is
     * fresh, one 25 hours ago is stale.
     */
    private static boolean isLastExportStale(Context cont) {
        // no stored time counts as stale
        long lastExportTime = SdkPreferences.getLastExportTime(cont);
        if((lastExportTime != 0L) && (System.currentTimeMillis() - lastExportTime) < 86400000L) {
            return false;
        }
        return true;
    }

    /**
     * Passed only strictly after the threshold; a time equal to it does not count.
     */
    private static boolean isArchiveThresholdPassed(Context cont, long currentTime) {
        if (currentTime > getArchiveThresholdMillis(cont)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param cont Context reference
     * @return The deployment key expiry time in milliseconds
     */
    static long getArchiveThresholdMillis(Context cont) {
        // The expiration time is held in seconds, and multiplying by 1000 gives the millisecond
        // value compared with currentTimeMillis; for example, 1700000000 becomes 1700000000000.
        return DeploymentKeyRegistration.getExpirationTime(cont) * 1000L;
    }

    /**
     * Sent through the local broadcaster, so only receivers in this process see the setup outcome
     * and whether a configuration download was requested.
     */
    private static void broadcastResult(Context cont, boolean success, boolean DSCrequested) {
        Intent intent2 = new Intent(BundleKeys.getServiceStateAction());
        intent2.putExtra(BundleKeys.getDeploymentStatusKey(), success);
        intent2.putExtra(BundleKeys.dscRequestedKey(), DSCrequested);
        LocalBroadcaster.getInstance(cont).sendBroadcast(intent2);
    }

    /**
     * Guarded by dkCheckReceiverRegistered, so start and resumeSdkOnForeground can both call it
     * without a duplicate registration.
     */
    protected static void registerDkCheckReceiver(Context cont) {
        if (!dkCheckReceiverRegistered) {
            IntentFilter logFilter = new IntentFilter(ActionNames.getDkValidationComplete());
            LocalBroadcaster.getInstance(cont).registerReceiver(dkCheckReceiver, logFilter);
            dkCheckReceiverRegistered = true;
        }
    }

    /**
     * Handles the outcome of a deployment key verification and chooses between retrying, shutting
     * down, finishing setup or doing nothing. It unregisters itself only once it reaches a final
     * decision.
     */
    private static BroadcastReceiver dkCheckReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context cont, Intent intent) {
            Context appCont = cont.getApplicationContext();
            // Any earlier configuration request is forgotten as soon as a key result arrives.
            setDscRequested(false);

            // Without an application, the context is taken from the receiver so the SdkState calls
            // below have one.
            if (SdkState.getApplication() == null) {
                SdkState.setApplicationContext(cont.getApplicationContext());
            }
            try {
                // getExtras can return null; this line then throws, and the catch logs the error
                // with the receiver still registered.
                AppSession deploymentKeyData = (AppSession) intent.getExtras()
                        .getSerializable(ActionNames.getDkValidationSuccessful());

                // A result without session data resets the initializing SDK id and keeps the
                // receiver registered for another result.
                if (deploymentKeyData == null) {
                    PreferenceUtils.setInitializingSdkId(SdkState.getApplication(), -1);
                    return;
                }

                if (!deploymentKeyData.getSuccessful()) {
                    // While collection runs, a failure caused by lost connectivity is ignored, so
                    // a network drop does not stop the SDK.
                    if (SdkState.isCollectionRunning() && DeploymentKeyRegistration.isLastCheckConnectivityFailed()) {
                        return;
                    }
                    // The returned key is re-evaluated. When evaluation finds no check needed,
                    // including the case where it stopped the SDK itself, the retry logic is
                    // skipped.
                    if (evaluateDeploymentKey(SdkState.getApplication(), deploymentKeyData.getDepKey())
                            .getBoolean(shouldCheckKey)) {
                        // Retries continue while the attempts so far are fewer than the configured
                        // delays. With three delays, attempts 0, 1 and 2 each schedule a retry and
                        // return, keeping the receiver registered.
                        if (DeploymentKeyRetry.getRetryAttempts(((Context) deploymentKeyData.getApplication())
                                .getApplicationContext()) < DeploymentKeyRetry.getRetryDelays().length) {
                            // wait, then try dep key again
                            DeploymentKeyRetry.retryCheck(deploymentKeyData);
                            return;
                        }
                        // Retries are exhausted, so the counter is reset for future checks and the
                        // in-progress markers are cleared before the failure is acted on below.
                        DeploymentKeyRetry.resetRetryAttempts(((Context) deploymentKeyData.getApplication()).getApplicationContext());
                        PreferenceUtils.setInitializingSdkId(SdkState.getApplication(), -1);
                        DatabaseInserter.setDkCheckRequested(false);
                    }
                }

                // Every path from here is final, so the receiver is removed.
                unregisterDkCheckReceiver();

                // This is a result from a resume start with no download pending. A failure marks a
                // download as pending, stops collection or uninitializes, and broadcasts the
                // failure; a success needs nothing further here.
                if (!deploymentKeyData.isFromCreate() && !dscDownloadPending) {
                    if (!deploymentKeyData.getSuccessful()) {
                        dscDownloadPending = true;
                        if (SdkState.isInitialized()) {
                            stopCollection(true, false, false, false);
                        } else {
                            uninitializeSdk();
                            UtilityFunctions.broadcastSdkState(SdkState.getContext(), false);
                        }
                        broadcastResult(appCont, deploymentKeyData.getSuccessful(), false);
                    }
                    return;
                }

                if (!deploymentKeyData.isFromCreate() && !dscDownloadPending) {
                    return;
                }

                // A success after a create start or a pending download clears the pending flag and
                // completes setup with a configuration download.
                if(deploymentKeyData.getSuccessful()){
                    dscDownloadPending = false;
                    SdkState.setConfigStore(ConfigurationContainer.loadConfiguration(SdkState.getContext()));
                    long currentSystemTime = System.currentTimeMillis();
                    // Seeding zero export times with now makes getTimeSinceExport measure from
                    // this setup. Left at 0, it would return the whole epoch time and make an
                    // export due immediately.
                    if (SdkPreferences.getLastExportTime(SdkState.getContext()) == 0L) {
                        SdkPreferences.setLastExportTime(SdkState.getContext(), currentSystemTime);
                    }
                    if (SdkPreferences.getLastExportAttempt(SdkState.getContext()) == 0L) {
                        SdkPreferences.setLastExportAttempt(SdkState.getContext(), currentSystemTime);
                    }
                    // Retry attempts are reset and background callbacks are registered only after
                    // setup has run.
                    completeSdkSetup(appCont, true);
                    DeploymentKeyRetry.resetRetryAttempts(((Context) deploymentKeyData.getApplication()).getApplicationContext());
                    BackgroundChecker.registerCallbacks(deploymentKeyData.getApplication(),
                            SdkState.getBackgroundCallbacks());
                    return;
                }

                // A failure after a create start or a pending download keeps the download pending.
                // The SDK is stopped and uninitialized, or only uninitialized if setup never
                // finished, before the failure is broadcast.
                dscDownloadPending = true;
                if (SdkState.isInitialized()) {
                    stopSdk(false, true);
                } else {
                    uninitializeSdk();
                    UtilityFunctions.broadcastSdkState(SdkState.getContext(), false);
                }
                broadcastResult(appCont, deploymentKeyData.getSuccessful(), false);
            } catch (Exception e) {
                String msg = "Exception in DKcheck receiver. " + e.getMessage();
                Logger2.log(LogLevel.ERROR.lowCode, TAG, msg, e);
            }
        }
    };

    /**
     * The flag is cleared only after a successful removal.
     */
    private static void unregisterDkCheckReceiver() {
        try {
            if (dkCheckReceiverRegistered) {
                LocalBroadcaster.getInstance(SdkState.getContext()).unregisterReceiver(dkCheckReceiver);
                dkCheckReceiverRegistered = false;
            }
        } catch (Exception e) {
            // ignored, the receiver may already be gone
        }
    }

    /** Check to see if SDK has a location filter set.
     *
     * @return True (yes, has location filter) or False
     */
    private static boolean hasLocationFilter(Context cont) {
        // No included zones, a null collection or a failure to read the settings all mean no
        // filter, which makes canStartCollection refuse to start.
        try {
            AbstractCollection filters = SettingsProvider.getSettingsSource(cont).getIncludedZones();
            if (filters == null || filters.isEmpty()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "Error while retrieving location filter.", e);
            return false;
        }
    }

    /**
     * Checks if all the conditions are met to start the collection
     *
     * @return A boolean stating whether all the conditions are met to start the collection
     */
    private static boolean canStartCollection() {
        /*Check that at least one location filter exists*/
        if(!hasLocationFilter(SdkState.getContext())) {
            return false;
        }
        if (SdkPreferences.isKillSwitchActivated(SdkState.getContext())) {
            return false;
        }

        // On API 26 and above, a background-restricted app stops the SDK with a passive test
        // rather than only refusing to start.
        if (Build.VERSION.SDK_INT > 25 && SdkState.isBackgroundRestricted()) {
            try {
                stopSdk(true, false);
            } catch (Exception e) {
                String message = "Attempt to stop SDK failed: " + e.getMessage();
                SdkLogger2.logWithThrowable(TAG, message, e);
            }

            return false;
        }
        // isSystemTimeValid itself stops the SDK when the time is out of range.
        if (isSystemTimeValid() == false) {
            return false;
        }

        // The storage check receives true and the current time; a failed check refuses the start.
        if(DeviceMetrics.checkStorageSpace(true, System.currentTimeMillis()) == false)
            return false;

        // Last gate: a version change rebuilds the database, and a failed rebuild refuses the
        // start.
        return checkAppVersionUpdated();
    }

    /**
     * Starts or restarts collection. With shouldExport it exports first and leaves the
     * configuration refresh and receiver registration to exportCompleteReceiver. Any exception
     * clears the running flag and broadcasts a stopped state.
     */
    protected static void startSdk(boolean shouldExport) {
        try {
            // Creates a phone state listener when the calling thread has a Looper; otherwise the
            // existing listener is kept.
            prepareLooper();

            // A running collection is stopped without a passive test, uninitialize or broadcast,
            // which turns this call into a restart.
            if(SdkState.isCollectionRunning()) {
                stopCollection(false, false, false, false);
            }

            try {
                // While a configuration refresh is pending, nothing is started and no state is
                // broadcast.
                if (dscRequested) {
                    return;
                }

                // verify location filter and validate if we support this platform
                if (canStartCollection() == false) {
                    UtilityFunctions.broadcastSdkState(SdkState.getContext(), false);
                    return;
                }

                // update crash monitoring reference
                PreferenceUtils.setLastRunningSdkId(SdkState.getContext(), SdkConfiguration.getTargetSdkVersion());
                PreferenceUtils.setLastRunningSdkName(SdkState.getContext(), AutomatedCollection.class.getName());

                SdkLogger2.logInfo(TAG, "Attempting to start NAT");
                // Marked running before the database cleanup, so every failure path below must set
                // it back to false, as the catches do.
                SdkState.setCollectionRunning(true);

                // Reset DB tables, Conn SCTS, if the last export didn't clear the table.
                if (SdkPreferences.isExportTriggered(SdkState.getContext())) {
                    try {
                        DatabaseUtilities.clearAllTables(SdkState.getDatabase(), true);
                        UtilityFunctions.deleteTempFiles(SdkState.getContext(), null);
                    } catch (Exception e) {
                        /*
                         * When we're this far into this process if there is an issue clearing the database
                         * we should not move forward with our collection process.
                         */
                        SdkLogger2.logWithThrowable(TAG, "Cannot clear DB on START. Last Export didn't clear DB!", e);
                        SdkState.setCollectionRunning(false);

                        UtilityFunctions.broadcastSdkState(SdkState.getContext(), false);
                        return;
                    }

                    // The flags are cleared only after the tables and temp files are removed, so a
                    // failed clear is retried on the next start.
                    SdkPreferences.setExportTriggered(SdkState.getContext(), false);
                    SdkPreferences.setPendingExport(SdkState.getContext(), false);
                }
                if (SdkState.isRegistered() == false) {
                    BackgroundChecker.registerCallbacks(SdkState.getApplication(), SdkState.getBackgroundCallbacks());
                }

                // A new configuration object replaces the old one, and everything below reads its
                // values.
                SdkState.setConfig(new ConfigurationContainer());

                // activate app data usage collection if necessary
                if (!SdkState.getConfig().isAppUsageCollectionAllowed()) {
                    ApplicationDataUsage.reset();
                    if (SdkState.getConfig().isDataCollectionAllowed() == false) {
                        DeviceIdentity.getVersionInfo(SdkState.getContext());
                    }
                } else if (ApplicationDataUsage.getInstalledAppsMap().isEmpty()
                        && LocationProvider.isValidCoordinate(LocationProvider.createEmptyLocation())) {
                    ApplicationDataUsage.reset();
                    DeviceIdentity.getVersionInfo(SdkState.getContext());
                }
                long currentTime = System.currentTimeMillis();
                // Rows use seconds; a device row is inserted here if the device table is empty.
                insertDeviceInfo(UtilityFunctions.toSeconds(currentTime));

                // Results are accepted again before exporting or registering receivers, undoing
                // any pause left by a stop.
                AutomatedCollection.resumeQoSReceiver();

                registerExportCompleteReceiver();
                registerScreenReceivers();

                // The start-time export returns here. The export result broadcast, including the
                // one sent when the export is rejected, drives the rest of the start in
                // exportCompleteReceiver.
                if (shouldExport) {
                    exportDatabase(false, true, false);
                    return;
                }
                ConfigurationContainer.refreshConfiguration(SdkState.getContext(), false, false, false);
                registerReceivers();

                // With no network at all, a connection row is inserted right away so the
                // connection table reflects the current state.
                if (ConnectionInformation.getConnectivityState(SdkState.getContext()) == ConnectionType.None) {
                    AutomatedCollection.checkIfShouldInsertConnectionInfo(currentTime, true, null, false, false);
                }
            } catch (Exception e) {
                SdkState.setCollectionRunning(false);
                SdkLogger2.logWithThrowable(TAG, "Cannot start SDK!", e);
                UtilityFunctions.broadcastSdkState(SdkState.getContext(), false);
            }
        } catch (Exception e) {
            SdkState.setCollectionRunning(false);
            SdkLogger2.logWithThrowable(TAG, "Error during SDK start.", e);
            UtilityFunctions.broadcastSdkState(SdkState.getContext(), false);
        }
    }

    /**
     * Creates the phone state listener when the current thread has a Looper
     */
    private static void prepareLooper() {
        // startPhoneStateListener logs an error when no listener was ever created here.
        if (Looper.myLooper() != null) {
            SdkState.setPhoneStateListener(new TelephonyStateListener());
        }
    }

    /**
     * Registers the DSC Refresh receiver
     */
    private static void registerDscRefreshReceiver() {
        // The refresh result arrives as a local broadcast on this action, and the flag keeps the
        // registration single.
        if (!dscRefreshRegistered) {
            IntentFilter dscRefreshFilter = new IntentFilter("TU: Configuration_Refreshed");
            LocalBroadcaster.getInstance(SdkState.getContext()).registerReceiver(dscRefreshReceiver, dscRefreshFilter);
            dscRefreshRegistered = true;
        }
    }

    /**
     * Un-registers the DSC Refresh receiver
     */
    private static void unregisterDscRefreshReceiver() {
        if (dscRefreshRegistered && dscRefreshReceiver != null) {
            LocalBroadcaster.getInstance(SdkState.getContext()).unregisterReceiver(dscRefreshReceiver);
            dscRefreshRegistered = false;
        }
    }

    /**
     * <b>DscRefreshReceiver:</b> Applies a newly downloaded DSC
     */
    private static BroadcastReceiver dscRefreshReceiver = new BroadcastReceiver() {

        // Applies a configuration download result only when dynamic configuration is enabled. A
        // failed download while collection is stopped falls back to defaults, and a failed
        // download while running keeps the current configuration. A success reloads the
        // configuration, passing whether it changed.
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {

                SdkLogger2.logInfo(TAG, "New DSC received, sync to new prefs and restart functionality");
                Bundle srvBundle = intent.getExtras();
                // A missing extras bundle throws here, and the catch logs it.
                boolean downloadSuccessful = srvBundle.getBoolean("TU: DOWNLOAD_DSC_SUCCESS");
                boolean unchangedConfiguration = srvBundle.getBoolean("TU: UNCHANGED_CONFIGURATION");

                if (AutomationSettings.isDynamicConfigurationEnabled()) {
                    if (!downloadSuccessful) {
                        if (!SdkState.isCollectionRunning()) {
                            ConfigurationContainer.applyDefaultConfiguration();
                            return;
                        }
                    } else {
                        ConfigurationContainer.reloadConfiguration(SdkState.getContext(), unchangedConfiguration);
                    }
                }

                return;
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Error receiving DSC", e);
            }
        }
    };

    /**
     * Registers receivers and listeners for receiving QOS status changes, connectivity, battery, & configuration updates.
     */
    private static void registerReceivers() {
        // receiversRegistered is set by registerDataReceivers. The high-priority receiver, phone
        // state listener and location services are therefore also set up only once, until
        // unregisterReceivers clears the flag.
        SdkLogger2.logInfo(TAG, "Setting up receivers and listeners");
        if (receiversRegistered == false) {
            registerDataReceivers();
            registerHighPriorityReceiver();
            startPhoneStateListener();

            LocationTracker.connectLocationServices(BackgroundChecker.isInBackground());
        }
    }

    /**
     * Register the {@link #exportCompleteReceiver} broadcast receiver.
     */
    private static void registerExportCompleteReceiver() {
        // Registered locally on every startSdk and guarded by its flag, so only export broadcasts
        // sent in this process reach the receiver.
        if (exportReceiverRegistered == false) {
            SdkLogger2.logInfo(TAG, "register Export Complete Receiver");
            IntentFilter exportCompleteFilter = new IntentFilter(ActionNames.getExportComplete());
            LocalBroadcaster.getInstance(SdkState.getContext())
                    .registerReceiver(exportCompleteReceiver, exportCompleteFilter);
            exportReceiverRegistered = true;
        }
    }

    /**
     * Un-register the {@link #exportCompleteReceiver} broadcast receiver.
     */
    private static void unregisterExportCompleteReceiver() {
        if (exportReceiverRegistered && exportCompleteReceiver != null) {
            SdkLogger2.logInfo(TAG, "unregister Export Complete Receiver");
            LocalBroadcaster.getInstance(SdkState.getContext()).unregisterReceiver(exportCompleteReceiver);
            exportReceiverRegistered = false;
        }
    }

    /**
     * Un-registers the high priority SDK receiver
     */
    private static void unregisterHighPriorityReceiver() {
        // This receiver is registered on the context itself, not on the local broadcaster, so it
        // is removed there. The flag stays set if the context is missing or removal throws.
        if (!highPriorityReceiverRegistered)
            return;
        else {
            try {
                if (highPrioritySdkReceiver != null && SdkState.getContext() != null) {
                    SdkLogger2.logInfo(TAG, "UNREG: High priority SDK receiver");
                    SdkState.getContext().unregisterReceiver(highPrioritySdkReceiver);
                    highPriorityReceiverRegistered = false;
                }
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Error in UNREGISTERING receiver", e);
            }
        }
    }

    /**
     * registers the high priority receiver if it is not registered
     */
    private static void registerHighPriorityReceiver() {
        // Registered globally with the TaskExecutor handler, so onReceive runs on that handler's
        // thread; the initializing SDK id is reset to -1 once registration succeeds.
        if (!highPriorityReceiverRegistered) {
            try {
                SdkLogger2.logInfo(TAG, "REG: High priority SDK receiver");
                IntentFilter highPriorityFilter = new IntentFilter(ActionNames.getUninstallAlternateSdkRequest());
                SdkState.getContext().registerReceiver(highPrioritySdkReceiver, highPriorityFilter,
                        null, TaskExecutor.getHandler());
                PreferenceUtils.setInitializingSdkId(SdkState.getContext(), -1);
                highPriorityReceiverRegistered = true;
            } catch (Exception e) {
                SdkLogger2.logErrorWithCode(190, TAG, "Error in registering receiver",e);
            }
        }
    }

    /**
     * Sends the high priority broadcast to other apps, carrying the key, referrer and a value obtained by
     * reflection on the given context.
     */
    private static void sendHighPriorityBroadcast(String key, String referrer, boolean isDK, Context cont) {
        // Builds the response Intent with the key, referrer and flag, then adds a string obtained
        // by calling a method on cont through reflection. The Intent is sent as a global broadcast
        // so other apps can receive it.
        try {
            Intent broadcastIntent = new Intent(ActionNames.getUninstallAlternateSdkResponse());
            broadcastIntent.putExtra(ActionNames.getUninstallAlternateSdkKey(), key);
            broadcastIntent.putExtra(ActionNames.getUninstallAlternateSdkReferrer(), referrer);
            broadcastIntent.putExtra(ActionNames.getUninstallAlternateSdkIsDk(), isDK);

            String key1 = ActionNames.getUninstallAlternateSdkPackage();
            String val1;
            try {
                // decodeString produces both the class name and the method name from encodedBytes,
                // using seeds taken from the table and from encodingSeed.
                byte classSeed = encodedBytes[38];
                Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
                byte methodSeed = (byte) (encodingSeed & 3);
                val1 = (String) reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed), null)
                        .invoke(cont, null);
            } catch (Throwable throwable) {
                // When the throwable has a cause, such as the wrapper that Method.invoke throws
                // around an exception from the invoked method, the cause is rethrown so callers
                // see the real error.
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            broadcastIntent.putExtra(key1, val1);
            cont.sendBroadcast(broadcastIntent);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Receiver for 'high-priority' broadcasts sent by another SDK instance.
     * It is registered on the context (not locally) because the broadcast comes from other apps.
     */
    private static BroadcastReceiver highPrioritySdkReceiver = new BroadcastReceiver() {
        // Byte table read only by decodeValue.
        private final byte[] encodedValues = {15, -34, 101, 82, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        private int seed = 28;

        // Handles a request from another SDK instance. When the requested target equals the value
        // this process obtains by reflection, it stops listening and saves the response values. It
        // then either stops collection, which sends the response afterwards, or answers at once.
        @Override
        public final void onReceive(Context thisContext, Intent intentExtras) {
            try {
                try {
                    // A missing extra leaves this null; the equals call below then throws into the
                    // inner catch, which logs it.
                    String requestTarget = intentExtras.getStringExtra(ActionNames.getUninstallAlternateSdkPackage());
                    Object resolvedValue;
                    try {
                        byte classSeed = (byte) (encodedValues[5] - 1);
                        // decodeValue produces the class and method names from encodedValues, and
                        // the method is invoked on the receiving context with no arguments.
                        Class<?> reflectedClass = Class.forName(decodeValue(classSeed, classSeed, encodedValues[38]));
                        byte methodSeed = encodedValues[38];
                        resolvedValue = reflectedClass.getMethod(decodeValue(methodSeed, methodSeed,
                                (byte) (methodSeed + 1)), null).invoke(thisContext, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Requests for any other target are ignored, and the receiver stays
                    // registered.
                    if (!requestTarget.equals(resolvedValue)) {
                        return;
                    }
                    // This receiver and the background callbacks are removed before anything is
                    // stopped.
                    unregisterHighPriorityReceiver();
                    BackgroundChecker.unregisterCallbacks(SdkState.getApplication(), SdkState.getBackgroundCallbacks());

                    pendingKey = intentExtras.getStringExtra(ActionNames.getUninstallAlternateSdkKey());
                    pendingReferrer = intentExtras.getStringExtra(ActionNames.getUninstallAlternateSdkReferrer());
                    pendingIsDK = intentExtras.getBooleanExtra(ActionNames.getUninstallAlternateSdkIsDk(), false);
                    // A running collection is stopped with uninitialize and broadcast both true,
                    // the combination that makes stopCollection send the saved response.
                    if (SdkState.isInitialized() && SdkState.isCollectionRunning()) {
                        stopCollection(false, true, true, false);
                        return;
                    }
                    // Collection is not running, so the response goes out now and the saved key
                    // and referrer are cleared.
                    sendHighPriorityBroadcast(pendingKey, pendingReferrer, pendingIsDK, thisContext);
                    pendingKey = null;
                    pendingReferrer = null;
                } catch (Exception e) {
                    SdkLogger2.logWithThrowable(TAG, "Error during in onReceive of highPrioritySDKStartRequestReceiver.", e);
                }
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        // Builds a string of 9*lengthSeed+14 bytes. The first byte is 6*valueSeed+97; each next
        // byte is the previous one minus the table entry at the current index minus 8. The index
        // starts at 26-22*offsetSeed and advances one entry per byte, so lengthSeed 0 gives 14
        // bytes and reads 13 entries.
        private String decodeValue(int offsetSeed, byte lengthSeed, short valueSeed) {
            byte[] source = encodedValues;
            int index = 26 - 22 * offsetSeed;
            int length = 9 * lengthSeed;
            length += 14;
            int position = -1;
            int value = 6 * valueSeed;
            value += 97;
            byte[] result = new byte[length];
            length--;
            int previous = 0;
            int delta = 0;
            boolean emit;
            if (source == null) {
                previous = index;
                delta = value;
                emit = false;
            } else {
                emit = true;
            }
            while (true) {
                if (emit) {
                    position++;
                    result[position] = (byte) value;
                    if (position == length) {
                        // The String(byte[], int) constructor makes one char per byte with 0 as
                        // the high byte, so the result does not depend on the platform charset.
                        return new String(result, 0);
                    }
                    previous = value;
                    delta = source[index];
                    emit = false;
                    continue;
                }
                index++;
                value = previous + -delta - 8;
                emit = true;
            }
        }

        /**
         * Rethrows a checked throwable without declaring it.
         */
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to the type parameter is erased, so the throwable leaves unchanged, and the
            // compiler accepts checked throwables without a throws clause. The RuntimeException
            // return type lets callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    };

    /**
     * Registers the wifi scan, connectivity, battery and DSC refresh receivers
     */
    private static void registerDataReceivers() {
        // Each registration sits in its own try, so one failure does not stop the rest;
        // receiversRegistered is set at the end even if some registrations failed.
        try {
            SdkLogger2.logInfo(TAG, "register receivers ");
            // The Wi-Fi scan receiver is created and registered only when the configuration
            // enables scans, and only if creation produced a receiver.
            if (SdkState.getConfig().wifiScanEnabled) {
                SdkState.createWifiScanReceiver();
                if (SdkState.getWifiScanReceiver() != null) {
                    IntentFilter intentFilter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
                    SdkState.getContext().registerReceiver(SdkState.getWifiScanReceiver(), intentFilter, null,
                            TaskExecutor.getHandler());
                }
            }
        } catch (Exception e) {
            SdkLogger2.logErrorWithCode(190, TAG, "Error in registering wifi scan receiver", e);
        }

        try {
            // ConnectivityMonitor is told whether data collection is allowed.
            ConnectivityMonitor.register(SdkState.getContext(), SdkState.getConfig().isDataCollectionAllowed());
        } catch (Exception e) {
            SdkLogger2.logErrorWithCode(190, TAG, "Error in registering Utilities connectivity receiver",e);
        }

        try {
            // This receiver listens on the local broadcaster for the connectivity change action
            // named by ActionNames, separately from the monitor registered above.
            if (!connectivityReceiverRegistered) {
                IntentFilter connectivityFilter = new IntentFilter(ActionNames.getConnectivityChange());
                LocalBroadcaster.getInstance(SdkState.getContext()).registerReceiver(connectivityReceiver,
                        connectivityFilter);
                connectivityReceiverRegistered = true;
            }
        } catch (Exception e) {
            SdkLogger2.logErrorWithCode(190, TAG, "Error in registering app level connectivity change receiver",e);
        }

        try {
            BatteryMonitor.registerBatteryReceiver(SdkState.getContext());
        } catch (Exception e) {
            SdkLogger2.logErrorWithCode(190, TAG, "Error in registering battery receiver",e);
        }

        try {
            registerDscRefreshReceiver();
        } catch (Exception e) {
            SdkLogger2.logErrorWithCode(190, TAG, "Error in dsc refresh receiver",e);
        }
        receiversRegistered = true;
    }

    /**
     * Starts the phone state listener
     */
    private static void startPhoneStateListener() {
        // The telephony manager is set up first. A missing listener means prepareLooper never ran
        // on a Looper thread, and that is logged.
        SdkLogger2.logInfo(TAG, "STARTUP PhoneStateListener");
        initTelephonyManager();
        if (SdkState.getPhoneStateListener() != null) {
            SdkState.getPhoneStateListener().startListening(SdkState.getContext());
            return;
        }
        SdkLogger2.logWithThrowable(TAG, "TU_PhoneStateListener is not initialized", null);
    }

    private static void initTelephonyManager() {
        SdkLogger2.logInfo(TAG, "Init TelephonyManager");

        TelephonyStateListener.initTelephonyManager(SdkState.getContext());
    }

    /**
     * Sets up the SDK log for the current deployment key.
     */
    static void initLogging() {
        // Fills an empty deployment key in the state from preferences, then creates the SDK logger
        // for that key in the TNATLogs folder with the SDK version, target version and Play
        // services version. Any exception disables logging.
        try {
            Context context = SdkState.getContext();
            if (SdkState.getDeploymentKey().equals("") && PreferenceUtils.getDeploymentKey(context) != null) {
                SdkState.setDeploymentKey(PreferenceUtils.getDeploymentKey(context));
            }
            String newKey = SdkState.getDeploymentKey();

            if(newKey == null)
                return;

            String folderName = "TNATLogs";

            String tutelaSDKVersion = String.valueOf(SdkConfiguration.getSdkVersion());
            String buildNumber = String.valueOf(SdkConfiguration.getTargetSdkVersion());
            String osVersion = String.valueOf(LocationProvider.getPlayServicesVersion(context));

            SdkLogger2.setLogger(Logger2.createLogger(new LoggerConfig(context, newKey, folderName, tutelaSDKVersion,
                    buildNumber, osVersion)));
            SdkState.setLoggingEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            SdkState.setLoggingEnabled(false);
        }
    }

    /**
     * Processes the connection for a QoS test while collection is running
     * @param doTP Do the ThroughputTest?
     * @param connectTime Time the test was requested, 0 for now
     * @param trigger Testing trigger
     */
    private static void scheduleConnectionTests(boolean doTP, long connectTime, TriggerType trigger) {
        // Holding connectionProcessLock, the timer loop and restartCollection cannot process two
        // connections at once. Nothing runs once collection has stopped, and the CPU reading is
        // reset before each processing.
        synchronized (connectionProcessLock) {
            if(SdkState.isCollectionRunning()) {
                submitCpuRunnable();
    			processConnection(doTP, connectTime, trigger);
    		}
    	}
    }

    /**
     * Replaces any export timer with a new one that first fires after getExportDelay and then
     * repeats every exportFrequency minutes. A failed cancel returns without scheduling anything.
     */
    static void scheduleExportTimer(boolean fromFailedExport, boolean forceStart) {
        synchronized (exportTimerLock) {
            try {
                if (cancelExportTimers() == false) {
                    return;
                }

                if (AutomationSettings.isPeriodicExportEnabled()) {
                    // Converts minutes to milliseconds in int arithmetic, so a frequency of 60
                    // gives 3600000. A frequency of 0 gives period 0, which Timer.schedule rejects
                    // with IllegalArgumentException; the last catch logs it, and no export timer
                    // is left.
                    int configExportFrequencyMillis = SdkState.getConfig().exportFrequency * 60 * 1000;
                    long delay = getExportDelay(fromFailedExport, forceStart);
                    SdkLogger2.logInfo(TAG, "Start export timer in " + String.valueOf(delay / 1000L) + "s");

                    firstTime = !forceStart;
                    exportForceStart = forceStart;
                    SdkState.getExportTimer().schedule(new TimerTask() {

                        @Override
                        public final void run() {
                            try {
                                // The task reads the static fields at run time rather than values
                                // captured when it was scheduled.
                                exportDatabase(exportForceStart, false, firstTime);
                                if (firstTime) {
                                    firstTime = false;
                                }
                                if (exportForceStart) {
                                    exportForceStart = false;
                                }
                            } catch (Exception e) {
                                SdkLogger2.logWithThrowable(TAG, "Error starting Export Timer", e);
                            }
                        }
                    }, delay, configExportFrequencyMillis);
                }
            } catch (IllegalStateException e) {
                // Timer.schedule throws IllegalStateException when the timer is already cancelled.
                SdkLogger2.logWithThrowable(TAG,"Can't schedule Export Timer",e);
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Can't schedule Export Timer: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Seeding the counter with the delay in seconds keeps tests spaced from the initial wait. With
     * a throughput frequency of 300 and a 300000 ms delay, the first tick sees 300 and runs a
     * throughput test, and the next one runs 300 ticks later; ticks come every 1000 ms.
     */
    private static void scheduleDataCollectionLoop(final boolean shouldDoTPTest, final boolean shouldDoSRTest, long delay) {
        dataCollectionLoopCount = (int) (delay / 1000L);
        SdkState.getCollectionTimer().schedule(new TimerTask() {

            @Override
            public final void run() {
                try {
                    // Wraps to 0 one below Integer.MAX_VALUE, so the increment below never
                    // overflows.
                    if (dataCollectionLoopCount == Integer.MAX_VALUE - 1) {
                        dataCollectionLoopCount = 0;
                    }

                    // With throughput tests enabled and both tests due on the same tick, only the
                    // throughput test runs. A frequency of 0 makes the modulo throw
                    // ArithmeticException, which the catch logs on each tick.
                    if(shouldDoTPTest) {
                        if (dataCollectionLoopCount % SdkState.getConfig().throughputTestFrequency == 0) {
                            scheduleConnectionTests(true, 0L, TriggerType.OnThroughputTimer);
                        } else if (shouldDoSRTest && dataCollectionLoopCount % SdkState.getConfig().serverResponseTestFrequency == 0) {
                            scheduleConnectionTests(false, 0L, TriggerType.OnServerResponseTimer);
                        }
                    } else if(shouldDoSRTest && dataCollectionLoopCount % SdkState.getConfig().serverResponseTestFrequency == 0) {
                        scheduleConnectionTests(false, 0L, TriggerType.OnServerResponseTimer);
                    }

                    dataCollectionLoopCount++;
                } catch (Exception e) {
                    SdkLogger2.logWithThrowable(TAG, "Error inside data collection loop", e);
                }
            }
        }, delay, 1000L);
    }

    /**
     * Only while collection runs. If cancelling the timers fails, no restart is attempted.
     */
    static void resetAndRestart(TriggerType trigger, long connectTime) {
        synchronized (timerLock) {
            try {
                if(!SdkState.isCollectionRunning()) {
                    return;
                }
                SdkLogger2.logInfo(TAG, "Resetting timers and execution loop. Likely from connection change.");
                if (cancelCollectionTimers()) {
                    restartCollection(trigger, connectTime);
                }
            } catch (Exception e) {
                SdkLogger2.logErrorWithCode(190, TAG, "Error in resetandRestart()",e);
            }
        }
    }

    /**
     * Restarts the collection loop.
     * @param trigger Trigger for what will restart the SDK
     * @param connectTime Time the restart was requested, 0 for now
     */
    static void restartCollection(TriggerType trigger, long connectTime) {
        // An invalid system time stops the SDK inside isSystemTimeValid, and nothing is scheduled.
        if (!isSystemTimeValid()) {
            return;
        }

        // Start, export, connection change and location change triggers run one test with
        // throughput right away, using the caller's time.
        boolean doTPOnStart = false;
        // set the timers based on what trigger was fired
        if (trigger.equals(TriggerType.OnStart) ||
                trigger.equals(TriggerType.OnExport) ||
                trigger.equals(TriggerType.ConnectionChange) ||
                trigger.equals(TriggerType.LocationChange)) {
            scheduleConnectionTests(true, connectTime, trigger);
            doTPOnStart = true;
        }

        boolean shouldDoTPTest = SdkState.getConfig().periodicThroughputTestEnabled;
        boolean shouldDoSRTest = SdkState.getConfig().periodicServerResponseTestEnabled;
        // The periodic loop starts only if at least one periodic test is enabled.
        if (shouldDoTPTest || shouldDoSRTest) {
            // if we did TP on start, then we should wait the minimum request time before our next schedule.
            long firstImpressionDelayMS = 0L;
            // After an immediate test, the loop waits the shorter enabled frequency: throughput
            // 900 and server response 300 give a 300000 ms delay, and equal frequencies take the
            // throughput value. Without an immediate test the delay is 0, the counter starts at 0,
            // and the first tick runs the due test at once.
            if (doTPOnStart) {
                long minQosRequestFrequency;
                if (shouldDoTPTest && shouldDoSRTest) {
                    if (SdkState.getConfig().serverResponseTestFrequency >= SdkState.getConfig().throughputTestFrequency) {
                        minQosRequestFrequency = SdkState.getConfig().throughputTestFrequency;
                    } else {
                        minQosRequestFrequency = SdkState.getConfig().serverResponseTestFrequency;
                    }
                } else if (shouldDoTPTest) {
                    minQosRequestFrequency = SdkState.getConfig().throughputTestFrequency;
                } else {
                    minQosRequestFrequency = SdkState.getConfig().serverResponseTestFrequency;
                }
                firstImpressionDelayMS = minQosRequestFrequency * 1000L;
            }

            scheduleDataCollectionLoop(shouldDoTPTest, shouldDoSRTest, firstImpressionDelayMS);
        }
    }

    /**
     * Cancels all active collection timers
     */
    private static boolean cancelCollectionTimers() {
        // A cancelled java.util.Timer cannot schedule again, so a fresh Timer replaces it. Any
        // Throwable, memory errors included, returns false so callers skip scheduling; a null
        // timer is left null and counts as success.
        synchronized (timerLock) {
            dataCollectionLoopCount = 0;
            try {
                if (SdkState.getCollectionTimer() != null) {
                    SdkState.getCollectionTimer().cancel();
                    SdkState.getCollectionTimer().purge();
                    SdkState.setCollectionTimer(new Timer());
                }
                return true;
            } catch (OutOfMemoryError e) {
                return false;
            } catch (InternalError e) {
                return false;
            } catch(Throwable t){
                return false;
            }
        }
    }

    /***
     * Cancels all active export timers
     */
    static boolean cancelExportTimers() {
        // Uses the same replacement scheme as cancelCollectionTimers, and scheduleExportTimer
        // schedules only after this returns true.
        synchronized (exportTimerLock) {
            try {
                if (SdkState.getExportTimer() != null) {
                    SdkState.getExportTimer().cancel();
                    SdkState.getExportTimer().purge();
                    SdkState.setExportTimer(new Timer());
                }
                return true;
            } catch (OutOfMemoryError e) {
                return false;
            } catch (InternalError e) {
                return false;
            } catch(Throwable t){
                return false;
            }
        }
    }

    /**
     * Attempts to process the current connection and run the QoS tests for it
     */
    private static void processConnection(boolean doTpTest, long requestQOSTimestamp, TriggerType trigger) {
        // Don't process connections if we are on mobile and have paused QoS on mobile ...
        if ((SdkState.getConnectionType() == ConnectionType.Mobile.getRepNumber()
                || SdkState.getConnectionType() == ConnectionType.MobileRoaming.getRepNumber())) {
            // On mobile with several SDK instances, tests are skipped unless this instance's data
            // subscription is active.
            if (PreferenceUtils.isMultiSdk(SdkState.getContext())) {
                if (PreferenceUtils.getSdkSettings(SdkState.getContext()).isDataSubscriptionActive() == false) {
                    return;
                }
            }
        }

        SdkLogger2.logInfo("Processing Connection", "Do TP: " + doTpTest + ", Trigger: " + trigger.toString());
        try {
            // Tests are skipped while an export or archive runs. An error reading the flags is
            // logged without the exception, and processing continues.
            boolean midExport = SdkState.isMidExport();
            boolean midArchive = SdkState.isMidArchive();
            if (midExport || midArchive) {
                SdkLogger2.logInfo(TAG, "Exit because of: midExport= " + midExport + " midArchive= " + midArchive);
                return;
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "Unexpected error in preQoSTestCheck while checking export/archive flags", null);
        }

        synchronized (qosLock) {
            try {
                SdkLogger2.logInfo(TAG, "Processing QOS request");
                // When the database size check returns true, no test runs and an export is flagged
                // as pending instead.
                if (DatabaseUtilities.checkDatabaseSize(SdkState.getContext(), "TNData")) {
                    SdkPreferences.setPendingExport(SdkState.getContext(), true);
                    return;
                }

                long currTime = System.currentTimeMillis();
                // Too little storage stops collection without a passive test.
                if (DeviceMetrics.checkStorageSpace(false, currTime) == false) {
                    stopSdk(false, false);
                    return;
                }
                // A time of 0 means now; timer-driven calls pass 0.
                if (requestQOSTimestamp == 0L) {
                    requestQOSTimestamp = currTime;
                }

                // The device row is checked or inserted before any test, using the request time in
                // seconds.
                insertDeviceInfo(UtilityFunctions.toSeconds(requestQOSTimestamp));

                // When the current network differs from the latest connection row, no test runs.
                // The current connection details are collected and published instead, and the
                // method returns.
                if (isConnectionTheSame() == false) {
                    runQoSTests();
                    return;
                }
                // The connection-type log below runs after the test has been queued or the passive
                // row handled.
                runQoSTest(new DatabaseInserter(), doTpTest, trigger, requestQOSTimestamp);
                String conType;
                if (ConnectionInformation.isOnWifi(SdkState.getContext())) {
                    conType = "Wifi AP";
                } else if (ConnectionInformation.isOnMobile(SdkState.getContext())) {
                    conType = "Mobile AP";
                } else {
                    conType = "Unknown Connection";
                }
                SdkLogger2.logInfo(TAG, conType + " : connection processed");
            } catch (Exception e) {
                SdkLogger2.logErrorWithCode(190, TAG, "Error in preQoSTestCheck()" + e.getMessage(), e);
            }
        }
    }

    /**
     * Builds the details of the current connection and broadcasts them as a connection change.
     */
    private static void runQoSTests() {
        // Runs no test itself; it collects the current connection details at the current time and
        // publishes them through ConnectivityMonitor.
        ConnectionDetails connData = ConnectivityMonitor.collectConnectionInfo(SdkState.getContext(),
                System.currentTimeMillis(), ConnectionInformation.getConnectivityState(SdkState.getContext()));
        ConnectivityMonitor.publishConnectionInfo(SdkState.getContext(), connData);
    }

    /**
     * Inserts the device information if the device table is empty, otherwise validates the stored device id
     * @param timeStamp Timestamp in seconds
     */
    static void insertDeviceInfo(long timeStamp) {
        // An empty device table gets a row with a freshly refreshed device id; otherwise
        // checkDeviceId validates the stored id and removes duplicate rows.
        synchronized (deviceInfoLock) {
            SdkLogger2.logInfo(TAG, "check if should insert device info   ");
            if (CursorUtils.isTableEmpty(DeviceTable.TABLE_NAME)) {
                DatabaseInserter.insertDevice(refreshDeviceId(SdkState.getContext(), timeStamp), timeStamp);
            } else if (!checkDeviceId()) {
                SdkLogger2.logInfo(TAG, "Device Id Could not be updated properly.");
            }
        }
    }

    /**
     * Checks to see if a connection info (conninfo) should be inserted into the database and inserts it
     * @param unixTimeStampInMilliSeconds Unix timestamp associated with the connection information gathering
     * @param FromConnectionChange Was this connection caused by a connectivity change trigger?
     * @return Was the conn info inserted into the database?
     */
    private static boolean checkIfShouldInsertConnectionInfo(long unixTimeStampInMilliSeconds, boolean FromConnectionChange,
                                 ConnectionDetails conninfo, boolean fromStart, boolean fromConnReceiver) {
        // A changed device id or data SIM returns false, since those paths archive or clear the
        // database themselves. Otherwise a row is inserted only for a connection change or an
        // empty table, and never while an earlier insert is still pending.
        synchronized (connectionInfoLock)	{
            if (isDeviceIdChanged(SdkState.getContext(), UtilityFunctions.toSeconds(unixTimeStampInMilliSeconds))) {
                return false;
            }
            if (archiveIfSimChanged(SdkState.getContext(), unixTimeStampInMilliSeconds)) {
                return false;
            }

            SdkLogger2.logInfo(TAG, "In checkIfShouldInsertConnectionInfo(): FromConnectionChange - " + FromConnectionChange);

            boolean connTableEmpty = CursorUtils.isTableEmpty(ConnectionTable.TABLE_NAME);

            if (!FromConnectionChange && !connTableEmpty) {
                return false;
            }

            if(SdkState.isConnectionInsertPending()){
                return false;
            }

            // An empty table marks an insert as pending, so later callers return at the check
            // above until the flag is cleared.
            if (connTableEmpty) {
                SdkState.setConnectionInsertPending(true);
            }

            /*
             * Update connection timestamp only if it is not newer than the given one
             */
            if(SdkState.getConnectionTimestamp() <= unixTimeStampInMilliSeconds) {
                // The shared connection time only moves forward: a stored 5000 with a given 4000
                // keeps 5000.
                SdkState.setConnectionTimestamp(unixTimeStampInMilliSeconds);
            }

            // Without supplied details, the current connection is collected at the given time.
            if(conninfo == null) {
                ConnectionType activeConnectionType = ConnectionInformation.getConnectivityState(SdkState.getContext());
                SdkState.setConnectionDetails(ConnectivityMonitor.collectConnectionInfo(SdkState.getContext(),
                        unixTimeStampInMilliSeconds, activeConnectionType));
            } else {
                SdkState.setConnectionDetails(conninfo);
            }

            if (!FromConnectionChange && !connTableEmpty && !SdkState.isConnectionInsertPending()) {
                return false;
            }

            // ConnectivityMonitor's saved state is replaced only by newer data, using the cell,
            // area code, technology, PCI, BSSID and type from these details.
            if (ConnectivityMonitor.getTimestamp() < unixTimeStampInMilliSeconds) {
                ConnectivityMonitor.restoreState(unixTimeStampInMilliSeconds,
                        SdkState.getConnectionDetails().getCellId(),
                        SdkState.getConnectionDetails().getLocationAreaCode(),
                        SdkState.getConnectionDetails().getTechnology(),
                        SdkState.getConnectionDetails().getPci(),
                        SdkState.getConnectionDetails().getBssid(),
                        SdkState.getConnectionDetails().getConnectionType());
            }

            DatabaseInserter.insertConnectionData(SdkState.getConnectionDetails(), unixTimeStampInMilliSeconds, fromStart, fromConnReceiver);
            return true;
        }
    }

    /**
     * Pauses the QoS queue and unregisters the QoS results receiver
     */
    static void pauseQoSReceiver() {
        // The flag is raised first so a result already in delivery is dropped. Queued throughput
        // and server response tests are removed and the network state is marked paused before the
        // receiver is unregistered.
        qosReceiverPaused = true;
        NetworkQueueController.stopQueue();
        NetworkState.setPaused(true);
        NetworkQueueController.removeFromQueue("THROUGHPUT_TEST");
        NetworkQueueController.removeFromQueue("SERVER_RESPONSE_TEST");

        if (qosReceiverRegistered && qosResultsReceiver != null ) {
            LocalBroadcaster.getInstance(SdkState.getContext()).unregisterReceiver(qosResultsReceiver);
            qosReceiverRegistered = false;
        }
    }

    /**
     * Resumes the QoS queue and registers the QoS results receiver
     */
    static void resumeQoSReceiver() {
        // Lowers the flag, resumes the network state and the queue, and registers the receiver if
        // it is not already registered.
        qosReceiverPaused = false;

        NetworkState.setPaused(false);
        NetworkQueueController.startQueue();

        if (!qosReceiverRegistered) {
            IntentFilter qosFilter = new IntentFilter(BundleKeys.qosActionKey());
            LocalBroadcaster.getInstance(SdkState.getContext())
                    .registerReceiver(qosResultsReceiver, qosFilter);
            qosReceiverRegistered = true;
        }
    }

    /**
     *  Processes and runs the actual QoS tests
     *  @param inserterObj The database inserter
     *  @param doThroughputTest Do the ThroughputTest?
     *  @param trigger Trigger for the QoS tests
     */
    private static void runQoSTest(DatabaseInserter inserterObj, boolean doThroughputTest,
                                                                 TriggerType trigger, long requestTestTimestamp) {

        /*
         * only insert QoS if the location and the system time are valid
         */
        if (!isLocationValid() || !isSystemTimeValid()) {
            // Exits without a test or passive row unless both location and system time are valid;
            // the time check can stop the SDK.
            return;
        }

        // Signal readings are taken once here and passed to whichever test or passive insert runs.
        Bundle signalStrenghtInfo = ConnectionInformation.getConnectionSignalBundle(SdkState.getContext(),
                ConnectionType.fromRepNumber(SdkState.getConnectionType()),
                SdkState.getConnectionSubtype(), SdkState.getConnectionTimestamp(),
                SdkState.getLastMcc(), SdkState.getLastMnc());

        boolean inPassiveMode = SdkState.getConfig().passiveTestEnabled;

        SdkLogger2.logInfo(TAG, "run actual QOS tests: " +" inPassiveMode " + inPassiveMode+ "Trigger: " + trigger.toString() + " Do TP: " + doThroughputTest);
        // Location-triggered tests count against a quota, and once the quota is exhausted nothing
        // runs.
        if(trigger.equals(TriggerType.LocationChange)) {
            if(NetworkFilter.incrementAndCheckQuota(SdkState.getContext(), doThroughputTest) == false) {
                return;
            }
        }

        int connId = getConnectionId();

        // Passive mode skips active tests entirely and stores a passive row.
        if(!inPassiveMode) {
            // On Wi-Fi, a passive row replaces the test in two cases: the Wi-Fi state is not
            // allowed and the BSSID equals the half-error value as text, or the network is a
            // captive portal.
            if (ConnectionInformation.isOnWifi(SdkState.getContext())) {
                if (UtilityFunctions.isWifiStateAllowed(SdkState.getContext()) == false) {
                    if (ConnectionInformation.getBssid(SdkState.getContext()).equals(String.valueOf(TUException.getHalfErrorValue()))) {
                        runPassiveTest(requestTestTimestamp, false, trigger, connId, signalStrenghtInfo);
                        return;
                    }
                }

                if (UtilityFunctions.isCaptivePortal(SdkState.getContext(), false)) {
                    runPassiveTest(requestTestTimestamp, false ,trigger, connId, signalStrenghtInfo);
                } else {
                    // A connection change over Wi-Fi starts a new log when a log reset is due.
                    if(trigger.equals(TriggerType.ConnectionChange) && Logger2.isLogResetDue(SdkState.getContext())){
                        Logger2.startNewLog();
                    }

                    // A throughput request tries throughput, then server response, then a passive
                    // row, as the Wi-Fi switches allow. A request without throughput tries server
                    // response, then a passive row.
                    if (doThroughputTest) {
                        if (SdkState.getConfig().throughputTestOverWifi) {
                            inserterObj.queueThroughputOrResponseTest(true, trigger.getCode(), requestTestTimestamp, signalStrenghtInfo);
                        } else if (SdkState.getConfig().serverResponseTestOverWifi) {
                            inserterObj.queueThroughputOrResponseTest(false, trigger.getCode(), requestTestTimestamp, signalStrenghtInfo);
                        } else {
                            runPassiveTest(requestTestTimestamp, false, trigger, connId, signalStrenghtInfo);
                        }
                    } else if (SdkState.getConfig().serverResponseTestOverWifi) {
                        inserterObj.queueThroughputOrResponseTest(false, trigger.getCode(), requestTestTimestamp, signalStrenghtInfo);
                    } else {
                        runPassiveTest(requestTestTimestamp, false, trigger, connId, signalStrenghtInfo);
                    }
                }
            } else if(ConnectionInformation.isOnMobile(SdkState.getContext())) {
                // On mobile, connection and location triggers run a test only when their
                // configuration switch is on; otherwise they store nothing, not even a passive
                // row. Other triggers always go to runMobileTest.
                if(trigger.equals(TriggerType.ConnectionChange)) {
                    if(SdkState.getConfig().qosTestOnConnectivityChange) {
                        runMobileTest(inserterObj, doThroughputTest, trigger, requestTestTimestamp, signalStrenghtInfo);
                    }
                    // else NOTHING happens.
                } else if(trigger.equals(TriggerType.LocationChange)) {

                    if(SdkState.getConfig().qosTestOnLocationChange) {
                        runMobileTest(inserterObj, doThroughputTest, trigger, requestTestTimestamp, signalStrenghtInfo);
                    }
                    // else NOTHING happens.
                } else {
                    runMobileTest(inserterObj, doThroughputTest, trigger, requestTestTimestamp, signalStrenghtInfo);
                }
            } else {
                // Neither Wi-Fi nor mobile: a passive row is stored.
                runPassiveTest(requestTestTimestamp, false, trigger, connId, signalStrenghtInfo);
            }
        } else {
            runPassiveTest(requestTestTimestamp, false, trigger, connId, signalStrenghtInfo);
        }
    }

    /**
     *  Runs the mobile throughput or server response test, or a passive test if neither is enabled
     *  @param inserterObj The database inserter
     *  @param doThroughputTest Do the ThroughputTest?
     *  @param trigger Trigger for the QoS tests
     *  @return The result of the requested test, false for a passive test
     */
    private static boolean runMobileTest(DatabaseInserter inserterObj, boolean doThroughputTest,
                                                                TriggerType trigger, long requestTestTimestamp, Bundle signalStrenghtInfo) {

        // Throughput needs both the cellular switch and the request. Otherwise a server response
        // test runs if enabled, or else a passive row with a freshly looked-up connection id;
        // runQoSTest ignores the returned flag.
        boolean successfull = false;
        SdkLogger2.logInfo(TAG, "run mobile test " + " doTP " + " " + String.valueOf(doThroughputTest) );
        if(SdkState.getConfig().throughputTestOverCellular && doThroughputTest ) {
            successfull = inserterObj.queueThroughputOrResponseTest(true, trigger.getCode(), requestTestTimestamp, signalStrenghtInfo);
        } else if (SdkState.getConfig().serverResponseTestOverCellular) {
            successfull = inserterObj.queueThroughputOrResponseTest(false, trigger.getCode(), requestTestTimestamp, signalStrenghtInfo);
        } else {
            runPassiveTest(requestTestTimestamp, false, trigger, getConnectionId(), signalStrenghtInfo);
        }

        return successfull;
    }

    /**
     * Stores a passive row without throughput. fromMainThread is true, so QoS results are paused
     * around the insert.
     */
    private static void runPassiveTest(long currentTimeInMillis, boolean testPassed, TriggerType trig, int connid, Bundle signalStrenghtInfo) {
        processPassiveInsert(currentTimeInMillis, false, testPassed, trig, true, connid, signalStrenghtInfo);
    }

    /**
     * Builds and stores a SpeedTestResult from traffic counters, signal readings and location
     * after a series of gates. With fromMainThread true, results are paused once location is valid
     * and every later exit resumes them. With false, as from stopCollection and ArchiveRunnable,
     * the receiver is left as it was.
     */
    static void processPassiveInsert(long currentTimeInMillis, boolean TPOccurred,
                                     boolean testPassed, TriggerType trig, final boolean fromMainThread, int connId, Bundle signalStrenghtInfo) {

        synchronized (passiveInsertLock) {
            // Same multi-SDK data subscription gate as in processConnection.
            if ((SdkState.getConnectionType() == ConnectionType.Mobile.getRepNumber()
                    || SdkState.getConnectionType() == ConnectionType.MobileRoaming.getRepNumber())) {
                if (PreferenceUtils.isMultiSdk(SdkState.getContext())) {
                    if (PreferenceUtils.getSdkSettings(SdkState.getContext()).isDataSubscriptionActive() == false) {
                        return;
                    }
                }
            }

            SdkLogger2.logInfo(TAG, "Processing passive insert: " + trig.name());
            if (isLocationValid() == false) {
                return;
            }

            double latitude = LocationProvider.getLatitude();
            double longitude = LocationProvider.getLongitude();
            String locationData = LocationTracker.formatLocation(latitude, longitude, LocationProvider.getAltitude(),
                    LocationProvider.getAccuracy(), LocationProvider.getVerticalAccuracy());

            if (fromMainThread) {
                pauseQoSReceiver();
            }

            // Without a connection row the passive result could not be tied to a connection, so it
            // is dropped.
            if (CursorUtils.isTableEmpty(ConnectionTable.TABLE_NAME)) {
                SdkLogger2.logInfo(TAG, "PassiveTest Dropped - Conn table is empty and therefore the test is abandoned.");
                if (fromMainThread) {
                    resumeQoSReceiver();
                }
                return;
            }

            // NetworkFilter's passive interval check must pass for the current time in seconds.
            if (NetworkFilter.isPassiveTimeElapsed(SdkState.getContext(), UtilityFunctions.toSeconds(System.currentTimeMillis())) == false) {
                SdkLogger2.logInfo(TAG, "PassiveTest NOT passed network test and is therefore abandoned.");
                if (fromMainThread) {
                    resumeQoSReceiver();
                }
                return;
            }

            // preventing passive tests executing out order ...
            if(currentTimeInMillis < lastPassiveTestTime) {
                SdkLogger2.logInfo(TAG, "PassiveTest NOT passed due to wrong ordering of passive tests and therefore it is abandoned");
                if (fromMainThread) {
                    resumeQoSReceiver();
                }
                return;
            }

            // The accepted time is recorded before the timestamp checks below, so a test dropped
            // for a timestamp mismatch still advances the ordering.
            lastPassiveTestTime = currentTimeInMillis;

            long txnId;
            long rxnId;
            long tpkts;
            long rpkts;
            // TrafficStats gives device-wide totals since boot; an exception stores the default
            // error value in all four fields.
            try {
                txnId = TrafficStats.getTotalTxBytes();
                rxnId = TrafficStats.getTotalRxBytes();
                tpkts = TrafficStats.getTotalTxPackets();
                rpkts = TrafficStats.getTotalRxPackets();
            } catch (Exception ex) {
                txnId = TUException.getDefaultErrorValue();
                rxnId = TUException.getDefaultErrorValue();
                tpkts = TUException.getDefaultErrorValue();
                rpkts = TUException.getDefaultErrorValue();
            }

            // The same value in seconds serves as both the test time and the connection start in
            // the row.
            long qosCurrTime = UtilityFunctions.toSeconds(currentTimeInMillis);

            // stopCollection and ArchiveRunnable pass null, so signal readings are taken now.
            if(signalStrenghtInfo == null) {
                signalStrenghtInfo = ConnectionInformation.getConnectionSignalBundle(SdkState.getContext(),
                        ConnectionType.fromRepNumber(SdkState.getConnectionType()),
                        SdkState.getConnectionSubtype(), SdkState.getConnectionTimestamp(),
                        SdkState.getLastMcc(), SdkState.getLastMnc());
            }

            final SpeedTestResult qos =
                    new SpeedTestResult(connId, TPOccurred, qosCurrTime, qosCurrTime,
                            testPassed, txnId, rxnId, tpkts,
                            rpkts, trig.getCode(),
                            signalStrenghtInfo.getInt(ActionNames.getLinkSpeed()), signalStrenghtInfo.getInt(ActionNames.getRssi()),
                            signalStrenghtInfo.getInt(ActionNames.getRsrp()), signalStrenghtInfo.getInt(ActionNames.getRsrq()),
                            signalStrenghtInfo.getInt(ActionNames.getRssnr()), signalStrenghtInfo.getInt(ActionNames.getCqi()),
                            signalStrenghtInfo.getInt(ActionNames.getTa()), locationData);

            /*
             * Check if connection timestamp from passive tests and DB matches, otherwise don't save it.
             */
            if((trig == TriggerType.ConnectionChange || trig == TriggerType.OnStart
                    || trig == TriggerType.OnExport) && SdkState.getConnectionTimestamp() != currentTimeInMillis) {

                // Connection change, start and export results must carry exactly the connection
                // timestamp: with the connection at 1700000000000 ms, a test at 1700000000500 is
                // dropped. Location-change results are dropped only when the connection is newer
                // than the test.
                SdkLogger2.logWithThrowable(TAG, "Dropping passsive test - QOS ts: " + String.valueOf(currentTimeInMillis) +
                        " Conn SCTS: " + String.valueOf(SdkState.getConnectionTimestamp()), null);
                if (fromMainThread) {
                    resumeQoSReceiver();
                }
                return;
            } else if (trig == TriggerType.LocationChange && SdkState.getConnectionTimestamp() > currentTimeInMillis) {
                SdkLogger2.logWithThrowable(TAG, "Dropping passsive QOS location test - QOS ts: " + String.valueOf(currentTimeInMillis) +
                        " Conn SCTS: " + String.valueOf(SdkState.getConnectionTimestamp()), null);
                if (fromMainThread) {
                    resumeQoSReceiver();
                }
                return;
            }

            SdkLogger2.logInfo(TAG, "About to insert a passive QOS test triggered by: " + trig.name());

            // With a CPU reading of 0 or more, the row is inserted now and the reading reset.
            // Otherwise, connection end, export start and API 26 and above insert directly, while
            // older versions measure CPU on the executor and insert from there.
            if (SdkState.getCpuUsage() >= 0.0) {
                DatabaseInserter.insertQos(qos, true, fromMainThread);
                submitCpuRunnable();
            } else {
                if (trig == TriggerType.ConnectionEnd || trig == TriggerType.ExportStart ||
                        Build.VERSION.SDK_INT > 25) {
                    DatabaseInserter.insertQos(qos, true, fromMainThread);
                } else {
                    try {
                        SdkState.getExecutor().execute(new Runnable() {
                            @Override
                            public final void run() {
                                SdkState.setCpuUsage(DeviceMetrics.getCpuUsage());
                                DatabaseInserter.insertQos(qos, true, fromMainThread);
                            }
                        });
                    } catch (Exception e) {
                        String msg = "Exception while submitting runnable to executor";
                        SdkLogger2.logWithThrowable(TAG, msg, e);
                    }
                }
            }

            // App data usage follows the same trigger exclusions as qosResultsReceiver, but here
            // passes the test time in seconds.
            if(SdkState.getConfig().isAppUsageCollectionAllowed()){ // ADU collection enabled
                boolean allowedLocation = UtilityFunctions.isLocationInRange(SdkState.getContext(), latitude, longitude);
                if(allowedLocation && trig != TriggerType.ConnectionChange &&
                        trig != TriggerType.OnStart && trig != TriggerType.OnExport) {
                    SdkLogger2.logInfo(TAG, "About to insert ADU triggered by: " + trig.name());
                    DatabaseInserter.requestAppDataUsageInsert(qosCurrTime, connId, fromMainThread,
                            true, trig.getCode());
                }
            }
            // Lets NetworkFilter reset its quota period based on this time; the result is ignored.
            NetworkFilter.isQuotaPeriodReset(SdkState.getContext(), qosCurrTime);

            if (fromMainThread) {
                resumeQoSReceiver();
            }
        }

    }

    /**
     * @return The lower of the connection id in the SDK state and the latest one in the connection table
     */
    static int getConnectionId() {
        // Returns the lower of the two ids, with -1 meaning none. State 5 and table 7 give 5;
        // state 7 and table 5 give 5; state 3 and table -1 give -1; state -1 and table 4 give 4.
        synchronized(connectionIdLock) {
            int stateId = SdkState.getCurrentConnectionId();
            int tableId = ConnectionTable.getLatestConnectionId();
            if (stateId != -1) {
                if (stateId < tableId) {
                    return stateId;
                }
                if (tableId == -1) {
                    return -1;
                }
                return tableId;
            }
            if (tableId != -1) {
                return tableId;
            }
            return -1;
        }
    }

    /**
     * Detects whether the SDK version has been updated
     *   <p>
     *   On upgrade or downgrade the database is rebuilt and the device creation date is reset
     * @return False if the database could not be rebuilt
     */
    static protected boolean checkAppVersionUpdated() {
        SdkLogger2.logInfo(TAG, "Checking to see if app version has updated.");

        String upDownGrade = "";

        // A stored version containing 0.0.0 is replaced by the current version without rebuilding
        // the database.
        if (UtilityFunctions.getSdkVersion(SdkState.getContext(), "").contains("0.0.0")) {
            UtilityFunctions.setSdkVersion(SdkState.getContext(), SdkConfiguration.getSdkVersion());
            return true;
        }

        // An upgrade, or a stored version newer than the current one as reported by
        // isSimChangedFromPrefs, triggers the rebuild below.
        if (isUpgrade(SdkState.getContext())) {
            upDownGrade = "UPGRADE";
        } else if (isSimChangedFromPrefs(SdkState.getContext())) {
            upDownGrade = "DOWNGRADE";
        }

        if (upDownGrade.length() > 0) {
            SdkLogger2.logWarning(TAG, "Handling SDK " + upDownGrade);

            // A failed rebuild returns false and leaves the stored version unchanged, so the next
            // check tries again.
            if (CursorUtils.recreateDatabase() == false) {
                return false;
            }

            PreferenceUtils.setPref(SdkState.getContext(), "DeviceCreationDate", "0");

            BaseLogger sdkErrorLog = Logger2.getLogger("TNATLogs");
            if(sdkErrorLog != null) {
                sdkErrorLog.clearLogs(false, false);
            }

            // The new version is stored last, only after the rebuild and cleanup.
            UtilityFunctions.setSdkVersion(SdkState.getContext(), SdkConfiguration.getSdkVersion());
        }
        return true;
    }

    /**
     * Stops the SDK
     * @param doPassiveTest Should do the passive test?
     * @param uninitializeSDK Should uninitialize the SDK?
     * @throws TUException Was an issue found while stopping the SDK?
     */
    static void stopSdk(boolean doPassiveTest, boolean uninitializeSDK) throws TUException {
        // Background callbacks are removed even when the SDK is not initialized. The passive test
        // happens only for a running collection, and the rest of the stop only for an initialized
        // SDK.
        BackgroundChecker.unregisterCallbacks(SdkState.getApplication(), SdkState.getBackgroundCallbacks());
        boolean BGTest = false;

        if(SdkState.isCollectionRunning() && doPassiveTest) {
            BGTest = true;
        }
        if(SdkState.isInitialized()) {
            stopCollection(BGTest, uninitializeSDK, true, false);
        }
    }

    /**
     * Stops core SDK behavior
     * @param insertPassiveTest Insert a passive test?
     * @param uninitializeSDK Uninitialize the SDK?
     * @param broadcastStop Broadcast the stop message?
     * @param isDBIssue Is the stop caused by a database issue?
     */
    static protected void stopCollection(boolean insertPassiveTest, boolean uninitializeSDK,
                                         boolean broadcastStop, boolean isDBIssue) {
        // checkInitialized throws for an uninitialized SDK, which skips the whole try body;
        // uninitialize, the stop broadcast and the pending response below still run.
        try {
            checkInitialized();
            SdkLogger2.logInfo(TAG, "Attempting to stop NAT");
            // Running is cleared first, so timer tasks and scheduleConnectionTests stop starting
            // tests.
            SdkState.setCollectionRunning(false);
            setDscRequested(false);
            unregisterReceivers();

            // The next connectivity broadcast is handled as the first one, which tries to insert a
            // connection row and schedules the export timer.
            connectionInitialized = false;
            cancelCollectionTimers();
            cancelExportTimers();

            long currentTime = System.currentTimeMillis();
            // Results are paused before the connection is ended, so late results are dropped
            // rather than stored against the ending connection.
            pauseQoSReceiver();
            // A stop caused by a database issue, or one with no open database, leaves the tables
            // alone.
            if (!isDBIssue && SdkState.getDatabase() != null) {
                int connectionId = CursorUtils.endConnection(UtilityFunctions.toSeconds(currentTime));

                // The OnStop passive row uses the id of the connection just ended and does not
                // resume QoS results.
                if (insertPassiveTest) {
                    processPassiveInsert(currentTime, false, true,
                            TriggerType.OnStop, false, connectionId, null);
                }
            }
            BatteryMonitor.unregisterBatteryReceiver(SdkState.getContext());
            LocationTracker.removeLocationServices();
            SdkState.setMidExport(false);
            ConfigurationContainer.applyDefaultConfiguration();
        } catch (Exception tue) {
            SdkLogger2.logErrorWithCode(LogLevel.WARNING.lowCode, TAG,"Error in stop(): ", tue);
        }

        if (uninitializeSDK) {
            uninitializeSdk();
        }

        if(broadcastStop) {
            UtilityFunctions.broadcastSdkState(SdkState.getContext(), true);
        }

        // The saved high-priority response goes out only after a full stop with both uninitialize
        // and broadcast.
        if(pendingKey != null && uninitializeSDK && broadcastStop) {
            sendHighPriorityBroadcast(pendingKey, pendingReferrer, pendingIsDK, SdkState.getContext());
            pendingKey = null;
            pendingReferrer = null;
        }
    }

    /**
     * Stops the phone state listener
     */
    private static void stopListeners() {
        try {
            SdkLogger2.logInfo(TAG, "stop listener ");
            if(SdkState.getPhoneStateListener() != null) {
                SdkState.getPhoneStateListener().stopListening();
            }
        } catch (Exception tue) {
            SdkLogger2.logWithThrowable(TAG, "Error stopping listeners", tue);
        }
    }

    /**
     * Removes all registered receivers and stops the listeners
     */
    private static void unregisterReceivers() {
        // Runs only when data receivers were registered. An exception part-way skips the remaining
        // removals, but the listeners are still stopped and the flag cleared.
        if (receiversRegistered == true) {
            try {
                SdkLogger2.logInfo(TAG, "stop receivers  ");
                unregisterDkCheckReceiver();
                unregisterExportCompleteReceiver();
                unregisterScreenReceivers();
                unregisterHighPriorityReceiver();

                if (SdkState.getConfig().wifiScanEnabled && SdkState.getWifiScanReceiver() != null) {
                    SdkState.getContext().unregisterReceiver(SdkState.getWifiScanReceiver());
                }

                ConnectivityMonitor.unregister(SdkState.getContext());

                if (connectivityReceiverRegistered && connectivityReceiver != null) {
                    LocalBroadcaster.getInstance(SdkState.getContext()).unregisterReceiver(connectivityReceiver);
                    connectivityReceiverRegistered = false;
                }

                unregisterDscRefreshReceiver();
                unregisterArchiveReceiver();
            } catch (Exception tue) {
                SdkLogger2.logWithThrowable(TAG, "Error stopping receivers", null);
            }

            stopListeners();
            receiversRegistered = false;
        }
    }

    /**
     * Checks whether there is data to export and whether the current connection allows an export
     * @param force Should it force an export?
     * @param fromStart Was the export requested on SDK start?
     * @param isFirstTimer Is this the first run of the export timer?
     * @return Should the export run?
     */
    static boolean shouldExport(boolean force, boolean fromStart, boolean isFirstTimer)
    {
        // A forced request skips the due check.
        synchronized (shouldExportLock) {
            if(!isExportDue(fromStart, isFirstTimer) && !force) {
                return false;
            }
            boolean qosEmpty = CursorUtils.isTableEmpty(QoSTable.TABLE_NAME);

            // An archive waiting as TEMPZIP.zip in the files directory also counts as data when it
            // is a non-empty file.
            File archiveFile = new File(SdkState.getContext().getFilesDir() + "/TEMPZIP.zip");

            boolean hasDataToExport = false;
            boolean exportAllowed = false;
            boolean Wifi = ConnectionInformation.isOnWifi(SdkState.getContext());
            boolean Mobile = ConnectionInformation.isOnMobile(SdkState.getContext());
            SdkLogger2.logInfo(TAG + "-shouldExport", "isQoSEmpty: " + String.valueOf(qosEmpty) +
                    ", Wifi:" + String.valueOf(Wifi) + ", Mobile: " +
                    String.valueOf(Mobile));

            if (!qosEmpty) {
                SdkLogger2.logInfo(TAG + "-shouldExport", "QOS for export are available.");
                hasDataToExport = true;
            } else if (archiveFile.exists() && archiveFile.isFile() && archiveFile.length() > 0L) {
                SdkLogger2.logInfo(TAG + "-shouldExport", "Archive available for export.");
                hasDataToExport = true;
            }

            if(hasDataToExport) {
                // Pending is set whenever there is data, even if the network rule below refuses
                // the export for now.
                SdkPreferences.setPendingExport(SdkState.getContext(), true);

                if (force) {
                    exportAllowed = true;
                } else if (Wifi && SdkState.getConfig().exportOnWifi) {
                    exportAllowed = true;
                } else if (Mobile && SdkState.getConfig().exportOnCellular) {
                    exportAllowed = true;
                } else {
                    SdkLogger2.logInfo(TAG + "- shouldExport", "Export not allowed. Wifi/Export:"
                            + Wifi + "/" + SdkState.getConfig().exportOnWifi + " Cell/Export:" +
                            Mobile + "/" + SdkState.getConfig().exportOnCellular);
                }
            }

            // Returns false when nothing is stored, even for a forced request.
            return exportAllowed;
        }
    }

    /**
     * Checks whether enough time has passed since the last successful export
     * @param fromStart Was the export requested on SDK start?
     * @param isFirstTimer Is this the first run of the export timer?
     * @return Is it Time to export?
     */
    static boolean isExportDue(boolean fromStart, boolean isFirstTimer) {
        // The plain frequency applies only to a normal timer run; start, first-timer, jittered and
        // extended exports use the jittered frequency. A frequency of 60 gives 3600000 ms, so with
        // a quota multiplier of 1 an export is due 3600000 ms after the last success. A frequency
        // of 0 is always due.
        long lastSuccessfulExportMillis = getTimeSinceExport(true);

        boolean doJitteredExport = SdkPreferences.isJitteredExport(SdkState.getContext());
        boolean doExtendExport = SdkPreferences.isExtendedExport(SdkState.getContext());

        long configExportFrequencyMillis;
        if (!doJitteredExport && !fromStart && !doExtendExport && !isFirstTimer) {
            configExportFrequencyMillis = SdkState.getConfig().exportFrequency * 60 * 1000L;
        } else {
            configExportFrequencyMillis = SdkState.getConfig().exportFrequencyJittered * 60 * 1000L;
        }

        if (configExportFrequencyMillis == 0L) {
            return true;
        }

        if (lastSuccessfulExportMillis >= configExportFrequencyMillis * BundleKeys.quotaMultiplier()) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param lastSuccessfulExport Measure from the last successful export instead of the last attempt?
     * @return The time elapsed since the last export
     */
    private static long getTimeSinceExport(boolean lastSuccessfulExport) {
        // A stored time of 0 yields the whole current epoch time, far above any frequency.
        long lastExportTime;

        if (lastSuccessfulExport) {
            lastExportTime = SdkPreferences.getLastExportTime(SdkState.getContext());
        } else {
            lastExportTime = SdkPreferences.getLastExportAttempt(SdkState.getContext());
        }

        return System.currentTimeMillis() - lastExportTime;
    }

    /**
     * Gets the delay until the next export
     *
     * @param fromFailedExport Is from exporting again after a failed attempt?
     * @param forceStart Should the export start immediately?
     * @return The delay until the next export
     */
    private static long getExportDelay(boolean fromFailedExport, boolean forceStart) {
        // Measured from the last attempt, not the last success. With a jittered frequency of 60
        // minutes (3600000 ms) and an attempt 1000000 ms ago, the delay is 2600000 ms; after the
        // full period it is 0.
        if(forceStart) {
            return 0L;
        }
        long configExportFrequencyMillis = SdkState.getConfig().exportFrequencyJittered * 60 * 1000L;
        if (fromFailedExport) {
            // if a failed export occurred then try again exactly one export Frequency
            return configExportFrequencyMillis;
        }
        long timeSinceExport = getTimeSinceExport(false);
        if(timeSinceExport < configExportFrequencyMillis) {
            return configExportFrequencyMillis - timeSinceExport;
        }
        return 0L;
    }

    /**
     * Exports the database if able
     * @param force Force it to export?
     * @param fromStart Is from starting the SDK
     * @param isFirstTimer Is this the first run of the export timer?
     * @return Was the export started?
     */
    static boolean exportDatabase(boolean force, boolean fromStart, boolean isFirstTimer) {
        // The attempt time is stored before any work, so getExportDelay spaces later exports from
        // this attempt.
        synchronized (exportLock) {
            try {
                if (shouldExport(force, fromStart, isFirstTimer)) {
                    SdkLogger2.logInfo(TAG + " exportDb()", "shouldExport: " + "true");
                    long currentTimeMillis = System.currentTimeMillis();

                    SdkPreferences.setLastExportAttempt(SdkState.getContext(), currentTimeMillis);
                    // While collecting, the export runs later as an ExportRunnable on the network
                    // queue, and true only means it was queued.
                    if (SdkState.isCollectionRunning()) {
                        SdkLogger2.logInfo(TAG, "Adding to Queue: " + "Export Database at time: " +
                                String.valueOf(currentTimeMillis));
                        NetworkQueueController.submit(new ExportRunnable(force, fromStart, isFirstTimer),
                                "EXPORT_DATABASE_DATA");
                        return true;
                    }

                    // When not collecting, the export runs here: QoS results are paused and open
                    // records closed at the current second before connections are checked.
                    SdkState.setMidExport(true);
                    pauseQoSReceiver();

                    CursorUtils.closeOpenRecords(UtilityFunctions.toSeconds(currentTimeMillis));

                    // An open connection with no connection found for the current second fails the
                    // export with a result broadcast.
                    if (ConnectionTable.hasOpenConnection()
                            && ConnectionTable.findConnectionAt(UtilityFunctions.toSeconds(currentTimeMillis)) == TUException.getDefaultErrorValue()) {
                        ExportRunnable.sendResultBroadcast(false, fromStart, false);
                        return false;
                    }

                    CursorUtils.incrementPruneCount(SdkState.getContext());
                    // Above API 27, the database is closed before the export thread starts.
                    if(Build.VERSION.SDK_INT > 27) {
                        SdkState.getDatabase().close();
                    }
                    DbExporter.startExportThread(SdkState.getContext(), "TNData", SdkState.getDatabase(), SdkState.getDeploymentKey(), fromStart);
                    // Cleared right after the thread starts, not when the export ends;
                    // exportCompleteReceiver clears it again when the result arrives.
                    SdkState.setMidExport(false);
                    return true;
                }
                // A rejected export still broadcasts a failed result, so a start waiting on it
                // continues in exportCompleteReceiver.
                ExportRunnable.sendResultBroadcast(false, fromStart, false);
                SdkLogger2.logInfo(TAG, "Export rejected.");
                return false;
            } catch (Exception e) {
                // An exception sends no result broadcast.
                SdkLogger2.logWithThrowable(TAG, "Exception happened during export request", e);
                SdkState.setMidExport(false);
                return false;
            }
        }
    }

    /**
     * Checks to see if the DeviceID is valid and erases duplicate device rows
     *
     * @return Is the DeviceID valid?
     */
    static boolean checkDeviceId() {
        try {
            String columnData = DeviceTable.getDeviceId();

            // An id equal to the default error value as text causes every device row to be deleted
            // and replaced by one freshly inserted row.
            if(columnData != null && columnData.equals(String.valueOf(TUException.getDefaultErrorValue()))) {
                SdkLogger2.logWithThrowable(TAG, "Device id is error code", null);
                long ts = UtilityFunctions.toSeconds(System.currentTimeMillis());

                DatabaseUtilities.deleteAllRows(SdkState.getDatabase(), DbTables.deviceTable);
                DatabaseInserter.insertDevice(refreshDeviceId(SdkState.getContext(), ts), ts);

                columnData = DeviceTable.getDeviceId();
            }

            // If the id is still missing, empty or the error value, the stored row's id is
            // updated, duplicates removed and the update result returned.
            if (columnData == null || columnData.equals("") || columnData.equals(String.valueOf(TUException.getDefaultErrorValue()))) {
                SdkLogger2.logWithThrowable(TAG, "Device id has wrong format2", null);
                boolean hasDeviceInfo = DeviceTable.updateDeviceId(refreshDeviceId(SdkState.getContext(),
                        UtilityFunctions.toSeconds(System.currentTimeMillis())));
                cleanDeviceIdRows();
                return hasDeviceInfo;
            }
            cleanDeviceIdRows();
            return true;
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "Exception checking for proper device ID", e);
            return false;
        }
    }

    /**
     * Deletes the oldest device rows until only one is left
     */
    private static void cleanDeviceIdRows() {
        SQLiteDatabase db;
        if ((db = SdkState.getDatabase()) == null) {
            return;
        }

        // Deletes one oldest row per pass; the loop also ends when a deletion fails, so it cannot
        // spin on a row it cannot remove.
        while (DatabaseUtilities.getRowCount(db, DbTables.deviceTable) > 1
                && CursorUtils.deleteOldestRow(DeviceTable.TABLE_NAME, "_id")) {
        }
    }

    /**
     * Test if a QoS test result may be stored
     *
     * @param QoSTestStartTimeInSeconds Start timestamp of QoS test
     * @param Test_Trigger Test trigger for ID
     * @return can perform QoS Test?
     */
    static boolean isQosTestAllowed(long QoSTestStartTimeInSeconds, int Test_Trigger) {
        // Works in seconds. No connection start, or a test that starts before it, gives false. No
        // earlier QoS row, or no stored trigger, gives true; a test older than the last one gives
        // false.
        long connectionStart = ConnectionTable.getConnectionStartSeconds();
        if (connectionStart == TUException.getDefaultErrorValue()) {
            return false;
        }
        if (QoSTestStartTimeInSeconds < connectionStart) {
            return false; // connection not created yet
        }

        long lastQoS = QoSTable.getLastQoSStartTime();
        if (lastQoS == TUException.getDefaultErrorValue()){
            return true;
        }

        if(QoSTestStartTimeInSeconds < lastQoS) {
            return false;
        }

        int lastTriggerId = QoSTable.getLastQoSTrigger();

        if(lastTriggerId == -1){
            return true;
        }

        TriggerType lastTrigger = TriggerType.fromCode(lastTriggerId);
        TriggerType trigger = TriggerType.fromCode(Test_Trigger);

        // Only a repeat of the same timer or location trigger must wait its interval: with a
        // server response frequency of 300 and the last result at 1000, a result at 1200 is
        // refused and one at 1300 allowed. Other triggers, or an unknown last trigger, pass; a
        // difference of 0 is always refused.
        if(lastTrigger != null && lastTrigger.equals(trigger)) {
            int waitTime;
            switch(trigger) {
                case OnServerResponseTimer:
                    waitTime = SdkState.getConfig().serverResponseTestFrequency;
                    break;
                case OnThroughputTimer:
                    waitTime = SdkState.getConfig().throughputTestFrequency;
                    break;
                case LocationChange:
                    waitTime = SdkState.getConfig().locationUpdateTime;
                    break;
                default:
                    return true;
            }
            long qosTimeDiff = QoSTestStartTimeInSeconds - lastQoS;
            if(qosTimeDiff < waitTime || qosTimeDiff == 0L) {
                return false;
            }
        }

        return true;
    }

    /**
     * Finds out if the current connection matches the latest stored connection
     *
     * @return Is the current connection a match?
     */
    protected static boolean isConnectionTheSame() {
        // Errors and a missing stored connection both count as the same connection, so neither
        // leads to publishing new connection details.
        try {
            Bundle connectionData = ConnectionTable.getLatestConnectionInfo();

            if(!connectionData.getBoolean("SUCCESS")) {
                return true;
            }

            String bssid = connectionData.getString("BSSID");
            String cid = connectionData.getString("CID");
            String tech = connectionData.getString("TECH");
            String lac = connectionData.getString("LAC");
            String pci = connectionData.getString("PCI");
            String conType = connectionData.getString("CONN_TYPE");

            ConnectionType connectionType = ConnectionInformation.getConnectivityState(SdkState.getContext());
            // Wi-Fi with both BSSID and SSID unreadable is compared as Unknown, which still
            // mismatches a stored Wi-Fi type below.
            if((connectionType.equals(ConnectionType.Wifi) || connectionType.equals(ConnectionType.WifiRoaming))
                    && ConnectionInformation.getBssid(SdkState.getContext()).equals(String.valueOf(TUException.getHalfErrorValue()))
                    && ConnectionInformation.getSsid(SdkState.getContext()).equals(String.valueOf(TUException.getHalfErrorValue()))) {
                // SSID and BSSID cannot be retrieved therefore we don't know it is a wifi AP
                connectionType = ConnectionType.Unknown;
            }

            // A null or non-numeric stored type throws here and ends in the catch as a match.
            if(Integer.parseInt(conType) != connectionType.getRepNumber()) {
                return false;
            }

            // Wi-Fi compares BSSIDs, mobile and no connection compare the serving cell, and every
            // other type matches.
            switch (connectionType) {
                case Wifi:
                case WifiRoaming:
                    return ConnectionInformation.getBssid(SdkState.getContext()).equals(bssid);
                case Mobile:
                case MobileRoaming:
                    return isCellMatch(cid, lac, tech, pci, bssid);
                case Unknown:
                    return true;
                case None:
                    return isCellMatch(cid, lac, tech, pci, bssid);
                default:
                    return true;
            }
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(TAG, "ERROR in isConnectionTheSame.",e);
            return true;
        }
    }

    /**
     * Finds out if the current cell matches the stored cell connection info
     *
     * @param CID Cell Tower ID of SDK's current cell conn. info
     * @param LAC Location Area Code of SDK's current cell conn. info
     * @param cellTech Network Technology of SDK's current cell conn. info
     * @param PCI PCI of SDK's current cell conn. info
     * @param BSSID BSSID of SDK's current cell conn. info
     *
     * @return Is the Cell a Match?
     */
    @SuppressLint("MissingPermission")
    private static boolean isCellMatch(String CID, String LAC, String cellTech, String PCI, String BSSID) {

        // Reads the serving cell now and compares it with the stored row. Whenever a needed
        // service or subscription is missing, it reports a match.
        boolean locationProviderAccess = UtilityFunctions.isLocationAllowed(SdkState.getContext());
        List<CellInfo> cellInfoList = null;

        TelephonyManager TMgr = (TelephonyManager) SdkState.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (TMgr == null) {
            return true;
        }

        // Cell info is requested only with location access; an exception is logged, and the list
        // stays null.
        if (locationProviderAccess) {
            try {
                cellInfoList = TMgr.getAllCellInfo();
            } catch (Exception tue) {
                String msg = "TelephonyManager.getAllCellInfo() threw exception: ";
                SdkLogger2.logErrorWithCode(LogLevel.INFO.lowCode, TAG, msg, tue);
            }
        }

        int networkType = TMgr.getNetworkType();

        int[] tenCharParams;

        // With several SDK instances, an inactive data subscription counts as a match.
        if(PreferenceUtils.isMultiSdk(SdkState.getContext())) {
            if (PreferenceUtils.getSdkSettings(SdkState.getContext())
                    .isDataSubscriptionActive() == false) {
                return true;
            }

            // From API 28, a manager bound to the default data subscription supplies the network
            // type and the values passed on below; a null manager counts as a match.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                TelephonyManager perSubMgr;

                if((perSubMgr = TMgr.createForSubscriptionId(PreferenceUtils.getSdkSettings(SdkState.getContext())
                        .getDefaultDataSubscriptionId())) == null) {
                    return true;
                }

                networkType = perSubMgr.getNetworkType();

                tenCharParams = ConnectionInformation.getMccMnc(perSubMgr, locationProviderAccess,
                        ConnectionInformation.technologyFromNetworkType(networkType));
            } else {
                SimConfig data = PreferenceUtils.getSdkInfo(SdkState.getContext());

                ConnectivityManager connManager = (ConnectivityManager) SdkState
                        .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if(connManager == null) {
                    return true;
                }

                // Before API 28, the active network's subtype is used. A subtype of 0, including
                // the case of no active network, falls back to the SIM's network type.
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                networkType = networkInfo != null ? networkInfo.getSubtype() : 0;

                if(networkType == 0) {
                    networkType = ConnectionInformation.getNetworkTypeForSim(TMgr, data);
                }

                tenCharParams = ConnectionInformation.getMccMncForSubscription(TMgr, locationProviderAccess, data,
                        ConnectionInformation.technologyFromNetworkType(networkType));
            }
        } else {
            tenCharParams = ConnectionInformation.getMccMnc(TMgr, locationProviderAccess,
                    ConnectionInformation.technologyFromNetworkType(networkType));
        }

        CellIdentity cellRecord = ConnectionInformation.buildCellIdentity(cellInfoList, TMgr,
                locationProviderAccess, tenCharParams[0], tenCharParams[1]);

        int technologyId = ConnectionInformation.validateTechnology(cellRecord.getTechClass(),
                ConnectionInformation.technologyFromNetworkType(networkType).getValue());

        if ((NetworkTechnology.fromValue(technologyId) == NetworkTechnology.LTE
                || NetworkTechnology.fromValue(technologyId) == NetworkTechnology.LTE_CA)
                && cellRecord.getPci() == TUException.getHalfErrorValue()) {
            cellRecord.setPci(TUException.getDefaultErrorValue());
        }

        // When every identifier holds the default error value and the technology is unknown, the
        // record is reset.
        if(cellRecord.getCid() == TUException.getDefaultErrorValue() &&
                cellRecord.getLac() == TUException.getDefaultErrorValue() &&
                cellRecord.getMcc() == TUException.getDefaultErrorValue() &&
                cellRecord.getMnc() == TUException.getDefaultErrorValue() &&
                technologyId == NetworkTechnology.UNKNOWN.getValue()) {
            cellRecord.reset();
        }

        // Values are compared as text with the stored strings. The stored BSSID must be the
        // half-error value, and cell id, technology, PCI and area code must all equal the current
        // ones.
        String ch_id = String.valueOf(cellRecord.getCid());
        String cur_lac = String.valueOf(cellRecord.getLac());
        String cur_pci = String.valueOf(cellRecord.getPci());
        String cur_tech = String.valueOf(technologyId);

        // validate connection match
        if (CID.equals(ch_id) && cellTech.equals(cur_tech) &&
                BSSID.equals(String.valueOf(TUException.getHalfErrorValue())) &&
                PCI.equals(cur_pci) && LAC.equals(cur_lac)) {
            return true;
        }

        return false;
    }

    /**
     * Finds the connection that was active at the given QoS start time
     *
     * @param qosStartTime QoS start time in seconds
     * @param connID Lowest connection id to search
     * @param inPassive Search from connID only instead of the latest connection
     * @return The matching connection id or -1
     */
    static int getDeviceBoundConnection(long qosStartTime, int connID, boolean inPassive) {
        // Searches connection rows from the start id down to connID for the one whose start C4 and
        // end C5, in seconds, contain qosStartTime; an end of 0 means still open. In passive mode
        // only connID is checked. Rows 3 (100 to 200) and 4 (200 to 0) with time 150 return 3.
        long scTS = -1L;
        long ecTS = -1L;

        // Ids -1 and 0 are treated as 1, the lowest row searched.
        if (connID == -1 || connID == 0) {
            connID = 1;
        }

        int cID = connID;
        if (inPassive == false) {
            cID = ConnectionTable.getLatestConnectionId();
        }

        // verifying the latest record of connection
        for (int i = cID; i >= connID; i--) {
            scTS = ConnectionTable.getColumnValue(i, "C4");
            ecTS = ConnectionTable.getColumnValue(i, "C5");

            // A row with a missing value ends the search at once with -1, even if lower rows could
            // match.
            if (scTS == TUException.getDefaultErrorValue() || ecTS == TUException.getDefaultErrorValue()) {
                SdkLogger2.logInfo(TAG, "QOS or ADU - no record in DB for connID: " + connID);
                return -1;
            }

            if (scTS <= qosStartTime && (ecTS >= qosStartTime || ecTS == 0L)) {
                return i;
            }
        }

        // The log shows the values of the last row checked.
        SdkLogger2.logInfo(TAG, "QOS or ADU DROPPED - qosStartTime: " + new Date(qosStartTime * 1000L).toString() + " SCTS:"
                + new Date(scTS * 1000L).toString() +
                " ECTS:" + new Date((ecTS * 1000L)).toString());

        return -1;
    }

    /**
     * Handles a connectivity change to a live connection
     * @param connData Details of the new connection
     */
    private static void handleLiveDataConnection(ConnectionDetails connData) {
        // A Wi-Fi connection with an export pending and no jittered export schedules the export
        // timer with forceStart, so it fires without delay and skips the due check. The connection
        // row is then inserted with these details.
        try {
            if ((connData.getConnectionType() == ConnectionType.Wifi
                    || connData.getConnectionType() == ConnectionType.WifiRoaming)
                    && SdkPreferences.isPendingExport(SdkState.getContext())
                    && !SdkPreferences.isJitteredExport(SdkState.getContext())) {
                scheduleExportTimer(false, true);
            }
            checkIfShouldInsertConnectionInfo(connData.getTimestamp(), true, connData, false, true);
        } catch(Exception e) {
            SdkLogger2.logWithThrowable(TAG,"Error in handleLiveDataConnection",e);
        }
    }

    /**
     * Clears the DB tables and re-inserts the device info
     */
    static void clearDb() {
        // Pauses results only if they were flowing, clears all tables and re-inserts a device row;
        // it does not resume results.
        SdkLogger2.logInfo(TAG, "Clearing db.");
        if (qosReceiverPaused == false && qosReceiverRegistered) {
            pauseQoSReceiver();
        }
        DatabaseUtilities.clearAllTables(SdkState.getDatabase(), true);
        SdkLogger2.logInfo(TAG, "DB tables cleared.");
        insertDeviceInfo(UtilityFunctions.toSeconds(System.currentTimeMillis()));
    }

    /**
     * Resumes the SDK when the app returns to the foreground
     *   <p>
     *   Either restarts the SDK, starts a deployment key check, or shuts the SDK down
     * @param mainApplicationContext The Application's Context
     * @param deploymentKey The deployment key
     */
    static void resumeSdkOnForeground(Context mainApplicationContext, String deploymentKey) throws TUException {
        // Acts only on a return from background, after marking the app as foreground. An
        // uninitialized SDK gets a full start as if created. Otherwise the key is re-evaluated and
        // either verified in the background with fromCreate false, or, when evaluation chose
        // shutdown, stopped with uninitialize and a failed result broadcast.
        if (BackgroundChecker.isInBackground()) {
            SdkLogger2.logInfo(TAG, "resuming SDK on foreground re-entry");
            BackgroundChecker.onBackgroundStateChanged(false, false);

            boolean SDKisInitialized;
            try {
                checkInitialized();
                SDKisInitialized = true;
            } catch (Exception e) {
                SDKisInitialized = false;
            }

            if (SDKisInitialized == false) {
                start(deploymentKey, SdkState.getApplication(), true);
                return;
            }
            Bundle evaluationBundle = evaluateDeploymentKey(SdkState.getApplication(), deploymentKey);
            if (evaluationBundle.getBoolean(shouldCheckKey)) {
                registerDkCheckReceiver(mainApplicationContext);
                DeploymentKeyRegistration.verifyInBackground(SdkState.getApplication(), deploymentKey, false, true);
                return;
            }
            if (evaluationBundle.getBoolean(shouldShutdownKey)) {
                stopSdk(false, true);
                broadcastResult(mainApplicationContext, false, false);
            }
        }
    }

    /**
     * Releases the SDK initialization
     */
    static void uninitializeSdk() {
        // The initializer is released before the state flag is cleared; checkInitialized treats
        // both being false as uninitialized.
        SdkInitializer.release();
        SdkState.setInitialized(false);
    }

    /**
     * Checks if the DB is ready for initialization
     * @return Is the DB ready for initialization?
     */
    static boolean isDbReadyForStart() {
        // No connection row means ready, as does a latest connection that has ended. For an open
        // latest connection (C5 of 0), a newest QoS row from another connection requires a
        // connection found at the open one's start C4; otherwise a connection must be found at the
        // QoS time CD.
        int cid = ConnectionTable.getLatestConnectionId();
        if (cid == -1) {
            return true;
        }
        if (ConnectionTable.getColumnValue(cid, "C5") == 0L) {
            Bundle qos = QoSTable.getLastConnIdAndTime();
            int qosCid = qos.getInt("CID", -1);
            long qosCD = qos.getLong("CD", -1L);

            if (qosCid != cid) {
                if (ConnectionTable.findConnectionAt(ConnectionTable.getColumnValue(cid, "C4")) != TUException.getDefaultErrorValue()) {
                    return true;
                }
                return false;
            }
            if (ConnectionTable.findConnectionAt(qosCD) != TUException.getDefaultErrorValue()) {
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Resets the CPU usage and, up to Android 8.0, measures it again on the executor
     */
    private static void submitCpuRunnable() {
        // The reading is reset to the half-error value on every call. Above API 25 no new reading
        // follows, so processPassiveInsert inserts directly on those versions; older versions
        // measure on the executor.
        SdkState.setCpuUsage(TUException.getHalfErrorValue());

        if (Build.VERSION.SDK_INT > 25) {
            return;
        }

        try {
            SdkState.getExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    SdkState.setCpuUsage(DeviceMetrics.getCpuUsage());
                }
            });
        } catch (Exception e) {
            String msg = "Exception while submitting runnable to executor(CPU1).";
            SdkLogger2.logWithThrowable(TAG, msg, e);
        }
    }

    /**
     * Tests to verify that a location is available to be used
     *
     * @return Is location valid?
     */
    protected static boolean isLocationValid() {
        // No provider, or no location permission, means invalid. With permission, a location the
        // provider accepts still fails if the tracker holds the default error value for latitude
        // or longitude. An invalid location with Google services disconnected requests updates for
        // later calls but still returns false.
        boolean locationIsValid = false;
        if(SdkState.getLocationProvider() == null){
            return false;
        }

        if (UtilityFunctions.isLocationAllowed(SdkState.getContext())) {
            locationIsValid = LocationProvider.isLocationValid();

            if (locationIsValid) {
                if (LocationTracker.getLatitude() == TUException.getDefaultErrorValue()
                        || LocationTracker.getLongitude() == TUException.getDefaultErrorValue()) {
                    locationIsValid = false;
                }
            } else if (LocationProvider.isGoogleConnected() == false) {
                requestLocationUpdates();
            }
        }

        if(locationIsValid == false) {
            String msg = "Location issue! GPS connected:" + LocationProvider.isGoogleConnected() +
                    "Lat:" + LocationTracker.getLatitude() + " Long:" + LocationTracker.getLongitude();
            SdkLogger2.logInfo(TAG, msg);
        }
        return locationIsValid;
    }

    protected static void requestLocationUpdates() {
        LocationTracker.connectLocationServices(BackgroundChecker.isInBackground());
    }

    /**
     * Determines if the SDK's version is newer than the stored version
     *
     * @param cont The context reference
     * @return Is this an upgrade?
     */
    private static boolean isUpgrade(Context cont) {
        // isSimChangedFromPrefs passes the current version as its default instead of the empty
        // default used here.
        return UtilityFunctions.isNewerVersion(SdkConfiguration.getSdkVersion(),
                UtilityFunctions.getSdkVersion(cont, ""));
    }

    /**
     * Registers the receiver that is notified when an archive is completed
     */
    private static void registerArchiveReceiver() {
        // ArchiveRunnable registers this just before it archives, so the completion broadcast from
        // the same run finds it.
        if (!archiveReceiverRegistered) {
            IntentFilter archiveFilter = new IntentFilter(BundleKeys.archiveAction());
            LocalBroadcaster.getInstance(SdkState.getContext())
                    .registerReceiver(archiveCompleteReceiver, archiveFilter);
            archiveReceiverRegistered = true;
        }
    }

    /**
     * <b>archiveCompleteReceiver:</b> Restarts the data insertion after an archive
     */
    private static BroadcastReceiver archiveCompleteReceiver = new BroadcastReceiver() {

        // A one-shot receiver: it unregisters itself first and clears the archiving flag so the
        // next setup does not clear the tables. Unless the archive was skipped for a running
        // export, it then re-inserts device and connection rows into the emptied database.
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                SdkLogger2.logInfo(TAG, "Archiving completed BC received");

                unregisterArchiveReceiver();

                SdkPreferences.setArchivingInProgress(SdkState.getContext(), false);
                if(!intent.getBooleanExtra(EXPORT_IS_PENDING_KEY, false)) {
                    long currentTime = System.currentTimeMillis();
                    insertDeviceInfo(UtilityFunctions.toSeconds(currentTime));
                    checkIfShouldInsertConnectionInfo(currentTime, true, null, false, true);
                }
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Error in archive complete receiver.", e);
            }
        }
    };

    /***
     * Registers screen state receivers.
     */
    private static void registerScreenReceivers() {
        // Before API 23 screen-on events are watched; from API 23, device idle mode changes
        // instead. Failures are logged at info level, and the flag stays false.
        try {
            if (!screenReceiversRegistered) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_ON");
                    SdkState.getContext().registerReceiver(screenOnReceiver,
                            screenFilter, null, TaskExecutor.getHandler());
                } else {
                    IntentFilter idleFilter = new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED");
                    SdkState.getContext().registerReceiver(deviceIdleReceiver,
                            idleFilter, null, TaskExecutor.getHandler());
                }

                screenReceiversRegistered = true;
            }
        } catch (Exception e) {
            String exception = "Exception while registering BroadcastReceivers.";
            SdkLogger2.logInfo(TAG, exception);
        }
    }

    /***
     * Unregisters screen state receivers.
     */
    private static void unregisterScreenReceivers() {
        // The same version test picks the receiver that was registered.
        try {
            if (screenReceiversRegistered) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SdkState.getContext().unregisterReceiver(screenOnReceiver);
                } else {
                    SdkState.getContext().unregisterReceiver(deviceIdleReceiver);
                }

                screenReceiversRegistered = false;
            }
        } catch (Exception e) {
            String exception = "Exception while unregistering BroadcastReceivers.";
            SdkLogger2.logInfo(TAG, exception);
        }
    }

    /**
     * Un-registers the LocalBroadcastReceiver for when the archive is complete
     */
    private static void unregisterArchiveReceiver() {
        if (archiveReceiverRegistered && archiveCompleteReceiver != null) {
            LocalBroadcaster.getInstance(SdkState.getContext()).unregisterReceiver(archiveCompleteReceiver);
            archiveReceiverRegistered = false;
        }
    }

    /**
     * Broadcasts that the archive is complete
     * @param context Context reference
     * @param exportInProgress Was an export in progress?
     */
    private static void broadcastExportPending(Context context, boolean exportInProgress) {
        // Sent on the archive action; the extra tells archiveCompleteReceiver whether the archive
        // was skipped for a running export.
        Intent exportPhaseComplete = new Intent(BundleKeys.archiveAction());
        exportPhaseComplete.putExtra(EXPORT_IS_PENDING_KEY, exportInProgress);
        LocalBroadcaster.getInstance(context).sendBroadcast(exportPhaseComplete);
    }

    /**
     * <b>screenOnDetectionReceiver:</b> When the screen check is due, checks whether the connection changed
     */
    private static BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        // The check time is stored before the connections are compared, so a check that throws is
        // not repeated within 15 minutes. With the last check at 0 and an interval of 900000 ms, a
        // screen-on at 600000 ms is skipped and one at 960000 ms checks.
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (isScreenCheckDue()) {
                    setScreenCheckTime(System.currentTimeMillis());
                    if (isConnectionTheSame() == false) {
                        runQoSTests();
                    }
                }
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Error in screenOnDetectionReceiver.", e);
            }
        }

    };

    /**
     * <b>deviceIdleReceiver:</b> On a device idle mode change, checks whether the connection changed
     */
    protected static BroadcastReceiver deviceIdleReceiver = new BroadcastReceiver() {

        // Has no rate limit: every idle mode change compares the connection.
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (isConnectionTheSame() == false) {
                    runQoSTests();
                }
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Error in DeviceIdleDetectorRunnable.", e);
            }
        }
    };

    private static boolean isScreenCheckDue() {
        if (System.currentTimeMillis() >= getScreenCheckTime() + screenCheckIntervalMs) {
            return true;
        } else {
            return false;
        }
    }

    private static long getScreenCheckTime() {
        return SdkPreferences.getLong3(SdkState.getContext(), screenCheckTimePrefKey);
    }

    private static void setScreenCheckTime(long checkedTime) {
        SdkPreferences.putLong3(SdkState.getContext(), screenCheckTimePrefKey, checkedTime);
    }

    /**
     * Determines if the SDK's version is older than the stored version
     *
     * @param cont Context reference
     * @return Is this a downgrade?
     */
    private static boolean isSimChangedFromPrefs(Context cont) {
        // True when the current SDK version is older than the stored one; with nothing stored, the
        // current version serves as the default.
        return UtilityFunctions.isOlderVersion(SdkConfiguration.getSdkVersion(),
                UtilityFunctions.getSdkVersion(cont, SdkConfiguration.getSdkVersion()));
    }

    /**
     * Start a new archive if the data sim card has changed.
     */
    public static boolean archiveIfSimChanged(Context context, long currentTimeInMillis) {

        // Requires API 21. Returns true whenever the data SIM in preferences differs from the one
        // in the device row, after archiving or clearing, so checkIfShouldInsertConnectionInfo
        // stops there.
        if (Build.VERSION.SDK_INT >= 21) {

            SimConfig data = PreferenceUtils.getSdkInfo(context);

            // Both values at the half-error value, or both at the default error value, mean no
            // usable SIM info, and so no change.
            if (data.getMcc2() == TUException.getHalfErrorValue() && data.getMnc2() == TUException.getHalfErrorValue()
                    || data.getMcc2() == TUException.getDefaultErrorValue() && data.getMnc2() == TUException.getDefaultErrorValue()) {
                return false;
            }

            Bundle simBundle = DeviceTable.getSimInfoBundle();
            if (!simBundle.getBoolean("SUCCESS", false)) { // no data in DB
                return false;
            }
            // TD20 is compared with the current MNC and TD19 with the current MCC.
            if ((simBundle.getInt("TD20") != data.getMnc2()) || (simBundle.getInt("TD19") != data.getMcc2())) {
                // With a valid device id and QoS rows, the data is archived on the network queue
                // unless an export is pending. Without QoS rows, the tables are cleared and a new
                // connection row is inserted.
                if (checkDeviceId() && !CursorUtils.isTableEmpty(QoSTable.TABLE_NAME)) {
                    if (NetworkQueueController.hasPendingExport()) {
                        String info = "Export in progress - skipping archiving Reason: Data SIM has changed";
                        SdkLogger2.logWarning(TAG, info);
                    } else {
                        // The archiving flag is set before queuing, and completeSdkSetup clears
                        // the tables if it is still set at the next start.
                        resumeQoSReceiver();

                        SdkPreferences.setArchivingInProgress(context, true);
                        if (NetworkQueueController.submitIfAbsent(new ArchiveRunnable(context,
                                UtilityFunctions.toSeconds(currentTimeInMillis)), "ARCHIVE_DATABASE_DATA")) {
                            String info = "Adding to Queue: Archive Database at time: " + currentTimeInMillis + " Reason: Data SIM has changed";
                            SdkLogger2.logInfo(TAG, info);
                        }
                    }
                } else {
                    clearDb();
                    checkIfShouldInsertConnectionInfo(currentTimeInMillis, true, null, false, true);
                    SdkLogger2.logWarning(TAG, "Cannot archive - no QOS - db cleared. Reason: Data SIM has changed");
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Detects if the device id for the current time differs from the one stored in preferences.
     */
    static boolean isDeviceIdChanged(Context context, long currentTime) {
        // refreshDeviceId runs before the comparison and may already store the new id and archive
        // or clear the database. The stored value was read first, so the change is still reported;
        // no stored id counts as unchanged.
        String prefsDeviceId = SdkPreferences.getDeviceId(context);
        String realDeviceId = refreshDeviceId(context, currentTime);

        if (prefsDeviceId == null) {
            prefsDeviceId = realDeviceId;
        }

        if (!(realDeviceId.equals(prefsDeviceId))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the device id.  Stores a changed device id and archives or clears the database for it.
     * @param context Context reference
     * @param currentTimeInSeconds Current time in seconds
     * @return the refreshed device id
     */
    static String refreshDeviceId(Context context, long currentTimeInSeconds) {
        // A stored id is returned as is when the database size check is true. Otherwise the id
        // from DeviceIdFallback is fetched and stored. On a change, a database with one row in
        // total or no device row is left alone; otherwise it is archived or cleared as for a SIM
        // change. The fetched id is returned.
        String rtnValue = SdkPreferences.getDeviceId(context);

        if (rtnValue != null && DatabaseUtilities.checkDatabaseSize(SdkState.getContext(), "TNData")) {
            return rtnValue;
        }

        String googleAid = DeviceIdFallback.getDeviceId(context);

        if (rtnValue == null) {
            SdkPreferences.setDeviceId(context, googleAid);
        } else if (!rtnValue.equals(googleAid)) {
            SdkPreferences.setDeviceId(context, googleAid);

            if (DatabaseUtilities.getTotalRowCount(SdkState.getDatabase()) == 1
                    || CursorUtils.isTableEmpty(DeviceTable.TABLE_NAME)) {
                return googleAid;
            }

            if (checkDeviceId() && !CursorUtils.isTableEmpty(QoSTable.TABLE_NAME)) {
                if (NetworkQueueController.hasPendingExport()) {
                    String info = "Export in progress - skipping archiving";
                    SdkLogger2.logWarning(TAG, info);
                } else {
                    resumeQoSReceiver();

                    SdkPreferences.setArchivingInProgress(context, true);
                    if (NetworkQueueController.submitIfAbsent(new ArchiveRunnable(context, currentTimeInSeconds), "ARCHIVE_DATABASE_DATA")) {
                        String info = "Adding to Queue: Archive Database at time: " + String.valueOf(currentTimeInSeconds);
                        SdkLogger2.logInfo(TAG, info);
                    }
                }
            } else {
                clearDb();
                // Seconds are turned back into milliseconds for the connection insert.
                checkIfShouldInsertConnectionInfo(currentTimeInSeconds * 1000L, true, null, false, true);
                SdkLogger2.logWarning(TAG, "Cannot archive - no QOS - db cleared.");
            }
        }

        return googleAid;
    }

    /**
     * Queued archive job; the time in seconds is used to close records and end the connection.
     */
    private static class ArchiveRunnable implements Runnable {
        long timestampSeconds = 0L;
        Context context = null;

        ArchiveRunnable(Context context, long currentTimeInSeconds) {
            timestampSeconds = currentTimeInSeconds;
            this.context = context;
        }

        /**
         * Registers the completion receiver, archives unless an export is running, then waits 500
         * ms and broadcasts the outcome.
         */
        @Override
        public void run() {
            try {
                registerArchiveReceiver();

                boolean exportInProgress = SdkState.isMidExport();
                // During an export nothing is archived or cleared, and the broadcast tells the
                // receiver not to re-insert rows.
                if (!exportInProgress) {
                    pauseQoSReceiver();

                    SdkLogger2.logInfo(TAG, "About to archive db file");

                    // Only a database with QoS rows is archived. Records are closed and the
                    // connection ended at the archive time, and a ConnectionEnd passive row is
                    // stored for that connection without resuming results.
                    if (!CursorUtils.isTableEmpty(QoSTable.TABLE_NAME)) {
                        CursorUtils.closeOpenRecords(timestampSeconds);
                        int latestConnId = CursorUtils.endConnection(timestampSeconds);

                        if (latestConnId != -1) {
                            SdkLogger2.logWarning(TAG, "Connection END on ARCHIVE.");
                            processPassiveInsert(timestampSeconds * 1000L, false,
                                    true, TriggerType.ConnectionEnd, false, latestConnId, null);
                        }

                        // Above API 27, the database is closed before the file is archived.
                        if(Build.VERSION.SDK_INT > 27) {
                            SdkState.getDatabase().close();
                        }
                        if (!UtilityFunctions.archiveDatabase(context, "TNData")) {
                            SdkLogger2.logWithThrowable(TAG,
                                    "ArchiveExistingDBFile failed", null);
                        }
                    }
                    // Logs and tables are cleared whether or not anything was archived.
                    BaseLogger sdkErrorLog = Logger2.getLogger("TNATLogs");
                    if (sdkErrorLog != null) {
                        sdkErrorLog.clearLogs(true, true);
                    }

                    if (SdkState.getDatabase() != null) {
                        DatabaseUtilities.clearAllTables(SdkState.getDatabase(), true);
                    }
                }
                // An interrupt during the 500 ms wait skips the broadcast and ends in the catch.
                Thread.sleep(500L);

                broadcastExportPending(context, exportInProgress);
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Exception in Archive runnable.", e);
            }
        }
    }

    private static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Handles the connectivity broadcast. An invalid time, or a timestamp older than the
        // current connection, drops it. Otherwise the timestamp is adopted and, outside an
        // archive, results are paused while the change is applied.
        @Override
        public final void onReceive(Context thisContext, Intent intent) {
            if (isSystemTimeValid() == false) {
                return;
            }

            ConnectionDetails connData = buildQoSRequest(intent.getExtras());

            // Out-of-order broadcasts are dropped: with the current connection at 5000 ms, a
            // broadcast stamped 4000 is ignored.
            if (SdkState.getConnectionTimestamp() > connData.getTimestamp()) {
                return;
            }

            // The timestamp is adopted before the archive check, so a broadcast ignored during an
            // archive still moves it forward.
            SdkState.setConnectionTimestamp(connData.getTimestamp());

            try {
                if (SdkState.isMidArchive()) {
                    return;
                }

                pauseQoSReceiver();
                // The first change after a start or stop inserts its connection row as a start row
                // and starts the export timer; later changes go through the duplicate check.
                if (connectionInitialized == false) {
                    connectionInitialized = true;
                    checkIfShouldInsertConnectionInfo(connData.getTimestamp(), true, connData, true, false);
                    scheduleExportTimer(false, false);
                    return;
                }
                // A re-delivered Intent only resumes results.
                if (lastConnectivityIntent == intent) {
                	lastConnectivityIntent = intent;
                    resumeQoSReceiver();
                    return;
                }

                lastConnectivityIntent = intent;

                SdkLogger2.logInfo(TAG, "Connectivity Change being processed in NAT Conn Receiver");

                // Losing all connectivity records a connection row for the none state without
                // touching exports.
                if (connData.getConnectionType() == ConnectionType.None) {
                    checkIfShouldInsertConnectionInfo(connData.getTimestamp(), true, connData, false, false);
                    return;
                }
                handleLiveDataConnection(connData);
            } catch (Exception e) {
                SdkLogger2.logErrorWithCode(190, TAG, "Error in Connectivity Receiver onReceive",e);
            }
        }
    };

    /**
     * Copies each connectivity extra into ConnectionDetails. A missing type becomes rep number 0
     * and a missing time 0; other missing int extras read as 0 and strings as null.
     */
    private static ConnectionDetails buildQoSRequest(Bundle myBundle) {
        ConnectionType connectionType = ConnectionType.fromRepNumber(myBundle.getInt(ActionNames.getConnectivityType(), 0));

        int technology = myBundle.getInt(ActionNames.getTech());
        String operator = myBundle.getString(ActionNames.getServiceProvider());
        long connectionStartTimestampInMillis = myBundle.getLong(ActionNames.getConnectivityTime(), 0L);
        int MNC = myBundle.getInt(ActionNames.getMnc());
        int LAC = myBundle.getInt(ActionNames.getLac());
        String bssid = myBundle.getString(ActionNames.getBssid());
        String ssid = myBundle.getString(ActionNames.getSsid());
        long dhcpResponseTime = myBundle.getLong(ActionNames.getDhcpResponseTime(), 0L);
        long authenticationTime = myBundle.getLong(ActionNames.getAuthenticationTime(), 0L);
        int MCC = myBundle.getInt(ActionNames.getMcc());
        int CID = myBundle.getInt(ActionNames.getCid());
        int TZ = myBundle.getInt(ActionNames.getTzone());
        int PCI = myBundle.getInt(ActionNames.getPci());
        int mobileChannel = myBundle.getInt(ActionNames.getMobileChannel());
        int wifiFreq = myBundle.getInt(ActionNames.getWifiFreq());
        int bsic = myBundle.getInt(ActionNames.getBsic());

        return new ConnectionDetails(connectionType, technology,
                operator, connectionStartTimestampInMillis, MNC, LAC, bssid, ssid, dhcpResponseTime, authenticationTime,
                MCC, CID, TZ, PCI, mobileChannel, wifiFreq, bsic);
    }

    /**
     * Validates the system time and stops the SDK if it is not valid
     * @return Is the system time valid?
     */
    static boolean isSystemTimeValid() {
        // Has a side effect: an out-of-range time stops the SDK without a passive test before
        // returning false.
        if (!UtilityFunctions.isWithinValidRange()) {
            try {
                stopSdk(false, false);
            } catch (Exception e) {
                String msg = "Couldnt stop SDK after failed time validation " + e.getMessage();
                SdkLogger2.logWithThrowable(TAG, msg, e);
            }
            SdkLogger2.logWithThrowable(TAG, "Could not get valid system time: "
                    + System.currentTimeMillis(), null);
            return false;
        }

        return true;
    }

    /**
     * Starts the database auto repair once
     * @param error The database error that caused the repair
     */
    protected static void startDbAutoRepair(DbErrorType error) {
        // The running flag is set before the repair and is not cleared here, so later calls do
        // nothing until it is reset.
        if (!SdkState.isDbRepairRunning()) {
            SdkState.setDbRepairRunning(true);
            try {
                DbRecovery.repairDatabase(SdkState.getContext(), error);
            } catch (Exception e) {
                SdkLogger2.logWithThrowable(TAG, "Exception while attempting to start DBAutoRepair.", e);
            }
        }
    }

    /**
     * Builds a string of 23-9*lengthSeed bytes. The first byte is 6*valueSeed+97; each next byte
     * is the previous one plus the encodedBytes entry at the current index minus 8, with the index
     * starting at 22*offsetSeed+4 and moving one entry per byte. It mirrors decodeValue with the
     * entry added instead of subtracted.
     */
    private static String decodeString(short lengthSeed, short valueSeed, byte offsetSeed) {
        int value = 6 * valueSeed;
        value += 97;
        int position = 0;
        int length = 23 - 9 * lengthSeed;
        int index = 22 * offsetSeed;
        index += 4;
        byte[] source = encodedBytes;
        byte[] result = new byte[length];
        length--;
        int previous = 0;
        int delta = 0;
        boolean emit;
        if (source == null) {
            previous = index;
            delta = length;
            emit = false;
        } else {
            emit = true;
        }
        while (true) {
            if (emit) {
                result[position] = (byte) value;
                if (position == length) {
                    // One char per byte with high byte 0, as in decodeValue.
                    return new String(result, 0);
                }
                previous = value;
                position++;
                delta = source[index];
                emit = false;
                continue;
            }
            index++;
            value = previous + delta - 8;
            emit = true;
        }
    }

    private static void initEncodedBytes() {
        encodedBytes = new byte[]{23, 114, 108, -110, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52,
                7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        encodingSeed = 101;
    }

    /**
     * Rethrows a checked throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same erased-cast rethrow as the receiver's own copy, used by sendHighPriorityBroadcast.
        throw (T) thrown;
    }
}
