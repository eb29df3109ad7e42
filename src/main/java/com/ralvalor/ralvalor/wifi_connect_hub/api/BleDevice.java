package com.ralvalor.ralvalor.wifi_connect_hub.api;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by the BLE scan. Two entries are equal when their MAC addresses are, so repeated
 * advertisements of one device make one row.
 */
public class BleDevice {

    private String name;
    private String macAddr;
    private BluetoothDevice bluetoothDevice;

    public BleDevice(String name, String macAddr, BluetoothDevice bluetoothDevice) {
        this.name = name;
        this.macAddr = macAddr;
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getName() {
        return name;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BleDevice) {
            return ((BleDevice) obj).getMacAddr().equals(macAddr);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return macAddr.hashCode();
    }
}
