package com.pritavex.core.sdk.framework;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The state the SDK shares across its classes: the application, the open database, the current
 * configuration, the collection flags and the last connection that was stored.
 */
class SdkState {

    private static final String TAG = "TNAT_SDK_State";

    private static Context context = null;
    private static Application application = null;

    private static DatabaseHelper databaseHelper = null;
    private static SQLiteDatabase database = null;

    private static ConfigurationContainer config = null;
    private static ConfigStore configStore = null;
    private static Map<String, List<TestConfig>> testMap = null;

    private static volatile boolean initialized = false;
    private static volatile boolean collectionRunning = false;
    private static volatile boolean midExport = false;
    private static volatile boolean midArchive = false;
    private static volatile boolean loggingEnabled = false;
    private static volatile boolean registered = false;
    private static volatile boolean connectionInsertPending = false;
    private static volatile boolean dbRepairRunning = false;
    private static volatile boolean stopRequested = false;

    private static String deploymentKey = "";
    private static long lastSdkTime = 0L;

    private static long connectionTimestamp = 0L;
    private static ConnectionDetails connectionDetails = null;
    private static int connectionId = -1;
    private static int lastConnectionType = ConnectionType.Unknown.getRepNumber();
    private static int lastConnectionSubtype = 0;
    private static String networkInfo = "";
    private static String lastTestTag = "";
    private static int lastMcc = TUException.getDefaultErrorValue();
    private static int lastMnc = TUException.getDefaultErrorValue();

    private static long lastTxBytes = 0L;
    private static long lastRxBytes = 0L;
    private static double cpuUsage = TUException.getHalfErrorValue();

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Timer collectionTimer = null;
    private static Timer exportTimer = null;

    private static TelephonyStateListener phoneStateListener = null;
    private static LocationProvider locationProvider = null;
    private static BroadcastReceiver wifiScanReceiver = null;
    private static final BackgroundChecker backgroundCallbacks = new BackgroundChecker();

    /**
     * The application context once an application or context has been handed in, else null.
     */
    static Context getContext() {
        if (application != null) {
            return application.getApplicationContext();
        }
        return context;
    }

    static void setApplicationContext(Context applicationContext) {
        context = applicationContext;
    }

    static Application getApplication() {
        return application;
    }

    static void setApplication(Application app) {
        application = app;
        if (app != null) {
            context = app.getApplicationContext();
        }
    }

