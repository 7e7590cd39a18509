package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi access point a connection uses. The DHCP response and authentication times are not
 * known when it is read; ConnectivityMonitor fills them in from its timers afterwards.
 */
class WifiConnectionInfo extends ConnectionInfo {
    private String ssid = String.valueOf(TUException.getHalfErrorValue());
    private String bssid = String.valueOf(TUException.getHalfErrorValue());
    private int frequency = TUException.getHalfErrorValue();
    private long dhcpResponseTime = TUException.getHalfErrorValue();
    private long authenticationTime = TUException.getHalfErrorValue();

    WifiConnectionInfo(Context cont, long scts, boolean onWifi, ConnectionType connState) {
        super(scts, connState);
        if (!onWifi) {
            return;
        }
        ssid = ConnectionInformation.getSsid(cont);
        bssid = ConnectionInformation.getBssid(cont);
        WifiManager wifiManager = (WifiManager) cont.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            frequency = ConnectionInformation.getWifiFrequency(cont, wifiManager);
        }
    }

    String getSsid() {
        return ssid;
    }

    String getBssid() {
        return bssid;
    }

    int getFrequency() {
        return frequency;
    }

    /**
     * The DHCP response time.
     */
    long getFirstMetric() {
        return dhcpResponseTime;
    }

    /**
     * The authentication time.
     */
    long getSecondMetric() {
        return authenticationTime;
    }
}
