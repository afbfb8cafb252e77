/*
 * Turns key and UI events seen by the accessibility service into app broadcasts for push-to-talk,
 * SOS and last-voice playback, plus a few device-specific keys. onKeyEvent checks device-specific
 * keys first, then the user-configured key codes from shared preferences, then generic PTT and
 * headset keys. Returning true consumes the key; false lets it reach other apps. Any accessibility
 * event also refreshes the service's last-activity time.
 */
package com.jaltatix;

import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyAccessibilityService extends BaseAccessibilityService {
	private static final String TAG = MyAccessibilityService.class.getSimpleName();

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		super.onAccessibilityEvent(event);
		if (PocService.Self != null) {
			PocService.Self.setDeviceLastActionTime();
		}
	}

	@Override
	public void onInterrupt() {
		super.onInterrupt();
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
	}

	/**
	 * Created with the service, so sosCallback runs on the looper of the thread that constructs
	 * the service.
	 */
	private Handler handler = new Handler();
	private SOSCallback sosCallback = new SOSCallback();

	@Override
	protected boolean onKeyEvent(KeyEvent event) {
		super.onKeyEvent(event);
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		Log.i(TAG, "keyCode:" + keyCode + " action:" + action);
		// Unset codes default to -1, which no real key code equals, so an unset custom branch
		// never matches.
		int CustomPTTKeyCode = AndroidUtil.loadSharedPreferences(this, "CustomPTTKeyCode", Integer.valueOf(-1));
		int CustomSOSKeyCode = AndroidUtil.loadSharedPreferences(this, "CustomSOSKeyCode", Integer.valueOf(-1));
		int CustomLastVoiceKeyCode = AndroidUtil.loadSharedPreferences(this, "CustomLastVoiceKeyCode", Integer.valueOf(-1));

		if (Config.isHyteraDevice()) {
			// On these devices F11/F12 act as PTT and return before the custom codes are checked,
			// so a custom code set to these keys is never reached.
			if (keyCode == KeyEvent.KEYCODE_F11 || keyCode == KeyEvent.KEYCODE_F12) {
				if (action == KeyEvent.ACTION_DOWN) {
					AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.down");
				} else if (action == KeyEvent.ACTION_UP) {
					AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.up");
				}
				return true;
			}
		} else {
			// Releasing the camera key takes a photo but is not consumed, so the event still falls
			// through to the checks below.
			if (Build.MODEL.equals("tvz580") && keyCode == KeyEvent.KEYCODE_CAMERA && action == KeyEvent.ACTION_UP) {
				if (PocService.Self != null) {
					PocService.Self.takePhoto();
				}
			}
		}

		if (keyCode == CustomPTTKeyCode) {
			if (action == KeyEvent.ACTION_DOWN) {
				AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.down");
			} else if (action == KeyEvent.ACTION_UP) {
				AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.up");
			}
			return true;
		} else if (keyCode == CustomSOSKeyCode) {
			if (action == KeyEvent.ACTION_DOWN) {
				// Held-key repeats are consumed without reposting, so one press schedules one SOS.
				if (event.getRepeatCount() > 0) {//长按SOS键产生的重复事件不处理
					return true;
				}
				// SOS is sent only if the key is held for 1500 ms; releasing sooner cancels it.
				handler.postDelayed(sosCallback, 1500L);
			} else if (action == KeyEvent.ACTION_UP) {
				handler.removeCallbacks(sosCallback);
			}
			return true;
		} else if (keyCode == CustomLastVoiceKeyCode) {
			if (action == KeyEvent.ACTION_UP) {//最后一条语音消息
				AndroidUtil.sendBroadcast(this, "com.jaltatix.voice.last");
			}
			return true;
		} else {
			if (Config.handleOtherPTTKeyCode() && AndroidUtil.IsPTTKey(keyCode)) {
				if (action == KeyEvent.ACTION_DOWN) {
					AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.down");
				} else if (action == KeyEvent.ACTION_UP) {
					AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.up");
				}
				return true;
			}

			// The headset hook sends PTT broadcasts but is not consumed, so the event also
			// continues to the system.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
				if (action == KeyEvent.ACTION_DOWN) {
					AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.down");
				} else if (action == KeyEvent.ACTION_UP) {
					AndroidUtil.sendBroadcast(this, "android.intent.action.PTT.up");
				}
			}

			if (Config.IsVersionType(Config.VERSION_Zfy_VT200E) && keyCode == KeyEvent.KEYCODE_HOME) {
				if (action == KeyEvent.ACTION_UP && PocService.Self != null) {
					AndroidUtil.startMainActivity(PocService.Self.getApplicationContext(), PocService.Self.getPackageName());
				}
				return true;
			}
		}
		return false;
	}

	class SOSCallback implements Runnable {
		@Override
		public void run() {
			AndroidUtil.sendBroadcast(MyAccessibilityService.this, "android.intent.action.SOS");
		}
	}

}
