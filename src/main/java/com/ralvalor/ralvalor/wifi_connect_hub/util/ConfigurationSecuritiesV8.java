/*
 * Maps Wi-Fi security between scan results, WifiConfiguration objects and the numeric codes. A
 * scan's capabilities string gives the code, and setupSecurity turns a code and a password into
 * the configuration's key-management and auth sets. getWifiConfigurationSecurity reads a
 * configuration back to the code as text, which the String overloads accept. The display label
 * comes from the same scan check, so the label and the code never disagree.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

/**
 * Security types as ints: 0 open, 1 WEP, 2 WPA/WPA2 personal, 3 enterprise. The String forms
 * carry the same numbers as text.
 */
public class ConfigurationSecuritiesV8 extends ConfigurationSecurities {

    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;

    /**
     * Read from the capabilities string of the scan result, for example "[WPA2-PSK-CCMP][ESS]"
     * gives SECURITY_PSK and "[ESS]" gives SECURITY_NONE.
     */
    @Override
    public int getScanResultSecurity(ScanResult scanResult) {
        String capabilities = scanResult.capabilities;
        // The order decides mixed strings: WEP wins first, and a string holding both PSK and EAP
        // gives SECURITY_PSK.
        if (capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    /**
     * Clears the configuration's security sets and fills them for the type. The password is set
     * as a quoted passphrase; an empty one sets no key.
     */
    public void setupSecurity(WifiConfiguration config, int security, String password) {
        // Clearing first stops bits from an earlier type from staying set; a configuration that
        // was WPA_PSK and is then set open would otherwise keep WPA_PSK. A code outside 0 to 3
        // leaves every set empty.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        switch (security) {
            case SECURITY_NONE:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case SECURITY_WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                if (!TextUtils.isEmpty(password)) {
                    // The quotes mark the key as a text passphrase for WifiConfiguration, so abc
                    // is stored as "abc" with its quotes.
                    config.wepKeys[0] = '"' + password + '"';
                }
                break;
            case SECURITY_PSK:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if (!TextUtils.isEmpty(password)) {
                    config.preSharedKey = '"' + password + '"';
                }
                break;
            case SECURITY_EAP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                // No enterprise identity or credentials are set here, only the key management.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                break;
        }
    }

    @Override
    public void setupSecurity(WifiConfiguration config, String security, String password) {
        // The text must be numeric: "2" gives the PSK setup, while non-numeric text throws
        // NumberFormatException.
        setupSecurity(config, Integer.parseInt(security), password);
    }

    @Override
    public boolean isOpenNetwork(String security) {
        return String.valueOf(SECURITY_NONE).equals(security);
    }

    @Override
    public String getWifiConfigurationSecurity(WifiConfiguration wifiConfig) {
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return String.valueOf(SECURITY_PSK);
        }
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return String.valueOf(SECURITY_EAP);
        }
        // WEP and open both use KeyMgmt.NONE, so a set first WEP key is the only thing that tells
        // them apart.
        return String.valueOf(wifiConfig.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE);
    }

    @Override
    public String getDisplaySecirityString(ScanResult scanResult) {
        switch (getScanResultSecurity(scanResult)) {
            case SECURITY_WEP:
                return "WEP";
            case SECURITY_PSK:
                return "WPA/WPA2 PSK";
            case SECURITY_EAP:
                return "802.1x EAP";
            // The default also covers any code that is not one of the three named types.
            default:
                return "Open";
        }
    }
}
