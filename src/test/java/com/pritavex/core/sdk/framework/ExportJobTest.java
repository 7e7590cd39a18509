package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExportJobTest {

    private TestPhone phone;

    @After
    public void stopSdk() throws Exception {
        phone.stop();
    }

    /** Starts the SDK on a fresh phone, waits for its first QoS rows and stops it; returns their count. */
    private int qosRowsCollectedBeforeAStop() throws Exception {
        phone = new TestPhone();
        phone.keyCheckedBefore();
        phone.configurationVerified(new JSONObject().put("enableServerResponseTestOverWifi", "true"));
        phone.startCollection();
        phone.waitFor(() -> phone.rows(QoSTable.TABLE_NAME) > 0);
        int qosRows = phone.rows(QoSTable.TABLE_NAME);
        phone.stop();
        return qosRows;
    }

    @Test
    public void dataLeftFromTheLastRunIsZippedUploadedAndClearedOnStart() throws Exception {
        int qosRows = qosRowsCollectedBeforeAStop();

        final List<Intent> results = new ArrayList<>();
        TutelaSDKFactory.getTheSDK().registerReceiver(phone.app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(ActionNames.getExportComplete()));
        Map<String, byte[]> before = TestPhone.server().getFiles();
        phone.start();
        phone.waitFor(() -> TestPhone.server().getFiles().size() > before.size() && phone.rows(QoSTable.TABLE_NAME) == 0);

        byte[] archive = null;
        for (Map.Entry<String, byte[]> file : TestPhone.server().getFiles().entrySet()) {
            if (!before.containsKey(file.getKey())) {
                assertTrue(file.getKey().matches("TNData_\\d+\\.zip"));
                archive = file.getValue();
            }
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive));
        ZipEntry entry = zip.getNextEntry();
        assertTrue(entry.getName().matches("TNData_\\d+\\.sqlite"));
        File copy = File.createTempFile("TNData", ".sqlite");
        Files.write(copy.toPath(), zip.readAllBytes());
        SQLiteDatabase exported = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = exported.rawQuery("SELECT * FROM " + QoSTable.TABLE_NAME, null);
        assertTrue(rows.getCount() >= qosRows);
        rows.close();
        exported.close();

        phone.waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).getBooleanExtra(ActionNames.getExportSuccess(), false));
        assertTrue(results.get(0).getBooleanExtra(ActionNames.getExportFromStart(), false));
        assertEquals(0, phone.rows(ConnectionTable.TABLE_NAME));
    }

    @Test
    public void dataAnUploadFailedOnIsKeptForTheNextExport() throws Exception {
        int qosRows = qosRowsCollectedBeforeAStop();

        // The export address is one the server does not know
        phone.app.getSharedPreferences(ConfigUpdaterImpl.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("exportUrl", TestPhone.server().getBaseUrl() + "/nowhere").commit();
        final List<Integer> rowsAtResult = new ArrayList<>();
        final List<Intent> results = new ArrayList<>();
        TutelaSDKFactory.getTheSDK().registerReceiver(phone.app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
                rowsAtResult.add(phone.rows(QoSTable.TABLE_NAME));
            }
        }, new IntentFilter(ActionNames.getExportComplete()));
        phone.start();
        phone.waitFor(() -> !results.isEmpty());

        assertFalse(results.get(0).getBooleanExtra(ActionNames.getExportSuccess(), true));
        assertTrue(rowsAtResult.get(0) >= qosRows);
    }
}
