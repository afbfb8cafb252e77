// Stand-in for the glasses SDK (no registry serves it).
package com.llvision.glass3.core.camera.client;

import android.view.Surface;

import com.llvision.glass3.library.camera.entity.Size;

import java.util.List;

public interface ICameraDevice {
    List<Size> getSupportedPreviewSizeList() throws CameraException;

    void setPreviewSize(int width, int height, int fps) throws CameraException;

    void addSurface(Surface surface, boolean isRecordable) throws CameraException;

    void removeSurface(Surface surface) throws CameraException;

    void setFrameCallback(IFrameCallback callback, int pixelFormat) throws CameraException;

    void startRecording(RecordStatusListener listener) throws CameraException;

    void stopRecording() throws CameraException;

    void connect() throws CameraException;

    void disconnect() throws CameraException;

    void release() throws CameraException;
}
