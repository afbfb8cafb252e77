/*
 * Maps this device's PTT, SOS, camera and channel-switch broadcasts to service actions and drives
 * three LEDs through numbered sysfs brightness files. updateLed picks the LED pattern from whether
 * anyone is talking and whether the service is online with a network.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class L408 extends DeviceHandler {

	
	public L408(PocService pocService) {
		super(pocService);
	}
	@Override
	public String[] getActions() {
		// SOS down/up and CAMERA.up are listed so they get consumed, but only SOS longpress and
		// the camera short and long actions do anything.
		return new String[]{"android.intent.action.PTT.down", "android.intent.action.PTT.up",
				"android.intent.action.SOS.down", "android.intent.action.SOS.up", "android.intent.action.SOS.longpress",
				"com.android.zello.key.camera_short_up", "com.android.zello.key.camera_long",
				"android.intent.action.CAMERA.up", "com.android.action.CHANGE_PTT_CHANNEL"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if(action.equals("android.intent.action.PTT.down")){
			service.OnStartPtt();
			return true;
		}else if(action.equals("android.intent.action.PTT.up")){
			service.OnEndPtt();
			return true;
		}else if(action.equals("android.intent.action.SOS.down")){
			return true;
		}else if(action.equals("android.intent.action.SOS.up")){
			return true;
		}else if(action.equals("android.intent.action.SOS.longpress")){
			service.sendSOSData();
			return true;
		}else if(action.equals("com.android.zello.key.camera_short_up")){
			// A short camera press takes a photo and a long press toggles video recording.
			service.takePhoto();
			return true;
		}else if(action.equals("com.android.zello.key.camera_long")){
			service.switchRecordVideo();
			return true;
		}
		else if(action.equals("android.intent.action.CAMERA.up")){
			return true;
		}
		else if(action.equals("com.android.action.CHANGE_PTT_CHANNEL")){
			//切换频道键
			int keyValue = intent.getIntExtra("key_value", 0);
			// key_value 0, which is also the default when the extra is missing, goes to the next
			// group and 1 goes to the previous one. Any other value is consumed with no change.
			if(keyValue == 0) {
				service.enterNextGroup();
			}else if(keyValue == 1) {
				service.enterPreviousGroup();
			}
			return true;
		}

		return false;
	}

	@Override
	public boolean setRedLed(int isOn){
		if(isOn == 1){
			// Each LED has its own numbered brightness file; 1 lights it and any other isOn value
			// writes 0.
			AndroidUtil.writeToDevice(1, "/sys/class/leds/red_1/brightness");
		}else{
			AndroidUtil.writeToDevice(0, "/sys/class/leds/red_1/brightness");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int isOn){
		if(isOn == 1){
			AndroidUtil.writeToDevice(1, "/sys/class/leds/green_1/brightness");
		}else{
			AndroidUtil.writeToDevice(0, "/sys/class/leds/green_1/brightness");
		}
		return true;
	}
	
	@Override
	public boolean setBlueLed(int isOn){
		if(isOn == 1){
			AndroidUtil.writeToDevice(1, "/sys/class/leds/blue_1/brightness");
		}else{
			AndroidUtil.writeToDevice(0, "/sys/class/leds/blue_1/brightness");
		}
		return true;
	}
	
	@Override
	public boolean updateLed(){
		// Only this user talking gives setLed(2), another speaker gives setLed(1), offline or no
		// network starts timer 3, and otherwise the LEDs are set with setLed(0).
		if(service.isOnlySelfSpeaker()){
			return setLed(2);
		}else{
			if(service.getSpeakerIds().size() > 0){
				return setLed(1);
			}else{
				if(service.isOffLine() || !AndroidUtil.isNetWorkConnected(service)){
					return startLedTimer(3);
				}else{
					return setLed(0);
				}
			}
		}
	}
}
