// Stand-in for the UVC camera library (no registry serves it): receives preview frames.
package com.hsj.camera;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
