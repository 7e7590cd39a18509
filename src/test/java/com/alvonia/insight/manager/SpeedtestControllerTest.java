package com.alvonia.insight.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.alvonia.insight.InsightCore;
import com.alvonia.insight.speedtest.ISpeedtestListener;
import com.alvonia.insight.speedtest.SpeedtestEngineError;
import com.alvonia.insight.speedtest.SpeedtestEngineStatus;

import internal.P3Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedtestControllerTest {

    private final List<SpeedtestEngineStatus> statuses = Collections.synchronizedList(new ArrayList<SpeedtestEngineStatus>());

    private final ISpeedtestListener listener = new ISpeedtestListener() {
        @Override
        public void onTestStatusChanged(SpeedtestEngineStatus status, SpeedtestEngineError error, long durationMs) {
            statuses.add(status);
        }

        @Override
        public void onPingProgress(float progress, int rtt) {
        }

        @Override
        public void onTransferProgress(float progress, int throughputRate) {
        }
    };

    @Test
    public void icmpTestsAreStoredAndTheListenerHearsEachStatus() throws Exception {
        InsightCore.init(RuntimeEnvironment.getApplication(), P3Config.CONFIG);
        assertTrue(InsightCore.isInitialized());

        JSONObject reached = runIcmpTest("127.0.0.1");
        assertEquals(Arrays.asList(SpeedtestEngineStatus.CONNECT, SpeedtestEngineStatus.PING, SpeedtestEngineStatus.END), statuses);
        assertTrue(reached.getBoolean("Success"));
        assertEquals(3, reached.getInt("SuccessfulPings"));
        assertEquals(3, reached.getJSONArray("MeasurementPoints").length());
        assertTrue(reached.getInt("RttMin") >= 0);
        assertEquals("IPING", reached.getString("MeasurementType"));

        // A host that does not resolve: ping answers nothing, and the stored result says so
        statuses.clear();
        JSONObject unreachable = runIcmpTest("host.invalid");
        assertEquals(SpeedtestEngineStatus.END, statuses.get(statuses.size() - 1));
        assertFalse(unreachable.getBoolean("Success"));
        assertEquals(0, unreachable.getInt("SuccessfulPings"));
        assertEquals(-1, unreachable.getInt("RttAvg"));
    }

    /** Runs a 3-ping test, waits for its end and returns the latency result stored last */
    private JSONObject runIcmpTest(String server) throws Exception {
        new SpeedtestController(listener, RuntimeEnvironment.getApplication()).startIcmpTest(server, 3, 200, 1000, 56);

        long deadline = System.currentTimeMillis() + 20000;
        while (!statuses.contains(SpeedtestEngineStatus.END) && !statuses.contains(SpeedtestEngineStatus.ABORTED)
                && (System.currentTimeMillis() < deadline)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Cursor cursor = InsightCore.getDatabaseHelper().getReadableDatabase().rawQuery(
                "SELECT json FROM results WHERE type = ? ORDER BY id DESC LIMIT 1", new String[]{"LTR"});
        assertTrue(cursor.moveToFirst());
        JSONObject result = new JSONObject(cursor.getString(0));
        cursor.close();
        assertEquals(server, result.getString("Server"));
        return result;
    }
}
