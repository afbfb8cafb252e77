/*
 * Handles one key broadcast whose extras carry a key code and a down flag, and also handles a
 * shutdown broadcast. A down starts PTT for the PTT key and arms a 1.5-second long-press runnable.
 * An up cancels that runnable and, while the inherited isShortPress flag is still set, runs the
 * short-press action for the flash, call or video key. A short press on the video key turns the
 * flash on for the photo if it was off, and onPictureTaken turns it off again 200 ms later. Laser
 * and torch are switched by writing "1" or "0" to sysfs brightness files.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class N2V3 extends DeviceHandler{
	private static final int KEYCODE_CALL = 20;
	private static final int KEYCODE_F1 = 23;
	private static final int KEYCODE_SOS = 24;
	private static final int KEYCODE_PTT = 22;
	private static final int KEYCODE_VIDEO = 19;
	/**
	 * True only while the flash was turned on for a video-key photo, so onPictureTaken closes only
	 * a flash it opened.
	 */
	private boolean isTakePhotoLight = false;
	/**
	 * Limits the shutdown prompt to one time for this handler instance.
	 */
	private boolean voiceOnce = true;
	private LongClickCallback longClickCallback;
	private static final String TAG = "N2V3";

	public N2V3(PocService service) {
		super(service);
	}

	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.ACTION_HF_KEYCODE", "android.intent.action.ACTION_SHUTDOWN"};
	}

	@Override
	public boolean onReceive(String action, Context arg0, Intent intent) {
		if("android.intent.action.ACTION_HF_KEYCODE".equals(action)){
			// Missing extras default to a down with key code 0, which matches none of the key
			// constants.
			boolean down = intent.getBooleanExtra("hf_down", true);
			int keyCode = intent.getIntExtra("hf_keycode", 0);
			Log.i(TAG,"keyCode:"+keyCode);
			if(down){
				isShortPress = true;
				// Every key arms the timer, PTT included; PTT has no long-press branch, so for it
				// only the flag changes.
				postDelayedLongClick(intent);
				if(keyCode == KEYCODE_PTT){//PTT按键
					service.OnStartPtt();
				}
			}else{
				removeLongClickCallback();
				if(keyCode == KEYCODE_PTT){//PTT按键
					service.OnEndPtt();
				}else if(keyCode == KEYCODE_F1){//闪光灯
					if(isShortPress){
						service.switchFlash(true);
					}
				}else if(keyCode == KEYCODE_CALL){
					if(isShortPress) {
						// Waiting incoming video requests come first; a new video chat starts only
						// when none waits and no two-way session is open.
						if(service.getVideoSessionManager().getWaitingAcceptVideoSessionCount() > 0){
							service.getVideoSessionManager().acceptVideoSession();
						}else if(service.getVideoSessionManager().getBidirectionalVideoSessionCount() == 0){
							service.videoChat();
						}
					}
				}else if(keyCode == KEYCODE_VIDEO){
					if(isShortPress){
						if(!service.getDeviceManager().isFlashOn()){
							service.getDeviceManager().openFlash();
							isTakePhotoLight = true;
						}
						service.takePhoto(true,10 * 1000);
					}
				}
			}
			return true;
		}else if("android.intent.action.ACTION_SHUTDOWN".equals(action)){
			if(voiceOnce){
				voiceOnce = false;
				service.voice("正在关机",true);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean setLaser(int mode) {
		if(mode == 1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/laser_en/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/laser_en/brightness");
		}
		return true;
	}

	@Override
	public boolean setFlash(int mode) {
		if(mode == 1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/torch/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/torch/brightness");
		}
		return true;
	}

	@Override
	public void onPictureTaken() {
		if(isTakePhotoLight){
			// Waits 200 ms before closing the flash.
			service.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					service.getDeviceManager().closeFlash();
				}
			},200);
		}
		// Reset after each picture, so a later photo with the flash already on leaves the flash
		// alone.
		isTakePhotoLight = false;
	}


	public void postDelayedLongClick(Intent intent) {
		// Keeps an existing pending runnable, so repeated downs for a held key do not restart the
		// 1.5 s wait; removeLongClickCallback sets the field to null, which allows the next press
		// to arm a new one.
		if(longClickCallback == null){
			longClickCallback = new LongClickCallback(intent);
			service.getHandler().postDelayed(longClickCallback, 1500);
		}
	}

	public void removeLongClickCallback() {
		service.getHandler().removeCallbacks(longClickCallback);
		longClickCallback = null;
	}

	class LongClickCallback implements Runnable{
		private Intent intent;

		public LongClickCallback(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			isShortPress = false;
			// Reads the extras again from the stored intent; down is true here, since only down
			// events post this runnable.
			if("android.intent.action.ACTION_HF_KEYCODE".equals(intent.getAction())) {
				boolean down = intent.getBooleanExtra("hf_down", true);
				int keyCode = intent.getIntExtra("hf_keycode", 0);
				Log.i(TAG,"keyCode:"+keyCode);
				if(down) {
					if (keyCode == KEYCODE_F1) {//闪光灯
						service.switchLaser(true);
					}else if(keyCode == KEYCODE_CALL){
						service.getVideoSessionManager().endBidirectionalVideoSession();
					}else if(keyCode == KEYCODE_VIDEO){
						service.switchUploadVideo();
					}else if(keyCode == KEYCODE_SOS){
						service.sendSOSData();
					}
				}
			}
		}
	}
}
