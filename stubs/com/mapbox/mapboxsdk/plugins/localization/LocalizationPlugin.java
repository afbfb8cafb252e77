// Stand-in for the Mapbox Android SDK (no registry serves it) (localization plugin): picks the
// language the map's labels use.
package com.mapbox.mapboxsdk.plugins.localization;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.Locale;

public final class LocalizationPlugin {
    private MapLocale mapLocale;

    public LocalizationPlugin(MapView mapView, MapboxMap mapboxMap, Style style) {
    }

    public void setMapLanguage(MapLocale locale) {
        mapLocale = locale;
    }

    public void matchMapLanguageWithDeviceDefault() {
        setMapLanguage(new MapLocale("name_" + Locale.getDefault().getLanguage()));
    }
}
