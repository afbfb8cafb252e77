// Stand-in for the Baidu map SDK (no registry serves it): a text label overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    String text;
    LatLng position;
    int fontSize;
    int fontColor;
}
