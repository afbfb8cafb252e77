/*
 * Holds process-wide settings as static fields. The class cannot be instantiated, because the
 * private constructor throws. ROOT_PATH is computed once when the class loads, from sIsQxGlp.
 * After sIsQxGlp is changed, setRootPath() must be called to recompute it.
 */
package com.qx.wz.deviceadapter.usb;

import android.os.Environment;

/**
 * 可能会被更改的一些配置
 */
public class Config {



    /**
     * 系统启动时间
     */
    public static long sBootTime = System.currentTimeMillis();
    /**
     * Debug Log总开关
     */
    public static boolean sIsDebug = false;
    /**
     * 当前使用的sdk type
     */
    public static SdkType sCurrentSdkType = SdkType.ANDROID_MAGIC_SDK;
    /**
     * 启动时读取的一些操作是否添加Qx_glp, 如: Qx_glp/log, Qx_glp/data
     */
    public static boolean sIsQxGlp = true;
    /**
     * Log目录
     */
    public static String sLogFolder;
 
    /**
     * Java Log目录
     */
    public static String sJavaLogFolder;

    /**
     * 根目录
     */
    public static String ROOT_PATH = sIsQxGlp ? Environment.getDataDirectory().getPath() : Environment.getExternalStorageDirectory().getAbsolutePath();
 
    /**
     * Defaults of -1 and an empty message. Nothing in the shown code sets them.
     */
    public static long RESULTCODE = -1l;
    public static String RESULT_MESSAGE = "";
    private Config() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * Uses the same choice as the field initializer: the data directory when sIsQxGlp is true,
     * otherwise external storage.
     */
    public static void setRootPath() {
        ROOT_PATH = sIsQxGlp ? Environment.getDataDirectory().getPath() : Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
