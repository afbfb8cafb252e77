// Stand-in for the vendor SDK's entry point that hands out its DeviceManager: not served by any
// registry. One instance per process; the DeviceManager it builds is connected through a
// LovUtility, which finds no vendor service on this device.
package com.yy.manager;

import android.content.Context;

import com.bramelio.devicemanager.DeviceManager;
import com.bramelio.devicemanager.LovUtility;

public class P2ApiManager {
    private static P2ApiManager instance;
    private final DeviceManager deviceManager;

    private P2ApiManager(Context context) {
        deviceManager = new DeviceManager(context, new LovUtility(context));
    }

    public static synchronized P2ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new P2ApiManager(context);
        }
        return instance;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
