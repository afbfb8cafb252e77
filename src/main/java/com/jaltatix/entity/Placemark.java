package com.jaltatix.entity;

import java.util.ArrayList;

/**
 * A KML placemark with its points, lines and polygons.
 */
public class Placemark {
    private String name;
    private ArrayList<PlacemarkPoint> placemarkPoints = new ArrayList<PlacemarkPoint>();
    private ArrayList<PlacemarkLineString> placemarkLineStrings = new ArrayList<PlacemarkLineString>();
    private ArrayList<PlacemarkPolygon> placemarkPolygons = new ArrayList<PlacemarkPolygon>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PlacemarkPoint> getPlacemarkPoints() {
        return placemarkPoints;
    }

    public ArrayList<PlacemarkLineString> getPlacemarkLineStrings() {
        return placemarkLineStrings;
    }

    public ArrayList<PlacemarkPolygon> getPlacemarkPolygons() {
        return placemarkPolygons;
    }
}
