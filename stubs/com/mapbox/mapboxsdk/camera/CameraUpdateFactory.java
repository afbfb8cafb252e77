// Stand-in for the Mapbox Android SDK (no registry serves it): camera changes (zoom kept within
// 0..22).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraUpdateFactory {
    private static double clamp(double zoom) {
        return Math.max(0, Math.min(22, zoom));
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return map -> new CameraPosition(target, map.getCameraPosition().zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, double zoom) {
        return map -> new CameraPosition(target, clamp(zoom));
    }

    public static CameraUpdate zoomTo(double zoom) {
        return map -> new CameraPosition(map.getCameraPosition().target, clamp(zoom));
    }

    public static CameraUpdate zoomIn() {
        return map -> new CameraPosition(map.getCameraPosition().target, clamp(map.getCameraPosition().zoom + 1));
    }

    public static CameraUpdate zoomOut() {
        return map -> new CameraPosition(map.getCameraPosition().target, clamp(map.getCameraPosition().zoom - 1));
    }
}
