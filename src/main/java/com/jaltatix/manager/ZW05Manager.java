package com.jaltatix.manager;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.File;

/**
 * The ZW05 body camera's GPIO lines, through the kernel's sysfs GPIO interface
 * (/sys/class/gpio): a line is exported and set to output before its value is written.
 */
public class ZW05Manager {
    private static final String TAG = ZW05Manager.class.getSimpleName();
    private static final String GPIO_ROOT = "/sys/class/gpio/";

    private static boolean irLightOn;

    public static void GpioSetValue(int gpio, int value) {
        File line = new File(GPIO_ROOT + "gpio" + gpio);
        if (!line.exists()) {
            AndroidUtil.writeToDevice(String.valueOf(gpio), GPIO_ROOT + "export");
        }
        AndroidUtil.writeToDevice("out", line.getPath() + "/direction");
        AndroidUtil.writeToDevice(String.valueOf(value), line.getPath() + "/value");
        Log.i(TAG, "GpioSetValue:" + gpio + ":" + value);
    }

    /**
     * The code names no line for the infrared light of this model, so only the wanted state is
     * kept and logged.
     */
    public static void openIRLight(boolean on) {
        irLightOn = on;
        Log.i(TAG, "openIRLight:" + irLightOn);
    }
}
