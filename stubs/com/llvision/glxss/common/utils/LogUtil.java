// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glxss.common.utils;

public class LogUtil {
    public static void e(String message) {
        android.util.Log.e("LLVision", message);
    }
}
