// Stand-in for the Baidu map SDK (no registry serves it): draws a route line's way points as one
// line on a map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay {
    private final BaiduMap map;
    private Overlay line;
    final List<LatLng> points = new ArrayList<>();

    RouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public final void addToMap() {
        removeFromMap();
        if (points.size() >= 2) line = map.addOverlay(new PolylineOptions().points(points).width(10).zIndex(3));
    }

    public final void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }
}
