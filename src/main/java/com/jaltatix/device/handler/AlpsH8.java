/*
 * Applies the same helmet-button scheme: vendor down and up broadcasts become push-to-talk, photo,
 * video upload, torch and alarm actions, with LEDs and laser set by writing "1" or "0" to sysfs
 * brightness files. Short and long presses are told apart by a 2000 ms LongClickCallback, which a
 * down event posts on the service handler. If it runs before the up event removes it, it clears
 * the shared isShortPress flag. Here the power and second custom buttons only cancel the timer on
 * release, so their short presses have no effect.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class AlpsH8 extends DeviceHandler {
	private static final String TAG = AlpsH8.class.getSimpleName();
	private LongClickCallback longClickCallback;
	/**
	 * Time of the last accepted f6_down event; with 0 the first event passes the 3000 ms check.
	 */
	private long lastPowerAlarmTime=0;
	public AlpsH8(PocService service) {
		super(service);
	}
	@Override
	public String[] getActions() {
		return new String[]{"com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down",
				"com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up",
				"com.huawei.internalit.isdmobile.safetyhelmet.camera.down",
				"com.huawei.internalit.isdmobile.safetyhelmet.camera.up",
				"com.huawei.internalit.isdmobile.safetyhelmet.sos.down", "com.huawei.internalit.isdmobile.safetyhelmet.sos.up",
				"com.huawei.internalit.isdmobile.safetyhelmet.power.down",
				"com.huawei.internalit.isdmobile.safetyhelmet.power.up",
				"com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down",
				"com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up", "com.eliteai.action.f6_down",
				"com.eliteai.action.f6_up", "com.eliteai.action.f7_down", "com.eliteai.action.f7_up",
				"com.eliteai.action.f3_down", "com.eliteai.action.f3_up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		Log.i(TAG,"action"+action);
		if(action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down")){
			service.OnStartPtt();
		}else if(action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up")){
			service.OnEndPtt();
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.camera.up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				// Reached only when the up event arrives before the 2000 ms callback has cleared
				// isShortPress.
				service.takePhoto(true);
			}
		} else if("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.sos.up".equals(action)){
			removeLongClickCallback();
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.power.down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.power.up".equals(action)){
			removeLongClickCallback();
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up".equals(action)){
			removeLongClickCallback();
		}else if("com.eliteai.action.f6_down".equals(action)){
			// Accepted at most once per 3000 ms: for events at T, T+2000 and T+3001, only T and
			// T+3001 trigger, and dropped events leave the timestamp unchanged.
			if(System.currentTimeMillis()-lastPowerAlarmTime>3000){
				lastPowerAlarmTime = System.currentTimeMillis();
				service.voice("高压危险",true);
				service.sendSOSData();
				// The sound starts through a post to the service handler, so it runs after this
				// receive call returns, on that handler's thread.
				service.getHandler().post(new Runnable() {
					@Override
					public void run() {
						service.getSoundPlayManager().play(6, 3);
					}
				});
			}
		}else if("com.eliteai.action.f6_up".equals(action)){
			isShortPress = true;
		}else if("com.eliteai.action.f7_down".equals(action)){
		}else if("com.eliteai.action.f7_up".equals(action)){
			isShortPress = true;
			// f7_up arms the timer, but run() has no branch for it, so when the timer fires it
			// only clears isShortPress.
			postDelayedLongClick(intent);
		}else if("com.eliteai.action.f3_down".equals(action)){
			service.sendSOSData();
			// This loop on channel 6 is what a long SOS press detects through getLoopPlayFag(6)
			// and stops.
			service.getSoundPlayManager().loopPlay(6, "LoopVoice_AlpsH1Alarm");
		}else if("com.eliteai.action.f3_up".equals(action)){
			isShortPress = true;
		}else{
			return false;
		}
		return true;
	}
	
	@Override
	public boolean handleKey(KeyEvent event){
		int action=event.getAction();
		int code=event.getKeyCode();
		int repeatCount=event.getRepeatCount();
		boolean status=false;
		switch (code) {
		// Key code 132 is consumed for any action, and every other key returns false.
		case 132:
			status=true;
			break;
		default:
			break;
		}
		return status;
	}	
	
	@Override
	public boolean setRedLed(int state){
		if(state==1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int state){
		if(state==1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
		}
		return true;
	}
	
	@Override
	public boolean setLaser(int state){
		if(state==1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/ray-led-indicator/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/ray-led-indicator/brightness");
		}
		return true;
	}
	
	public void postDelayedLongClick(Intent intent){
		// Removing the old callback first keeps a single pending timer, so a new down event
		// restarts the 2000 ms wait.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 2000);
	}
	
	public void removeLongClickCallback(){
		service.getHandler().removeCallbacks(longClickCallback);
	}
	class LongClickCallback implements Runnable{
		private Intent intent;
		public LongClickCallback(Intent intent){
			this.intent = intent;
		}
		@Override
		public void run() {
			isShortPress = false;
			// If the alarm loop on channel 6 is playing, a long SOS press only stops all looping
			// sound; otherwise it sends SOS data.
			if("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(intent.getAction())){
				if (service.getSoundPlayManager().getLoopPlayFag(6)!=null) {
					service.stopAllLoopPlay();
					return;
				}
				service.sendSOSData();
			}else if("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(intent.getAction())){
				service.switchUploadVideo();
			}else if("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(intent.getAction())){
				service.switchFlash(true);
			}
		}
	}
}
