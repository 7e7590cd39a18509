package com.alvonia.insight.results;

import com.alvonia.insight.results.speedtest.MeasurementPointUdpThroughput;

import java.util.ArrayList;

/**
 * Result of a UDP throughput test: the client side counts what it received, the server side
 * what the server received.
 */
public class UdpThroughputResult extends P3TestResult {

    public int MeasurementPackageSizeClient;
    public int MeasurementPackageSizeServer;

    public MeasurementPointUdpThroughput[] ClientMeasurementPoints = new MeasurementPointUdpThroughput[0];
    public MeasurementPointUdpThroughput[] ServerMeasurementPoints = new MeasurementPointUdpThroughput[0];
    /** Average throughput in kbps and average jitter per package */
    public int ClientThroughputAvg;
    public double ClientJitterAvg;
    public int ServerThroughputAvg;
    public double ServerJitterAvg;

    public UdpThroughputResult(String projectId, String clientId) {
        super(projectId, clientId);
    }

    public void calculateClientStats(ArrayList<MeasurementPointUdpThroughput> points) {
        ClientMeasurementPoints = points.toArray(new MeasurementPointUdpThroughput[points.size()]);
        ClientThroughputAvg = averageThroughput(ClientMeasurementPoints);
        ClientJitterAvg = averageJitter(ClientMeasurementPoints);
    }

    public void calculateServerStats(ArrayList<MeasurementPointUdpThroughput> points) {
        ServerMeasurementPoints = points.toArray(new MeasurementPointUdpThroughput[points.size()]);
        ServerThroughputAvg = averageThroughput(ServerMeasurementPoints);
        ServerJitterAvg = averageJitter(ServerMeasurementPoints);
    }

    private static int averageThroughput(MeasurementPointUdpThroughput[] points) {
        if (points.length == 0) {
            return 0;
        }
        long sum = 0;
        for (MeasurementPointUdpThroughput p : points) {
            sum += p.ThroughputRate;
        }
        return (int) (sum / points.length);
    }

    private static double averageJitter(MeasurementPointUdpThroughput[] points) {
        long sum = 0;
        long count = 0;
        for (MeasurementPointUdpThroughput p : points) {
            sum += p.JitterSum;
            count += p.JitterPackagesCount;
        }
        return (count == 0) ? 0 : sum / (double) count;
    }
}
