package com.alvonia.insight.controller;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alvonia.insight.data.BatteryInfo;

/**
 * Reads the battery state from the platform's last battery broadcast.
 */
public class BatteryController {

    private Context context;

    public BatteryController(Context context) {
        this.context = context;
    }

    /**
     * Level -1 and not charging when no battery broadcast was sent yet.
     */
    public BatteryInfo getBatteryInfo() {
        BatteryInfo info = new BatteryInfo();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return info;
        }

        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if ((level >= 0) && (scale > 0)) {
            info.Level = level * 100 / scale;
        }

        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        info.Charging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);
        return info;
    }
}
