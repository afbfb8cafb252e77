// Stand-in for the Mapbox Android SDK (no registry serves it): the map model behind a MapView.
// It keeps the annotations, camera and style the code gives it. A tap on its view (a host touch
// event) goes to the marker under it (whose info window opens unless the marker listener consumes
// the tap) or else to the map-click listeners.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    private final MapView view;
    private final List<Annotation> annotations = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private Style style;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    MapboxMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        return (Marker) add(marker);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return (Polyline) add(options.getPolyline());
    }

    public Polygon addPolygon(PolygonOptions options) {
        return (Polygon) add(options.getPolygon());
    }

    private Annotation add(Annotation a) {
        a.setMapboxMap(this);
        annotations.add(a);
        return a;
    }

    public void removeAnnotation(Annotation a) {
        annotations.remove(a);
    }

    public void removeMarker(Marker marker) {
        marker.remove();
    }

    /** Redraws a changed marker: an open info window is built again from the adapter. */
    public void updateMarker(Marker marker) {
        if (marker.isInfoWindowShown()) marker.showInfoWindow(this, view);
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Annotation a : annotations) if (a instanceof Marker) markers.add((Marker) a);
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.getCameraPosition(this);
    }

    /** No frames to animate: the camera lands at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Moves the centre by the given pixels. */
    public void scrollBy(float x, float y) {
        double[] c = MapMath.toPixel(camera.target, camera.zoom);
        camera = new CameraPosition(MapMath.fromPixel(c[0] + x, c[1] + y, camera.zoom), camera.zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setStyle(String uri) {
        setStyle(uri, null);
    }

    /** The style has nothing to download: it is loaded on the next turn of the main loop. */
    public void setStyle(final String uri, final Style.OnStyleLoaded callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            style = new Style(uri);
            if (callback != null) callback.onStyleLoaded(style);
        });
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /** Screen pixel of a point for the current camera and view size. */
    public float[] toScreen(LatLng p) {
        double[] c = MapMath.toPixel(camera.target, camera.zoom), q = MapMath.toPixel(p, camera.zoom);
        return new float[]{(float) (q[0] - c[0] + view.getWidth() / 2.0), (float) (q[1] - c[1] + view.getHeight() / 2.0)};
    }

    void onTap(float x, float y) {
        Marker hit = null;
        for (Marker m : getMarkers()) {
            if (m.getIcon() == null || m.getIcon().getBitmap() == null) continue;
            float[] p = toScreen(m.getPosition());
            int w = m.getIcon().getBitmap().getWidth(), h = m.getIcon().getBitmap().getHeight();
            if (Math.abs(x - p[0]) <= w / 2f && y <= p[1] && y >= p[1] - h) hit = m;
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                for (Marker m : getMarkers()) if (m != hit) m.hideInfoWindow();
                if (hit.getTitle() != null || hit.getSnippet() != null) hit.showInfoWindow(this, view);
            }
            return;
        }
        for (Marker m : getMarkers()) m.hideInfoWindow();
        double[] c = MapMath.toPixel(camera.target, camera.zoom);
        LatLng point = MapMath.fromPixel(c[0] + x - view.getWidth() / 2.0, c[1] + y - view.getHeight() / 2.0, camera.zoom);
        for (OnMapClickListener l : new ArrayList<>(mapClickListeners)) {
            if (l.onMapClick(point)) break;
        }
    }
}
