/*
 * Adapts a second device model whose keys all arrive as one keypad broadcast carrying a key code
 * and a down or up flag. PTT maps straight to starting and ending a talk. Every other known key
 * posts a LongClickCallback on the service handler when pressed down. If the key is released
 * before 1500 ms, the callback is cancelled and the short-press action runs; if the callback fires
 * first, it clears isShortPress and runs the long-press action instead. Lights, laser, night
 * vision and LEDs are switched by one backlight broadcast whose level extra names the light.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyDSJT1 extends DeviceHandler {
	private static final String TAG = "ZfyDSJT1";

	private static final String ACTION_Broadcast_Keypad = "com.passion.keyevent.keycode";
	
	/**
	 * Key codes compared against the keycode_value extra of the keypad broadcast.
	 */
	private static final int KEY_RECORD_IMP  = 89;
	private static final int KEY_VIDEO_RECORD  = 130;
	private static final int KEY_CAMERA  = 27;
	private static final int KEY_SOS  = 292;
	private static final int KEY_AUDIO_RECORD  = 290;
	private static final int KEY_F0  = 293;
	private static final int KEY_PTT = 291;

	private boolean isRedBlueWarningLightOn = false;
	private LongClickCallback longClickCallback;
	
	public ZfyDSJT1(PocService service) {
		super(service);
	}

	@Override
	public String[] getActions() {
		return new String[]{ACTION_Broadcast_Keypad};
	}

	@Override
	public boolean onReceive(String action,Context context, Intent intent) {
		if(action.equals(ACTION_Broadcast_Keypad)) {
			// Missing extras default to code 0, which matches no key, and to a down event.
			int actionType = intent.getIntExtra("keycode_value", 0);
			boolean state = intent.getBooleanExtra("keycode_down", true);
			Log.i(TAG, "action:" + actionType + ":" + state);
			if(actionType == KEY_PTT){
				if(state) {
					service.OnStartPtt();
				} else {
					service.OnEndPtt();
				}
			} else if(actionType == KEY_VIDEO_RECORD) {
				 if ( state ) {
					// isShortPress is set on every down; LongClickCallback clears it after 1500
					// ms, so the up branch runs the short action only for presses released sooner.
					isShortPress = true;
					postDelayedLongClick(intent);
				} else {
					removeLongClickCallback();
					if(isShortPress){
						service.switchRecordVideo();
					}
				}
			} else if(actionType == KEY_RECORD_IMP) {
				if ( state ) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else {
					removeLongClickCallback();
					if(isShortPress){
						service.markImportantVideo();
					}
				}
			} else if(actionType == KEY_AUDIO_RECORD) {
				if ( state ) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else {
					removeLongClickCallback();
					if(isShortPress){
						service.switchRecordAudio();
					}
				}
			} else if(actionType == KEY_SOS) {
				if ( state ) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else {
					removeLongClickCallback();
					if(isShortPress){
						service.switchWarningLight();
					}
				}
			} else if(actionType == KEY_CAMERA) {
				if ( state ) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else {
					removeLongClickCallback();
					if(isShortPress){
						service.takePhoto();
					}
				}
			} else if(actionType == KEY_F0) {
				// F0 toggles the flash on every release, whether or not the long-press callback
				// ran, and LongClickCallback has no F0 action.
				if ( state ) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else {
					removeLongClickCallback();
					service.switchFlash();
				}
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean setUsbStorageMode(int usbStorageMode) {
		// Only 1 sends the enable broadcast; any other value sends nothing and still returns true.
		if(usbStorageMode == 1){
			AndroidUtil.sendBroadcast(service,"android.hardware.usb.action.ENABLE_UMS");
		} 
		return true;
	}

	@Override
	public boolean setRedLed(int isRedLedOn) {
		if ( isRedLedOn == 1 ) {
			setLight("red",true);
		} else {
			setLight("red",false);
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int isGreenLedOn) {
		if ( isGreenLedOn == 1 ) {
			setLight("green",true);
		} else {
			setLight("green",false);
		}
		return true;
	}

	@Override
	public boolean setYellowLed(int isYellowLedOn) {
		if ( isYellowLedOn == 1 ) {
			setLight("yellow",true);
		} else {
			setLight("yellow",false);
		}
		return true;
	}

	@Override
	public boolean setRedBlueWarningLight(int isRedBlueWarningLightOn) {
		if ( isRedBlueWarningLightOn == 1 ) {
			setLight("strobe-blink",true);
		} else {
			setLight("strobe-blink",false);
		}
		return true;
	}

	@Override
	public boolean setLaser(int isLanserOn) {
		if ( isLanserOn == 1 ) {
			setLight("laser",true);
		} else {
			setLight("laser",false);
		}
		return true;
	}

	@Override
	public boolean setNightVision(int isNightVisionOn) {
		// Night vision switches the ir-cut and ir-led lights together, both on or both off.
		if ( isNightVisionOn == 1 ) {
			setLight("ir-cut",true);
			setLight("ir-led",true);
		} else {
			setLight("ir-cut",false);
			setLight("ir-led",false);
		}
		return true;
	}

	@Override
	public int getRedCutOn() {
		return 90;
	}

	@Override
	public int getRedCutOff() {
		return 100;
	}

	public void postDelayedLongClick(Intent intent) {
		// Any pending callback is cancelled first, so only the latest key-down can fire a long
		// press.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback,1500);
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}


	/**
	 * Holds the intent from the key-down so the delayed run can read that press's key code.
	 */
	class LongClickCallback implements Runnable {
		private Intent intent;
		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}
		@Override
		public void run() {
			// Clearing the flag first makes the later up event skip the short action, even for
			// keys that have no long action below.
			isShortPress = false;
			// The captured key-down intent is read again; its state is down, so the matching long
			// action runs.
			if(intent.getAction().equals(ACTION_Broadcast_Keypad)) {
				int actionType = intent.getIntExtra("keycode_value", 0);
				boolean state = intent.getBooleanExtra("keycode_down", true);
				if(actionType == KEY_VIDEO_RECORD) {
					if ( state ) {
						service.switchUploadVideo();
					}
				} else if(actionType == KEY_RECORD_IMP) {
					if ( state ) {
						service.switchLaser();
					}
				} else if(actionType == KEY_SOS) {
					if ( state ) {
						service.sendSOSData();
					}
				} else if(actionType == KEY_CAMERA) {
					if ( state ) {
						service.endTakePhoto();
					}
				}
			}
		}
	}

	void setLight(String lightString, boolean enable) {
		Log.i(TAG, "setLight:" + lightString + ":" + enable);
		Intent intent = new Intent("com.mediatek.factorymode.backlight.BACKLIGHT_STATE_CHANGE");
		// The level is the light name to switch it on, or the name with 0 appended to switch it
		// off; for example, red off sends red0.
		String level = lightString + ((enable)?"":"0");
		intent.putExtra("level", level);
		service.sendBroadcast(intent);
	}
}
