/*
 * Drives one Android Camera2 device for video recording and still capture, blocking callers on
 * latches until the open, close or session callbacks arrive on a private handler thread. When a
 * device opens, its callback runs setParameters. That call builds the shared preview request,
 * picks the preview and picture sizes and creates two YUV image readers. Preview frames from one
 * reader are converted to NV21 and passed to the recorder manager's frame handler. Still captures
 * from the other reader go to its picture handler. After attaching a display surface, which
 * rebuilds the capture session, callers start the repeating preview request; flash, color effect
 * and frame rate changes edit that shared builder and are resent to the session when one exists.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceView;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * One object is shared through the static instance field; the constructor starts the camera
 * thread, so each construction adds a running HandlerThread.
 */
public class VideoCamera2Manager {
    private static final String TAG = "VideoCamera2Manager";
    /**
     * Created by the first getInstance call; later calls return it and ignore the manager they
     * pass.
     */
    private static VideoCamera2Manager instance;
    /**
     * Assigned only in onConfigured, so it stays null until a session has configured, and
     * startPreview, updateRepeatingRequest and takePhoto depend on it.
     */
    private CameraCaptureSession cameraCaptureSession;
    private CameraDevice camera;
    /**
     * Receives only the single still request built in takePhoto; it holds at most one image, so
     * each image must be closed before the next capture can deliver.
     */
    private ImageReader takePhotoImageReader;
    /**
     * Added as a target of every repeating preview request, so each preview frame also lands here;
     * up to three images may be held at once.
     */
    private ImageReader previewImageReader;
    /**
     * Display target of the preview request; replaced by setPreviewDisplay or setPreviewTexture
     * and released in releaseCamera.
     */
    private Surface previewSurface;
    private VideoRecoderManager videoRecoderManager;
    private PocService service;
    /**
     * Resolution levels tried in array order by setParameters when the preferred level and its
     * fallbacks match no camera size.
     */
    private int[] possibleResolutions;
    private int previewWidth;
    private int previewHeight;
    /**
     * Width and height of the still reader, chosen by setPictureSize; they keep their last values
     * when a later choice fails.
     */
    private int pictureWidht;
    private int pictureHeight;
    /**
     * May be lowered inside setParameters (to 432, 320 or 240), and the lowered value stays for
     * later opens.
     */
    private int preferredResolution;
    /**
     * Sensor orientation, replaced by 180 for some devices; it is also passed to the size sorting
     * so portrait and landscape lists are ordered to match.
     */
    private int orientation;
    private int previewFormat;
    /**
     * Copied from the preview size in setParameters; these fields size the preview reader and are
     * what getRealWidth and getRealHeight report.
     */
    private int realWidth;
    private int realHeight;
    /**
     * Camera id used for every characteristics lookup and for the device-specific overrides; set
     * before the open so the open callback sees it.
     */
    private int currentCameraId;
    private HandlerThread cameraThread;
    /**
     * Looper for the device state callback and the capture session callback; callers that await
     * the latches below must not run on this thread.
     */
    private Handler cameraThreadHandler;
    /**
     * Counted down by onOpened after setParameters finishes, or by onError, releasing openCamera.
     */
    private CountDownLatch openCameraCountDownLatch;
    /**
     * Counted down by onClosed, releasing releaseCamera.
     */
    private CountDownLatch closeCameraCountDownLatch;
    /**
     * Built fresh by setParameters on each open; it is null until a camera has opened, and every
     * preview setting and target change goes through it.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    /**
     * Counted down by onConfigured or onConfigureFailed, releasing createCaptureSession.
     */
    private CountDownLatch createCaptureSessionCountDownLatch;

    private CameraDevice.StateCallback mStateCallback = new MyStateCallBack();
    /**
     * Handles the single still image requested by takePhoto; the reader is YUV, so the image is
     * converted to NV21 before being handed over with its own width and height.
     */
    private final ImageReader.OnImageAvailableListener mJpegImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Log.v(TAG, "mJpegImageAvailableListener:onImageAvailable：" + reader);
            // With one-image capacity, acquireLatestImage returns the only pending image, or null
            // when a callback arrives with nothing to read.
            Image image = reader.acquireLatestImage();
            if(image == null) return;
            image.getPlanes();

