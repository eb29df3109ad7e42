/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk.networkconfig),
 * not served here: asks the hub to save a network with its password.
 */
package software.amazon.freertos.amazonfreertossdk.networkconfig;

public class SaveNetworkReq {
    public String ssid;
    public byte[] bssid;
    public String psk;
    public int security;
    /** The slot the hub reported for this network (-1 when it is not saved). */
    public int index;
}
