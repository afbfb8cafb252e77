/*
 * Drives one legacy android.hardware.Camera for video recording, photo capture, torch and
 * night-vision control, and passes preview frames and JPEG data to a VideoRecoderManager.
 * realStartVideoRecord is the entry point: it opens the device through openCamera, then picks
 * preview, encoder and picture sizes through setPreferredResolution, setVideoSize and
 * setPictureSize, applies the settings and registers this object as the buffered preview callback.
 * Those helpers write the shared previewWidth, previewHeight, realWidth and realHeight fields that
 * the getters expose, so the getters only hold values for the current camera after a successful
 * start. A surface is attached through setPreviewDisplay or setPreviewTexture, and preview is
 * started and stopped separately; releaseCamera, or the next openCamera, closes the device.
 */
package com.jaltatix.manager;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.view.SurfaceHolder;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the preview callback so that each filled buffer comes back through onPreviewFrame.
 */
public class VideoCamera1Manager implements android.hardware.Camera.PreviewCallback {
    private static final String TAG = "VideoCamera1Manager";
    /**
     * Passed to openLegacy as the HAL version, and also used as the picture format in
     * realStartVideoRecord and as the last argument to onPictureTaken.
     */
    public static final int CAMERA_HAL_API_VERSION_1_0 = 0x100;

    /**
     * Device opened by openCamera; null before opening, after releaseCamera, or when opening
     * fails. Most methods check for null, while takePhoto relies on its catch block instead.
     */
    private Camera camera;
    private VideoRecoderManager videoRecoderManager;
    /**
     * Preview size chosen during realStartVideoRecord; setPreferredResolution also writes it
     * whenever it finds a size.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Sensor orientation in degrees from CameraUtil for the opened camera id, passed to the size
     * helpers so they match portrait or landscape lists.
     */
    private int orientation;
    /**
     * Size of the frames to be encoded: the matched video size when setVideoSize succeeds,
     * otherwise a copy of the preview size.
     */
    private int realWidth, realHeight;
    /**
     * Holds ImageFormat.NV21 or ImageFormat.YV12 after a successful start; NV21 wins when both are
     * offered.
     */
    private int previewFormat;
    /**
     * Result of the start sequence's choice of the MediaRecorder path, read through
     * getEnableMediaRecorder.
     */
    private boolean enableMediaRecorder;
    /**
     * Separate camera opened only to drive the torch when the active camera cannot; kept open
     * while the torch is on and released when it is turned off.
     */
    private Camera tmpCamera;
    private static VideoCamera1Manager instance;
    /**
     * Fixed sizes for the DSJF1E build type, kept in ascending height order because
     * setPreferredResolution takes the first entry tall enough.
     */
    private ArrayList<com.jaltatix.entity.Size> F1EVideoSize = new ArrayList<>();
    /**
     * Counts consecutive Camera.open failures; reset to zero on a successful open and used to cap
     * restart attempts on one model.
     */
    private int openExceptionTimes = 0;

    private VideoCamera1Manager(VideoRecoderManager videoRecoderManager) {
        this.videoRecoderManager = videoRecoderManager;
        F1EVideoSize.add(new com.jaltatix.entity.Size(640, 360));
        F1EVideoSize.add(new com.jaltatix.entity.Size(864, 480));
        F1EVideoSize.add(new com.jaltatix.entity.Size(1280, 720));
        F1EVideoSize.add(new com.jaltatix.entity.Size(1920, 1080));
    }

    /**
     * Returns the single shared instance; the manager argument is stored only on the first call
     * and ignored on later calls.
     */
    public static VideoCamera1Manager getInstance(VideoRecoderManager videoRecoderManager) {
        if (instance == null) {
            instance = new VideoCamera1Manager(videoRecoderManager);
        }
        return instance;
    }

    /**
     * Does nothing when no camera is open; clearing the field afterwards makes later calls see no
     * camera. tmpCamera is not touched here.
     */
    public void releaseCamera() {
        Log.e(TAG, "releaseCamera");
        if (camera != null) {
            Log.e(TAG, "releaseCamera:" + camera);
            camera.release();
            Log.e(TAG, "releaseCamera:end");
            camera = null;
        }
    }

