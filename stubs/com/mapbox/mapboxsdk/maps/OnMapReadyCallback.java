// Stand-in for the Mapbox Android SDK (no registry serves it): told when a map is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
