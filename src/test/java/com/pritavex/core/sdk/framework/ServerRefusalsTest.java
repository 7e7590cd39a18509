package com.pritavex.core.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The deployment-key registration and the configuration are the SDK's licence: the servers'
 * stand-in can grant neither, and the SDK must take the refusal as its code does.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRefusalsTest {

    private TestPhone phone;
    private final List<Intent> received = Collections.synchronizedList(new ArrayList<Intent>());
    private final BroadcastReceiver host = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @After
    public void stopSdk() throws Exception {
        TutelaSDKFactory.getTheSDK().unRegisterReceiver(phone.app, host);
        phone.stop();
    }

    @Test
    public void theRefusedRegistrationIsTriedAgainThenReportedToTheHost() throws Exception {
        // The SDK runs on Android 4.2 to 9; this phone runs Android 9
        TestPhone.runsAndroid(28);
        phone = new TestPhone();
        int registrations = Collections.frequency(TestPhone.server().getRequests(), "POST /register");
        TutelaSDK sdk = TutelaSDKFactory.getTheSDK();
        sdk.registerReceiver(phone.app, host, new IntentFilter("tutelaSdkDeploymentKeyBroadcast"));

        sdk.initializeWithApiKey("TestRegistrationKey", phone.app);
        phone.waitFor(() -> !received.isEmpty());

        assertFalse(received.get(0).getBooleanExtra("tutelaSdkDeploymentKeyStatusExtra", true));
        // Asked once, then after 2 and 4 seconds
        assertEquals(3, Collections.frequency(TestPhone.server().getRequests(), "POST /register") - registrations);
        assertNull(PreferenceUtils.getDeploymentKey(phone.app));
        assertFalse(SdkState.isInitialized());
    }

    @Test
    public void aKeyTheCheckServerDoesNotPassIsTriedAgainThenCollectionDoesNotStart() throws Exception {
        phone = new TestPhone();
        // Well formed for this device and app, so it passes the SDK's own check and goes online
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String key = "TESTDEVICE-" + DeviceIdHasher.hashIdentifiers("TESTDEVICE", timestamp, phone.app.getPackageName())
                + "-" + timestamp;
        int checks = Collections.frequency(TestPhone.server().getRequests(), "GET /check");
        TutelaSDKFactory.getTheSDK().registerReceiver(phone.app, host, new IntentFilter(BundleKeys.getServiceStateAction()));

        AutomatedCollection.startFromCreate(key, phone.app);
        phone.waitFor(() -> !received.isEmpty());

        assertFalse(received.get(0).getBooleanExtra(BundleKeys.getDeploymentStatusKey(), true));
        assertEquals(3, Collections.frequency(TestPhone.server().getRequests(), "GET /check") - checks);
        assertNull(PreferenceUtils.getDeploymentKey(phone.app));
        assertFalse(SdkState.isInitialized());
    }

    @Test
    public void anUnsignedConfigurationIsRefusedAndTheDefaultsStay() throws Exception {
        phone = new TestPhone();
        phone.keyCheckedBefore();
        TestPhone.server().setConfiguration(new JSONObject().put("nat", new JSONObject().put("default",
                new JSONObject().put("enableThroughputTestOverWifi", "true"))).toString());
        int downloads = Collections.frequency(TestPhone.server().getRequests(), "GET /config");
        TutelaSDKFactory.getTheSDK().registerReceiver(phone.app, host, new IntentFilter("TU: Configuration_Refreshed"));

        // What the key check sends when it passes; after it the SDK fetches its configuration
        AutomatedCollection.registerDkCheckReceiver(phone.app);
        AppSession checked = new AppSession(phone.app, TestPhone.KEY, null, true, true, null);
        checked.setSuccessful(true);
        LocalBroadcaster.getInstance(phone.app).sendBroadcast(new Intent(ActionNames.getDkValidationComplete())
                .putExtra(ActionNames.getDkValidationSuccessful(), checked));
        phone.waitFor(() -> !received.isEmpty());

        assertEquals(1, Collections.frequency(TestPhone.server().getRequests(), "GET /config") - downloads);
        assertFalse(received.get(0).getBooleanExtra("TU: DOWNLOAD_DSC_SUCCESS", true));
        assertNull(PreferenceUtils.getPref(phone.app, "LastSuccessfulDSCSignature"));
        assertFalse(AutomationSettings.isThroughputOverWifiEnabled());
        assertTrue(SdkState.isInitialized());
    }
}
