// Stand-in for the RTK SDK's NMEA position (degrees, metres).
package com.qx.wz.parser.util;

public class Position {
    private final double latitude;
    private final double longitude;
    private final double altitude;

    public Position(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }
}
