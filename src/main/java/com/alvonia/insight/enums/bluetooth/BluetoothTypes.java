package com.alvonia.insight.enums.bluetooth;

/**
 * Radio type of a Bluetooth device.
 */
public enum BluetoothTypes {
    Classic,
    LowEnergy,
    DualMode
}
