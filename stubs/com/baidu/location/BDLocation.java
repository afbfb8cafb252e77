// Stand-in for the Baidu location SDK (no registry serves it): one position fix.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int LOCATION_WHERE_OUT_CN = 0;
    public static final int LOCATION_WHERE_IN_CN = 1;

    private int locType = TypeCriteriaException;
    private int locationWhere = LOCATION_WHERE_OUT_CN;
    private double latitude, longitude, altitude;
    private float radius, direction, speed;

    public BDLocation() {
    }

    /** A fix taken from a host Location; outside the SDK's own network its coordinates stay WGS-84. */
    BDLocation(Location l, int locType) {
        this.locType = locType;
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        altitude = l.getAltitude();
        radius = l.getAccuracy();
        direction = l.getBearing();
        speed = l.getSpeed() * 3.6f;
    }

    public int getLocType() {
        return locType;
    }

    public int getLocationWhere() {
        return locationWhere;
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

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** km/h, as the SDK gives it. */
    public float getSpeed() {
        return speed;
    }

    /** No address service: the address fields are empty. */
    public String getAddrStr() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }
}
