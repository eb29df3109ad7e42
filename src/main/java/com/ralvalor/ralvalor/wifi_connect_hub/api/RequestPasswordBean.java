package com.ralvalor.ralvalor.wifi_connect_hub.api;

import java.io.Serializable;

/**
 * What the setup screens collect for the hub, passed between them as an intent extra: the hub's
 * MAC address, the chosen network and, on the wireless path, the one or two selected beds.
 */
public class RequestPasswordBean implements Serializable {

    private String macAddr;
    private String ssid;
    private String bssid;
    private String bt1;
    private String bt2;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getBt1() {
        return bt1;
    }

    public void setBt1(String bt1) {
        this.bt1 = bt1;
    }

    public String getBt2() {
        return bt2;
    }

    public void setBt2(String bt2) {
        this.bt2 = bt2;
    }
}
