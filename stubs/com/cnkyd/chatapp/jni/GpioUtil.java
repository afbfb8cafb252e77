// Stand-in for the vendor JNI GPIO helper: not served by any registry. This device has none of
// the vendor's GPIO lines, so setting one changes nothing.
package com.cnkyd.chatapp.jni;

public class GpioUtil {
    public static void setGPIO(int gpio, int value) {
    }
}
