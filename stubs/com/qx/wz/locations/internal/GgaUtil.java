// Stand-in for the RTK SDK's GGA check: a $xxGGA sentence whose checksum, if given, matches.
package com.qx.wz.locations.internal;

public class GgaUtil {

    public static boolean isGgaSentence(String gga) {
        if (gga == null || !gga.startsWith("$") || gga.length() < 7 || !gga.startsWith("GGA", 3)) return false;
        int star = gga.indexOf('*');
        if (star < 0) return true;
        int sum = 0;
        for (int i = 1; i < star; i++) sum ^= gga.charAt(i);
        String given = gga.substring(star + 1).trim();
        return given.length() >= 2 && Integer.parseInt(given.substring(0, 2), 16) == sum;
    }
}
