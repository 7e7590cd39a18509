package com.alvonia.insight.results.appusage;

import com.alvonia.insight.data.LocationInfo;
import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.NetworkTypes;

/**
 * Results for SINR measurement of an app usage session
 *
 */
public class MeasurementPointRssThroughput {

	/** Download throughput rate in kbps */
	public int ThroughputRateRx;
	/** Upload throughput rate in kbps */
	public int ThroughputRateTx;

	/** Background download throughput rate in kbps */
	public int ThroughputRateRxBackground = -1;
	/** Background upload throughput rate in kbps */
	public int ThroughputRateTxBackground = -1;

	/** Delta in ms between SINR measurement and throughput calculation */
	public long Delta;
	/** Rx raw level */
	public int RxLevel;
	
	/** Connection type at the time of measurement */
	public ConnectionTypes ConnectionType = ConnectionTypes.Unknown;
	/** Network type of measurements */
	public NetworkTypes NetworkType = NetworkTypes.Unknown;
	
	/** Location info at time of measurement */
	public LocationInfo LocationInfo = new LocationInfo();

}
