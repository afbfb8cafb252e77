// Stand-in for Google Play services maps (the host has no Play services): the map's control
// switches.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled, mapToolbarEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
