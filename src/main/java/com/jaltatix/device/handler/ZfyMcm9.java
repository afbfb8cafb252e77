/*
 * Translates a second device model's key broadcasts into PocService actions, and drives its
 * infrared light, laser, flash and indicator LED by writing to sysfs files. Every key except
 * push-to-talk sets isShortPress on down and posts a LongClickCallback with a 2000 ms delay. If
 * the callback runs, it clears the flag and does the long action. The up intent cancels the
 * callback and does the short action only if the flag survived. The isVoice flag links the audio
 * key's long press to setNightVision, which announces the light change only while the flag is set.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

public class ZfyMcm9 extends DeviceHandler {
	private static final String TAG = "ZfyMcm9";
	/**
	 * These strings are written unchanged to the breathing-light node by setM9Led.
	 */
	private static final String LED_OFF_OFF = "0";
	private static final String LED_OFF_REDBREATH = "1";
	private static final String LED_OFF_YELLOWBREATH = "3";
	private static final String LED_RED_ON = "4";
	private static final String LED_GREEN_ON = "5";
	private static final String LED_ORANGE_ON = "6";
	private static final String LED_GREENBREATH = "2";
	private static final String LED_ORANGEBREATH = "3";
	private static final String LED_GREEN_REDBREATH = "16";
	private static final String LED_GREEN_YELLOWBREATH = "15";
	private LongClickCallback longClickCallback;
	/**
	 * Set by the audio key's long press; cleared on audio release and at the end of
	 * setNightVision.
	 */
	private boolean isVoice = false;
	public ZfyMcm9(PocService service) {
		super(service);
	}

	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.ppt.down", "android.intent.action.ppt.up",
				"android.intent.action.sos.down", "android.intent.action.sos.up", "android.intent.action.audio.down",
				"android.intent.action.audio.up", "android.intent.action.video.down", "android.intent.action.video.up",
				"android.intent.action.camera.down", "android.intent.action.camera.up", "android.intent.action.back.down",
				"android.intent.action.back.up"};
	}

	/**
	 * Returns true for the twelve actions from getActions and false for anything else.
	 */
	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if(action.equals("android.intent.action.ppt.down")){
			service.OnStartPtt();
			return true;
		}else if(action.equals("android.intent.action.ppt.up")){
			service.OnEndPtt();
			return true;
		}else if(action.equals("android.intent.action.sos.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("android.intent.action.sos.up")){
			removeLongClickCallback();
			if(isShortPress){
				service.markImportantVideo();
			}
			return true;
		}else if(action.equals("android.intent.action.audio.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("android.intent.action.audio.up")){
			removeLongClickCallback();
			if(isShortPress){
				service.switchRecordAudio();
			}
			// Cleared on every audio release, short or long, so a flag left from an earlier press
			// cannot make a later setNightVision speak.
			isVoice = false;
			return true;
		}else if(action.equals("android.intent.action.video.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("android.intent.action.video.up")){
			removeLongClickCallback();
			if(isShortPress){
				service.switchRecordVideo();
			}
			return true;
		}else if(action.equals("android.intent.action.camera.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("android.intent.action.camera.up")){
			removeLongClickCallback();
			if(isShortPress){
				service.takePhoto();
			}
			return true;
		}else if(action.equals("android.intent.action.back.down")){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if(action.equals("android.intent.action.back.up")){
			removeLongClickCallback();
			return true;
		}
		return false;
	}

	/**
	 * Runs on the service handler 2000 ms after a down intent unless an up intent cancels it
	 * first; the stored intent's action selects the long action.
	 */
	class LongClickCallback implements Runnable{
		private Intent intent;
		public LongClickCallback(Intent intent){
			this.intent = intent;
		}
		@Override
		public void run() {
			isShortPress = false;
			if(intent.getAction().equals("android.intent.action.sos.down")){
				service.sendSOSData();
			}else if(intent.getAction().equals("android.intent.action.audio.down")){
				// Set before switchNightVision so that setNightVision, if it is reached, speaks
				// the new state.
				isVoice = true;
				service.switchNightVision();
			}else if(intent.getAction().equals("android.intent.action.video.down")){
				service.switchFlash(true);
			}else if(intent.getAction().equals("android.intent.action.camera.down")){
				service.switchLaser(true);
			}else if(intent.getAction().equals("android.intent.action.back.down")){
				service.endTakePhoto();
			}
		}
	}

	/**
	 * Writes the same digit to both infrared nodes, then speaks the matching string only when
	 * isVoice is set. The flag is cleared either way, so only the first call after an audio long
	 * press is announced.
	 */
	@Override
	public boolean setNightVision(int value) {

		if(value == 1){
			AndroidUtil.writeToDevice("1","/sys/kernel/infrared_ctrl/infraredctrl");
			AndroidUtil.writeToDevice("1","/sys/kernel/infrared_ctrl/motor_ctrl");
			if(isVoice) service.voice(service.getString(R.string.TurnOnIRLight));
		}else{
			AndroidUtil.writeToDevice("0","/sys/kernel/infrared_ctrl/infraredctrl");
			AndroidUtil.writeToDevice("0","/sys/kernel/infrared_ctrl/motor_ctrl");
			if(isVoice) service.voice(service.getString(R.string.TurnOffIRLight));
		}
		isVoice = false;
		return true;
	}

	@Override
	public boolean setLaser(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("1","/sys/kernel/infrared_ctrl/laserctrl");
		}else{
			AndroidUtil.writeToDevice("0","/sys/kernel/infrared_ctrl/laserctrl");
		}
		return true;
	}

	@Override
	public boolean setFlash(int value) {
		if(value==1){
			AndroidUtil.writeToDevice("1" ,"/sys/kernel/infrared_ctrl/flashled_ctrl");
		}else{
			AndroidUtil.writeToDevice("0" ,"/sys/kernel/infrared_ctrl/flashled_ctrl");
		}
		return true;
	}

	/**
	 * All three colour setters write to the one breathing-light node, so switching any colour off
	 * writes LED_OFF_OFF and clears whichever colour is lit. For example, setRedLed(1) followed by
	 * setGreenLed(0) leaves the LED off.
	 */
	@Override
	public boolean setRedLed(int value) {
		if(value==1){
			setM9Led(LED_RED_ON);
		}else{
			setM9Led(LED_OFF_OFF);
		}
		return true;
	}

	@Override
	public boolean setGreenLed(int value) {
		if(value==1){
			setM9Led(LED_GREEN_ON);
		}else{
			setM9Led(LED_OFF_OFF);
		}
		return true;
	}

	@Override
	public boolean setYellowLed(int value) {
		if(value==1){
			setM9Led(LED_ORANGE_ON);
		}else{
			setM9Led(LED_OFF_OFF);
		}
		return true;
	}

	/**
	 * Static, so it needs no instance; the string selects colour and mode together.
	 */
	public static void setM9Led(String colorandmode){
		AndroidUtil.writeToDevice(colorandmode,"/sys/devices/virtual/breathlightdrv/breathlight/open");
	}

	/**
	 * Clears a pending callback before posting, so a repeated down restarts the 2000 ms wait.
	 */
	public void postDelayedLongClick(Intent intent){
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 2000);
	}

	public void removeLongClickCallback(){
		service.getHandler().removeCallbacks(longClickCallback);
	}
}
