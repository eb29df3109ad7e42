/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk.networkconfig),
 * not served here: the hub's answer to an edit request. The app sends
 * no edit requests; NetworkConfigCallback.onEditNetworkResponse names this class.
 */
package software.amazon.freertos.amazonfreertossdk.networkconfig;

public class EditNetworkResp {
}
