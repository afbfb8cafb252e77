/*
 * Maps this device's PTT, SOS and F10/F11 broadcasts to service actions and drives red and green
 * LEDs through sysfs brightness files. updateLed picks an LED pattern from the talk state and the
 * connection state and returns the result of the call it makes.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class L181 extends DeviceHandler {
	private boolean  isRedWarningLightOn = false;
	public L181(PocService pocService) {
		super(pocService);
	}
	@Override
	public String[] getActions() {
		// The FN and SOS down/up actions are listed so they get consumed, but they trigger
		// nothing.
		return new String[]{"android.intent.action.PTT.down", "android.intent.action.PTT.up",
				"android.intent.action.FN.down", "android.intent.action.FN.up", "android.intent.action.SOS.down",
				"android.intent.action.SOS.longpress", "android.intent.action.SOS.up", "android.intent.action.F10.click",
				"android.intent.action.F11.click"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if(action.equals("android.intent.action.PTT.down")){
			service.OnStartPtt();
			return true;
		}else if(action.equals("android.intent.action.PTT.up")){
			service.OnEndPtt();
			return true;
		}else if(action.equals("android.intent.action.FN.down")){
			return true;
		}else if(action.equals("android.intent.action.FN.up")){
			return true;
		}else if(action.equals("android.intent.action.SOS.down")){
			return true;
		}else if(action.equals("android.intent.action.SOS.longpress")){
			service.sendSOSData();
			return true;
		}else if(action.equals("android.intent.action.SOS.up")){
			return true;
		}else if("android.intent.action.F10.click".equals(action)) {
			// F10 moves to the next group and F11 to the previous one.
			service.enterNextGroup();
			return true;
		}else if("android.intent.action.F11.click".equals(action)) {
			service.enterPreviousGroup();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setRedLed(int isOn){
		if(isOn == 1){
			// The LEDs are driven by writing 1 or 0 to a brightness file; any isOn value other
			// than 1 turns the LED off.
			AndroidUtil.writeToDevice(1, "/sys/class/leds/red/brightness");
		}else{
			AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int isOn){
		if(isOn == 1){
			AndroidUtil.writeToDevice(1, "/sys/class/leds/green/brightness");
		}else{
			AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
		}
		return true;
	}
	
	@Override
	public boolean updateLed(){
		// Priority: only this user talking gives setLed(2), anyone else talking gives setLed(1),
		// then offline or no network starts timer 2. Online and connected gives setLed(0), and a
		// state that is neither offline nor online also falls back to timer 2.
		if(service.isOnlySelfSpeaker()){
			return setLed(2);
		}else{
			if(service.getSpeakerIds().size() > 0){
				return setLed(1);
			}else{
				if(service.isOffLine() || !AndroidUtil.isNetWorkConnected(service)){
					return startLedTimer(2);
				}else{
					if(service.isOnLine()){
						return setLed(0);
					}else{
						return startLedTimer(2);
					}
				}
			}
		}
	}
}
