package com.ralvalor.ralvalor.wifi_connect_hub.util;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManager;

/**
 * Holds the one AmazonFreeRTOSManager of the app, so every hub screen sees the same scan and the
 * same connected devices.
 */
public class AmazonFreeRTOSAgent {

    private static AmazonFreeRTOSManager sAmazonFreeRTOSManager;

    /**
     * Created on the first call with the application context and the phone's Bluetooth adapter.
     */
    public static AmazonFreeRTOSManager getAmazonFreeRTOSManager(Context context) {
        if (sAmazonFreeRTOSManager == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            sAmazonFreeRTOSManager = new AmazonFreeRTOSManager(context.getApplicationContext(), bluetoothManager.getAdapter());
        }
        return sAmazonFreeRTOSManager;
    }
}
