package com.ralvalor.ralvalor.wifi_connect_hub.api;

/**
 * A bed listed on the hub's web page. id is the full option text, name the label shown, and
 * select whether the row is ticked.
 */
public class BleBean {

    private String id;
    private String name;
    private String ssid;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
