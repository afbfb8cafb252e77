package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.camera.haisi.VideoDecoder;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.UnionHelmet;
import com.jaltatix.entity.MediaRecorderData;
import com.jaltatix.entity.SizeStatus;
import com.jaltatix.entity.VideoSyncMark;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.service.NormalUVCCameraService;
import com.jaltatix.session.VideoSession;
import com.jaltatix.test.Test;
import com.jaltatix.util.AVCEncoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BitmapUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.VideoUtil;
import com.jaltatix.util.YuvUtils;
import com.jaltatix.view.MyGLSurfaceView;
import com.jaltatix.view.TextureViewInterface;
import com.crearo.devicemanager.s1.S1DeviceManager;
import com.llvision.glass3.core.camera.client.ICameraDevice;
import com.llvision.glass3.library.camera.entity.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"deprecation"})
public class VideoRecoderManager {
	private static final String TAG = "VideoRecoderManager";
	// Pseudo camera ids that share the cameraId field with the 0-based device camera indices;
	// realStartVideoRecord, setSurface and getNextCameraId branch on them.
	public static final int CameraId_UVC = 10;//USB摄像头ID
	public static final int CameraId_LLVision = 11; //LLVision摄像头ID
	public static final int CameraId_DJi = 12;
	// Last effect applied through setColorEffect; handlePreviewFrame and onPictureTaken compare it
	// with "mono" to decide whether to flatten the chroma themselves. It is static, so every
	// instance shares it.
	public static String CurrentColorEffect = "";
	// Created per session in startVideoRecord and cleared in stopVideoRecord; handlePreviewFrame
	// sets hasStartVideo on it and getPresentationTimeUs anchors timestamps to its startTimeStamp.
	// It is static, so every instance sees the same mark.
	private static VideoSyncMark videoSyncMark;

	// Re-adds the preview surface when posted on the service handler; RemovePreviewSurfaceCallback
	// posts it right after removing the surface, so the remove and the add run in that order on
	// the handler thread.
	class AddPreviewSurfaceCallback implements Runnable {
		@Override
		public void run() {
			service.getVideoSessionManager().addPreviewSurface();
		}
	}

	private PocService service;
	// Main preview view. It is cast to View, SurfaceView or TextureView throughout, so it must be
	// a View subclass that also implements TextureViewInterface, and its parent must use
	// RelativeLayout params for the resize methods.
	private TextureViewInterface Surface_preview;
	// Requested resolution level, with values such as 240, 320, 360, 480, 720 and 1080 handled.
	// realStartVideoRecord may lower it while searching for a size, and the realUpdateResolution
	// methods replace it before restarting.
	private int preferredResolution;
	private Timer Timer_checkCamera;
	// -1 means no source is selected; restartVideoRecord turns -1 into CameraId_UVC when a UVC
	// camera is present.
	private int cameraId = -1;
	// Guards startCameraPreview and stopCameraPreview so each is issued once per cycle;
	// handlePreviewFrame also drops frames while it is false, unless the UVC manager is
	// previewing.
	private boolean hasStartPreview = false;
	// True from the first startVideoRecord until stopVideoRecord removes the last flag;
	// switchSurface does nothing while it is false.
	private boolean hasStartVideoRecord = false;
	// Chosen capture size. getCurrentResolution, bitrate choice and updateResolution read it,
	// while previewWidth and previewHeight size the YUV buffers.
	private int realHeight;
	private int realWidth;
	// Count of pending frame-grab photos. takePhoto increments it once a frame has been seen, and
	// the worker thread or handleH264Frame takes one off per frame.
	private int takePhotoNumber;
	// Views bound when needSwitchPreview is true; setSurface records them, and switchSurface
	// compares against them to decide whether a restart is needed.
	private SurfaceView lastSwitchSurfaceView;
	private TextureView lastSwitchTextureView;
	private TextureViewInterface lastSwitchTextureViewInterface;
	private int lastCameraId;
	// When startVideoRecord sets it, one automatic photo is taken after more than 10 processed
	// frames, and then it is cleared.
	private boolean takePhoto = false;
	// Holds SizeStatus.STATUS_MIN, STATUS_MIDDLE or STATUS_MAX; updatePreviewSurfaceView resizes
	// the preview view to match.
	private int sizeStauts;
	private AddPreviewSurfaceCallback addPreviewSurfaceCallback = new AddPreviewSurfaceCallback();
	public RemovePreviewSurfaceCallback removePreviewSurfaceCallback = new RemovePreviewSurfaceCallback();
	// -1 before a surface is bound, 0 when the main Surface_preview is used and 1 when a session's
	// switched view is used; switchSurface restarts capture when it no longer matches the wanted
	// target.
	public int realSurfaceType = -1;
	// Set by restartVideoRecord and cleared when checkStartVideoRecord starts capture again. While
	// it is set, further restarts return early and the watchdog only re-shows the video view.
	private boolean hasPostStartVideoRecord = false;
	// True while a surface is being removed and re-added, so restartVideoRecord does not post a
	// second remove callback; the surface-created callbacks clear it.
	private boolean isWaitingForSurfaceTextureAvailable = false;
	private VideoSessionManager.PreviewSurfaceViewChangedListener previewSurfaceViewChangedListener;
	private MediaRecorderManager mediaRecorderManager;
	// Wall-clock time of the last frame that passed the rate limit. The watchdog compares against
	// it, and takePhoto only queues a frame grab once it is nonzero.
	private long lastPreviewTime;
	private double takePictureResolutionLevel = 4D;
	// Rotation in degrees applied to frames before encoding; 90, 180 and 270 rotate, and for 90
	// and 270 the output width and height swap.
	private int orientation;
	// When true, capture goes through mediaRecorderManager instead of the camera managers'
	// preview, and taking a photo ends with restartMediaMuxer and restartVideoRecord.
	private boolean enableMediaRecorder = false;
	// Unbounded hand-off from handlePreviewFrame to HandleVideoFrameThread; only buffers whose
	// length equals yuvBufferSize are offered. Once it holds more than 5 frames (10 on one
	// version) the worker sets overload, which caps the frame rate at 15.
	private BlockingQueue<byte[]> rawDataQueue = new LinkedBlockingQueue<byte[]>();
	// Fallback levels, tried from highest to lowest when neither the preferred level nor its
	// lowered steps match a supported size.
	private int[] PossibleResolution = new int[]{1080, 720, 480, 320};

	// Removes the preview surface and then posts AddPreviewSurfaceCallback. removeCallbacks before
	// postDelayed with 0 keeps a single pending add, which runs after this callback on the handler
	// thread.
	class RemovePreviewSurfaceCallback implements Runnable {
		@Override
		public void run() {
			Log.i(TAG, "RemovePreviewSurfaceCallback run");

			service.getVideoSessionManager().removePreviewSurface();
			service.getHandler().removeCallbacks(addPreviewSurfaceCallback);
			service.getHandler().postDelayed(addPreviewSurfaceCallback, 0);
		}
	}