    /**
     * The open TNData database, or null when it is not open (CursorUtils.openDatabase opens it).
     * One closed for an export (from API 28 the file is copied closed) is opened again.
     */
    static synchronized SQLiteDatabase getDatabase() {
        if (database != null && !database.isOpen() && databaseHelper != null) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    static synchronized void setDatabase(SQLiteDatabase db) {
        database = db;
    }

    static void setDatabaseHelper(DatabaseHelper helper) {
        databaseHelper = helper;
    }

    /**
     * The configuration snapshot collection runs with; built from the stored settings on first use.
     */
    static ConfigurationContainer getConfig() {
        if (config == null) {
            config = new ConfigurationContainer();
        }
        return config;
    }

    static void setConfig(ConfigurationContainer configuration) {
        config = configuration;
    }

    static ConfigStore getConfigStore() {
        return configStore;
    }

    static void setConfigStore(ConfigStore store) {
        configStore = store;
    }

    static Map<String, List<TestConfig>> getTestMap() {
        return testMap;
    }

    static void setTestMap(Map<String, List<TestConfig>> map) {
        testMap = map;
    }

    static boolean isInitialized() {
        return initialized;
    }

    static void setInitialized(boolean isInitialized) {
        initialized = isInitialized;
    }

    static boolean isCollectionRunning() {
        return collectionRunning;
    }

    /**
     * Starting collection also stamps the SDK time; test requests made before it are stale.
     */
    static void setCollectionRunning(boolean running) {
        collectionRunning = running;
        if (running) {
            lastSdkTime = System.currentTimeMillis();
        }
    }

    static long getLastSdkTime() {
        return lastSdkTime;
    }

    static boolean isMidExport() {
        return midExport;
    }

    static void setMidExport(boolean exporting) {
        midExport = exporting;
    }

    static boolean isMidArchive() {
        return midArchive;
    }

    static void setMidArchive(boolean archiving) {
        midArchive = archiving;
    }

    static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    static boolean isRegistered() {
        return registered;
    }

    static void setRegistered(boolean isRegistered) {
        registered = isRegistered;
    }

    static BackgroundChecker getBackgroundCallbacks() {
        return backgroundCallbacks;
    }

    static boolean isDbRepairRunning() {
        return dbRepairRunning;
    }

    static void setDbRepairRunning(boolean running) {
        dbRepairRunning = running;
    }

    static void setStopRequested(boolean requested) {
        stopRequested = requested;
    }

    static String getDeploymentKey() {
        return deploymentKey;
    }

    static void setDeploymentKey(String key) {
        deploymentKey = key == null ? "" : key;
    }

    static long getConnectionTimestamp() {
        return connectionTimestamp;
    }

    static void setConnectionTimestamp(long timestamp) {
        connectionTimestamp = timestamp;
    }

    static ConnectionDetails getConnectionDetails() {
        return connectionDetails;
    }

    static void setConnectionDetails(ConnectionDetails details) {
        connectionDetails = details;
    }

    static boolean isConnectionInsertPending() {
        return connectionInsertPending;
    }

    static void setConnectionInsertPending(boolean pending) {
        connectionInsertPending = pending;
    }

    static int getCurrentConnectionId() {
        return connectionId;
    }

    static void setConnectionId(int id) {
        connectionId = id;
        connectionInsertPending = false;
    }

    /**
     * The ConnectionType number of the last stored connection.
     */
    static int getConnectionType() {
        return lastConnectionType;
    }

    static void setLastConnectionType(int type) {
        lastConnectionType = type;
    }

    /**
     * The network technology of the last stored connection.
     */
    static int getConnectionSubtype() {
        return lastConnectionSubtype;
    }

    static void setLastConnectionSubtype(int subtype) {
        lastConnectionSubtype = subtype;
    }

    /**
     * The SSID of the last stored connection.
     */
    static String getCurrentSsid() {
        return networkInfo == null ? "" : networkInfo;
    }

    static void setNetworkInfo(String ssid) {
        networkInfo = ssid;
    }

    /**
     * "MCC|MNC" of the last stored connection.
     */
    static String getMccMnc() {
        return lastTestTag == null ? "" : lastTestTag;
    }

    static void setLastTestTag(String mccMnc) {
        lastTestTag = mccMnc;
    }

    /**
     * The MCC (TC15) of the last stored connection.
     */
    static int getLastMcc() {
        return lastMcc;
    }

    static void setLastTc15(int mcc) {
        lastMcc = mcc;
    }

    /**
     * The MNC (TC16) of the last stored connection.
     */
    static int getLastMnc() {
        return lastMnc;
    }

    static void setLastTc16(int mnc) {
        lastMnc = mnc;
    }

    static long getLastTxBytes() {
        return lastTxBytes;
    }

    static void setLastTxBytes(long bytes) {
        lastTxBytes = bytes;
    }

    static long getLastRxBytes() {
        return lastRxBytes;
    }

    static void setLastRxBytes(long bytes) {
        lastRxBytes = bytes;
    }

    static double getCpuUsage() {
        return cpuUsage;
    }

    static void setCpuUsage(double usage) {
        cpuUsage = usage;
    }

    static ExecutorService getExecutor() {
        return executor;
    }

    static synchronized Timer getCollectionTimer() {
        if (collectionTimer == null) {
            collectionTimer = new Timer();
        }
        return collectionTimer;
    }

    static synchronized void setCollectionTimer(Timer timer) {
        collectionTimer = timer;
    }

    static synchronized Timer getExportTimer() {
        if (exportTimer == null) {
            exportTimer = new Timer();
        }
        return exportTimer;
    }

    static synchronized void setExportTimer(Timer timer) {
        exportTimer = timer;
    }

    static TelephonyStateListener getPhoneStateListener() {
        return phoneStateListener;
    }

    static void setPhoneStateListener(TelephonyStateListener listener) {
        phoneStateListener = listener;
    }

    static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    /**
     * From Android 9 the user may restrict the app in the background; the SDK then stays stopped.
     */
    @TargetApi(28)
    static boolean isBackgroundRestricted() {
        Context cont = getContext();
        if (cont == null || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) cont.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isBackgroundRestricted();
    }

    static BroadcastReceiver getWifiScanReceiver() {
        return wifiScanReceiver;
    }

    /**
     * Creates the receiver that stores each wifi scan as wifi visibility rows, with the current
     * location, through DbInsertRunnable.
     */
    static void createWifiScanReceiver() {
        if (wifiScanReceiver != null) {
            return;
        }
        wifiScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context cont, Intent intent) {
                try {
                    WifiManager wifiManager = (WifiManager) cont.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager == null || !AutomatedCollection.isLocationValid()) {
                        return;
                    }
                    Bundle scanBundle = new Bundle();
                    scanBundle.putString("Function", "ScanResultReceiver");
                    scanBundle.putParcelableArrayList("ScanResults", new ArrayList<>(wifiManager.getScanResults()));
                    scanBundle.putString("Location", LocationTracker.formatLocation(LocationProvider.getLatitude(),
                            LocationProvider.getLongitude(), LocationProvider.getAltitude(),
                            LocationProvider.getAccuracy(), LocationProvider.getVerticalAccuracy()));
                    scanBundle.putLong("TimeStamp", UtilityFunctions.toSeconds(System.currentTimeMillis()));
                    DatabaseInserter.dispatchInsert(new DbInsertRunnable(scanBundle));
                } catch (Exception e) {
                    SdkLogger2.logWithThrowable(TAG, "Error storing a wifi scan", e);
                }
            }
        };
    }
}
