/*
 * Maps key broadcasts to PocService actions for a device managed through a DeviceManager from
 * ApiManager, and forwards light and IR settings to it as integer statuses. Each press and long
 * press arrives as its own broadcast, so onReceive needs no timing. Two extra actions read an int
 * extra named "status" and write it straight to the infrared LED or the IR cut. updateLed picks a
 * pattern from talk and recording state and returns true in every case.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.service.lg.ApiManager;
import com.service.lg.DeviceManager;

public class ZfyDsjF1Q extends DeviceHandler{

	private static final String TAG="ZfyDsjF1Q";
	private DeviceManager deviceManager;
	public ZfyDsjF1Q(PocService s) {
		super(s);
		deviceManager = ApiManager.getInstance(service).getDeviceManager();
	}

	@Override
	public String[] getActions() {
		return new String[]{"com.ok.ptt.action.down", "com.ok.ptt.action.STOP", "android.action.CAMERA_PRESSED",
				"android.action.CAMERA_LONG_PRESSED", "android.action.AUDIO_PRESSED", "android.action.AUDIO_LONG_PRESSED",
				"android.action.FILE_RELEASED", "android.action.FILE_LONG_PRESSED", "android.action.VIDEO_PRESSED",
				"android.action.VIDEO_LONG_PRESSED", "android.action.MODE_RELEASED", "android.action.MODE_LONG_PRESSED",
				"com.jaltatix.test3", "com.jaltatix.test4"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// Every incoming action is logged, including those the method then rejects by returning
		// false.
		Log.i(TAG, "onReceive:"+action);
		if("com.ok.ptt.action.down".equals(action)){
			service.OnStartPtt();
			return true;
		}else if("com.ok.ptt.action.STOP".equals(action)){
			service.OnEndPtt();
			return true;
		}else if("android.action.CAMERA_PRESSED".equals(action)){
			service.takePhoto();
			return true;
		}else if("android.action.CAMERA_LONG_PRESSED".equals(action)){
			service.endTakePhoto();
			return true;
		}else if("android.action.AUDIO_PRESSED".equals(action)){
			service.switchRecordAudio();
			return true;
		}else if("android.action.AUDIO_LONG_PRESSED".equals(action)){
			service.switchFlash();
			return true;
		}else if("android.action.FILE_RELEASED".equals(action)){
			service.markImportantVideo();
			return true;
		}else if("android.action.FILE_LONG_PRESSED".equals(action)){
			service.switchWarningLightTimer();
			return true;
		}else if("android.action.VIDEO_PRESSED".equals(action)){
			service.switchRecordVideo();
			return true;
		}else if("android.action.VIDEO_LONG_PRESSED".equals(action)){
			service.switchUploadVideo();
			return true;
		}else if("android.action.MODE_RELEASED".equals(action)){
			service.switchNightVision( );
			return true;
		}else if("android.action.MODE_LONG_PRESSED".equals(action)){
			service.sendSOSData( );
			return true;
		}

		else if("com.jaltatix.test3".equals(action)){
			// If the intent has no "status" extra, the default 0 is used.
			int state=intent.getIntExtra("status", 0);
			deviceManager.setInfraredLed(state);
			return true;
		}else if("com.jaltatix.test4".equals(action)){
			int state=intent.getIntExtra("status", 0);
			deviceManager.setIrCut(state);
			return true;
		}

		return false;
	}

	@Override
	public boolean setFlash(int status) {
		// The status is passed through unchanged, so any value, not just 0 or 1, reaches the
		// device.
		deviceManager.setWhiteLed(status);
	return true;
}

	@Override
	public boolean setNightVision(int status) {
		Log.i(TAG, "setNightVision:"+status);
		// The two outputs move in opposite directions. Status 1 sets the infrared LED to 1 and the
		// IR cut to 0; any other status sets them to 0 and 1.
		if(status==1){
			deviceManager.setInfraredLed(1);
			deviceManager.setIrCut(0);
		}else {
			deviceManager.setInfraredLed(0);
			deviceManager.setIrCut(1);
		}
		return true;
	}

	@Override
	public boolean setRedLed(int status) {
		Log.i(TAG, "setRedLed:"+status);
		// The red and green LEDs, and both warning lights below, forward status unchanged and
		// always return true.
		deviceManager.setLedRed(status);
		return true;
	}

	@Override
	public boolean setGreenLed(int status) {
		Log.i(TAG, "setGreenLed:"+status);
		deviceManager.setLedGreen(status);
		return true;
	}

	@Override
	public boolean setRedWarningLight(int status) {
	deviceManager.setExposureRedLed(status);
	return true;
}
	
	@Override
	public boolean setBlueWarningLight(int status) {
	deviceManager.setExposureBlueLed(status);
	return true;
}

	@Override
	public boolean updateLed() {

		// The checks run in priority order: own talk, then others talking, then video, then audio.
		// Only the first match sets the pattern, and the ignored results of setLed and
		// startLedTimer do not affect the return value.
		if(service.isOnlySelfSpeaker()){
			Log.i(TAG,"updateLed:self talk");
			setLed(2);
		}else if(service.getSpeakerIds().size()>0){
			Log.i(TAG,"updateLed:other talk");
			setLed(1);
		}else if(service.isRecordingVideo()){
			Log.i(TAG,"updateLed:video");
			startLedTimer(2);
		}else if(service.isRecordingAudio()){
			Log.i(TAG,"updateLed:audio");
			startLedTimer(4);
		}else{
			setLed(0);
		}

		return true;
	}

}
