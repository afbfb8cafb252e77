/*
 * Handles a phone key and a camera key from broadcast intents, where how long a key is held picks
 * the action, and sets LEDs by sending broadcasts. Each down arms LongClickCallback and each up
 * cancels it, so the long action runs only when the hold outlasts the delay.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class C3919 extends DeviceHandler {
	private final static String TAG = C3919.class.getSimpleName();
	private LongClickCallback longClickCallback;
	/**
	 * Time of the last phone-key down in milliseconds; 0 before any press.
	 */
	private long intentDownTime=0;
	
	public C3919(PocService service) {
		super(service);
	}
	
	@Override
	public String[] getActions() {
		return new String[]{"android.phone.press_down", "android.phone.press_up", "android.camera.press_down",
				"android.camera.press_up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// Computed for every action but used only on phone up, as the milliseconds since the last
		// phone-key down.
		long intentUpTime=System.currentTimeMillis()-intentDownTime;
		if("android.phone.press_down".equals(action)) {
			isShortPress=true;
			intentDownTime=System.currentTimeMillis();
			postDelayedLongClick(intent,9500);
			return true;
		}else if("android.phone.press_up".equals(action)) {
			removeLongClickCallback();
			// A hold between 2000 and 5000 ms (both exclusive) starts videoChat(26), whatever
			// isShortPress is. Otherwise the call is answered or ended if the 9500 ms SOS timer
			// did not fire. E.g. 3000 ms starts a video chat, and 6000 ms answers or ends the
			// call.
			if (intentUpTime<5000 && intentUpTime>2000) {
				service.videoChat(26);
				return true;
			}
			if (isShortPress) {
				service.answerOrEndVideoCall();
			}
			return true;
		}else if("android.camera.press_down".equals(action)) {
			isShortPress=true;
			// Holding the camera key for 2.5 s starts video recording; releasing it earlier takes
			// a photo.
			postDelayedLongClick(intent,2500);
			return true;
		}else if("android.camera.press_up".equals(action)) {
			removeLongClickCallback();
			if (isShortPress) {
				service.takePhoto(true);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean setRedLed(int level) {
		// Level 1 sends the on broadcast and any other level sends the off broadcast; the method
		// returns true either way.
		if (level==1) {
			AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
		} else {
			AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int level) {
		if (level==1) {
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
		} else {
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
		}
		return true;
	}
	
	public void postDelayedLongClick(Intent intent,long time) {
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,time);
    }
	
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }
 
    /**
     * 长按处理跳转
     */
    class LongClickCallback implements Runnable {
    	private Intent intent;
        public LongClickCallback(Intent intent) {
        	this.intent=intent;
        }
        public void run() {
        	isShortPress=false;
        	if ("android.phone.press_down".equals(intent.getAction())) {
				service.sendSOSData();
				return;
			}
        	if ("android.camera.press_down".equals(intent.getAction())) {
				service.switchRecordVideo();
				return;
			}
        }
    }
}
