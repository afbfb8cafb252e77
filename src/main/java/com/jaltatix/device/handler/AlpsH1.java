/*
 * Maps a helmet's vendor button broadcasts to push-to-talk, photo, video upload, laser, torch,
 * volume and alarm actions, and switches its LEDs, laser and torch by writing "1" or "0" to sysfs
 * brightness files. Most buttons tell short presses from long ones. A down event sets the
 * inherited isShortPress flag and posts a LongClickCallback to the service handler 1500 ms later,
 * which clears the flag and runs the long-press action if it fires first. Otherwise the up event
 * cancels the callback and runs the short-press action. The flag and the pending callback are
 * shared by all buttons, so only one press is tracked at a time.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class AlpsH1 extends DeviceHandler {
	private static final String TAG = AlpsH1.class.getSimpleName();
	/**
	 * The single pending long-press callback, replaced on each down event and cancelled on
	 * release.
	 */
	private LongClickCallback longClickCallback;
	/**
	 * Time in ms of the last accepted f6_down alarm, used to rate-limit it; with 0 the first event
	 * passes the check.
	 */
	private long lastPowerAlarmTime=0;
	public AlpsH1(PocService service) {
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
			// Example: down at 0 ms and up at 800 ms cancels the 1500 ms callback while
			// isShortPress is still true, so a photo is taken. If the up comes at 2000 ms, video
			// upload was already toggled at 1500 ms and the flag is cleared, so no photo is taken.
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.camera.up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				service.takePhoto(true);
			}
		} else if("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.sos.up".equals(action)){
			// A short SOS press does nothing; only the long-press callback acts for this button.
			removeLongClickCallback();
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.power.down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.power.up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				service.switchLaser();
			}
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up".equals(action)){
			removeLongClickCallback();
			if (isShortPress) {
				// A short press cycles the volume: at the maximum level it sets the alarm stream
				// to 0, otherwise it raises the volume three steps.
				if(AndroidUtil.getVolumeLevel(service)==AndroidUtil.getMaxVolumeLevel(service)){
					AndroidUtil.setStreamVolume(service, 0, AudioManager.STREAM_ALARM);
				}else{
					AndroidUtil.RaiseVolume(service);
					AndroidUtil.RaiseVolume(service);
					AndroidUtil.RaiseVolume(service);
				}
			}
		}else if("com.eliteai.action.f6_down".equals(action)){
			// Repeats within 10000 ms are dropped and do not move the timestamp: for events at T,
			// T+5000 and T+10001 ms, only the first and the last announce.
			if(System.currentTimeMillis()-lastPowerAlarmTime>10000){
				lastPowerAlarmTime = System.currentTimeMillis();
				service.voice(service.getString(R.string.ElectricityDangerous),true);
				service.notify_ElectricityDangerous();
			}
		}else if("com.eliteai.action.f6_up".equals(action)){
			isShortPress = true;
		}else if("com.eliteai.action.f7_down".equals(action)){
		}else if("com.eliteai.action.f7_up".equals(action)){
			isShortPress = true;
			postDelayedLongClick(intent);
		}else if("com.eliteai.action.f3_down".equals(action)){
			service.sendSOSData();
			// This loop on channel 6 keeps playing until a long SOS press finds it through
			// getLoopPlayFag(6) and stops all loop playback.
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
		// Only key code 132 is reported as handled, whatever its action, and its event has no
		// other effect.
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

	@Override
	public boolean setFlash(int state){
		if(state==1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/et-torchlight/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/et-torchlight/brightness");
		}
		return true;
	}
	
	public void postDelayedLongClick(Intent intent){
		// Cancelling first keeps at most one pending callback, so a second down before release
		// restarts the 1500 ms wait.
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 1500);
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
			// The callback keeps the down intent so it can tell which button is still held. The
			// power.down and f7_up actions have no branch here, so for them the callback only
			// clears isShortPress.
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
