package com.alvonia.insight.data;

import java.io.Serializable;

/**
 * The connected Wi-Fi network. WifiSSID is the name without quotes ("" when not connected);
 * WifiSSID_Full is the name as the platform reports it, null when not connected.
 */
public class WifiInfo implements Serializable, Cloneable {

    public String WifiSSID = "";
    public String WifiSSID_Full;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