    /**
     * Opens and configures the camera and returns 0 on success, -3 when the camera could not be
     * opened, and -5 when neither NV21 nor YV12 preview is supported, in which case the camera is
     * released again. reslution is a target height class such as 360 or 720, and the values in
     * cameraIds are passed to setPreferredResolution as further resolutions when every earlier
     * choice fails.
     */
    public int realStartVideoRecord(int cameraId, int currentCameraOrientation, int reslution, int[] cameraIds) {
        // The value 10 asks the recorder manager to choose the next camera id.
        if (cameraId == 10) {//auto
            cameraId = videoRecoderManager.getNextCameraId();
        }
        openCamera(cameraId);
        // openCamera leaves camera null on any failure, so this null check is the only test of the
        // open.
        if (camera == null) {
            //camera open exception
            Log.e(TAG, "open Camera failed");
            return -3;
        }
        Parameters parameters = camera.getParameters();

        Log.e(TAG, "Hytera_currentCameraOrientation:" + currentCameraOrientation);
        // Vendor flip keys: at 180 degrees the recorded video and snapshots are flipped both ways
        // and the preview vertically; any other angle turns all three off.
        if (Config.needRegisterAccSensorListener()) {
            if (currentCameraOrientation == 180) {
                parameters.set("video-flip", "flip-vh");
                parameters.set("preview-flip", "flip-v");
                parameters.set("snapshot-picture-flip", "flip-vh");
            } else {
                parameters.set("preview-flip", "off");
                parameters.set("snapshot-picture-flip", "off");
                parameters.set("video-flip", "off");
            }
        }

        //set the rotate angle relative to current device rotate angle on preview
        int rotateDegree = CameraUtil.getCameraDisplayOrientation(videoRecoderManager.getService(),
                cameraId);
        Log.e(TAG, "setDisplayOrientation:" + rotateDegree);
        camera.setDisplayOrientation(rotateDegree);
        // On these two models the JPEG rotation follows the display rotation, with 180 added for
        // camera id 1.
        if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
            if (cameraId == 0) {
                parameters.set("rotation", rotateDegree);
            } else if (cameraId == 1) {
                parameters.set("rotation", rotateDegree + 180);
            }
        }
        //get camera orientation for matching the video size
        orientation = CameraUtil.getCameraOrientation(videoRecoderManager.getService(),
                cameraId);
        Log.e(TAG, "getCameraOrientation:orientation:" + orientation);

        if (Build.MODEL.equals("DSJ-TSP26A1")) {
            parameters.setSceneMode(Parameters.SCENE_MODE_SPORTS);
        } else if (Build.MODEL.equals("X100")) {
            parameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
        }

        // use continuous video focus when the camera supports it
        if (parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            Log.e(TAG, "setFocusMode:continuous-video");
            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // pictures
        parameters.setJpegQuality(100);
        List<Integer> supportedPictureFormats = parameters.getSupportedPictureFormats();
        Iterator<Integer> it = supportedPictureFormats.iterator();
        while (it.hasNext()) {
            Integer val = it.next();
            Log.d("CameraFormats", "Supported picture format: " + val);
        }
        // The picture format is set from the same constant that serves as the HAL version.
        parameters.setPictureFormat(CAMERA_HAL_API_VERSION_1_0);
        boolean ret = false;
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        for (Camera.Size vsize : sizes) {
            Log.e(TAG, "SupportedVideoSizes：" + vsize.width + "," + vsize.height);
        }
        sizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : sizes) {
            Log.e(TAG, "supportedPreviewSizes：" + size.width + "," + size.height);
        }
        // Preview size selection runs in priority order, and ret records whether a size is already
        // fixed: a board-specific 480x640 first, then 1920x1088 for PocD32 at 1080 or more, which
        // replaces the board size if both apply, then saved preferences, and finally the
        // resolution search.
        if (Build.BOARD.equals("DJ006")) {
            ret = true;
            previewWidth = 480;
            previewHeight = 640;
            parameters.setPreviewSize(480, 640);
        }

        if (reslution >= 1080 && Config.IsVersionType(Config.VERSION_PocD32)) {
            ret = true;
            previewWidth = 1920;
            previewHeight = 1088;
            parameters.setPreviewSize(1920, 1088);
        }

        if (!ret) {
            // Stored values only count when both are positive; the default 0 means nothing has
            // been saved.
            int width = AndroidUtil.loadSharedPreferences(
                    videoRecoderManager.getService(), Constant.VideoWidth, 0);
            int height = AndroidUtil.loadSharedPreferences(
                    videoRecoderManager.getService(), Constant.VideoHeight, 0);
            if (width > 0 && height > 0) {
                ret = true;
                previewWidth = width;
                previewHeight = height;
                parameters.setPreviewSize(width, height);
            }
        }

