// Stand-in for the Mapbox Android SDK (no registry serves it): Web-Mercator arithmetic (512-pixel
// tiles, as the SDK's zoom levels use).
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.geometry.LatLng;

final class MapMath {
    private MapMath() {
    }

    static double[] toPixel(LatLng p, double zoom) {
        double size = 512 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.getLatitude()))));
        return new double[]{(p.getLongitude() + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng fromPixel(double x, double y, double zoom) {
        double size = 512 * Math.pow(2, zoom);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
    }
}
