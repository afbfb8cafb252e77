// Stand-in for the Mapbox Android SDK (no registry serves it): a camera change, worked out against
// the map's current camera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap map);
}
