// Stand-in for the UVC camera library (no registry serves it). There is no UVC driver on this
// machine: opening a camera fails, and a camera that is not open has no sizes, gain or frames.
package com.hsj.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class UVCCamera {
    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
        throw new UnsupportedOperationException("no UVC driver for " + ctrlBlock.getDevice().getDeviceName());
    }

    public void setStatusCallback(IStatusCallback callback) {
    }

    public void setButtonCallback(IButtonCallback callback) {
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
    }

    public List<Size> getSupportedSizeList() {
        return new ArrayList<>();
    }

    public void setPreviewSize(int width, int height, int frameFormat) {
        throw new IllegalArgumentException("camera not open");
    }

    public void setPreviewSize(int width, int height, int frameFormat, int fps) {
        throw new IllegalArgumentException("camera not open");
    }

    public void setPreviewTexture(SurfaceTexture texture) {
    }

    public void setPreviewDisplay(Surface surface) {
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public int nativeGetGain() {
        return 0;
    }

    public void nativeSetGain(int gain) {
    }

    public void close() {
    }

    public void destroy() {
    }
}
