package com.alvonia.insight.results.speedtest;

/**
 * Result for a measurement point of a latency results
 *
 */
public class MeasurementPointLatency extends MeasurementPointBase implements Cloneable  {
	
	/** RTT */
	public int Rtt = -1;
	
	/**
	 * Clones the object and its members
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Rtt is a primitive, so the inherited field copy covers it.
		return super.clone();
	}
}
