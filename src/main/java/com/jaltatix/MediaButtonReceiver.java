/*
 * Turns media-button broadcasts into push-to-talk, group-switch and call actions on the running
 * PocService. onReceive reads the KeyEvent and branches on its key code. Depending on device
 * model, build variant or the connected Bluetooth device's name prefix, it then calls
 * PocService.Self to start or end talking, change group or end a call. On some models, play and
 * pause keys arm a 2-second timer on the service handler: if LongClickCallback fires before
 * release it answers a ringing call and clears isShortPress, otherwise the release counts as a
 * short press. Headset-hook presses toggle talking using PocService.PTTFlag and the time of the
 * previous press.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

public class MediaButtonReceiver extends BroadcastReceiver {
	private static final String TAG = MediaButtonReceiver.class.getSimpleName();
	/**
	 * Pending long-press task, kept so a later release or a new press can cancel it with
	 * removeCallbacks.
	 */
	private LongClickCallback longClickCallback;
	/**
	 * Set true on each play/pause press and cleared by LongClickCallback when its timer fires; the
	 * release branch acts only while it is still true.
	 */
	private boolean isShortPress = true;
	/**
	 * Wall-clock time of the previous headset-hook press on this receiver instance; 0 until the
	 * first press, so the first press is always more than a second after it.
	 */
	private long LastKeyDownTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();

			KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Name of the connected Bluetooth device, tested by prefix below to decide whether
			// previous/next and rewind/fast-forward drive talking; null-checked before each use.
			String name = BluetoothUtil.getConnecteDeviceName();
			// 取得事件值
			if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
				if (null != event) {
					int keycode = event.getKeyCode();
					int actioncode = event.getAction();
					int repeat = event.getRepeatCount();
					long downtime = event.getDownTime();
					long eventtime = event.getEventTime();

					Log.e(TAG, "keyCode:" + keycode);
					Log.e(TAG, "keyAction:" + actioncode);
					Log.e(TAG, "RepeatCount:" + repeat);
					Log.e(TAG, "DownTime:" + downtime);
					Log.e(TAG, "EventTime:" + eventtime);

					String Message = "Unknown";
					if (KeyEvent.KEYCODE_HEADSETHOOK == keycode) {
						Message = "KEYCODE_HEADSETHOOK";
						// Only key-down is handled, so one press and release toggles once. If
						// talking is flagged (PTTFlag 1) it ends; otherwise it starts only if over
						// 1000 ms passed since the last press. E.g. start, then end, then a third
						// press 600 ms after the second ends again rather than starting.
						if (actioncode == KeyEvent.ACTION_DOWN) {
							if (PocService.PTTFlag == 1) {
								Log.e(TAG, "OnEndPtt");
								if (PocService.Self != null)
									PocService.Self.OnEndPtt();
								PocService.PTTFlag = 0;
							} else {
								if (System.currentTimeMillis() - LastKeyDownTime > 1000) {//距上一次按下超过1秒则开始发言,否则结束发言
									Log.e(TAG, "OnStartPtt");
									if (PocService.Self != null)
										PocService.Self.OnStartPtt();
									PocService.PTTFlag = 1;
								} else {
									Log.e(TAG, "OnEndPtt");
									if (PocService.Self != null)
										PocService.Self.OnEndPtt();
									PocService.PTTFlag = 0;
								}
							}
							// Recorded after either branch, so every key-down restarts the
							// one-second window.
							LastKeyDownTime = System.currentTimeMillis();//上一次按键时间
						}
					} else if (keycode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
						Message = "KEYCODE_MEDIA_PREVIOUS";
						// For a device with this name prefix, pressing previous only ends talking
						// and returns before group switching or logging.
						if (PocService.Self != null && name != null && name.startsWith("AIRTWS")) {
							if (actioncode == KeyEvent.ACTION_DOWN) {//上一曲取消发言
								PocService.Self.OnEndPtt();
								return;
							}
						}

						// On this model, releasing previous moves to the preceding group;
						// returning skips the final log.
						if (actioncode == KeyEvent.ACTION_UP && Build.MODEL.equals("T2Pro")) {
							PocService.Self.enterPreviousGroup();
							return;
						}
					} else if (keycode == KeyEvent.KEYCODE_MEDIA_NEXT) {
						Message = "KEYCODE_MEDIA_NEXT";
						// Pressing next starts talking for such a device; there is no return, so
						// the group check below still runs on release.
						if (PocService.Self != null && name != null && name.startsWith("AIRTWS")) {
							if (actioncode == KeyEvent.ACTION_DOWN) {//下一曲发言
								PocService.Self.OnStartPtt();
							}
						}

						if (actioncode == KeyEvent.ACTION_UP && Build.MODEL.equals("T2Pro")) {
							PocService.Self.enterNextGroup();
							return;
						}
					} else if (KeyEvent.KEYCODE_MEDIA_PLAY == keycode) {//长按接听电话，短按挂断电话或切换PTT发言
						Message = "KEYCODE_MEDIA_PLAY";
						// On these models a press arms the long-press timer; the release cancels
						// it and, if it had not fired, acts as a short press.
						if ((Build.MODEL.equals("T3 4L") || Build.MODEL.equals("MEIZU 18")) && PocService.Self != null) {
							if (actioncode == KeyEvent.ACTION_DOWN) {
								isShortPress = true;
								postDelayedLongClick(intent);
							} else if (actioncode == KeyEvent.ACTION_UP) {
								removeLongClickCallback();
								if (isShortPress) {
									TelephonyManager tm = (TelephonyManager) PocService.Self.getSystemService(Context.TELEPHONY_SERVICE);
									Log.i(TAG, "getCallState:" + tm.getCallState());
									// A short press while a call is ringing or active ends the
									// call and skips the talk toggle.
									if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
										AndroidUtil.endPhone(PocService.Self);
										return;
									}

									// Otherwise toggles talking: start when this user's id is not
									// among the current speakers and button PTT is allowed, else
									// end.
									if (!PocService.Self.getSpeakerIds().contains(PocService.Self.getId()) && PocService.Self.isAllowButtonPtt()) {
										PocService.Self.OnStartPtt();
									} else {
										PocService.Self.OnEndPtt();
									}
								}
							}
						}
					} else if (KeyEvent.KEYCODE_MEDIA_PAUSE == keycode) {//长按接听电话，短按挂断电话或切换PTT发言
						Message = "KEYCODE_MEDIA_PAUSE";
						if (Build.MODEL.equals("T3 4L") && PocService.Self != null) {
							if (actioncode == KeyEvent.ACTION_DOWN) {
								isShortPress = true;
								postDelayedLongClick(intent);
							} else if (actioncode == KeyEvent.ACTION_UP) {
								removeLongClickCallback();
								if (isShortPress) {
									TelephonyManager tm = (TelephonyManager) PocService.Self.getSystemService(Context.TELEPHONY_SERVICE);
									Log.i(TAG, "getCallState:" + tm.getCallState());
									if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
										AndroidUtil.endPhone(PocService.Self);
										return;
									}
									if (!PocService.Self.getSpeakerIds().contains(PocService.Self.getId()) && PocService.Self.isAllowButtonPtt()) {
										PocService.Self.OnStartPtt();
									} else {
										PocService.Self.OnEndPtt();
									}
								}
							}
						}
						// Independent of the block above: on this build variant key-down starts
						// talking and any other action, including release, ends it.
						if (Config.IsVersionType(Config.VERSION_Zfy_TianLongL310)) {
							if (actioncode == KeyEvent.ACTION_DOWN) {
								PocService.Self.OnStartPtt();
							} else {
								PocService.Self.OnEndPtt();
							}
						}
					} else if (KeyEvent.KEYCODE_MEDIA_STOP == keycode) {
						Message = "KEYCODE_MEDIA_STOP";
					} else if (KeyEvent.KEYCODE_MEDIA_REWIND == keycode) {
						Message = "KEYCODE_MEDIA_REWIND";//89
						// Rewind and fast-forward act only for a device with this name prefix,
						// both on key-down: rewind ends talking, fast-forward starts it.
						if (PocService.Self != null && name != null && name.startsWith("HWN001")) {
							if (actioncode == KeyEvent.ACTION_DOWN) {//快退键取消发言
								PocService.Self.OnEndPtt();
							}
						}
					} else if (keycode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
						Message = "KEYCODE_MEDIA_FAST_FORWARD";//90
						if (PocService.Self != null && name != null && name.startsWith("HWN001")) {
							if (actioncode == KeyEvent.ACTION_DOWN) {//快进键发言
								PocService.Self.OnStartPtt();
							}
						}
					} else if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keycode) {
						Message = "KEYCODE_MEDIA_PLAY_PAUSE";
					}
					Log.e(TAG, Message);
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "LongClickCallback:" + e.getMessage());
		}
	}

	/**
	 * Cancels any pending task first, so at most one is scheduled; the new task runs on the
	 * service handler after 2000 ms, and nothing is posted while the service is not running.
	 */
	public void postDelayedLongClick(Intent intent) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		if (PocService.Self != null) {
			PocService.Self.getHandler().postDelayed(longClickCallback, 2000L);
		}
	}

	public void removeLongClickCallback() {
		if (PocService.Self != null) {
			PocService.Self.getHandler().removeCallbacks(longClickCallback);
		}
	}

	/**
	 * Delayed long-press action holding the intent of the key-down that armed it.
	 */
	class LongClickCallback implements Runnable {
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Cleared first so the matching release is not also treated as a short press, even if
			// the call check below fails.
			isShortPress = false;
			if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
				if (null != event) {
					int keycode = event.getKeyCode();
					int actioncode = event.getAction();
					// 126 and 127 are the KeyEvent values of KEYCODE_MEDIA_PLAY and
					// KEYCODE_MEDIA_PAUSE; a held key answers the phone only when the call state
					// is not idle.
					if ((actioncode == KeyEvent.ACTION_DOWN) && (126 == keycode || 127 == keycode)) {
						try {
							TelephonyManager tm = (TelephonyManager) PocService.Self.getSystemService(Context.TELEPHONY_SERVICE);
							Log.i(TAG, "getCallState:" + tm.getCallState());
							if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
								AndroidUtil.answerPhone(PocService.Self);
							}
						} catch (Exception e) {
							Log.i(TAG, "LongClickCallback:" + e.getMessage());
						}
					}
				}
			}


		}
	}
}
