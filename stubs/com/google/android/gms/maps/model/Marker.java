// Stand-in for Google Play services maps (the host has no Play services): a point on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title, snippet;
    private boolean visible;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        title = o.title;
        snippet = o.snippet;
        visible = o.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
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

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
    }
}
