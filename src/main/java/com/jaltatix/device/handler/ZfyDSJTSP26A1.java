/*
 * Handles key broadcasts for a device controlled through a DeviceManager from P2ApiManager, and
 * tells short presses from long presses using the service handler. A down action sets isShortPress
 * and schedules a LongClickCallback 1500 ms later. If the up action arrives first, it cancels the
 * callback and runs the short-press action. Otherwise the callback clears the flag and runs the
 * long-press action, so the later up does nothing more. LED colours are also posted with a delay,
 * and each new request replaces the pending one.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

public class ZfyDSJTSP26A1 extends DeviceHandler{
	
	private static final String TAG="ZfyDSJTSP26A1";
	
	/**
	 * Set only by setRedWarningLight, so it reflects the last requested state rather than a value
	 * read back from the hardware.
	 */
	private boolean isRedWarningLightOn=false;
	private DeviceManager deviceManager;
	/**
	 * Holds the pending LED runnable so the next LED request can cancel it before posting its own.
	 */
	private Runnable setLedCallBack;
	/**
	 * The pending long-press runnable; it is null until the first down action.
	 */
	private  LongClickCallback longClickCallback;
	public ZfyDSJTSP26A1(PocService s) {
		super(s);
		deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
		// IR cut is switched off as soon as the handler is built, whatever state the device was in
		// before.
		deviceManager.setIRCutEnabled(false);
	}

	@Override
	public String[] getActions() {
		return new String[]{"com.tdc.pttdown", "com.tdc.pttup", "com.tdc.sosdown", "com.tdc.sosup", "com.tdc.fn1down",
				"com.tdc.fn1up", "com.tdc.fn2down", "com.tdc.fn2up", "com.tdc.fn3down", "com.tdc.fn3up", "com.tdc.fn4down",
				"com.tdc.fn4up", "com.tdc.fn5down", "com.tdc.fn5up", "com.tdc.fn6down", "com.tdc.fn6up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if("com.tdc.pttdown".equals(action)){
			service.OnStartPtt();
			return true;
		}else if("com.tdc.pttup".equals(action)){
			service.OnEndPtt();
			return true;
		}else if("com.tdc.sosdown".equals(action)) {
			// All keys share the single inherited isShortPress flag and the single
			// longClickCallback. A second key going down therefore cancels the first key's pending
			// long press.
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("com.tdc.sosup".equals(action)){
			// The SOS key has no short-press action, so releasing it only cancels the pending long
			// press.
			removeLongClickCallback();
			return true;
		}else if("com.tdc.fn1down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("com.tdc.fn1up".equals(action)){
			removeLongClickCallback();
			// The flag is still true here only if the 1500 ms callback has not run. A release
			// after 800 ms toggles video recording; a release after 2 s does nothing, because the
			// long press has already started upload.
			if (isShortPress) {
				service.switchRecordVideo();
			}
			return true;
		}else if("com.tdc.fn2down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("com.tdc.fn2up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				service.markImportantVideo();
			}
			return true;
		}else if("com.tdc.fn3down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("com.tdc.fn3up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				service.switchFlash();
			}
			return true;
		}else if("com.tdc.fn4down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("com.tdc.fn4up".equals(action)){
			removeLongClickCallback();
			// fn4 has no short-press action; its release only cancels the pending long press.
			return true;
		}else if("com.tdc.fn5down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("com.tdc.fn5up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				service.switchRecordAudio();
			}
			return true;
		}else if("com.tdc.fn6down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
			return true;
		}else if("com.tdc.fn6up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				service.takePhoto();
			}
			return true;
		}
		
		return false;
	}
	
	
	
	@Override
	public boolean setFlash(int status) {
		if(status==1){
			deviceManager.setFlashStatus(true);
		}else{
			deviceManager.setFlashStatus(false);
		}
		
		return false;
	}
	
	@Override
	public boolean setNightVision(int status) {
		Log.i(TAG, "setNightVision:"+status);
		if(status==1){
			deviceManager.setIRCutEnabled(true);
			deviceManager.setInfraredBrightness(100);
		}else{
			deviceManager.setIRCutEnabled(false);
			deviceManager.setInfraredBrightness(0);
		}
		Log.i(TAG, "setNightVision:"+deviceManager.isInfraredOpen());
		return true;
	}
	
	@Override
	public boolean setLaser(int status) {
		if(status==1){
			deviceManager.setLaserLightEnabled(true);
		}else{
			deviceManager.setLaserLightEnabled(false);
		}
		return true;
	}
	
	@Override
	public boolean setRedWarningLight(int status) {
		if(status==1){
			isRedWarningLightOn=true;
			deviceManager.setStrobeLightStatus(0xffff0000,true);
		}else{
			isRedWarningLightOn=false;
			deviceManager.setStrobeLightStatus(0xffff0000,false);
		}
		return true;
	}
	
	@Override
	public boolean setBlueWarningLight(int status) {
		if(status==1){
			deviceManager.setStrobeLightStatus(0xff0000ff,true);
		}else{
			deviceManager.setStrobeLightStatus(0xff0000ff,false);
		}
		return true;
	}
	
	@Override
	public boolean isRedWarningLightOn() {
		return isRedWarningLightOn;
	}
	
	@Override
	public boolean setRedLed(int status) {
		Log.i(TAG, "setRedLed:"+status);
		if(status==1){
			// Turning either LED off posts the same zero value, and a later call replaces an
			// earlier pending one. For example, setRedLed(1) followed within 300 ms by
			// setGreenLed(0) leaves only the zero value to be applied.
			postCloseDeviceSpeakCallBack(0xffff0000);
		}else{
			postCloseDeviceSpeakCallBack(0x00000000);
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int status) {
		Log.i(TAG, "setGreenLed:"+status);
		if(status==1){
			postCloseDeviceSpeakCallBack(0xff00ff00);
		}else{
			postCloseDeviceSpeakCallBack(0x00000000);
		}
		return true;
	}
	
	public void  postCloseDeviceSpeakCallBack(int color){
		service.getHandler().removeCallbacks(setLedCallBack);
		setLedCallBack =new SetLedCallBack(color);
		// The value reaches deviceManager 300 ms later on the service handler's thread, and only
		// the last request within that window is applied.
		service.getHandler().postDelayed(setLedCallBack, 300);
	}
	
	class SetLedCallBack implements Runnable{
		private int color;
		public SetLedCallBack(int color) {
			this.color=color;
		}
		@Override
		public void run() {
			Log.i(TAG, "SetLedCallBack:"+color);
			deviceManager.setLedColor(color,false);
		}
	}
	

	class LongClickCallback implements Runnable{
		private  Intent intent;
		
		public LongClickCallback(Intent intent){
			this.intent = intent;
		}
		
		@Override
		public void run() {
			// Clearing the flag first makes the matching up action skip its short-press branch.
			// fn2 and fn5 have no branch here, so a long press on either does nothing at all.
			ZfyDSJTSP26A1.this.isShortPress = false;
			if("com.tdc.sosdown".equals(intent.getAction())) {
				service.sendSOSData();
			}else if("com.tdc.fn1down".equals(intent.getAction())) {
				service.switchUploadVideo();
			}else if("com.tdc.fn3down".equals(intent.getAction())) {
				service.switchLaser();
			}else if("com.tdc.fn4down".equals(intent.getAction())) {
				service.switchWarningLightTimer();
			}else if("com.tdc.fn6down".equals(intent.getAction())) {
				service.endTakePhoto();
			}
		}
	}

	public void postDelayedLongClick(Intent intent) {
		// Cancelling first keeps at most one long-press callback pending, even if a down action
		// repeats without an up.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1500);
	}

	public void removeLongClickCallback() {
		// This only drops a callback that has not yet run. Once it has fired, the call has no
		// effect and isShortPress stays false.
		service.getHandler().removeCallbacks(longClickCallback);
	}
	
	

	@Override
	public int getRedCutOff() {
		return 55;
	}

	@Override
	public int getRedCutOn() {
		return 40;
	}
	
}
