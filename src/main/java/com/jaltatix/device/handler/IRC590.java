/*
 * Translates this device's key broadcasts into push-to-talk, SOS, group, user and display actions
 * on the service, watches one raw key code to send the app home, and drives the LEDs and GPS from
 * service state. Keys that send down, longpress and up broadcasts share the inherited isShortPress
 * flag: down sets it, longpress clears it, and up acts only if it is still set. When the config
 * version type is ecar or Syco, several keys change role or act only while the app is in the
 * foreground.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class IRC590 extends DeviceHandler {
	private static final String TAG = "IRC590";
	/**
	 * Set when key 231 goes down and cleared on its release, so a release counts only if this
	 * handler saw the matching down.
	 */
	private boolean isDown = false;

	public IRC590(PocService pocService) {
		super(pocService);
	}

	@Override
	public String[] getActions() {
		// Every action listed here is matched in onReceive and returns true there; extension key
		// two has no shortpress entry.
		return new String[]{"android.intent.action.SOS.down", "android.intent.action.SOS.longpress",
				"android.intent.action.SOS.up", "com.android.extKey.one.down", "com.android.extKey.one.shortpress",
				"com.android.extKey.one.longpress", "com.android.extKey.one.up", "com.android.extKey.two.down",
				"com.android.extKey.two.longpress", "com.android.extKey.two.up", "com.android.extKey.three.down",
				"com.android.extKey.three.shortpress", "com.android.extKey.three.longpress", "com.android.extKey.three.up",
				"com.android.knob.add", "com.android.knob.sub", "android.intent.action.PTT.down",
				"android.intent.action.PTT.up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// SOS acts only on longpress; its down and up broadcasts are consumed without doing
		// anything.
		if ("android.intent.action.SOS.down".equals(action)) {
			return true;
		} else if ("android.intent.action.SOS.longpress".equals(action)) {
			// isShortPress is shared by all keys, so an SOS long press also cancels a short press
			// still pending on an extension key.
			isShortPress = false;
			service.sendSOSData();
			return true;
		} else if ("android.intent.action.SOS.up".equals(action)) {
			return true;
		} else if ("com.android.extKey.one.down".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("com.android.extKey.one.shortpress".equals(action)) {
			return true;
		} else if ("com.android.extKey.one.longpress".equals(action)) {
			isShortPress = false;
			// On ecar and Syco a long press on key one is consumed but does nothing.
			if(!Config.IsVersionType(Config.VERSION_ecar) && !Config.IsVersionType(Config.VERSION_Syco)) {
				service.switchSingleCallMode();
			}
			return true;
		} else if ("com.android.extKey.one.up".equals(action)) {
			// A short press toggles the app: if it is in the foreground it goes home, otherwise
			// the main activity is started.
			if(isShortPress) {
				if(!Config.IsVersionType(Config.VERSION_ecar) && !Config.IsVersionType(Config.VERSION_Syco)){
					if(AndroidUtil.isRunningForeground(service,service.getPackageName())){
						AndroidUtil.backHome(service.getApplication());
					}else{
						AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
					}
				}
			}
			return true;
		} else if ("com.android.extKey.two.down".equals(action)) {
			isShortPress = true;
			return true;
		}else if ("com.android.extKey.two.longpress".equals(action)){
			isShortPress = false;
			// On ecar the display toggle only happens while the app is in the foreground.
			if(Config.IsVersionType(Config.VERSION_ecar) && !AndroidUtil.isRunningForeground(service, service.getPackageName())){
				return true;
			}
			// Flips between show types 1 and 2; any other current value, such as 3, becomes 1.
			if(PocService.ShowType == 1){
				service.changeShowType(2);
			}else{
				service.changeShowType(1);
			}
			return true;
		} else if ("com.android.extKey.two.up".equals(action)) {
			if(isShortPress) {
				// On ecar and Syco a short press is ignored unless the app is in the foreground.
				if((Config.IsVersionType(Config.VERSION_ecar) || Config.IsVersionType(Config.VERSION_Syco))
						&& !AndroidUtil.isRunningForeground(service, service.getPackageName())){
					return true;
				}
				// In single-call mode without a temporary group the key steps to the previous
				// user; otherwise it injects a DPAD_UP key event, but only in show types 1 and 2.
				if(service.isSingleCallMode() && !service.HasTmpGroup()){
					service.selectPreviousUser(true);
				}else{
					if(PocService.ShowType == 2 || PocService.ShowType == 1) {
						AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
					}
				}
			}
			return true;
		} else if ("com.android.extKey.three.down".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("com.android.extKey.three.shortpress".equals(action)) {
			return true;
		} else if ("com.android.extKey.three.longpress".equals(action)) {
			isShortPress = false;
			// On ecar and Syco key one's long press does nothing, so single-call switching is
			// reached through key three instead of all-group monitoring.
			if(!Config.IsVersionType(Config.VERSION_ecar) && !Config.IsVersionType(Config.VERSION_Syco)) {
				service.switchMonitorAllGroup();
			}else{
				service.switchSingleCallMode();
			}
			return true;
		} else if ("com.android.extKey.three.up".equals(action)) {
			if(isShortPress) {
				if((Config.IsVersionType(Config.VERSION_ecar) || Config.IsVersionType(Config.VERSION_Syco))
						&& !AndroidUtil.isRunningForeground(service, service.getPackageName())){
					return true;
				}
				// Same rules as key two, stepping to the next user or injecting DPAD_DOWN.
				if(service.isSingleCallMode() && !service.HasTmpGroup()){
					service.selectNextUser(true);
				}else {
					if(PocService.ShowType == 2 || PocService.ShowType == 1) {
						AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
					}
				}
			}
			return true;
		} else if ("com.android.knob.add".equals(action)) {
			// The knob's add direction goes to the previous group and sub goes to the next one.
			service.enterPreviousGroup();
			return true;
		} else if ("com.android.knob.sub".equals(action)) {
			service.enterNextGroup();
			return true;
		} else if ("android.intent.action.PTT.down".equals(action)) {
			service.OnStartPtt();
			return true;
		} else if ("android.intent.action.PTT.up".equals(action)) {
			service.OnEndPtt();
			return true;
		}
		// Actions not in the list are left for other receivers.
		return false;
	}

	@Override
	public boolean handleKey(KeyEvent keyEvent) {
		// Key code and action are joined with no separator, so code 231 with ACTION_DOWN (0) logs
		// as "2310".
		Log.i(TAG,"event:"+keyEvent.getKeyCode()+keyEvent.getAction());
		// Only key 231 is tracked, and handleKey returns false in every case, so the event still
		// goes on to normal handling.
		if(keyEvent.getKeyCode() == 231){
			if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
				isDown = true;
			}else if(keyEvent.getAction() == KeyEvent.ACTION_UP){
				// Home is sent only if the app is in the foreground and a down was recorded;
				// isDown is reset on every release either way.
				if(AndroidUtil.isRunningForeground(service,service.getPackageName())) {
					if(isDown)
						AndroidUtil.backHome(service.getApplication());
				}
				isDown = false;
			}
		}
		return false;
	}

	@Override
	public boolean updateLed() {
		// Charging takes priority over call state: at 100 percent setLed(1), otherwise setLed(2).
		if(service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING){
			Log.i("updateLed","CHARGING");
			if(service.getCurrentPowerPercent() == 100){
				setLed(1);
			}else{
				setLed(2);
			}
		}else if(service.GetCurrentState() == Constant.PocStatus_Online){
			// Online with active speakers: setLed(2) when only this user talks, setLed(1) when
			// someone else does.
			if(service.getSpeakerIds().size() > 0){
				if(service.isOnlySelfSpeaker()) {
					Log.i("updateLed","self talk");
					setLed(2);
				}else {
					Log.i("updateLed","other talk");
					setLed(1);
				}
			}else{
				// Online and idle: the blinking timer runs with 2 on low battery, 1 otherwise;
				// every state that is not online uses timer 2.
				if(service.isLowBattery()) {
					Log.i("updateLed","low battery");
					startLedTimer(2);
				}else {
					startLedTimer(1);
				}
			}
		}else{
			Log.i("updateLed","offline");
			startLedTimer(2);
		}

		return true;
	}

	@Override
	public boolean setRedLed(int isOn) {
		if (isOn == 1) {
			// Each LED writes its own sysfs node and also the shared breathlight node ("4" for
			// red, "5" for green); turning either off writes 0 to both nodes.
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
	public void setGps(int open){
		if(open > 0) {
			// Any positive value turns GPS on; zero or a negative value turns it off.
			AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOn");
		}else{
			AndroidUtil.sendBroadcast(service,"com.dfl.gps.turnOff");
		}
	}
}
