// Stand-in for the Mapbox Android SDK (no registry serves it) (localization plugin): a label
// language of the map.
package com.mapbox.mapboxsdk.plugins.localization;

public final class MapLocale {
    public static final MapLocale PORTUGAL = new MapLocale("name_pt");

    private final String mapLanguage;

    public MapLocale(String mapLanguage) {
        this.mapLanguage = mapLanguage;
    }
}
