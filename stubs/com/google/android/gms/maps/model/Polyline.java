// Stand-in for Google Play services maps (the host has no Play services): a polyline on the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private boolean removed;

    public Polyline(PolylineOptions o) {
        points = new java.util.ArrayList<>(o.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        removed = true;
    }
}
