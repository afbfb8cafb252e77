// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.camera.client;

public interface IFrameCallback {
    void onFrameAvailable(byte[] data);
}
