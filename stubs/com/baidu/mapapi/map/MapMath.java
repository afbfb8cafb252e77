// Stand-in for the Baidu map SDK (no registry serves it): Web-Mercator arithmetic shared by the map
// stand-ins of this package.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class MapMath {
    private MapMath() {
    }

    /** World pixel of a point at a zoom level. */
    static double[] toPixel(LatLng p, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng fromPixel(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    static float fitZoom(LatLng ne, LatLng sw, int width, int height, float fallback) {
        if (width <= 0 || height <= 0) return fallback;
        double[] a = toPixel(ne, 0), b = toPixel(sw, 0);
        double dx = Math.abs(a[0] - b[0]), dy = Math.abs(a[1] - b[1]);
        if (dx == 0 && dy == 0) return MapStatusUpdateFactory.MAX_ZOOM;
        double scale = Math.min(dx == 0 ? Double.MAX_VALUE : width / dx, dy == 0 ? Double.MAX_VALUE : height / dy);
        return (float) (Math.log(scale) / Math.log(2));
    }
}
