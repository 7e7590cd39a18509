package com.alvonia.insight.results.speedtest;

import com.alvonia.insight.data.WifiInfo;

/**
 * Result for a measurement point of a bulk throughput test result
 *
 */
public class MeasurementPointThroughput extends MeasurementPointBase implements Cloneable  {
	
	/** Throughput rate in kbps */
	public int ThroughputRate;
	/** Amount of bytes transmitted in this data point */
	public long BytesTransmitted;
	
	/** Information about the wireless network a Wi-Fi based test case is running 
	 * over at the time of measurement */
	public WifiInfo WifiInfo = new WifiInfo();
	
	/**
	 * Creates a shallow copy of the object
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// The copy and the original share one WifiInfo instance, so a change made through either
		// object shows in both.
		return super.clone();
	}
}
