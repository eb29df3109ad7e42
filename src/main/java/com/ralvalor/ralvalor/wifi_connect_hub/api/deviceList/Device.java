package com.ralvalor.ralvalor.wifi_connect_hub.api.deviceList;

import com.google.gson.annotations.SerializedName;

/**
 * One device of the account, as the backend lists it.
 */
public class Device {

    @SerializedName("deviceId")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
