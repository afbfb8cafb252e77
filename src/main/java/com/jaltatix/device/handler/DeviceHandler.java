/*
 * Base for per-model device handlers: subclasses override the hardware hooks (indicator LEDs,
 * warning lights, camera, keys, broadcasts), while the shared code here turns service state into
 * LED patterns. updateLed reads the service and picks either a steady color through
 * setLed/realSetLed or a blinking pattern through startLedTimer, whose TimerTask calls realSetLed
 * on the Timer thread. LED state (lastLedColor, the timer parameters and counters) is guarded by
 * this object's monitor, which the synchronized methods and the timer task share. The
 * warning-light timer instead posts each step to the service's handler, and most hooks default to
 * doing nothing and returning false.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.sdk.JyHardware;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DeviceHandler {
	private static final String TAG = DeviceHandler.class.getSimpleName();
	/**
	 * Set true on a key-down broadcast and false on a long press, so a subclass's key-up branch
	 * can tell a short press from a long one.
	 */
	protected boolean isShortPress = true;
	private Timer ledTimer;
	private Timer warningLightTimer;
	/**
	 * Blink phase of the LED timer: -1 before the first tick, 1 while the "on" color shows, 0
	 * while the "off" color shows.
	 */
	private int ledTimerFlag = -1;
	private int currentLedTimerColor;
	private int currentLedOn;
	private int currentLedOff;
	private int currentLedTimerDelay;
	protected TimerTask ledTimerTask;
	/**
	 * Color last sent to the LEDs; realSetLed skips the hardware when asked for this same color,
	 * so code that switches LEDs off directly must reset it, as startLedTimer does after closeLed.
	 */
	private int lastLedColor;
	/**
	 * Static, so every handler uses the service passed to the most recently constructed one.
	 */
	protected static PocService service;
	private int warnningLightTime = 0;
	protected TimerTask warningLightTimerTask;
	protected Timer infraredLightTimer;
	protected TimerTask infraredLightTimerTask;
	/**
	 * Key of the last startLedTimer request, used to ignore a repeat of the same pattern while the
	 * timer runs.
	 */
	private String lastTimerFlag = "";
	/**
	 * Ticks already spent in the current off or on phase of the blink.
	 */
	private int offLedTime;
	private int onLedTime;

	public DeviceHandler(PocService service) {
		DeviceHandler.service = service;
	}

	/**
	 * ledType:1,green.2,red.4,yellow.3 blue
	 */
	public synchronized boolean setLed(int ledType) {
		Log.i(TAG, "setLed:" + ledType);
		// Cancelling any blink first keeps the timer from overwriting the steady color on its next
		// tick.
		stopLedTimer();
		return realSetLed(ledType);
	}

	public void setLastLedColor(int ledType) {
		lastLedColor = ledType;
	}

	public boolean realSetLed(int ledType) {
		Log.i(TAG, "realSetLed:" + ledType);
		// A duplicate request returns true without touching hardware, e.g. two updateLed calls
		// while the user talks both ask for 2 but only the first drives the LEDs.
		if (lastLedColor == ledType)
			return true;
		lastLedColor = ledType;
		// Each case turns off conflicting colors before lighting the new one; an unknown type
		// returns false after lastLedColor has already been updated.
		if (ledType == 2) {
			setGreenLed(0);
			return setRedLed(1);
		} else if (ledType == 1) {
			setRedLed(0);
			return setGreenLed(1);
		} else if (ledType == 4) {
			return setYellowLed(1);
		} else if (ledType == 3) {
			setGreenLed(0);
			setRedLed(0);
			return setBlueLed(1);
		} else if (ledType == 0) {
			return closeLed();
		}
		return false;
	}

	public boolean closeLed() {
		setBlueLed(0);
		setGreenLed(0);
		setYellowLed(0);
		return setRedLed(0);
	}

	/**
	 * Turns off every color except the one named, e.g. 1 leaves green lit; unknown types turn all
	 * four off.
	 */
	public boolean closeLed(int ledType) {
		if (ledType == 2) {
			setBlueLed(0);
			setGreenLed(0);
			return setYellowLed(0);
		} else if (ledType == 1) {
			setBlueLed(0);
			setYellowLed(0);
			return setRedLed(0);
		} else if (ledType == 4) {
			setBlueLed(0);
			setGreenLed(0);
			return setRedLed(0);
		} else if (ledType == 3) {
			setGreenLed(0);
			setYellowLed(0);
			return setRedLed(0);
		} else {
			setBlueLed(0);
			setGreenLed(0);
			setYellowLed(0);
			return setRedLed(0);
		}
	}

	public boolean startLedTimer(int ledType) {
		// One tick on, one tick off at 1000 ms, the off phase using color 0 (all LEDs off).
		return startLedTimer(ledType, 1000, 1, 1);
	}

	public boolean startLedTimer(int ledType, int period, int on, int off) {
		return startLedTimer(ledType, 0, period, on, off);
	}

	/**
	 * Each period ms, ledType1 shows for on ticks, then ledType2 for off ticks; the result is that
	 * of the initial closeLed.
	 */
	public synchronized boolean startLedTimer(final int ledType1, final int ledType2,
			final int period, final int on, final int off) {
		Log.i(TAG, "startLedTimer");
		// e.g. (2, 0, 1000, 1, 1) gives "2100011"; a running timer with the same key is left as
		// is.
		String currentTimerFlag = ledType1 + "" + period + on + off;
		if (ledTimer != null && currentTimerFlag.equals(lastTimerFlag)) {
			return true;
		}
		lastTimerFlag = currentTimerFlag;
		// Clearing lastLedColor after closeLed keeps the first tick's realSetLed(ledType1) from
		// being skipped as a duplicate.
		boolean closeLed = closeLed();
		lastLedColor = 0;
		// A different pattern cancels the current timer; the null check below then builds a new
		// one with reset counters.
		if (currentLedTimerColor != ledType1 || currentLedOn != on
				|| currentLedOff != off || currentLedTimerDelay != period) {
			stopLedTimer();
		}
		if (ledTimer == null) {
			offLedTime = 0;
			onLedTime = 0;
			currentLedTimerColor = ledType1;
			currentLedOn = on;
			currentLedOff = off;
			currentLedTimerDelay = period;
			ledTimer = new Timer();
			ledTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Takes the same lock as setLed and stopLedTimer; the identity check drops a
					// tick that was already waiting when the task was replaced or cleared.
					synchronized (DeviceHandler.this) {
					if (ledTimerTask != this)
						return;
					Log.i(TAG, "startLedTimer:delay:" + period + ",on:" + on
							+ ",off:" + off + ",ledTimerFlag:" + ledTimerFlag);
					Log.i(TAG, "startLedTimer:onLedTime:" + onLedTime);
					Log.i(TAG, "startLedTimer:offLedTime:" + offLedTime);
					// Trace for on=1, off=1: tick 0 has flag -1 and onLedTime 0<1, so ledType1
					// shows and flag becomes 1; tick 1 finds onLedTime 1 not <1, shows ledType2,
					// flag 0, offLedTime 1; tick 2 finds offLedTime 1 not <1 and shows ledType1
					// again.
					if (ledTimerFlag == 0) {
						if (offLedTime < off) {
							realSetLed(ledType2);
							offLedTime++;
							ledTimerFlag = 0;
						} else {
							realSetLed(ledType1);
							ledTimerFlag = 1;
							onLedTime = 1;
							offLedTime = 0;
						}
					} else if (ledTimerFlag == 1 || ledTimerFlag == -1) {
						if (onLedTime < on) {
							realSetLed(ledType1);
							onLedTime++;
							ledTimerFlag = 1;
						} else {
							realSetLed(ledType2);
							ledTimerFlag = 0;
							onLedTime = 0;
							offLedTime = 1;
						}
					}
					}
				}
			};
			// First tick at once, then every period ms.
			ledTimer.schedule(ledTimerTask, 0, period);
			return closeLed;
		}
		return closeLed;
	}

	/**
	 * lastTimerFlag is kept, but startLedTimer's early return also needs a non-null ledTimer, so
	 * the next call always rebuilds from the "on" phase.
	 */
	public synchronized void stopLedTimer() {
		Log.i(TAG, "stopLedTimer");
		if (ledTimerTask != null) {
			ledTimerTask.cancel();
			ledTimerTask = null;
		}
		if (ledTimer != null) {
			ledTimer.cancel();
			ledTimer = null;
		}
		currentLedTimerColor = 0;
		currentLedOn = 0;
		currentLedOff = 0;
		currentLedTimerDelay = 0;
		ledTimerFlag = -1;
	}

	/**
	 * Starts only if no flashing is running; each 130 ms tick is posted to the service handler
	 * rather than run on the Timer thread.
	 */
	public void startWarningLightTimer() {
		Log.i(TAG, "startWarningLightTimer");
		if (warningLightTimer == null) {
			warningLightTimer = new Timer();
			warningLightTimerTask = new TimerTask() {

				@Override
				public void run() {
					final TimerTask task = this;
					service.getHandler().post(new Runnable() {

						@Override
						public void run() {
							// A tick posted before stopWarningLightTimer cleared the task is
							// ignored.
							if (warningLightTimerTask != task)
								return;
							try {
								Log.i(TAG, "startWarningLightTimer:"
										+ warnningLightTime + ":"
										+ isRedWarningLightOn());
								// Over 16 ticks (about 2.1 s): odd ticks turn both lights off;
								// even ticks 0 and 4 light red, 2 and 6 blue, 8 and 10 red, 12 and
								// 14 blue.
								if (warnningLightTime % 2 == 1) {
									setRedWarningLight(0);
									setBlueWarningLight(0);
								} else {
									if (warnningLightTime % 16 < 8) {
										if (warnningLightTime % 4 == 0) {
											setRedWarningLight(1);
										} else {
											setBlueWarningLight(1);
										}
									} else if (warnningLightTime % 16 < 12) {
										setRedWarningLight(1);
									} else if (warnningLightTime % 16 < 16) {
										setBlueWarningLight(1);
									}
								}
								warnningLightTime++;
							} catch (Exception e) {
								Log.e(TAG,
										"startWarningLightTimer:"
												+ e.getMessage());
							}
						}
					});
				}
			};
			warningLightTimer.schedule(warningLightTimerTask, 0, 130);
		}
	}

	public void stopWarningLightTimer() {
		Log.i(TAG, "stopWarningLightTimer");
		if (warningLightTimerTask != null) {
			warningLightTimerTask.cancel();
			warningLightTimerTask = null;
		}
		if (warningLightTimer != null) {
			warningLightTimer.cancel();
			warningLightTimer = null;
		}
		// Resetting the counter makes the next start begin the pattern at tick 0; both lights are
		// left off.
		warnningLightTime = 0;
		setWarningLight(0);
	}

	/**
	 * 2 lights red and 3 lights blue after both are turned off; any other value only turns them
	 * off.
	 */
	private void setWarningLight(int type) {
		closeWarningLight();
		if (type == 2) {
			setRedWarningLight(1);
		} else if (type == 3) {
			setBlueWarningLight(1);
		}
	}

	public void closeWarningLight() {
		setRedWarningLight(0);
		setBlueWarningLight(0);
	}

	/**
	 * Toggles the flashing pattern; on one device model it also starts or stops a looped alarm
	 * sound with it.
	 */
	public void switchWarningLightTimer() {
		if (warningLightTimer == null) {
			startWarningLightTimer();
			if (android.os.Build.MODEL.equals("PR6K8")) {
				service.loopPlayVoice(47,
						"alarm_y8");
			}
		} else {
			stopWarningLightTimer();
			if (android.os.Build.MODEL.equals("PR6K8")) {
				service.stopLoopPlay(47,
						"alarm_y8");
			}
		}
	}

	public void switchWarningLight() {
		if (warningLightTimer == null) {
			stopWarningLightTimer();
		} else {
			startWarningLightTimer();
		}
	}

	public boolean isWarningStaring() {
		return warningLightTimer != null;
	}

	// 红色报警灯
	public boolean setRedWarningLight(int state) {
		// Default for models without this light: nothing is driven and false is returned.
		return false;
	}

	// 蓝色报警灯
	public boolean setBlueWarningLight(int state) {
		return false;
	}

	public boolean setRedBlueWarningLight(int state) {
		return false;
	}

	public boolean startInfraredLightTimer() {
		return false;
	}

	/**
	 * Cancels any infrared timer a subclass started and, on the listed models, also stops light
	 * sensing; always returns true.
	 */
	public boolean stopInfraredLightTimer() {
		Log.i(TAG, "stopInfraredLightTimer");
		if (infraredLightTimerTask != null) {
			infraredLightTimerTask.cancel();
			infraredLightTimerTask = null;
		}
		if (infraredLightTimer != null) {
			infraredLightTimer.cancel();
			infraredLightTimer = null;
		}
		if (android.os.Build.MODEL.equals("H5_GB426")
				|| Config.isG7BDevice() || Config.isJyZfyX6())
			JyHardware.stopLightSense();
		return true;
	};

	// 视频处理
	public boolean setColorEffect(String value) {
		return false;
	}

	public boolean setNightVision(int value) {
		return false;
	}

	public boolean NotifyVideoControl(int value) {
		return false;
	}

	public void onStop() {
	}

	public void onPictureTaken() {
	}

	// wifi状态通知
	public void notifyWifiStatusChanged(boolean wifiConnected) {
	}

	// gps通知
	public void setGps(int state) {
	}

	// 闪光灯
	public boolean setFlash(int state) {
		return false;
	}

	// 激光
	public boolean setLaser(int state) {
		return false;
	}

	/**
	 * The broadcasts onReceive tests. PocService adds the running handler's list to the filter of
	 * MyDynamicBroadcastReceiver, which hands each one to onReceive.
	 */
	public String[] getActions() {
		return new String[0];
	}

	/**
	 * Returns true when the action was handled; the base handles none.
	 */
	public boolean onReceive(String action, Context context, Intent intent) {
		return false;
	}

	// 绿色指示灯
	public boolean setGreenLed(int state) {
		return false;
	}

	// 红色指示灯
	public boolean setRedLed(int state) {
		return false;
	}

	// 蓝色指示灯
	public boolean setBlueLed(int state) {
		return false;
	}

	// 黄色指示灯
	public boolean setYellowLed(int state) {
		// Yellow comes from green and red together; if green reports false, red is not attempted
		// and false is returned.
		if (setGreenLed(state)) {
			return setRedLed(state);
		}
		return false;
	}

	/**
	 * First match wins: own talk gives steady red, others talking steady green, video recording
	 * blinking red, audio recording blinking yellow, charging green at 100% else red, online
	 * blinking green, otherwise off.
	 */
	public boolean updateLed() {
		if (service.isOnlySelfSpeaker()) {
			Log.i(TAG, "updateLed:self talk");
			return setLed(2);
		} else if (service.getSpeakerIds().size() > 0) {
			Log.i(TAG, "updateLed:other talk");
			return setLed(1);
		} else if (service.isRecordingVideo()) {
			Log.i(TAG, "updateLed:video");
			return startLedTimer(2);
		} else if (service.isRecordingAudio()) {
			Log.i(TAG, "updateLed:audio");
			return startLedTimer(4);
		} else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
			Log.i("updateLed", "CHARGING");
			if (service.getCurrentPowerPercent() == 100) {
				return setLed(1);
			}
			return setLed(2);
		} else if (service.isOnLine()) {
			Log.i(TAG, "updateLed:OnLine");
			return startLedTimer(1);
		} else {
			Log.i(TAG, "updateLed:OFF");
			return setLed(0);
		}
	}

	// 通知切换info
	public void notifySelectUserId(long speakerid) {
	}

	// 通知切换group
	public void notifySelectGroupId(long groupId) {
	}

	public boolean notifyUpdateGroup() {
		return false;
	}

	public String[] getIMEI() {
		// Default is null, not an empty array.
		return null;
	}

	// IR-CUT下切上
	public int getRedCutOff() {
		return 0;
	};

	// IR-CUT上切下
	public int getRedCutOn() {
		return 0;
	};

	// USB Storage模式
	public boolean setUsbStorageMode(int type) {
		return false;
	}

	public boolean installApk(String path) {
		return false;
	}

	// 开启设备专属对讲
	public void openDeviceSpeak() {
	}

	// 结束设备专属对讲
	public void closeDeviceSpeak() {
	}

	// 播报
	public boolean speak(String content) {
		return false;
	}

	public boolean handleKey(KeyEvent event) {
		return false;
	}

	public void setIRMode(int irCutStatus) {
	}

	public boolean isRedWarningLightOn() {
		return false;
	}

	public int getDefaultChatCameraId() {
		// -1 means this model names no preferred camera.
		return -1;
	}

	public int getDefaultRecordCameraId() {
		return -1;
	}

	public void notifyUvcCameraConnect(boolean isConnected) {
	}

	public void notifyStartRecordVideo() {
	}

	public boolean onShutDown() {
		return false;
	}
}
