// Stand-in for the Baidu map SDK (no registry serves it): the description of an overlay that
// BaiduMap.addOverlay makes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;
    android.os.Bundle extraInfo;

    abstract Overlay createOverlay();

    Overlay fill(Overlay overlay) {
        overlay.zIndex = zIndex;
        overlay.visible = visible;
        overlay.extraInfo = extraInfo;
        return overlay;
    }
}
