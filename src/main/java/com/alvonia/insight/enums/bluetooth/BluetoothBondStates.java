package com.alvonia.insight.enums.bluetooth;

/**
 * Bond state of a Bluetooth device.
 */
public enum BluetoothBondStates {
    None,
    Bonding,
    Bonded
}
