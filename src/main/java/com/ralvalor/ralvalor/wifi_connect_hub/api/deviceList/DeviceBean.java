package com.ralvalor.ralvalor.wifi_connect_hub.api.deviceList;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Backend answer to the device list call: {"devices": [{"deviceId": "..."}, ...]}.
 */
public class DeviceBean {

    @SerializedName("devices")
    private ArrayList<Device> devices;

    public ArrayList<Device> getDevices() {
        return devices;
    }
}
