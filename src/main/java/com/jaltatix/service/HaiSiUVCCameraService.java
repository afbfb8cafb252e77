package com.jaltatix.service;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.camera.haisi.HaiSiPrjUtils;
import com.camera.haisi.UvcCamera;
import com.camera.haisi.UvcCameraHaiSi;
import com.camera.haisi.VideoDecoder;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Size;
import com.jaltatix.manager.VideoRecoderManager;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera module built into the HaiSi body cameras (VersionType 459). It is wired to the board,
 * so there is no USB permission to ask: the module is powered and opened for H.264, previews only
 * on a SurfaceView and takes photos itself.
 */
public class HaiSiUVCCameraService implements UVCCameraService {
    private static final String TAG = HaiSiUVCCameraService.class.getSimpleName();
    private static HaiSiUVCCameraService instance;
    private final PocService service;
    private final HaiSiPrjUtils haiSiPrjUtils;
    private UvcCameraHaiSi camera;
    private SurfaceView surfaceView;
    private boolean isPreviewing = false;
    private boolean hasPreviewData = false;
    private VideoRecoderManager.IFrameCallback realIFrameCallback;

    private HaiSiUVCCameraService(PocService service) {
        this.service = service;
        haiSiPrjUtils = new HaiSiPrjUtils(service);
    }

    public static HaiSiUVCCameraService getInstance(PocService service) {
        if (instance == null) {
            instance = new HaiSiUVCCameraService(service);
        }
        return instance;
    }

    /** Switches the module's power; used on exit, when no instance may exist. */
    public static void enableHaiSiCamera(Context context, boolean enable) {
        new HaiSiPrjUtils(context).enableHaiSiCamera(enable);
    }

    /** Powers the module and creates its camera object once. */
    public void initData() {
        Log.i(TAG, "initData");
        haiSiPrjUtils.enableHaiSiCamera(true);
        if (camera == null) {
            camera = new UvcCameraHaiSi(service);
        }
    }

    @Override
    public void register(Context context) {
        initData();
    }

    @Override
    public void unregister() {
    }

    @Override
    public void destroy() {
        stopPreview(false);
        if (camera != null) {
            camera.close();
            camera.onDestory();
            camera = null;
        }
        haiSiPrjUtils.enableHaiSiCamera(false);
    }

    @Override
    public void openCamera() {
        initData();
        if (!camera.isOpen()) {
            int result = camera.open(UvcCamera.V4L2_PIX_FMT_H264);
            Log.i(TAG, "openCamera:" + result);
        }
        service.notifyUvcCameraConnect(isConnected());
    }

    @Override
    public void requestPermission() {
        openCamera();
    }

    @Override
    public void retryRequestPermission() {
        if (camera != null) {
            camera.close();
        }
        openCamera();
    }

    @Override
    public boolean isConnected() {
        return camera != null && camera.isOpen();
    }

    @Override
    public boolean isPreviewing() {
        return isPreviewing;
    }

    @Override
    public int getStatus() {
        return isConnected() ? 1 : 0;
    }

    @Override
    public String getManufacturerName() {
        UsbDevice device = haiSiPrjUtils.getUsbDevice(UvcCameraHaiSi.HAISI_UVC_VENDOR_ID, UvcCameraHaiSi.HAISI_UVC_PRODUCT_ID);
        return device == null ? null : device.getManufacturerName();
    }

    @Override
    public List<Size> getSupportedPreviewSizes() {
        List<Size> sizes = new ArrayList<>();
        List<android.util.Size> supported = camera == null ? null : camera.getH265SupportFmtSize();
        if (supported != null) {
            for (android.util.Size size : supported) {
                sizes.add(new Size(size.getWidth(), size.getHeight()));
            }
        }
        return sizes;
    }

    @Override
    public int getUVCOrientation() {
        return 0;
    }

    @Override
    public boolean hasAudioUsbDevice() {
        return false;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        if (camera != null) {
            Log.i(TAG, "setPreviewSize:" + width + "x" + height + ":" + camera.setParameterSize(width, height));
        }
    }

    /** The module draws only on a SurfaceView: a texture leaves it without a preview target. */
    @Override
    public void setPreviewTexture(SurfaceTexture previewSurfaceTexture) {
        Log.i(TAG, "setPreviewTexture: not supported");
        surfaceView = null;
    }

    @Override
    public void setPreviewDisplay(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void startPreview() {
        if (camera != null && surfaceView != null && !isPreviewing) {
            isPreviewing = camera.startPreview(surfaceView);
            Log.i(TAG, "startPreview:" + isPreviewing);
        }
    }

    @Override
    public void stopPreview(boolean needRequestPermission) {
        if (camera != null && isPreviewing) {
            camera.stopPreview();
            Log.i(TAG, "stopPreview");
        }
        isPreviewing = false;
        hasPreviewData = false;
        if (needRequestPermission) {
            requestPermission();
        }
    }

    @Override
    public void setHasPreviewData(boolean hasPreviewData) {
        this.hasPreviewData = hasPreviewData;
    }

    @Override
    public void setRealIFrameCallback(VideoRecoderManager.IFrameCallback realIFrameCallback) {
        this.realIFrameCallback = realIFrameCallback;
    }

    @Override
    public void setBitrate(int bitrate) {
        if (camera != null) {
            camera.setBitRateKb(bitrate / 1024);
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceView == null ? null : surfaceView.getHolder();
    }

    /** The module writes the photo itself; the callback hears false when it cannot. */
    public void takePhoto(VideoDecoder.PictureCallback callback) {
        String path = Config.getPicturePath(service) + "/" + System.currentTimeMillis() + ".jpg";
        if (camera == null || !camera.takePicture(path, callback)) {
            callback.onPictureTaken(false, null);
        }
    }
}
