package com.alvonia.insight.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.alvonia.insight.aggregation.DeviceInfo;
import com.alvonia.insight.data.MemoryInfo;
import com.alvonia.insight.data.TrafficInfo;
import com.alvonia.insight.enums.ScreenStates;
import com.alvonia.insight.enums.SimStates;
import com.alvonia.insight.enums.ThreeState;

/**
 * Snapshots of the device's screen, memory, traffic counters and identity.
 */
public class DeviceController {

    public static ScreenStates getScreenState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return ScreenStates.Unknown;
        }
        return pm.isScreenOn() ? ScreenStates.On : ScreenStates.Off;
    }

    public static MemoryInfo getMemoryInfo(Context context) {
        MemoryInfo info = new MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            info.AvailableMemory = memoryInfo.availMem;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                info.TotalMemory = memoryInfo.totalMem;
            }
        }
        return info;
    }

    public static TrafficInfo getTrafficInfo() {
        TrafficInfo info = new TrafficInfo();
        info.RxBytes = TrafficStats.getTotalRxBytes();
        info.TxBytes = TrafficStats.getTotalTxBytes();
        info.MobileRxBytes = TrafficStats.getMobileRxBytes();
        info.MobileTxBytes = TrafficStats.getMobileTxBytes();
        return info;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.model = Build.MODEL;
        info.brand = Build.BRAND;
        info.osVersion = Build.VERSION.RELEASE;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            switch (tm.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    info.simState = SimStates.Absent;
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    info.simState = SimStates.Ready;
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    info.simState = SimStates.Locked;
                    break;
                default:
                    info.simState = SimStates.Unknown;
                    break;
            }
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo network = cm.getActiveNetworkInfo();
            info.connectionState = ((network != null) && network.isConnected()) ? ThreeState.Enabled : ThreeState.Disabled;
        }
        return info;
    }
}