        // This build type caps the request at 432, so a request of 720, for example, is searched
        // as 432.
        if (Config.VersionType == Config.VERSION_Q8A6_NotTouch
                && reslution > 432) {
            reslution = 432;
        }

        // When nothing has fixed the size yet, the search steps down: 360 falls back to 320, and
        // 320, including one reached from 360, falls back to 240, so a request of 360 can try
        // three windows in turn.
        if (!ret) {
            ret = setPreferredResolution(reslution, parameters, orientation);
            if (!ret && reslution == 360) {
                reslution = 320;
                ret = setPreferredResolution(reslution, parameters, orientation);
            }
            if (!ret && reslution == 320) {
                reslution = 240;
                ret = setPreferredResolution(reslution, parameters, orientation);
            }
        }

        boolean mEnableMediaRecorder = AndroidUtil.loadSharedPreferences(
                videoRecoderManager.getService(), Constant.EnableMediaRecorder,Constant.getDefaultEnableMediaRecorder());
        // MediaRecorder is turned on when no preview size has been found yet or when the stored
        // preference asks for it. These three models always turn it off.
        enableMediaRecorder = !ret || mEnableMediaRecorder;
        if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")
                 || Build.MODEL.equals("3288T")) {
            enableMediaRecorder = false;
        }

        Log.e(TAG, "enableMediaRecorder：" + enableMediaRecorder);

        // Last resort: each value in cameraIds is tried as a resolution until one matches. If none
        // does, the parameters keep the driver's preview size and the fields keep their earlier
        // values.
        if (!ret) {
            for (int cameraMode : cameraIds) {
                ret = setPreferredResolution(cameraMode, parameters, orientation);

                if (ret)
                    break;
            }
        }

        // For this build type the fields are refreshed from the parameters, so they reflect
        // whatever size the parameters hold, including the driver default when no search matched.
        if (Config.VersionType == Config.VERSION_zfy_M520) {
            previewWidth = parameters.getPreviewSize().width;
            previewHeight = parameters.getPreviewSize().height;
            Log.e(TAG, "real PreviewSize:" + previewWidth + "," + previewHeight);
        }

        // With MediaRecorder, realWidth and realHeight come from setVideoSize using reslution
        // after any step-down above, for example 240 after two failed searches from 360. If no
        // video size matches, or on J1Plus, the preview-frame path is used instead and the preview
        // size is copied.
        if (enableMediaRecorder) {
            ret = setVideoSize(reslution, parameters, orientation);
            if (!ret || Config.IsVersionType(Config.VERSION_zfy_J1Plus)) {
                enableMediaRecorder = false;
                realWidth = previewWidth;
                realHeight = previewHeight;
                Log.i(TAG, "realWidth:" + realWidth + ":" + realHeight);
            }
        } else {
            realWidth = previewWidth;
            realHeight = previewHeight;
        }

        Log.e(TAG, "enableMediaRecorder2：" + enableMediaRecorder);

        // The picture level comes from preferences and is forced to 12 when the build requires the
        // maximum. A failed level steps down: 8 or above tries 4 and then 2, while a level from 4
        // to 7 goes straight to 2.
        int pictureSize = AndroidUtil.loadSharedPreferences(
                videoRecoderManager.getService(), "TakePictureResolutionLevel",
                Constant.getDefaultTakePictureResolutionLevel());
        if (Config.needMaxPictureResolutionLevel()) {
            pictureSize = 12;
        }
        ret = setPictureSize(pictureSize, parameters, orientation);

        if (!ret && pictureSize >= 8) {
            pictureSize = 4;
            ret = setPictureSize(pictureSize, parameters, orientation);
        }
        if (!ret && pictureSize >= 4) {
            pictureSize = 2;
            ret = setPictureSize(pictureSize, parameters, orientation);
        }

        List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
        Iterator<Integer> itpf = supportedPreviewFormats.iterator();
        while (itpf.hasNext()) {
            int val = itpf.next();
            Log.e("startVideoRecord", "supportedPreviewFormat:" + val);
        }

        // NV21 is taken when offered, otherwise YV12; with neither, the start is aborted and the
        // camera released.
        if (supportedPreviewFormats.contains(ImageFormat.NV21)) {
            previewFormat = ImageFormat.NV21;
            parameters.setPreviewFormat(ImageFormat.NV21);
            Log.e(TAG, "setPreviewFormat:NV21");
        } else if (supportedPreviewFormats.contains(ImageFormat.YV12)) {
            previewFormat = ImageFormat.YV12;
            parameters.setPreviewFormat(ImageFormat.YV12);
            Log.e(TAG, "setPreviewFormat:YV12");
        } else {
            Log.e(TAG, "No support preview format");
            releaseCamera();
            return -5;
        }

        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        Iterator<int[]> itr = supportedPreviewFpsRanges.iterator();
        while (itr.hasNext()) {
            int[] val = itr.next();
            Log.e("startVideoRecord", "supportedPreviewFpsRange:" + val[0] + "," + val[1]);
        }

        // These exposure values are only logged.
        int maxEV = parameters.getMaxExposureCompensation();
        int minEV = parameters.getMinExposureCompensation();
        int EV = parameters.getExposureCompensation();

        Log.e(TAG, "MaxExposureCompensation:" + maxEV);
        Log.e(TAG, "MinExposureCompensation:" + minEV);
        Log.e(TAG, "ExposureCompensation:" + EV);

        Log.e(TAG, "setParameters");
        // setParameters catches exceptions, so applying the settings before adding the recording
        // hint keeps them on the device even if it rejects the hinted set.
        setParameters(parameters);
        parameters.setRecordingHint(true);
        setParameters(parameters);

        // This build type fixes the frame rate at 15 fps for 720 and above and 30 fps below. The
        // rate is only changed when that exact range is listed; the call below applies it.
        if (Config.VersionType == Config.VERSION_ZIVER) {
            if (AndroidUtil.getVideoResolution(previewWidth, previewHeight) >= 720) {
                setPreviewFpsRange(parameters, 15, 15);
            } else {
                setPreviewFpsRange(parameters, 30, 30);
            }
        }

        setParameters(parameters);

        Log.e(TAG, "setPreviewCallbackWithBuffer");
        // In buffered mode, frames are only delivered into buffers queued with addCallbackBuffer.
        camera.setPreviewCallbackWithBuffer(this);
        // The preview size is read back from the camera, so the buffers match what the device
        // accepted rather than previewWidth; at 1280x720 each buffer is 1280*720*3/2 = 1,382,400
        // bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Log.e(TAG, "addCallbackBuffer");
        // three YUV 4:2:0 frame buffers
        for (int i = 0; i < 3; i++) {
            camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
        }

        int ranges[] = new int[2];
        Log.e(TAG, "getPreviewFpsRange");
        // Reads the range from the local parameters object, not from the device, and is only
        // logged.
        parameters.getPreviewFpsRange(ranges);
        Log.e(TAG, "PreviewFpsRange:" + ranges[0] + "," + ranges[1]);

        // Camera errors are only logged; the camera stays open and nothing else is notified.
        camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int i, Camera camera) {
                Log.e(TAG, "onError:" + i + "," + camera);
            }
        });

        CameraUtil.openShakeProof(camera);
        return 0;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Starts an autofocus with no callback and requests the capture without waiting for focus. The
     * JPEG callback passes the data on with the picture size read from the camera at that moment.
     * Any exception, including one from a null camera, is logged and no callback follows.
     */
    public void takePhoto() {
        try {
            Log.i(TAG, "takePicture");
            camera.autoFocus(null);
            camera.takePicture(new android.hardware.Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    Log.i(TAG, "takePicture：onShutter");
                }

            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    videoRecoderManager.onPictureTaken(data, getPictureWidth(), getPictureHeight(), VideoCamera1Manager.CAMERA_HAL_API_VERSION_1_0);
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "Exception:" + e);
        }
    }

    /**
     * Starts preview without registering the callback again, unlike startCameraPreview.
     */
    public void startPreview() {
        if (camera != null) {
            Log.i(TAG, "startPreview");
            camera.startPreview();
        }
    }

    public int getPictureWidth() {
        if (camera != null) {
            return camera.getParameters().getPictureSize().width;
        }
        return 0;
    }

    public int getPictureHeight() {
        if (camera != null) {
            return camera.getParameters().getPictureSize().height;
        }
        return 0;
    }

    /**
     * Registers this object again because stopCameraPreview clears the callback; exceptions are
     * logged, not rethrown.
     */
    public void startCameraPreview() {
        try {
            if (camera != null) {
                Log.i(TAG, "startCameraPreview");
                camera.setPreviewCallbackWithBuffer(this);
                camera.startPreview();
            }
        } catch (Exception e) {
            Log.i(TAG, "startCameraPreview:" + e.getMessage());
        }
    }

    /**
     * setPreviewCallback(null) also clears the buffered callback, so startCameraPreview must
     * register it again.
     */
    public void stopCameraPreview() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        } catch (Exception e) {
            Log.i(TAG, "stopCameraPreview:" + e.getMessage());
        }
    }

    /**
     * Returns an empty list when no camera is open.
     */
    public List<com.jaltatix.entity.Size> getSupportedVideoSizes() {
        List<com.jaltatix.entity.Size> result = new ArrayList<>();
        if (camera != null) {
            List<Camera.Size> supportedVideoSizes = camera.getParameters().getSupportedVideoSizes();
            for (int i = 0; i < supportedVideoSizes.size(); i++) {
                com.jaltatix.entity.Size size = new com.jaltatix.entity.Size(supportedVideoSizes.get(i).width,
                        supportedVideoSizes.get(i).height);
                result.add(size);
            }
        }
        return result;
    }

    /**
     * Failures are logged and not rethrown, so callers cannot tell whether the device accepted the
     * parameters.
     */
    public void setParameters(Parameters parameters) {
        if (camera != null) {
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e(TAG, "setParameters:" + e.getMessage());
            }
        }
    }

    /**
     * Reads, edits and writes back the live parameters; a rejected effect is only logged.
     */
    public void setColorEffect(String color) {
        if (camera != null) {
            try {
                Log.i(TAG, "setColorEffect:" + color);
                Camera.Parameters params = camera.getParameters();
                params.setColorEffect(color);
                camera.setParameters(params);
            } catch (Exception e) {
                Log.i(TAG, "setColorEffect:" + e.getMessage());
            }
        }
    }

    /**
     * mBlightmode true turns the torch on, false turns it off.
     */
    public void openStandardFlash(boolean mBlightmode) {
        // The active camera is used only when the manager reports that it supports flash;
        // otherwise a temporary camera 0 is used.
        Camera usedCamera = videoRecoderManager.isUsingSupportFlashCamera() ? getCamera() : null;
        // On this model the call returns when no camera is reported.
        if (Build.MODEL.equals("TELOX_M6L")) {
            if (CameraUtil.getNumberOfCameras() == 0)
                return;
        }

        try {
            //without a flash-capable active camera, use a temporary camera
            if (usedCamera == null) {
                // Turning the torch on releases any existing temporary camera so that it is
                // reopened fresh below.
                if (mBlightmode && tmpCamera != null) {
                    tmpCamera.release();
                    tmpCamera = null;
                }
                if (tmpCamera == null) {
                    tmpCamera = Camera.open(0);
                }
                Log.e(TAG, "openStandardFlash:tmpCamera:" + tmpCamera);
                usedCamera = tmpCamera;
                //reopen when the cached camera is no longer usable
                try {
                    usedCamera.getParameters();
                } catch (Exception e) {
                    tmpCamera = Camera.open(0);
                    usedCamera = tmpCamera;
                }
            }
            Camera.Parameters mParameters = usedCamera.getParameters();
            if (mBlightmode) {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                usedCamera.setParameters(mParameters);
                Log.e(TAG, "openStandardFlash:FLASH_MODE_TORCH");
                // The temporary camera is put into preview after torch mode is set; turning off
                // releases it. Any exception ends the call, and settings already applied stay
                // applied.
                if (usedCamera == tmpCamera) {
                    tmpCamera.startPreview();
                    Log.e(TAG, "openStandardFlash:tmpCamera:startPreview");
                }
            } else {
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                usedCamera.setParameters(mParameters);
                Log.e(TAG, "openStandardFlash:FLASH_MODE_OFF");
                if (usedCamera == tmpCamera) {
                    tmpCamera.release();
                    tmpCamera = null;
                    Log.e(TAG, "openStandardFlash:tmpCamera:release");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes vendor keys on the active camera: ir-status (1 on, 0 off), uv_correction and uv_vs.
     * Nothing happens unless the manager reports that this camera supports night vision.
     */
    public void setNightVision(boolean mBlightmode) {
        Camera usedCamera = videoRecoderManager.isUsingSupportNightVisionCamera() ? getCamera() : null;
        Log.e(TAG, "setNightVision:camera:" + usedCamera);
        if (usedCamera != null) {
            try {
                Camera.Parameters mParameters = usedCamera.getParameters();
                mParameters.set("ir-status", mBlightmode ? 1 : 0);
                mParameters.set("uv_correction", 1);
                mParameters.set("uv_vs", 1);

                usedCamera.setParameters(mParameters);
            } catch (Exception e) {
                try {
                    Log.i(TAG, "setNightVision:getParameters" + e.getMessage());
                } catch (Exception e1) {
                    Log.e(TAG, "setNightVision" + e1.getMessage());
                }
            }
        }

    }

    /**
     * Does nothing when no camera is open; an IOException is printed and not rethrown.
     */
    public void setPreviewDisplay(SurfaceHolder mSurfaceHolder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no camera is open; an IOException is printed and not rethrown.
     */
    public void setPreviewTexture(SurfaceTexture mSurfaceTexture) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(mSurfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always releases the current camera first, so a failed open leaves camera null and a negative
     * id only releases.
     */
    public void openCamera(int cameraId) {
        releaseCamera();
        Log.e(TAG, "openCamera:" + cameraId);
        if (cameraId >= 0) {
            // Builds that register the accelerometer listener open through the hidden openLegacy
            // method by reflection, asking for HAL version 1.0; any failure is logged and leaves
            // camera null.
            if (Config.needRegisterAccSensorListener()) {
                try {
                    // open through the hidden legacy API with HAL version 1.0
                    Class<?> c = Class.forName("android.hardware.Camera");
                    Method method = c.getMethod("openLegacy", int.class, int.class);
                    camera = (Camera) method.invoke(null, cameraId, CAMERA_HAL_API_VERSION_1_0);
                } catch (Exception ex) {
                    Log.e(TAG, "openCamera:" + ex.getMessage());
                }
            } else {
                try {
                    camera = Camera.open(cameraId);
                    Log.e(TAG, "openCamera:camera:" + camera);
                    openExceptionTimes = 0;
                } catch (Exception e) {
                    Log.e(TAG, "openCamera:" + e.getMessage());
                    // On this model a failed open triggers a full record restart for the first two
                    // consecutive failures only: the counter starts at 0, so failures one and two
                    // restart and the third does not.
                    if (Build.MODEL.equals("VT680Q")&& openExceptionTimes < 2)
                    {
                        videoRecoderManager.restartVideoRecord();
                    }
                    openExceptionTimes++;
                }

            }
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Finds a preview size for a target resolution class, sets it on parameters and stores it in
     * previewWidth and previewHeight, returning whether one was found. The orientation decides the
     * width and height order used by the helpers.
     */
    public boolean setPreferredResolution(int resolution, Parameters parameters,
                                          int orientation) {
        Log.i(TAG, "setPreferredResolution:" + resolution);
        // The accepted window is from getMinResolution inclusive to getMaxResolution exclusive,
        // both computed by AndroidUtil from the target.
        int maxResolution = AndroidUtil.getMaxResolution(resolution);
        // PocD32 always searches as orientation 0.
        if (Config.IsVersionType(Config.VERSION_PocD32)) {
            orientation = 0;
        }
        // This model and board pair skips the search: 320, 480, 720 and 1080 map to fixed sizes,
        // any other value keeps 320x240, and it returns true without checking the supported list.
        if (Build.MODEL.equals("3288T") && Build.BOARD.equals("Freeme")) {
            previewWidth = 320;
            previewHeight = 240;

            if (resolution == 320) {
                previewWidth = 320;
                previewHeight = 240;
            } else if (resolution == 480) {
                previewWidth = 640;
                previewHeight = 480;
            } else if (resolution == 720) {
                previewWidth = 1280;
                previewHeight = 720;
            } else if (resolution == 1080) {
                previewWidth = 1920;
                previewHeight = 1080;
            }

            parameters.setPreviewSize(previewWidth, previewHeight);
            return true;
        }

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<com.jaltatix.entity.Size> supportedSizes = new ArrayList<>();
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            com.jaltatix.entity.Size size = new com.jaltatix.entity.Size(supportedPreviewSizes.get(i).width,
                    supportedPreviewSizes.get(i).height);
            supportedSizes.add(size);
        }

        // Sizes are first filtered through MediaCodec support for the orientation, then sorted and
        // ranged by CommonUtil, which also considers whether a face video session is running.
        supportedSizes = AndroidUtil.getMediacodecSupportedPreviewSizes(supportedSizes, orientation);
        Log.e(TAG, "sortPreviewSize:orientation:" + orientation);
        int minResolution = AndroidUtil.getMinResolution(resolution);
        supportedSizes = CommonUtil.sortPreviewSize(supportedSizes, minResolution, maxResolution, orientation
                , videoRecoderManager.getService().getVideoSessionManager().hasFaceVideoSession());

        // This model takes the first sorted size that Config accepts as a normal video size,
        // ignoring the window; if none qualifies, the general loop still runs.
        if (Build.MODEL.equals("P326")) {
            for (com.jaltatix.entity.Size size : supportedSizes) {
                Log.e(TAG, "sortPreviewSize:" + size.getWidth() + "," + size.getHeight());
                if (Config.isNormalVideoSize(size.getWidth(), size.getHeight())) {
                    previewWidth = size.getWidth();
                    previewHeight = size.getHeight();
                    parameters.setPreviewSize(previewWidth, previewHeight);
                    Log.e(TAG, "jsmith.setPreviewSize:" + previewWidth + "," + previewHeight);
                    return true;
                }
            }
        } else if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)) {
            for (com.jaltatix.entity.Size size : F1EVideoSize) {
                Log.e(TAG, "sortPreviewSize:" + size.getWidth() + "," + size.getHeight());
                if (size.getHeight() >= resolution) {
                    previewWidth = size.getWidth();
                    previewHeight = size.getHeight();
                    parameters.setPreviewSize(previewWidth, previewHeight);
                    Log.e(TAG, "jsmith.setPreviewSize:" + previewWidth + "," + previewHeight);
                    return true;
                }
            }
        }

        // The first sorted size whose AndroidUtil resolution lies in the window wins, so the sort
        // order decides between several matches.
        for (com.jaltatix.entity.Size size : supportedSizes) {
            int videoResolution = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
            if (videoResolution >= minResolution && videoResolution < maxResolution) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
                parameters.setPreviewSize(previewWidth, previewHeight);
                Log.e(TAG, "jsmith.setPreviewSize:" + previewWidth + "," + previewHeight);
                return true;
            }
        }

        return false;
    }

    /**
     * min and max are frames per second, while the driver lists ranges scaled by 1000, so 30,30
     * matches only [30000, 30000]. When no exact pair is listed, the parameters are left unchanged
     * and false is returned.
     */
    public boolean setPreviewFpsRange(Parameters parameters, int min, int max) {
        Log.i(TAG, "setPreviewFpsRange:" + parameters);
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        boolean ret = false;
        for (int[] fr : fpsRanges) {
            if (fr[0] == min * 1000 && fr[1] == max * 1000) {
                min *= 1000;
                max *= 1000;
                ret = true;
                break;
            }
        }
        if (!ret) {
            return false;
        }
        Log.e(TAG, "setPreviewFpsRange:" + min + "," + max);
        parameters.setPreviewFpsRange(min, max);
        return ret;
    }

    /**
     * Sets a picture size on parameters and returns whether one was set. One is subtracted from
     * the level and the result is compared as megapixels, so level 12 asks for the first sorted
     * size above 11,000,000 pixels.
     */
    public boolean setPictureSize(double actualValue, Parameters parameters, int orientation) {
        Log.i(TAG, "setPictureSize:" + actualValue);
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        List<com.jaltatix.entity.Size> sizes = new ArrayList<>();
        for (int i = 0; i < supportedPictureSizes.size(); i++) {
            com.jaltatix.entity.Size size = new com.jaltatix.entity.Size(supportedPictureSizes.get(i).width,
                    supportedPictureSizes.get(i).height);
            sizes.add(size);
        }
        // The sort order decides which qualifying size is chosen, because the loop below takes the
        // first one.
        CommonUtil.sortPictureSize(sizes, orientation);

        for (com.jaltatix.entity.Size picSize : sizes) {
            Log.e(TAG, "setPictureSize:supportedPictureSizes:" + picSize.getWidth() + "," + picSize.getHeight());
        }
        actualValue -= 1;

        boolean needRestoreSize = false;
        int cameraId = videoRecoderManager.getCurrentCameraId();
        // The megapixel rule applies except on the listed models and build types, and on DSJP2C
        // unless camera id 2 is active; those use a stored pixel list instead.
        if (!Config.isW7FlashModel()
                && !Build.MODEL.equals("A19S") && !Build.MODEL.equals("DL10")
                && !Config.IsVersionType(Config.VERSION_zfy_J1Plus)
                && !Config.IsVersionType(Config.VERSION_Zfy_DSJF1E) && (!Config.isDSJP2CModel() || cameraId == 2)) {
            // first size above the requested megapixel count
            for (com.jaltatix.entity.Size size : sizes) {
                if (size.getWidth() * size.getHeight() > actualValue * 1000000) {
                    Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                    parameters.setPictureSize(size.getWidth(), size.getHeight());
                    needRestoreSize = true;
                    break;
                }
            }
            // When no size exceeds the bound and the level was 5 (4 after subtracting), the last
            // sorted size is used, so level 5 still sets a size on this path.
            if (!needRestoreSize && actualValue == 4) {
                com.jaltatix.entity.Size size = sizes.get(sizes.size() - 1);
                if (size != null) {
                    parameters.setPictureSize(size.getWidth(), size.getHeight());
                    needRestoreSize = true;
                }
            }
        } else {
            // Pixel lists and stored indexes are kept separately for front and rear cameras; an
            // index past the end of the list falls back to entry 0.
            int pixelSet = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelRear, 0);
            String[] pixels = videoRecoderManager.getCameraPixelSet(false);
            if (CameraUtil.isFrontCamera(cameraId)) {
                pixelSet = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelFront, 0);
                pixels = videoRecoderManager.getCameraPixelSet(true);
            }

            Log.i(TAG, "PixelSet:" + pixelSet);
            if (pixelSet >= pixels.length) {
                pixelSet = 0;
            }
            String currentPixel = pixels[pixelSet];
            // Entries have the form width:height, and for a sensor at 90 or 270 the parts swap, so
            // 4000:3000 is set as 3000x4000. This branch always returns true.
            int width = Integer.parseInt(currentPixel.split(":")[0]);
            int height = Integer.parseInt(currentPixel.split(":")[1]);
            if (orientation == 90 || orientation == 270) {
                width = Integer.parseInt(currentPixel.split(":")[1]);
                height = Integer.parseInt(currentPixel.split(":")[0]);
            }
            Log.i(TAG, "resetPictureSize:" + width + ":" + height);
            parameters.setPictureSize(width, height);
            needRestoreSize = true;
        }

        return needRestoreSize;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    public boolean getEnableMediaRecorder() {
        return enableMediaRecorder;
    }

    /**
     * Chooses the encoder size with the same filter, sort and window as setPreferredResolution but
     * over the driver's video sizes. The match is stored in realWidth and realHeight, and false is
     * returned when nothing lies in the window.
     */
    public boolean setVideoSize(int resolution, Parameters parameters, int orientation) {
        Log.i(TAG, "setVideoSize:" + resolution);
        int maxResolution = AndroidUtil.getMaxResolution(resolution);
        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        List<com.jaltatix.entity.Size> supportedSizes = new ArrayList<>();
        for (int i = 0; i < supportedVideoSizes.size(); i++) {
            com.jaltatix.entity.Size size = new com.jaltatix.entity.Size(supportedVideoSizes.get(i).width,
                    supportedVideoSizes.get(i).height);
            supportedSizes.add(size);
        }
        supportedSizes = AndroidUtil.getMediacodecSupportedPreviewSizes(supportedSizes, orientation);
        Log.e(TAG, "setVideoSize:supportedVideoSizes:" + supportedSizes.size());
        Log.e(TAG, "setVideoSize:orientation:" + orientation);
        int minResolution = AndroidUtil.getMinResolution(resolution);
        supportedSizes = CommonUtil.sortPreviewSize(supportedSizes, minResolution, maxResolution, orientation
                , videoRecoderManager.getService().getVideoSessionManager().hasFaceVideoSession());
        Log.e(TAG, "setVideoSize:supportedVideoSizes:" + supportedSizes.size());
        for (com.jaltatix.entity.Size size : supportedSizes) {
            Log.e(TAG, "setVideoSize:sort:" + size.getWidth() + "," + size.getHeight());
        }
        for (com.jaltatix.entity.Size size : supportedSizes) {
            int videoResolution = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
            if (videoResolution >= minResolution && videoResolution < maxResolution) {

                Log.e(TAG, "jsmith.setVideoSize:" + size.getWidth() + "," + size.getHeight());
                realWidth = size.getWidth();
                realHeight = size.getHeight();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        Log.i(TAG, "onPreviewFrame：" + data);
        camera.addCallbackBuffer(data);
        videoRecoderManager.handlePreviewFrame(data);
    }
}
