/*
 * Holds the highest data speed for each of 2G, 3G, 4G and Wi-Fi within one slot given by year,
 * month, day, hour and quarter.
 */
package com.alvonia.insight.database.metrics;

public class TTRDataSpeedAgg {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int quarter;
    public long maxDataSpeed2G;
    public long maxDataSpeed3G;
    public long maxDataSpeed4G;
    public long maxDataSpeedWifi;
}
