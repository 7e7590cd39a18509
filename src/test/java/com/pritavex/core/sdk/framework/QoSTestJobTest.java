package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.NetworkQualityServer;

@RunWith(RobolectricTestRunner.class)
public class QoSTestJobTest {

    private TestPhone phone;

    @After
    public void stopSdk() throws Exception {
        phone.stop();
    }

    @Test
    public void throughputAndServerResponseTestsOnConnectingAreStoredAsAQoSRow() throws Exception {
        phone = new TestPhone();
        NetworkQualityServer server = TestPhone.server();
        int echoed = server.getEchoed();
        long uploaded = server.getUploadedBytes();
        phone.keyCheckedBefore();
        phone.configurationVerified(new JSONObject()
                .put("enableThroughputTestOverWifi", "true")
                .put("enableServerResponseTestOverWifi", "true"));

        phone.startCollection();
        phone.waitFor(() -> phone.rows(QoSTable.TABLE_NAME) > 0);

        // The default test: 20 one-byte ids echoed, 1 MB down, 500 kB up
        assertTrue(server.getEchoed() - echoed >= 20);
        assertTrue(server.getRequests().contains("GET /download/1MB"));
        assertTrue(server.getUploadedBytes() - uploaded >= 512000);
        Cursor row = SdkState.getDatabase().rawQuery("SELECT * FROM " + QoSTable.TABLE_NAME, null);
        row.moveToFirst();
        assertEquals(TriggerType.OnStart.getCode(), row.getInt(row.getColumnIndex(QoSTable.QOS_TRIGGER_COLUMN)));
        assertEquals(1048576, row.getLong(row.getColumnIndex(QoSTable.DL_TP_SIZE_COLUMN)));
        assertTrue(row.getDouble(row.getColumnIndex(QoSTable.DL_THROUGHPUT_COLUMN)) > 0);
        String[] latency = row.getString(row.getColumnIndex(QoSTable.LATENCY_COLUMN)).replaceAll("[\\[\\]]", "").split(",");
        assertTrue(Double.parseDouble(latency[0]) >= Double.parseDouble(latency[2]));
        assertTrue(Double.parseDouble(latency[2]) >= Double.parseDouble(latency[1]));
        assertTrue(Double.parseDouble(latency[1]) >= 0);
        assertEquals("[127.0.0.1,127.0.0.1]", row.getString(row.getColumnIndex(QoSTable.SR_SERVER_COLUMN)));
        // Every id came back: none lost
        assertTrue(row.getString(row.getColumnIndex(QoSTable.PACK_LOSS_COLUMN)).endsWith(",0.0]"));
        assertEquals("[55.68,12.57,-16384.0,10.0,-32768.0]", row.getString(row.getColumnIndex(QoSTable.LOCATION_COLUMN)));
        row.close();
    }

    @Test
    public void aServerResponseTestOfMoreThan128PacketsIsMeasured() throws Exception {
        phone = new TestPhone();
        phone.keyCheckedBefore();
        phone.configurationVerified(new JSONObject()
                .put("enableServerResponseTestOverWifi", "true")
                .put("qos", new JSONObject()
                        .put("numberOfServerResponseTestPackets", "200")
                        .put("serverResponseTestPacketDelay", "1")));

        phone.startCollection();
        phone.waitFor(() -> phone.rows(QoSTable.TABLE_NAME) > 0);

        Cursor row = SdkState.getDatabase().rawQuery("SELECT * FROM " + QoSTable.TABLE_NAME, null);
        row.moveToFirst();
        String[] latency = row.getString(row.getColumnIndex(QoSTable.LATENCY_COLUMN)).replaceAll("[\\[\\]]", "").split(",");
        assertTrue(Double.parseDouble(latency[1]) >= 0);
        assertTrue(row.getString(row.getColumnIndex(QoSTable.PACK_LOSS_COLUMN)).endsWith(",0.0]"));
        row.close();
    }

    @Test
    public void aWifiBehindACaptivePortalIsSeenWhileMobileDataIsTheDefault() throws Exception {
        phone = new TestPhone();
        ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities portal = ShadowNetworkCapabilities.newInstance();
        shadowOf(portal).addCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        for (Network network : cm.getAllNetworks()) {
            if (cm.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) {
                shadowOf(cm).setNetworkCapabilities(network, portal);
            }
        }

        assertTrue(UtilityFunctions.isCaptivePortal(phone.app, false));
    }
}
