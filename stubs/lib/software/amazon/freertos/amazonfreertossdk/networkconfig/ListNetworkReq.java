/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk.networkconfig),
 * not served here: asks the hub for the networks it sees and has saved.
 */
package software.amazon.freertos.amazonfreertossdk.networkconfig;

public class ListNetworkReq {
    public int maxNetworks;
    /** Seconds the hub may scan. */
    public int timeout;
}
