/*
 * Handles PTT intents and drives three LEDs through one sysfs file. Each LED method writes a code
 * whose tens digit follows the method (1 red, 2 green, 3 blue) and whose units digit is 1 for on
 * and 0 for off. Any level other than 1 turns the LED off, and each method returns true.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class C100 extends DeviceHandler {

	public C100(PocService service) {
		super(service);
	}
	
	@Override
	public String[] getActions() {
		return new String[]{"com.android.PTT.ACTION_DOWN", "com.android.PTT.ACTION_UP"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if(action.equals("com.android.PTT.ACTION_DOWN")) {
			service.OnStartPtt();
			return true;
		}else if(action.equals("com.android.PTT.ACTION_UP")) {
			service.OnEndPtt();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setRedLed(int level) {
		if (level==1) {
			AndroidUtil.writeToDevice(11, "/sys/devices/platform/yoyo-leds/leds_light");
		} else {
			AndroidUtil.writeToDevice(10, "/sys/devices/platform/yoyo-leds/leds_light");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int level) {
		if (level==1) {
			AndroidUtil.writeToDevice(21, "/sys/devices/platform/yoyo-leds/leds_light");
		} else {
			AndroidUtil.writeToDevice(20, "/sys/devices/platform/yoyo-leds/leds_light");
		}
		return true;
	}
	
	@Override
	public boolean setBlueLed(int level) {
		if (level==1) {
			AndroidUtil.writeToDevice(31, "/sys/devices/platform/yoyo-leds/leds_light");
		} else {
			AndroidUtil.writeToDevice(30, "/sys/devices/platform/yoyo-leds/leds_light");
		}
		return true;
	}

}
