// Stand-in for the Mapbox Android SDK (no registry serves it): a point with icon, title and
// snippet.
package com.mapbox.mapboxsdk.annotations;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class Marker extends Annotation {
    private LatLng position;
    private Icon icon;
    private String title, snippet;
    private View infoWindow;
    private MapView infoWindowHost;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        title = o.title;
        snippet = o.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** Shows the view the map's info-window adapter gives for this marker on top of the map view. */
    public View showInfoWindow(MapboxMap map, MapView view) {
        hideInfoWindow();
        if (map.getInfoWindowAdapter() == null) return null;
        infoWindow = map.getInfoWindowAdapter().getInfoWindow(this);
        if (infoWindow != null) {
            infoWindowHost = view;
            view.showInfoView(infoWindow, map.toScreen(position));
        }
        return infoWindow;
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindowHost != null) infoWindowHost.removeView(infoWindow);
        infoWindow = null;
        infoWindowHost = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    @Override
    public void remove() {
        hideInfoWindow();
        super.remove();
    }
}
