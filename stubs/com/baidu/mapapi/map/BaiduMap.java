// Stand-in for the Baidu map SDK (no registry serves it): the map model behind a MapView.
// It keeps the overlays, camera and settings the code gives it; a tap on its view (a host touch
// event) reaches the marker under it or, failing that, the map-click listener.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, 0, 0);
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public TraceOverlay addTraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        return new TraceOverlay(options, listener);
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) o.remove();
        hideInfoWindow();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        view.requestLayout();
    }

    /** No frames to animate: the camera lands at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.showInfoView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** The stand-in has no tiles to fetch: the map counts as loaded on the next turn of the main loop. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    /** Screen pixel of a point, for the current camera and view size. */
    float[] toScreen(LatLng p) {
        double[] c = MapMath.toPixel(status.target, status.zoom), q = MapMath.toPixel(p, status.zoom);
        return new float[]{(float) (q[0] - c[0] + view.getWidth() / 2.0), (float) (q[1] - c[1] + view.getHeight() / 2.0)};
    }

    LatLng fromScreen(float x, float y) {
        double[] c = MapMath.toPixel(status.target, status.zoom);
        return MapMath.fromPixel(c[0] + x - view.getWidth() / 2.0, c[1] + y - view.getHeight() / 2.0, status.zoom);
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }

    /** A tap: the topmost visible marker whose icon covers the point, else the map itself. */
    void onTap(float x, float y) {
        Marker hit = null;
        for (Overlay o : overlays) {
            if (!(o instanceof Marker) || !o.visible || (hit != null && hit.zIndex > o.zIndex)) continue;
            Marker m = (Marker) o;
            float[] p = toScreen(m.position);
            int w = m.icon.getBitmap() == null ? 0 : m.icon.getBitmap().getWidth();
            int h = m.icon.getBitmap() == null ? 0 : m.icon.getBitmap().getHeight();
            if (Math.abs(x - p[0]) <= w / 2f && y <= p[1] && y >= p[1] - h) hit = m;
        }
        if (hit != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(hit);
        } else if (hit == null && mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
