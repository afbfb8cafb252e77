package com.jaltatix.entity;

/**
 * A GPS patrol point of the platform (wgs-84).
 */
public class GpsPatrolPoint {
    private long id;
    private String name;
    private double lat;
    private double lng;

    @Override
    public String toString() {
        return "GpsPatrolPoint{" + id + "," + name + "," + lat + "," + lng + "}";
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