	private IFrameCallback iFrameCallback = new IFrameCallback();
	// Receiver given to the UVC camera manager through setRealIFrameCallback. Raw frames are moved
	// onto the service handler thread before handlePreviewFrame, and only while the UVC manager is
	// still previewing. Encoded frames go straight to handleH264Frame on the caller's thread.
	public class IFrameCallback {
		public void onFrame(final byte[] data) {
			service.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "MyIFrameCallback,data:" + data.length);
					if(service.getUVCCameraManager().isPreviewing()) {
						service.getUVCCameraManager().setHasPreviewData(true);
						VideoRecoderManager.this.handlePreviewFrame(data);
					}
				}
			});
		}

		/**
		 * The codec type follows the EnableH265 preference, HEVC when set and AVC otherwise; the
		 * int presentation time is widened to long on the way.
		 */
		public void onH264Frame(byte[] h264Data, int presentationTimeUs, int orientation, int width, int height){
			String videoType = AndroidUtil.loadSharedPreferences(service, Constant.EnableH265, Constant.getDefaultEnableH265()) ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
			handleH264Frame(h264Data, presentationTimeUs, orientation, width, height, videoType);
		};
	}

	// Bytes passed to sendData since the last realStartVideoRecord.
	private int VideoDataCount = 0;
	// Both encoders are created on HandleVideoFrameThread from the current preview size and closed
	// in closeAvcEncoder. The default one gets mode 2 (send) bitrates; the local one gets mode 1
	// (local) bitrates and is only fed while double code streams is on and a file is being saved.
	private AVCEncoder defaultAvcEncoder;
	private AVCEncoder localAvcEncoder;
	// One-second window that handlePreviewFrame uses to thin input to getMaxVideoFrameRate.
	private int frameCountPerSecond;
	private long lastBeginTimePerSecond;
	// Retry counter for the delayed start path; it goes back to 0 after the third busy status
	// check.
	private int delayTimes = 0;
	// Set by notifyUpdateVideoData; closeAvcEncoder clears it only when no send session remains.
	private boolean isTCPConnected = false;
	private boolean overload = false;
	private HandleVideoFrameThread handleVideoFrameThread;
	// YUV image of the current video watermark. createWaterMark rebuilds it at most once per
	// second, and addWatermark blends it into rotateYuv420.
	private byte[] videoWatermarkYuv;
	// Video watermark geometry. initWaterMark sets the text size, line height and bottom padding
	// by resolution, while getVideoWatermark overwrites width and height with the drawn bitmap
	// size rounded up to multiples of 4. WaterMarkX and WaterMarkY offset the text.
	private int WaterMarkWidth = 400;
	private int WaterMarkHeight = 80;
	private int WaterMarkTextSize = 18;
	private int WaterMarkTextHeight = 15;
	private int WaterMarkBottom = 16;
	private int WaterMarkX = 4;
	private int WaterMarkY = 0;
	// Time text of the last built watermark, passed with each frame to encodeAVC.
	private String WatermarkTimeString;

	// Decoded and scaled to 64x64 on first use, then reused for every later photo on one version.
	private Bitmap helmetBitmap;
	// Only stores the service and creates mediaRecorderManager. setSurfaceView and
	// setpreviewSurfaceViewChangedListener must be called before startVideoRecord, which calls the
	// listener directly.
	public VideoRecoderManager(PocService service) {
		super();
		this.service = service;
		mediaRecorderManager = new MediaRecorderManager(this);
	}
	
	// Registers this object's listeners on the view so that surface creation triggers
	// checkStartVideoRecord. A SurfaceView is also placed on top in Z order and, for a
	// MyGLSurfaceView, is given its owner; a view of any other type gets no listener.
	public void setSurfaceView(TextureViewInterface surfaceView){
		Log.i(TAG, "setSurfaceView:" + surfaceView);
		this.Surface_preview = surfaceView;
		if(Surface_preview instanceof SurfaceView){
			((SurfaceView)Surface_preview).getHolder().addCallback(new SurfaceViewListener());
			((SurfaceView)Surface_preview).setZOrderOnTop(true);

			if (surfaceView instanceof MyGLSurfaceView) {
				((MyGLSurfaceView) surfaceView).setBelongObject(this);
			}
		}else if(Surface_preview instanceof TextureView){
			Log.i(TAG, "isHardwareAccelerated:" + ((TextureView)Surface_preview).isHardwareAccelerated());
			((TextureView)Surface_preview).setSurfaceTextureListener(new TextureViewSurfaceTextureListener());
		}
	}

	// Buffers that initYuvData sizes from previewWidth and previewHeight. rotateYuv420 holds the
	// rotated, mirrored and watermarked frame, and yuv420 holds the copy converted to the
	// encoder's colour layout. Any size change needs initYuvData before frames flow again.
	private int yuvBufferSize;
	private byte[] yuv420;
	private int previewWidth;
	private int previewHeight;
	private int previewFormat;
	private byte[] rotateYuv420;
	// -1 until setHytraCameraOrientation is called; passed to both camera managers on start.
	private int Hytera_currentCameraOrientation = -1;

	// Tells the service which camera was opened and resets lastOpenCameraId, then releases the
	// camera1 manager and, when in use, the camera2 manager, and finally the external sources. The
	// UVC permission retry only runs when requested and when no CameraId_LLVision manager exists.
	private void releaseCamera(final boolean retryUvcPermission){
		Log.e(TAG, "releaseCamera");
		if(lastOpenCameraId >= 0){
			service.notifyCameraRelease(lastOpenCameraId);
		}
		lastOpenCameraId = -1;

		VideoCamera1Manager.getInstance(this).releaseCamera();

		if(Config.useCameraApi2()){
			VideoCamera2Manager.getInstance(this).releaseCamera();
		}

		if (Config.VersionType == Config.VERSION_zfy_M520) {
			service.notifyCameraRelease(CameraId_UVC);
		} else {
			if (service.getLLVisionManager() != null) {
				service.getLLVisionManager().closeCamera();
			} else if (retryUvcPermission) {
				if (Config.needCloseUVCCamera()) {
					service.getUVCCameraManager().retryRequestPermission();
				}
			}
		}
	}
	
	// Names of callers that currently want video. A duplicate is not added twice, and capture
	// stops only when the list becomes empty.
	private ArrayList<String> flagArrayList = new ArrayList<>();

	// Registers the caller's flag and, for the first caller only, sets up the session; the camera
	// is not opened here. It adds the preview surface and marks the surface wait, so
	// realStartVideoRecord runs later from the surface callback through checkStartVideoRecord.
	public void startVideoRecord(int cameraId, int preferredResolution, String flag, boolean takePhoto) {
		Log.i(TAG, "startVideoRecord:flag:" + flag);
		Log.i(TAG, "startVideoRecord:cameraId:" + cameraId);
		Log.i(TAG, "startVideoRecord:preferredResolution:" + preferredResolution);
		Log.i(TAG, "startVideoRecord:takePhoto:" + takePhoto);
		if(!flagArrayList.contains(flag)){
			flagArrayList.add(flag);
			Log.el("startVideo", flagArrayList);
		}

		// Later callers only add their flag; their cameraId, resolution and takePhoto arguments
		// are ignored.
		if(hasStartVideoRecord){
			return;
		}

		hasStartVideoRecord = true;

		if (Config.isToooairVersion()){
			AndroidUtil.saveSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
		}

		videoSyncMark = new VideoSyncMark();

		this.preferredResolution = preferredResolution;
		this.cameraId = cameraId;
		this.takePhoto = takePhoto;

		if (Build.MODEL.equals("PR6K8")) {
			AndroidUtil.sendBroadcast(service, "com.jaltatix.video.start");
			Log.i("NormalUVCCameraService", "sendBroadcast");
		}

		// With UVC as the default, an attached CameraId_LLVision device wins over a connected UVC
		// camera, which wins over the id passed in.
		if(Config.isDefaultUVCCamera()){
			if(service.getLLVisionManager() != null && service.getLLVisionManager().getGlass3Device() != null) {
				this.cameraId = CameraId_LLVision;
			}else if(service.getUVCCameraManager().isConnected()){
				this.cameraId = CameraId_UVC;
			} else if(service.getUVCCameraManager().isConnected()){
				this.cameraId = CameraId_UVC;
			}
			Log.i(TAG, "startVideoRecord:cameraId:" + this.cameraId);
		}

		// Set before the surface is added so that restartVideoRecord does not post its own remove
		// and add while this one is pending.
		isWaitingForSurfaceTextureAvailable = true;
		service.getVideoSessionManager().addPreviewSurface();
		previewSurfaceViewChangedListener.onChanged();

		service.notifyStartRecordVideo();

		if (service.getLLVisionManager() != null && service.getLLVisionManager().getGlass3Device() != null) {
			service.getLLVisionManager().createCaptureScreen(service);
		}

		Log.e(TAG, "startRecord");
	}
	
	// Removes the caller's flag. Only when no flag remains does it stop capture, turn night vision
	// off, stop the watchdog and reset per-session state; a stop with an unknown flag on an empty
	// list runs the teardown again.
	public void stopVideoRecord(String flag) {
		Log.i(TAG, "stopVideoRecord:" + flag);
		flagArrayList.remove(flag);
		Log.el(TAG + ":flagArrayList:", flagArrayList);

		Log.e(TAG, "flagArrayList.size:" + flagArrayList.size());
		if(flagArrayList.size() == 0){
			hasStartVideoRecord = false;

			if(Config.isUAVVersion()) {
				Log.e(TAG, "stopVideoReceiveThread");
				service.getVideoReceiveManager().stopVideoReceiveThread();
			}


			Log.e(TAG, "setNightVision:false");
			service.getDeviceManager().setNightVision(false);

			Log.e(TAG, "realStopVideoRecord");
			realStopVideoRecord(true);

			Log.e(TAG, "stopCheckCameraTimer");
			stopCheckCameraTimer();

			Log.e(TAG, "重置");
			lastPreviewTime = 0;
			takePhotoNumber = 0;
			cameraId = -1;
			videoSyncMark = null;
			lastSwitchTextureView = null;
			lastSwitchTextureViewInterface = null;
			lastSwitchSurfaceView = null;
			// Cleared so the next startVideoRecord begins with no pending restart and no surface
			// wait.
			hasPostStartVideoRecord = false;
			isWaitingForSurfaceTextureAvailable = false;
			enableMediaRecorder = false;
			takePhoto = false;

			service.notifyStopRecordVideo();

			// The pending add and remove callbacks are cancelled after the surface is removed, so
			// no queued callback can re-add it after the stop.
			service.getVideoSessionManager().removePreviewSurface();
			service.getHandler().removeCallbacks(removePreviewSurfaceCallback);
			service.getHandler().removeCallbacks(addPreviewSurfaceCallback);

			if (service.getLLVisionManager() != null && service.getLLVisionManager().getGlass3Device() != null) {
				service.getLLVisionManager().stopCaptureScreen();
			}

			Log.e(TAG, "stopVideo");
		}
	}

	// Tears down in a fixed order. First isRecording is cleared so the worker loop exits, then it
	// waits up to 2 s for the worker, closes the encoders, stops the previews, releases the
	// cameras and clears sizes and the queue. The worker has to stop first because it uses the
	// encoders and buffers being closed. The flag also resets the UnionHelmet camera service and
	// allows the UVC permission retry; restartVideoRecord passes false.
	public void realStopVideoRecord(boolean enableDJIDropFrame) {
		Log.e(TAG, "realStopVideoRecord:" + isRecording);
		if(Config.isUnionHelmetDevice() && enableDJIDropFrame){
			UnionHelmet.resetCameraService();
		}
		if(isRecording){
			isRecording = false;

			Log.e(TAG, "handleVideoFrameThread join begin");
			if(handleVideoFrameThread!=null){
				try {
					handleVideoFrameThread.join(2000);
					// The reference is cleared only when join returns normally; an interrupted
					// join leaves it set.
					handleVideoFrameThread = null;
				} catch (InterruptedException e) {
					Log.e(TAG, "realStopVideoRecord：" + e.getMessage());
				}
				Log.e(TAG, "handleVideoFrameThread join end");
			}
			closeAvcEncoder();

			Log.e(TAG, "停止预览");
			stopPreview(enableDJIDropFrame);

			Log.e(TAG, "释放摄像头");
			releaseCamera(enableDJIDropFrame);

			// Reset so the next start recomputes sizes, and so the type check in createWaterMark
			// rebuilds the watermark at once.
			rawDataQueue.clear();
			previewWidth = 0;
			previewHeight = 0;
			realWidth = 0;
			realHeight = 0;
			realSurfaceType = -1;
			lastBeginTimePerSecond = 0;
			lastWaterMarkType = Constant.WaterMarkType_None;
			Log.e(TAG, "realSurfaceType:" + realSurfaceType);
			Log.e(TAG, "realStopVideoRecord finish");
		}

	}

	// Opens the selected source, picks a preview size, binds the surface, then allocates buffers
	// and starts the worker. Returns 0 on success, -1 when already recording or on any exception,
	// or the nonzero code from a camera manager. isRecording is set only after the surface is
	// bound and the buffers exist, so earlier frames are not queued.
	public int realStartVideoRecord() {


		try {
			Log.e(TAG, "realStartVideoRecord begin");
			//调用realStartVideoRecord时重新计数.
			VideoDataCount = 0;

			if (isRecording) {
				Log.e(TAG, "already is recording");
				return -1;
			}

			Log.e(TAG, "realStartVideoRecord：preferredResolution:" + preferredResolution);
			boolean result = false;
			// Size fallback chain: the preferred level, then 360 to 320, then 320 to 240, then
			// each PossibleResolution from 1080 down. The 360 and 320 steps overwrite the
			// preferredResolution field, so a later restart begins from the lowered level.
			if(cameraId == CameraId_LLVision && service.getLLVisionManager().getGlass3Device() != null) {
				previewFormat = ImageFormat.NV21;
				ICameraDevice cameraDevice = service.getLLVisionManager().openCamera();
				if(cameraDevice != null){
					orientation = 0;
					List<Size> sizes = cameraDevice.getSupportedPreviewSizeList();
					List<Size> supportedPreviewSizes = CommonUtil.sortLLVisionPreviewSize(sizes, 0, Integer.MAX_VALUE, orientation);
					for(Size size:supportedPreviewSizes){
						Log.e("supportedPreviewSizes", size.width + "," + size.height + "," + size.getCurrentFrameRate());
					}

					result = setLLVisionCameraPreferredResolution(preferredResolution, cameraDevice, 0);
					if (!result) {
						if (preferredResolution == 360) {
							preferredResolution = 320;
							result = setLLVisionCameraPreferredResolution(preferredResolution, cameraDevice, 0);
						}
					}

					if (!result) {
						if (preferredResolution == 320) {
							preferredResolution = 240;
							result = setLLVisionCameraPreferredResolution(preferredResolution, cameraDevice, 0);
						}
					}

					if (!result) {
						for (int possibleResolution : PossibleResolution) {
							result = setLLVisionCameraPreferredResolution(possibleResolution, cameraDevice, 0);
							if (result) {
								break;
							}
						}
					}
				}
			}else if(cameraId == CameraId_UVC && service.hasUVCCamera()) {
				//获取USB摄像头是否需要旋转
				orientation = service.getUVCCameraManager().getUVCOrientation();
				lastOpenCameraId = cameraId;
				previewFormat = ImageFormat.NV21;
				service.getUVCCameraManager().openCamera();
				service.getUVCCameraManager().setRealIFrameCallback(iFrameCallback);

				List<com.jaltatix.entity.Size> sizes = service.getUVCCameraManager().getSupportedPreviewSizes();
				List<com.jaltatix.entity.Size> supportedPreviewSizes = CommonUtil.sortUvcPreviewSize(sizes, 0, Integer.MAX_VALUE, orientation);
				Log.e("supportedUVCPreviewSizes", supportedPreviewSizes.size() + "");
				for(com.jaltatix.entity.Size size:supportedPreviewSizes){
					Log.e("supportedUVCPreviewSizes", size.getWidth() + "," +size.getHeight());
				}

				// A request of 320 is lowered to 240 before the first try, and the same fallback
				// chain follows. After a size is chosen, the send bitrate for its level goes to
				// the UVC manager.
				if(preferredResolution == 320){
					preferredResolution = 240;
				}
				result = setUVCCameraPreferredResolution(preferredResolution, 0);
				if (!result) {
					if (preferredResolution == 360) {
						preferredResolution = 320;
						result = setUVCCameraPreferredResolution(preferredResolution, 0);
					}
				}

				if (!result) {
					if (preferredResolution == 320) {
						preferredResolution = 240;
						result = setUVCCameraPreferredResolution(preferredResolution, 0);
					}
				}

				if (!result) {
					for (int possibleResolution : PossibleResolution) {
						result = setUVCCameraPreferredResolution(possibleResolution, 0);
						if (result) {
							break;
						}
					}
				}

				int currentResolution = AndroidUtil.getVideoResolution(previewWidth, previewHeight);
				int bitrate = getBitrate(currentResolution, 2);
				service.getUVCCameraManager().setBitrate(bitrate);
			}else if(Config.isUAVVersion()) {
				int TestValue = AndroidUtil.loadSharedPreferences(service, "TestValue", Constant.getDefaultTestValue());
				if((TestValue & 0x2) > 0) {
					service.getVideoReceiveManager().startVideoReceiveThread();
				}
			} else {
				 // The camera managers choose the size themselves, and their results are copied
				 // back because the worker, watermark and bitrate code read these fields.
				 // enableMediaRecorder can become true only on the camera1 path.
				 if(Config.useCameraApi2()){
					Log.e(TAG, "realStartVideoRecord：camera2:" + preferredResolution);
					int code = VideoCamera2Manager.getInstance(this).realStartVideoRecord(cameraId, Hytera_currentCameraOrientation, preferredResolution, PossibleResolution);
					if(code != 0){
						return  code;
					}
					lastOpenCameraId = cameraId;
					orientation = VideoCamera2Manager.getInstance(this).getOrientation();
					previewWidth = VideoCamera2Manager.getInstance(this).getPreviewWidth();
					previewHeight = VideoCamera2Manager.getInstance(this).getPreviewHeight();
					realWidth = VideoCamera2Manager.getInstance(this).getRealWidth();
					realHeight = VideoCamera2Manager.getInstance(this).getRealHeight();
					previewFormat = VideoCamera2Manager.getInstance(this).getPreviewFormat();
					enableMediaRecorder = false;

					service.getDeviceManager().setNightVision(false);
				}else {
					int code = VideoCamera1Manager.getInstance(this).realStartVideoRecord(cameraId, Hytera_currentCameraOrientation, preferredResolution, PossibleResolution);
					if(code != 0){
						return  code;
					}

					lastOpenCameraId = cameraId;
					orientation = VideoCamera1Manager.getInstance(this).getOrientation();
					previewWidth = VideoCamera1Manager.getInstance(this).getPreviewWidth();
					previewHeight = VideoCamera1Manager.getInstance(this).getPreviewHeight();
					realWidth = VideoCamera1Manager.getInstance(this).getRealWidth();
					realHeight = VideoCamera1Manager.getInstance(this).getRealHeight();
					previewFormat = VideoCamera1Manager.getInstance(this).getPreviewFormat();
					enableMediaRecorder = VideoCamera1Manager.getInstance(this).getEnableMediaRecorder();

					service.getDeviceManager().setNightVision(false);
				}
			}

			// A flash-capable camera starts with its flash off, and the sessions are told about
			// the change.
			if(CameraUtil.isSupportFlash(cameraId)){
				service.getDeviceManager().closeFlash();
				service.getVideoSessionManager().notifyFlashStatusChange();
			}

			Log.e(TAG, "setSurface");
			// Must come after the size is chosen, because the preview binding and the
			// MediaRecorder start read the size and orientation fields.
			setSurface();

			//摄像头启动后设置颜色效果
			String colorEffectFromSP = (String) AndroidUtil.loadSharedPreferences(service, "ColorEffect",null);
			 // The saved effect is reapplied only on a night-vision-capable camera; otherwise
			 // "none" is applied.
			 if(colorEffectFromSP != null && CameraUtil.isSupportNightVision(lastOpenCameraId)){
				updateColorEffect();
			}else{
				setColorEffect("none");
			}

			Log.e(TAG, "notifyCameraOpen");
			service.notifyCameraOpen(cameraId);

			Log.e(TAG, "updatePreviewSurfaceView");
			updatePreviewSurfaceView();
			if(service.getLLVisionManager() != null){
				service.getLLVisionManager().updateCaptureScreenResolutionTextView(realWidth + "x" + realHeight);
			}

			// Buffer and watermark sizes depend on previewWidth and previewHeight, so they must
			// follow the size selection above.
			initYuvData();
			initWaterMark();
			isRecording = true;
			lastCameraId = cameraId;

			//重置过载状态
			overload = false;
			// On the UAV path, the four-argument handlePreviewFrame starts the worker on its first
			// frame when none exists.
			if(!Config.isUAVVersion()) {
				startHandleVideoFrameThread();
			}
			Log.e(TAG, "StartVideo/isRecording:" + isRecording);
			return  0;
		} catch (Exception ex) {
			Log.e(TAG, "realStartVideoRecord:" + ex.getMessage());
			return  -1;
		}
	}

	// Starts a new worker at maximum priority. isRecording must already be true, or the loop exits
	// at once.
	private void startHandleVideoFrameThread() {
		handleVideoFrameThread = new HandleVideoFrameThread();
		handleVideoFrameThread.setPriority(Thread.MAX_PRIORITY);
		handleVideoFrameThread.start();
	}

	// Creates both encoders from the current preview size, then loops while isRecording. The queue
	// is polled with a 50 ms timeout so that a stop is noticed within that time even when no
	// frames arrive. Each frame goes through rotation, mirroring, an optional photo, realtime
	// copies, the watermark, colour-layout conversion and encoding. Any exception ends the thread,
	// and closeAvcEncoder then closes the encoders.
	class HandleVideoFrameThread extends Thread {
		public void run() {
			try {
				localAvcEncoder = new AVCEncoder(service, VideoRecoderManager.this, previewWidth, previewHeight, getBitrate(AndroidUtil.getVideoResolution(previewWidth, previewHeight), 1), previewFormat, orientation, 1);
				defaultAvcEncoder = new AVCEncoder(service, VideoRecoderManager.this, previewWidth, previewHeight, getBitrate(AndroidUtil.getVideoResolution(previewWidth, previewHeight), 2), previewFormat, orientation, 2);
				Log.e(TAG, "avcEncoder:" + defaultAvcEncoder);
				Log.e(TAG, "localAvcEncoder:" + localAvcEncoder);

				int n = 0;
				while (isRecording) {
					Log.e("视频性能", "rawDataQueue size:" + rawDataQueue.size());
					// TestValue is re-read every pass, so changes to bits 0x4 and 0x8 take effect
					// on the next frame.
					int testValue = AndroidUtil.loadSharedPreferences(service, "TestValue", Constant.getDefaultTestValue());
					int overSize = 5;
					if(Config.IsVersionType(Config.VERSION_zfy_J1Plus)){
						overSize = 10;
					}
					// overload is only set here and never cleared in this loop; it stays true
					// until realStartVideoRecord or setOverload resets it.
					if(rawDataQueue.size() > overSize){
						overload = true;
					}
					Log.i(TAG, "overload:" + overload);

					Log.e(TAG, "HandleVideoFrameThread:isRecording:this:" + VideoRecoderManager.this);
					Log.i(TAG, "HandleVideoFrameThread:isRecording:" + isRecording);
					byte[] yuv;
					yuv = rawDataQueue.poll(50,TimeUnit.MILLISECONDS);
					if(yuv != null){
						Log.e(TAG, "HandleVideoFrameThread,data:" + yuv.length);

						Log.e(TAG, "HandleVideoFrameThread begin:" + System.currentTimeMillis());
						// With bit 0x4 clear, the frame is taken from the queue and discarded.
						if((testValue & 0x4) == 0){
							continue;
						}

						// The colour layout comes from the send encoder, or else from the local
						// one. The initial 0 matches neither conversion branch below, so in that
						// case yuv420 keeps its previous contents.
						int colorFormat = 0;
						if (defaultAvcEncoder != null) {
							colorFormat = defaultAvcEncoder.getColorFormat();
						}else if(localAvcEncoder != null) {
							colorFormat = localAvcEncoder.getColorFormat();
						}

						Log.e(TAG, "HandleVideoFrameThread:orientation:" + orientation);
						// For 90, 180 and 270 the rotation writes into rotateYuv420. For any other
						// value the field is pointed at the queued buffer itself, so the in-place
						// mirroring and watermarking below change that buffer.
						if (orientation == 90) {
							YuvUtils.YUVI420Rotate(yuv, rotateYuv420, previewWidth, previewHeight, 90);
						} else if (orientation == 180) {
							YuvUtils.YUVI420Rotate(yuv, rotateYuv420, previewWidth, previewHeight, 180);
						} else if (orientation == 270) {
							YuvUtils.YUVI420Rotate(yuv, rotateYuv420, previewWidth, previewHeight, 270);
						}else {
							rotateYuv420 = yuv;
						}

						// Example: a 640x480 preview at 90 degrees gives a 480x640 frame for
						// mirroring, watermarking and JPEG output.
						int currentWidth = previewWidth;
						int currentHeight = previewHeight;
						if (orientation == 90 || orientation == 270) {
							currentWidth = previewHeight;
							currentHeight = previewWidth;
						}

						if (needMirror()) {
							Log.e(TAG, "HandleVideoFrameThread:NV21Mirror");
							YuvUtils.YUVNV21Mirror(rotateYuv420, currentWidth, currentHeight);
						}

						// n counts frames that reached conversion, so the automatic photo waits
						// for more than 10 of them and is posted to the handler thread.
						if(takePhoto && n > 10) {
							takePhoto = false;
							service.getHandler().post(new Runnable() {
								@Override
								public void run() {
									takePhoto();
								}
							});
						}

						boolean addWatermark = AndroidUtil.loadSharedPreferences(service, "AddWatermark", Constant.getDefaultAddWatermark());
						// A session in mode 31 turns the watermark off for this frame.
						if(service.getVideoSessionManager().getVideoSessionByMode(31) != null){
							addWatermark = false;
						}

						Log.e(TAG, "HandleVideoFrameThread:takePhotoNumber:" + takePhotoNumber);
						// Grabs the current frame as a quality-100 JPEG at the rotated size, in
						// previewFormat, with the watermark burnt in first when enabled.
						if (takePhotoNumber > 0) {
							takePhotoNumber--;

							if(addWatermark) {
								addWatermark(currentWidth, currentHeight);
							}

							try {
								String photoPath = AndroidUtil.getPhotoPath(service);
								FileOutputStream fos = new FileOutputStream(photoPath);
								YuvImage image = new YuvImage(rotateYuv420, previewFormat, currentWidth, currentHeight, null);
								image.compressToJpeg(new Rect(0, 0, currentWidth, currentHeight), 100, fos);
								fos.close();
								service.getSoundPlayManager().play(25, true);
								service.handleTakePicture(photoPath);
							} catch (IOException e) {
								Log.e(TAG, "takePhotoNumber:" + e.getMessage());
							}
						}

						byte[] data_realtime = null;
						byte[] data_realtimeSendState = null;
						// These copies are taken before the watermark is drawn, so sessions in
						// modes 30, 31 and 32 get unmarked frames.
						if (service.getVideoSessionManager().getVideoSessionByMode(30) != null || service.getVideoSessionManager().getVideoSessionByMode(31) != null) {
							data_realtime = rotateYuv420.clone();
						}

						if (service.getVideoSessionManager().getVideoSessionByMode(32) != null) {
							data_realtimeSendState = rotateYuv420.clone();
						}

						if(addWatermark){
							Log.e(TAG, "HandleVideoFrameThread:addWatermark");
							addWatermark(currentWidth, currentHeight);
						}

						// Converts from the camera layout (NV21 or YV12) to the planar or
						// semi-planar layout the encoder reports. The unrotated size is passed,
						// which has the same byte count as the rotated frame.
						if (previewFormat == ImageFormat.NV21) {
							if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
								//I420,420Planar
								Log.e(TAG, "HandleVideoFrameThread:NV21ToI420");
								YuvUtils.YUVNV21ToI420(rotateYuv420, yuv420, previewWidth, previewHeight);
							} else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
								//NV12,420SemiPlanar
								Log.e(TAG, "HandleVideoFrameThread:NV21ToNV12");
								YuvUtils.YUVNV21ToNV12(rotateYuv420, yuv420, previewWidth, previewHeight);
							}
						} else if (previewFormat == ImageFormat.YV12) {
							if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
								//I420,420Planar
								Log.e(TAG, "HandleVideoFrameThread:YV12ToI420");
								YuvUtils.YUVYV12ToI420(rotateYuv420, yuv420, previewWidth, previewHeight);
							} else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
								Log.e(TAG, "HandleVideoFrameThread:YV12ToNV12");
								YuvUtils.YUVYV12ToNV12(rotateYuv420, yuv420, previewWidth, previewHeight);
							}
						}

						n++;
						// The frame is converted but not encoded on one version, or when bit 0x8
						// of TestValue is clear.
						if(Config.VersionType == Config.Version_nayuan || (testValue & 0x8) == 0)
							continue;

						// With double code streams on, the send encoder runs only while an
						// upload-mode session exists. With it off, the send encoder runs on every
						// frame and the local encoder never does.
						boolean enableDoubleCodeStreams = AndroidUtil.loadSharedPreferences(service, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
						boolean needSend = true;
						if(enableDoubleCodeStreams && !service.getVideoSessionManager().hasUploadModeVideoSession()){
							needSend = false;
						}

						if (defaultAvcEncoder != null && needSend) {
							Log.e(TAG, "HandleVideoFrameThread defaultAvcEncoder encodeAVC");
							defaultAvcEncoder.encodeAVC(yuv420, WatermarkTimeString);
						}

						//录像文件
						boolean needLocalEncoder = false;
						// The local encoder is needed only while the muxer is saving under any of
						// ids 3, 4 or 6.
						if (service.getMediaMuxerManager().isSaving(3L) || service.getMediaMuxerManager().isSaving(4L) || service.getMediaMuxerManager().isSaving(6L)) {
							needLocalEncoder = true;
						}

						Log.e(TAG, "HandleVideoFrameThread needLocalEncoder:" + needLocalEncoder);

						if (enableDoubleCodeStreams && localAvcEncoder != null && needLocalEncoder) {
							Log.e(TAG, "HandleVideoFrameThread localAvcEncoder encodeAVC");
							localAvcEncoder.encodeAVC(yuv420, WatermarkTimeString);
						}

						Log.e(TAG, "HandleVideoFrameThread end:" + System.currentTimeMillis());
					}
				}

				Log.e(TAG, "HandleVideoFrameThread count:" + n);
			} catch (Exception ex) {
				Log.e(TAG, "HandleVideoFrameThread:" + ex.getMessage());
			}
		}
	}

	// Chooses and applies a UVC preview size and returns true when one was set. Three early paths
	// apply a fixed size: a saved custom size from settings, one USB device matched by vendor and
	// product id, and one device model. Otherwise it takes the first sorted supported size whose
	// level lies in [getMinResolution, getMaxResolution) of the request. The orientation argument
	// only affects the sorting.
	public boolean setUVCCameraPreferredResolution(int preferredResolution, int orientation) {
		Log.i(TAG, "setUVCCameraPreferredResolution:begin");
		Log.i(TAG, "setUVCCameraPreferredResolution:" + preferredResolution);
		boolean result = false;
		if(Config.needCustomUVCCameraResolution()){
			boolean needCustom = AndroidUtil.loadSharedPreferences(service, Constant.needCustomUVCCameraResolution, false);
			Log.i(TAG, "setUVCCameraPreferredResolution:needCustom:" + needCustom);
			if(needCustom && service.getMainView() != null){
				int pos = AndroidUtil.loadSharedPreferences(service, Constant.LastCustomUVCCameraResolution, 0);
				com.jaltatix.entity.Size size = service.getMainView().getSettingManager().getUVCCameraSize(pos);
				previewWidth = size.getWidth();
				previewHeight = size.getHeight();
				realWidth = size.getWidth();
				realHeight = size.getHeight();
				service.getUVCCameraManager().setPreviewSize(previewWidth, previewHeight);
				return true;
			}
		}

		// For this USB device, requests below 480 are raised to 480. 480, 720 and 1080 map to
		// 640x480, 1280x720 and 1920x1080, and any other value stays at 640x480.
		boolean needCustomUVWB = (NormalUVCCameraService.connectUsbDevice != null && NormalUVCCameraService.connectUsbDevice.getVendorId() == 7532 && NormalUVCCameraService.connectUsbDevice.getProductId() == 259);
		if(needCustomUVWB){
			preferredResolution = preferredResolution < 480 ? 480 : preferredResolution;
			previewWidth = 640;
			previewHeight = 480;
			if(preferredResolution == 480){
				previewWidth = 640;
				previewHeight = 480;
			}else if(preferredResolution == 720){
				previewWidth = 1280;
				previewHeight = 720;
			}else if(preferredResolution == 1080){
				previewWidth = 1920;
				previewHeight = 1080;
			}

			realWidth = previewWidth;
			realHeight = previewHeight;
			service.getUVCCameraManager().setPreviewSize(previewWidth, previewHeight);
			return true;
		}

		// Same mapping for one model, except that 320, and any unlisted value, gives 320x240.
		if(Build.MODEL.equals("PR6K8")) {
			previewWidth = 320;
			previewHeight = 240;
			if(preferredResolution == 320){
				previewWidth = 320;
				previewHeight = 240;
			}else if(preferredResolution == 480){
				previewWidth = 640;
				previewHeight = 480;
			}else if(preferredResolution == 720){
				previewWidth = 1280;
				previewHeight = 720;
			}else if(preferredResolution == 1080){
				previewWidth = 1920;
				previewHeight = 1080;
			}

			realWidth = previewWidth;
			realHeight = previewHeight;
			service.getUVCCameraManager().setPreviewSize(previewWidth, previewHeight);
			return true;
		}

		int maxSize = AndroidUtil.getMaxResolution(preferredResolution);
		Log.i(TAG, "setUVCCameraPreferredResolution:" + maxSize);

		List<com.jaltatix.entity.Size> supportedPreviewSizes = service.getUVCCameraManager().getSupportedPreviewSizes();
		Log.e(TAG, "supportedPreviewSizes:" + supportedPreviewSizes.size());
		for (com.jaltatix.entity.Size size : supportedPreviewSizes) {
			Log.i("setUVCCameraPreferredResolution:supportedPreviewSizes", size.getWidth() + "," + size.getHeight());
		}

		Log.i(TAG, "setUVCCameraPreferredResolution:sortUvcPreviewSize");
		int minResolution = AndroidUtil.getMinResolution(preferredResolution);
		supportedPreviewSizes = CommonUtil.sortUvcPreviewSize(supportedPreviewSizes, minResolution, maxSize, orientation);

		for (com.jaltatix.entity.Size size : supportedPreviewSizes) {
			int sizeResolution = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
			// The range is half-open, so a size exactly at the max level is rejected.
			if (sizeResolution >= minResolution && sizeResolution < maxSize) {
				result = true;
				Log.i(TAG, "setUVCCameraPreferredResolution:" + size.getWidth() + "," + size.getHeight());

				this.previewWidth = size.getWidth();
				this.previewHeight = size.getHeight();

				realWidth = size.getWidth();
				realHeight = size.getHeight();

				service.getUVCCameraManager().setPreviewSize(previewWidth, previewHeight);
				break;
			}
		}

		return result;
	}

	// Same selection over the ICameraDevice list, first filtered to sizes the media codec
	// supports; the chosen size is applied with its own current frame rate. Any exception is
	// logged and gives false.
	public boolean setLLVisionCameraPreferredResolution(int preferredResolution, ICameraDevice cameraDevice, int orientation) {
		Log.i(TAG, "setLLVisionCameraPreferredResolution:" + preferredResolution);
		boolean result = false;
		try {
			int maxSize = AndroidUtil.getMaxResolution(preferredResolution);

			List<Size> supportedPreviewSizes = cameraDevice.getSupportedPreviewSizeList();
			supportedPreviewSizes = AndroidUtil.getMediacodecSupportedLLVisionPreviewSizes(supportedPreviewSizes, orientation);

			int minResolution = AndroidUtil.getMinResolution(preferredResolution);
			List<Size> sizes = CommonUtil.sortLLVisionPreviewSize(supportedPreviewSizes, minResolution, maxSize, orientation);

			for (Size size : sizes) {
				int sizeResolution = AndroidUtil.getVideoResolution(size.width, size.height);
				if (sizeResolution >= minResolution && sizeResolution < maxSize) {
					result = true;
					int fps = (int) (size.getCurrentFrameRate());
					Log.e(TAG, "setLLVisionCameraPreferredResolution:" + size.width + "," + size.height + "," + fps);
					previewWidth = size.width;
					previewHeight = size.height;

					realWidth = size.width;
					realHeight = size.height;

					cameraDevice.setPreviewSize(previewWidth, previewHeight, fps);
					break;
				}
			}
		}catch (Exception e){
			Log.e(TAG, "setLLVisionCameraPreferredResolution:" + e.getMessage());
		}

		return result;
	}

	// Entry point for every raw frame. A frame is dropped when no preview is running, thinned to
	// the max frame rate and optionally greyed. It is queued only while recording and only when
	// its length equals yuvBufferSize, so a frame of any other size is discarded.
	public void handlePreviewFrame(byte[] data){
		if(!hasStartPreview && !service.getUVCCameraManager().isPreviewing()){
			return;
		}

		if(Config.needManualBlackWhite() && "mono".equals(CurrentColorEffect)){
			data = convertToGrayScale(data, previewWidth, previewHeight);
		}

		long currentTime = System.currentTimeMillis();
		long duration = currentTime - lastBeginTimePerSecond;
		// Within one window, the k-th frame is kept only if at least k*1000/maxRate ms have
		// passed. Example at 15 fps: the 6th frame needs 400 ms, so at 200 ms it is dropped and
		// the count goes back to 5. After 1000 ms a new window starts with a count of 0.
		if(duration <= 1000) {
			frameCountPerSecond += 1;
			Log.e(TAG, "handlePreviewFrame:frameCountPerSecond:" + frameCountPerSecond);
			long time = (frameCountPerSecond * 1000) / getMaxVideoFrameRate(service);
			Log.e(TAG, "handlePreviewFrame:calculationDurationPerSecond:" + time);
			Log.e(TAG, "handlePreviewFrame:duration:" + duration);
			if(duration < time) {
				Log.e(TAG, "handlePreviewFrame:give up");
				frameCountPerSecond -= 1;
				return;
			}
		}else{
			Log.e(TAG, "handlePreviewFrame:new second");
			frameCountPerSecond = 0;
			lastBeginTimePerSecond = System.currentTimeMillis();
		}

		Log.e(TAG, "handlePreviewFrame,isRecording:" + isRecording);
		// Updated for every frame that passes the rate limit, even when not recording, so
		// takePhoto can rely on it.
		lastPreviewTime = System.currentTimeMillis();
		Log.e(TAG, "lastPreviewTime:" + lastPreviewTime);

		// The watchdog therefore starts only once frames flow while recording;
		// startCheckCameraTimer does nothing when a timer already exists.
		if (isRecording) {
			startCheckCameraTimer();
			lastPreviewFrameRate += 1;
			if (data == null) {
				Log.e(TAG, "handlePreviewFrame：data is null");
				return;
			}

			Log.e(TAG, "handlePreviewFrame:" + data.length);
			Log.e(TAG, "handlePreviewFrame:" + previewWidth + "," + previewHeight);
			if(data.length == yuvBufferSize){
				if(videoSyncMark != null)
					videoSyncMark.hasStartVideo = true;
				rawDataQueue.offer(data);
			}
		}
	}

	// For sources that report their own frame size. On the first frame after a start, when no
	// worker exists yet, it adopts that size with orientation 0, allocates the buffers and
	// watermark sizes and starts the worker, then hands the frame to the normal path. Frames that
	// arrive before isRecording is set are ignored.
	public void handlePreviewFrame(byte[] data, int previewWidth, int previewHeight, int previewFormat) {
		Log.e(TAG, "handlePreviewFrame:isRecording:" + isRecording);

		if (!isRecording) {
			return;
		}

		if (handleVideoFrameThread == null) {
			this.previewWidth = previewWidth;
			this.previewHeight = previewHeight;
			realWidth = previewWidth;
			realHeight = previewHeight;
			orientation = 0;
			this.previewFormat = previewFormat;
			initYuvData();
			initWaterMark();
			startHandleVideoFrameThread();
		}

		handlePreviewFrame(data);
	}

	// YuvUtils computes the size for the unrotated frame; rotation keeps the byte count, so the
	// same size serves both buffers.
	public void initYuvData() {
		yuvBufferSize = YuvUtils.getYuvBufferSize(previewWidth, previewHeight);
		yuv420 = new byte[yuvBufferSize];
		rotateYuv420 = new byte[YuvUtils.getYuvBufferSize(previewWidth, previewHeight)];
	}

	// Picks text metrics by resolution tier: at least 1080, at least 720, at least 480, or else
	// the smallest. The width and height set here are provisional, because getVideoWatermark
	// replaces them with the drawn bitmap size.
	public void initWaterMark(){
		int level = AndroidUtil.getVideoResolution(previewWidth, previewHeight);
		if(level >= 1080){
			WaterMarkWidth = 400;
			WaterMarkHeight = 160;
			WaterMarkTextSize = 38;
			WaterMarkTextHeight = 40;
			WaterMarkBottom = 20;
		}else if(level >= 720) {
			WaterMarkWidth = 400;
			WaterMarkHeight = 120;
			WaterMarkTextSize = 28;
			WaterMarkTextHeight = 30;
			WaterMarkBottom =16;
		}else if(level >= 480) {
			WaterMarkWidth = 400;
			WaterMarkHeight = 80;
			WaterMarkTextSize = 20;
			WaterMarkTextHeight = 20;
			WaterMarkBottom =8;
		}else{
			WaterMarkWidth = 400;
			WaterMarkHeight = 60;
			WaterMarkTextSize = 15;
			WaterMarkTextHeight = 15;
			WaterMarkBottom =4;
		}
	}

	// Starts from the MaxVideoFrameRate preference and applies overrides in order, with later
	// steps winning. One version with a bidirectional session returns 10 at once. At level 720 or
	// above with a send encoder the rate is capped at 24, then per-model values may replace it
	// (some raise it), one model forces 20 and any overload forces 15. Example: preference 30, a
	// 1080 capture, an encoder present, no model match and no overload gives 24.
	private int getMaxVideoFrameRate(Context context) {
		int maxVideoFrameRate = AndroidUtil.loadSharedPreferences(service, "MaxVideoFrameRate", Constant.getDefaultMaxVideoFrameRate());
		if (Config.VersionType == Config.VERSION_Anguxin && service.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0) {
			return 10;
		}

		int resolution = getCurrentResolution();
		if (resolution >= 720) {
			if (defaultAvcEncoder != null && maxVideoFrameRate > 24) {
				maxVideoFrameRate = 24;
			}
		}
		if(Config.IsVersionType(Config.VERSION_zfy_J1Plus) || Config.isW7FlashModel() || Config.IsVersionType(Config.VERSION_Zfy_VT200E) || Build.MODEL.equals("EC800")){
			maxVideoFrameRate = 28;
		}else if(Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E)){
			if (getCurrentResolution() >= 720) {
				maxVideoFrameRate = 35;
			} else if (getCurrentResolution() >= 480) {
				maxVideoFrameRate = 32;
			} else {
				maxVideoFrameRate = 30;
			}
		}else if(Config.IsVersionType(Config.VERSION_fl_spddt) && service.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0){
			maxVideoFrameRate = 15;
		}else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
			if (getCurrentResolution() <= 720) {
				maxVideoFrameRate = 30;
			} else {
				maxVideoFrameRate = 24;
			}
		}

		if(Build.MODEL.equals("P326")){
			maxVideoFrameRate = 20;
		}

		if((defaultAvcEncoder != null && defaultAvcEncoder.isOverload()) || overload){
			maxVideoFrameRate = 15;
		}

		Log.i(TAG,"MaxVideoFrameRate:" + maxVideoFrameRate);
		return maxVideoFrameRate;
	}

	// Frames counted since the last watchdog tick, which logs the count and resets it.
	private long lastPreviewFrameRate;
	// Set by restartVideoRecord; it gives a 5 s grace period after each restart.
	private long lastRestartVideoRecordTime;
	// Starts a watchdog on a Timer thread that ticks every second from now. When more than 5 s
	// have passed since both the last frame and the last restart, it posts recovery to the handler
	// thread: it re-shows the video view if a restart is already pending, and otherwise restarts
	// capture and the muxer. Only one timer exists at a time.
	public void startCheckCameraTimer() {
		Log.i(TAG, "startCheckCameraTimer");
		if (Timer_checkCamera == null) {
			Timer_checkCamera = new Timer();
			Timer_checkCamera.schedule(new TimerTask() {
				public void run() {
					Log.e("视频性能", "lastPreviewFrameRate:" + lastPreviewFrameRate);
					lastPreviewFrameRate = 0;
					long last = System.currentTimeMillis() - lastPreviewTime;
					long last2 = System.currentTimeMillis() - lastRestartVideoRecordTime;
					if (last > 5000 && last2 > 5000) {
						//预览超时
						service.getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (hasPostStartVideoRecord) {
									service.getVideoSessionManager().reShowNewVideoView();
								} else {
									Log.i(TAG, "CheckCameraTimer:restartVideoRecord");
									restartVideoRecord();
									service.restartMediaMuxer();
								}
							}
						});
					}
				}
			}, 0, 1000);
		}
	}

	public void stopCheckCameraTimer() {
		Log.i(TAG, "stopCheckCameraTimer");
		if (Timer_checkCamera != null) {
			Timer_checkCamera.cancel();
			Timer_checkCamera = null;
		}
	}

	// Uses the camera manager's still capture and returns when a preview is running, a camera
	// object exists and the device is not excluded. Otherwise, while a preview runs, some models
	// light a red LED for 500 ms. In every fall-through case, once a frame has been seen, a frame
	// grab is queued, which the worker or handleH264Frame then saves.
	public void takePhoto() {
		Log.i(TAG, "takePhoto");
		if (hasStartPreview) {
			// Device camera 0 on one model, and every camera on another, skip still capture and
			// use a frame grab instead.
			if ((!Build.MODEL.equals("DSJ-TCLS2A1") || cameraId != 0) && !Build.MODEL.equals("NF-F3")) {
				if (Config.useCameraApi2()) {
					if(VideoCamera2Manager.getInstance(this).getCamera() != null) {
						VideoCamera2Manager.getInstance(this).takePhoto();
						return;
					}
				} else {
					if(VideoCamera1Manager.getInstance(this).getCamera() != null) {
						VideoCamera1Manager.getInstance(this).takePhoto();
						return;
					}
				}
			}

			if (Build.MODEL.equals("VT680Q") || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Build.MODEL.equals("VT980Q") || Build.MODEL.equals("M2")) {
				service.getDeviceHandler().setRedLed(1);
				service.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						service.getDeviceHandler().setRedLed(0);
					}
				},500);
			}
		}

		if (lastPreviewTime > 0) {
			takePhotoNumber++;
		}
	}

	// Callback for a still capture. NV21 data is JPEG-encoded first, and greyed when manual mono
	// is on; other formats go to BitmapFactory as they are. Preview or recording resumes at once,
	// while decoding, rotation, mirroring, watermarking and saving run in a task given to
	// AndroidUtil.submitTask.
	public void onPictureTaken(byte[] data, final int width, final int height, final int format) {
		Log.d(TAG, "takePicture：onPictureTaken: " + data.length);
		if (format == ImageFormat.NV21) {
			if(Config.needManualBlackWhite() && "mono".equals(CurrentColorEffect)){
				data = convertToGrayScale(data, width, height);
			}
			YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
			data = stream.toByteArray();
		}

		if (Config.VersionType == Config.VERSION_zfy_vt980 || Config.VersionType == Config.Version_zfy_vt980M) {
			service.getDeviceHandler().setLed(2);
			service.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					service.updateLed();
				}
			}, 1000);
		}

		if (service.getDeviceHandler() != null) {
			service.getDeviceHandler().onPictureTaken();
		}

		// With MediaRecorder the muxer restarts now, except on two kinds of device, and capture
		// restarts in the finally block below; otherwise the camera manager's preview is started
		// again.
		if(enableMediaRecorder){
			if(!Config.isL283Device() && !Build.MODEL.equals("NF-F3")) {
				service.restartMediaMuxer();
			}
		}else {
			if (Config.useCameraApi2()) {
				VideoCamera2Manager.getInstance(this).startPreview();
			} else {
				VideoCamera1Manager.getInstance(this).startPreview();
			}
		}

		if (Config.isZfyYiYun() || Config.VersionType == Config.VERSION_zfy_hda || Config.VersionType == Config.VERSION_zfy_fangyuan || Build.MODEL.equals("DSJ-HIKN1A1") || Config.isNJXK89Device() || Config.IsVersionType(Config.VERSION_Zfy_VT988E) || Config.isZfyYiYunDevice() || Config.IsVersionType(Config.VERSION_Zfy_XuXin) || Config.isDSJV5TDevice() || Build.MODEL.equals("DSJ-ZWAV5A1")) {
			service.getSoundPlayManager().play(25,true);
		}
		final byte[] finalData = data;
		AndroidUtil.submitTask(new Runnable(){
			@Override
			public void run() {
				try {
					Log.d(TAG, "takePicture：decodeByteArray");
					boolean addWatermark = AndroidUtil.loadSharedPreferences(service, "AddWatermark", Constant.getDefaultAddWatermark());
					// On two models without a watermark, the JPEG bytes are written unchanged,
					// skipping decode and rotation.
					if((Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) && !addWatermark){
						String photoPath = AndroidUtil.getPhotoPath(service);
						FileOutputStream fos = new FileOutputStream(photoPath);
						try {
							fos.write(finalData);
						} finally {
							fos.close();
						}
						Log.d(TAG, "takePicture：handleTakePicture");
						service.handleTakePicture(photoPath);
						Log.d(TAG, "takePicture：end");
						return;
					}

					final Bitmap bitmap = BitmapFactory.decodeByteArray(finalData, 0, finalData.length);
					Log.e(TAG, "takePicture：rotateBitmap");
					Log.e(TAG, "takePicture：orientation:" + orientation);
					Log.i(TAG, "takePicture：decodeByteArray:" + bitmap.getWidth() + ":" + bitmap.getHeight());
					Bitmap finalBitmap;
					// One model rotates by 360 minus orientation. Others rotate by orientation
					// when it is positive, except two models that keep the image as it is.
					if(Build.MODEL.equals("PL07") ){
						finalBitmap = BitmapUtil.rotateBitmap(bitmap, 360 - orientation);
					}else if(orientation > 0 && !Build.MODEL.equals("A19S") && !Build.MODEL.equals("DL10")){
						finalBitmap = BitmapUtil.rotateBitmap(bitmap, orientation);
					}else{
						finalBitmap = bitmap;
					}

					if (needMirror()) {
						finalBitmap = BitmapUtil.mirrorBitmap(finalBitmap);
					}

					if ((Build.MODEL.equals("DSJ-FLYV5A1") || Config.isNJXK89Device()) && DeviceManager.getInstance(service).isNightVisionOpen()) {
						finalBitmap = BitmapUtil.convertToBlackWhite(finalBitmap);
					}

					// Photo tiers add a 1500 level above the video tiers; below 480 the defaults
					// 15, 15 and 4 stay.
					if (addWatermark) {
						int resolution = AndroidUtil.getVideoResolution(width, height);
						int WaterMarkTextSize = 15;
						int WaterMarkTextHeight = 15;
						int WaterMarkBottom = 4;
						if(resolution >= 1500){
							WaterMarkTextSize = 46;
							WaterMarkTextHeight = 48;
							WaterMarkBottom = 24;
						}else if (resolution >= 1080) {
							WaterMarkTextSize = 38;
							WaterMarkTextHeight = 40;
							WaterMarkBottom = 20;
						} else if (resolution >= 720) {
							WaterMarkTextSize = 28;
							WaterMarkTextHeight = 30;
							WaterMarkBottom = 16;
						}else if(resolution >= 480){
							WaterMarkTextSize = 20;
							WaterMarkTextHeight = 20;
							WaterMarkBottom = 8;
						}

						Log.d(TAG, "takePicture：createWaterMark");
						// createWaterMark returns null when called again within the same second
						// for the same type, and the photo is then saved without a mark.
						Object object = createWaterMark(WaterMarkTextSize, WaterMarkTextHeight, WaterMarkBottom, Constant.WaterMarkType_Picture);
						if(object != null){
							Bitmap watermark = (Bitmap) object;
							Log.d(TAG, "takePicture：mergeBitmap");
							// The mark is pasted at the bottom-left corner. On one version a 64x64
							// icon is pasted 48 px above the mark's top.
							int y = finalBitmap.getHeight() - watermark.getHeight();
							RectF rect = new RectF(0, y, watermark.getWidth(), y + watermark.getHeight());
							Bitmap tempBitmap = BitmapUtil.mergeBitmap(finalBitmap, watermark, null, rect);
							// Each intermediate bitmap is recycled once its merged copy exists, so
							// only one full-size bitmap stays alive.
							finalBitmap.recycle();
							finalBitmap = tempBitmap;

							watermark.recycle();

							if(Config.VersionType == Config.VERSION_ZIVER){
								if(helmetBitmap == null){
									Log.d(TAG, "takePicture：decodeResourceHelmet");
									helmetBitmap = BitmapFactory.decodeResource(service.getResources(), AndroidUtil.getDrawableResourceId("helmet"));
									helmetBitmap = BitmapUtil.scaleBitmap(helmetBitmap, 64, 64);
								}

								Log.d(TAG, "takePicture：mergeHelmetBitmap");
								y = y  - 48;
								RectF rectHelmet = new RectF(0, y, helmetBitmap.getWidth(), y + helmetBitmap.getHeight());
								tempBitmap = BitmapUtil.mergeBitmap(finalBitmap, helmetBitmap, null, rectHelmet);
								Log.i(TAG, "decodeByteArray2:" + finalBitmap.getWidth() + ":" + finalBitmap.getHeight());
								finalBitmap.recycle();
								finalBitmap = tempBitmap;
							}
						}
					}

					String photoPath = AndroidUtil.getPhotoPath(service);
					Log.d(TAG, "takePicture：saveBitmapFile");
					AndroidUtil.saveBitmapFile(finalBitmap, photoPath);
					Log.d(TAG, "takePicture：recycle");
					finalBitmap.recycle();
					Log.d(TAG, "takePicture：handleTakePicture");
					service.handleTakePicture(photoPath);
					Log.d(TAG, "takePicture：end");
				} catch (Exception e) {
					Log.d(TAG, "takePicture：Exception：" + e.getMessage());
				} finally {
					// Runs whether saving succeeded or failed, and is posted back to the handler
					// thread.
					if (enableMediaRecorder) {
						service.getHandler().post(new Runnable() {
							@Override
							public void run() {
								restartVideoRecord();
							}
						});
					}
				}
			}
		});
	}

	// Forwards one encoded chunk to the service and adds its length to VideoDataCount.
	public void sendData(byte data[]) {
		Log.i(TAG, "sendData");
		service.SendVideoData(data, data.length);
		VideoDataCount += data.length;
	}

	public int getVideoDataCount(){
		return VideoDataCount;
	}

	// Refreshes the video watermark at most once a second and blends it into rotateYuv420 at x 0,
	// at the top or, for position 2, at the bottom. width acts as the row stride, so it must be
	// the rotated width. If no watermark has ever been built, nothing is drawn.
	public void addWatermark(int width, int height){
		createWaterMark(WaterMarkTextSize, WaterMarkTextHeight, WaterMarkBottom, Constant.WaterMarkType_Video);
		if(videoWatermarkYuv == null){
			return;
		}

		int color = getWatermarkTextColor();
		Log.i(TAG, "addWatermark:begin");

		int h12 = 0;
		if (Config.getWaterMarkPosition() == 2) {
			h12 = height - WaterMarkHeight;
		}

		// Tall frames move a bottom mark up by 80 px. For example, at 720x1280 (ratio 1.78) with
		// the bottom position and a mark 120 px high, y = 1280 - 120 - 80 = 1080.
		float ratio = (float) height / (float) width;
		if(ratio >= 1.7 && Config.getWaterMarkPosition() == 2){
			h12 -= 80;
		}
		Log.i(TAG, "addWatermark:bottom:" + h12);

		// Devices that need a white mark use the plain copy; the others go through addWatermark2
		// with the version's text colour and fixed blend parameters.
		if (Config.needWhiteWaterMark()) {
			YuvUtils.addWatermark(rotateYuv420, width, videoWatermarkYuv, WaterMarkWidth, WaterMarkHeight, 0, h12);
		} else {
			YuvUtils.addWatermark2(rotateYuv420, width, height, videoWatermarkYuv, WaterMarkWidth, WaterMarkHeight, 0, h12, color, 192, 0.2f);
		}
		Log.i(TAG, "addWatermark:end");
	}

	private long lastWatermarkTime;
	// Type of the last built watermark. A change of type forces a rebuild even within the same
	// second, and realStopVideoRecord resets it to none.
	private int lastWaterMarkType = Constant.WaterMarkType_None;
	// Builds the text lines: account, name, time and, when location is enabled and known, a fourth
	// line with the address or coordinates. A rebuild is skipped within the same wall-clock second
	// for the same type. The picture type returns a Bitmap; the video type stores YUV in
	// videoWatermarkYuv and returns null. Example: two video calls at 1000.2 s and 1000.9 s both
	// fall in second 1000, so the second call returns at once.
	public Object createWaterMark(int WaterMarkTextSize, int WaterMarkTextHeight, int WaterMarkBottom, int waterMarkType){
		long currentTime = System.currentTimeMillis() / 1000;
		long duration = currentTime - lastWatermarkTime;
		if(duration <= 0 && waterMarkType == lastWaterMarkType){
			return null;
		}

		lastWaterMarkType = waterMarkType;
		String time = CommonUtil.getTimeString("yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
		lastWatermarkTime = currentTime;
		WatermarkTimeString = time;
		String[] strings = {};
		// Three lines when location is off. Four lines when one version has an address, or when
		// both last coordinates differ from -1.
		if(!Config.addWatermarkLocation()){
			strings = new String[3];
		}else if(Config.VersionType == Config.VERSION_ZIVER && service.getAddressLine() != null){
			strings = new String[4];
		}else if(service.getLastLng() != -1 && service.getLastLat() != -1){
			strings = new String[4];
		} else {
			strings = new String[3];
		}

		strings[0] = service.getString(R.string.account) + ":" + service.GetAccount();
		strings[1] = service.getString(R.string.name) + ":" + service.getLastSelfName();
		strings[2] = time;
		if(strings.length >= 4){
			int watermarkLocation = AndroidUtil.loadSharedPreferences(service, Constant.WatermarkLocation, Constant.getDefaultWatermarkLocation());
			if(service.getAddressLine() != null && watermarkLocation == Constant.WatermarkLocation_GeographicLocation) {
				strings[3] = service.getAddressLine();
			}else{
				strings[3] = service.getString(R.string.Lng) + ":" + service.getShortLastLng() + "," + service.getString(R.string.Lat) + ":" + service.getShortLastLat();
				// At level 320 or below, long localised labels are replaced with short ASCII ones
				// so the line stays narrow.
				if(AndroidUtil.getVideoResolution(previewWidth, previewHeight) <= 320 && (service.getString(R.string.Lng).length() > 2 || service.getString(R.string.Lat).length() > 2)){
					strings[3] = "Lng" + ":" + service.getShortLastLng() + "," + "Lat" + ":" + service.getShortLastLat();
				}
			}
		}

		if(waterMarkType == Constant.WaterMarkType_Picture) {
			return getWatermarkBitmap(strings, WaterMarkTextSize, WaterMarkTextHeight, WaterMarkBottom, Color.BLACK, waterMarkType);
		}else{
			videoWatermarkYuv = getWatermarkYuv(strings, WaterMarkTextSize, WaterMarkTextHeight, WaterMarkBottom, Color.WHITE, waterMarkType);
		}

		return null;
	}

	private int getWatermarkTextColor() {
		int color = Color.WHITE;
		if(Config.VersionType == Config.VERSION_Fangzoushi) {
			color = Color.RED;
		}
		return color;
	}

	// Closes both encoders and nulls them; it must run after the worker exits, because the worker
	// reads these fields. isTCPConnected is cleared only when a send encoder existed and no send
	// session remains.
	private void closeAvcEncoder() {
		Log.i(TAG, "closeAvcEncoder");
		if(defaultAvcEncoder != null) {
			defaultAvcEncoder.close();
			defaultAvcEncoder = null;
			if(!service.getVideoSessionManager().hasSendVideoSession()){
				isTCPConnected = false;
			}
		}

		if(localAvcEncoder != null) {
			localAvcEncoder.close();
			localAvcEncoder = null;
		}

	}

	public boolean isRecording() {
		return isRecording;
	}

	// Volatile because the worker loop, the watchdog and camera callbacks read it from other
	// threads. realStartVideoRecord sets it last and realStopVideoRecord clears it first.
	private volatile boolean isRecording = false;

	// Stops the camera-manager preview, the UVC preview and the CameraId_LLVision recording.
	public void stopPreview(boolean stopUVCCamera) {
		Log.i(TAG, "stopPreview");
		stopCameraPreview();
		service.getUVCCameraManager().stopPreview(true);
		if(service.getLLVisionManager() != null){
			service.getLLVisionManager().stopRecord();
		}
	}

	// Switches to the camera from getNextCameraId while the preview view is shown, then restarts
	// capture and the muxer. Returns false on one model, when the view is hidden, when no next
	// camera exists, or when one model toggles night mode for camera 0 instead.
	public boolean convertCamera() {
		Log.i(TAG, "convertCamera");

		if (Build.MODEL.equals("T6")) {
			return false;
		}

		if (((View) Surface_preview).isShown()) {
			Log.i(TAG, "convertCamera，currentCameraId：" + cameraId);
			int targetCameraId = getNextCameraId();
			Log.i(TAG, "convertCamera，targetCameraId:" + targetCameraId);
			if (targetCameraId >= 0) {
				if(Build.MODEL.equals("SDJW-F1S")){
					int nightVisionModel = AndroidUtil.loadSharedPreferences(service, "NightVision",Constant.getDefaultNightVision());
					if(targetCameraId == 0 && nightVisionModel == 1){
						service.switchNightVision();
						return false;
					}
				}else if(Build.MODEL.equals("DSJ-P2C")){
					service.voice(service.getString(R.string.SwitchCamera), true);
				}

				cameraId = targetCameraId;
				Log.i(TAG, "convertCamera:restartVideoRecord");
				restartVideoRecord();
				service.restartMediaMuxer();
				service.getVideoSessionManager().updateVideoView();
				Log.e(TAG, "convertCamera finish");
				return true;
			}
		}
		return false;
	}

	// Same as the form without arguments, but for an explicit target. It also returns false when
	// the target is already current, and on one model camera 0 turns night vision off while camera
	// 2 turns it on.
	public boolean convertCamera(int targetCameraId) {
		Log.i(TAG, "convertCamera");

		if (Build.MODEL.equals("T6")) {
			return false;
		}

		if (((View) Surface_preview).isShown() && targetCameraId != cameraId) {
			Log.i(TAG, "convertCamera，currentCameraId：" + cameraId);
			Log.i(TAG, "convertCamera，targetCameraId:" + targetCameraId);
			if (targetCameraId >= 0) {
				if(Build.MODEL.equals("SDJW-F1S")){
					int nightVisionModel = AndroidUtil.loadSharedPreferences(service, "NightVision",Constant.getDefaultNightVision());
					if(targetCameraId == 0 && nightVisionModel == 1){
						service.switchNightVision();
						return false;
					}
				} else if (Build.MODEL.equals("DSJ-P2C")) {
					service.voice(service.getString(R.string.SwitchCamera), true);
				} else if (Build.MODEL.equals("DSJ-ZWAV5A1")) {
					if (targetCameraId == 0) {
						service.closeNightVision(true);
					} else if (targetCameraId == 2) {
						service.openNightVision(true);
					}
				}

				this.cameraId = targetCameraId;
				Log.i(TAG, "convertCamera:restartVideoRecord");
				restartVideoRecord();
				service.restartMediaMuxer();
				service.getVideoSessionManager().updateVideoView();
				Log.e(TAG, "convertCamera finish");
				return true;
			}
		}
		return false;
	}

	// Cycles through device cameras 0 to count-1. After the last device camera, an attached
	// CameraId_LLVision device or a UVC camera comes next, and from an external source it goes
	// back to 0. Example with two cameras and a UVC camera: 0, then 1, then CameraId_UVC, then 0.
	// One version always returns 1, and two kinds of device skip id 0 or id 1.
	public int getNextCameraId() {
		int cameraCount = AndroidUtil.getCameraCount();

		int nextId = -1;
		if(Config.IsVersionType(Config.VERSION_Normal_Camera)){
			 nextId = 1;
		}else if (cameraId == CameraId_LLVision) {
			nextId = getNextDeviceCameraId(0);
		} else if (cameraId == CameraId_UVC) {
			nextId = getNextDeviceCameraId(0);
		} else if (cameraId == (cameraCount - 1)) {
			if (service.getLLVisionManager() != null && service.getLLVisionManager().getGlass3Device() != null) {
				nextId = CameraId_LLVision;
			} else if (service.hasUVCCamera()) {
				nextId = CameraId_UVC;
			} else {
				nextId = getNextDeviceCameraId(0);
			}
		} else {
			nextId = getNextDeviceCameraId(cameraId + 1);
		}

		if(Config.isZfyH6A1Device() && nextId == 0){
			nextId = 1;
		}else if (Build.MODEL.equals("SDJW-F1S") && nextId == 1) {
			nextId = 2;
		}

		Log.i(TAG, "getNextCameraId:" + nextId);

		return nextId;
	}

	// Returns startIndex when it is a valid camera index and -1 otherwise; with no cameras, every
	// call gives -1.
	public int getNextDeviceCameraId(int startIndex) {
		Log.i(TAG, "getNextDeviceCameraId:" + startIndex);
		int cameraCount = AndroidUtil.getCameraCount();
		if(startIndex < cameraCount){
			return startIndex;
		}
		
		return -1;
	}

	// Applies sizeStauts to the view: MIN shrinks it, MIDDLE fits it to the frame and MAX leaves
	// the layout as it is, while one version always forces MIN. The listener is notified in every
	// case.
	public void updatePreviewSurfaceView() {
		Log.i(TAG, "updatePreviewSurfaceView");
		if(Config.IsVersionType(Config.VERSION_Fangzoushi)) {
			sizeStauts = SizeStatus.STATUS_MIN;
		}

		if (sizeStauts == SizeStatus.STATUS_MAX) {

		} else if (sizeStauts == SizeStatus.STATUS_MIN) {
			minimizePreviewSurfaceView();
		} else if (sizeStauts == SizeStatus.STATUS_MIDDLE) {
			normalPreviewSurfaceView();
		}

		previewSurfaceViewChangedListener.onChanged();
	}

	// Shrinks the view to 1x1 px and centres it instead of removing it.
	public void minimizePreviewSurfaceView() {
		Log.i(TAG, "minimizePreviewSurfaceView");
		if (Surface_preview != null) {
			ViewGroup.LayoutParams lp_Surface_preview = ((View) Surface_preview).getLayoutParams();
			lp_Surface_preview.width = 1;
			lp_Surface_preview.height = 1;
			((View) Surface_preview).setLayoutParams(lp_Surface_preview);

			Log.e(TAG, "minimizePreviewSurfaceView");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) Surface_preview).getLayoutParams();
			params.removeRule(RelativeLayout.ALIGN_RIGHT);
			params.removeRule(RelativeLayout.BELOW);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			((View) Surface_preview).setLayoutParams(params);
			sizeStauts = SizeStatus.STATUS_MIN;
		}
	}

	// Sizes the view as a thumbnail with the frame's aspect ratio. The short side starts at the
	// dp80 dimension and the long side scales from it, capped at a third of the screen width.
	// Example with dp80 as 200 px, a 1280x720 frame and a 1080 px screen: 1280*200/720 = 355,
	// under the cap of 360, so the view becomes 355x200. The frame size comes from the switched
	// session's last output, or else from the rotated preview size.
	public void normalPreviewSurfaceView() {
		Log.i(TAG, "normalPreviewSurfaceView");
		if (Surface_preview != null) {
			int miniSize = service.getResources().getDimensionPixelOffset(R.dimen.dp80);
			int normal_height = miniSize;
			int normal_width = miniSize;

			int picture_width = 0;
			int picture_height = 0;
			if(service.getVideoSessionManager().needSwitchPreview()){
				VideoSession videoSession = (VideoSession) service.getVideoSessionManager().getFirstVideoSessionView().getTag();
				if(videoSession.getLastOutWidth() > 0){
					picture_width = videoSession.getLastOutWidth();
					picture_height = videoSession.getLastOutHeight();
				}
			}else{
				if (previewWidth > 0) {
					picture_width = previewWidth;
					picture_height = previewHeight;
					if (orientation == 90 || orientation == 270) {
						//被旋转多少度，要换回来。
						int temp = picture_width;
						picture_width = picture_height;
						picture_height = temp;
					}
				}
			}

			//有预览图片
			if (picture_width > 0) {
				Log.e(TAG, "normalPreviewSurfaceView，picture_width:" + picture_width);
				Log.e(TAG, "normalPreviewSurfaceView，picture_height:" + picture_height);
				// 宽大于高
				if (picture_width >= picture_height) {
					int changeHeight;
					changeHeight = picture_width * normal_height / picture_height;
					int width = (AndroidUtil.getScreenWidthPixels(service) / 3);

					if (changeHeight > width) {
						changeHeight = width;
						normal_width = picture_height * changeHeight / picture_width;
						normal_height = normal_width;
						normal_width = changeHeight;
					} else {
						normal_height = normal_width;
						normal_width = changeHeight;
					}
				} else {
					int changeWidth;
					changeWidth = normal_width * picture_height / picture_width;
					int height = (AndroidUtil.getScreenWidthPixels(service) / 3);
					if (changeWidth > height) {
						changeWidth = height;
						normal_width = picture_width * changeWidth / picture_height;
						normal_height = changeWidth;
					} else {
						normal_height = changeWidth;
					}
				}
			}


			Log.e(TAG, "normalPreviewSurfaceView，new height:" + normal_height);
			Log.e(TAG, "normalPreviewSurfaceView，new width:" + normal_width);

			ViewGroup.LayoutParams lp_Surface_preview = ((View) Surface_preview).getLayoutParams();
			lp_Surface_preview.width = normal_width;
			lp_Surface_preview.height = normal_height;
			((View) Surface_preview).setLayoutParams(lp_Surface_preview);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) Surface_preview).getLayoutParams();
			params.removeRule(RelativeLayout.CENTER_IN_PARENT);
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.RelativeLayout_main);
			params.addRule(RelativeLayout.BELOW, R.id.View_video_statusBar);
			((View) Surface_preview).setLayoutParams(params);

			Log.e(TAG, "normalPreviewSurfaceView");

			// On two kinds of device using camera2 with a TextureView, the texture is rotated 90
			// degrees about the view centre for the main preview, or 0 when switched; the scale is
			// 1, so only the rotation takes effect.
			if((Build.MODEL.equals("YT_7600") || (Config.isNJXK89Device() && service.getVideoRecoderManager().getCurrentCameraId() == 0)) && Config.useCameraApi2() && Surface_preview instanceof TextureView) {
				float scaleX = 1;
				float scaleY = scaleX;
				Matrix matrix = new Matrix();
				if (!service.getVideoSessionManager().needSwitchPreview()) {
					matrix.preRotate(90, normal_width / 2, normal_height / 2);
				}else{
					matrix.preRotate(0, normal_width / 2, normal_height / 2);
				}
				Log.e(TAG, "normalSurfaceViewSize:scaleX:" + scaleX);
				Log.e(TAG, "normalSurfaceViewSize:scaleY:" + scaleY);
				matrix.postScale(scaleX, scaleY, normal_width / 2, normal_height / 2);
				((TextureView) Surface_preview).setTransform(matrix);
				((TextureView) Surface_preview).postInvalidate();
			}
			sizeStauts = SizeStatus.STATUS_MIDDLE;
		}
	}

	// Changes resolution while recording. Returns true without restarting when the current level
	// already lies in [min, max) for the request, where 360 is treated as 320 and 320 accepts 240.
	// Otherwise it asks the active source (CameraId_LLVision recording, then UVC previewing, then
	// the device camera) to restart at that level, stepping 360 to 320 to 240 on failure. Returns
	// false when not recording or on one model.
	public boolean updateResolution(int preferredResolution) {
		Log.e(TAG,"updateResolution,resolution:" + preferredResolution);
		if(Build.MODEL.equals("PR6K8")){
			return false;
		}

		if(isRecording){
			if (preferredResolution == 360) {
				preferredResolution = 320;
			}

			int maxSize = AndroidUtil.getMaxResolution(preferredResolution);
			Log.e(TAG, "updateResolution,width:"+realWidth + ",height" + realHeight);
			int currentResolution = AndroidUtil.getVideoResolution(realWidth, realHeight);
			Log.e(TAG, "updateResolution,maxSize:"+maxSize);
			Log.e(TAG, "updateResolution,currentResolution:"+currentResolution);

			int newResolution = preferredResolution;
			int min = newResolution;
			if (newResolution == 360) {
				min = 320;
			} else if (newResolution == 320) {
				min = 240;
			}
			// The lower bound is relaxed so that a 320 request counts as met by a 240 capture,
			// matching the fallback steps used when opening.
			if(currentResolution >= min && currentResolution < maxSize){
				return true;
			}

			if(service.getLLVisionManager() != null && service.getLLVisionManager().isRecording()){
				boolean result = false;
				try {
					result = realUpdateResolutionLLVision(newResolution, 0);
					if (!result) {
						if (newResolution == 360) {
							newResolution = 320;
							result = realUpdateResolutionLLVision(newResolution , 0);
						}
					}
					if (!result) {
						if (newResolution == 320) {
							newResolution = 240;
							result = realUpdateResolutionLLVision(newResolution, 0);
						}
					}
					return result;
				} catch (Exception e) {
					Log.e(TAG, "updateResolution,resolution:" + newResolution);
				}
				return result;
			}

			if(service.getUVCCameraManager().isPreviewing()){
				boolean result = realUpdateResolutionUVC(newResolution, 0);
				if (!result) {
					if (newResolution == 360) {
						newResolution = 320;
						result = realUpdateResolutionUVC(newResolution , 0);
					}
				}
				if (!result) {
					if (newResolution == 320) {
						newResolution = 240;
						result = realUpdateResolutionUVC(newResolution, 0);
					}
				}

				return result;
			}

			boolean result = realUpdateResolution(newResolution, orientation);
			if (!result) {
				if (newResolution == 360) {
					newResolution = 320;
					result = realUpdateResolution(newResolution , orientation);
				}
			}
			if (!result) {
				if (newResolution == 320) {
					newResolution = 240;
					result = realUpdateResolution(newResolution, orientation);
				}
			}

			return  result;
		}

		return false;
	}

	// Only checks that some supported size of the open camera is in range for the level. If one
	// is, it stores the level and restarts capture and the muxer, leaving realStartVideoRecord to
	// pick the actual size. Returns false without a camera object.
	public boolean realUpdateResolution(int resolution, int orientation) {
		Log.i(TAG, "realUpdateResolution");
		List<com.jaltatix.entity.Size> sizeList = null;
		if(Config.useCameraApi2()){
			if(VideoCamera2Manager.getInstance(this).getCamera() != null) {
				sizeList = VideoCamera2Manager.getInstance(this).getSupportedVideoSizes();
			}
		}else{
			if(VideoCamera1Manager.getInstance(this).getCamera() != null) {
				sizeList = VideoCamera1Manager.getInstance(this).getSupportedVideoSizes();
			}
		}

		if(sizeList == null) {
			return false;
		}

		int maxSize = AndroidUtil.getMaxResolution(resolution);
		List<com.jaltatix.entity.Size> supportedPreviewSizes = AndroidUtil.getMediacodecSupportedPreviewSizes(sizeList, orientation);

		int minResolution = AndroidUtil.getMinResolution(resolution);
		List<com.jaltatix.entity.Size> sizes = CommonUtil.sortPreviewSize(supportedPreviewSizes, minResolution, maxSize, orientation, service.getVideoSessionManager().hasFaceVideoSession());
		for (com.jaltatix.entity.Size size : sizes) {
			int sizeResolution = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
			if (sizeResolution >= minResolution && sizeResolution < maxSize) {
				this.preferredResolution = resolution;
				restartVideoRecord();
				service.restartMediaMuxer();
				return true;
			}
		}

		return false;
	}

	// Same check for a connected UVC camera; the restart then selects the size through
	// setUVCCameraPreferredResolution.
	public boolean realUpdateResolutionUVC(int resolution, int orientation) {
		Log.i(TAG, "realUpdateResolutionUVC");
		if (!service.hasUVCCamera()) {
			return false;
		}

		int maxSize = AndroidUtil.getMaxResolution(resolution);
		if(service.getUVCCameraManager().isConnected()) {
			List<com.jaltatix.entity.Size> sizes = service.getUVCCameraManager().getSupportedPreviewSizes();
			Log.e(TAG, "supportedPreviewSizes:" + sizes.size());

			int minResolution = AndroidUtil.getMinResolution(resolution);
			sizes = CommonUtil.sortUvcPreviewSize(sizes, minResolution, maxSize, orientation);
			for (com.jaltatix.entity.Size size : sizes) {
				Log.e(TAG, "realUpdateResolutionUVC,size.height:" + size.getHeight());
				int sizeResolution = AndroidUtil.getVideoResolution(size.getWidth(), size.getHeight());
				if (sizeResolution >= minResolution && sizeResolution < maxSize) {
					this.preferredResolution = resolution;
					restartVideoRecord();
					service.restartMediaMuxer();
					return true;
				}
			}
		}

		return false;
	}

	// Same check over the ICameraDevice list, sorted with no upper bound but still limited by the
	// max level; any exception gives false.
	public boolean realUpdateResolutionLLVision(int resolution, int orientation) {
		Log.i(TAG, "realUpdateResolutionUVC");
		try {
			ICameraDevice cameraDevice = service.getLLVisionManager().getCameraDevice();
			if(cameraDevice != null) {
				int maxSize = AndroidUtil.getMaxResolution(resolution);
				Log.e(TAG, "realUpdateResolutionLLVision,maxSize:"+maxSize);
				List<Size> supportedPreviewSizes = cameraDevice.getSupportedPreviewSizeList();
				supportedPreviewSizes = AndroidUtil.getMediacodecSupportedLLVisionPreviewSizes(supportedPreviewSizes, orientation);
				for (Size size : supportedPreviewSizes) {
					Log.e(TAG, "realUpdateResolutionLLVision,size:" + size.width + "," + size.height);
				}
				int minResolution = AndroidUtil.getMinResolution(resolution);
				List<Size> sizes = CommonUtil.sortLLVisionPreviewSize(supportedPreviewSizes, minResolution, Integer.MAX_VALUE, orientation);
				for (Size size : sizes) {
					Log.e(TAG, "realUpdateResolutionLLVision,size.height:" + size.height);
					int sizeResolution = AndroidUtil.getVideoResolution(size.width, size.height);
					if (sizeResolution >= minResolution && sizeResolution < maxSize) {
						this.preferredResolution = resolution;
						restartVideoRecord();
						service.restartMediaMuxer();
						return true;
					}
				}
			}
		}catch (Exception e){

		}

		return false;
	}

	// Renders the text bitmap, converts it to YUV and recycles the bitmap, so only the bytes
	// remain.
	public byte[] getWatermarkYuv(String[] strings, int WaterMarkTextSize, int WaterMarkTextHeight, int WaterMarkBottom, int WaterMarkTextColor, int waterMarkType) {
		Log.i(TAG, "getWatermarkYuv");
		Bitmap videoWatermark = getVideoWatermark(strings, WaterMarkTextSize, WaterMarkTextHeight, WaterMarkBottom, WaterMarkTextColor, waterMarkType);
		byte[] yuvData = YuvUtils.getYUVByBitmap(videoWatermark);
		videoWatermark.recycle();
		return yuvData;
	}

	public Bitmap getWatermarkBitmap(String[] strings, int WaterMarkTextSize, int WaterMarkTextHeight, int WaterMarkBottom, int WaterMarkTextColor, int waterMarkType) {
		return getVideoWatermark(strings, WaterMarkTextSize, WaterMarkTextHeight, WaterMarkBottom, WaterMarkTextColor, waterMarkType);
	}

	// Draws line i at x WaterMarkX with its baseline at WaterMarkY + lineHeight*(i+1), on a
	// transparent ARGB bitmap. The width is the widest text plus WaterMarkX and the height is Y +
	// lines*lineHeight + bottom, both rounded up to a multiple of 4. Example: widest 193 px gives
	// 197, rounded to 200; 4 lines of 20 plus 8 gives 88. For video marks the rounded size is
	// stored for addWatermark.
	public Bitmap getVideoWatermark(String[] strings, int WaterMarkTextSize, int WaterMarkTextHeight, int WaterMarkBottom, int WaterMarkTextColor, int waterMarkType) {
		Log.i(TAG, "getVideoWatermark begin");

		Paint paint = new Paint();
		paint.setColor(WaterMarkTextColor);
		paint.setTextSize(WaterMarkTextSize);

		int maxStringWidth = CommonUtil.getMaxWidth(strings, paint);
		Log.i(TAG, "getVideoWatermark:maxStringWidth:" + maxStringWidth);
		int WaterMarkWidth = maxStringWidth + WaterMarkX;
		int more = WaterMarkWidth % 4;
		if (more > 0) {
			WaterMarkWidth += (4 - more);//需要是4的倍数才可以运算
		}

		int WaterMarkHeight = WaterMarkY + (strings.length * WaterMarkTextHeight)+ WaterMarkBottom;
		more = WaterMarkHeight % 4;
		if (more > 0) {
			WaterMarkHeight += (4 - more);//需要是4的倍数才可以运算
		}

		Log.e(TAG, "getVideoWatermark:WaterMarkWidth:" + WaterMarkWidth);
		Log.e(TAG, "getVideoWatermark:WaterMarkHeight:" + WaterMarkHeight);

		Bitmap mark = Bitmap.createBitmap(WaterMarkWidth, WaterMarkHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mark);
		for (int i = 0; i < strings.length; i++) {
			canvas.drawText(strings[i], WaterMarkX, WaterMarkY + (WaterMarkTextHeight * (i + 1)), paint);
		}

		if (waterMarkType == Constant.WaterMarkType_Video) {
			this.WaterMarkWidth = WaterMarkWidth;
			this.WaterMarkHeight = WaterMarkHeight;
		}

		Log.i(TAG, "getVideoWatermark end");
		return mark;
	}

	// When the encoder fails at level 1080 or above, a drop to 720 is posted to the handler; lower
	// levels are left alone.
	public void handleEncoderFailed() {
		Log.i(TAG, "handleEncoderFailed");
		if (getCurrentResolution() >= 1080) {
			service.getHandler().post(new Runnable() {
				@Override
				public void run() {
					updateResolution(720);
					Log.e(TAG, "handleEncoderFailed:updateResolution(720)");
				}
			});
		}
	}

	public void handleAVCData(MediaFormat mediaFormat, byte[] data, boolean isKeyFrame, int mode) {
		Log.e(TAG, "handleAVCData:" + data.length);
		service.handleRecordData(mediaFormat, data, true, isKeyFrame, mode, 0);
	}
	
	// Mode 1 selects the local-file rate, mode 2 the send rate, and any other mode gives 0.
	public int getBitrate(int resolution, int mode) {
		if (mode == 1) {
			return getLocaleBitrate(resolution);
		} else if (mode == 2) {
			return getSendBitrate(resolution);
		}
		return 0;
	}

	// Reads the saved rate for the resolution tier from the high table or, for any other level,
	// the middle table. Per-version constants then override it. Tiers are at least 1080, at least
	// 720, at least 480, and otherwise the 360 entry.
	public int getLocaleBitrate(int resolution) {
		Log.e(TAG, "getLocaleBitrate:resolution:" + resolution);
		int bitrate = 0;
		int VideoLocaleBitrateLevel = AndroidUtil.loadSharedPreferences(service, "VideoLocaleBitrateLevel" ,Constant.getDefaultVideoLocaleBitrateLevel());
		Log.e(TAG, "getLocaleBitrate:VideoLocaleBitrateLevel:" + VideoLocaleBitrateLevel);

		if(VideoLocaleBitrateLevel == Constant.VideoBitrateLevel_High){
			if (resolution >= 1080) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalHigh1080P, Constant.getDefaultBitRateLocalHigh1080P());
			} else if (resolution >= 720) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalHigh720P, Constant.getDefaultBitRateLocalHigh720P());
			} else if (resolution >= 480) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalHigh480P, Constant.getDefaultBitRateLocalHigh480P());
			} else {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalHigh360P, Constant.getDefaultBitRateLocalHigh360P());
			}
		}else{
			if (resolution >= 1080) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalMiddle1080P, Constant.getDefaultBitRateLocalMiddle1080P());
			} else if (resolution >= 720) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalMiddle720P, Constant.getDefaultBitRateLocalMiddle720P());
			} else if (resolution >= 480) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalMiddle480P, Constant.getDefaultBitRateLocalMiddle480P());
			} else {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLocalMiddle360P, Constant.getDefaultBitRateLocalMiddle360P());
			}
		}

		// These overrides replace the preference value entirely, whatever level the user chose.
		if (Config.IsVersionType(Config.Version_zfy_vt980M)) {
			if (resolution >= 1080) {
				bitrate = 9100000;
			} else if (resolution >= 720) {
				bitrate = 8000000;
			} else if (resolution >= 480) {
				bitrate = 6000000;
			} else {
				bitrate = 4000000;
			}
		}else if(Config.IsVersionType(Config.VERSION_Zfy_VT200E)){
			bitrate = 4000000;
		}else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
			if (resolution >= 1080) {
				bitrate = 3500000;
			} else if (resolution >= 720) {
				bitrate = 5500000;
			} else if (resolution >= 480) {
				bitrate = 2500000;
			} else {
				bitrate = 1000000;
			}
		}

		Log.e(TAG, "getLocaleBitrate:bitrate:" + bitrate);
		return bitrate;
	}

	// Two kinds of device treat 720 and below as 1080, so they use the 1080 tier. The level picks
	// the high, middle or low table, and any other level leaves 0. A positive custom preference
	// for the tier then overrides the table.
	public int getSendBitrate(int resolution) {
		Log.e(TAG, "getSendBitrate:resolution:" + resolution);
		int bitrate = 0;

		if(Build.MODEL.equals("DSJ-HIS50A1") || Build.MODEL.equals("EC800")){
			if(resolution <= 720){
				resolution = 1080;
			}
		}
		int VideoBitrateLevel = AndroidUtil.loadSharedPreferences(service, "VideoBitrateLevel" ,Constant.getDefaultVideoBitrateLevel());
		Log.e(TAG, "getSendBitrate:VideoBitrateLevel:" + VideoBitrateLevel);

		if(VideoBitrateLevel == Constant.VideoBitrateLevel_High){
			if (resolution >= 1080) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateHigh1080P, Constant.getDefaultBitRateHigh1080P());
			} else if (resolution >= 720) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateHigh720P, Constant.getDefaultBitRateHigh720P());
			} else if (resolution >= 480) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateHigh480P, Constant.getDefaultBitRateHigh480P());
			} else {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateHigh360P, Constant.getDefaultBitRateHigh360P());
			}
		}else if(VideoBitrateLevel == Constant.VideoBitrateLevel_Middle){
			if (resolution >= 1080) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateMiddle1080P, Constant.getDefaultBitRateMiddle1080P());
			} else if (resolution >= 720) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateMiddle720P, Constant.getDefaultBitRateMiddle720P());
			} else if (resolution >= 480) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateMiddle480P, Constant.getDefaultBitRateMiddle480P());
			} else {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateMiddle360P, Constant.getDefaultBitRateMiddle360P());
			}
		}else if(VideoBitrateLevel == Constant.VideoBitrateLevel_Low){
			if (resolution >= 1080) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLow1080P, Constant.getDefaultBitRateLow1080P());
			} else if (resolution >= 720) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLow720P, Constant.getDefaultBitRateLow720P());
			} else if (resolution >= 480) {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLow480P, Constant.getDefaultBitRateLow480P());
			} else {
				bitrate = AndroidUtil.loadSharedPreferences(service,Constant.BitRateLow360P, Constant.getDefaultBitRateLow360P());
			}
		}

		// Example: low level at 480 with BitRate480P saved as 900000 gives 900000, whatever the
		// low table holds; 0 keeps the table value.
		if (resolution >= 1080) {
			int customBitrate = AndroidUtil.loadSharedPreferences(service, "BitRate1080P", 0);
			if(customBitrate > 0){
				bitrate = customBitrate;
			}
		} else if (resolution >= 720) {
			int customBitrate = AndroidUtil.loadSharedPreferences(service, "BitRate720P", 0);
			if(customBitrate > 0){
				bitrate = customBitrate;
			}
		} else if (resolution >= 480) {
			int customBitrate = AndroidUtil.loadSharedPreferences(service, "BitRate480P", 0);
			if(customBitrate > 0){
				bitrate = customBitrate;
			}
		} else {
			int customBitrate = AndroidUtil.loadSharedPreferences(service, "BitRate320P", 0);
			if(customBitrate > 0){
				bitrate = customBitrate;
			}
		}

		Log.e(TAG, "getSendBitrate:bitrate:" + bitrate);
		return bitrate;
	}

	// Stores the orientation used on the next start and does nothing when it is unchanged. While
	// recording on camera1 it also sets flip parameters at once: 180 flips video and snapshot both
	// ways and preview vertically, and any other value turns flipping off.
	public void setHytraCameraOrientation(int orientation) {
		Log.e(TAG, "setHytraCameraOrientation:" + orientation);
		if (Hytera_currentCameraOrientation != orientation) {
			Hytera_currentCameraOrientation = orientation;
			if (isRecording && !Config.useCameraApi2()) {
				if (VideoCamera1Manager.getInstance(this).getCamera() != null) {
					Camera.Parameters params = VideoCamera1Manager.getInstance(this).getCamera().getParameters();
					if (Hytera_currentCameraOrientation == 180) {
						params.set("video-flip", "flip-vh");
						params.set("preview-flip", "flip-v");
						params.set("snapshot-picture-flip", "flip-vh");
					} else {
						params.set("preview-flip", "off");
						params.set("snapshot-picture-flip", "off");
						params.set("video-flip", "off");
					}

					Log.e(TAG, "setHytraCameraOrientation");
					VideoCamera1Manager.getInstance(this).setParameters(params);
				}
			}
		}
	}

	// Stops capture now and arranges for it to start again once a preview surface is available,
	// rather than starting it directly. A second call before that start returns early, but it
	// still refreshes lastRestartVideoRecordTime, which keeps the watchdog quiet for 5 s. With a
	// switched preview the session reposts its own surface removal; otherwise the remove and add
	// pair is posted unless a surface wait is already pending.
	public void restartVideoRecord() {
		Log.e(TAG, "restartVideoRecord");
		Log.e(TAG, "isPostStartVideoRecord:" + hasPostStartVideoRecord);
		Log.e(TAG, "needSwitchPreview:" + service.getVideoSessionManager().needSwitchPreview());
		
		lastRestartVideoRecordTime = System.currentTimeMillis();
		if (hasPostStartVideoRecord) {
			return;
		}

		hasPostStartVideoRecord = true;

		// A UVC source is chosen when none is set.
		if(service.hasUVCCamera() && cameraId == -1){
			cameraId = CameraId_UVC;
		}

		realStopVideoRecord(false);
		if (service.getVideoSessionManager().needSwitchPreview()) {
			VideoSession videoSession = service.getVideoSessionManager().getPreviewVideoSession();
			Log.i(TAG, "postDelayedRemoveSurfaceCallback:mode:" + videoSession.getModeString());
			Log.e(TAG, "postDelayedRemoveSurfaceCallback:isSurfaceShowed:" + videoSession.isSurfaceShowed());
			if (videoSession.isSurfaceShowed()) {
				videoSession.postDelayedRemoveSurfaceCallback();
			}
		} else {
			Log.e(TAG, "postDelayed removePreviewSurfaceCallback");
			if (!isWaitingForSurfaceTextureAvailable) {
				isWaitingForSurfaceTextureAvailable = true;

				service.getHandler().removeCallbacks(removePreviewSurfaceCallback);
				service.getHandler().postDelayed(removePreviewSurfaceCallback, 0);
			}
		}
		
		// One model stores a night-vision mode by camera, 2 for camera 0 and 0 otherwise, and then
		// calls switchNightVision.
		if(Build.MODEL.equals("SDJW-F1S")){
			if(cameraId == 0){
				AndroidUtil.saveSharedPreferences(service, "NightVision", 2);
			}else{
				AndroidUtil.saveSharedPreferences(service, "NightVision", 0);
			}
			
			service.switchNightVision();
		}
		
		service.getVideoSessionManager().reShowNewVideoView();
	}

	// A device handler that accepts the effect takes over completely. Otherwise the camera manager
	// applies it, a system property mirrors none or mono (except on one version), and
	// CurrentColorEffect is updated. On the handler path and on that version, CurrentColorEffect
	// is left unchanged.
	public void setColorEffect(final String effect){
		Log.i(TAG, "setColorEffect:" +effect);
		if(service.getDeviceHandler() != null && service.getDeviceHandler().setColorEffect(effect)){
			return;
		}

		if (Config.useCameraApi2()) {
			VideoCamera2Manager.getInstance(this).setColorEffect(effect);
		} else {
			VideoCamera1Manager.getInstance(this).setColorEffect(effect);
		}

		if (Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)) {
			return;
		}

		if(effect.equals(Camera.Parameters.EFFECT_NONE)){
			AndroidUtil.setSystemProperty("sys.debug.bw.sensormode", "0");
		}else if(effect.equals(Camera.Parameters.EFFECT_MONO)){
			AndroidUtil.setSystemProperty("sys.debug.bw.sensormode", "1");
		}

		if(!CurrentColorEffect.equals(effect)){
			CurrentColorEffect = effect;
			Log.i(TAG, "setColorEffect:CurrentColorEffect:" + CurrentColorEffect);
		}
	}

	public int getCurrentCameraId(){
		return cameraId;
	}

	public void setCurrentCameraId(int currentCameraId) {
		this.cameraId = currentCameraId;
	}

	public VideoSyncMark getVideoSyncMark() {
		return videoSyncMark;
	}

	// True when CameraUtil reports night-vision support for the last opened camera; -1 means
	// nothing is open.
	public boolean isUsingSupportNightVisionCamera(){
		if(lastOpenCameraId >= 0 && CameraUtil.isSupportNightVision(lastOpenCameraId)){
			return true;
		}

		if(service.getUVCCameraManager().isPreviewing() && CameraUtil.isSupportNightVision(lastOpenCameraId)){
			return true;
		}

		return false;
	}

	public boolean isUsingSupportFlashCamera(){
		if(lastOpenCameraId >= 0 && CameraUtil.isSupportFlash(lastOpenCameraId)){
			return true;
		}

		return false;
	}

	public boolean isUsingSecondBackCamera() {
		if(lastOpenCameraId >= 0 && lastOpenCameraId == CameraUtil.getSecondBackCameraId()){
			return true;
		}

		return false;
	}

	public int getSizeStauts() {
		return sizeStauts;
	}

	public void setSizeStauts(int sizeStauts) {
		this.sizeStauts = sizeStauts;
	}

	public boolean isSurfaceViewShown() {
		if(Surface_preview != null && ((View) Surface_preview).isShown()){
			return true;
		}else{
			return false;
		}
	}

	// Surface creation starts capture through checkStartVideoRecord and ends the surface wait.
	// Destruction refreshes the video views and, on one version, stops the HaiSi UVC service
	// preview when it was using this holder.
	class SurfaceViewListener implements SurfaceHolder.Callback {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e(TAG, "surfaceDestroyed:" + holder);
			service.getVideoSessionManager().updateVideoView();
			if (Config.VersionType == Config.VERSION_zfy_M520) {
				Log.e(TAG, "surfaceDestroyed:HaiSiUVCCameraService:" + HaiSiUVCCameraService.getInstance(service).getSurfaceHolder());
				if (HaiSiUVCCameraService.getInstance(service).getSurfaceHolder() == holder) {
					HaiSiUVCCameraService.getInstance(service).stopPreview(false);
				}
			}
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.e(TAG, "surfaceCreated");
			checkStartVideoRecord();
			isWaitingForSurfaceTextureAvailable = false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {
			
		}
	}

	// Same start logic for a TextureView. Returning false from onSurfaceTextureDestroyed means the
	// SurfaceTexture is not released by the view, as the TextureView contract defines.
	class TextureViewSurfaceTextureListener implements TextureView.SurfaceTextureListener{
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			Log.e(TAG, "onSurfaceTextureAvailable");
			checkStartVideoRecord();
			isWaitingForSurfaceTextureAvailable = false;
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			Log.e(TAG, "onSurfaceTextureDestroyed");
			service.getVideoSessionManager().updateVideoView();
			return false;
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface,int width, int height) {
			Log.e(TAG, "onSurfaceTextureSizeChanged");
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			Log.e(TAG, "onSurfaceTextureUpdated");
		}
	}

	public void setpreviewSurfaceViewChangedListener(VideoSessionManager.PreviewSurfaceViewChangedListener previewSurfaceViewChangedListener) {
		Log.e(TAG, "setpreviewSurfaceViewChangedListener");
		this.previewSurfaceViewChangedListener = previewSurfaceViewChangedListener;
	}

	// Output width after rotation, which is the preview height for 90 and 270.
	public int getWidth() {
		Log.e(TAG, "getWidth");
		if(orientation == 90 || orientation == 270){
			return previewHeight;
		}

		return previewWidth;
	}

	// One model waits 380 ms and checks the UVC status first; the others start immediately.
	public void checkStartVideoRecord() {
		Log.e(TAG, "isRecording:" + isRecording);
		if(Build.MODEL.equals("PR6K8")){
			checkStartVideoRecord(true, 380);
		}else{
			checkStartVideoRecord(false, 0);
		}
	}

	// Starts capture when not already recording. With status checking, a UVC status of 3 defers by
	// 250 ms, and after the third such check it resets the counter and gives up without starting.
	// hasPostStartVideoRecord is cleared before starting, so later restarts are accepted again.
	public void checkStartVideoRecord(boolean checkStatus, long delay) {
		if(!isRecording){
			if(checkStatus){
				service.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(service.getUVCCameraManager().getStatus() == 3){
							delayTimes += 1;
							if(delayTimes < 3) {
								checkStartVideoRecord(true, 250);
							}else{
								delayTimes = 0;
							}
							
							return;
						}
						
						hasPostStartVideoRecord = false;
						realStartVideoRecord();
						service.getVideoSessionManager().updateVideoView();
						Log.e(TAG, "PR6K8");
					}
				}, delay);
			}else{
				hasPostStartVideoRecord = false;
				realStartVideoRecord();
				service.getVideoSessionManager().updateVideoView();
			}
		}
	}

	public int getHeight() {
		Log.e(TAG, "getHeight");
		if(orientation == 90 || orientation == 270){
			return previewWidth;
		}

		return previewHeight;
	}
	
	// Restarts capture when the bound surface no longer matches the wanted target. That is a
	// switched session's TextureView or SurfaceView that differs from the last one bound, or the
	// main view when realSurfaceType is not 0. Does nothing before startVideoRecord.
	public void switchSurface(){
		Log.e(TAG, "switchSurface");
		Log.e(TAG, "switchSurface:hasStartVideoRecord:" + hasStartVideoRecord);
		if(hasStartVideoRecord){
			Log.e(TAG, "switchSurface:needSwitchPreview:" + service.getVideoSessionManager().needSwitchPreview());
			if(service.getVideoSessionManager().needSwitchPreview()){
				TextureViewInterface targetSurfaceTexture = service.getVideoSessionManager().getPreviewVideoSession().getSurface();
				Log.e(TAG, "switchSurface:realSurfaceType:" + realSurfaceType);
				if(targetSurfaceTexture instanceof TextureView){
					Log.e(TAG, "switchSurface:lastSwitchTextureView:" + lastSwitchTextureView);
					Log.e(TAG, "switchSurface:targetSurfaceTexture:" + ((TextureView)targetSurfaceTexture).getSurfaceTexture());
					if(realSurfaceType != 1 || lastSwitchTextureView != targetSurfaceTexture){
						Log.i(TAG, "switchSurface:restartVideoRecord");
						restartVideoRecord();
					}
				}else if(targetSurfaceTexture instanceof SurfaceView){
					Log.e(TAG, "lastSwitchSurfaceView:" + lastSwitchSurfaceView);
					Log.e(TAG, "switchSurface:targetSurfaceTexture:" + ((SurfaceView)targetSurfaceTexture).getHolder());
					if(realSurfaceType != 1 || lastSwitchSurfaceView != targetSurfaceTexture){
						Log.i(TAG, "switchSurface:restartVideoRecord");
						restartVideoRecord();
					}
				}
			}else{
				Log.e(TAG, "switchSurface:realSurfaceType:" + realSurfaceType);
				if(realSurfaceType != 0){
					Log.i(TAG, "switchSurface:restartVideoRecord");
					restartVideoRecord();
				}
			}
		}
	}
	
	// Binds the chosen surface to the active source and starts its preview. The target is the
	// preview session's view when needSwitchPreview is true (realSurfaceType 1, with surfaceType
	// telling TextureView from SurfaceView), and the main view otherwise (realSurfaceType 0). The
	// CameraId_LLVision device gets a Surface and connects; the UVC manager gets the display or
	// texture and restarts its preview; device cameras stop, rebind and start again.
	public void setSurface(){
		Log.e(TAG, "setSurface");
		int surfaceType = 0;//0:TextureView,1:SurfaceView
		if(service.getVideoSessionManager().needSwitchPreview()){
			VideoSession session = service.getVideoSessionManager().getPreviewVideoSession();
			Log.e(TAG, "setSurface:previewVideoSession:mode:" + session.getMode());
			if(session != null){
				TextureViewInterface targetSurfaceTexture = session.getSurface();
				lastSwitchTextureViewInterface = targetSurfaceTexture;
				if(targetSurfaceTexture instanceof TextureView){
					surfaceType = 0;
					lastSwitchTextureView = (TextureView) targetSurfaceTexture;
					if(lastSwitchTextureView != null) {
						realSurfaceType = 1;
					}
				}else if(targetSurfaceTexture instanceof SurfaceView){
					surfaceType = 1;
					lastSwitchSurfaceView = (SurfaceView) targetSurfaceTexture;
					if(lastSwitchSurfaceView != null) {
						realSurfaceType = 1;
					}
				}
			}
		}else{
			realSurfaceType = 0;
		}

		Log.e(TAG, "setSurface:realSurfaceType:" + realSurfaceType);
		Log.e(TAG, "setSurface:cameraId:" + cameraId);
		if (realSurfaceType == 0) {
			if(cameraId == CameraId_LLVision && service.getLLVisionManager().getCameraDevice() != null) {
				Log.e(TAG, "surfaceType:LLVisionCamera");
				service.getLLVisionManager().stopRecord();
				if (Surface_preview instanceof SurfaceView) {
					service.getLLVisionManager().setSurface(((SurfaceView) Surface_preview).getHolder().getSurface());
				} else if (Surface_preview instanceof TextureView) {
					service.getLLVisionManager().setSurface(new Surface(((TextureView) Surface_preview).getSurfaceTexture()));
				}

				ICameraDevice cameraDevice = service.getLLVisionManager().getCameraDevice();
				try {
					cameraDevice.connect();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if(cameraId == CameraId_UVC && service.hasUVCCamera()){
				Log.e(TAG, "surfaceType:UVCCamera");
				// Mirroring is applied once per view with scaleX -1 and remembered in tag1, so
				// repeated binds do not flip the view back.
				if(Config.needMirrorPreview()){
					Boolean tag = (Boolean) ((View)Surface_preview).getTag(R.id.tag1);
					if(tag == null || !tag){
						((View)Surface_preview).setScaleX(-1);
						((View)Surface_preview).setTag(R.id.tag1, true);
					}
				}

				service.getUVCCameraManager().stopPreview(false);
				if (Surface_preview instanceof SurfaceView) {
					service.getUVCCameraManager().setPreviewDisplay((SurfaceView) Surface_preview);
				} else if (Surface_preview instanceof TextureView) {
					service.getUVCCameraManager().setPreviewTexture(((TextureView) Surface_preview).getSurfaceTexture());
				}
				service.getUVCCameraManager().startPreview();
			} else {
				stopCameraPreview();

				// With MediaRecorder no surface is bound here; startCameraPreview hands the view
				// to mediaRecorderManager instead.
				if(!enableMediaRecorder) {
					if (Config.useCameraApi2()) {
						if (Surface_preview instanceof SurfaceView) {
							// A MyGLSurfaceView is fed through its SurfaceTexture and switched to
							// camera rendering, instead of being used as a plain display.
							if (Surface_preview instanceof MyGLSurfaceView) {
								Log.i(TAG, "不切换:camera2:GLSurfaceView");
								VideoCamera2Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(((MyGLSurfaceView) Surface_preview).getSurfaceTexture());
								((MyGLSurfaceView) Surface_preview).setCameraRender(true);
							} else {
								VideoCamera2Manager.getInstance(VideoRecoderManager.this).setPreviewDisplay((SurfaceView) Surface_preview);
							}
						} else if (Surface_preview instanceof TextureView) {
							VideoCamera2Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(((TextureView) Surface_preview).getSurfaceTexture());
						}
					} else {
						if (Surface_preview instanceof SurfaceView) {
							if (Surface_preview instanceof MyGLSurfaceView) {
								Log.i(TAG, "不切换:camera1:GLSurfaceView");
								VideoCamera1Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(((MyGLSurfaceView) Surface_preview).getSurfaceTexture());
								((MyGLSurfaceView) Surface_preview).setCameraRender(true);
							} else {
								VideoCamera1Manager.getInstance(VideoRecoderManager.this).setPreviewDisplay(((SurfaceView) Surface_preview).getHolder());
							}
						} else if (Surface_preview instanceof TextureView) {
							VideoCamera1Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(((TextureView) Surface_preview).getSurfaceTexture());
						}
					}
				}
				startCameraPreview();
			}
		} else {
			if(cameraId == CameraId_LLVision && service.getLLVisionManager().getGlass3Device() != null) {
				Log.e(TAG, "surfaceType:LLVisionCamera");
				service.getLLVisionManager().stopRecord();
				if (surfaceType == 0) {
					service.getLLVisionManager().setSurface(new Surface(lastSwitchTextureView.getSurfaceTexture()));
				} else if (surfaceType == 1) {
					service.getLLVisionManager().setSurface(lastSwitchSurfaceView.getHolder().getSurface());
				}

				ICameraDevice cameraDevice = service.getLLVisionManager().getCameraDevice();
				try {
					cameraDevice.connect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(cameraId == CameraId_UVC && service.hasUVCCamera()){
				Log.e(TAG, "surfaceType:UVCCamera");
				service.getUVCCameraManager().stopPreview(false);
				if(surfaceType == 0) {
					if(Config.needMirrorPreview()){
						Boolean tag = (Boolean) lastSwitchTextureView.getTag(R.id.tag1);
						if(tag == null || !tag){
							lastSwitchTextureView.setScaleX(-1);
							lastSwitchTextureView.setTag(R.id.tag1, true);
						}
					}
					service.getUVCCameraManager().setPreviewTexture(lastSwitchTextureView.getSurfaceTexture());
				}else if(surfaceType == 1) {
					if(Config.needMirrorPreview()){
						Boolean tag = (Boolean) lastSwitchSurfaceView.getTag(R.id.tag1);
						if(tag == null || !tag){
							lastSwitchSurfaceView.setScaleX(-1);
							lastSwitchSurfaceView.setTag(R.id.tag1, true);
						}
					}

					service.getUVCCameraManager().setPreviewDisplay(lastSwitchSurfaceView);
				}

				service.getUVCCameraManager().startPreview();
			} else {
				stopCameraPreview();

				if(!enableMediaRecorder) {
					if (Config.useCameraApi2()) {
						if (surfaceType == 0) {
							VideoCamera2Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(lastSwitchTextureView.getSurfaceTexture());
						} else if (surfaceType == 1) {
							if (lastSwitchSurfaceView instanceof MyGLSurfaceView) {
								Log.i(TAG, "切换:camera2:GLSurfaceView");
								VideoCamera2Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(((MyGLSurfaceView) lastSwitchSurfaceView).getSurfaceTexture());
								((MyGLSurfaceView) lastSwitchSurfaceView).setCameraRender(true);
							} else {
								VideoCamera2Manager.getInstance(VideoRecoderManager.this).setPreviewDisplay(lastSwitchSurfaceView);
							}
						}
					} else {
						if (surfaceType == 0) {
							VideoCamera1Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(lastSwitchTextureView.getSurfaceTexture());
						} else if (surfaceType == 1) {
							if (lastSwitchSurfaceView instanceof MyGLSurfaceView) {
								Object belongObject = ((MyGLSurfaceView) lastSwitchSurfaceView).getBelongObject();
								Log.i(TAG, "切换:camera1:GLSurfaceView:BelongObject:" + belongObject + ",name:" + ((VideoSession) belongObject).getMode());
								VideoCamera1Manager.getInstance(VideoRecoderManager.this).setPreviewTexture(((MyGLSurfaceView) lastSwitchSurfaceView).getSurfaceTexture());
								((MyGLSurfaceView) lastSwitchSurfaceView).setCameraRender(true);
							} else {
								VideoCamera1Manager.getInstance(VideoRecoderManager.this).setPreviewDisplay(lastSwitchSurfaceView.getHolder());
							}
						}
					}
				}
				startCameraPreview();
			}
		}
	}

	// Runs once per stop and start cycle because of hasStartPreview. With bit 0x2 of TestValue
	// clear, the flag is still set but nothing starts. With MediaRecorder, recording starts on the
	// main or switched view, at the send bitrate when an upload session exists and at the local
	// one otherwise.
	private void startCameraPreview() {
		Log.i(TAG, "startCameraPreview");
		if(!hasStartPreview){
			hasStartPreview = true;

			int TestValue = AndroidUtil.loadSharedPreferences(service, "TestValue", Constant.getDefaultTestValue());
			boolean startCameraPreview = true;
			Log.i(TAG, "startCameraPreview:TestValue：" + TestValue);
			if ((TestValue & 0x2) == 0) {
				startCameraPreview = false;
			}
			
			if (startCameraPreview) {
				if(enableMediaRecorder) {
					int localBitrate = getBitrate(AndroidUtil.getVideoResolution(realWidth, realHeight), 1);
					int sendBitrate = isUploadVideoMode() ? getBitrate(AndroidUtil.getVideoResolution(realWidth, realHeight), 2) : localBitrate;
					if (realSurfaceType == 0) {
						mediaRecorderManager.startRecordVideo(Surface_preview, realWidth, realHeight, VideoCamera1Manager.getInstance(VideoRecoderManager.this).getCamera(), sendBitrate, orientation);
					} else {
						mediaRecorderManager.startRecordVideo(lastSwitchTextureViewInterface, realWidth, realHeight, VideoCamera1Manager.getInstance(VideoRecoderManager.this).getCamera(), sendBitrate, orientation);
					}
				}else{
					if(Config.useCameraApi2()) {
						VideoCamera2Manager.getInstance(VideoRecoderManager.this).startCameraPreview();
					}else {
						VideoCamera1Manager.getInstance(VideoRecoderManager.this).startCameraPreview();
					}
				}

				Log.i(TAG, "startCameraPreview end");
			}
		}
	}

	// Clears buffered H.264 frames and the frame counter, then stops MediaRecorder or the camera
	// manager preview, whichever was started.
	private void stopCameraPreview() {
		Log.i(TAG, "stopCameraPreview");
		if(hasStartPreview) {
			hasStartPreview = false;
			h264DataCount = 0;
			medairecorderDataQueue.clear();
			if (enableMediaRecorder) {
				Log.i(TAG, "stopCameraPreview:stopVideoRecord");
				mediaRecorderManager.stopVideoRecord();
				return;
			}
			Log.i(TAG, "stopCameraPreview:stopPreview");
			if (Config.useCameraApi2()) {
				VideoCamera2Manager.getInstance(VideoRecoderManager.this).stopCameraPreview();
			} else {
				VideoCamera1Manager.getInstance(VideoRecoderManager.this).stopCameraPreview();
			}
			Log.i(TAG, "stopCameraPreview:end");
		}
	}

	// -1 while no camera is open; set after a device or UVC camera opens, and reported to the
	// service on release.
	private int lastOpenCameraId = -1;
	// True for certain front cameras on several models, for a UVC camera with one manufacturer
	// name while previewing, and always on one model. When it is true, the worker mirrors frames
	// and onPictureTaken mirrors photos.
	public boolean needMirror() {
		return (Build.MODEL.equals("DSJ-HISZ2A1") && CameraUtil.IsFirstFrontCamera(cameraId))
				|| ("2M WebCam".equals(service.getUVCCameraManager().getManufacturerName()) && service.getUVCCameraManager().isPreviewing())
				|| (Config.isDSJT1Devices() && CameraUtil.IsSecondFrontCamera(cameraId))
				|| (Build.MODEL.equals("B350") && CameraUtil.IsSecondFrontCamera(cameraId))
				|| (Build.MODEL.equals("T20") && CameraUtil.IsFirstFrontCamera(cameraId))
				|| Build.MODEL.equals("PR6K8");
	}

	public int getRealSurfaceType() {
		return realSurfaceType;
	}

	public void setRealSurfaceType(int realSurfaceType) {
		this.realSurfaceType = realSurfaceType;
	}

	// Reapplies the saved effect on a night-vision-capable camera; on one model, mono also turns
	// night vision on and none turns it off. A null preference changes nothing.
	public void updateColorEffect() {
		String colorEffect = (String) AndroidUtil.loadSharedPreferences(service, "ColorEffect", null);
		Log.i(TAG, "updateColorEffect:" + colorEffect);

		if(CameraUtil.isSupportNightVision(cameraId) && colorEffect != null){
			setColorEffect(colorEffect);

			if(Build.MODEL.equals("B350")){
				if(colorEffect.equals(Camera.Parameters.EFFECT_MONO)){
					service.getDeviceManager().setNightVision(true);
				}else if(colorEffect.equals(Camera.Parameters.EFFECT_NONE)){
					service.getDeviceManager().setNightVision(false);
				}
			}
		}
	}
	
	// The key-frame request goes to the encoder that feeds local saving: the local encoder with
	// double code streams on, and the send encoder otherwise.
	public void requestLocalTypeIFrame(){
		Log.e(TAG, "requestLocalTypeIFrame:requestIFrame");
		boolean enableDoubleCodeStreams = AndroidUtil.loadSharedPreferences(service, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
		if(enableDoubleCodeStreams){
			if (localAvcEncoder != null) {
				localAvcEncoder.requestIFrame();
			}
		}else {
			if (defaultAvcEncoder != null) {
				defaultAvcEncoder.requestIFrame();
			}
		}
	}

	public void requestSendTypeIFrame() {
		if (defaultAvcEncoder != null) {
			Log.e(TAG, "requestSendTypeIFrame:requestIFrame");
			defaultAvcEncoder.requestIFrame();
		}
	}

	public boolean isTCPConnected() {
		return isTCPConnected;
	}
	
	// Marks the connection as up and requests a key frame so the stream can be decoded from this
	// point. One version also starts the receive thread and sets isRecording directly, without a
	// worker.
	public void notifyUpdateVideoData() {
		isTCPConnected = true;
		if (defaultAvcEncoder != null) {
			Log.e(TAG, "requestSendTypeIFrame:requestIFrame");
			defaultAvcEncoder.requestIFrame();
		}

		if (Config.IsVersionType(Config.VERSION_UAV_DJI)) {
			int TestValue = AndroidUtil.loadSharedPreferences(service, "TestValue", Constant.getDefaultTestValue());
			if ((TestValue & 0x2) > 0) {
				service.getVideoReceiveManager().startVideoReceiveThread();
				isRecording = true;
			}
		}
	}

	public boolean isHasStartVideoRecord() {
		return hasStartVideoRecord;
	}

	public void setHasStartVideoRecord(boolean hasStartVideoRecord) {
		this.hasStartVideoRecord = hasStartVideoRecord;
	}

	public boolean hasPostStartVideoRecord() {
		return hasPostStartVideoRecord;
	}

	public void setHasPostStartVideoRecord(boolean hasPostStartVideoRecord) {
		this.hasPostStartVideoRecord = hasPostStartVideoRecord;
	}

	// Level of realWidth and realHeight; both are 0 after realStopVideoRecord.
	public int getCurrentResolution() {
		int resolution = AndroidUtil.getVideoResolution(realWidth, realHeight);
		return resolution;
	}

	public boolean isOverload() {
		return overload;
	}

	public void setOverload(boolean overload) {
		this.overload = overload;
	}

	public boolean isUsingFirstBackCamera() {
		if(lastOpenCameraId >= 0 && lastOpenCameraId == CameraUtil.getFirstBackCameraId()){
			return true;
		}

		return false;
	}
	
	// Path for sources that deliver encoded frames. It updates the watchdog state and handles the
	// automatic and queued photos; only one version takes a queued photo here, and elsewhere the
	// count is just consumed. An AVC buffer that carries parameter sets is split at its third
	// start code, so the parameter sets and the following frame reach the encoder separately.
	public void handleH264Frame(byte[] outDatas, long presentationTimeUs, int orientation, int width, int height, String videoType) {
		lastPreviewTime = System.currentTimeMillis();
		Log.e(TAG, "isRecording:this:" + this);
		Log.e(TAG, "lastPreviewTime:" + lastPreviewTime);
		Log.e(TAG, "isRecording:" + isRecording + ":" + isRecording());

		if (!isRecording) {
			return;
		}

		startCheckCameraTimer();
		lastPreviewFrameRate += 1;

		h264DataCount += 1;
		if(takePhoto && h264DataCount > 10){
			takePhoto = false;
			service.getHandler().post(new Runnable() {
				@Override
				public void run() {
					takePhoto();
				}
			});
		}

		Log.e(TAG, "takePhotoNumber:" + takePhotoNumber);
		if (takePhotoNumber > 0) {
			takePhotoNumber --;
			if(Config.VersionType == Config.VERSION_zfy_M520) {
				HaiSiUVCCameraService.getInstance(service).takePhoto(new VideoDecoder.PictureCallback() {
					@Override
					public void onPictureTaken(boolean result, String photoPath) {
						service.getSoundPlayManager().play(25, true);
						service.handleTakePicture(photoPath);
					}
				});
			}
		}

		int[] startByteArray;
		// For an AVC buffer with parameter sets, the first two start codes mark the parameter
		// sets, so the split takes everything from the first code up to the third as one unit.
		boolean isNoLengthH264 = VideoUtil.isSPSPPSFrame(videoType, outDatas);
		if(isNoLengthH264 && videoType == MediaFormat.MIMETYPE_VIDEO_AVC){
			startByteArray = getH264Data(outDatas);
			byte[] spsPps = Arrays.copyOfRange(outDatas, startByteArray[0], startByteArray[2]);
			realHandleH264Frame(spsPps, presentationTimeUs, orientation, width, height);

			byte[] iFrame = Arrays.copyOfRange(outDatas, startByteArray[2], outDatas.length);
			Log.e(TAG, "handleH264Frame:naluType:" + VideoUtil.getNaluType(videoType, iFrame));

			realHandleH264Frame(iFrame, presentationTimeUs, orientation, width, height);
		}else{
			realHandleH264Frame(outDatas, presentationTimeUs, orientation, width, height);
		}
	}

	private int h264DataCount;
	// Frames that arrive before the send encoder exists wait here, and are flushed in order ahead
	// of the next frame once it exists; stopCameraPreview clears them.
	private BlockingQueue<MediaRecorderData> medairecorderDataQueue = new LinkedBlockingQueue<>();
	// Keeps frame order by draining queued frames before the current one. It runs on whatever
	// thread delivered the frame, while defaultAvcEncoder is created on the worker thread.
	public void realHandleH264Frame(final byte[] outDatas, final long presentationTimeUs, final int orientation, final int width, final int height) {
		if(defaultAvcEncoder == null){
			MediaRecorderData mediaRecorderData = new MediaRecorderData();
			mediaRecorderData.setHeight(height);
			mediaRecorderData.setWidth(width);
			mediaRecorderData.setOutData(outDatas);
			mediaRecorderData.setTimestamp(presentationTimeUs);
			mediaRecorderData.setOrientationHint(orientation);
			medairecorderDataQueue.offer(mediaRecorderData);
			return;
		}

		MediaRecorderData mediaRecorderData = medairecorderDataQueue.poll();
		while (mediaRecorderData != null){
			defaultAvcEncoder.handleH264Frame(mediaRecorderData.getOutData(), mediaRecorderData.getTimestamp(), mediaRecorderData.getOrientationHint(), mediaRecorderData.getWidth(), mediaRecorderData.getHeight());
			mediaRecorderData = medairecorderDataQueue.poll();
		}

		defaultAvcEncoder.handleH264Frame(outDatas, presentationTimeUs, orientation, width, height);
	}

	// Scans for the 4-byte start code 00 00 00 01 and records up to three offsets, stopping at the
	// third; unfilled slots stay 0 and 3-byte codes are not matched. Example: codes at 0, 14 and
	// 22 give {0, 14, 22}.
	public int[] getH264Data(byte[] outDatas) {
		int[] startByteArray = new int[3];
		int n = 0;
		for (int i = 0; i + 3 < outDatas.length; i += 1) {
			if (outDatas[i] == 0 && outDatas[i + 1] == 0 && outDatas[i + 2] == 0
					&& outDatas[i + 3] == 1) {
				startByteArray[n] = i;
				n++;
			}

			Log.e(TAG, "getH264Data:n:" + n);
			if (n == 3) {
				Log.e(TAG, "getH264Data:i:" + i);
				break;
			}
		}

		return startByteArray;
	}

	public boolean enableMediaRecorder() {
		return this.enableMediaRecorder;
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isUploadVideoMode(){
		return service.getVideoSessionManager().hasUploadModeVideoSession();
	}

	public void restartVideoRecordAndMediaMuxer() {
		restartVideoRecord();
		service.restartMediaMuxer();
	}

	// Returns the first path not already taken: name.mp4, then name-1.mp4, name-2.mp4 and so on.
	// Returns null when no video folder is configured. The path is only known to be free at the
	// moment of the check.
	public String getVideoRecordFilePath() {
		String saveVideoPath = Config.getVideoPath(service);
		if (saveVideoPath == null)
			return null;

		String fileName = service.getRecordFileName();
		String maxfileName = saveVideoPath + "/" + fileName + ".mp4";
		int interal = 1;
		File file = new File(maxfileName);
		while (file.exists()) {
			maxfileName = saveVideoPath + "/" + fileName + "-" + interal + ".mp4";
			interal++;
			file = new File(maxfileName);
		}
		return maxfileName;
	}

	// Passes the reported loss rate to the send encoder; nothing happens while none exists.
	public void updateBitrate(int lossRate) {
		if (defaultAvcEncoder != null) {
			defaultAvcEncoder.updateBitrateByLossRate(lossRate);
		}
	}

	private boolean requestThreeTimesIFrame = false;

	public boolean isRequestThreeTimesIFrame() {
		return requestThreeTimesIFrame;
	}

	public void setRequestThreeTimesIFrame(boolean isRequestThreeTimesIFrame) {
		this.requestThreeTimesIFrame = isRequestThreeTimesIFrame;
	}

	private boolean needSave = true;
	public PocService getService() {
		return service;
	}

	// Switches the camera manager's night mode, then drives the device-specific infrared hardware
	// through sysfs files, the LED manager, a vendor manager or the device handler. Some devices
	// write 1 and 0, while others write on and off with the IR-cut line set opposite to the LED.
	// Returns true in every case.
	public boolean setNightVision(boolean newModel) {
		if(Config.useCameraApi2()){
			VideoCamera2Manager.getInstance(this).setNightVision(newModel);
		} else {
			VideoCamera1Manager.getInstance(this).setNightVision(newModel);
		}

		if (Config.VersionType == Config.VERSION_zfy_jy) {
			if (newModel == false) {
				AndroidUtil.writeToDevice(0, "/sys/class/led/irmotor");
			} else if (newModel == true) {
				AndroidUtil.writeToDevice(1, "/sys/class/led/irmotor");
			}
		} else if (Config.isTianlongDevice()) {
			if (newModel == false) {
				AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/light_ir/enable");
				AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/cam_ir_cut/enable");
			} else if (newModel == true) {
				AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/light_ir/enable");
				AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/cam_ir_cut/enable");
			}

			Log.i(TAG, "cam_ir_cut:" + AndroidUtil.readFromDevice("/sys/bus/platform/devices/cam_ir_cut/enable"));
			Log.i(TAG, "light_ir:" + AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_ir/enable"));
		}else if(Config.VersionType == Config.VERSION_zfy_hytera || Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)){
			HyteraLedManager hyteraLedManager = HyteraLedManager.getInstance(getService());
			if (newModel == false) {
				hyteraLedManager.setInfraredLight(false);
			} else if (newModel == true) {
				hyteraLedManager.setInfraredLight(true);
			}
		} else if (Build.MODEL.equals("DSJ-S1")) {
			if(newModel == false){
				S1DeviceManager.getInstance().setInfraredBrightness(0);
				S1DeviceManager.getInstance().setIRCutEnabled(false);
			}else if(newModel == true){
				S1DeviceManager.getInstance().setInfraredBrightness(50);
				S1DeviceManager.getInstance().setIRCutEnabled(true);
			}
		} else if (Config.isZfyYiYun()) {
			if (newModel == false) {
				AndroidUtil.writeToDevice("1", "/sys/bus/platform/drivers/chr_switch/infrared_led");
			} else if (newModel == true) {
				AndroidUtil.writeToDevice("2", "/sys/bus/platform/drivers/chr_switch/infrared_led");
			}
		}  else if (Build.MODEL.equals("ZW05")) {
			ZW05Manager.openIRLight(newModel);
		} else if (Build.MODEL.equals("LB01")){
			if (newModel == false) {
				AndroidUtil.writeToDevice("off", "/sys/class/gpio_switch/ir-led");
				AndroidUtil.writeToDevice("on", "/sys/class/gpio_switch/ircut_switch");
			} else if (newModel == true) {
				AndroidUtil.writeToDevice("on", "/sys/class/gpio_switch/ir-led");
				AndroidUtil.writeToDevice("off", "/sys/class/gpio_switch/ircut_switch");
			}
		}else if(getService().getDeviceHandler() != null){
			getService().getDeviceHandler().setNightVision(newModel ? 1 : 0);
		}

		// Runs for every device after the specific branch: the irmotor file is written again, and
		// the colour effect is set to mono or none.
		if (newModel == false) {
			AndroidUtil.writeToDevice(0, "/sys/class/led/irmotor");
			setColorEffect(Camera.Parameters.EFFECT_NONE);
		}else if (newModel == true) {
			AndroidUtil.writeToDevice(1, "/sys/class/led/irmotor");
			setColorEffect(Camera.Parameters.EFFECT_MONO);
		}

		if (VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
			getService().getZfyExecute().handle(newModel ? ZfyActiveSystemEventEnum.OPEN_NIGHT : ZfyActiveSystemEventEnum.CLOSE_NIGHT);
		}

		return true;
	}

	// On one version, when not recording, the LED manager drives the flash directly instead of the
	// camera managers.
	public void openStandardFlash(boolean open) {
		if (Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580) && !isRecording) {
			HyteraLedManager.getInstance(service).setFlashLight(open);
			return;
		}

		if(Config.useCameraApi2()){
			VideoCamera2Manager.getInstance(this).openStandardFlash(open);
		} else {
			VideoCamera1Manager.getInstance(this).openStandardFlash(open);
		}
	}

	// Returns candidate still sizes as width:height strings by camera side and device; the default
	// pair applies when nothing matches. The order differs between devices, with some lists
	// ascending and others descending.
	public String[] getCameraPixelSet(boolean isUseFrontCamera) {
		//高像素
		String[] pixelSets = new String[]{"4160:2352", "3264:1840"};
		if (isUseFrontCamera) {
			if(Config.isW7FlashModel()){
				pixelSets = new String[]{"4160:2352", "3264:1840"};
			}else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
				pixelSets = new String[]{"3120:4160", "2448:3264", "1936:2592"};
			}else if(Config.isDSJP2CModel()){
				pixelSets = new String[]{"2560:1920", "640:480", "320:240"};
			}else if(Config.IsVersionType(Config.VERSION_zfy_J1Plus)){
				pixelSets = new String[]{"1600:1200", "2048:1566", "2592:1944"};
			}
		} else {
			if(Config.isW7FlashModel()){
				pixelSets = new String[]{"4608:2592","4160:2352", "3264:1840"};
			}else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
				pixelSets = new String[]{"3456:4608", "3120:4160", "2448:3264"};
			}else if(Config.isDSJP2CModel()){
				pixelSets = new String[]{"9216:5184", "7296:4104", "4160:3120", "3264:2448", "2048:1536"};
			}else if(Config.IsVersionType(Config.VERSION_zfy_J1Plus)){
				pixelSets = new String[]{"3840:2160", "5376:3024", "8000:4500", "9984:5616", "9280:5220", "10656:5994"};
			}else if(Config.IsVersionType(Config.VERSION_Zfy_DSJF1E)){
				pixelSets = new String[]{"1920:1080","1280:720","864:480"};
			}
		}

		return pixelSets;
	}

	// Works for NV21 and YV12 alike, since both store luma first. Example: a 640x480 frame of
	// 460800 bytes has its first 307200 bytes copied and the other 153600 set to 128. Any
	// exception returns the input unchanged.
	public byte[] convertToGrayScale(byte[] data, int width, int height) {
		try {
			byte[] grayImageData = new byte[data.length];

			// The Y component is the first part of the data, so we can copy it directly.
			int numPixels = width * height;
			for (int i = 0; i < numPixels; i++) {
				grayImageData[i] = data[i];
			}

			// Fill the U and V components with 128 (neutral gray)
			for (int i = numPixels; i < data.length; i++) {
				grayImageData[i] = (byte) 128;
			}

			return grayImageData;
		}catch (Exception e){
			return data;
		}
	}

	// Microseconds since the first call in the session: the first call stores the wall clock as
	// startTimeStamp and returns 0, and with no session mark the result is 0. Example: a call 40
	// ms after the first gives 40000.
	public long getPresentationTimeUs() {
		if(getVideoSyncMark() == null){
			return 0;
		}

		if(getVideoSyncMark().startTimeStamp == 0) {
			getVideoSyncMark().startTimeStamp = System.currentTimeMillis();
			if (AndroidUtil.loadSharedPreferences(service, "TestVideoDelay", false)) {
				Test.WriteStartTimeStampMs(PocService.Self.getId(), getVideoSyncMark().startTimeStamp);
			}
		}
		long presentationTimeUs = (System.currentTimeMillis() - getVideoSyncMark().startTimeStamp) * 1000;
		Log.e(TAG, "presentationTimeUs:" + presentationTimeUs);
		return presentationTimeUs;
	}
}
