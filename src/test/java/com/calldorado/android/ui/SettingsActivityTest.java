package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.callerid.PhoneState;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatModel;
import com.calldorado.analytics.StatsDatabase;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

/**
 * The settings screen as a new user meets it, opened by the host's public call. Robolectric is the
 * phone: it delivers the SDK's broadcasts to its receivers and records the screens and services
 * the SDK starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static final int MISSED_CALL_BOX = 8302;
    private static final int DELETE_DATA_ROW = 8114;
    private static final int CLIENT_ID_LINE = 8409;

    private Application app;
    private Activity host;

    /**
     * The host app's launcher screen; the SDK tells it by reflection that the user's data is gone.
     */
    public static class HostMain extends Activity {
        static Context resetWith;

        public static void onCdoDataReset(Context context) {
            resetWith = context;
        }
    }

    @Before
    public void newInstall() throws Exception {
        Field instance = CalldoradoApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        HostMain.resetWith = null;
        app = RuntimeEnvironment.getApplication();
        // The host's manifest names its account, as the integration asks.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("com.calldorado.AccountId", "example-account");
        // The user gave the SDK what it asked for when it started.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActivityController<SettingsActivity> openSettings() {
        Calldorado.createCalldoradoSettingsActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, started).setup();
    }

    private void turnMissedCallsOffAndLeave() {
        ActivityController<SettingsActivity> screen = openSettings();
        screen.get().findViewById(MISSED_CALL_BOX).performClick();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A reply of the SDK's server, handed in as the communication service broadcasts it.
     */
    private void serverReplies(String reply) {
        broadcast(new Intent("com.calldorado.android.intent.COMM_END").putExtra("replyList", reply)
                .putExtra("senderClidInit", CalldoradoApplication.getInstance(app).getClientConfig().getCfgValue()));
    }

    /**
     * The host has started the SDK, and the reply to its first config request gave the client its id.
     */
    private void startedAndRegistered() {
        CalldoradoApplication.getInstance(app).getClientConfig().setCalldoradoStartCalled();
        broadcast(new Intent("com.calldorado.android.intent.INITSDK"));
        serverReplies("{\"config\":{\"ret\":\"ok\",\"data\":\"clid=client-1\"}}");
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own requests
        }
    }

    @Test
    public void thePublicCallOpensTheScreenWithTheStoredSettings() {
        SettingsActivity screen = openSettings().get();

        assertTrue(((CompoundButton) screen.findViewById(MISSED_CALL_BOX)).isChecked());
    }

    @Test
    public void theVersionTheHostAsksForIsTheOneTheScreenShows() {
        String version = ((TextView) openSettings().get().findViewById(8309)).getText().toString();

        assertTrue(version, version.endsWith(" " + Calldorado.getVersion(app)));
    }

    @Test
    public void theScreenShowsTheClientIdTheServerGave() {
        startedAndRegistered();

        assertEquals("Client ID client-1", ((TextView) openSettings().get().findViewById(CLIENT_ID_LINE)).getText().toString());
    }

    @Test
    public void missedCallsTurnedOffAreStoredAndGoOutInTheSettingsRequest() throws JSONException {
        startedAndRegistered();

        turnMissedCallsOffAndLeave();

        assertFalse(new ClientConfig(app).getSettings().isMissedCall());
        // The request TRIGGER_SEND builds; its encryption key stays hidden, so it stops in the
        // communication service.
        Intent request;
        do {
            request = shadowOf(app).getNextStartedService();
        } while (request != null && !"SettingsActivity".equals(request.getStringExtra("from")));
        assertNotNull(request);
        JSONArray screens = new JSONObject(request.getStringExtra("setting")).getJSONArray("screen");
        String missedCall = null;
        for (int i = 0; i < screens.length(); i++) {
            if (screens.getJSONObject(i).getString("name").equals("missed-call")) {
                missedCall = screens.getJSONObject(i).getString("active");
            }
        }
        assertEquals("false", missedCall);
    }

    @Test
    public void theHostsCustomSettingsAreTheOnesItReadsBack() {
        startedAndRegistered();

        Calldorado.setCustomSettingsFeatures(host, true, true, true, true, false, false, true, true, true, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Calldorado.getUserSettings(host).isMissedCall());
        assertFalse(Calldorado.getUserSettings(host).isTutorialsEnabled());
        assertTrue(Calldorado.getUserSettings(host).isCompletedCall());
    }

    /**
     * An unanswered call from a number not in the contacts (the phone state as ringing leaves it:
     * the search it sends stops at the hidden key), the server's answer to that search, then the
     * call's end. Returns the after-call screen the SDK starts, or null.
     */
    private Intent missedCall(String number) {
        PhoneState phone = CalldoradoApplication.getInstance(app).getPhoneState();
        phone.setPhoneNumber(number);
        phone.setIncoming(true);
        phone.setCallCompleted(false);
        serverReplies("{\"search\":{\"ret\":0,\"items\":[{\"name\":\"Pizza Roma\"}]}}");
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("shouldTriggerAcFromSms", true));
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (CallerIdActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void withMissedCallsOffNoAfterCallScreenFollowsAMissedCall() {
        startedAndRegistered();
        assertNotNull(missedCall("+4535353535"));

        turnMissedCallsOffAndLeave();

        assertNull(missedCall("+4535353536"));
    }

    @Test
    public void deletingTheDataClearsTheStoredEventsAndTellsTheHost() {
        // A phone in Denmark whose user accepted the terms: the data section shows.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("dk");
        CalldoradoApplication.getInstance(app).getClientConfig().setEeaTermsAccepted(true);
        ComponentName main = new ComponentName(app, HostMain.class);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        StatsDatabase.getInstance(app).insertEvent(new StatModel("aftercall_shown", System.currentTimeMillis(), null,
                CalldoradoApplication.getVersionName()));
        SettingsActivity screen = openSettings().get();

        screen.findViewById(DELETE_DATA_ROW).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(StatsDatabase.getInstance(app).getCountedEvents().isEmpty());
        assertEquals(app, HostMain.resetWith);
    }
}
