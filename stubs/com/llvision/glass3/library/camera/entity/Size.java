// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.library.camera.entity;

public class Size {
    public int width;
    public int height;
    private final float frameRate;

    public Size(int width, int height, float frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public float getCurrentFrameRate() {
        return frameRate;
    }
}
