// Stand-in for the device SDK's log helper.
package com.dream.api.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "DreamSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
