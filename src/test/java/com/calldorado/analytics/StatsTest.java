package com.calldorado.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.callerid.StringsRegistry;
import example.JobWork;
import standin.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StatsServer server;
    private ClientConfig config;

    @Before
    public void setUp() throws Exception {
        // The SDK keeps these for the process; each test is a new one
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(StatsDatabase.class, "instance", null);
        JobWork.reset();
        server = new StatsServer();
        config = CalldoradoApplication.getInstance(app).getClientConfig();
        config.setStatsUrl(server.getUrl());
        // The phone has memory free for a batch
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 500_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inAppStatIsStoredAndSentOnTheDailyAlarm() throws Exception {
        // The host's stat is kept only while the server's logging categories hold "inapp"
        Calldorado.sendStat(app, "host_signup");
        runStatsJob();
        assertEquals(List.of(), storedEvents());
        config.setLogLevel("phonestate,inapp");
        config.setStatsEnabled(false);
        Calldorado.sendStat(app, "host_signup");
        runStatsJob();
        assertEquals(List.of(), storedEvents());
        config.setStatsEnabled(true);
        Calldorado.sendStat(app, "host_signup");
        StatsReceiver.broadCastSettingsClickEvents(app, new ArrayList<>(List.of("settings_wic", "settings_aftercall")));
        runStatsJob();
        assertEquals(List.of("host_signup", "settings_wic", "settings_aftercall"), storedEvents());

        app.sendBroadcast(new Intent(app, StatsReceiver.class).setAction(StatsReceiver.ACTION_DAILY_ALARM));
        shadowOf(Looper.getMainLooper()).idle();
        runStatsJob();

        List<StatsServer.Batch> received = server.getReceived();
        assertEquals(1, received.size());
        assertEquals(config.getAppName(), received.get(0).device.get("package"));
        assertEquals(3, received.get(0).events.size());
        assertEquals("host_signup", received.get(0).events.get(0).get("event"));
        assertEquals(List.of(), storedEvents());
        // The next dispatch is a day away
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(86400000L, next.getTriggerAtMs() - System.currentTimeMillis(), 60000L);
        assertEquals(StatsReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void activeUserPingIsStoredOncePerDayAndMonth() {
        StatsReceiver.broadcastActiveUserPing(app);
        StatsReceiver.broadcastActiveUserPing(app);
        runStatsJob();
        assertEquals(List.of("ActiveUsers", "MonthlyActiveUsers"), storedEvents());
    }

    @Test
    public void storedEventsAreSentOnAWifiConnectionOnly() {
        // Android runs the SDK's job service, which registers the WiFi receiver
        Robolectric.buildService(CalldoradoJobSchedulerService.class).create();
        StatsReceiver.broadcastStats(app, "wic_shown", null);
        runStatsJob();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        connectivityChanged();
        assertEquals(0, server.getReceived().size());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        connectivityChanged();
        assertEquals("wic_shown", server.getReceived().get(0).events.get(0).get("event"));
        assertEquals(List.of(), storedEvents());
    }

    @Test
    public void acceptedConditionsSendTheEulaStatOnce() {
        Calldorado.acceptConditions(app, Map.of(Calldorado.Condition.EULA, true, Calldorado.Condition.PRIVACY_POLICY, true));
        Calldorado.acceptConditions(app, Map.of(Calldorado.Condition.EULA, true));
        runStatsJob();
        assertEquals(List.of("optin_web_eula_accepted"), storedEvents());

        StatsReceiver.broadcastSystemCharge(app);
        runStatsJob();
        assertEquals("optin_web_eula_accepted", server.getReceived().get(0).events.get(0).get("event"));
    }

    @Test
    public void deletingTheAppDataSendsTheRevokeAtOnceAndClearsTheDataOnTheServersAnswer() {
        StatsReceiver.broadcastStats(app, "wic_shown", null);
        runStatsJob();
        assertEquals(0, server.getReceived().size());

        Calldorado.deleteApplicationDataAndCloseApp(Robolectric.buildActivity(Activity.class).setup().get());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StringsRegistry.getStringsForLocale(app).deleteDataConfirmation,
                shadowOf(dialog).getMessage().toString());
        assertFalse(activityManager().isApplicationUserDataCleared());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runStatsJob();

        List<String> sent = new ArrayList<>();
        server.getReceived().get(0).events.forEach(event -> sent.add(event.get("event")));
        assertEquals(List.of("wic_shown", "user_consent_revoked_by_user"), sent);
        assertEquals(List.of(), storedEvents());
        assertTrue(activityManager().isApplicationUserDataCleared());
    }

    @Test
    public void eventsStayForTheNextTryWhenTheStatsServerFails() throws Exception {
        server.stop();
        StatsReceiver.broadcastStats(app, "user_consent_revoked_by_user", null);
        runStatsJob();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("user_consent_revoked_by_user"), storedEvents());
        assertFalse(activityManager().isApplicationUserDataCleared());
        assertEquals(StringsRegistry.getStringsForLocale(app).revokeConsentFailedMessage.replace(": ## -", ","),
                ShadowToast.getTextOfLatestToast());

        server = new StatsServer();
        config.setStatsUrl(server.getUrl());
        app.sendBroadcast(new Intent(app, StatsReceiver.class).setAction(StatsReceiver.ACTION_DAILY_ALARM));
        shadowOf(Looper.getMainLooper()).idle();
        runStatsJob();
        assertEquals("user_consent_revoked_by_user", server.getReceived().get(0).events.get(0).get("event"));
        assertEquals(List.of(), storedEvents());
        assertTrue(activityManager().isApplicationUserDataCleared());
    }

    private org.robolectric.shadows.ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Android's broadcast when a network connects or goes */
    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        runStatsJob();
    }

    private static void runStatsJob() {
        JobWork.run(StatsCommunicationService.class);
    }

    private List<String> storedEvents() {
        List<String> events = new ArrayList<>();
        Cursor cursor = StatsDatabase.getInstance(app).getReadableDatabase().rawQuery("select event from events order by _id", null);
        while (cursor.moveToNext()) {
            events.add(cursor.getString(0));
        }
        cursor.close();
        return events;
    }
}
