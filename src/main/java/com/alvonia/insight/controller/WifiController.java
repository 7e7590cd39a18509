package com.alvonia.insight.controller;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alvonia.insight.data.WifiInfo;

/**
 * Reads the connected Wi-Fi network.
 */
public class WifiController {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private Context context;

    public WifiController(Context context) {
        this.context = context;
    }

    public WifiInfo getWifiInfo() {
        WifiInfo info = new WifiInfo();
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return info;
        }

        android.net.wifi.WifiInfo connection = wm.getConnectionInfo();
        if ((connection != null) && (connection.getSSID() != null) && !connection.getSSID().equals(UNKNOWN_SSID)) {
            info.WifiSSID_Full = connection.getSSID();
            info.WifiSSID = info.WifiSSID_Full.replaceAll("^\"|\"$", "");
        }
        return info;
    }
}
