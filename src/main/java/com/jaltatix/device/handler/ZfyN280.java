/*
 * Decodes a single side-key broadcast whose extras carry a key code, key event and key status, and
 * dispatches it to PocService. It also writes sysfs nodes for the LEDs, laser, infrared torch and
 * an i2c warning light. A once-per-second light-sensor poll switches night vision when the
 * NightVision preference selects automatic mode. The event and status extras are tested in
 * separate blocks.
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

public class ZfyN280 extends DeviceHandler {
	private static final String TAG = "ZfyN280";
	/**
	 * Compared against both the key_event and the key_status extras.
	 */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	/**
	 * Flipped on every call to isRedWarningLightOn.
	 */
	private boolean isRedWarningLightOn = false;
	public ZfyN280(PocService service){
		super(service);
	}

	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.SIDE_KEY_INTENT"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if("android.intent.action.SIDE_KEY_INTENT".equals(action)){
			Log.i(TAG, "onReceive");
			// Missing extras default as follows: code 0, which matches no branch; event 0, which
			// counts as a down; and status -1, which selects the press-time handling below.
			int key_code = intent.getIntExtra("key_code", 0);
			int key_action = intent.getIntExtra("key_event", 0);
			int key_status = intent.getIntExtra("key_status", -1);
			Log.i(TAG, "key_code:"+key_code);
			Log.i(TAG, "key_event:"+key_action);
			Log.i(TAG, "key_status:"+key_status);
			// Release actions. Worked case: code 25 pressed and released with no key_status extra
			// lowers the volume on the down intent, then toggles audio recording on the up intent.
			if (key_action==ACTION_UP)
			{
				if (key_code==303)
				{
					service.sendSOSData();
				}else if(key_code==302)
				{
					service.switchFlash();
				}else if(key_code==24)
				{
					service.switchWarningLightTimer();
				}else if(key_code==25)
				{
					service.switchRecordAudio();
				}
				if(key_code==27)
				{
					service.switchNightVision();
				}
			}
			// Event value 2 is handled only for code 25, where it switches the laser.
			if (key_action==2)
			{
				if(key_code==25)
				{
					service.switchLaser();
				}
			}
			// Only code 301 uses key_status; its down and up start and end push-to-talk.
			if(key_status==ACTION_DOWN)
			{
				if(key_code==301)
				{
					service.OnStartPtt();
				}
			}else if(key_status==ACTION_UP){
				if(key_code==301)
				{
					service.OnEndPtt();
				}
			}else if(key_status==-1) {
				if (key_action == 0) {
					if(key_code==27)
					{
						service.switchRecordVideo();
					}else if(key_code==24)
					{
						AndroidUtil.RaiseVolume(service);
					}else if(key_code==302)
					{
						service.takePhoto();
					}else if(key_code==25)
					{
						AndroidUtil.LowerVolume(service);
					}
					else if(key_code==303)
					{
						service.markImportantVideo();
					}
				}
			}
			// Every side-key intent is consumed, even when no code matched.
			return true;
		}
		return false;
	}

	/**
	 * The timer is created only while the inherited field is null, so repeated calls do not start
	 * a second poll. The task fires immediately and then every 1000 ms.
	 */
	@Override
	public boolean startInfraredLightTimer() {
		Log.i(TAG,"startInfraredLightTimer");
		if(infraredLightTimer==null) {
			infraredLightTimer = new Timer();
			infraredLightTimerTask = new TimerTask() {
				public void run() {
					// Posting moves the sysfs read and the night-vision switch from the Timer
					// thread onto the service handler.
					service.getHandler().post(new Runnable() {
						public void run() {
							try {
								// In automatic mode, switch the IR light by the light sensor reading
								if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
									String value=AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/value");
									Log.e(TAG,"value:"+value);
									int value_int=Integer.parseInt(value);
									// Readings above 40 turn night vision off and readings below
									// 10 turn it on. Values from 10 to 40 leave it as it is, so a
									// reading near one threshold does not toggle it back and
									// forth.
									if(value_int>40)
									{
										service.closeNightVision(false);

									}else if(value_int<10)
									{
										service.openNightVision(false);

									}
								}
							}catch(Exception ex){
								Log.e(TAG,"startInfraredLightTimer:"+ex.getMessage());
							}
						}
					});
				}
			};
			infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
		}
		return true;
	}

	/**
	 * Each LED setter writes "6" for value 1 and "0" for anything else to its colour's brightness
	 * node.
	 */
	@Override
	public boolean setRedLed(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("6" ,"/sys/class/leds/red/brightness");
		}else{
			AndroidUtil.writeToDevice("0" ,"/sys/class/leds/red/brightness");
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("6" ,"/sys/class/leds/green/brightness");
		}else{
			AndroidUtil.writeToDevice("0" ,"/sys/class/leds/green/brightness");
		}
		return true;
	}

	@Override
	public boolean setBlueLed(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("6" ,"/sys/class/leds/blue/brightness");
		}else{
			AndroidUtil.writeToDevice("0" ,"/sys/class/leds/blue/brightness");
		}
		return true;
	}

	@Override
	public boolean setLaser(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("1" , "/sys/devices/platform/laser_light/on");
		}else{
			AndroidUtil.writeToDevice("0" , "/sys/devices/platform/laser_light/on");
		}
		return true;
	}

	@Override
	public boolean setNightVision(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("1" , "/sys/class/flashlight_core/flashlight/flashlight_irtorch");
		}else{
			AndroidUtil.writeToDevice("0" , "/sys/class/flashlight_core/flashlight/flashlight_irtorch");
		}
		return true;
	}

	/**
	 * Not a plain getter: each call flips the flag and returns the new value, so the first call
	 * returns true and the next returns false.
	 */
	@Override
	public boolean isRedWarningLightOn() {
		if(isRedWarningLightOn) {
			isRedWarningLightOn = false;
		}else{
			isRedWarningLightOn = true;
		}
		return isRedWarningLightOn;
	}

	/**
	 * Both warning-light setters write to the same debug node and use the same off string, so
	 * turning either one off writes identical data.
	 */
	@Override
	public boolean setBlueWarningLight(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("1 0 0 255" , "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
		}else{
			AndroidUtil.writeToDevice("0" , "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
		}
		return true;
	}

	@Override
	public boolean setRedWarningLight(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("1 255 0 0" , "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
		}else{
			AndroidUtil.writeToDevice("0" , "/sys/devices/platform/11cb0000.i2c3/i2c-3/3-0065/debug");
		}
		return true;
	}
}
