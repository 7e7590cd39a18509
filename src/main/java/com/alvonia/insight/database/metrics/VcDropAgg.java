/*
 * Counts one day's voice calls and drops for each of 2G, 3G and 4G.
 */
package com.alvonia.insight.database.metrics;

public class VcDropAgg {
    public int year;
    public int month;
    public int day;
    public int voiceCalls2g;
    public int voiceCalls3g;
    public int voiceCalls4g;
    public int drops2g;
    public int drops3g;
    public int drops4g;
}
