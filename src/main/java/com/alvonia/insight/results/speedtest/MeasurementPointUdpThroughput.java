package com.alvonia.insight.results.speedtest;

import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.WifiInfo;

/**
 * Result for a measurement point of a UDP throughput test result
 *
 */
public class MeasurementPointUdpThroughput extends MeasurementPointBase implements Cloneable  {
	
	/** Upload throughput rate in kbps */
	public int ThroughputRate;

	/** Sum of jitter values */
	public long JitterSum;
	
	/** Count of jitter values received */
	public long JitterPackagesCount;
	
	/** Amount of UDP packages received by the server (to calculate packet loss) */
	public long PackagesReceived;
	
	/** Information about the wireless network a Wi-Fi based test case is running 
	 * over at the time of measurement */
	public WifiInfo WifiInfo = new WifiInfo();
	
	/** Information about the cellular network connection when the test case
	 * is running at the time of measurement */
	public RadioInfo RadioInfo = new RadioInfo();
	
	/**
	 * Creates a shallow copy of the object
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Only the counters and rates are copied. WifiInfo and RadioInfo stay shared between the
		// copy and the original, so they must not be modified on one side.
		return super.clone();
	}
}
