/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk), not served here:
 * receives the hub's answers to network requests; a list request brings one response per network.
 */
package software.amazon.freertos.amazonfreertossdk;

import software.amazon.freertos.amazonfreertossdk.networkconfig.DeleteNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.EditNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.ListNetworkResp;
import software.amazon.freertos.amazonfreertossdk.networkconfig.SaveNetworkResp;

public abstract class NetworkConfigCallback {
    public void onListNetworkResponse(ListNetworkResp response) {
    }

    public void onSaveNetworkResponse(SaveNetworkResp response) {
    }

    public void onEditNetworkResponse(EditNetworkResp response) {
    }

    public void onDeleteNetworkResponse(DeleteNetworkResp response) {
    }
}
