/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * receives the connection states of a device connected through AmazonFreeRTOSManager, and once it
 * is connected, its device id (the thing name the hub reports).
 */
package software.amazon.freertos.amazonfreertossdk;

public abstract class BleConnectionStatusCallback {
    public void onBleConnectionStatusChanged(AmazonFreeRTOSConstants.BleConnectionState connectionStatus) {
    }

    public void getDeviceId(String deviceId) {
    }
}
