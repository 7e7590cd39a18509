/*
 * Counts one day's samples by 2G, 3G, 4G, Wi-Fi and unknown.
 */
package com.alvonia.insight.database.metrics;

public class RatShareAgg {
    public int year;
    public int month;
    public int day;
    public long samples2g;
    public long samples3g;
    public long samples4g;
    public long samplesWifi;
    public long samplesUnknown;
}
