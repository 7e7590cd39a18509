/*
 * Pairs one day, given by year, month and day, with signal strength shares for mobile and Wi-Fi.
 */
package com.alvonia.insight.database.metrics;

import com.alvonia.insight.data.radio.SignalStrengthShare;

public class MpaSignalStrengthAgg {
    public int year;
    public int month;
    public int day;
    public SignalStrengthShare signalStrengthShareMobile;
    public SignalStrengthShare signalStrengthShareWifi;
}
