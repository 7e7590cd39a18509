/*
 * Accumulates traffic and samples for one network, split by radio generation. addSample adds the
 * byte counts to the matching generation's counters and to the overall totals. It keeps a
 * SampleRecord in that generation's list only when the sample has a timestamp or a duration. clone
 * copies the counters and rebuilds the three lists from cloned records.
 */
package com.alvonia.insight.aggregation;

import com.alvonia.insight.data.LocationInfo;
import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.TimeInfo;
import com.alvonia.insight.data.WifiInfo;
import com.alvonia.insight.enums.NetworkGenerations;

import java.io.Serializable;
import java.util.ArrayList;

class NetworkAggregate implements Serializable, Cloneable {

	private static final String TAG = NetworkAggregate.class.getSimpleName();

	public String networkName = "";
	public String networkType = "";

    ArrayList<SampleRecord> gen2Samples;
    ArrayList<SampleRecord> gen3Samples;
    ArrayList<SampleRecord> gen4Samples;

	long totalTx = 0;
	long totalRx = 0;
	
	long gen2Tx = 0;
	long gen2Rx = 0;
	
	long gen3Tx = 0;
	long gen3Rx = 0;
	
	long gen4Tx = 0;
	long gen4Rx = 0;
	
	public NetworkAggregate() {
        gen2Samples = new ArrayList<SampleRecord>();
        gen3Samples = new ArrayList<SampleRecord>();
        gen4Samples = new ArrayList<SampleRecord>();
	}

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already copies the long counters and the immutable name strings, so only the
        // lists need rebuilding.
        NetworkAggregate c = (NetworkAggregate) super.clone();
        c.gen2Samples = new ArrayList<SampleRecord>(this.gen2Samples.size());
        for(SampleRecord record : gen2Samples)
            c.gen2Samples.add((SampleRecord) record.clone());
        c.gen3Samples = new ArrayList<SampleRecord>(this.gen3Samples.size());
        for(SampleRecord record : gen3Samples)
            c.gen3Samples.add((SampleRecord) record.clone());
        c.gen4Samples = new ArrayList<SampleRecord>(this.gen4Samples.size());
        for(SampleRecord record : gen4Samples)
            c.gen4Samples.add((SampleRecord) record.clone());
        return c;
    }

    public void addSample(long timeStamp, long duration, NetworkGenerations generation, long txBytes, long rxBytes, RadioInfo radio, WifiInfo wifi, LocationInfo location, TimeInfo time) {
		
		// A generation other than Gen2, Gen3 or Gen4, or null, matches no branch, so its bytes
		// reach only totalTx and totalRx.
		if (generation == NetworkGenerations.Gen2) {
			
			gen2Tx += txBytes;
			gen2Rx += rxBytes;
			
			// Example: a Gen3 sample with txBytes 100, timeStamp 0 and duration 0 adds 100 to
			// gen3Tx and totalTx but stores no record.
			if (timeStamp > 0 || duration > 0)
			{
				gen2Samples.add(new SampleRecord(timeStamp, duration, wifi, radio, location, time));
			}
		}
		else if (generation == NetworkGenerations.Gen3) {
			
			gen3Tx += txBytes;
			gen3Rx += rxBytes;
			
			if (timeStamp > 0 || duration > 0)
			{
				gen3Samples.add(new SampleRecord(timeStamp, duration, wifi, radio, location, time));
			}
		}
		else if (generation == NetworkGenerations.Gen4) {
			
			gen4Tx += txBytes;
			gen4Rx += rxBytes;
			
			if (timeStamp > 0 || duration > 0)
			{
				gen4Samples.add(new SampleRecord(timeStamp, duration, wifi, radio, location, time));
			}
		}
			
		totalTx += txBytes;
		totalRx += rxBytes;
    }
}
