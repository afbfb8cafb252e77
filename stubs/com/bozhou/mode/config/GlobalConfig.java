// Stand-in for the vendor framework's global settings: not served by any registry. A device
// without the vendor settings has none of them set: no notify pattern, TTS and wake-in-call off.
package com.bozhou.mode.config;

import android.content.Context;

public class GlobalConfig {
    public static String getNotifyPattern(Context context) {
        return null;
    }

    public static boolean isTTSOn(Context context) {
        return false;
    }

    public static boolean isWakeInCall(Context context) {
        return false;
    }
}
