/*
 * Maps one device model's hardware key broadcasts onto PocService actions, and drives its laser
 * and hand light through HaiSiPrjUtils. Keys with a long-press meaning share one pattern. The down
 * intent sets the inherited isShortPress flag and posts a LongClickCallback on the service
 * handler. If the key is still held after 1000 ms, the callback clears the flag and runs the long
 * action. The up intent cancels the callback and runs the short action only while the flag is
 * still set. Video and photo actions first check that the UVC camera is connected and ready;
 * otherwise they request permission again and start the camera service.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.camera.haisi.HaiSiPrjUtils;
import com.camera.haisi.UvcCameraHaiSi;
import com.jaltatix.PocService;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.util.Log;

public class ZfyM520 extends DeviceHandler {
	private static final String TAG = "ZfyM520";
	private String[] ircut_ctrl_name = {"ICT_LED_AUTO","LED_ON", "LED_OFF", "ICT_ON","ICT_OFF"};
	private int ircut_ctrl_index = 0;
	private LongClickCallback longClickCallback;
	/**
	 * Created in init from the service; the camera readiness checks and setLaser and setFlash all
	 * go through it.
	 */
	private HaiSiPrjUtils haiSiPrjUtils;
	public ZfyM520 (PocService service){
		super(service);
		init();
	}

	private void init() {
		haiSiPrjUtils=new HaiSiPrjUtils(service);

	}

	/**
	 * Each action listed here has a branch in onReceive that returns true.
	 */
	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.ACTION_RECORD_DOWN", "android.intent.action.ACTION_RECORD_UP",
				"android.intent.action.ACTION_VIDEO_DOWN", "android.intent.action.ACTION_VIDEO_UP",
				"android.intent.action.ACTION_CAMERA_DOWN", "android.intent.action.ACTION_CAMERA_UP",
				"android.intent.action.ACTION_SOS_LONG_PRESS", "android.intent.action.ACTION_PTTKEY_DOWN",
				"android.intent.action.ACTION_PTTKEY_UP", "android.intent.action.ACTION_LASER_DOWN",
				"android.intent.action.ACTION_LASER_UP", "android.intent.action.ACTION_LASER_LONGPRESS"};
	}

	/**
	 * Returns true for every action this handler knows and false otherwise. Audio recording
	 * toggles on release only, so its down intent is consumed without effect; the laser long-press
	 * intent is also consumed with no action, since the LASER_DOWN callback does the long action.
	 */
	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		Log.i(TAG, "action:" + action);
		if("android.intent.action.ACTION_RECORD_DOWN".equals(action)){
			return true;
		} else if("android.intent.action.ACTION_RECORD_UP".equals(action)){
			service.switchRecordAudio();
			return true;
		}else if("android.intent.action.ACTION_VIDEO_DOWN".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("android.intent.action.ACTION_VIDEO_UP".equals(action)){
			// A release before 1000 ms cancels the long action. A later release finds isShortPress
			// already cleared by the callback, so the short action is skipped. Example: press at 0
			// ms and release at 400 ms toggles video recording; release at 1200 ms runs only
			// switchUploadVideo.
			removeLongClickCallback();
			if(isShortPress){
				if(service.getUVCCameraManager().isConnected()&&haiSiPrjUtils.isHaiSiCameraOK()) {
					service.switchRecordVideo();
				}else{
					// Camera not ready: the requested operation is stored in videoOperate and the
					// camera service is started instead of recording.
					service.getUVCCameraManager().retryRequestPermission();
					videoOperate="RecordVideo";
					openCamera();
				}
			}
			return true;
		}else if("android.intent.action.ACTION_CAMERA_DOWN".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("android.intent.action.ACTION_CAMERA_UP".equals(action)){
			removeLongClickCallback();
			if(isShortPress){
				if(service.getUVCCameraManager().isConnected()&&haiSiPrjUtils.isHaiSiCameraOK()) {
					service.takePhoto();
				}else{
					service.getUVCCameraManager().retryRequestPermission();
					videoOperate="TakePhoto";
					openCamera();
				}
			}
			return true;
		}else if("android.intent.action.ACTION_SOS_LONG_PRESS".equals(action)){
			service.sendSOSData();
			return true;
		}else if("android.intent.action.ACTION_PTTKEY_DOWN".equals(action)){
			service.OnStartPtt();
			return true;
		}else if("android.intent.action.ACTION_PTTKEY_UP".equals(action)){
			service.OnEndPtt();
			return true;
		}else if("android.intent.action.ACTION_LASER_DOWN".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("android.intent.action.ACTION_LASER_UP".equals(action)){
			removeLongClickCallback();
			if(isShortPress){
				service.markImportantVideo();
			}
			return true;
		}else if("android.intent.action.ACTION_LASER_LONGPRESS".equals(action)){
			return true;
		}
		return false;
	}

	/**
	 * Removes any pending callback before posting, so at most one long-press timer is pending; a
	 * second down without an up restarts the 1000 ms count.
	 */
	public void postDelayedLongClick(Intent intent){
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1000);
	}

	/**
	 * Called on every up intent, including after the long action has already run.
	 */
	public void removeLongClickCallback(){
		service.getHandler().removeCallbacks(longClickCallback);
	}

	/**
	 * Keeps the down intent so run can tell which key started the timer; it runs on the service
	 * handler's thread.
	 */
	class LongClickCallback implements Runnable{
		private Intent intent;
		public LongClickCallback(Intent intent){
			this.intent = intent;
		}
		@Override
		public void run() {
			// Clearing the flag here is what makes the later up intent skip the short action.
			isShortPress = false;
			if("android.intent.action.ACTION_VIDEO_DOWN".equals(intent.getAction())){
				if(service.getUVCCameraManager().isConnected()&&haiSiPrjUtils.isHaiSiCameraOK()) {
					service.switchUploadVideo();
				}else{
					service.getUVCCameraManager().retryRequestPermission();
					videoOperate="UploadVideo";
					openCamera();
				}
			}else if("android.intent.action.ACTION_CAMERA_DOWN".equals(intent.getAction())){
				// Unlike the video long press, this path does no camera readiness check.
				service.endTakePhoto();
			}else if("android.intent.action.ACTION_LASER_DOWN".equals(intent.getAction())){
				service.switchLaser();
			}
		}
	}

	/**
	 * Any value other than 1 turns the laser off, so 0 and unexpected values behave the same;
	 * setFlash follows the same rule.
	 */
	@Override
	public boolean setLaser(int value) {
		if(value==1){
			haiSiPrjUtils.enableLaser(true);
		}else{
			haiSiPrjUtils.enableLaser(false);
		}
		return true;
	}

	@Override
	public boolean setFlash(int value) {
		if(value==1){
			haiSiPrjUtils.enableHandLight(true);
		}else{
			haiSiPrjUtils.enableHandLight(false);
		}
		return true;
	}

	/**
	 * Reports success without touching any hardware.
	 */
	@Override
	public boolean setNightVision(int value) {
		return true;
	}

	/**
	 * Holds the name of the operation requested while the camera was not ready.
	 */
	private String videoOperate=null;
	/**
	 * Gets the HaiSiUVCCameraService singleton for this service and asks it to initialise its
	 * data.
	 */
	public void openCamera(){
		HaiSiUVCCameraService cameraService =
				HaiSiUVCCameraService.getInstance(service);
		cameraService.initData();
	}
	public void closeCamera(){
		haiSiPrjUtils.enableHaiSiCamera(false);
	}

	private UvcCameraHaiSi.IHaiSiGetDataCallback mHaiSiGetDataCallback =
			new UvcCameraHaiSi.IHaiSiGetDataCallback() {
				@Override
				public void onGetLightSensitive(int value) {
					Log.d(TAG, "onGetLightSensitive---:" + value);
				}
	};

}
