package com.ralvalor.ralvalor.wifi_connect_hub.api;

import android.net.wifi.ScanResult;

/**
 * A network from the phone's own Wi-Fi scan. filter is true when the list shows only the hub's
 * own networks, which are joined directly instead of asking for a password.
 */
public class WifiBean {

    private String wifiSsid;
    private boolean filter;
    private ScanResult scanResult;

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }
}
