package com.alvonia.insight.results.speedtest;

/**
 * An element of a traceroute's route
 *
 */
public class RouteElement implements Cloneable {
	
	/** Hop count */
	public int Hop;
	/** Latency to the hop in ms */
	public double Latency = -1;
	/** Hostname of the hop */
	public String Host = "";
	
	/**
	 * Clones the object and its members
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// The fields are primitives and an immutable String, so this copy is independent.
		return super.clone();
	}
}
