/*
 * Holds received and sent traffic for mobile and Wi-Fi within one slot given by year, month, day,
 * hour and quarter.
 */
package com.alvonia.insight.database.metrics;

public class TTRDataTrafficAgg {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int quarter;
    public long trafficRxMobile;
    public long trafficTxMobile;
    public long trafficRxWifi;
    public long trafficTxWifi;
}
