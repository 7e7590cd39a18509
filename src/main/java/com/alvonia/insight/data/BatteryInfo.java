package com.alvonia.insight.data;

/**
 * Battery charge in percent (-1 when unknown) and whether it is charging.
 */
public class BatteryInfo {

    public int Level = -1;
    public boolean Charging;
}
