// Stand-in for the RTK SDK's tagged debug log: writes to the Android log once enabled by init.
package com.qx.wz.magic;

import android.util.Log;

public class BLog {
    private static boolean sEnabled;

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(Object tag, String msg) {
        if (sEnabled) Log.d(String.valueOf(tag), msg);
    }

    public static void w(Object tag, String msg) {
        if (sEnabled) Log.w(String.valueOf(tag), msg);
    }

    public static void e(Object tag, String msg) {
        if (sEnabled) Log.e(String.valueOf(tag), msg);
    }
}
