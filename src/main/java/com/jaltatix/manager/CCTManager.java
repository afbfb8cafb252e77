package com.jaltatix.manager;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.common.Config;
import com.jaltatix.util.Log;

/**
 * For the CCT build (VersionType 73): tells the device's launcher which login area was chosen,
 * as the other status broadcasts to the launcher do (DeskTopManager).
 */
public class CCTManager {
    private static final String TAG = CCTManager.class.getSimpleName();
    public static final String ACTION_LOCATION = "com.jaltatix.location.info";

    public static void LocationToLauncherBrocast(Context context, String location) {
        if (Config.VersionType != Config.VERSION_cct) {
            return;
        }
        Intent intent = new Intent(ACTION_LOCATION);
        intent.putExtra("location", location);
        context.sendBroadcast(intent);
        Log.i(TAG, "LocationToLauncherBrocast:" + location);
    }
}
