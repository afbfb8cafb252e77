// Stand-in for the RTK SDK's fix record that QXSdkInterface hands its listener.
package com.qx.wz.magic.bean;

import java.util.Arrays;

public class QxGnssLocation {
    private final float[] filterFlag;
    private final int posStatus;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float speed;
    private final float bearing;
    private final float accuracy;
    private final long time;
    private final float hdop;
    private final float pdop;
    private final int satellites;

    public QxGnssLocation(float[] filterFlag, int posStatus, double latitude, double longitude,
                          double altitude, float speed, float bearing, float accuracy, long time,
                          float hdop, float pdop, int satellites) {
        this.filterFlag = filterFlag;
        this.posStatus = posStatus;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.time = time;
        this.hdop = hdop;
        this.pdop = pdop;
        this.satellites = satellites;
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

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public String toString() {
        return "QxGnssLocation{posStatus=" + posStatus + ", lat=" + latitude + ", lon=" + longitude
                + ", alt=" + altitude + ", speed=" + speed + ", bearing=" + bearing + ", accuracy=" + accuracy
                + ", time=" + time + ", hdop=" + hdop + ", pdop=" + pdop + ", satellites=" + satellites
                + ", filterFlag=" + Arrays.toString(filterFlag) + "}";
    }
}
