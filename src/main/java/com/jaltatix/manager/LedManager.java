/*
 * Drives the device's talk-state LED across many handset builds. openRedLed, openGreenLed and
 * closeLed each walk an ordered chain of Config and Build.MODEL checks and act through the first
 * branch that matches, using sysfs writes, broadcasts, vendor managers or the notification LED.
 * The per-vendor set*Led helpers share a status code in which 0 is off, 1 is the red path and 2 is
 * the green path. Standby and offline flashing run on the service's Handler through
 * FlashLedCallback and OnlineLedCallback, which call back into the same open and close methods.
 */
package com.jaltatix.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.flyscale.MyFlyscaleManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.device.handler.GaoDaE320;
import com.jaltatix.manager.zfyadapter.VersionZfyAdapterFactory;
import com.jaltatix.manager.zfyadapter.ZfyActiveSystemEventEnum;
import com.jaltatix.specialview.GaoDaE350gView;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.crearo.devicemanager.s1.S1DeviceManager;

public class LedManager {

	private static final String TAG = "LedManager";
	
	/**
	 * Packed ARGB values: the *_ON values carry alpha 0xFF and the *_OFF values alpha 0x00.
	 * LED_GREEN_ON and LED_RED_ON are also the keys FlashLedCallback compares its color against.
	 */
	public static final int LED_OFF=0x00FFFF00;

	public static final int LED_ORANGE_ON=0xFFFFFF00;
	
	/**
	 * Used as Notification.flags by setPNC370Led.
	 */
	public static final int LED_FLAG=0x00000400;
	
	public static final int LED_GREEN_ON=0xFF00FF00;
	
	public static final int LED_GREEN_OFF=0x0000FF00;
	
	public static final int LED_RED_ON=0xFFFF0000;
	
	public static final int LED_RED_OFF=0x00FF0000;


	/**
	 * Three-character states that the open and close methods write to the VERSION_cct led_state
	 * file.
	 */
	public static final String LED_OFF_cct="000";

	public static final String LED_RED_cct="100";

	public static final String LED_GREEN_cct="010";
	
	/**
	 * Created lazily by getInstance and not reset anywhere in this class.
	 */
	private static LedManager instance;
	
	private PocService service;
	
	/**
	 * Created once with the manager, so startOnlineLed and stopOnlineLed post and remove the same
	 * Runnable.
	 */
	private OnlineLedCallback onlineLedCallback=new OnlineLedCallback();

	/**
	 * Replaced on each postOnlineAndOfflineLedCallback and null until the first post. The removal
	 * calls act on whichever instance was assigned last.
	 */
	private FlashLedCallback onlineAndOfflineLedCallback;

	private LedManager(PocService service)
	{
		this.service=service;
	}
	
	/**
	 * Returns the shared manager. The service argument is stored only on the first call and
	 * ignored after that.
	 */
	public static LedManager getInstance(PocService service)
	{
		if(instance==null)
		{
			instance=new LedManager(service);
		}
		return instance;
	}
	
