/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * receives the hubs found by AmazonFreeRTOSManager.startScanDevices.
 */
package software.amazon.freertos.amazonfreertossdk;

import android.bluetooth.le.ScanResult;

public abstract class BleScanResultCallback {
    public abstract void onBleScanResult(ScanResult result);
}
