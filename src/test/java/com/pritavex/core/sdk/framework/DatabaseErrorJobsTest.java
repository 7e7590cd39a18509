package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The database runs out of room while the SDK stores a crowded Wi-Fi scan: the insert fails, the
 * error is logged, the logs are uploaded and the database is repaired.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseErrorJobsTest {

    private TestPhone phone;
    private SQLiteDatabase full;
    private Map<String, byte[]> filesBefore;

    @Before
    public void fillTheDatabaseWhileCollecting() throws Exception {
        phone = new TestPhone();
        phone.keyCheckedBefore();
        phone.configurationVerified(new JSONObject().put("enableCollectingWifiScans", "true"));
        phone.startCollection();
        phone.waitFor(() -> phone.rows(ConnectionTable.TABLE_NAME) > 0);
        filesBefore = TestPhone.server().getFiles();

        // The disk has no room for the database to grow
        full = SdkState.getDatabase();
        Cursor pages = full.rawQuery("PRAGMA page_count", null);
        pages.moveToFirst();
        long pageCount = pages.getLong(0);
        pages.close();
        pages = full.rawQuery("PRAGMA max_page_count = " + pageCount, null);
        pages.moveToFirst();
        pages.close();

        List<ScanResult> crowd = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ScanResult network = new ScanResult();
            network.BSSID = String.format("02:00:00:00:01:%02x", i);
            network.SSID = "Network " + i;
            network.level = -60 - i;
            network.frequency = 2412;
            network.capabilities = "[WPA2-PSK-CCMP][ESS]";
            crowd.add(network);
        }
        shadowOf((WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(crowd);
        phone.waitFor(() -> {
            phone.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return SdkState.getDatabase() != full && !SdkState.isDbRepairRunning();
        });
    }

    @After
    public void stopSdk() throws Exception {
        phone.stop();
    }

    @Test
    public void theDatabaseIsReplacedAndCollectionGoesOn() throws Exception {
        assertFalse(SdkPreferences.isDbFailure(phone.app));
        assertTrue(SdkState.isCollectionRunning());
        int stored = phone.rows(WifiVisibilityTable.TABLE_NAME);
        phone.waitFor(() -> {
            phone.app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return phone.rows(WifiVisibilityTable.TABLE_NAME) >= stored + 10;
        });
    }

    @Test
    public void theErrorIsWrittenToTheLogWhichIsZippedAndUploaded() throws Exception {
        phone.waitFor(() -> TestPhone.server().getFiles().size() > filesBefore.size());
        JSONArray messages = null;
        for (Map.Entry<String, byte[]> file : TestPhone.server().getFiles().entrySet()) {
            if (!filesBefore.containsKey(file.getKey())) {
                assertTrue(file.getKey().matches("tlog_\\d+\\.zip"));
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file.getValue()));
                assertNotNull(zip.getNextEntry());
                JSONObject log = new JSONObject(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                messages = log.getJSONArray("messages");
            }
        }
        JSONObject error = null;
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getInt("code") == LogLevel.ERROR.lowCode) {
                error = messages.getJSONObject(i);
            }
        }
        assertTrue(error.getString("message").startsWith("Exception during inserting row"));
        assertTrue(error.getString("stackTrace").contains("SQLiteFullException"));
        // What was uploaded is then gone from the device
        File logs = new File(phone.app.getFilesDir(), "TNATLogs");
        phone.waitFor(() -> logs.listFiles((dir, name) -> name.endsWith(".zip")).length == 0);
    }
}
