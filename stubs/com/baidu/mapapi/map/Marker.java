// Stand-in for the Baidu map SDK (no registry serves it): a point overlay with icon, title and
// position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    float rotate;
    private ScaleAnimation animation;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("position can not be null");
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) throw new IllegalArgumentException("icon can not be null");
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setAnimation(ScaleAnimation animation) {
        this.animation = animation;
    }

    /** The stand-in draws nothing, so there is nothing to animate. */
    public void startAnimation() {
    }
}