            int readerWidth = image.getWidth();
            int readerHeight = image.getHeight();
            Log.v(TAG, "mJpegImageAvailableListener:width：" + readerWidth);
            Log.v(TAG, "mJpegImageAvailableListener:height：" + readerHeight);
            Log.v(TAG, "mJpegImageAvailableListener:image：" + image.getFormat());
            byte [] data = YUV_420_888toNV21(image);
            Log.v(TAG, "mJpegImageAvailableListener:data：" + data.length);
            videoRecoderManager.onPictureTaken(data, readerWidth, readerHeight, ImageFormat.NV21);
            // Closing returns the buffer to the one-slot reader; without it the next still capture
            // could not be delivered.
            image.close();
        }
    };

    /**
     * Receives every preview frame because the preview reader is a target of the repeating
     * request.
     */
    private final ImageReader.OnImageAvailableListener mVideoAvailableListener = new ImageReader.OnImageAvailableListener()
    {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Drains all queued frames in one callback; acquireNextImage returns null once the
            // queue is empty, ending the loop.
            Image image = reader.acquireNextImage();
            while (image != null) {
                byte[] data = YUV_420_888toNV21(image);
                Log.v(TAG, "mVideoAvailableListener:data：" + data.length);
                videoRecoderManager.handlePreviewFrame(data);
                // Each image is closed before the next is acquired, so at most one of the reader's
                // three slots is held here.
                image.close();
                image = reader.acquireNextImage();
            }
            Log.v(TAG, "mVideoAvailableListener：end");
        }
    };

    /**
     * Takes the service from the recorder manager, so that manager must already hold its service;
     * the camera thread is started here.
     */
    VideoCamera2Manager(VideoRecoderManager videoRecoderManager) {
        this.videoRecoderManager = videoRecoderManager;
        this.service = videoRecoderManager.getService();
        createCameraThread();
    }

    public static VideoCamera2Manager getInstance(VideoRecoderManager videoRecoderManager) {
        if (instance == null) instance = new VideoCamera2Manager(videoRecoderManager);

        return instance;
    }

    /**
     * Returns 0 when a device opened and -3 when it did not. The open blocks until the open
     * callback has configured sizes and readers, so on success the preview request is ready for a
     * display surface.
     */
    public int realStartVideoRecord(int cameraId, int cameraOrientation, int resolution, int[] possibleResolutions) {
        Log.e(TAG, "realStartVideoRecord:cameraId:" + cameraId);
        currentCameraId = cameraId;
        this.preferredResolution = resolution;
        this.possibleResolutions = possibleResolutions;

        Log.i(TAG, "realStartVideoRecord:cameraId：" + cameraId);
        Log.i(TAG, "realStartVideoRecord:preferredResolution：" + resolution);
        Log.i(TAG, "realStartVideoRecord:possibleResolutions：" + possibleResolutions);

        // id 10 means "use the next camera"
        if(cameraId == 10) cameraId = videoRecoderManager.getNextCameraId();
        // Stored again after the substitution, since setParameters and setPictureSize, run from
        // the open callback, read this id.
        currentCameraId = cameraId;
        openCamera(cameraId);

        // Camera is null when onError fired or the open threw, since only onOpened assigns it.
        if (camera == null){
            Log.e(TAG, "open Camera failed");
            return -3;
        }
        return 0;
    }

    public CameraDevice getCamera() {
        Log.i(TAG, "getCamera:" + camera);
        return camera;
    }

    /**
     * Does the same as startPreview: resends the current preview request as the repeating request,
     * and does nothing before a session exists.
     */
    public void startCameraPreview() {
        try {
            if(cameraCaptureSession != null) {
                CaptureRequest captureRequest = previewRequestBuilder.build();
                cameraCaptureSession.setRepeatingRequest(captureRequest, null, null);
                Log.i(TAG, "startCameraPreview");
            }
        } catch(Exception exception) {
            Log.i(TAG, "startCameraPreview:" + exception.getMessage());
        }
    }

    /**
     * Used before a still capture or a session change; with no session it does nothing, and
     * failures are only logged.
     */
    public void stopCameraPreview() {
        try {
            if(cameraCaptureSession != null) {
                cameraCaptureSession.stopRepeating();
                Log.i(TAG, "stopRepeating");
            }
        } catch(Exception exception) {
            Log.i(TAG, "stopCameraPreview:" + exception.getMessage());
        }
    }

    /**
     * Lists MediaRecorder output sizes of the current camera; on any exception it returns whatever
     * was collected so far, possibly an empty list.
     */
    public List<com.jaltatix.entity.Size> getSupportedVideoSizes() {
        List<com.jaltatix.entity.Size> size = new ArrayList<com.jaltatix.entity.Size>();
        try {
            CameraManager cameraManager = getCameraManager();
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCameraId + "");
            android.util.Size[] outputSizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(MediaRecorder.class);
            for (int i = 0; i < outputSizes.length; i++) {
                size.add(new com.jaltatix.entity.Size(outputSizes[i].getWidth(), outputSizes[i].getHeight()));
                Log.i(TAG, "getSupportedVideoSizes:" + outputSizes[i].getWidth() + ":" + outputSizes[i].getHeight());
            }
        } catch(Exception exception) {
            Log.i(TAG, "getSupportedVideoSizes:" + exception.getMessage());
        }
        return size;
    }

    /**
     * Does nothing before a camera is open; with an open camera but no builder yet, only the
     * available effects are logged.
     */
    public void setColorEffect(String effect) {
        if(camera != null){
            // Any string other than the two handled keeps this initial 0.
            int MODE = 0;
            if(effect.equals("mono")){
                MODE = CameraMetadata.CONTROL_EFFECT_MODE_MONO;
            } else if(effect.equals("none")){
                MODE = CameraMetadata.CONTROL_EFFECT_MODE_OFF;
            }
            if(previewRequestBuilder != null) {
                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_EFFECT_MODE, new Integer(MODE));
                updateRepeatingRequest();
                Log.i(TAG, "setColorEffect:" + effect);
            }

            try {
                CameraManager cameraManager = getCameraManager();
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCameraId + "");
                // Only logs which effect modes the camera reports; it does not check the chosen
                // mode against them.
                int[] availableEffects = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
                for(int availableEffect:availableEffects) {
                    Log.i(TAG, "setColorEffect:availableEffects:" + availableEffect);
                }
            } catch(Exception exception) {
                Log.i(TAG, "setColorEffect:Exception:" + exception.getMessage());
            }
        }
    }

    /**
     * With a supporting camera and a built request, the torch is switched through the preview
     * request. Otherwise the torch of a back camera with a flash, or else of the first listed
     * camera, is set through CameraManager.
     */
    public void openStandardFlash(boolean open){
        // Falls through to the CameraManager torch path when the camera lacks flash support or
        // when no preview request has been built yet.
        if(videoRecoderManager.isUsingSupportFlashCamera()){
            if (previewRequestBuilder != null){
                if(open)
                    setRequestBuilder(previewRequestBuilder, CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                else
                    setRequestBuilder(previewRequestBuilder, CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);

                updateRepeatingRequest();
                Log.i(TAG, "openStandardFlash:" + open);
                return;
            }
        }

        CameraManager cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            String flashCameraId = cameraIds[0];
            // Every back-facing camera with a flash overwrites the choice, so the last one listed
            // wins; when none qualifies the first id stays.
            for (int i = 0; i < cameraIds.length; i++) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraIds[i]);
                if (characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) &&
                        characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                    flashCameraId = cameraIds[i];
                }
                Log.i(TAG, "FLASH_INFO_AVAILABLE:" + characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) + ":" + characteristics.get(CameraCharacteristics.LENS_FACING));
            }
            String cameraId = flashCameraId;
            // setTorchMode exists from API level 23; on older systems this path only logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager.setTorchMode(cameraId, open);
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        Log.i(TAG, "not UsingSupportFlashCamera");
    }

    /**
     * Needs an open camera, since previewRequestBuilder is only built once a device opens.
     */
    public void setPreviewDisplay(SurfaceView previewView) {
        if (camera != null) {
            // Only one display target is kept: the previous surface is removed before the new one
            // is added.
            if (previewSurface != null) previewRequestBuilder.removeTarget(previewSurface);
            previewSurface = previewView.getHolder().getSurface();
            Log.i(TAG, "setPreviewDisplay:" + previewSurface);
            previewRequestBuilder.addTarget(previewSurface);
            // A session's outputs are fixed when it is created, so a new display surface needs a
            // new session.
            createCaptureSession();
        }
    }

    /**
     * Same flow as setPreviewDisplay, for a texture-backed surface.
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            // Sizes the texture buffers to the chosen preview size so the surface matches a stream
            // size the camera reported.
            surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
            if (previewSurface != null) previewRequestBuilder.removeTarget(previewSurface);
            previewSurface = new Surface(surfaceTexture);
            Log.i(TAG, "setPreviewTexture:surfaceTexture:" + surfaceTexture);
            Log.i(TAG, "setPreviewTexture:" + previewSurface);
            previewRequestBuilder.addTarget(previewSurface);
            Log.i(TAG, "setSurface:previewWidth：" + previewWidth);
            Log.i(TAG, "setSurface:previewHeight：" + previewHeight);
            createCaptureSession();
        }
    }

    /**
     * Closes any open device, then blocks until the state callback fires. The callback runs on the
     * camera thread, so calling this from that thread would never return.
     */
    public void openCamera(int cameraId) {
        releaseCamera();
        CameraManager cameraManager = getCameraManager();
        try {
            openCameraCountDownLatch = new CountDownLatch(1);
            Log.e(TAG, "begin openCamera:" + cameraId);
            cameraManager.openCamera(cameraId + "", mStateCallback, cameraThreadHandler);
            // Released only after onOpened has run setParameters, so sizes, readers and the
            // preview builder are ready when this returns.
            openCameraCountDownLatch.await();
            Log.i(TAG, "openCamera:" + cameraId);
        } catch(Exception exception) {
            Log.i(TAG, "openCamera:Exception:" + exception.getMessage());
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
     * Returns true and sets previewWidth and previewHeight when a size matches. Returns false when
     * none matches or when anything throws; the fields then keep their old values.
     */
    public boolean setPreferredResolution(int preferredResolution, int orientation) {
        try {
            Log.i(TAG, "setPreferredResolution:" + preferredResolution);

            // Upper and lower bounds of the resolution level come from AndroidUtil; a size
            // qualifies when its level is at least the minimum and below the maximum.
            int maxResolution = AndroidUtil.getMaxResolution(preferredResolution);
            CameraManager cameraManager = getCameraManager();
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCameraId + "");
            android.util.Size[] sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
            List<Size> supportedPreviewSizes = new ArrayList<>();
            for (int i = 0; i < sizes.length; i++) {
                Size item = new Size(sizes[i].getWidth(), sizes[i].getHeight());
                supportedPreviewSizes.add(item);
                Log.e(TAG, "setPreferredResolution：sortPreviewSize:" + item.getWidth() + "," + item.getHeight());
            }
            // The camera's texture sizes are first narrowed to those the codec helper accepts for
            // this orientation, then sorted. Sorting also considers whether a face video session
            // exists, so the first match below is the preferred one.
            supportedPreviewSizes = AndroidUtil.getMediacodecSupportedPreviewSizes(supportedPreviewSizes, orientation);
            Log.e(TAG, "setPreferredResolution：sortPreviewSize:orientation:" + orientation);
            int normalMinResolution = AndroidUtil.getMinResolution(preferredResolution);
            supportedPreviewSizes = CommonUtil.sortPreviewSize(supportedPreviewSizes, normalMinResolution, maxResolution, orientation, videoRecoderManager.getService().getVideoSessionManager().hasFaceVideoSession());
            // On this one device model, the first sorted size that the config calls normal wins;
            // if none does, the general search below still runs.
            if(Build.MODEL.equals("P326")){
                for (Size size : supportedPreviewSizes) {
                    Log.e(TAG, "setPreferredResolution：sortPreviewSize:" + size.getWidth() + "," + size.getHeight());
                    if (Config.isNormalVideoSize(size.getWidth(), size.getHeight())) {
                        previewWidth = size.getWidth();
                        previewHeight = size.getHeight();
                        Log.e(TAG, "setPreferredResolution:" + previewWidth + "," + previewHeight);
                        return true;
                    }
                }
            }
            else {
                // Two version types force fixed sizes for a 1080 request without checking them
                // against the camera's size list.
                if (Config.IsVersionType(Config.VERSION_Zfy_VT988E) && preferredResolution == 1080) {
                    previewWidth = 1440;
                    previewHeight = 1080;
                    return true;
                } else if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310) && preferredResolution == 1080) {
                    previewWidth = 2560;
                    previewHeight = 1440;
                    return true;
                }
            }

            // The first sorted size inside the half-open range wins; with bounds 720 and 1080, a
            // size rated 720 matches but one rated 1080 does not.
            for (Size size : supportedPreviewSizes) {
                int definition = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
                if (definition >= normalMinResolution && definition < maxResolution) {
                    previewWidth = size.getWidth();
                    previewHeight = size.getHeight();
                    Log.e(TAG, "setPreferredResolution:" + previewWidth + "," + previewHeight);
                    return true;
                }
            }
        } catch(Exception exception) {
            Log.i(TAG, "setPreferredResolution:Exception:" + exception.getMessage());
        }
        return false;
    }

    /**
     * Looks only for an exact match of both bounds; a range that merely contains min and max is
     * not used.
     */
    public boolean setPreviewFpsRange(int min, int max) {
        try {
            CameraManager cameraManager = getCameraManager();
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCameraId + "");
            Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            for(Range<Integer> fpsRange:fpsRanges) {
                int rangeMin = fpsRange.getLower();
                int rangeMax = fpsRange.getUpper();
                Log.e(TAG, "setPreviewFpsRange:support:" + rangeMin + "," + rangeMax);
            }
            for(Range<Integer> fpsRange:fpsRanges) {
                int rangeMin = fpsRange.getLower();
                int rangeMax = fpsRange.getUpper();
                if(rangeMin == min && rangeMax == max) {
                    Log.e(TAG, "setPreviewFpsRange:" + min + "," + max);
                    // Only sets the builder; the new range takes effect the next time the preview
                    // request is built and sent.
                    setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
                    return true;
                }
            }
        } catch(Exception exception) {
            Log.e(TAG, "setPreviewFpsRange:Exception:" + exception.getMessage());
        }
        return false;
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

    /**
     * No-op when no camera is open. Otherwise it blocks until onClosed, which also clears the
     * camera field, so a following openCamera starts from a closed device.
     */
    public void releaseCamera() {
        Log.e(TAG, "releaseCamera");
        if(camera != null) {
            Log.e(TAG, "releaseCamera:" + camera);
            if(previewSurface != null) {
                // The display surface is released and forgotten, so a new surface must be attached
                // after the next open.
                previewSurface.release();
                previewSurface = null;
            }
            if(cameraCaptureSession != null) {
                try {
                    Log.e(TAG, "releaseCamera:stopRepeating");
                    // Stops the repeating request and drops pending captures before the device
                    // closes; failures here do not prevent the close.
                    cameraCaptureSession.stopRepeating();
                    cameraCaptureSession.abortCaptures();
                } catch(Exception exception) {
                    exception.printStackTrace();
                }
            }
            // The latch is created before close so that an onClosed arriving right away still
            // finds it.
            closeCameraCountDownLatch = new CountDownLatch(1);
            Log.e(TAG, "releaseCamera:close");
            camera.close();
            try {
                closeCameraCountDownLatch.await();
            } catch (InterruptedException exception) {
                Log.e(TAG, "releaseCamera:InterruptedException:" + exception.getMessage());
            }
            Log.e(TAG, "releaseCamera:end");
        }
    }
    /**
     * Needs both an open camera and a display surface, and the readers from setParameters;
     * otherwise it does nothing. It blocks until the session callback fires, so it must not be
     * called on the camera thread, and it does not start the preview.
     */
    public void createCaptureSession() {
        try {
            if (camera != null && previewSurface != null) {
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + cameraCaptureSession);
                if(cameraCaptureSession != null) {
                    // Only one session is kept; the old one is closed before the replacement is
                    // requested.
                    cameraCaptureSession.close();
                    cameraCaptureSession = null;
                }

                // All three surfaces must be listed here for the preview and still requests to
                // target them in this session.
                List<Surface> outputs = new ArrayList<>();
                outputs.add(previewSurface);
                outputs.add(takePhotoImageReader.getSurface());
                outputs.add(previewImageReader.getSurface());
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + takePhotoImageReader.getSurface());
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + previewImageReader.getSurface());
                Log.i(TAG, "createCaptureSession:cameraCaptureSession：" + previewSurface);
                createCaptureSessionCountDownLatch = new CountDownLatch(1);
                camera.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        Log.i(TAG, "createCaptureSession:onConfigured");
                        cameraCaptureSession = session;
                        createCaptureSessionCountDownLatch.countDown();
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        Log.i(TAG, "createCaptureSession:onConfigureFailed");
                        // On failure cameraCaptureSession stays null, so later preview starts and
                        // setting updates are skipped.
                        createCaptureSessionCountDownLatch.countDown();
                    }
                }, cameraThreadHandler);
                createCaptureSessionCountDownLatch.await();
                Log.i(TAG, "createCaptureSession:end");
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Builds a one-off still request aimed at the photo reader only; the result arrives in
     * mJpegImageAvailableListener. A missing camera or session ends in the catch and is only
     * logged.
     */
    public void takePhoto() {
        try {
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(takePhotoImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.JPEG_QUALITY, (byte)100);
            if (android.os.Build.MODEL.equals("tb8168p1_64_bsp")){
                setRequestBuilder(builder, CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                setRequestBuilder(builder, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, getAe(75));
            }
            // The repeating preview is stopped before the capture and is not restarted here; a
            // caller must call startPreview to resume frames.
            cameraCaptureSession.stopRepeating();
            cameraCaptureSession.capture(builder.build(), null, null);
            Log.i(TAG, "takePhoto");
        } catch(Exception exception) {
            Log.i(TAG, "takePhoto:Exception" + exception.getMessage());
        }
    }

    /**
     * Runs on the camera thread from onOpened. It replaces the preview builder, works out
     * orientation, preview size and picture size, and recreates both readers. Any exception ends
     * the remaining setup and is only logged.
     */
    public void setParameters() {
        try {
            // A fresh builder has no targets; the preview reader is added at the end of this
            // method and the display surface later by setPreviewDisplay or setPreviewTexture.
            previewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
            if (android.os.Build.MODEL.equals("X100")) {

                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, getAe(75));
            }
            String id = camera.getId();
            Log.e(TAG, "setParameters:camera id:" + id);
            CameraManager cameraManager = getCameraManager();
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id + "");
            // Sensor orientation of the opened device, before the device-specific overrides below.
            orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (Build.MODEL.equals("YT_7600")){
                orientation = 180;
            }
            else if (Config.IsVersionType(Config.VERSION_Zfy_NJXV5) && currentCameraId == 0){
                // keeps the sensor orientation
            }
            else if (Config.isNJXK89Device() && currentCameraId == 0){
                orientation = 180;
            }
            else if (android.os.Build.MODEL.equals("T5G") && currentCameraId == 0) {
                orientation = 180;
            }
            Log.e(TAG, "setParameters:orientation:" + orientation);
            if (android.os.Build.MODEL.equals("DSJ-TSP26A1")) {
                setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_SPORTS);
            }
            setRequestBuilder(previewRequestBuilder, CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            // Preview size sources, in order: a fixed size for one board, a size saved in shared
            // preferences, the preferred level with its fallbacks, then possibleResolutions.
            boolean isPreviewSizeSet = false;

            if(android.os.Build.BOARD.equals("DJ006")) {
                isPreviewSizeSet = true;
                previewWidth = 480;
                previewHeight = 640;
                Log.e(TAG, "setParameters:previewWidth：" + previewWidth);
                Log.e(TAG, "setParameters:previewHeight：" + previewHeight);
            }
            if(!isPreviewSizeSet) {
                // A saved size is used only when both width and height are positive; the default 0
                // means nothing was saved.
                int previewWidth = AndroidUtil.loadSharedPreferences(service, Constant.VideoWidth, 0);
                int previewHeight = AndroidUtil.loadSharedPreferences(service, Constant.VideoHeight, 0);
                if(previewWidth > 0 && previewHeight > 0) {
                    isPreviewSizeSet = true;
                    this.previewWidth = previewWidth;
                    this.previewHeight = previewHeight;
                    Log.e(TAG, "setParameters:setPreferredResolution:VideoWidth：" + previewWidth);
                    Log.e(TAG, "setParameters:setPreferredResolution:VideoHeight：" + previewHeight);
                }
            }


            if(Config.VersionType == Config.VERSION_Q8A6_NotTouch){
                if(preferredResolution > 432) {
                    preferredResolution = 432;
                }
            }

            // The fallbacks chain: a failed 360 retries at 320, and because the second check reads
            // the updated value, a failed 320 then retries at 240. A start of 320 goes straight to
            // 240.
            if(!isPreviewSizeSet) {
                Log.e(TAG, "setParameters:setPreferredResolution:preferredResolution：" + preferredResolution);
                isPreviewSizeSet = setPreferredResolution(preferredResolution, orientation);
                if(!isPreviewSizeSet && preferredResolution == 360){
                    preferredResolution = 320;
                    Log.e(TAG, "setParameters:setPreferredResolution:preferredResolution：" + preferredResolution);
                    isPreviewSizeSet = setPreferredResolution(preferredResolution, orientation);
                }
                if(!isPreviewSizeSet && preferredResolution == 320){
                    preferredResolution = 240;
                    Log.e(TAG, "setParameters:setPreferredResolution:preferredResolution：" + preferredResolution);
                    isPreviewSizeSet = setPreferredResolution(preferredResolution, orientation);
                }
            }
            // Tries each listed level in order and stops at the first that matches; a null array
            // throws here and the catch ends the remaining setup.
            if(!isPreviewSizeSet) {
                Log.e(TAG, "setParameters:setPreferredResolution:possibleResolutions：" + possibleResolutions);
                for(int possibleResolution:possibleResolutions) {
                    isPreviewSizeSet = setPreferredResolution(possibleResolution, orientation);
                    if(isPreviewSizeSet) {
                        break;
                    }
                }
            }
            Log.e(TAG, "setParameters:previewWidth：" + previewWidth);
            Log.e(TAG, "setParameters:previewHeight：" + previewHeight);

            getSupportedVideoSizes();
            // The preview reader and callers use these copies, so they must be taken after the
            // preview size is final.
            realWidth = previewWidth;
            realHeight = previewHeight;

            int TakePictureResolutionLevel = AndroidUtil.loadSharedPreferences(service, "TakePictureResolutionLevel", Constant.getDefaultTakePictureResolutionLevel());
            Log.e(TAG, "setParameters:takePictureResolutionLevel：" + TakePictureResolutionLevel);

            if (Config.needMaxPictureResolutionLevel()){
                TakePictureResolutionLevel = 12;
            }

            Log.e(TAG, "setParameters:setPictureSize：takePictureResolutionLevel：" + TakePictureResolutionLevel);
            // Fallback chain: a failed level of 8 or more retries at 4, and a failed 4 (including
            // one just set) retries at 2. Example: 12 fails, 4 fails, 2 is tried; a starting 6
            // skips straight to 2.
            boolean result = setPictureSize(TakePictureResolutionLevel, orientation);
            if(!result && TakePictureResolutionLevel >= 8) {
                TakePictureResolutionLevel = 4;
                Log.e(TAG, "setParameters:setPictureSize：takePictureResolutionLevel：" + TakePictureResolutionLevel);
                result = setPictureSize(TakePictureResolutionLevel, orientation);
            }
            if(!result && TakePictureResolutionLevel >= 4) {
                TakePictureResolutionLevel = 2;
                Log.e(TAG, "setParameters:setPictureSize：takePictureResolutionLevel：" + TakePictureResolutionLevel);
                result = setPictureSize(TakePictureResolutionLevel, orientation);
            }
            Log.e(TAG, "setParameters:pictureWidht：" + pictureWidht);
            Log.e(TAG, "setParameters:pictureHeight：" + pictureHeight);

            Log.i(TAG, "setParameters:realWidth:" + realWidth);
            Log.i(TAG, "setParameters:realHeight:" + realHeight);
            // Readers from a previous open are closed before new ones are made at the current
            // sizes.
            if (previewImageReader != null) previewImageReader.close();
            if (takePhotoImageReader != null) takePhotoImageReader.close();

            previewImageReader = ImageReader.newInstance(realWidth, realHeight, ImageFormat.YUV_420_888, 3);
            // Reported as NV21 because both listeners convert each YUV_420_888 image to NV21
            // before handing it on.
            previewFormat = ImageFormat.NV21;

            for(int format : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputFormats()) {
                Log.i(TAG, "format:" + format);
            }

            takePhotoImageReader = ImageReader.newInstance(pictureWidht, pictureHeight, ImageFormat.YUV_420_888, 1);
            // With a null handler the listeners use the calling thread's looper, which here is the
            // camera thread, so frame conversion runs there.
            takePhotoImageReader.setOnImageAvailableListener(mJpegImageAvailableListener, null);
            previewImageReader.setOnImageAvailableListener(mVideoAvailableListener, null);
            // Makes every repeating preview frame reach mVideoAvailableListener as well as the
            // display.
            previewRequestBuilder.addTarget(previewImageReader.getSurface());
            // For this version type, preview sizes rated 720 or above run at a fixed 15 fps and
            // smaller ones at 30 fps, if the camera lists that exact range.
            if(Config.VersionType == Config.VERSION_ZIVER) {
                int resolution = AndroidUtil.getVideoResolution(previewWidth, previewHeight);
                if(resolution >= 720) {
                    setPreviewFpsRange(15, 15);
                }
                else {
                    setPreviewFpsRange(30, 30);
                }
            }

            Log.i(TAG, "orientation:" + orientation);
            Log.i(TAG, "previewWidth:" + previewWidth);
            Log.i(TAG, "previewHeight:" + previewHeight);
            Log.i(TAG, "realWidth:" + realWidth);
            Log.i(TAG, "realWidth:" + realHeight);
            Log.i(TAG, "previewFormat:" + previewFormat);
        } catch (Exception exception) {
            Log.i(TAG, "Exception:" + exception.getMessage());
        }
    }

    /**
     * Maps a 0 to 100 value onto the camera's exposure compensation steps. A range of zero width,
     * or one wider than 100 steps, makes the divisor zero; the throw is caught and 0 is returned.
     */
    private int getAe(int value) {
        try{
            CameraManager cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCameraId + "");
            Range<Integer> aeRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            int min = aeRange.getLower();
            int max = aeRange.getUpper();
            final int all = -min + max;
            final int time = 100 / all;
            // Example: range -6 to 6 gives all 12 and time 100/12 = 8; value 75 gives 75/8 = 9,
            // minus 6 is 3, which lies within the range, so 3 is returned.
            int ae = value / time - max > max ? max : Math.max(value / time - max, min);
            Log.i(TAG, "getAe:" + ae + "min:" + min + "max:" + max + "all:" + all + "time:" + time);
            return ae;
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Pushes the builder's current settings to the running session; with no session the change
     * waits until the preview is next started.
     */
    private void updateRepeatingRequest() {
        if(cameraCaptureSession != null) {
            try {
                cameraCaptureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
                Log.i(TAG, "updateRepeatingRequest");
            } catch (Exception exception) {
                Log.i(TAG, "updateRepeatingRequest:" + exception.getMessage());
            }
        }
    }

    /**
     * Sets pictureWidht and pictureHeight and returns true on a match; false when nothing matches
     * or when anything throws.
     */
    public boolean setPictureSize(double takePictureResolutionLevel, int orientation) {
        try {
            Log.i(TAG, "setPictureSize:" + takePictureResolutionLevel);

            CameraManager cameraManager = getCameraManager();
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCameraId + "");
            android.util.Size[] sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG);
            List<com.jaltatix.entity.Size> supportedPictureSizes = new ArrayList<>();
            for (int i = 0; i < sizes.length; i++) {
                com.jaltatix.entity.Size item = new com.jaltatix.entity.Size(sizes[i].getWidth(), sizes[i].getHeight());
                supportedPictureSizes.add(item);
            }
            // CommonUtil orders the JPEG sizes by orientation; the searches below depend on that
            // order.
            CommonUtil.sortPictureSize(supportedPictureSizes, orientation);
            for (com.jaltatix.entity.Size size : supportedPictureSizes) {
                Log.e(TAG, "setPictureSize:supportedPictureSizes:" + size.getWidth() + "," + size.getHeight());
            }
            // Pixel-count threshold: level 4 gives 3,000,000, so 2048x1536 (3,145,728 pixels)
            // qualifies while 1920x1080 (2,073,600) does not.
            double maxTakePictureResolution = (takePictureResolutionLevel - 1) * 1000000;
            // For this version type the list is scanned from the end for the first size fitting
            // inside the real preview size; if none fits, the general search below still runs.
            if (Config.IsVersionType(Config.VERSION_zfy_J1Plus)){
                for (int i = supportedPictureSizes.size() - 1; i >= 0; i--) {
                    com.jaltatix.entity.Size size = supportedPictureSizes.get(i);
                    if(size.getWidth() <= realWidth && size.getHeight() <= realHeight){
                        Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                        pictureWidht = size.getWidth();
                        pictureHeight = size.getHeight();
                        return true;
                    }
                }
            }
            else if (Config.isW7FlashModel() || android.os.Build.MODEL.equals("A19S") || android.os.Build.MODEL.equals("DL10") || Config.IsVersionType(Config.VERSION_zfy_J1Plus) || (Config.isDSJP2CModel() && currentCameraId != 2)) {
                String[] supportedResolutions = videoRecoderManager.getCameraPixelSet(false);
                int resolutionLevel = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelRear, 0);
                if(CameraUtil.isFrontCamera(currentCameraId)) {
                    resolutionLevel = AndroidUtil.loadSharedPreferences(videoRecoderManager.getService(), Constant.PicturePixelFront, 0);
                    supportedResolutions = videoRecoderManager.getCameraPixelSet(true);
                }
                // A saved index past the end of the list falls back to the first entry.
                if(resolutionLevel >= supportedResolutions.length) resolutionLevel = 0;
                String resolution = supportedResolutions[resolutionLevel];
                // Each entry is parsed as width and height separated by a colon.
                pictureWidht = Integer.parseInt(resolution.split(":")[0]);
                pictureHeight = Integer.parseInt(resolution.split(":")[1]);
                Log.i(TAG, "resetPictureSize:" + pictureWidht + ":" + pictureHeight);
                return true;
            }

            // The first size in sorted order with more pixels than the threshold wins.
            for (com.jaltatix.entity.Size size : supportedPictureSizes) {
                if (size.getWidth() * size.getHeight() > maxTakePictureResolution) {
                    Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                    pictureWidht = size.getWidth();
                    pictureHeight = size.getHeight();
                    return true;
                }
            }
            // Only for level 5 is the last sorted size taken when nothing exceeds the threshold;
            // an empty list throws here and the method returns false.
            if (takePictureResolutionLevel - 1 == 4){
                com.jaltatix.entity.Size size = supportedPictureSizes.get(supportedPictureSizes.size() - 1);
                if(size != null){
                    Log.e(TAG, "setPictureSize:" + size.getWidth() + "," + size.getHeight());
                    pictureWidht = size.getWidth();
                    pictureHeight = size.getHeight();
                    return true;
                }
            }
        }catch(Exception exception) {
            Log.i(TAG, "setPictureSize:" + exception.getMessage());
        }
        return false;
    }

    private CameraManager getCameraManager(){
        return (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Produces width*height*3/2 bytes: the Y plane without row padding, then V and U interleaved.
     * Example: 640x480 gives 460,800 bytes, with Y filling 307,200 and chroma 153,600.
     */
    private static byte[] YUV_420_888toNV21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer yBuffer = getBufferWithoutPadding(image.getPlanes()[0].getBuffer(), image.getWidth(), image.getPlanes()[0].getRowStride(), image.getHeight(), false);
        ByteBuffer uvBuffer;
        // Pixel stride 1 means separate U and V planes, which must be interleaved by hand.
        // Otherwise the V plane's buffer already alternates V and U bytes and is copied as rows.
        if (image.getPlanes()[2].getPixelStride() == 1) {
            uvBuffer = getuvBufferWithoutPaddingP(image.getPlanes()[1].getBuffer(), image.getPlanes()[2].getBuffer(), width, height, image.getPlanes()[1].getRowStride(), image.getPlanes()[1].getPixelStride());
        } else {
            uvBuffer = getBufferWithoutPadding(image.getPlanes()[2].getBuffer(), image.getWidth(), image.getPlanes()[2].getRowStride(), image.getHeight() / 2, true);
        }
        int ySize = yBuffer.remaining();
        int uvSize = uvBuffer.remaining();
        int size = width * height * 3 / 2;
        byte[] nv21 = new byte[size];
        yBuffer.get(nv21, 0, ySize);
        uvBuffer.get(nv21, ySize, uvSize);
        ByteBuffer buffer = image.getPlanes()[1].getBuffer();
        // The interleaved V buffer ends one byte before the last U sample, so the final byte of
        // the output is taken from the end of the U plane.
        nv21[size - 1] = buffer.get(buffer.capacity() - 1);
        return nv21;
    }

    /**
     * Walks each chroma sample, half the width and half the height, writing V then U for NV21
     * order. Example: width 4, height 2 gives one chroma row of two samples, output V0 U0 V1 U1.
     */
    private static ByteBuffer getuvBufferWithoutPaddingP(ByteBuffer uByteBuffer, ByteBuffer vByteBuffer, int width, int height, int rowStride, int pixelStride){
        int pos = 0;
        byte[] byteArray = new byte[height*width/2];
        for (int row=0; row<height/2; row++) {
            for (int col=0; col<width/2; col++) {
                int vuPos = col*pixelStride + row*rowStride;
                byteArray[pos++] = vByteBuffer.get(vuPos);
                byteArray[pos++] = uByteBuffer.get(vuPos);
            }
        }
        ByteBuffer bufferWithoutPaddings = ByteBuffer.allocate(byteArray.length);
        bufferWithoutPaddings.put(byteArray);
        bufferWithoutPaddings.flip();

        return bufferWithoutPaddings;
    }

    /**
     * Copies h rows of w bytes, skipping the padding between rows. When w equals the row stride,
     * the original buffer is returned as is, at its current position.
     */
    private static ByteBuffer getBufferWithoutPadding(ByteBuffer buffer, int w, int rowStride, int h, boolean isUOrVPlane) {

        if (w == rowStride) return buffer;

        final int virtualPadding = isUOrVPlane ? 1 : 0;
        int byteArrayPos = 0;
        int bufferPos = buffer.position();
        int capacity = buffer.capacity();

        // The output holds a full h*w bytes; on a chroma plane the shortened last row leaves the
        // final byte zero for the caller to fill.
        byte[] byteArray = new byte[h * w];
        for (int row = 0; row < h; row++) {
            buffer.position(bufferPos);
            // the last row of a chroma plane is one byte short
            if (isUOrVPlane && row == h - 1) w -= virtualPadding;
            buffer.get(byteArray, byteArrayPos, w);
            // Row starts are computed from the starting position plus multiples of rowStride,
            // independent of how many bytes were read.
            bufferPos += rowStride;
            byteArrayPos += w;
        }

        ByteBuffer bufferWithoutPaddings = ByteBuffer.allocate(byteArray.length);
        bufferWithoutPaddings.put(byteArray);
        bufferWithoutPaddings.flip();

        return bufferWithoutPaddings;
    }

    /**
     * Copies the crop area of a three-plane image into dest as I420 when colorFormat is
     * YUV_420_888, or as NV21 when it is NV21. Chroma is at half resolution in both directions.
     */
    public static byte[] getDataFromImage(Image image, int colorFormat, byte[] dest) {
        Rect crop = image.getCropRect();
        int format = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        // Example for a 640x480 YUV_420_888 crop: 12 bits per pixel gives 460,800 bytes.
        int dataLen = width * height * ImageFormat.getBitsPerPixel(format) / 8;
        // A caller's array is reused when it is large enough, so repeated calls can avoid
        // allocation.
        if (dest == null || dest.length < dataLen) {
            dest = new byte[dataLen];
        }
        // Sized to the luma row stride, which bounds the bytes read per row in the strided path.
        byte[] rowData = new byte[planes[0].getRowStride()];

        int channelOffset = 0;
        int outputStride = 1;
        for (int i = 0; i < planes.length; i++) {
            switch (i) {
                case 0:
                    channelOffset = 0;
                    outputStride = 1;
                    break;
                case 1:
                    // I420 layout: U starts at width*height and V at 1.25 times that. For 640x480
                    // these are 307,200 and 384,000.
                    if (colorFormat == ImageFormat.YUV_420_888) {
                        channelOffset = width * height;
                        outputStride = 1;
                    } else if (colorFormat == ImageFormat.NV21) {
                        channelOffset = width * height + 1;
                        outputStride = 2;
                    }
                    break;
                case 2:
                    if (colorFormat == ImageFormat.YUV_420_888) {
                        channelOffset = (int) (width * height * 1.25);
                        outputStride = 1;
                    } else if (colorFormat == ImageFormat.NV21) {
                        channelOffset = width * height;
                        outputStride = 2;
                    }
                    break;
            }

            ByteBuffer buffer = planes[i].getBuffer();

            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();

            int bytesPerPixel = 1;

            int w = (i == 0) ? width : width / 2;
            int h = (i == 0) ? height : height / 2;

            // Seeks to the crop's top-left sample; chroma coordinates are halved to match the
            // subsampled planes.
            buffer.position(rowStride * (crop.top / (i == 0 ? 1 : 2)) + pixelStride * (crop.left / (i == 0 ? 1 : 2)));
            for (int row = 0; row < h; row++) {
                int length;
                int bytesPerPixel0 = bytesPerPixel;

                // Contiguous samples going to a contiguous destination are copied in one bulk
                // read.
                if (pixelStride == bytesPerPixel0 && outputStride == 1) {
                    length = w * bytesPerPixel0;
                    buffer.get(dest, channelOffset, length);
                    channelOffset += length;

                } else {
                    // Reads only up to the last needed sample. Example: 320 chroma samples at
                    // pixel stride 2 read 639 bytes, then every second byte is kept.
                    length = (w - 1) * pixelStride + bytesPerPixel0;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w; col++) {
                        dest[channelOffset] = rowData[col * pixelStride];
                        channelOffset += outputStride;
                    }
                }
                // No skip after the last row, since the plane's buffer may end right after the
                // last sample.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length);
                }
            }
        }
        return dest;
    }

    /**
     * Starts or restarts the repeating preview request, including after takePhoto; it does nothing
     * before a session exists.
     */
    public void startPreview() {
        try {
            if(cameraCaptureSession != null) {
                cameraCaptureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
                Log.i(TAG, "startPreview");
            }
        } catch(Exception exception) {
            Log.i(TAG, "startPreview:" + exception.getMessage());
        }
    }

    /**
     * Its looper carries the device and session callbacks, and through setParameters the image
     * reader listeners as well.
     */
    public void createCameraThread() {
        cameraThread = new HandlerThread("CameraThread");
        cameraThread.start();
        cameraThreadHandler = new Handler(cameraThread.getLooper());
        Log.i(TAG, "createCameraThread");
    }

    /**
     * Any exception from setting a key, including a null builder, is logged and ignored, so a
     * sequence of settings carries on past one that fails.
     */
    public <T> void setRequestBuilder( CaptureRequest.Builder builder, CaptureRequest.Key<T> key, T value) {
        try {
            builder.set(key, value);
        } catch (Exception exception) {
            Log.i(TAG, "setRequestBuilder:" + exception.getMessage());
        }
    }

    public boolean setNightVision(boolean enable) {
        return true;
    }

    /**
     * Bridges the asynchronous device state back to the blocking calls in openCamera and
     * releaseCamera through the latches.
     */
    class MyStateCallBack extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            Log.i(TAG, "CameraDevice.StateCallback:onOpened:" + cameraDevice);
            camera = cameraDevice;
            // setParameters runs before the latch is released, so openCamera returns only once the
            // device is fully configured.
            setParameters();
            if(openCameraCountDownLatch != null) openCameraCountDownLatch.countDown();
        }
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            Log.i(TAG, "CameraDevice.StateCallback:onDisconnected：" + cameraDevice);
        }
        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            Log.i(TAG, "CameraDevice.StateCallback:onError：" + cameraDevice + "，error：" + error);
            // The device is closed and forgotten, and the open latch released, so
            // realStartVideoRecord sees a null camera and returns -3.
            cameraDevice.close();
            camera = null;
            if(openCameraCountDownLatch != null) openCameraCountDownLatch.countDown();
        }
        @Override
        public void onClosed(CameraDevice camera) {
            super.onClosed(camera);
            Log.i(TAG, "CameraDevice.StateCallback:onClosed：" + camera);
            // The outer field is cleared here rather than in releaseCamera, so the camera is null
            // once the close latch is released.
            VideoCamera2Manager.this.camera = null;
            if(closeCameraCountDownLatch != null) closeCameraCountDownLatch.countDown();
        }
    }
}
