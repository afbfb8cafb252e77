// Stand-in for the vendor SDK's entry point that hands out its DeviceManager: not served by any
// registry. The vendor's IOCustomService exists only on its devices, so the DeviceManager here
// has no service to call.
package com.service.lg;

import android.content.Context;

public class ApiManager {
    private static ApiManager instance;
    private final DeviceManager deviceManager = new DeviceManager(null);

    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
