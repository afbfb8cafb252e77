// Stand-in for the body camera SDK's LED service, as on a device without it: requests are logged.
package com.dream.autosdk.led;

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

    public void setFlashLight(Context context, boolean on) {
        Log.i(TAG, "setFlashLight " + on);
    }

    public void setInfraredLight(Context context, boolean on) {
        Log.i(TAG, "setInfraredLight " + on);
    }

    public void setInfraredLightCut(Context context, boolean on) {
        Log.i(TAG, "setInfraredLightCut " + on);
    }
}
