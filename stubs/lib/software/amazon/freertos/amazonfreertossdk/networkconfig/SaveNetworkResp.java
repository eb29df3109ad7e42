/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk.networkconfig),
 * not served here: the hub's answer to a save request.
 */
package software.amazon.freertos.amazonfreertossdk.networkconfig;

public class SaveNetworkResp {
    private final int status;

    public SaveNetworkResp(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SaveNetworkResp{status=" + status + "}";
    }
}
