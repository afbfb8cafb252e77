// Stand-in for the DMR bridge library's system property reader.
package com.lordatia.bridge;

import android.content.Context;
import android.os.SystemProperties;

public class SystemPropertiesProxy {

    public static String get(Context context, String key) {
        return SystemProperties.get(key, "");
    }
}
