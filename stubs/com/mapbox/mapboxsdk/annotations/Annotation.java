// Stand-in for the Mapbox Android SDK (no registry serves it): something drawn on a map; remove()
// takes it off again.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public abstract class Annotation {
    private MapboxMap mapboxMap;

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void remove() {
        if (mapboxMap != null) mapboxMap.removeAnnotation(this);
        mapboxMap = null;
    }
}
