package com.ralvalor.ralvalor.wifi_connect_hub.util;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import software.amazon.freertos.amazonfreertossdk.AmazonFreeRTOSManagerOld;

/**
 * Holds the one AmazonFreeRTOSManagerOld of the app (the path for older hub firmware), so every
 * hub screen talks to the same connection.
 */
public class AmazonFreeRTOSAgentOld {

    private static AmazonFreeRTOSManagerOld sAmazonFreeRTOSManagerOld;

    /**
     * Created on the first call with the application context and the phone's Bluetooth adapter.
     */
    public static AmazonFreeRTOSManagerOld getAmazonFreeRTOSManager(Context context) {
        if (sAmazonFreeRTOSManagerOld == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            sAmazonFreeRTOSManagerOld = new AmazonFreeRTOSManagerOld(context.getApplicationContext(), bluetoothManager.getAdapter());
        }
        return sAmazonFreeRTOSManagerOld;
    }
}
