/*
 * Handles this device's keys, which come both as GLOBAL_BUTTON broadcasts carrying a KeyEvent
 * extra and as raw key events. Key codes 265 and 266 work as push-to-talk, and their releases are
 * counted toward an SOS. F7 tells a short press from a long one with a callback posted on the
 * service's handler, and F5 and F6 switch the display or open Settings. The delayed callbacks and
 * the key paths share clickTimes and isShortPress, so they all run through the service's handler
 * and this receiver.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class JJCCN96 extends DeviceHandler {

	private static final String TAG = JJCCN96.class.getSimpleName();
	/**
	 * Reset to 0 when it reaches 4 or when the 800 ms callback fires after the last release.
	 */
	private int clickTimes = 0;//判断连续点几下的标志
	/**
	 * The latest pending count reset; each release replaces it.
	 */
	private ContinuedClickCallback continuedClickCallback;
	/**
	 * The latest pending long-press action, which is cancelled on F7 release or replaced on the
	 * next F7 down.
	 */
	private LongClickCallback longClickCallback;

	public JJCCN96(PocService pocService) {
		super(pocService);
	}

	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.GLOBAL_BUTTON"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		Log.i(TAG, "onReceive:" + action);
		if ("android.intent.action.GLOBAL_BUTTON".equals(action)) {
			AndroidUtil.LogIntent(intent);
			KeyEvent keyEvent =(KeyEvent)intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
			int keyCode = keyEvent.getKeyCode();
			int keyAction = keyEvent.getAction();
			Log.i(TAG, "GLOBAL_BUTTON:keyCode:" + keyCode);
			Log.i(TAG, "GLOBAL_BUTTON:keyAction:" + keyAction);
			// Both key codes act as PTT: down starts talking and up ends it.
			if(keyCode == 265 || keyCode == 266){
				if(keyAction == KeyEvent.ACTION_DOWN){
					service.OnStartPtt();
				}else if(keyAction == KeyEvent.ACTION_UP){
					service.OnEndPtt();

					// Each release restarts the 800 ms reset, so releases must come less than 0.8
					// s apart. Four releases 500 ms apart reach 4 and send SOS, but a 900 ms gap
					// lets the callback reset the count to 0 first.
					clickTimes++;
					postDelayedcontinueClick(intent);
					if (clickTimes >= 4) {//实现了四下sos
						service.sendSOSData();
						clickTimes = 0;
					}
					Log.i(TAG,"clickTime"+clickTimes);
					Log.i(TAG,"enterjjccn96");
				}
			}else if(keyCode == KeyEvent.KEYCODE_F7) {
				// F7 down arms a short press and schedules the long press. Holding for 1000 ms
				// lets the callback clear isShortPress and send SOS. Releasing earlier cancels it,
				// and the short-press action then runs.
				if (keyAction == KeyEvent.ACTION_DOWN) {
					isShortPress = true;
					postDelayedLongClick(intent);
				} else if (keyAction == KeyEvent.ACTION_UP) {
					removeLongClickCallback();
					if(isShortPress){
						// With privilege 32 a card is pushed; without it the user and group name
						// are voiced, then the battery level.
						if (service.hasPrivilege(32)) {
							service.pushCard(null,1);
						} else {
							service.voiceNameAndGroup(true);
							service.voiceBattery(false);
						}
					}
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * 长按判断，当按下超过1秒，则认为是长按
	 */
	public void postDelayedLongClick(Intent intent) {
		// 先清除正在进行中的回调
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent); // 创建新回调
		service.getHandler().postDelayed(longClickCallback, 1000); // 在1秒后执行新回调
	}

	public void removeLongClickCallback() {
		// Removal works by Runnable identity, and postDelayedLongClick removes before replacing,
		// so at most one long-press callback is pending.
		service.getHandler().removeCallbacks(longClickCallback);
	}

	public void postDelayedcontinueClick(Intent intent) {
		// 先清除正在进行中的回调
		service.getHandler().removeCallbacks(continuedClickCallback);
		continuedClickCallback = new ContinuedClickCallback(intent); // 创建新回调
		service.getHandler().postDelayed(continuedClickCallback, 800); // 在0.8秒后执行新回调
	}

	@Override
	public boolean handleKey(KeyEvent event) {

		// On key down, repeat count 0 arms a short press and repeat 1 means the key is held: F5
		// then opens Settings and F6 only cancels the short press. Later repeats change nothing.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_F5) {
				if(event.getRepeatCount() == 0){
					isShortPress = true;
				}else if(event.getRepeatCount() == 1){
					isShortPress = false;
					//setting界面
					AndroidUtil.startActivity(service.getApplicationContext(), Settings.ACTION_SETTINGS);
				}
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_F6) {
				if(event.getRepeatCount() == 0){
					isShortPress = true;
				}else if(event.getRepeatCount() == 1){
					isShortPress = false;
				}
				return true;
			}
		} else {
			// Any action other than down counts as the release; a short F5 selects show type 3 and
			// a short F6 selects show type 1.
			if (event.getKeyCode() == KeyEvent.KEYCODE_F5) {
				if(isShortPress){
					service.changeShowType(3);
				}
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_F6) {
				if(isShortPress){
					service.changeShowType(1);
				}
				return true;
			}
		}
		return false;
	}

	class LongClickCallback implements Runnable {
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			// Runs on the service's handler 1000 ms after F7 down, unless the release removed it
			// first.
			isShortPress = false;
			service.sendSOSData();
		}
	}

	class ContinuedClickCallback implements Runnable {
		private Intent intent;

		public ContinuedClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			clickTimes = 0;
		}
	}
}
