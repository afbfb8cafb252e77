package com.jaltatix.service;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

import com.jaltatix.entity.Size;
import com.jaltatix.manager.VideoRecoderManager;

import java.util.List;

/**
 * An external camera (USB UVC or the HaiSi module) that the video recorder previews and reads
 * frames from. PocService hands out the one the device has through getUVCCameraManager().
 */
public interface UVCCameraService {
    void register(Context context);

    void unregister();

    void destroy();

    void openCamera();

    void requestPermission();

    void retryRequestPermission();

    boolean isConnected();

    boolean isPreviewing();

    /** 0 idle or detached, 1 connected, 2 permission cancelled, 3 asking permission. */
    int getStatus();

    String getManufacturerName();

    List<Size> getSupportedPreviewSizes();

    int getUVCOrientation();

    boolean hasAudioUsbDevice();

    void setPreviewSize(int width, int height);

    void setPreviewTexture(SurfaceTexture previewSurfaceTexture);

    void setPreviewDisplay(SurfaceView surfaceView);

    void startPreview();

    void stopPreview(boolean needRequestPermission);

    void setHasPreviewData(boolean hasPreviewData);

    void setRealIFrameCallback(VideoRecoderManager.IFrameCallback realIFrameCallback);

    void setBitrate(int bitrate);
}
