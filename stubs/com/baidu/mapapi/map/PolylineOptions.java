// Stand-in for the Baidu map SDK (no registry serves it): the description of a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xFF000000;
    private BitmapDescriptor texture;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor texture) {
        this.texture = texture;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /** As the SDK, a line needs at least two points. */
    Overlay createOverlay() {
        if (points == null || points.size() < 2) throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        Polyline line = new Polyline();
        line.points = new ArrayList<>(points);
        line.width = width;
        line.color = color;
        return fill(line);
    }
}
