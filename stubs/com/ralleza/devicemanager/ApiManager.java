// Stand-in for the vendor SDK's entry point that hands out its DeviceManager: not served by any
// registry. One instance per process; the DeviceManager it builds is connected through a
// LovUtility, which finds no vendor service on this device.
package com.ralleza.devicemanager;

import android.content.Context;

public class ApiManager {
    private static ApiManager instance;
    private final DeviceManager deviceManager;

    private ApiManager(Context context) {
        deviceManager = new DeviceManager(context, new LovUtility(context));
    }

    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager(context);
        }
        return instance;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
