/*
 * Declares the Wi-Fi security operations that subclasses implement, from reading a scan result's
 * security to setting up a WifiConfiguration with a password.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

public abstract class ConfigurationSecurities {
    public abstract int getScanResultSecurity(ScanResult scanResult);

    public abstract void setupSecurity(WifiConfiguration config, String security, String password);

    public abstract boolean isOpenNetwork(String security);

    public abstract String getWifiConfigurationSecurity(WifiConfiguration wifiConfig);

    public abstract String getDisplaySecirityString(ScanResult scanResult);

    public static ConfigurationSecurities newInstance() {
        // Every call returns a new ConfigurationSecuritiesV8; no other subclass is chosen here.
        return new ConfigurationSecuritiesV8();
    }
}
