/*
 * Adapts one device model to the service by turning its key broadcasts into PocService actions and
 * by driving its flash, infrared and IR-cut, laser, strobe and LEDs through a DeviceManager taken
 * once in the constructor. getActions lists the press, long-press and PTT intents this handler
 * answers to, and onReceive returns true for each of them and false for anything else.
 * startInfraredLightTimer polls the proximity sensor every second and, while the night-vision
 * preference is 2, opens or closes night vision on the service's handler thread. The red strobe
 * request is kept in a field so isRedWarningLightOn can report it.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.yy.apiservice.ApiManager;
import com.yy.apiservice.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJP2c extends DeviceHandler {
	private static final String TAG = "ZfyDSJP2c";

	/**
	 * Fetched once in the constructor; every hardware setter and the sensor poll go through this
	 * one instance.
	 */
	private DeviceManager deviceManager;

	/**
	 * Holds the last request passed to setRedWarningLight; isRedWarningLightOn answers from this
	 * field and does not ask the strobe hardware.
	 */
	private boolean isRedWarningLightOn = false;

	public ZfyDSJP2c(PocService service) {
		super(service);
		deviceManager = ApiManager.getInstance(service).getDeviceManager();
	}

	@Override
	public String[] getActions() {
		// Every action listed here has a branch in onReceive, so each of them is reported as
		// handled.
		return new String[]{"android.intent.action.DOWN_PTT_KEY", "android.intent.action.UP_PTT_KEY",
				"android.intent.action.PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_PIC_KEY",
				"android.intent.action.PRESS_RECORD_KEY", "android.intent.action.LONG_PRESS_RECORD_KEY",
				"android.intent.action.PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_MARK_KEY",
				"android.intent.action.PRESS_VIDEO_KEY", "android.intent.action.LONG_PRESS_VIDEO_KEY",
				"android.intent.action.PRESS_LIGHT_KEY", "android.intent.action.LONG_PRESS_LIGHT_KEY",
				"android.intent.action.PRESS_SOS_KEY", "android.intent.action.LONG_PRESS_SOS_KEY"};
	}

	@Override
	public boolean onReceive(String action,Context context, Intent intent) {
		// Each branch handles one key intent; only an action matching none of them reaches the
		// final else and returns false.
		if (action.equals("android.intent.action.DOWN_PTT_KEY")) {
			service.OnStartPtt();
		} else if (action.equals("android.intent.action.UP_PTT_KEY")) {
			service.OnEndPtt();
		} else if (action.equals("android.intent.action.PRESS_PIC_KEY")) {
			service.takePhoto();
		} else if (action.equals("android.intent.action.LONG_PRESS_PIC_KEY")) {
			service.switchWarningLightTimer();
		} else if (action.equals("android.intent.action.PRESS_RECORD_KEY")) {
			service.switchRecordAudio();
		} else if (action.equals("android.intent.action.LONG_PRESS_RECORD_KEY")) {
			service.switchLaser();
		}else if (action.equals("android.intent.action.PRESS_MARK_KEY")) {
			// A short press on the mark key only wakes the screen; if the screen is already on,
			// nothing happens.
			if(!AndroidUtil.isScreenOn(service)) {
				AndroidUtil.ScreenOn(service);
			}

		} else if (action.equals("android.intent.action.LONG_PRESS_MARK_KEY")) {
			service.getVideoSessionManager().convertCamera();
		} else if (action.equals("android.intent.action.PRESS_VIDEO_KEY")) {
			service.switchRecordVideo();
		} else if (action.equals("android.intent.action.LONG_PRESS_VIDEO_KEY")) {
			service.markImportantVideo();
		} else if (action.equals("android.intent.action.PRESS_LIGHT_KEY")) {
			service.switchNightVision();
		} else if (action.equals("android.intent.action.LONG_PRESS_LIGHT_KEY")) {
			service.switchFlash();
		}else if (action.equals("android.intent.action.PRESS_SOS_KEY")) {
		} else if (action.equals("android.intent.action.LONG_PRESS_SOS_KEY")) {
			// The long SOS press looks up the session for mode 21. If that session is muxing and
			// the recording is already important, the press ends the session. Otherwise it sends
			// SOS data, restarts recording and marks the video important.
			VideoSession videoSession = service.getVideoSessionManager().getVideoSessionByMode(21);
			if (videoSession != null) {
				if (videoSession.isStartMediaMuxer() && service.getVideoSessionManager().isImportant()) {
					service.getVideoSessionManager().endVideoSession(videoSession, false, true);
				} else {
					service.sendSOSData();
					service.getVideoRecoderManager().restartVideoRecord();
					// Checked first so a recording that is already important is not marked a
					// second time.
					if (!service.getVideoSessionManager().isImportant()) {
						service.markImportantVideo();
					}
				}
			} else {
				// With no session for mode 21, SOS data is still sent, and switchRecordVideo is
				// called in place of a restart.
				service.sendSOSData();
				service.switchRecordVideo();
				if (!service.getVideoSessionManager().isImportant()) {
					service.markImportantVideo();
				}
			}
		}else {
			return false;
		}
		return true;
	}

	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG, "startInfraredLightTimer");
		// The null check makes repeated calls do nothing while a timer exists; infraredLightTimer
		// and its task come from DeviceHandler.
		if (infraredLightTimer == null) {
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so the work is posted to the
					// service handler and the night-vision calls run there.
					service.getHandler().post(new Runnable() {
						@Override
						public void run() {
							try {
								// automatic mode: switch night vision by the proximity sensor reading
								if( AndroidUtil.loadSharedPreferences(service,"NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue() == 2 ) {
									int value = deviceManager.getProximitySensorValue();
									Log.e(TAG,"value:" + value);
									// There is a dead band between the two limits: 36 or more
									// closes night vision, 9 or less opens it, and a reading such
									// as 20 leaves the current state as it is.
									if(value > 35){
										service.closeNightVision(false);
									}else if(value < 10){
										service.openNightVision(false);
									}
								}
							} catch (Exception e ) {
								// Any failure while loading the preference or reading the sensor
								// is logged and dropped, so the poll runs again on the next tick.
								Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
							}
						}
					});
				}
			};
			// With a delay of 0 and a period of 1000 ms, the first check runs at once and then
			// once a second.
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
		}
		return true;
	}

	@Override
	public boolean setUsbStorageMode(int usbStorageMode) {
		// Only 1 enables USB disk mode; every other value disables it. The flash, laser and light
		// setters below follow the same 1-means-on rule.
		if(usbStorageMode == 1){
			deviceManager.setUsbDisk(true);
		} else {
			deviceManager.setUsbDisk(false);
		}
		return true;
	}

	@Override
	public boolean setFlash(int isFlashOn) {
		if(isFlashOn  == 1) {
			deviceManager.setFlashStatus(true);
		} else {
			deviceManager.setFlashStatus(false);
		}
		return true;
	}

	@Override
	public boolean setNightVision(int isNightVisionOn) {
		Log.i(TAG, "setNightVision:" + isNightVisionOn);
		// On enables the IR-cut and sets infrared brightness to 255; off clears both. The second
		// log records what isInfraredOpen reports after the change.
		if(isNightVisionOn == 1){
			deviceManager.setIRCutEnabled(true);
			deviceManager.setInfraredBrightness(255);
		}else{
			deviceManager.setIRCutEnabled(false);
			deviceManager.setInfraredBrightness(0);
		}
		Log.i(TAG, "setNightVision:" + deviceManager.isInfraredOpen());
		return true;
	}

	@Override
	public boolean setLaser(int isLanserOn) {
		if(isLanserOn == 1){
			deviceManager.setLaserLightEnabled(true);
		}else{
			deviceManager.setLaserLightEnabled(false);
		}
		return true;
	}

	@Override
	public boolean setRedWarningLight(int isRedWarningLightOn) {
		if ( isRedWarningLightOn == 1 ) {
			// The field is written before the hardware call, so it still reflects the request if
			// setStrobeLightStatus throws.
			this.isRedWarningLightOn = true;
			deviceManager.setStrobeLightStatus(Color.RED,true);
		} else {
			this.isRedWarningLightOn = false;
			deviceManager.setStrobeLightStatus(Color.RED,false);
		}
		return true;
	}

	@Override
	public boolean setBlueWarningLight(int isBlueWarningLightOn) {
		if ( isBlueWarningLightOn == 1 ) {
			// The blue strobe keeps no state of its own, so nothing reports whether it is on.
			deviceManager.setStrobeLightStatus(Color.BLUE,true);
		} else {
			deviceManager.setStrobeLightStatus(Color.BLUE,false);
		}
		return true;
	}

	@Override
	public boolean isRedWarningLightOn() {
		return isRedWarningLightOn;
	}

	@Override
	public boolean setRedLed(int isRedLedOn) {
		Log.i(TAG, "setRedLed:" +isRedLedOn);
		if ( isRedLedOn == 1 ) {
			// The LED is lit by passing Color.RED as its value and cleared by passing 0;
			// setGreenLed uses the same pattern with Color.GREEN.
			deviceManager.setRedLightStatus(Color.RED);
		} else {
			deviceManager.setRedLightStatus(0);
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int isGreenLedOn) {
		Log.i(TAG, "setGreenLed:" +isGreenLedOn);
		if ( isGreenLedOn == 1 ) {
			deviceManager.setGreenLightStatus(Color.GREEN);
		} else {
			deviceManager.setGreenLightStatus(0);
		}
		return true;
	}
}
