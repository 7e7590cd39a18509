package com.alvonia.insight.results;

import com.alvonia.insight.results.speedtest.MeasurementPointThroughput;

import java.util.ArrayList;

/**
 * Result of a TCP or FTP bulk throughput test.
 */
public class BandwidthResult extends P3TestResult {

    public int MeasurementDuration;
    public long BytesTransmitted;

    public MeasurementPointThroughput[] MeasurementPoints = new MeasurementPointThroughput[0];
    /** Throughput statistics in kbps over the points */
    public int ThroughputAvg;
    public int ThroughputMax;

    public BandwidthResult(String projectId, String clientId) {
        super(projectId, clientId);
    }

    public void calculateStats(ArrayList<MeasurementPointThroughput> points) {
        MeasurementPoints = points.toArray(new MeasurementPointThroughput[points.size()]);
        ThroughputAvg = 0;
        ThroughputMax = 0;

        long sum = 0;
        for (MeasurementPointThroughput p : points) {
            sum += p.ThroughputRate;
            ThroughputMax = Math.max(ThroughputMax, p.ThroughputRate);
        }

        if (!points.isEmpty()) {
            ThroughputAvg = (int) (sum / points.size());
        }
    }
}
