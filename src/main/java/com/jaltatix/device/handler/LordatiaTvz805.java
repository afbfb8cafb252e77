/*
 * Controls the red and green LEDs by writing sysfs nodes, picks the LED state from who is
 * speaking, and switches GPS with broadcasts. Connection state plays no part here: updateLed only
 * checks speakers.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class LordatiaTvz805 extends DeviceHandler {

	public LordatiaTvz805(PocService pocService) {
		super(pocService);
	}

	@Override
	public boolean setRedLed(int isOn) {
		if (isOn == 1) {
			// Besides its own LED node, each color writes the shared breathlight node: "4" for
			// red, "5" for green, and 0 on any off call.
			AndroidUtil.writeToDevice(1, "/sys/class/led/red");
			AndroidUtil.writeToDevice("4", "sys/class/breathlightdrv/breathlight/open");
		} else {
			AndroidUtil.writeToDevice(0, "/sys/class/led/red");
			AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int isOn) {
		if (isOn == 1) {
			AndroidUtil.writeToDevice(1, "/sys/class/led/green");
			AndroidUtil.writeToDevice("5", "sys/class/breathlightdrv/breathlight/open");
		} else {
			AndroidUtil.writeToDevice(0, "/sys/class/led/green");
			AndroidUtil.writeToDevice(0, "sys/class/breathlightdrv/breathlight/open");
		}
		return true;
	}

	@Override
	public boolean updateLed(){
		// Only this user talking gives setLed(2), another speaker gives setLed(1), and nobody
		// talking gives setLed(0) whether online or not.
		if(service.isOnlySelfSpeaker()){
			return setLed(2);
		}else{
			if(service.getSpeakerIds().size() > 0){
				return setLed(1);
			}else{
				return setLed(0);
			}
		}
	}
	
	@Override
	public void setGps(int open){
		// Any positive value turns GPS on; zero or a negative value turns it off.
		if(open > 0) {
			AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOn");
		}else{
			AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOff");
		}
	}
}
