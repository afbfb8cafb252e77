// Stand-in for the Mapbox Android SDK (no registry serves it): a loaded map style, known by its
// URI.
package com.mapbox.mapboxsdk.maps;

public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }
}
