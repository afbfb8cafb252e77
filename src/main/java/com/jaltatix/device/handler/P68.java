/*
 * Maps Bluetooth accessory key broadcasts to service actions and drives the red, green and blue
 * LEDs through sysfs brightness files. PTT keys start and end talk. A and B act on release, SOS
 * sends a press and release pair to the SOS manager, and the channel keys step through groups.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class P68 extends DeviceHandler {

	public P68(PocService service) {
		super(service);
	}


	@Override
	public String[] getActions() {
		return new String[]{"com.shli.pocstar.bluetooth.PTT_DOWN", "com.shli.pocstar.bluetooth.PTT_UP",
				"com.shli.pocstar.bluetooth.ACTION_A_DOWN", "com.shli.pocstar.bluetooth.ACTION_A_UP",
				"com.shli.pocstar.bluetooth.ACTION_B_DOWN", "com.shli.pocstar.bluetooth.ACTION_B_UP",
				"com.shli.pocstar.bluetooth.SOS_DOWN", "com.shli.pocstar.bluetooth.SOS_UP",
				"com.shli.pocstar.bluetooth.CHANNEL_DOWN", "com.shli.pocstar.bluetooth.CHANNEL_UP"};
	}

	@Override
	public boolean onReceive(String action, Context arg0, Intent intent) {
		if (action.equals("com.shli.pocstar.bluetooth.PTT_DOWN")) {
			service.OnStartPtt();
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.PTT_UP")) {
			service.OnEndPtt();
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.ACTION_A_DOWN")) {
			// The A and B downs are consumed but do nothing; their actions run on release.
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.ACTION_A_UP")) {
			service.changeShowType(1);
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.ACTION_B_DOWN")) {
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.ACTION_B_UP")) {
			service.changeShowType(2);
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.SOS_DOWN")) {
			// The post on press and the remove on release bracket the SOS hold for the SOS
			// manager.
			service.getSOSManager().post();
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.SOS_UP")) {
			service.getSOSManager().remove();
			return true;
		} else if (action.equals("com.shli.pocstar.bluetooth.CHANNEL_DOWN")) {
			// Channel down moves to the next group and channel up to the previous one.
			service.enterNextGroup();
			return true;
		} else if(action.equals("com.shli.pocstar.bluetooth.CHANNEL_UP")) {
			service.enterPreviousGroup();
			return true;
		}else {
			// Any other action returns false.
			return false;
		}
	}

	@Override
	public boolean setRedLed(int mode) {
		if(mode == 1){
			// 255 is written for mode 1 and 0 for any other mode, and the same holds for each
			// colour.
			AndroidUtil.writeSysFileStatusInt(service,255,"/sys/class/leds/red/brightness");
		}else{
			AndroidUtil.writeSysFileStatusInt(service,0,"/sys/class/leds/red/brightness");
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int mode) {
		if(mode == 1){
			AndroidUtil.writeSysFileStatusInt(service,255,"/sys/class/leds/green/brightness");
		}else{
			AndroidUtil.writeSysFileStatusInt(service,0,"/sys/class/leds/green/brightness");
		}
		return true;
	}

	@Override
	public boolean setBlueLed(int mode) {
		if(mode == 1){
			AndroidUtil.writeSysFileStatusInt(service,255,"/sys/class/leds/blue/brightness");
		}else{
			AndroidUtil.writeSysFileStatusInt(service,0,"/sys/class/leds/blue/brightness");
		}
		return true;
	}
}
