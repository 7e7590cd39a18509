package com.alvonia.insight.data.device;

import com.alvonia.insight.enums.bluetooth.BluetoothBondStates;
import com.alvonia.insight.enums.bluetooth.BluetoothDeviceClasses;
import com.alvonia.insight.enums.bluetooth.BluetoothMajorDeviceClasses;
import com.alvonia.insight.enums.bluetooth.BluetoothTypes;

/**
 * A paired or connected Bluetooth device; fields the platform does not report stay null.
 */
public class BluetoothDevice {

    public String Name;
    public BluetoothTypes Type;
    public BluetoothBondStates BondState;
    public BluetoothDeviceClasses DeviceClass;
    public BluetoothMajorDeviceClasses MajorDeviceClass;
}
