// Stand-in for the Baidu map SDK (no registry serves it): a marker's grow animation; nothing is
// drawn, so it only keeps its values.
package com.baidu.mapapi.animation;

public class ScaleAnimation {
    private final float[] scales;
    private long duration;

    public ScaleAnimation(float... scales) {
        this.scales = scales;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
