package com.jaltatix.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Turns Wi-Fi on and off and saves networks for the keypad and serial-configured devices.
 * addWifiInfo takes the cipher as 1 none, 2 WEP, 3 WPA.
 */
public class WifiAdmin {
    private static final String TAG = WifiAdmin.class.getSimpleName();

    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void OpenWifi() {
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    @SuppressWarnings("deprecation")
    public void closeWifi() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /** Saves (or replaces) the network and returns its id, -1 when the system refused it. */
    public int addWifiInfo(String ssid, String password, int cipher) {
        WifiCipherType type = cipher == 2 ? WifiCipherType.WIFICIPHER_WEP
                : cipher == 3 ? WifiCipherType.WIFICIPHER_WPA : WifiCipherType.WIFICIPHER_NOPASS;
        return addNetwork(createConfig(ssid, password, type));
    }

    /** Saves the network and connects to it. */
    @SuppressWarnings("deprecation")
    public boolean Connect(String ssid, String password, WifiCipherType type) {
        OpenWifi();
        int netId = addNetwork(createConfig(ssid, password, type));
        return netId >= 0 && wifiManager.enableNetwork(netId, true);
    }

    @SuppressWarnings("deprecation")
    private int addNetwork(WifiConfiguration config) {
        if (wifiManager == null) {
            return -1;
        }
        try {
            WifiConfiguration existing = findConfig(config.SSID);
            if (existing != null) {
                wifiManager.removeNetwork(existing.networkId);
            }
            int netId = wifiManager.addNetwork(config);
            if (netId >= 0) {
                wifiManager.saveConfiguration();
            }
            return netId;
        } catch (SecurityException e) {
            Log.e(TAG, "addNetwork:" + e.getMessage());
            return -1;
        }
    }

    @SuppressWarnings("deprecation")
    private WifiConfiguration findConfig(String quotedSsid) {
        java.util.List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (quotedSsid.equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    static WifiConfiguration createConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WIFICIPHER_WPA:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }
}
