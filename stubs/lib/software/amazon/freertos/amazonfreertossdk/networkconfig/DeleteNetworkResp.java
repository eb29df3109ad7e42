/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk.networkconfig),
 * not served here: the hub's answer to a delete request.
 */
package software.amazon.freertos.amazonfreertossdk.networkconfig;

public class DeleteNetworkResp {
    private final int status;

    public DeleteNetworkResp(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeleteNetworkResp{status=" + status + "}";
    }
}
