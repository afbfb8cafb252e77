// Stand-in for the RTK SDK's build settings: the serial read loop's pause in ms.
package com.qx.wz.deviceadapter.util;

public class BuildInfo {
    public static int READ_SERIAL_TIME_GAP = 50;
}
