// Stand-in for the device SDK's system property reader: model and serial number from the system;
// the radio framework's call status properties are absent here, which reads as no call.
package com.dream.api.utils;

import android.os.Build;
import android.os.SystemProperties;

public class PropUtil {
    private static final int NO_CALL = 0;

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    public static String getDeviceSN() {
        return SystemProperties.get("ro.serialno", "");
    }

    public static int getDreamCallStatus() {
        return NO_CALL;
    }

    public static int getThirdCallStatus() {
        return NO_CALL;
    }
}
