package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopAndConsentJobTest {

    private TestPhone phone;

    @After
    public void stopSdk() throws Exception {
        phone.stop();
    }

    @Test
    public void withdrawnConsentAndTheHostsStopEndCollection() throws Exception {
        phone = new TestPhone();
        phone.keyCheckedBefore();
        phone.configurationVerified(new JSONObject().put("enableServerResponseTestOverWifi", "true"));
        phone.startCollection();
        phone.waitFor(() -> phone.rows(QoSTable.TABLE_NAME) > 0);
        String deviceId = DeviceIdStore.loadDeviceId(phone.app);
        int tests = phone.rows(QoSTable.TABLE_NAME);

        TutelaSDK sdk = TutelaSDKFactory.getTheSDK();
        sdk.userConsent(phone.app, false);
        // Last of what consent does: the SDK's device id is dropped
        phone.waitFor(() -> "".equals(DeviceIdStore.loadDeviceId(phone.app)));
        assertEquals(AutomationSettings.ConsentState.NO, AutomationSettings.getCollectionConsent());
        assertFalse(SdkState.getConfig().isDataCollectionAllowed());

        sdk.stopTutelaService();
        phone.waitFor(() -> !SdkState.isInitialized());
        assertFalse(SdkState.isCollectionRunning());
        assertTrue(shadowOf(phone.app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());

        // The connection is closed and a last test marks the stop
        SQLiteDatabase db = SQLiteDatabase.openDatabase(phone.app.getDatabasePath("TNData").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor connection = db.rawQuery("SELECT " + ConnectionTable.END_COLUMN + " FROM " + ConnectionTable.TABLE_NAME, null);
        connection.moveToFirst();
        assertNotEquals(0L, connection.getLong(0));
        connection.close();
        Cursor last = db.rawQuery("SELECT " + QoSTable.QOS_TRIGGER_COLUMN + " FROM " + QoSTable.TABLE_NAME
                + " ORDER BY _id DESC", null);
        assertEquals(tests + 1, last.getCount());
        last.moveToFirst();
        assertEquals(TriggerType.OnStop.getCode(), last.getInt(0));
        last.close();
        db.close();
        assertNotEquals("", deviceId);
    }
}
