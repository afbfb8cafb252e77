// Stand-in for the Baidu map SDK (no registry serves it): the description of a text label.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;
    private int fontSize = 12;
    private int fontColor = 0xFF000000;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    Overlay createOverlay() {
        if (text == null || text.isEmpty()) throw new IllegalArgumentException("when you add a text overlay, you must provide text");
        if (position == null) throw new IllegalArgumentException("when you add a text overlay, you must set the position");
        Text t = new Text();
        t.text = text;
        t.position = position;
        t.fontSize = fontSize;
        t.fontColor = fontColor;
        return fill(t);
    }
}
