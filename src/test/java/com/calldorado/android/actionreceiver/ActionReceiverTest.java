package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import example.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {

    private static final String ACTION = "com.calldorado.android.intent.";
    private static final String REQUEST = "service run: CalldoradoCommunicationService command ";

    private final Host host = new Host();

    private Intent commEnd(String reply) {
        Bundle request = new Bundle();
        request.putString("command", "config");
        return new Intent(ACTION + "COMM_END").setPackage(host.app.getPackageName())
                .putExtra("replyList", reply).putExtra("requestBundle", request)
                .putExtra("senderClidInit", host.config().getCfgValue());
    }

    private String last(String prefix) {
        String found = null;
        for (String line : host.did) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    @Test
    public void theHostsStartBuildsTheConfigRequestAndItsReplyStoresTheClientId() {
        host.start();

        String request = last("request built: ");
        assertNotNull(host.did.toString(), request);
        assertTrue(request, request.contains("{\"command\":{\"config\":{"));
        assertTrue(request, request.contains("\"clid\":\"" + host.config().getCfgValue() + "\""));

        host.send(commEnd("{\"config\":{\"ret\":\"0\",\"data\":\"clid=client-7;p3=1\"},"
                + "\"addresses\":{\"ret\":\"0\",\"said\":\"2\",\"addresses\":[\"http://127.0.0.1\"]}}"));

        ClientConfig config = host.config();
        assertEquals("client-7", config.getGuid());
        assertTrue(config.isCfgSrvHandshakeEX());
        assertTrue(config.isP3Enabled());
        assertEquals("2", config.getServerAddress().getSaid());
    }

    @Test
    public void aReplyWithABadEnvelopeLeavesTheStoredConfigAsItWas() {
        host.send(commEnd("<html>Service unavailable</html>"));
        host.send(commEnd("[\"clid=client-7\"]"));

        assertEquals("0", host.config().getGuid());
        assertFalse(host.config().isCfgSrvHandshakeEX());
    }

    @Test
    public void aBroadcastWithoutAnActionIsPassedOver() {
        host.send(new Intent().setComponent(new ComponentName(host.app, ActionReceiver.class)));

        assertNull(host.did.toString(), last("stopped: "));
    }

    @Test
    public void eachActionReachesItsHandler() {
        String pkg = host.app.getPackageName();
        // The host app has started the SDK before, as it stored
        host.config().setCalldoradoStartCalled();
        Object[][] actionAndWhatFollows = {
                {new Intent(ACTION + "TRIGGER_SEND").setPackage(pkg).putExtra("from", "test"), REQUEST + "config"},
                {new Intent(ACTION + "INITSDK").setPackage(pkg).putExtra("from", "test"), REQUEST + "config"},
                {new Intent(ACTION + "PACEMAKER"), REQUEST + "config"},
                {new Intent(ACTION + "SEND_RATING_REQ"), REQUEST + "review"},
                {new Intent(ACTION + "CONTACT_MANUAL").putExtra("contact-manual-data", "{}"), REQUEST + "contact-manual"},
                {new Intent(ACTION + "SPAM_REQUEST").putExtra("spam-number", "12345").putExtra("spam-status", "spam"), REQUEST + "spam-add"},
                {new Intent(ACTION + "PREMIUMUPDATE"), "service run: GoogleSyncService"},
                {new Intent(ACTION + "MAKE_CALL").putExtra("phone", "12345"), "screen started: android.intent.action.DIAL tel:12345"},
                {new Intent(Intent.ACTION_MY_PACKAGE_REPLACED), "job run: CalldoradoJobSchedulerService"},
                {new Intent(Intent.ACTION_BOOT_COMPLETED), "job run: CalldoradoJobSchedulerService"},
        };
        for (Object[] row : actionAndWhatFollows) {
            host.did.clear();
            host.send((Intent) row[0]);
            assertNotNull(((Intent) row[0]).getAction() + " " + host.did, last((String) row[1]));
        }

        host.send(new Intent(ACTION + "WIC_POSITION").putExtra("wicPosition", 2));
        assertEquals(2, host.config().getWindowLocation());

        host.send(new Intent(ACTION + "TARGETING").putExtra("targeting_info", "{\"age\":\"30\",\"gender\":\"female\"}"));
        assertEquals("female", CalldoradoApplication.getInstance(host.app).getTargetingManager()
                .getUserDemographics("developer").gender);

        host.send(new Intent(ACTION + "SCRAPPING_COMM_END").putExtra("senderClidInit", host.config().getCfgValue())
                .putExtra("search", new com.calldorado.data.Search()));
        assertNotNull(host.config().getServerSearch());

        host.send(commEnd("{\"config\":{\"ret\":\"0\",\"data\":\"clid=client-8\"}}"));
        assertEquals("client-8", host.config().getGuid());
    }
}
