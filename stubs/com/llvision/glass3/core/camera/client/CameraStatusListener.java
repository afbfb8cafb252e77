// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.camera.client;

public interface CameraStatusListener {
    void onCameraOpened();

    void onCameraConnected();

    void onCameraDisconnected();

    void onCameraClosed();

    void onError(int code);
}
