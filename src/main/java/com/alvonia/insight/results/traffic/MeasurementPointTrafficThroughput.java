/*
 * Holds one traffic throughput sample, which combines receive and transmit rates, a received
 * level, connection and network type, location and cell identifiers, a timestamp and a bin key,
 * and serializes it to JSON under the MPA file type.
 */
package com.alvonia.insight.results.traffic;

import com.alvonia.insight.data.LocationInfo;
import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.FileTypes;
import com.alvonia.insight.enums.NetworkTypes;
import com.alvonia.insight.results.BaseResult;
import com.alvonia.insight.utils.JsonUtils;

public class MeasurementPointTrafficThroughput extends BaseResult {

    /**
     * Strings start empty and enums start at Unknown, so these fields are not null until something
     * reassigns them.
     */
    public String FkTimestampBin = "";
    public long TimestampMillis;
    public long ThroughputRateRx;
    public long ThroughputRateTx;
    public int RxLevel;
    public ConnectionTypes ConnectionType = ConnectionTypes.Unknown;
    public NetworkTypes NetworkType = NetworkTypes.Unknown;
    public LocationInfo LocationInfo;
    public String MCC = "";
    public String MNC = "";
    public String GsmLAC = "";
    public String GsmCellId = "";

    /**
     * Both ids go to the base result, and a new LocationInfo is created so the location field is
     * set as soon as the object is built.
     */
    public MeasurementPointTrafficThroughput(String uuid, String exportUuid) {
        super(uuid, exportUuid);
        LocationInfo = new LocationInfo();
    }

    public String toJson() {
        return JsonUtils.toJson(FileTypes.MPA, this);
    }
}
