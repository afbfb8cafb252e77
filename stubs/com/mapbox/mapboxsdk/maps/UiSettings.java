// Stand-in for the Mapbox Android SDK (no registry serves it): the map's gesture switches.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
