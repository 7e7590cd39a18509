package com.alvonia.insight.database.metrics;

/**
 * Per-app counters, all starting at zero. packageName starts empty, not null.
 */
public class AppUsageMetrics {
	public String packageName = ""; // Name of the App
	public int sessions = 0; // Total number of Sessions
	public long usageTime = 0; // Total usage time
	public long trafficTxBytes = 0; // Total Sent bytes
	public long trafficRxBytes = 0; // Total Received bytes
	public long trafficTxBytesMobile = 0; // Sent bytes over mobile
	public long trafficRxBytesMobile = 0; // Received bytes over mobile
	public long trafficTxBytesWifi = 0; // Sent bytes over Wi-Fi
	public long trafficRxBytesWifi = 0; // Received bytes over Wi-Fi
}
