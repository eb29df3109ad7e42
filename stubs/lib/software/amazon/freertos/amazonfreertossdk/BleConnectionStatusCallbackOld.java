/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * receives the connection states of the device connected through AmazonFreeRTOSManagerOld.
 */
package software.amazon.freertos.amazonfreertossdk;

public abstract class BleConnectionStatusCallbackOld {
    public void onBleConnectionStatusChanged(AmazonFreeRTOSConstants.BleConnectionState connectionStatus) {
    }
}
