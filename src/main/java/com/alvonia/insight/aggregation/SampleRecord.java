/*
 * Stores one timed sample with the wifi, radio, location and time details that came with it,
 * keeping the passed objects rather than copies.
 */
package com.alvonia.insight.aggregation;

import com.alvonia.insight.data.LocationInfo;
import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.TimeInfo;
import com.alvonia.insight.data.WifiInfo;

import java.io.Serializable;

class SampleRecord implements Serializable, Cloneable {
	
	long timeStamp;
	long duration;
	WifiInfo wifi;
	RadioInfo radio;
	LocationInfo location;
	TimeInfo time;

	/**
	 * Copied once at construction, so later changes to the wifi object's SSID field do not update
	 * it.
	 */
	String wifiSsid = "";
	
	/**
	 * The no-argument form leaves timeStamp and duration at 0 and fills each info field with a
	 * fresh default object.
	 */
	SampleRecord() {
		this.wifi = new WifiInfo();
		this.radio = new RadioInfo();
		this.location = new LocationInfo();
		this.time = new TimeInfo();
 	}
	
	SampleRecord(long timeStamp, long duration, WifiInfo wifi, RadioInfo radio, LocationInfo location, TimeInfo time) {
		
		this.timeStamp = timeStamp;
		this.duration = duration;
		this.wifi = wifi;
		this.radio = radio;
		this.location = location;		
		this.time = time;
		
		// wifiSsid keeps its empty default when there is no wifi object or its full SSID is null.
		if (wifi != null && wifi.WifiSSID_Full != null)
		{
			wifiSsid = wifi.WifiSSID_Full;
		}
	}

    /**
     * Deep-copies the four info objects; a null wifi stays null. It throws NullPointerException if
     * radio, location or time was passed as null to the other constructor.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        SampleRecord c = (SampleRecord) super.clone();
        c.wifi = this.wifi == null ? null : (WifiInfo) this.wifi.clone();
        c.radio = (RadioInfo) this.radio.clone();
        c.location = (LocationInfo) this.location.clone();
        c.time = (TimeInfo) this.time.clone();
        return c;
    }
}
