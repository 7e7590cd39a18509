package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.service.CalldoradoCommunicationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The report actions as the ActionReceiver's chain hands them on: the event each stores, the
 * request it starts, and the communication service building it up to the request's hidden key.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(DaoManager.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The SDK's own logging, where the request stands before it is encrypted
        Logger2.setLoggingEnabled(true);
    }

    @After
    public void tearDown() {
        Logger2.setLoggingEnabled(false);
    }

    @Test
    public void aSpamReportStoresItsEventAndSendsItWithTheSpamAddRequest() throws Exception {
        Intent spam = new Intent("com.calldorado.android.intent.SPAM_REQUEST").putExtra("screenType", 3)
                .putExtra("spam-number", "+4512345678").putExtra("spam-status", "spam");
        // Not while the user has not opted in
        CalldoradoApplication.getInstance(app).getClientConfig().setOptInAccepted(false);
        broadcast(spam);
        assertEquals(0, storedEvents().length());
        assertNull(shadowOf(app).getNextStartedService());

        CalldoradoApplication.getInstance(app).getClientConfig().setOptInAccepted(true);
        broadcast(spam);
        String event = "action=spam;incoming=false;business=false;phonebook=false;screen=missed;datasource_id=spam;phone=+4512345678";
        assertEquals(event, storedEvents().getJSONObject(0).getString("info"));

        JSONObject request = send("spam-add");
        assertEquals(event, request.getJSONArray("event").getJSONObject(0).getString("info"));
        // Only the server's 200 removes the events it was sent
        assertEquals(1, storedEvents().length());
    }

    @Test
    public void aRatingRequestStartsTheReviewRequest() {
        broadcast(new Intent("com.calldorado.android.intent.SEND_RATING_REQ"));
        assertEquals("review", shadowOf(app).getNextStartedService().getStringExtra("command"));
    }

    @Test
    public void aManualContactIsSentInTheContactManualRequest() throws Exception {
        String contact = "{\"name\":\"Nordic Pizza\",\"phone\":\"+4587654321\"}";
        broadcast(new Intent("com.calldorado.android.intent.CONTACT_MANUAL").putExtra("contact-manual-data", contact));

        JSONObject request = send("contact-manual");
        assertEquals("Nordic Pizza", request.getJSONObject("contact-manual").getString("name"));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the communication service on the request the chain started, which stops at the
     * request's hidden key and answers with COMM_END's error; returns the plain request it built.
     */
    private JSONObject send(String command) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CalldoradoCommunicationService.class.getName(), started.getComponent().getClassName());
        assertEquals(command, started.getStringExtra("command"));
        Robolectric.buildService(CalldoradoCommunicationService.class, started).create().startCommand(0, 1);
        Intent commEnd = null;
        for (int i = 0; i < 100 && commEnd == null; i++) {
            Thread.sleep(50);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.calldorado.android.intent.COMM_END".equals(sent.getAction())) {
                    commEnd = sent;
                }
            }
        }
        assertEquals("communication error", commEnd.getStringExtra("errorString"));
        assertEquals(command, ((Bundle) commEnd.getParcelableExtra("requestBundle")).getString("command"));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CalldoradoCommunicationService")) {
            if (item.msg.trim().startsWith("req: ")) {
                return new JSONObject(item.msg.trim().substring(5)).getJSONObject("command");
            }
        }
        throw new AssertionError("No request built");
    }

    private JSONArray storedEvents() {
        return DaoManager.getInstance(app).getAllEventsAsJSON();
    }
}
