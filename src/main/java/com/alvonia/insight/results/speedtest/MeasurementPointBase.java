package com.alvonia.insight.results.speedtest;

import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.NetworkTypes;

/**
 * Base class holding basic info about a measurement point for a speed test result
 */
public class MeasurementPointBase implements Cloneable {
	
	/** Time difference between measurement and beginning of speed test */
	public long Delta;
	
	/** RxLev value */
	public int RxLev;
	
	/** Connection type at the time of measurement */
	public ConnectionTypes ConnectionType = ConnectionTypes.Unknown;
	
	/** Network type at the time of measurement */
	public NetworkTypes NetworkType = NetworkTypes.Unknown;
	
	/**
	 * Clones the object and its members
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// A field-by-field copy is enough here, because every field is a primitive or an enum
		// constant, so the copy shares no mutable state.
		return super.clone();
	}
}
