/*
 * Keeps the service's periodic work running through device sleep by chaining one-shot alarms on
 * the elapsed-realtime clock and routing alarm broadcasts to service calls. init must run first.
 * It stores the service, gets the AlarmManager, registers one receiver for screen events and every
 * custom action, and builds the wake-up PendingIntent. Each wake-up broadcast leads to one of two
 * steps. Either the CPU is released and a longer sleep alarm is armed, or the CPU is held, the
 * timed task runs and a short alarm is re-armed. The cycle therefore continues only while each
 * step sets the next alarm.
 */
package com.jaltatix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.jaltatix.common.Config;
import com.jaltatix.manager.HyteraProtectionAlarmManager;
import com.jaltatix.manager.JTKDAlarmManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class KeepAliveUtil {

	public static final int Time_WakeUp = 10;

	public static final String Action_WakeUp = "com.jaltatix.wakeup";
	public static final String Action_ExitSingleCall = "com.jaltatix.ExitSingleCall";
	public static final String Action_EnterFirstGroup = "com.jaltatix.ExitGroup";
	public static final String Action_ExitSingleCallMode = "com.jaltatix.ExitSingleMode";
	public static final String Action_JTKDAlarm = "com.jaltatix.JTKDAlarm";
	public static final String Action_RequestLocationUpdates = "com.jaltatix.RequestLocationUpdates";
	public static final String Action_StopPrivateCallWarn = "com.jaltatix.PlayPrivateCallAlarm";
	public static final String Action_ProtectionFunction = "com.jaltatix.ProtectionFunction";
	public static final String Action_ExitApp = "com.jaltatix.ExitApp";
	public static final String Action_LimitLocationTime = "com.jaltatix.LimitLocationTime";
	public static final String Action_PocRequestTimer = "com.jaltatix.PocRequestTimer";
	public static final String Action_StartUp  ="com.jaltatix.StartUp";

	/**
	 * Each request code pairs with one action above, and getBroadcast counts the request code as
	 * part of a PendingIntent's identity. Cancelling therefore needs the same action and code that
	 * created the intent.
	 */
	public static final int RequestCode_WakeUp = 0;
	public static final int RequestCode_ExitSingleCall = 1;
	public static final int RequestCode_EnterFirstGroup = 2;
	public static final int RequestCode_ExitSingleCallMode = 3;
	public static final int RequestCode_JTKDAlarm = 4;
	public static final int RequestCode_RequestLocationUpdates = 5;
	public static final int RequestCode_StopPrivateCallWarn = 6;
	public static final int RequestCode_ExitApp  = 7;
	public static final int RequestCode_ProtectionFunction  = 8;
	public static final int RequestCode_LimitLocationTime  = 9;
	public static final int RequestCode_PocRequestTimer  = 10;
	public static final int RequestCode_StartUp = 11;

	/**
	 * init sets these and nothing clears them. setAlarm and cancelPendingIntent do nothing while
	 * alarmManager is null. wakeUp and enterSleep call the service directly, so they need init to
	 * have run.
	 */
	private static AlarmManager alarmManager;
	private static BroadcastReceiver receiver;
	private static PocService service;

	/**
	 * wakeUp, enterSleep, setWakeUpAlarm and cancelWakeUpAlarm all share this one intent, and
	 * setAlarm cancels before arming. At most one wake-up alarm is pending.
	 */
	private static PendingIntent PendingIntent_WakeUp;

	public static void init(PocService service)
	{
		// On a repeat call, the old receiver is unregistered from the old service first so
		// broadcasts are not handled twice. A failure there is logged and init carries on.
		if (receiver != null && KeepAliveUtil.service != null) {
			try {
				KeepAliveUtil.service.unregisterReceiver(receiver);
			} catch (Exception e) {
				Log.e(TAG, "Exception：" + e.getMessage());
			}
		}
		KeepAliveUtil.service = service;
		alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		receiver = new KeepAliveBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Action_WakeUp);
		intentFilter.addAction(Action_ExitSingleCall);
		intentFilter.addAction(Action_EnterFirstGroup);
		intentFilter.addAction(Action_ExitSingleCallMode);
		intentFilter.addAction(Action_JTKDAlarm);
		intentFilter.addAction(Action_RequestLocationUpdates);
		intentFilter.addAction(Action_StopPrivateCallWarn);
		intentFilter.addAction(Action_ProtectionFunction);
		intentFilter.addAction(Action_ExitApp);
		intentFilter.addAction(Action_LimitLocationTime);
		intentFilter.addAction(Action_PocRequestTimer);
		intentFilter.addAction(Action_StartUp);
		intentFilter.setPriority(Integer.MAX_VALUE);
		// From API 33 the not-exported flag goes straight to the platform call through
		// PlatformApiHelper. Below that, ContextCompat applies the same flag in a form older
		// releases accept.
		if (Build.VERSION.SDK_INT >= 33)
			PlatformApiHelper.registerReceiver(KeepAliveUtil.service, receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			ContextCompat.registerReceiver(KeepAliveUtil.service, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// This is built last because getPendingIntent uses the stored service as its context. If
		// building fails, the field stays null and setAlarm ignores it.
		PendingIntent_WakeUp = getPendingIntent(Action_WakeUp,RequestCode_WakeUp);

	}

	/**
	 * Used only to log the gap between wake-ups. It starts at zero, so the first logged gap is the
	 * whole epoch time.
	 */
	private static long lastWakeUpTime;
	/**
	 * Holds the CPU, runs the timed task, then re-arms the alarm, so the receiver makes the same
	 * decision again on the next broadcast.
	 */
	public static void wakeUp(boolean isSelf)
	{
		Log.e(TAG, "wakeUp");
		Log.e(TAG, "wakeUp："+"wakeUpInterval:" + (System.currentTimeMillis() - lastWakeUpTime));
		AndroidUtil.keepCPU(service.getApplicationContext());
		service.execTimedTask(isSelf);
		int time = 10*1000;
		// The T8 model, the T100 version type and D22e devices wake every 5 seconds, and all
		// others every 10. For example, a T8 gets time = 5000.
		if(!Build.MODEL.equals("T8") && !(Config.IsVersionType(Config.Version_T100)) && !Config.isPocD22eDevice()) time = 10*1000;
		else time = 5 * 1000;
		setAlarm(PendingIntent_WakeUp, time);
		Log.e(TAG, "wakeUp:time:" + time);
		lastWakeUpTime = System.currentTimeMillis();
	}

	/**
	 * The service's sleep time is in seconds. A sleep time of 30 gives an alarm 30000 ms ahead.
	 */
	public static void enterSleep() {

		Log.e(TAG, "enterSleep");
		AndroidUtil.releaseCPU();
		int time = service.getSleepTime()*1000;
		setAlarm(PendingIntent_WakeUp, time);
		Log.e(TAG, "enterSleep:time:" + time);

	}
	public static void setWakeUpAlarm()
	{
		setAlarm(PendingIntent_WakeUp, 10*1000);
		Log.e(TAG, "setWakeUpAlarm");
	}

	public static void cancelWakeUpAlarm()
	{
		Log.e(TAG, "cancelWakeUpAlarm");
		cancelPendingIntent(PendingIntent_WakeUp);
	}

	/**
	 * Arms a one-shot alarm delayTime milliseconds ahead on the elapsed-realtime clock, which
	 * ignores wall-clock changes and wakes the device. For example, with elapsedRealtime at 500000
	 * and a delay of 10000, the alarm fires at 510000.
	 */
	public static void setAlarm(PendingIntent operation, int delayTime)
	{
		try {
			if (alarmManager != null && operation != null) {


				// 先取消
				cancelPendingIntent(operation);
				// The nanfeng version type lets the alarm fire up to 100 ms after the target. All
				// others ask for an exact time, and from API 23 the alarm may also fire while the
				// device is idle.
				if (Config.VersionType == Config.VERSION_nanfeng) {
					alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
							+ delayTime, 100, operation);
				}
				else
				{
					if (Build.VERSION.SDK_INT >= 23)
						alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayTime, operation);
					else
						alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayTime, operation);
				}

				Log.e(TAG, "setAlarm：" + operation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The intent names only an action, with no component, so it reaches receivers registered for
	 * that action, such as the one from init. On failure it logs and returns null.
	 */
	public static PendingIntent getPendingIntent(String action,int requestCode) {
		Log.e(TAG, "getPendingIntent：" + action);
		PendingIntent pi = null;
		try {
			Intent intent = new Intent();
			intent.setAction(action);
			// From API 31 a mutability flag is required, so the immutable flag is used here.
			// Earlier releases get FLAG_UPDATE_CURRENT instead.
			if (Build.VERSION.SDK_INT >= 31)
				pi = PendingIntent.getBroadcast(service, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
			else
				pi = PendingIntent.getBroadcast(service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			Log.e(TAG, "Exception：" + e.getMessage());
		}
		return pi;
	}

	public static void cancelPendingIntent(PendingIntent operation) {
		try {
			if (alarmManager != null && operation != null) {
				alarmManager.cancel(operation);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception：" + e.getMessage());
		}
	}

	/**
	 * Screen on and off arrive here but have no handling. Each custom action maps to one call on
	 * the service or on an alarm-sending manager.
	 */
	static class KeepAliveBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.d(TAG, action);
			Log.e(TAG, "receive:"+action);
			if (Intent.ACTION_SCREEN_ON.equals(action)) {

			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

			} else if (Action_WakeUp.equals(action)) {

				// Exceptions are logged rather than thrown. An exception raised before the alarm
				// is re-armed leaves no wake-up pending.
				try {
					boolean isHeld = AndroidUtil.isHeldCPU();
					Log.e(TAG, "CPU isHeld:" + isHeld);
					// While the CPU is held, the service decides between sleeping on the long
					// alarm and staying awake on another short one. When the CPU is not held,
					// wakeUp takes it and runs the task.
					if(isHeld) {
						boolean canReleaseCpu = service.canReleaseCpu();
						Log.e(TAG, "canReleaseCpu:" + canReleaseCpu);
						if (canReleaseCpu) {
							enterSleep();
							return;
						} else {
							wakeUp(false);
						}

					}
					else{
						wakeUp(false);
					}
				} catch (Exception e) {
					Log.e(TAG, "Exception:" + e.getMessage());
				}
			}
			else if (Action_ExitSingleCall.equals(action)) {
				service.LeaveTmpGroup();
			}
			else if (Action_EnterFirstGroup.equals(action)) {
				service.EnterFirstGroup();
			}
			else if (Action_ExitSingleCallMode.equals(action)) {
				service.exitSingleMode();
			}else if (Action_JTKDAlarm.equals(action)) {
				JTKDAlarmManager alarmManager = JTKDAlarmManager.getInstance(service);
				alarmManager.sendAlarm();
			}else if (Action_RequestLocationUpdates.equals(action)) {
				service.reRequestLocationUpdates();
			}else if (Action_StopPrivateCallWarn.equals(action)) {
				service.stopPrivateCallWarn();
			}else if(Action_ProtectionFunction.equals(action)){
				HyteraProtectionAlarmManager alarmManager = HyteraProtectionAlarmManager.getInstance(service);
				alarmManager.sendAlarm();
			}else if(Action_ExitApp.equals(action)){
				service.closeApplication();

			}else if(Action_LimitLocationTime.equals(action)){
				service.getLocationManager().stopLongTimeLocation();
			}else if(Action_PocRequestTimer.equals(action)){
				service.notifyTimerTimeout();
			}else if(Action_StartUp.equals(action))
			{
				AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
				service.onStartUpLogin();
			}
		}
	}

	private static final String TAG = "KeepAliveUtil";

}
