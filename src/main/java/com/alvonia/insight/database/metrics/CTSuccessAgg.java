/*
 * Holds one day's mobile and Wi-Fi counts, successes and minimum latencies, with the mobile
 * minimum latency also split by 2G, 3G and 4G.
 */
package com.alvonia.insight.database.metrics;

public class CTSuccessAgg {
    public int year;
    public int month;
    public int day;
    public int mobileCount;
    public int mobileSuccess;
    public int mobileMinLatency;
    public int mobileMinLatency2G;
    public int mobileMinLatency3G;
    public int mobileMinLatency4G;
    public int wifiCount;
    public int wifiSuccess;
    public int wifiMinLatency;
}
