// Stand-in for the body camera SDK's LED service (com.meige build), as on a device without it:
// requests are logged.
package com.meige.autosdk.led;

import android.content.Context;
import android.util.Log;

public class LedServiceManager {
    private static final String TAG = "LedServiceManager";
    private static LedServiceManager sInstance;

    public static synchronized LedServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new LedServiceManager();
        }
        return sInstance;
    }

    public void setCustomFlashing(Context context, int id, boolean on) {
        Log.i(TAG, "setCustomFlashing " + id + " " + on);
    }
}
