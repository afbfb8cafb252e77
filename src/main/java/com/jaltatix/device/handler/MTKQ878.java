/*
 * Handles this device's hardware key broadcasts and tells short presses from long presses with a
 * 1.5-second runnable on the service handler. A down sets the inherited isShortPress flag, and for
 * P1, P2, camera, back and SOS it also posts a LongClickCallback. If that runnable fires first, it
 * clears the flag and runs the long-press action. The matching up cancels it and runs the
 * short-press action only while the flag is still set. PTT keys start and end talk directly, and
 * each LED setter sends a fixed on or off broadcast.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class MTKQ878 extends DeviceHandler {
	/**
	 * Last posted long-press runnable; it is replaced on each armed down, so at most one is
	 * pending.
	 */
	private LongClickCallback longClickCallback;

	public MTKQ878(PocService service) {
		super(service);
	}
	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.ptt.down", "android.intent.action.ptt.up",
				"android.intent.action.p2.down", "android.intent.action.p2.up", "android.intent.action.p1.down",
				"android.intent.action.p1.up", "android.intent.action.camera.down", "android.intent.action.camera.up",
				"android.intent.action.menu.down", "android.intent.action.menu.up", "android.intent.action.back.down",
				"android.intent.action.back.up", "android.intent.action.sos.down", "android.intent.action.sos.up",
				"android.intent.action.f1.down", "android.intent.action.f1.up", "android.intent.action.f2.down",
				"android.intent.action.f2.up"};
	}

	@Override
	public boolean onReceive(String action, Context arg0, Intent intent) {
		if (action.equals("android.intent.action.ptt.down")) {
			service.OnStartPtt();
			return true;
		} else if (action.equals("android.intent.action.ptt.up")) {
			service.OnEndPtt();
			return true;
		} else if (action.equals("android.intent.action.p2.down")) {
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("android.intent.action.p2.up")) {
			removeLongClickCallback();
			if(isShortPress) {
				//short press
				service.changeShowType(3);
			}
			return true;
		} else if (action.equals("android.intent.action.p1.down")) {
			postDelayedLongClick(intent);
			isShortPress = true;
			return true;
		} else if (action.equals("android.intent.action.p1.up")) {
			removeLongClickCallback();
			if(isShortPress) {
				//short press
				 service.voiceGroup(true);
				 service.changeShowType(1);
			}
			return true;
		} else if (action.equals("android.intent.action.camera.down")) {
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("android.intent.action.camera.up")) {
			removeLongClickCallback();
			if(isShortPress) {
				//short press
				 service.takePhoto();
			}
			return true;
		} else if (action.equals("android.intent.action.menu.down")) {
			// Menu posts no long-press runnable, so its release acts unless a runnable from
			// another key cleared the flag in between.
			isShortPress = true;
			return true;
		} else if (action.equals("android.intent.action.menu.up")) {
			// Acts only when a main view exists; without one the release is consumed and does
			// nothing.
			if(isShortPress && service.getMainView() != null) {
				service.getMainView().toSystemSetting(null);
			}
			return true;
		} else if (action.equals("android.intent.action.back.down")) {
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("android.intent.action.back.up")) {
			removeLongClickCallback();
			if(isShortPress) {
				//short press
				 service.handleKeyBack();
			}
			return true;
		} else if (action.equals("android.intent.action.sos.down")) {
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		} else if (action.equals("android.intent.action.sos.up")) {
			// SOS has no short-press action; the release only cancels the pending long press, so
			// SOS data goes out only after a 1.5 s hold.
			removeLongClickCallback();
			return true;
		}  else if (action.equals("android.intent.action.f1.down")) {
			isShortPress = true;
			return true;
		}else if (action.equals("android.intent.action.f1.up")) {
			// F1 and F2 act on every release without checking isShortPress.
			if(service.getMainView() != null) {
				service.getMainView().showMessageView();
			}
			return true;
		}else if(action.equals("android.intent.action.f2.down")){
			isShortPress = true;
			return true;
		}else if(action.equals("android.intent.action.f2.up")){
			if(service.getMainView() != null) {
				service.getMainView().openSettings(null);
			}
		    return true;
		}
		return false;
	}

	@Override
	public boolean setRedLed(int mode) {
		// Any mode other than 1 sends the off broadcast.
		if(mode == 1){
			AndroidUtil.sendBroadcast(service,"com.intent.redled.on");
		}else{
			AndroidUtil.sendBroadcast(service,"com.intent.redled.off");
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int mode) {
		if(mode == 1){
			AndroidUtil.sendBroadcast(service,"com.intent.greenled.on");
		}else{
			AndroidUtil.sendBroadcast(service,"com.intent.greenled.off");
		}
		return true;
	}

	@Override
	public boolean setBlueLed(int mode) {
		if(mode == 1){
			AndroidUtil.sendBroadcast(service,"com.intent.blueled.on");
		}else{
			AndroidUtil.sendBroadcast(service,"com.intent.blueled.off");
		}
		return true;
	}


	public void postDelayedLongClick(Intent intent) {
		// Cancels any pending runnable first, so a second quick press cannot let the earlier one
		// fire under the new press.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		// A key held 1.5 s counts as long; for example, a release at 1.2 s cancels the runnable
		// and the up branch still sees isShortPress true.
		service.getHandler().postDelayed(longClickCallback, 1500);
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
	}

	/**
	 * Runs on the service handler after the delay and uses the stored down intent's action to
	 * choose the long-press action.
	 */
	class LongClickCallback implements Runnable{
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			// Clearing the flag makes the later up skip its short-press action.
			isShortPress = false;
			if("android.intent.action.p1.down".equals(intent.getAction())) {
				//long press
				service.voiceAccount(true);
				service.voiceBattery(false);
			}else if(intent.getAction().equals("android.intent.action.p2.down")) {
				service.switchUploadVideo();
			}else if(intent.getAction().equals("android.intent.action.sos.down")) {
				service.sendSOSData();
			}else if(intent.getAction().equals("android.intent.action.camera.down")) {
				service.switchRecordVideo();
			}
		}
	}
}
