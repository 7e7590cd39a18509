/*
 * Holds the number of speed tests run and their upload, download and latency averages.
 */
package com.alvonia.insight.database.metrics;

public class SpeedTestMetrics {
	public long numberOfSpeedTestExecuted;
	public long uploadTestAverageValue;
	public long downloadTestAverageValue;
	public long latencyTestAverageValue;
}
