package com.alvonia.insight.enums.bluetooth;

/**
 * Connection state of a Bluetooth profile.
 */
public enum BluetoothConnectionState {
    Unknown,
    Connected,
    Connecting,
    Disconnected,
    Disconnecting
}
