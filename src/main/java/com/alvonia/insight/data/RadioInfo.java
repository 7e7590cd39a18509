package com.alvonia.insight.data;

import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.NetworkTypes;

import java.io.Serializable;

/**
 * Connection and mobile network type with the received signal level in dBm (0 when unknown).
 */
public class RadioInfo implements Serializable, Cloneable {

    public ConnectionTypes ConnectionType = ConnectionTypes.Unknown;
    public NetworkTypes NetworkType = NetworkTypes.Unknown;
    public int RXLevel;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
