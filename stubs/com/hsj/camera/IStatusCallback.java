// Stand-in for the UVC camera library (no registry serves it): receives camera status events.
package com.hsj.camera;

import java.nio.ByteBuffer;

public interface IStatusCallback {
    void onStatus(int statusClass, int event, int selector, int statusAttribute, ByteBuffer data);
}
