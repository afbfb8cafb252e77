/*
 * Polls the most recent accelerometer reading once a second and raises a fall alert when the
 * device stays tilted past a configured angle for a configured time. The sensor arrays are static
 * and set from elsewhere through the static setters; the Timer thread only reads them. Alert steps
 * run on the service handler: FallDetectionCallBack shows the voice prompt, the looping sound and
 * the dialog, then SendAlarmDelayCallBack sends notify_fell(1) after a further delay. A tick that
 * finds the device upright cancels both pending callbacks, dismisses the dialog and stops the
 * sound, and sends notify_fell(0) once if a fall had been flagged.
 */
package com.jaltatix.manager;

import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class FallDetectionManager2 {

	private static final String TAG = FallDetectionManager2.class.getSimpleName();
	private static Integer orientation;
	private static Integer angle;
	private static float[] accelerometerValues;
	private static float[] magneticFieldValues;
	private PocService service;
	private Timer timer;
	private FallDetectionCallBack fallDetectionCallBack;
	private SendAlarmDelayCallBack sendAlarmDelayCallBack;
	private MyAlertDialog fallDetectionDialog;

	// 标记是否已通知过跌倒
	private boolean hasNotifyFell = false;

	private static FallDetectionManager2 instance;

	private FallDetectionManager2(PocService service) {
		this.service = service;
	}

	/**
	 * The service passed on the first call is kept; arguments to later calls are ignored.
	 */
	public static FallDetectionManager2 getInstance(PocService service) {
		if (instance == null) {
			instance = new FallDetectionManager2(service);
		}
		return instance;
	}

	/**
	 * Calling this again while the timer exists does nothing, so at most one polling task runs at
	 * a time.
	 */
	public void startTimer() {
		Log.i(TAG, "startTimer");
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						// With no reading yet the tick does nothing; once set, index 0 or 1 is
						// read, so the array needs at least two elements.
						if (accelerometerValues != null) {
							// This local shadows the static angle field; the threshold comes only
							// from preferences.
							int angle = AndroidUtil.loadSharedPreferences(service, Constant.FallDetectionAngle, Constant.getDefaultFallDetectionAngle());
							float rate = ((float) angle) / 90;
							Log.e(TAG, "rate:" + rate);
							// Scales gravity by angle/90, e.g. an angle of 45 gives rate 0.5 and
							// limit 4.9, so on the default branch a y reading above 4.9 counts as
							// tilted.
							float limit = rate * 9.8f;
							Log.e(TAG, "limit:" + limit);
							float y;
							String mode = Build.MODEL;
							// Model T780 tests axis 0 against +limit; the two version checks below
							// test axis 1 against -limit; all other devices test axis 1 against
							// +limit. Each upright branch performs the same reset and returns
							// before the tilt handling.
							if (mode.equals("T780")) {
								y = accelerometerValues[0];
								Log.e(TAG, "x:" + y);
								if (!(y > limit)) {
									Log.e(TAG, "未倾斜");
									if (fallDetectionCallBack != null) {
										Log.e(TAG, "removeCallbacks");
										service.getHandler().removeCallbacks(fallDetectionCallBack);
										fallDetectionCallBack = null;
									}
									if (fallDetectionDialog != null) {
										Log.e(TAG, "dismissMyAlertDialog");
										AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
									}
									if (sendAlarmDelayCallBack != null) {
										Log.e(TAG, "dismissMyAlertDialog");
										service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
										sendAlarmDelayCallBack = null;
									}
									service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
									if (hasNotifyFell) {
										hasNotifyFell = false;
										service.notify_fell(0);
									}
									return;
								}
							} else {
								if (Config.isUnionHelmetDevice()) {
									y = accelerometerValues[1];
									Log.e(TAG, "cy:" + y);
									if (!(y < -limit)) {
										Log.e(TAG, "未倾斜");
										if (fallDetectionCallBack != null) {
											Log.e(TAG, "removeCallbacks");
											service.getHandler().removeCallbacks(fallDetectionCallBack);
											fallDetectionCallBack = null;
										}
										if (fallDetectionDialog != null) {
											Log.e(TAG, "dismissMyAlertDialog");
											AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
										}
										if (sendAlarmDelayCallBack != null) {
											Log.e(TAG, "dismissMyAlertDialog");
											service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
											sendAlarmDelayCallBack = null;
										}
										service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
										if (hasNotifyFell) {
											hasNotifyFell = false;
											service.notify_fell(0);
										}
										return;
									}
								} else if (Config.IsVersionType(Config.VERSION_zfy_hytera)){
									y = accelerometerValues[1];
									Log.e(TAG, "cy:" + y);
									if (!(y < -limit)) {
										Log.e(TAG, "未倾斜");
										if (fallDetectionCallBack != null) {
											Log.e(TAG, "removeCallbacks");
											service.getHandler().removeCallbacks(fallDetectionCallBack);
											fallDetectionCallBack = null;
										}
										if (fallDetectionDialog != null) {
											Log.e(TAG, "dismissMyAlertDialog");
											AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
										}
										if (sendAlarmDelayCallBack != null) {
											Log.e(TAG, "dismissMyAlertDialog");
											service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
											sendAlarmDelayCallBack = null;
										}
										service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
										if (hasNotifyFell) {
											hasNotifyFell = false;
											service.notify_fell(0);
										}
										return;
									}
								} else {
									y = accelerometerValues[1];
									Log.e(TAG, "y:" + y);
									if (!(y > limit)) {
										Log.e(TAG, "未倾斜");
										if (fallDetectionCallBack != null) {
											Log.e(TAG, "removeCallbacks");
											service.getHandler().removeCallbacks(fallDetectionCallBack);
											fallDetectionCallBack = null;
										}
										if (fallDetectionDialog != null) {
											Log.e(TAG, "dismissMyAlertDialog");
											AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
										}
										if (sendAlarmDelayCallBack != null) {
											Log.e(TAG, "dismissMyAlertDialog");
											service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
											sendAlarmDelayCallBack = null;
										}
										service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
										if (hasNotifyFell) {
											hasNotifyFell = false;
											service.notify_fell(0);
										}
										return;
									}
								}
							}
							Log.e(TAG, "倾斜");
							// Posted only once while tilted: the field stays non-null until an
							// upright tick clears it, so repeated tilted ticks neither restart the
							// countdown nor raise a second alert.
							if (fallDetectionCallBack == null) {
								Log.e(TAG, "postFallDetectionCallBack");
								fallDetectionCallBack = new FallDetectionCallBack();
								int fallDetectionTime = AndroidUtil.loadSharedPreferences(service, Constant.FallDetectionTime, Constant.getDefaultFallDetectionTime());
								// The preference is in seconds; multiplying by 1000 gives the
								// handler delay in milliseconds.
								service.getHandler().postDelayed(fallDetectionCallBack, fallDetectionTime * 1000);
							}
						}
					} catch (Exception e) {
						// Catching here keeps the Timer thread alive, since an uncaught exception
						// in a TimerTask cancels the whole Timer.
						Log.e(TAG, "Exception:" + e.getMessage());
					}
				}
			}, 0, 1000);
		}
	}

	//跌倒提醒
	class FallDetectionCallBack implements Runnable {
		/**
		 * The FallDetection preference is read again when the delay expires, so turning it off
		 * during the countdown suppresses the alert.
		 */
		public void run() {
			Log.e(TAG, "FallDetectionCallBack");
			boolean fallDetection = (boolean) AndroidUtil.loadSharedPreferences(service, "FallDetection", Constant.getDefaultFallDetection());
			if (fallDetection) {
				// The alarm is scheduled only if none is pending, so a repeated alert does not
				// shorten or duplicate the delay before notify_fell(1).
				if (sendAlarmDelayCallBack == null) {
					sendAlarmDelayCallBack = new SendAlarmDelayCallBack();
					int sendAlarmDelayTime = AndroidUtil.loadSharedPreferences(service, Constant.SendAlarmDelayTime, Constant.getDefaultSendAlarmDelayTime());
					service.getHandler().postDelayed(sendAlarmDelayCallBack, sendAlarmDelayTime * 1000);
				}
				hasNotifyFell = true;
				showFallDetectionDialog();
			}
		}
	}

	class SendAlarmDelayCallBack implements Runnable {
		/**
		 * Runs only if nothing removed it first: the dialog callback, an upright tick and
		 * stopTimer all cancel it before notify_fell(1) is sent.
		 */
		public void run() {
			boolean fallDetection = (boolean) AndroidUtil.loadSharedPreferences(service, "FallDetection", Constant.getDefaultFallDetection());
			if (fallDetection) {
				service.notify_fell(1);
			}
		}
	}

	/**
	 * Dismisses any earlier dialog so that only one is shown, brings the main activity forward and
	 * speaks the prompt; the looping sound and the dialog follow after 2000 ms on the Syco version
	 * and 50 ms otherwise.
	 */
	public void showFallDetectionDialog() {
		AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
		AndroidUtil.startMainActivity(service, service.getPackageName());
		Log.e(TAG, "voice");
		service.voice(AndroidUtil.getZhName(service, service.getString(R.string.AFallIsDetected)), true);
		Log.e(TAG, "loopPlay");

		if (Config.IsVersionType(Config.VERSION_Syco)) {
			postDelayedshowFall(2000);
		} else {
			postDelayedshowFall(50);
		}
	}

	private void postDelayedshowFall(long delayMills) {
		service.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Config.IsVersionType(Config.Version_CommzPTTPro)) {
					service.getSoundPlayManager().loopPlay(43, "LoopVoice_Fall", true);
				} else {
					service.getSoundPlayManager().loopPlay(6, "LoopVoice_Fall", true);
				}

				// Without a main view no dialog is created, but the sound loop has already started
				// and keeps going until an upright tick or stopTimer stops it.
				if (service.getMainView() != null) {
					Log.e(TAG, "alert");
					fallDetectionDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.FallAlarm) + "!", service.getString(R.string.AFallIsDetected), service.getResources().getColor(R.color.danger), new FallDetectionDialogAlertCallBack(), null, true, true, Constant.AlertDialogType_FallDetection);
				}
			}
		}, delayMills);
	}

	class FallDetectionDialogAlertCallBack implements AndroidUtil.AlertCallBack {
		/**
		 * Stops the sound and cancels the pending alarm, but leaves hasNotifyFell and
		 * fallDetectionCallBack set, so no new alert starts and notify_fell(0) is still sent once
		 * the device is upright.
		 */
		public void Callback() {
			Log.e(TAG, "FallDetectionDialogAlertCallBack");
			service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
			fallDetectionDialog = null;
			if (sendAlarmDelayCallBack != null) {
				Log.e(TAG, "dismissMyAlertDialog");
				service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
				sendAlarmDelayCallBack = null;
			}
		}
	}

	/**
	 * Clears the timer, sound, dialog and pending alarm, but leaves fallDetectionCallBack and
	 * hasNotifyFell unchanged; after a restart, the first upright tick resets them.
	 */
	public void stopTimer() {
		Log.i(TAG, "stopTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
		AndroidUtil.dismissMyAlertDialog(fallDetectionDialog);
		fallDetectionDialog = null;
		if (sendAlarmDelayCallBack != null) {
			Log.e(TAG, "dismissMyAlertDialog");
			service.getHandler().removeCallbacks(sendAlarmDelayCallBack);
			sendAlarmDelayCallBack = null;
		}
	}

	public static Integer getOrientation() {
		return orientation;
	}

	public static void setOrientation(Integer orientation) {
		FallDetectionManager2.orientation = orientation;
	}

	public static Integer getAngle() {
		return angle;
	}

	public static void setAngle(Integer angle) {
		FallDetectionManager2.angle = angle;
	}

	public static float[] getAccelerometerValues() {
		return accelerometerValues;
	}

	public static void setAccelerometerValues(float[] accelerometerValues) {
		FallDetectionManager2.accelerometerValues = accelerometerValues;
	}

	public static float[] getMagneticFieldValues() {
		return magneticFieldValues;
	}

	public static void setMagneticFieldValues(float[] magneticFieldValues) {
		FallDetectionManager2.magneticFieldValues = magneticFieldValues;
	}

	/**
	 * Resends notify_fell(1) only while a fall is flagged, that is, after an alert and before the
	 * next upright tick.
	 */
	public void checkNotifyFell() {
		if (hasNotifyFell)
			service.notify_fell(1);
	}
}
