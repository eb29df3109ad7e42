package com.ralvalor.ralvalor.wifi_connect_hub.api;

import java.util.Arrays;

/**
 * A network the hub reports over BLE, with the security type and the slot index the hub gave it.
 * Two entries are equal when both SSID and BSSID match.
 */
public class WifiInfo {

    private String ssid;
    private byte[] bssid;
    private int rssi;
    private int networkType;
    private int index;
    private boolean connected;

    public WifiInfo(String ssid, byte[] bssid, int rssi, int networkType, int index, boolean connected) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.networkType = networkType;
        this.index = index;
        this.connected = connected;
    }

    public String getSsid() {
        return ssid;
    }

    public byte[] getBssid() {
        return bssid;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WifiInfo) {
            WifiInfo other = (WifiInfo) obj;
            return other.getSsid().equals(ssid) && Arrays.equals(other.getBssid(), bssid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ssid.hashCode();
    }
}
