/*
 * Keeps one NetworkAggregate for each distinct pair of network name and type, and routes each
 * sample to it. recordSample looks up the pair with findOrCreate, which adds a new aggregate the
 * first time a pair appears, then passes the sample to that aggregate's addSample. clone returns a
 * copy whose list and aggregates are separate objects.
 */
package com.alvonia.insight.aggregation;

import com.alvonia.insight.data.LocationInfo;
import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.TimeInfo;
import com.alvonia.insight.data.WifiInfo;
import com.alvonia.insight.enums.NetworkGenerations;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Aggregates sampling data per network, keyed by network name and type
 * 
 */
class AggregateStore implements Serializable, Cloneable {
	
	private ArrayList<NetworkAggregate> aggregates;
	
	public AggregateStore() {
		this.aggregates = new ArrayList<NetworkAggregate>();
	}

    @Override
    protected Object clone() throws CloneNotSupportedException {
        AggregateStore c = (AggregateStore) super.clone();
        // The list is rebuilt from cloned aggregates so that samples recorded on the copy stay out
        // of the original; super.clone alone would share the list.
        c.aggregates = new ArrayList<NetworkAggregate>(this.aggregates.size());
        for(NetworkAggregate agg : aggregates)
            c.aggregates.add((NetworkAggregate) agg.clone());
        return c;
    }

    NetworkAggregate[] toArray() {
		// The array is a snapshot of the list, but its elements are the live aggregates, not
		// copies.
		return aggregates.toArray(new NetworkAggregate[aggregates.size()]);
	}
	
	/**
	 * Adds a new sample to the existing data
	 */
	public void recordSample(String networkName, String networkType, long timeStamp, long duration,
			NetworkGenerations generation, long txBytes, long rxBytes, RadioInfo radio, WifiInfo wifi,
            LocationInfo location, TimeInfo time) {
		
		NetworkAggregate agg = findOrCreate(networkName, networkType);
		
		agg.addSample(timeStamp, duration, generation, txBytes, rxBytes, radio, wifi, location, time);
	}
	
	private NetworkAggregate findOrCreate(String networkName, String networkType) {
		
		for (int i = 0; i < aggregates.size(); i++) {
			
			NetworkAggregate agg = aggregates.get(i);
			
			// Both keys must match, so samples for name "Home" with types "A" and "B" land in two
			// separate aggregates.
			if (agg.networkName.equals(networkName) && agg.networkType.equals(networkType)) {
						
				return agg;
			}
		}

		NetworkAggregate newAgg = new NetworkAggregate();
		newAgg.networkName = networkName;
		newAgg.networkType = networkType;
		
		aggregates.add(newAgg);
		
		return newAgg;
	}
}
