package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {

    private TestPhone phone;

    @After
    public void stopSdk() throws Exception {
        phone.stop();
    }

    @Test
    public void collectionStoresTheDeviceItsConnectionTimedTestsAndVisibleWifi() throws Exception {
        phone = new TestPhone();
        phone.keyCheckedBefore();
        phone.configurationVerified(new JSONObject()
                .put("enableServerResponseTestOverWifi", "true")
                .put("enablePeriodicThroughputTest", "false")
                .put("periodicServerResponseTestFrequency", "2")
                .put("enableCollectingWifiScans", "true"));

        phone.startCollection();
        // The test on connecting, then one from the server response timer
        phone.waitFor(() -> phone.rows(QoSTable.TABLE_NAME) > 1);

        ScanResult visible = new ScanResult();
        visible.BSSID = "02:00:00:00:00:02";
        visible.SSID = "Neighbour";
        visible.level = -70;
        visible.frequency = 5180;
        visible.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf((WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(visible));
        phone.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        phone.waitFor(() -> phone.rows(WifiVisibilityTable.TABLE_NAME) > 0);

        assertEquals(1, phone.rows(DeviceTable.TABLE_NAME));
        Cursor connection = SdkState.getDatabase().rawQuery("SELECT * FROM " + ConnectionTable.TABLE_NAME, null);
        assertEquals(1, connection.getCount());
        connection.moveToFirst();
        assertEquals(ConnectionType.Wifi.getRepNumber(), connection.getInt(connection.getColumnIndex(ConnectionTable.CONN_TYPE_COLUMN)));
        assertEquals("02:00:00:00:00:01", connection.getString(connection.getColumnIndex(ConnectionTable.BSSID_COLUMN)));
        assertEquals("TestNet", connection.getString(connection.getColumnIndex(ConnectionTable.SSID_COLUMN)));
        assertEquals(2412, connection.getInt(connection.getColumnIndex(ConnectionTable.WIFI_FREQ_COLUMN)));
        connection.close();

        Cursor tests = SdkState.getDatabase().rawQuery("SELECT " + QoSTable.QOS_TRIGGER_COLUMN + " FROM "
                + QoSTable.TABLE_NAME + " ORDER BY _id", null);
        tests.moveToFirst();
        assertEquals(TriggerType.OnStart.getCode(), tests.getInt(0));
        tests.moveToNext();
        assertEquals(TriggerType.OnServerResponseTimer.getCode(), tests.getInt(0));
        tests.close();

        Cursor wifi = SdkState.getDatabase().rawQuery("SELECT * FROM " + WifiVisibilityTable.TABLE_NAME, null);
        wifi.moveToFirst();
        assertEquals("Neighbour", wifi.getString(wifi.getColumnIndex(WifiVisibilityTable.SSID_COLUMN)));
        assertEquals(-70, wifi.getInt(wifi.getColumnIndex(WifiVisibilityTable.RSSI_COLUMN)));
        assertEquals(5180, wifi.getInt(wifi.getColumnIndex(WifiVisibilityTable.FREQUENCY_COLUMN)));
        assertTrue(wifi.getString(wifi.getColumnIndex(WifiVisibilityTable.LOCATION_COLUMN)).startsWith("[55.68,12.57,"));
        wifi.close();

        // The cell location listener is in place for mobile networks
        TelephonyManager telephony = (TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(shadowOf(telephony).getListener() instanceof TelephonyStateListener);
    }

    /** Android 6 counts each app's traffic; here the app's counters are what the test says */
    @Implements(TrafficStats.class)
    public static class AppTrafficCounters extends ShadowTrafficStats {
        static volatile long bytes = 0;

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return bytes;
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return bytes;
        }

        @Implementation
        protected static long getTotalTxBytes() {
            return bytes;
        }

        @Implementation
        protected static long getTotalRxBytes() {
            return bytes;
        }
    }

    @Test
    @Config(shadows = AppTrafficCounters.class)
    public void beforeAndroid8TheAppsDataUsageIsStoredWithTimedTests() throws Exception {
        // This phone runs Android 6, where the SDK collects each app's data usage
        TestPhone.runsAndroid(23);
        phone = new TestPhone();
        phone.keyCheckedBefore();
        phone.configurationVerified(new JSONObject()
                .put("enableServerResponseTestOverWifi", "true")
                .put("enablePeriodicThroughputTest", "false")
                .put("periodicServerResponseTestFrequency", "2")
                .put("enableApplicationDataUsage", "true"));
        phone.startCollection();
        // The app keeps using the network between the timed tests
        phone.waitFor(() -> {
            AppTrafficCounters.bytes += 1000;
            return phone.rows(AppDataUsageRecord.TABLE_NAME) > 0;
        });

        Cursor usage = SdkState.getDatabase().rawQuery("SELECT * FROM " + AppDataUsageRecord.TABLE_NAME, null);
        usage.moveToFirst();
        assertEquals(phone.app.getPackageName(), usage.getString(usage.getColumnIndex(AppDataUsageRecord.PACKAGE_COLUMN)));
        assertEquals(ConnectionTable.getLatestConnectionId(), usage.getInt(usage.getColumnIndex(AppDataUsageRecord.CONN_ID_COLUMN)));
        assertTrue(usage.getLong(usage.getColumnIndex(AppDataUsageRecord.TX_BYTES_COLUMN)) > 0);
        assertTrue(usage.getLong(usage.getColumnIndex(AppDataUsageRecord.RX_TOTAL_COLUMN))
                >= usage.getLong(usage.getColumnIndex(AppDataUsageRecord.RX_BYTES_COLUMN)));
        usage.close();
    }
}
