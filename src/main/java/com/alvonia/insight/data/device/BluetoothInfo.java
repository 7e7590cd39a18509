package com.alvonia.insight.data.device;

import com.alvonia.insight.enums.bluetooth.BluetoothConnectionState;

/**
 * Bluetooth state of the device, filled by BluetoothController.getBluetoothInfo.
 */
public class BluetoothInfo {

    public boolean BluetoothEnabled;
    public boolean MissingPermission;
    public BluetoothDevice[] PairedBluetoothDevices = new BluetoothDevice[0];
    public BluetoothDevice[] ConnectedHealthBluetoothDevices = new BluetoothDevice[0];
    public BluetoothDevice[] ConnectedHeadsetBluetoothDevices = new BluetoothDevice[0];
    public BluetoothDevice[] ConnectedA2DPBluetoothDevices = new BluetoothDevice[0];
    public BluetoothConnectionState HealthConnectionState = BluetoothConnectionState.Unknown;
    public BluetoothConnectionState HeadsetConnectionState = BluetoothConnectionState.Unknown;
    public BluetoothConnectionState A2DPConnectionState = BluetoothConnectionState.Unknown;
}
