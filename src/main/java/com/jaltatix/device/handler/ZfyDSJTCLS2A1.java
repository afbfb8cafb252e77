/*
 * Maps this device's hardware key broadcasts to PocService actions. It also drives the lights, IR
 * night vision, USB disk, laser and flash through static PolicyManager calls. getActions lists the
 * broadcast actions to accept, and onReceive dispatches each one, returning true only for actions
 * it handles. A timer polls the light sensor every second to switch night vision automatically
 * when the NightVision preference asks for it. updateLed picks an indicator pattern from the talk
 * and recording state that PocService reports.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import mcs8.mdm.PolicyManager;

public class ZfyDSJTCLS2A1 extends DeviceHandler{
	
	private static final String TAG="ZfyDSJTCLS2A1";
	public ZfyDSJTCLS2A1(PocService s) {
		super(s);
		// Runs once per handler, right after the base class has stored the service, so status bar
		// drop-down is disabled for as long as this handler is in use.
		PolicyManager.setStatusBarDropEnable(false);
	}

	@Override
	public String[] getActions() {
		// Every entry here has a matching branch in onReceive. Short and long presses arrive as
		// separate broadcasts, so this handler does no press timing of its own.
		return new String[]{"android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.PRESS_VIDEO_KEY",
				"android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_RECORD_KEY",
				"android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.PRESS_PIC_KEY",
				"android.intent.action.DOWN_PTT_KEY", "android.intent.action.UP_PTT_KEY",
				"android.intent.action.LONG_PRESS_FN_KEY", "android.intent.action.PRESS_FN_KEY",
				"android.intent.action.LONG_PRESS_SOS_KEY", "android.intent.action.PRESS_SOS_KEY"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// Each branch compares the literal with equals, so a null action matches no branch and the
		// method returns false.
		if("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)){
			service.switchUploadVideo();
			return true;
		}else if("android.intent.action.PRESS_VIDEO_KEY".equals(action)){
			service.switchRecordVideo();
			return true;
		}
		else if("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)){
			service.switchFlash();
			return true;
		}else if("android.intent.action.PRESS_RECORD_KEY".equals(action)){
			service.switchRecordAudio();
			return true;
		}
		else if("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)){
			service.switchWarningLight();
			return true;
		}else if("android.intent.action.PRESS_PIC_KEY".equals(action)){
			service.takePhoto();
			return true;
		}else if("android.intent.action.DOWN_PTT_KEY".equals(action)){
			service.OnStartPtt();
			return true;
		}else if("android.intent.action.UP_PTT_KEY".equals(action)){
			service.OnEndPtt();
			return true;
		}
		else if("android.intent.action.LONG_PRESS_FN_KEY".equals(action)){
			service.switchLaser();
			return true;
		}else if("android.intent.action.PRESS_FN_KEY".equals(action)){
			service.switchNightVision();
			return true;
		}else if("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)){
			service.sendSOSData();
			return true;
		}else if("android.intent.action.PRESS_SOS_KEY".equals(action)){
			service.markImportantVideo();
			return true;
		}

		
		return false;
	}
	
	
	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG,"startInfraredLightTimer");
		// A second call does not create a new timer while this field is non-null, so only one
		// polling task runs at a time.
		if(infraredLightTimer==null){
			infraredLightTimer=new Timer();
			infraredLightTimerTask=new TimerTask(){

				@Override
				public void run() {
					try {
						// The preference is read on every tick, so a settings change takes effect
						// within a second without restarting the timer.
						int autoNightVision=AndroidUtil.loadSharedPreferences(service,"NightVision",Constant.getDefaultNightVision());
						// 2 = automatic night vision driven by the light sensor
						if(autoNightVision==2){
							int value=PolicyManager.getPhotosensitive();
							Log.e(TAG, "value:"+value);

							// Readings from 15 to 40 change nothing, which keeps the state steady
							// near the boundary. For example, 50 closes night vision, 10 opens it,
							// and 30 leaves it as it was.
							if(value>40){
								service.closeNightVision(false);
							}else if(value<15){
								service.openNightVision(false);
							}

						}
					} catch (Exception e) {
						// The catch keeps one failed read from ending the polling, because an
						// exception escaping a TimerTask stops the java.util.Timer thread.
						Log.e(TAG, "startInfraredLightTimer:"+e.getMessage());
					}
				}

			};
			// Runs on the Timer's own background thread, immediately and then every 1000 ms, so
			// the service calls above run on that thread.
			infraredLightTimer.schedule(infraredLightTimerTask,0, 1000);
		}
		return true;
	}
	
	@Override
	public boolean setNightVision(int status) {
		
		// The IR cut and the IR LED always switch together. Status 1 turns both on, but only
		// outside silent recording mode; any other status, or silent mode, turns both off.
		if(status==1&&!service.isSilentRecordingMode()){
			PolicyManager.irCutEnable(true);
			PolicyManager.irLedEnable(true);
		}else{
			PolicyManager.irCutEnable(false);
			PolicyManager.irLedEnable(false);
		}
		return true;
	}
	
	@Override
	public boolean setUsbStorageMode(int status) {
		if(status==1){
			PolicyManager.openUsbDisk(true);
		}else{
			PolicyManager.openUsbDisk(false);
		}
	// False is returned for every status, after the PolicyManager call has already been made.
	return false;
}

	
	@Override
	public boolean setLaser(int status) {
		if(status==1){
			PolicyManager.laserLightEnabled(true);
		}else{
			PolicyManager.laserLightEnabled(false);
		}
		return false;
	}
	
	@Override
	public boolean setFlash(int status) {
		if(status==1){
			PolicyManager.openFlash(true);
		}else{
			PolicyManager.openFlash(false);
		}
		return false;
	}
	
	@Override
	public boolean setRedBlueWarningLight(int status) {
		Log.i(TAG, "setRedBlueWarningLight:"+status);
		if(status==1){
			PolicyManager.strobeLightEnable(true);
		}else{
			PolicyManager.strobeLightEnable(false);
		}
		return true;
	}
	
	@Override
	public boolean setRedLed(int status) {
		Log.i(TAG, "setRedLed:"+status);
		if(status==1){
			PolicyManager.redLightEnable(true);
		}else{
			PolicyManager.redLightEnable(false);
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int status) {
		Log.i(TAG, "setGreenLed:"+status);
		if(status==1){
			PolicyManager.greenLightEnable(true);
		}else{
			PolicyManager.greenLightEnable(false);
		}
		return true;
	}
	
	@Override
	public boolean setBlueLed(int status) {
		Log.i(TAG, "setBlueLed:"+status);
		if(status==1){
			PolicyManager.blueLightEnable(true);
		}else {
			PolicyManager.blueLightEnable(false);
		}
		return true;
	}
	

	@Override
	public boolean updateLed() {
		// The checks run in priority order: own talk, then others talking, then video recording,
		// then audio recording. Only the first true condition sets the pattern, and the method
		// returns true in every case.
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

	
	@Override
	public String[] getIMEI() {
		   // Only index 0 is filled, from PolicyManager; index 1 stays null.
		   String[] imeis=new String[2];
		   imeis[0]= PolicyManager.getDeviceImei();
		return imeis;
	}
	


}
