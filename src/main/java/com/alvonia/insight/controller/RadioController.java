package com.alvonia.insight.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.enums.ConnectionTypes;
import com.alvonia.insight.enums.NetworkTypes;

import java.util.List;

/**
 * Reads the connection type and the mobile network of the SIM used for data.
 */
public class RadioController {

    private Context context;

    public RadioController(Context context) {
        this.context = context;
    }

    public RadioInfo getRadioInfoForDefaultDataSim() {
        RadioInfo info = new RadioInfo();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = (cm != null) ? cm.getActiveNetworkInfo() : null;
        if ((network != null) && network.isConnected()) {
            if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                info.ConnectionType = ConnectionTypes.WiFi;
            } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                info.ConnectionType = ConnectionTypes.Mobile;
            }
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return info;
        }

        try {
            // The data network type is that of the SIM used for data
            info.NetworkType = toNetworkType((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? tm.getDataNetworkType() : tm.getNetworkType());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SignalStrength signalStrength = tm.getSignalStrength();
                if (signalStrength != null) {
                    List<CellSignalStrength> cells = signalStrength.getCellSignalStrengths();
                    if (!cells.isEmpty()) {
                        info.RXLevel = cells.get(0).getDbm();
                    }
                }
            }

        } catch (SecurityException e) {
            // Without the phone-state permission the network stays Unknown
            e.printStackTrace();
        }
        return info;
    }

    private static NetworkTypes toNetworkType(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkTypes.GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkTypes.EDGE;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NetworkTypes.UMTS;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkTypes.HSPA;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkTypes.LTE;
            default:
                return NetworkTypes.Unknown;
        }
    }
}
