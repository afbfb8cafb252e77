// Stand-in for the DMR bridge library's helpers: an installed package's version code, -1 if absent.
package com.lordatia.bridge;

import android.content.Context;
import android.content.pm.PackageManager;

public class DmrUtils {

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
