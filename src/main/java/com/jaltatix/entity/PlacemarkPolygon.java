package com.jaltatix.entity;

import java.util.ArrayList;

/**
 * A named polygon (outer ring) of a KML placemark.
 */
public class PlacemarkPolygon {
    private String name;
    private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<LatLng> getLatLngs() {
        return latLngs;
    }
}
