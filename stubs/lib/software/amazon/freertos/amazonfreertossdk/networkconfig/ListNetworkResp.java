/*
 * Stand-in for the FreeRTOS BLE SDK (software.amazon.freertos.amazonfreertossdk.networkconfig),
 * not served here: one network the hub sees or has saved.
 */
package software.amazon.freertos.amazonfreertossdk.networkconfig;

public class ListNetworkResp {
    private final String ssid;
    private final byte[] bssid;
    private final int rssi;
    private final int security;
    private final int index;
    private final boolean connected;

    public ListNetworkResp(String ssid, byte[] bssid, int rssi, int security, int index, boolean connected) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.security = security;
        this.index = index;
        this.connected = connected;
    }

    public String getSsid() {
        return ssid;
    }

    public byte[] getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSecurity() {
        return security;
    }

    /** The slot the network is saved in, or -1 when it is only seen. */
    public int getIndex() {
        return index;
    }

    public boolean getConnected() {
        return connected;
    }
}
