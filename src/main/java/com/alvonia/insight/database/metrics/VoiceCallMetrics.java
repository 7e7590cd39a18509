/*
 * Holds MOC and MTC call counts with the average setup time, the drop percentage and the average
 * duration.
 */
package com.alvonia.insight.database.metrics;

public class VoiceCallMetrics {
	public int numberOfCallsMOC;
	public int numberOfCallsMTC;
	public int averageCallSetupTime;
	public double percentageOfDrops;
	public long averageCallDuration;
}
