package com.obletia.log;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obletia.connection.cconst.CParams;
import com.obletia.log.consts.CAEvents;
import com.obletia.sconst.MMethod;
import com.obletia.sdk.ObleTia;
import com.obletia.services.SLocalM;

import java.net.ServerSocket;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ObletiaEventsServer;

@RunWith(RobolectricTestRunner.class)
public class ALogTest {

    private static ObletiaEventsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ObletiaEventsServer();
        // The plain endpoint is the stand-in; the SSL one is a closed port
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("obletia.events", server.getUrl());
        System.setProperty("obletia.events.ssl", "http://127.0.0.1:" + closed.getLocalPort() + "/events");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstOpenEventReachesTheServerAndItsSuccessSetsTheFlag() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        new SLocalM(ctx).setParam(CParams.SSE, "0");

        ObleTia.setApp(ctx, "true");

        long deadline = System.currentTimeMillis() + 10000;
        while (!new SLocalM(ctx).getParam(CAEvents.FIRST_TIME_OPEN, "").equals("true")
                && (System.currentTimeMillis() < deadline)) {
            Thread.sleep(50);
        }
        assertEquals("true", new SLocalM(ctx).getParam(CAEvents.FIRST_TIME_OPEN, ""));

        JSONObject event = null;
        for (JSONObject log : server.getReceived()) {
            if (CAEvents.FIRST_TIME_OPEN.equals(log.optString("event_name"))) {
                event = log;
            }
        }
        assertEquals(MMethod.ANALYTIC_METHOD.toString(), event.getString(CParams.METHOD));
        assertEquals(ctx.getPackageName(), event.getString("package"));
    }

    @Test
    public void theStoredSseSettingPicksTheEndpointAndAFailedPostAnswersEmpty() {
        Context ctx = RuntimeEnvironment.getApplication();
        SdkLogger logger = new SdkLogger(ctx);

        // Default "1": the SSL endpoint, which is down
        assertEquals("", logger.sendLogger(new HashMap(), MMethod.ANALYTIC_METHOD, true));

        new SLocalM(ctx).setParam(CParams.SSE, "0");
        assertEquals("success logAN", logger.sendLogger(new HashMap(), MMethod.ANALYTIC_METHOD, true));
    }
}
