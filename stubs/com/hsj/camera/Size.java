// Stand-in for the UVC camera library (no registry serves it): a preview size.
package com.hsj.camera;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
