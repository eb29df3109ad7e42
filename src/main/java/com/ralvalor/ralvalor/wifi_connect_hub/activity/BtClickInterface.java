/*
 * Callback through which a tapped BleBean item is handed back.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.activity;

import com.ralvalor.ralvalor.wifi_connect_hub.api.BleBean;

public interface BtClickInterface {
    public void itemClick(BleBean bean);
}
