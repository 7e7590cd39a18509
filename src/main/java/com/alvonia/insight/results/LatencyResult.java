package com.alvonia.insight.results;

import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.results.speedtest.MeasurementPointLatency;

import java.util.ArrayList;

/**
 * Result of a latency test: the pings and their round-trip statistics.
 */
public class LatencyResult extends P3TestResult {

    public String LtrId;
    public String AirportCode = "";
    public int Pings;
    public int Pause;
    public int SuccessfulPings;

    public MeasurementPointLatency[] MeasurementPoints = new MeasurementPointLatency[0];
    /** Round-trip statistics in ms over the answered pings; -1 when none was answered */
    public int RttMin = -1;
    public int RttMax = -1;
    public int RttAvg = -1;

    /** Share of the points taken on each radio generation and on Wi-Fi, from 0 to 1 */
    public double RatShare2G;
    public double RatShare3G;
    public double RatShare4G;
    public double RatShareWiFi;
    public double RatShareUnknown;

    public LatencyResult(String projectId, String clientId) {
        super(projectId, clientId);
    }

    /**
     * Keeps the points and computes the statistics; points without Rtt (lost pings) are left out
     * of them.
     */
    public void calculateStats(ArrayList<MeasurementPointLatency> points) {
        MeasurementPoints = points.toArray(new MeasurementPointLatency[points.size()]);

        long sum = 0;
        int count = 0;
        for (MeasurementPointLatency p : points) {
            if (p.Rtt == -1) {
                continue;
            }
            RttMin = (count == 0) ? p.Rtt : Math.min(RttMin, p.Rtt);
            RttMax = Math.max(RttMax, p.Rtt);
            sum += p.Rtt;
            count++;
        }

        if (count > 0) {
            RttAvg = (int) Math.round(sum / (double) count);
        }
    }

    public void calcRatShare(MeasurementPointLatency[] points) {
        if (points.length == 0) {
            return;
        }

        int gen2 = 0, gen3 = 0, gen4 = 0, wifi = 0, unknown = 0;
        for (MeasurementPointLatency p : points) {
            if (p.ConnectionType == ConnectionTypes.WiFi) {
                wifi++;
                continue;
            }
            switch (p.NetworkType.generation) {
                case Gen2:
                    gen2++;
                    break;
                case Gen3:
                    gen3++;
                    break;
                case Gen4:
                    gen4++;
                    break;
                default:
                    unknown++;
                    break;
            }
        }

        RatShare2G = gen2 / (double) points.length;
        RatShare3G = gen3 / (double) points.length;
        RatShare4G = gen4 / (double) points.length;
        RatShareWiFi = wifi / (double) points.length;
        RatShareUnknown = unknown / (double) points.length;
    }
}
