package com.jaltatix.util;

/**
 * Whether the optional libraries a build may or may not carry are on the class path, so the code
 * that needs them runs only where they are. Each answer is the loadability of one class of that
 * library.
 */
public class DexUtil {

    public static boolean isGooglePlayServiceDexExist() {
        return CommonUtil.isPresent("com.google.android.gms.maps.GoogleMap");
    }

    public static boolean isBaiduMapDexExist() {
        return CommonUtil.isPresent("com.baidu.mapapi.map.MapView");
    }

    public static boolean IsLLVisionLibraryExist() {
        return CommonUtil.isPresent("com.llvision.glass3.core.camera.client.ICameraClient");
    }

    public static boolean IsPocBridgeDexExist() {
        return CommonUtil.isPresent("com.lordatia.bridge.PocBridgeManager");
    }

    /** The BLE scan callbacks extend android.bluetooth.le.ScanCallback, which old systems lack. */
    public static boolean IsPatrolBleScanCallbackExist() {
        return CommonUtil.isPresent("com.jaltatix.manager.BluetoothPatrolManager$BleScanCallback");
    }

    public static boolean IsLocationBleScanCallbackExist() {
        return CommonUtil.isPresent("com.jaltatix.manager.BluetoothLocationManager$BleScanCallback");
    }
}
