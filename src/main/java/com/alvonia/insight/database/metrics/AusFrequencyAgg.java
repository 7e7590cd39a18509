/*
 * Groups per-app usage metrics under one day, given by year, month and day; the list starts empty.
 */
package com.alvonia.insight.database.metrics;

import java.util.ArrayList;

public class AusFrequencyAgg {
    public int year;
    public int month;
    public int day;
    public ArrayList<AppUsageMetrics> appUsageList;

    public AusFrequencyAgg() {
        appUsageList = new ArrayList<AppUsageMetrics>();
    }
}
