package com.alvonia.insight.service.ct;

import android.content.Context;

import com.alvonia.insight.InsightCore;
import com.alvonia.insight.manager.SpeedtestController;
import com.alvonia.insight.speedtest.ISpeedtestListener;
import com.alvonia.insight.speedtest.SpeedtestEngineError;
import com.alvonia.insight.speedtest.SpeedtestEngineStatus;

/**
 * The connectivity test: an ICMP latency test to the first configured latency server, taken as
 * a single connectivity test item, so its result is stored like any latency result. Nothing is
 * tested when no server is configured.
 */
public class ConnectivityChecker implements ISpeedtestListener {

    private static final int PINGS = 3;
    private static final int PAUSE_MS = 200;
    private static final int TIMEOUT_MS = 1000;
    private static final int PACKET_SIZE = 56;

    private Context context;
    private ConnectivityListener listener;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.onStarted();
        }

        String[] servers = InsightCore.getInsightSettings().getLtrServers();
        if (servers.length == 0) {
            finished();
            return;
        }
        new SpeedtestController(this, context).startIcmpTest(servers[0], PINGS, PAUSE_MS, TIMEOUT_MS, PACKET_SIZE);
    }

    private void finished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onTestStatusChanged(SpeedtestEngineStatus status, SpeedtestEngineError error, long durationMs) {
        if ((status == SpeedtestEngineStatus.END) || (status == SpeedtestEngineStatus.ERROR) || (status == SpeedtestEngineStatus.ABORTED)) {
            finished();
        }
    }

    @Override
    public void onPingProgress(float progress, int rtt) {
    }

    @Override
    public void onTransferProgress(float progress, int throughputRate) {
    }
}
