// Stand-in for the RTK SDK's GGA parser: $xxGGA,time,lat(ddmm.mm),N/S,lon(dddmm.mm),E/W,quality,sats,hdop,alt,M,...
package com.qx.wz.deviceadapter.util;

import com.qx.wz.parser.util.Position;

public class GGAParser {
    private final String[] fields;

    public GGAParser(String nmea) {
        int star = nmea.indexOf('*');
        fields = (star >= 0 ? nmea.substring(0, star) : nmea).trim().split(",", -1);
    }

    /** Null when the sentence has no position. */
    public Position getPosition() {
        if (fields.length < 10 || fields[2].isEmpty() || fields[4].isEmpty()) return null;
        double lat = toDegrees(fields[2], 2) * ("S".equals(fields[3]) ? -1 : 1);
        double lon = toDegrees(fields[4], 3) * ("W".equals(fields[5]) ? -1 : 1);
        double alt = fields[9].isEmpty() ? 0 : Double.parseDouble(fields[9]);
        return new Position(lat, lon, alt);
    }

    /** "3114.5" with 2 degree digits is 31 + 14.5/60. */
    static double toDegrees(String value, int degreeDigits) {
        return Integer.parseInt(value.substring(0, degreeDigits))
                + Double.parseDouble(value.substring(degreeDigits)) / 60.0;
    }
}
