/*
 * Extends the speed slot with a latitude and longitude pair for each of 2G, 3G, 4G and Wi-Fi;
 * these fields match TTRLocation by name.
 */
package com.alvonia.insight.database.metrics;

public class TTRDataSpeedLocationAgg extends TTRDataSpeedAgg{

    public double RvMobile2gLat;
    public double RvMobile2gLong;
    public double RvMobile3gLat;
    public double RvMobile3gLong;
    public double RvMobile4gLat;
    public double RvMobile4gLong;
    public double RvWifiLat;
    public double RvWifiLong;
}
