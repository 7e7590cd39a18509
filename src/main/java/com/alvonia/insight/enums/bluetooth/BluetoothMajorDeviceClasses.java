package com.alvonia.insight.enums.bluetooth;

/**
 * Major device class of a Bluetooth device.
 */
public enum BluetoothMajorDeviceClasses {
    Unknown,
    AudioVideo,
    Computer,
    Health,
    Imaging,
    Misc,
    Networking,
    Peripheral,
    Phone,
    Toy,
    Uncategorized,
    Wearable
}
