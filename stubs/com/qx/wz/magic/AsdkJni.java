// Stand-in for the RTK SDK's native engine (libasdk_jni), used by its JNI bridges (QXSdkInterface
// and Asdk) where that library cannot be loaded. With no correction service it computes no RTK
// solution: the fixes it is given pass through unchanged (quality 1, autonomous), taken from the
// system's location or from the NMEA sentences that the receiver sends. Results go back through
// the bridge's private report methods, by name, as the native library calls them.
package com.qx.wz.magic;

import android.location.Location;
import android.os.Bundle;

import com.qx.wz.QxLocation;
import com.qx.wz.deviceadapter.util.DeviceUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class AsdkJni {
    public static final String VERSION = "stand-in";
    private static final int FIX_AUTONOMOUS = 1;

    private AsdkJni() {
    }

    public static void sendLocation(Object bridge, Location location) {
        reportLocation(bridge, FIX_AUTONOMOUS, location);
    }

    /** Sentences are reported as NMEA; a GGA and RMC pair of one time becomes a fix. */
    public static int injectGnssData(Object bridge, byte[] data, int size) {
        List<String> nmeas = DeviceUtils.splitToNmeaStrings(Arrays.copyOf(data, Math.min(size, data.length)));
        if (nmeas == null) return 0;
        for (String nmea : nmeas) {
            invoke(bridge, "reportNmea", nmea);
        }
        List<String> ggaAndRmc = DeviceUtils.syncGgaAndRmc(nmeas);
        if (ggaAndRmc != null && ggaAndRmc.size() >= 2) {
            QxLocation location = DeviceUtils.transferLocationFromNmeas(ggaAndRmc);
            Bundle extras = location == null ? null : location.getExtras();
            int flag = extras == null ? 0 : extras.getInt("flag");
            if (flag > 0) reportLocation(bridge, flag, location);
        }
        return size;
    }

    private static void reportLocation(Object bridge, int flag, Location l) {
        Method method = find(bridge, "reportLocation");
        Object[] args = {null, flag, l.getLatitude(), l.getLongitude(), l.getAltitude(), l.getSpeed(),
                l.getBearing(), l.getAccuracy(), l.getTime()};
        if (method.getParameterTypes().length == 12) {
            // QXSdkInterface also takes hdop, pdop and satellites, which a plain fix does not give.
            args = Arrays.copyOf(args, 12);
            args[9] = 0f;
            args[10] = 0f;
            args[11] = 0;
        }
        call(method, bridge, args);
    }

    private static void invoke(Object bridge, String name, Object... args) {
        call(find(bridge, name), bridge, args);
    }

    private static Method find(Object bridge, String name) {
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new IllegalStateException(bridge.getClass().getName() + " has no " + name);
    }

    private static void call(Method method, Object bridge, Object[] args) {
        try {
            method.invoke(bridge, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
