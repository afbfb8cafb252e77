// Stand-in for the Baidu map SDK (no registry serves it): a change of the map's camera, worked out
// against the current one.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    /** The new camera for a map of the given size in pixels. */
    abstract MapStatus apply(MapStatus current, int width, int height);
}
