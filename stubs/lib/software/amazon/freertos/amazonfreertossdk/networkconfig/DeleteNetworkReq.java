/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk.networkconfig),
 * not served here: asks the hub to delete the network saved in a slot.
 */
package software.amazon.freertos.amazonfreertossdk.networkconfig;

public class DeleteNetworkReq {
    public int index;
}
