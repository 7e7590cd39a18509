package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calldorado.android.db.dao.DaoManager;

import example.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The report actions as the ActionReceiver's chain hands them on: the event stored, and the
 * request built, which stops at its hidden key.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private static final String COMM_ERROR = "broadcast: com.calldorado.android.intent.COMM_END error communication error";

    private final Host host = new Host();

    @Test
    public void aSpamReportStoresItsEventAndSendsItWithTheSpamAddRequest() throws Exception {
        Intent spam = new Intent("com.calldorado.android.intent.SPAM_REQUEST").putExtra("screenType", 3)
                .putExtra("spam-number", "+4512345678").putExtra("spam-status", "spam");
        // Not while the user has not opted in
        host.config().setOptInAccepted(false);
        host.send(spam);
        assertEquals(0, storedEvents().length());
        assertNull(request());

        host.config().setOptInAccepted(true);
        host.send(spam);
        String event = "action=spam;incoming=false;business=false;phonebook=false;screen=missed;datasource_id=spam;phone=+4512345678";
        assertTrue(host.did.contains("service run: CalldoradoCommunicationService command spam-add"));
        assertEquals(event, request().getJSONArray("event").getJSONObject(0).getString("info"));
        assertTrue(host.did.contains(COMM_ERROR));
        // Only the server's 200 removes the events it was sent
        assertEquals(event, storedEvents().getJSONObject(0).getString("info"));
    }

    @Test
    public void aManualContactIsSentInTheContactManualRequest() throws Exception {
        host.send(new Intent("com.calldorado.android.intent.CONTACT_MANUAL")
                .putExtra("contact-manual-data", "{\"name\":\"Nordic Pizza\",\"phone\":\"+4587654321\"}"));

        assertEquals("Nordic Pizza", request().getJSONObject("contact-manual").getString("name"));
        assertTrue(host.did.contains(COMM_ERROR));
    }

    /** The last request the communication service built, before it is encrypted */
    private JSONObject request() throws Exception {
        JSONObject request = null;
        for (String line : host.did) {
            if (line.startsWith("request built: ")) {
                request = new JSONObject(line.substring(15)).getJSONObject("command");
            }
        }
        return request;
    }

    private JSONArray storedEvents() {
        return DaoManager.getInstance(host.app).getAllEventsAsJSON();
    }
}
