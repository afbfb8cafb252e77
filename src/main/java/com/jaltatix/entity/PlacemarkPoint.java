package com.jaltatix.entity;

/**
 * A named point of a KML placemark.
 */
public class PlacemarkPoint {
    private String name;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
