// Stand-in for the UVC camera library (no registry serves it): receives camera button events.
package com.hsj.camera;

public interface IButtonCallback {
    void onButton(int button, int state);
}
