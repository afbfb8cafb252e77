/*
 * Maps the device's hardware key broadcasts to push-to-talk service actions, tells short presses
 * from long ones, and also drives the indicator LEDs, picks the default recording camera and reads
 * or sets a microphone switch. A key-down sets isShortPress and schedules a LongClickCallback on
 * the service handler. If the callback runs before the key-up, it clears the flag and does the
 * long action. Otherwise the key-up cancels the callback and does the short action. Only one
 * callback is pending at a time, held in longClickCallback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;

public class Freeme3288T extends DeviceHandler {
	private final static String TAG = Freeme3288T.class.getSimpleName();
	/**
	 * The single pending long-press Runnable, replaced on every key-down, so pressing a second key
	 * before releasing the first cancels the first key's long action.
	 */
	private LongClickCallback longClickCallback;	

	public Freeme3288T(PocService pocService) {
		super(pocService);
	}

	@Override
	public String[] getActions() {
		// Each action listed here has a branch in onReceive; any other action reaches the final
		// branch there and returns false.
		return new String[]{"android.intent.action.ptt.down", "android.intent.action.ptt.up",
				"android.intent.action.p1.down", "android.intent.action.p1.up", "android.intent.action.p2.down",
				"android.intent.action.p2.up", "android.intent.action.back.down", "android.intent.action.back.up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		Log.i(TAG, "action:" + action);

		if (action.equals("android.intent.action.ptt.down")) {
			service.OnStartPtt();
			return true;
		} else if (action.equals("android.intent.action.ptt.up")) {
			service.OnEndPtt();
			return true;
		} else if (action.equals("android.intent.action.p1.down")) {
			// For example, a release at 400 ms removes the callback before its 1000 ms delay, so
			// the short action in p1.up runs. A key held for 1200 ms has already had the flag
			// cleared by the callback, so the up only cancels.
			isShortPress=true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("android.intent.action.p1.up")) {
			removeLongClickCallback();
			
			if (isShortPress) {				
				service.voiceGroup(true);
				service.changeShowType(1);
			}
			
			return true;
		} else if (action.equals("android.intent.action.p2.down")) {
			isShortPress=true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("android.intent.action.p2.up")) {
			removeLongClickCallback();
			
			if (isShortPress) {
				service.changeShowType(3);
			}
			
			return true;
		} else if (action.equals("android.intent.action.back.down")) {
			isShortPress=true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("android.intent.action.back.up")) {
			// Back has only a long action, sending SOS data; a short press just cancels the
			// pending callback.
			removeLongClickCallback();
			return true;
		} else {
			return false;
		}
	}

	class LongClickCallback implements Runnable {
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		public void run() {
			// Clearing the shared flag here is what stops the matching key-up from also running
			// the short action.
			isShortPress = false;
			
			if (intent.getAction().equals("android.intent.action.p1.down")) {
				service.switchRecordVideo();
			} else if (intent.getAction().equals("android.intent.action.p2.down")) {
				service.switchRecordVideo();
			} else if (intent.getAction().equals("android.intent.action.back.down")) {
				service.sendSOSData();
			}
		}
	}

	public void postDelayedLongClick(Intent intent) {
		// Cancel first so that a previous down with no matching up cannot still fire alongside
		// this one.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1000);
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}
	
	public boolean setRedLed(int brightness) {
		// Only 1 turns the LED on; 0, 2 or any other value sends the off broadcast, and the result
		// is always true.
		if (brightness == 1) {
			AndroidUtil.sendBroadcast(service, "com.intent.redled.on");			
		} else {
			AndroidUtil.sendBroadcast(service, "com.intent.redled.off");			
		}
		
		return true;
	}
	
	public boolean setGreenLed(int brightness) {
		if (brightness == 1) {
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");			
		} else {
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");			
		}
		
		return true;
	}
	
	public boolean updateLed() {
		// Chooses one code for setLed by priority: 2 when only this device is speaking, else 1
		// when the speaker list is non-empty, else 0.
		if (service.isOnlySelfSpeaker()) {
			setLed(2);
		} else {
			if (service.getSpeakerIds().size() > 0) {
				setLed(1);
			} else {
				setLed(0);
			}
		}
		
		return true;
	}
	
	public int getDefaultRecordCameraId() {
		// Uses the front camera while a video send session exists and the back camera otherwise.
		if (service.getVideoSessionManager().hasSendVideoSession()) {
			return CameraUtil.getFirstFrontCameraId();
		} else {
			return CameraUtil.getFirstBackCameraId();
		}
	}
	
	private static final boolean mDefaultMicSwitch = false;

	private static final byte[] MIC_ON = { '1' };
	private static final byte[] MIC_OFF = { '0' };
	public static boolean getMic() {
		// Any value other than exactly "false" counts as on, so an unset property, which defaults
		// to "false", gives false, while "true" or "1" gives true.
		String mic = AndroidUtil.getProperties("ro.unipro.call.mic.switch", "false");
		Log.i(TAG, "getMic:" + mic);
		return (!mic.equals("false"));// 根据返回值，确定麦克风类型
	}

	public static void setMic(boolean status) {
		Log.i(TAG, "status:" + status);
		if (status) {
			// Writes a single ASCII byte, '1' or '0', to the sysfs switch node.
			AndroidUtil.writeToDevice(MIC_ON, "/sys/devices/virtual/bj_dev/func/mic_switch");
		} else {
			AndroidUtil.writeToDevice(MIC_OFF, "/sys/devices/virtual/bj_dev/func/mic_switch");
		}
	}
}
