package com.pritavex.core.sdk.framework;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.IJobService;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PersistableBundle;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.NetworkQualityServer;

/**
 * Plays the phone for the network-quality SDK's tests: its settings point at the servers'
 * stand-in, it grants the permissions, has storage, traffic counters, a location fix and a Wi-Fi
 * connection, and plays Android's part (the job scheduler, the connectivity broadcasts).
 */
final class TestPhone {

    /** A deployment key this device is taken to have registered and checked before */
    static final String KEY = "TESTDEVICE-TESTHASH-1700000000";

    private static NetworkQualityServer server;

    final Application app = RuntimeEnvironment.getApplication();
    final NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    final WifiInfo wifiInfo = ShadowWifiInfo.newInstance();

    /** One stand-in serves all the tests of a run */
    static synchronized NetworkQualityServer server() throws Exception {
        if (server == null) {
            server = new NetworkQualityServer();
        }
        return server;
    }

    TestPhone() throws Exception {
        // The SDK keeps its settings source and database for the process; each test is a new one
        ReflectionHelpers.setStaticField(SettingsProvider.class, "settingsSource", null);
        ReflectionHelpers.setStaticField(TelephonyStateListener.class, "telephonyManager", null);
        DatabaseHelper.closeInstance();
        SdkState.setDatabase(null);
        SdkState.setApplication(app);

        app.getSharedPreferences(ConfigUpdaterImpl.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("baseUrl", server().getBaseUrl())
                .putInt("serverResponseTestPort", server().getEchoPort())
                .commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.68);
        fix.setLongitude(12.57);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifiNetwork);
        shadowOf(wifiInfo).setBSSID("02:00:00:00:00:01");
        shadowOf(wifiInfo).setSSID("TestNet");
        shadowOf(wifiInfo).setFrequency(2412);
        shadowOf(wifiInfo).setRssi(-50);
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    /**
     * What a key check that passed leaves behind: the key, valid until tomorrow, checked by this
     * SDK version. Starting with it, the SDK needs no new check.
     */
    void keyCheckedBefore() {
        PreferenceUtils.setPref(app, PreferenceUtils.DEPLOYMENT_KEY_PREF, KEY);
        PreferenceUtils.setPref(app, "GetDKExpirationTime", String.valueOf(System.currentTimeMillis() / 1000L + 86400L));
        UtilityFunctions.setSdkVersion(app, SdkConfiguration.getSdkVersion());
    }

    /**
     * What a deployment configuration that passed its signature check hands on: the "nat" entry's
     * "default" settings.
     */
    void configurationVerified(JSONObject settings) {
        ConfigurationContainer.parseNatConfiguration(Map.of("default", settings.toString()));
    }

    /**
     * The SDK's start after registration (AutomatedCollection's start with the stored key), then
     * the job (before Android 8, the service) that then starts collection.
     */
    void start() throws Exception {
        AutomatedCollection.startFromCreate(KEY, app);
        waitFor(SdkState::isInitialized);
        if (Build.VERSION.SDK_INT > 25) {
            runJob();
        } else {
            // Before Android 8 it is a service that Android starts
            Robolectric.buildService(TutelaSDKService.class).create().startCommand(0, 1);
        }
        waitFor(() -> !shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }

    /** Collection started, then Wi-Fi connects */
    void startCollection() throws Exception {
        start();
        connectWifi();
    }

    /** Android runs the SDK's scheduled job: binds its service and starts the job */
    void runJob() throws Exception {
        TutelaSDKService service = Robolectric.buildService(TutelaSDKService.class).create().get();
        IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(new JobParameters(null, null,
                11195028, new PersistableBundle(), new Bundle(), null, 0, false, false, false, null, null, null));
        idle();
    }

    /** Android's broadcasts when Wi-Fi connects */
    void connectWifi() {
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifiNetwork)
                .putExtra(WifiManager.EXTRA_WIFI_INFO, wifiInfo));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifiNetwork));
        idle();
    }

    /** Runs what is due on the main thread, and lets time pass for what waits on the clock */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the SDK's threads and the clock run until the condition holds (20 s at most) */
    void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out");
            }
            idle();
            Thread.sleep(100);
        }
    }

    int rows(String table) {
        Cursor cursor = SdkState.getDatabase().rawQuery("SELECT * FROM " + table, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** The Android version the phone reports (the framework underneath stays the same) */
    static void runsAndroid(int apiLevel) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", apiLevel);
    }

    /** Stops the SDK the way its API does, so the next test starts from nothing */
    void stop() throws Exception {
        if (SdkState.isInitialized()) {
            AutomatedCollection.stopSdk(false, true);
        }
        idle();
        runsAndroid(RuntimeEnvironment.getApiLevel());
    }
}
