package com.jaltatix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Wi-Fi and hotspot helpers for the settings screens. The hotspot calls use WifiManager's hidden
 * access point methods by reflection; where a system lacks them they answer false / null.
 */
public class WifiUtil {
    private static final String TAG = WifiUtil.class.getSimpleName();

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean wifiIsEnable(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @SuppressWarnings("deprecation")
    public static void enableWifi(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(true);
        }
    }

    @SuppressWarnings("deprecation")
    public static void closeWifi(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(false);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static WifiInfo getCurrentWifiInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The connected network's SSID without quotes; "" when not connected. */
    public static String getConnectedWifiName(Context context) {
        WifiInfo info = getCurrentWifiInfo(context);
        if (info == null || !isWifiConnect(context) || info.getSSID() == null) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    public static boolean WifiIsConnected(String ssid, Context context) {
        return ssid != null && !ssid.isEmpty() && ssid.equals(getConnectedWifiName(context));
    }

    /** The last scan's results, after asking for a new scan. */
    @SuppressWarnings("deprecation")
    public static List<ScanResult> scanWifiInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return null;
        }
        try {
            wifiManager.startScan();
            return wifiManager.getScanResults();
        } catch (SecurityException e) {
            Log.e(TAG, "scanWifiInfo:" + e.getMessage());
            return null;
        }
    }

    /** Saves the scanned network with the password (its security read from the scan) and connects. */
    public static boolean addNetWork(Context context, ScanResult scanResult, String password) {
        String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
        WifiAdmin.WifiCipherType type = caps.contains("WEP") ? WifiAdmin.WifiCipherType.WIFICIPHER_WEP
                : (caps.contains("PSK") || caps.contains("WPA")) ? WifiAdmin.WifiCipherType.WIFICIPHER_WPA
                : WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS;
        return new WifiAdmin(context).Connect(scanResult.SSID, password, type);
    }

    @SuppressWarnings("deprecation")
    public static void forgetNetwork(Context context, int networkId) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            wifiManager.removeNetwork(networkId);
            wifiManager.saveConfiguration();
        }
    }

    @SuppressWarnings("deprecation")
    public static int getConfiguredWifiCount(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        try {
            List<WifiConfiguration> configs = wifiManager == null ? null : wifiManager.getConfiguredNetworks();
            return configs == null ? 0 : configs.size();
        } catch (SecurityException e) {
            return 0;
        }
    }

    // ---- hotspot ----

    private static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable e) {
            Log.e(TAG, name + ":" + e);
            return null;
        }
    }

    public static boolean WifiApIsOpen(Context context) {
        Object result = call(getWifiManager(context), "isWifiApEnabled", new Class<?>[0]);
        return Boolean.TRUE.equals(result);
    }

    public static WifiConfiguration getHotspot(Context context) {
        Object result = call(getWifiManager(context), "getWifiApConfiguration", new Class<?>[0]);
        return result instanceof WifiConfiguration ? (WifiConfiguration) result : null;
    }

    private static boolean setWifiApEnabled(Context context, WifiConfiguration config, boolean enabled) {
        Object result = call(getWifiManager(context), "setWifiApEnabled",
                new Class<?>[]{WifiConfiguration.class, boolean.class}, config, enabled);
        return Boolean.TRUE.equals(result);
    }

    /** Wi-Fi and the hotspot share the radio, so Wi-Fi goes off first. */
    public static boolean openwifiap(Context context) {
        closeWifi(context);
        return setWifiApEnabled(context, getHotspot(context), true);
    }

    public static boolean closewifiap(Context context) {
        return setWifiApEnabled(context, getHotspot(context), false);
    }

    /** Stops Wi-Fi tethering through the connectivity service (the way newer systems offer). */
    public static void closewifiapByConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            call(cm, "stopTethering", new Class<?>[]{int.class}, 0);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean setWifiApPassword(Context context, String ssid, String password) {
        WifiConfiguration config = getHotspot(context);
        if (config == null) {
            config = new WifiConfiguration();
        }
        config.SSID = ssid;
        config.preSharedKey = password;
        config.allowedKeyManagement.clear();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        Object result = call(getWifiManager(context), "setWifiApConfiguration",
                new Class<?>[]{WifiConfiguration.class}, config);
        return Boolean.TRUE.equals(result);
    }
}
