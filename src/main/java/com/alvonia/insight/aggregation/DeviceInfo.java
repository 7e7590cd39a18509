/*
 * Holds descriptive device fields, which start as Android with empty strings and unknown SIM and
 * connection states. The plain super.clone copy is enough because every field is an enum or an
 * immutable String.
 */
package com.alvonia.insight.aggregation;

import com.alvonia.insight.enums.Os;
import com.alvonia.insight.enums.SimStates;
import com.alvonia.insight.enums.ThreeState;

import java.io.Serializable;

public class DeviceInfo implements Serializable, Cloneable {
	
	public Os os;
	public String model;
	public String brand;
	public String osVersion;
	public SimStates simState;
	public ThreeState connectionState;
	
	public DeviceInfo() {
		this.os = Os.Android;
		this.model = "";
		this.brand = "";
		this.osVersion = "";
		this.simState = SimStates.Unknown;
		this.connectionState = ThreeState.Unknown;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