	/**
	 * Lights the indicator when another party is talking. Checks run top to bottom and most
	 * branches return, so the first matching device wins. For example, a Build.MODEL of "e320" is
	 * handled by setGaoDaE320Led even when VersionType is also VERSION_GaoDa. Any exception is
	 * logged, and the remaining steps are skipped.
	 */
	public void openGreenLed(String talkInfo) {
		try {
			Log.i(TAG, "openOtherTalkLed");

			// AAR builds and builds flagged by UnControllLed never drive the LED from the open or
			// close methods.
			if (Config.IsAAR) {
				return;
			}
			if(Config.UnControllLed())
			{
				return;
			}
			// A device handler that reports updateLed wins over every model check and gets the
			// color through the notification manager.
			if (service.getDeviceHandler() != null && service.getDeviceHandler().updateLed()) {
				service.getMyNotificationManager().updateNotification(talkInfo, LED_GREEN_ON, 0, 0, false);
				return;
			}
			// Both GaoDa helpers read the current speaker list themselves, so the same call serves
			// open and close.
			if (Build.MODEL.equals("e320")) {
				setGaoDaE320Led();
				return;
			}
			if (Config.VersionType == Config.VERSION_GaoDa) {
				setGaoDaLed();
				return;
			}
			if(Config.VersionType ==Config.VERSION_Flyscale) {
				MyFlyscaleManager.getInstance(service).setLightColor(2, 0x0000FF00);
				return;
			}
			if (Config.isFangyuanVersion()) {
				service.getMyNotificationManager().updateNotification(talkInfo, LED_GREEN_ON, 1000, 0);
				return;
			}
			// "0" clears the other color's brightness file and "255" lights this one.
			if (Config.isZfyYiYun()||Config.VersionType==Config.VERSION_VT880) {
				AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice("255", "/sys/class/leds/green/brightness");
				return;
			}
			if(Build.MODEL.equals("PNC 370"))
			{
				setPNC370Led(LED_GREEN_ON);
				return;
			}
			if(Config.VersionType==Config.VERSION_zfy_jy)
			{
				AndroidUtil.writeToDevice(1,"/sys/class/led/green");
				return;
			}
			// This branch does not return. The adapter gets OTHER_TALK, and the checks below still
			// run.
			if(VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
				service.getZfyExecute().handle(ZfyActiveSystemEventEnum.OTHER_TALK);
			}
			if (Build.MODEL.equals("DSJ-S1")) {
				S1DeviceManager.getInstance().setLed(2,1000,0);
				return;
			}
			if(Config.isTalkpodDevice()||Config.VersionType==Config.VERSION_alk||Config.VersionType==Config.Version_alk_home)
			{
				service.getMyNotificationManager().updateNotification(talkInfo, LED_GREEN_ON, 1000, 0);
				return;
			}
			if(Config.VersionType==Config.VERSION_qmstar)
			{
				setQmstarLed(2);
				return;
			}
			if(Build.MODEL.equals("TELO_TE300"))
			{
				AndroidUtil.writeToDevice(0,"/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(1,"/sys/class/leds/green/brightness");
				return;
			}
			if(Config.VersionType==Config.VERSION_meineng_noscreen)
			{
				AndroidUtil.writeToDevice("1","/sys/class/leds/green_led/brightness");
				return;
			}
			if(Config.VersionType==Config.VERSION_zfy_klx||Config.VersionType==Config.VERSION_zfy_fl)
			{
				AndroidUtil.writeToDevice("0x00ff00 0 0 0 0 0 0","/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			}
			if(Build.MODEL.equals("P5C"))
			{
				AndroidUtil.writeToDevice("0xff0000 0 0 0 0 0 0","/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			}
			// The Hytera LED manager may be absent. The branch returns either way, so the later
			// fallbacks are never reached for these builds.
			if(Config.VersionType==Config.VERSION_zfy_hytera||Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580))
			{
				if(service.getHyteraLedManager()!=null){
					service.getHyteraLedManager().setCustomFlashing(4, true);
				}
				return;
			}
			if(HyteraPDC680Manager.isEnable())
			{
				HyteraPDC680Manager.getInstance(service).setRedLed(0);
				HyteraPDC680Manager.getInstance(service).setBlueLed(1);
				return;
			}
			if(Config.VersionType==Config.VERSION_shks_3300)
			{
				AndroidUtil.sendBroadcast(service,"com.intent.redled.off");
				AndroidUtil.sendBroadcast(service,"com.intent.greenled.on");
				return;
			}
			// No return here. After the cct state write, execution continues into the unipro
			// broadcast and the generic fallbacks.
			if (Config.VersionType == Config.VERSION_cct) {
				AndroidUtil.writeToDevice(LedManager.LED_GREEN_cct, "/sys/devices/platform//mtk-kpd/driver/led_state");
			}
			// Status 2 is the green code shared by the helpers below. Because flicker is false,
			// the 1000/0 timing extras are not attached.
			setUniproLed(2,false,1000,0);
			// Simple-view builds stop after the unipro broadcast.
			if(Config.isSimpleViewVersion())
			{
				return;
			}
			// Generic fallback for builds that no earlier branch matched: every helper is called
			// in turn, and each sends its own broadcast or write.
			setH6Led(2);
			setT5Led(2);
			setXinweiLed(2);
			setAnxunLed(6);
			XinshujuManager.getInstance(service).setLed(1);
			setRuggearLed(2);
			setRugGearLed(2);
			setHaixinLed(2);
			setXDNZLed(2);
			// T570 stops before the raw sysfs writes and the broadcast list below.
			if (Config.IsVersionType(Config.VERSION_T570)) {
				return;
			}
			// Every write and broadcast in this list is sent unconditionally, one after another.
			AndroidUtil.writeToDevice("4", "/sys/devices/virtual/breathlightdrv/breathlight/open");
			AndroidUtil.writeToDevice(1, "/sys/class/leds/green/brightness");
			AndroidUtil.writeToDevice(6, "/sys/class/leds/green/brightness");
			AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
			AndroidUtil.sendBroadcast(service, "com.dfl.greenled.on");
			AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
			AndroidUtil.sendBroadcast(service, "com.android.redled_on");
			AndroidUtil.sendBroadcast(service, "android.led.ptt.green");
			AndroidUtil.sendBroadcast(service, "android.intent.action.light.on");
			AndroidUtil.sendBroadcast(service, "com.android.action.wlstal.led.open.green");
			AndroidUtil.sendBroadcast(service, "qmstar.ptt.led.green");
			service.getMyNotificationManager().updateNotification(talkInfo, LED_GREEN_ON, 1000, 0);

		} catch (Exception e) {
			Log.i(TAG, "openRedLed:" + e.getMessage());
		}
	}
	
	/**
	 * Mirror of openGreenLed for the local user talking, using status 1 and the red values. The
	 * branch order differs: DSJ-S1 is checked before the zfy adapter call, and PNC 370 and
	 * VERSION_zfy_jy come after the Hytera and shks checks.
	 */
	public void openRedLed(String talkInfo)
	{
		try {
			Log.i(TAG, "openSelfTalkLed");

			if (Config.IsAAR) {
				return;
			}
			if(Config.UnControllLed()) {
				return;
			}
			if (service.getDeviceHandler() != null && service.getDeviceHandler().updateLed()) {
				service.getMyNotificationManager().updateNotification(talkInfo, LED_RED_ON, 0, 0, false);
				return;
			}
			if (Build.MODEL.equals("e320")) {
				setGaoDaE320Led();
				return;
			}
			if (Config.VersionType == Config.VERSION_GaoDa) {
				setGaoDaLed();
				return;
			}
			if (Config.VersionType == Config.VERSION_Flyscale) {
				MyFlyscaleManager.getInstance(service).setLightColor(1, 0x00FF0000);
				return;
			}
			if (Config.isFangyuanVersion()) {
				service.getMyNotificationManager().updateNotification(talkInfo, LED_RED_ON, 0, 0);
				return;
			}
			if (Config.isZfyYiYun()||Config.VersionType==Config.VERSION_VT880) {
				AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
				AndroidUtil.writeToDevice("255", "/sys/class/leds/red/brightness");
				return;
			}
			if (Build.MODEL.equals("DSJ-S1")) {
				S1DeviceManager.getInstance().setLed(1,1000,0);
				return;
			}
			// Does not return, like the OTHER_TALK call in openGreenLed. SELF_TALK is sent and the
			// chain continues.
			if(VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
				service.getZfyExecute().handle(ZfyActiveSystemEventEnum.SELF_TALK);
			}
			if(Config.VersionType==Config.VERSION_qmstar)
			{
				setQmstarLed(1);
				return;
			}
			if(Build.MODEL.equals("TELO_TE300"))
			{
				AndroidUtil.writeToDevice(1,"/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(0,"/sys/class/leds/green/brightness");
				return;
			}
			if(Config.VersionType==Config.VERSION_meineng_noscreen)
			{
				AndroidUtil.writeToDevice("1","/sys/class/leds/red_led/brightness");
				return;
			}
			if(Config.VersionType==Config.VERSION_zfy_klx||Config.VersionType==Config.VERSION_zfy_fl)
			{
				AndroidUtil.writeToDevice("0xff0000 0 0 0 0 0 0","/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			}
			if(Build.MODEL.equals("P5C"))
			{
				AndroidUtil.writeToDevice("0x00ff00 0 0 0 0 0 0","/sys/devices/platform/zzx-misc/rgb_led_stats");
				return;
			}
			if(Config.isTalkpodDevice()||Config.VersionType==Config.VERSION_alk||Config.VersionType==Config.Version_alk_home)
			{
				service.getMyNotificationManager().updateNotification(talkInfo, LED_RED_ON, 0, 0);
				return;
			}
			if(Config.VersionType==Config.VERSION_zfy_hytera||Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580))
			{
				if(service.getHyteraLedManager()!=null){
					service.getHyteraLedManager().setCustomFlashing(1, true);
				}
				return;
			}
			if(HyteraPDC680Manager.isEnable())
			{
				HyteraPDC680Manager.getInstance(service).setBlueLed(0);
				HyteraPDC680Manager.getInstance(service).setRedLed(1);
				return;
			}
			if(Config.VersionType==Config.VERSION_shks_3300)
			{
				AndroidUtil.sendBroadcast(service,"com.intent.greenled.off");
				AndroidUtil.sendBroadcast(service,"com.intent.redled.on");
				return;
			}
			if(Build.MODEL.equals("PNC 370"))
			{
				setPNC370Led(LED_RED_ON);
				return;
			}
			if(Config.VersionType==Config.VERSION_zfy_jy)
			{
				AndroidUtil.writeToDevice(1,"/sys/class/led/red");
				AndroidUtil.writeToDevice(1,"/sys/class/led/red1");
				return;
			}
			if (Config.VersionType == Config.VERSION_cct) {
				AndroidUtil.writeToDevice(LedManager.LED_RED_cct, "/sys/devices/platform//mtk-kpd/driver/led_state");
			}
			// Red code 1. The timing extras are dropped because flicker is false.
			setUniproLed(1,false,1000,0);
			if(Config.isSimpleViewVersion())
			{
				return;
			}
			setT5Led(1);
			setH6Led(1);
			setXinweiLed(1);
			setAnxunLed(4);
			XinshujuManager.getInstance(service).setLed(2);
			setRuggearLed(1);
			setRugGearLed(1);
			setHaixinLed(1);
			setXDNZLed(1);
			if (Config.IsVersionType(Config.VERSION_T570)) {
				return;
			}
			AndroidUtil.writeToDevice("5", "/sys/devices/virtual/breathlightdrv/breathlight/open");
			AndroidUtil.writeToDevice(1, "/sys/class/leds/red/brightness");
			AndroidUtil.writeToDevice(6, "/sys/class/leds/red/brightness");
			AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
			AndroidUtil.sendBroadcast(service, "com.dfl.redled.on");
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
			AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
			AndroidUtil.sendBroadcast(service, "com.android.greenled_on");
			AndroidUtil.sendBroadcast(service, "android.led.ptt.red");
			AndroidUtil.sendBroadcast(service, "android.intent.action.light.on");
			AndroidUtil.sendBroadcast(service, "com.android.action.wlstal.led.open.red");
			AndroidUtil.sendBroadcast(service, "qmstar.ptt.led.red");
			service.getMyNotificationManager().updateNotification(talkInfo, LED_RED_ON, 1000, 0);

		} catch (Exception e) {
			Log.i(TAG, "openRedLed:" + e.getMessage());
		}
	}

	/**
	 * Turns the indicator off through the same ordered chain. It sends status 0 to the helpers and
	 * a null text with color 0 to the notification manager.
	 */
	public void closeLed()
	{
		try {
			Log.i(TAG, "closeLed");

			if (Config.IsAAR) {
				return;
			}
			if(Config.UnControllLed()) {
				return;
			}
			if (service.getDeviceHandler() != null && service.getDeviceHandler().updateLed()) {
				service.getMyNotificationManager().updateNotification(null, 0, 0, 0, false);
				return;
			}
			if (Build.MODEL.equals("e320")) {
				setGaoDaE320Led();
				return;
			}
			if (Config.VersionType == Config.VERSION_GaoDa) {
				setGaoDaLed();
				return;
			}
			if(Config.VersionType ==Config.VERSION_Flyscale) {
				MyFlyscaleManager.getInstance(service).turnOffLight(1);
				MyFlyscaleManager.getInstance(service).turnOffLight(2);
				return;
			}
			if (Config.isFangyuanVersion()) {
				service.getMyNotificationManager().updateNotification(null, 0, 0, 0);
				return;
			}
			if(Config.isZfyYiYun()||Config.VersionType==Config.VERSION_VT880) {
				AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
				AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
				return;
			}
			// NO_TALK goes to the adapter, and the checks below still run.
			if(VersionZfyAdapterFactory.isNewZfyAdapterVersion()) {
				service.getZfyExecute().handle(ZfyActiveSystemEventEnum.NO_TALK);
			}
			if (Build.MODEL.equals("DSJ-S1")) {
				S1DeviceManager.getInstance().setLed(0,1000,0);
				return;
			}
			if(Config.VersionType==Config.VERSION_qmstar)
			{
				setQmstarLed(0);
				return;
			}
			if(Build.MODEL.equals("TELO_TE300"))
			{
				AndroidUtil.writeToDevice(0,"/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(0,"/sys/class/leds/green/brightness");
				return;
			}
			if(Config.VersionType==Config.VERSION_meineng_noscreen)
			{
				AndroidUtil.writeToDevice("0","/sys/class/leds/green_led/brightness");
				AndroidUtil.writeToDevice("0","/sys/class/leds/red_led/brightness");
				return;
			}
			// Unlike in the open methods, the klx/fl and P5C writes do not return. These devices
			// also reach the Hytera check and the generic off sequence below.
			if(Config.VersionType==Config.VERSION_zfy_klx||Config.VersionType==Config.VERSION_zfy_fl)
			{
				AndroidUtil.writeToDevice("00000000 0 0 0 0 0 0","/sys/devices/platform/zzx-misc/rgb_led_stats");
			}
			if(Build.MODEL.equals("P5C"))
			{
				AndroidUtil.writeToDevice("00000000 0 0 0 0 0 0","/sys/devices/platform/zzx-misc/rgb_led_stats");
			}
			if(Config.VersionType==Config.VERSION_zfy_hytera||Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580))
			{
				if(service.getHyteraLedManager()!=null){
					service.getHyteraLedManager().setCustomFlashing(1, false);
					service.getHyteraLedManager().setCustomFlashing(4, false);
				}
				return;
			}
			if(HyteraPDC680Manager.isEnable())
			{
				HyteraPDC680Manager.getInstance(service).setBlueLed(0);
				HyteraPDC680Manager.getInstance(service).setRedLed(0);
				return;
			}
			if(Config.VersionType==Config.VERSION_shks_3300)
			{
				AndroidUtil.sendBroadcast(service,"com.intent.redled.off");
				AndroidUtil.sendBroadcast(service,"com.intent.greenled.off");
				return;
			}
			if(Build.MODEL.equals("PNC 370"))
			{
				setPNC370Led(LED_OFF);
				return;
			}
			if(Config.VersionType==Config.VERSION_zfy_jy)
			{
				AndroidUtil.writeToDevice(0,"/sys/class/led/green");
				AndroidUtil.writeToDevice(0,"/sys/class/led/red");
				return;
			}
			// This fallback has no simple-view or T570 early exit. Every helper and the full off
			// list run for any device that reaches this point.
			setH6Led(0);
			setUniproLed(0,false,0,0);
			setT5Led(0);
			setXinweiLed(0);
			setAnxunLed(0);
			setRuggearLed(0);
			setRugGearLed(0);
			XinshujuManager.getInstance(service).setLed(0);
			setHaixinLed(0);
			setXDNZLed(0);
			if (Config.VersionType == Config.VERSION_cct) {
				AndroidUtil.writeToDevice(LedManager.LED_OFF_cct, "/sys/devices/platform//mtk-kpd/driver/led_state");
			}


				AndroidUtil.writeToDevice("0", "/sys/devices/virtual/breathlightdrv/breathlight/open");
				AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
				AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
				AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.end");
				AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
				AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
				AndroidUtil.sendBroadcast(service, "com.dfl.led.off");
				AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
				AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
				AndroidUtil.sendBroadcast(service, "com.intent.led.off");
				AndroidUtil.sendBroadcast(service, "qchat_cancel_noti");
				AndroidUtil.sendBroadcast(service, "android.led.ptt.turn_off");
				AndroidUtil.sendBroadcast(service, "android.intent.action.light.off");
				AndroidUtil.sendBroadcast(service, "com.android.action.wlstal.led.close");
				AndroidUtil.sendBroadcast(service, "qmstar.ptt.led.turn_off");
				AndroidUtil.sendBroadcast(service, "com.oem.ptt.END_IN");
				service.getMyNotificationManager().updateNotification(null, 0, 0, 0);

		} catch (Exception e) {
			Log.i(TAG, "closeLed:" + e.getMessage());
		}
	}

	/**
	 * Sends one updateLightsLocked broadcast. Status 0 attaches color 0, status 1 attaches
	 * LED_RED_ON and status 2 attaches LED_GREEN_ON. Any other status sends the intent with no
	 * color extra.
	 */
	private void setXDNZLed(int status) {
		Log.e(TAG, "setXDNZLed");
		Intent xdnzIntent = new Intent("android.intent.action.updateLightsLocked");
		if(status==0){
			xdnzIntent.putExtra("color",0);
		}else if(status==1){
			xdnzIntent.putExtra("color",LED_RED_ON);
		}else if(status==2){
			xdnzIntent.putExtra("color",LED_GREEN_ON);
		}
		service.sendBroadcast(xdnzIntent);
	}

	/**
	 * Starts a flashing cycle that replaces any earlier one. The old Runnable is removed before
	 * the new one is posted, so a single FlashLedCallback toggles the LED at a time. The first run
	 * happens immediately and starts in the lit phase.
	 */
	public void postOnlineAndOfflineLedCallback(final int color,final int delayOn,final int delayOff){
		service.getHandler().removeCallbacks(onlineAndOfflineLedCallback);
		onlineAndOfflineLedCallback = new FlashLedCallback("OnlineAndOfflineLedCallback",color, delayOn, delayOff,true);
		service.getHandler().post(onlineAndOfflineLedCallback);
	}

	public void removeOnlineAndOfflineFlashLedCallback(){
		service.getHandler().removeCallbacks(onlineAndOfflineLedCallback);
	}

	/**
	 * Alternates between the open method for its color and closeLed, re-posting itself on the
	 * service handler.
	 */
	class FlashLedCallback implements Runnable{
		private int color;
		private int onMs;
		private int offMs;
		private boolean on;
		private String name;
		private int flashLedStatus;

		public FlashLedCallback(String name, int color, int onMs, int offMs,boolean on) {
			this.color = color;
			this.onMs = onMs;
			this.offMs = offMs;
			this.on = on;
			this.name = name;
		}

		/**
		 * Each run applies the current phase, flips it and schedules the next run. The delay uses
		 * the flipped flag, so the lit phase lasts onMs and the dark phase lasts offMs. With onMs
		 * 500 and offMs 4000, run one lights green, sets on to false and waits 500 ms; run two
		 * calls closeLed, sets on to true and waits 4000 ms. A color other than the two ON
		 * constants does nothing in the lit phase but still toggles.
		 */
		@Override
		public void run() {
			if(on){
				Log.e("FlashLedCallback:"+name,"Led on");
				if(color == LED_GREEN_ON){
					flashLedStatus = 2;
					openGreenLed(service.getTalkInfo());
				}else if(color == LED_RED_ON){
					flashLedStatus = 1;
					openRedLed(service.getTalkInfo());
				}
			}else{
				Log.e("FlashLedCallback:"+name,"Led off");
				flashLedStatus = 0;
				closeLed();
			}
			// An offMs of zero or less makes the callback run once and stop.
			if(offMs <= 0){
				return;
			}
			on = !on;

			service.getHandler().postDelayed(this, on?offMs:onMs);
		}
	}

	/**
	 * Status 0 sends the set action with no color extra, and statuses 1 and 2 send steady colors.
	 * Any other status flickers. Above 15 percent power, status 3 flickers at 1000/1000, status 4
	 * flickers a different color at 500/4000, and other values send nothing. At 15 or below, every
	 * such status gets the 1000/1000 flicker with status 1's color.
	 */
	public void setQmstarLed(int status) {
		if(status==0) {
			Intent intent=new Intent("qmstar.ptt.led.set");
			service.sendBroadcast(intent);
		}else if(status==1) {
			Intent intent=new Intent("qmstar.ptt.led.set");
			intent.putExtra("color",1001);
			service.sendBroadcast(intent);
		}else if(status==2) {
			Intent intent=new Intent("qmstar.ptt.led.set");
			intent.putExtra("color",1010);
			service.sendBroadcast(intent);
		}else {
			if(service.getCurrentPowerPercent()>15) {
				if(status==3) {
					Intent intent=new Intent("qmstar.ptt.led.set");
					intent.putExtra("color",1001);
					intent.putExtra("flicker",true);
					intent.putExtra("delay_on", 1000);
					intent.putExtra("delay_off", 1000);
					service.sendBroadcast(intent);
				}else if(status==4) {
					Intent intent=new Intent("qmstar.ptt.led.set");
					intent.putExtra("color",1010);
					intent.putExtra("flicker",true);
					intent.putExtra("delay_on", 500);
					intent.putExtra("delay_off", 4000);
					service.sendBroadcast(intent);
				}
			}else {
				Intent intent=new Intent("qmstar.ptt.led.set");
				intent.putExtra("color",1001);
				intent.putExtra("flicker",true);
				intent.putExtra("delay_on", 1000);
				intent.putExtra("delay_off", 1000);
				service.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Always broadcasts a color 0 reset first and then the requested color, so each call sends two
	 * broadcasts. Timing extras are attached only when flicker is true; with flicker false,
	 * delayOn and delayOff are ignored.
	 */
	public void setUniproLed(int status,boolean flicker,int delayOn,int delayOff) {
		Intent intentClose=new Intent("unipro.led.set");
		intentClose.putExtra("color",0);
		if(flicker) {
			intentClose.putExtra("flicker",false);
			intentClose.putExtra("delay_on", 0);
			intentClose.putExtra("delay_off", 0);
		}
		service.sendBroadcast(intentClose);
		Intent intent=new Intent("unipro.led.set");
		intent.putExtra("color",status);
		if(flicker) {
			intent.putExtra("flicker",flicker);
			intent.putExtra("delay_on", delayOn);
			intent.putExtra("delay_off", delayOff);
		}
		service.sendBroadcast(intent);
	}

	/**
	 * Statuses outside 0 to 2 send nothing.
	 */
	public void setH6Led(int status)
	{
		if(status==0)
			AndroidUtil.sendBroadcast(service,"com.pinhuan.led.ptt.turn_off");
		else if(status==1)
			AndroidUtil.sendBroadcast(service,"com.pinhuan.led.ptt.red");
		else if(status==2)
			AndroidUtil.sendBroadcast(service,"com.pinhuan.led.ptt.blue");
	}

	public void setT5Led(int status)
	{
		if(status==0)
			AndroidUtil.sendBroadcast(service,"qchat_cancel_noti");
		else if(status==1)
			AndroidUtil.sendBroadcast(service,"qchat_state_call");
		else if(status==2)
			AndroidUtil.sendBroadcast(service,"qchat_incom_call");
	}
	
	/**
	 * A status outside 0 to 2 still broadcasts the action, but with no color or on extras.
	 */
	public void setXinweiLed(int status)
	{
		Intent intent=new Intent("com.simware.action.CTRL_LED");
		if(status==0)
		{
			intent.putExtra("color", "red");
			intent.putExtra("on", "0");
		}
		else if(status==1)
		{
			intent.putExtra("color", "red");
			intent.putExtra("on", "1");
		}
		else if(status==2)
		{
			intent.putExtra("color", "green");
			intent.putExtra("on", "1");
		}
		service.sendBroadcast(intent);
	}

	/**
	 * Writes the status number itself as text, so callers pass 6, 4 or 0 rather than the shared
	 * 0/1/2 codes. Builds other than the two anxun types ignore the call.
	 */
	public void setAnxunLed(int status)
	{
		if(Config.VersionType==Config.VERSION_anxun||Config.VersionType==Config.VERSION_anxun_home) {
			AndroidUtil.writeToDevice(status+"", "/sys/class/breathlightdrv/breathlight/open");
		}
	}

	/**
	 * Cancels all of this app's notifications, then posts notification id 1 carrying only the LED
	 * color and LED_FLAG. Failures are logged, not thrown.
	 */
	public void setPNC370Led(int ledARGB){
			try
			{
				NotificationManager manager=(NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancelAll();
				Notification notification = new Notification();
				notification.ledARGB = ledARGB;
				notification.flags = LED_FLAG;
				manager.notify(1,notification);
			}catch (Exception e)
			{
				Log.e("setPNC370Led",""+e.getMessage());
			}
	}

	/**
	 * Maps the shared codes onto this receiver's values: 0 sends 2, 1 sends 1 and 2 sends 3. Other
	 * statuses send nothing.
	 */
	public void setRuggearLed(int status){
		if(status==0)
		{
			AndroidUtil.sendBroadcast(service,"android.intent.action.PTT.light","status",2);
		}else if(status==1)
		{
			AndroidUtil.sendBroadcast(service,"android.intent.action.PTT.light","status",1);
		}else if(status==2)
		{
			AndroidUtil.sendBroadcast(service,"android.intent.action.PTT.light","status",3);
		}
	}

	/**
	 * Only the four listed device types react; on any other build this call does nothing. The cct
	 * case flashes red at 1000/1000 through FlashLedCallback.
	 */
	public void startOfflineLed()
	{
		if(Config.VersionType==Config.VERSION_Digi)
		{
			service.getMyNotificationManager().updateNotification(null, LED_RED_ON, 1000, 500);
		}else if(Build.MODEL.equals("SHX9400")){
			service.getMyNotificationManager().updateNotification(null, LED_RED_ON, 1000, 4000);
		} else if (Config.VersionType == Config.VERSION_cct) {
			postOnlineAndOfflineLedCallback(LedManager.LED_RED_ON,1000,1000);
		} else if (Config.VersionType == Config.VERSION_qmstar) {
			setQmstarLed(3);
		}
	}
	
	/**
	 * Schedules a single run of OnlineLedCallback after delay milliseconds.
	 */
	public void startOnlineLed(int delay)
	{
		service.getHandler().postDelayed(onlineLedCallback, delay);
	}
	
	/**
	 * Cancels both the pending standby callback and any running flash cycle. The LED is switched
	 * off only when no speaker remains, so an active talk color stays lit.
	 */
	public void stopOnlineLed()
	{
		service.getHandler().removeCallbacks(onlineLedCallback);
		service.getHandler().removeCallbacks(onlineAndOfflineLedCallback);
		if(service.getSpeakerIds().size()==0)
			closeLed();
	}
	
	/**
	 * Chooses the standby flashing style once the online delay elapses. Nothing lights when the
	 * StandbyFlashingLight preference is false (its default is true) or when
	 * Config.isFangyuanVersion() holds. shks_3300 uses unipro's own flicker, cct and the listed
	 * radios use FlashLedCallback, qmstar uses its status 4, and the last group uses notification
	 * timing. Builds not listed get no standby light.
	 */
	class OnlineLedCallback implements Runnable
	{
		@Override
		public void run() {
			if(Config.UnControllLed()) {
				return;
			}
			if(AndroidUtil.loadSharedPreferences(service, "StandbyFlashingLight", true)&&!Config.isFangyuanVersion())
			{
				if(Config.VersionType==Config.VERSION_shks_3300)
				{
					setUniproLed(2,true,1000,4000);
				} else if (Config.VersionType == Config.VERSION_cct) {
					postOnlineAndOfflineLedCallback(LedManager.LED_GREEN_ON,1000,1000);
				}else if(Config.VersionType==Config.VERSION_qmstar)
				{
					setQmstarLed(4);
				}else if(Config.isHyteraPNCDevices()||Config.VersionType==Config.VERSION_t5||Config.VersionType==Config.Version_sw||Config.VersionType==Config.VERSION_kirisun_T60||Config.VersionType==Config.VERSION_Iradio)
				{
					postOnlineAndOfflineLedCallback(LedManager.LED_GREEN_ON,500,4000);
				}
				else if(Config.VersionType==Config.Version_Xinwh||Config.VersionType==Config.Version_Xinwh2||Config.VersionType==Config.VERSION_V128||Config.VersionType==Config.VERSION_pmr||Config.isSHX6900Devices()||Config.VersionType==Config.VERSION_alk||Config.VersionType==Config.Version_alk_home||Build.MODEL.equals("N33")||Build.MODEL.equals("SHX9400"))
				{
					service.getMyNotificationManager().updateNotification(null, LED_GREEN_ON, 1000, 4000);
				}
			}
		}
		
	}

	/**
	 * Sends the clearing values 2 and 4 on every call, then 1 for red or 3 for green. Status 0
	 * therefore sends only the two clearing broadcasts.
	 */
	public void setRugGearLed(int status){
		Log.e(TAG,"setRugGearLed");
		AndroidUtil.sendBroadcast(service,"com.ruggear.intent.action.PTT.light","status",2);
		AndroidUtil.sendBroadcast(service,"com.ruggear.intent.action.PTT.light","status",4);
		if(status==1)
		{
			AndroidUtil.sendBroadcast(service,"com.ruggear.intent.action.PTT.light","status",1);
		}else if(status==2)
		{
			AndroidUtil.sendBroadcast(service,"com.ruggear.intent.action.PTT.light","status",3);
		}
	}

	/**
	 * Status 0 sends state 0 alone. Statuses 1 and 2 send state 1 with color 0 or 2 and blink 0.
	 * Any other value sends the bare action.
	 */
	public void setHaixinLed(int status){
		Log.e(TAG,"setHaixinLed");
		Intent haixinIntent = new Intent("android.intent.action.ACTION_LOCAL_LIGHT");
		if (status == 0) {
			haixinIntent.putExtra("state",0);
		}else if (status == 1){
			haixinIntent.putExtra("state",1);
			haixinIntent.putExtra("color",0);
			haixinIntent.putExtra("blink",0);
		}else if (status == 2){
			haixinIntent.putExtra("state",1);
			haixinIntent.putExtra("color",2);
			haixinIntent.putExtra("blink",0);
		}
		service.sendBroadcast(haixinIntent);
	}

	/**
	 * Picks the color from the service's speaker list, not from which open method called it. Red
	 * requires the local id to be the only speaker: speakers {self} give red, while {self, other}
	 * or {other} give green. With nobody speaking, knob function 2 keeps green lit and any other
	 * value clears the light.
	 */
	public void setGaoDaLed(){
		if (Config.VersionType==Config.VERSION_GaoDa){
			if(service.getSpeakerIds().size()>0)
			{
				// 自己讲话
				if (service.getSpeakerIds().contains(service.getId())&&service.getSpeakerIds().size()==1){
					Log.i("setGaoDaLed","self talk");
					service.getMyNotificationManager().updateNotification(null,LED_RED_ON,1000,0);
				}else{
					Log.i("setGaoDaLed","other talk");
					service.getMyNotificationManager().updateNotification(null,LED_GREEN_ON,1000,0);
				}
			}else{
				if (GaoDaE350gView.getCurrentKnobFunction() == 2) {
					Log.i("setGaoDaLed","custom mode");
					service.getMyNotificationManager().updateNotification(null,LED_GREEN_ON,1000,0);
				}else {
					Log.i("setGaoDaLed","no talk");
					service.getMyNotificationManager().updateNotification(null,0,0,0);
				}
			}
		}
	}

	/**
	 * Uses the same speaker rule as setGaoDaLed, keyed on Build.MODEL "e320". With nobody talking,
	 * knob function 1 shows LED_ORANGE_ON instead of clearing the light.
	 */
	public void setGaoDaE320Led(){
		if(Build.MODEL.equals("e320")){
			if(service.getSpeakerIds().size()>0)
			{
				// 自己讲话
				if (service.getSpeakerIds().contains(service.getId())&&service.getSpeakerIds().size()==1){
					Log.i("setGaoDaE320Led","self talk");
					service.getMyNotificationManager().updateNotification(null,LED_RED_ON,1000,0);
				}else{
					Log.i("setGaoDaE320Led","other talk");
					service.getMyNotificationManager().updateNotification(null,LED_GREEN_ON,1000,0);
				}
			}else{

				if (GaoDaE320.getCurrentKnobFunction()==1) {
					service.getMyNotificationManager().updateNotification(null,LED_ORANGE_ON,1000,0);
					Log.i("setGaoDaE320Led","custom mode");
					return;
				}else {
					Log.i("setGaoDaE320Led","no talk");
					service.getMyNotificationManager().updateNotification(null,0,0,0);
				}
			}
		}
	}
	
}
