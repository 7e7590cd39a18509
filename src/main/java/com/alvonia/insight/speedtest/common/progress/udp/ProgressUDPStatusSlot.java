package com.alvonia.insight.speedtest.common.progress.udp;

/**
 * What one time slot of a UDP test received: package times in ms, package count and jitter.
 */
public class ProgressUDPStatusSlot {

    public long firstPkgTime;
    public long lastPkgTime;
    public long pkgsReceived;
    public long jitterSum;
    public long jitterPkgCnt;
}
