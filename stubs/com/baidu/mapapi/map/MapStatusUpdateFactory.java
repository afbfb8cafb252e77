// Stand-in for the Baidu map SDK (no registry serves it): camera changes computed in Web-Mercator
// pixels (256 << zoom per world).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;

    private static MapStatus status(MapStatus c, LatLng target, float zoom) {
        return new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), c.rotate, c.overlook);
    }

    public static MapStatusUpdate newMapStatus(final MapStatus s) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return new MapStatus(s.target != null ? s.target : c.target,
                        Float.isNaN(s.zoom) ? c.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, s.zoom)),
                        Float.isNaN(s.rotate) ? c.rotate : s.rotate,
                        Float.isNaN(s.overlook) ? c.overlook : s.overlook);
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return status(c, target, c.zoom);
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return status(c, target, zoom);
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return status(c, c.target, zoom);
            }
        };
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                return status(c, c.target, c.zoom + amount);
            }
        };
    }

    /** Moves the centre by the given pixels. */
    public static MapStatusUpdate scrollBy(final int x, final int y) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                double[] p = MapMath.toPixel(c.target, c.zoom);
                return status(c, MapMath.fromPixel(p[0] + x, p[1] + y, c.zoom), c.zoom);
            }
        };
    }

    /** Centres the bounds and picks the largest zoom at which they fit inside the padded map. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top, final int right, final int bottom) {
        return new MapStatusUpdate() {
            MapStatus apply(MapStatus c, int w, int h) {
                if (bounds == null) return c;
                float zoom = MapMath.fitZoom(bounds.northeast, bounds.southwest, w - left - right, h - top - bottom, c.zoom);
                return status(c, bounds.getCenter(), zoom);
            }
        };
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0, 0, 0);
    }
}
