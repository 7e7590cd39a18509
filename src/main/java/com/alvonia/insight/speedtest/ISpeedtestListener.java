package com.alvonia.insight.speedtest;

/**
 * Told by SpeedtestController how a test goes. The host hands it in.
 */
public interface ISpeedtestListener {

    /**
     * @param status     the stage the test entered
     * @param error      OK, or why the test failed
     * @param durationMs the expected duration of the test in ms
     */
    void onTestStatusChanged(SpeedtestEngineStatus status, SpeedtestEngineError error, long durationMs);

    /**
     * @param progress from 0 to 1
     * @param rtt      round-trip time of the latest ping in ms
     */
    void onPingProgress(float progress, int rtt);

    /**
     * @param progress       from 0 to 1
     * @param throughputRate throughput of the latest sample in kbps
     */
    void onTransferProgress(float progress, int throughputRate);
}
