package com.jaltatix.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a Bluetooth scan, with the signal strength (dBm) it was seen at.
 */
public class MyBluetoothDevice {
    private BluetoothDevice bluetoothDevice;
    private int rssi;

    public MyBluetoothDevice(BluetoothDevice bluetoothDevice, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }
}
