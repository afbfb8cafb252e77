/*
 * Handles a helmet whose keys all arrive as one keyevent broadcast with KEY_ACTION (0 down, 1 up)
 * and KEY_CODE extras, and toggles its electric alarm through sysfs files under the mtk-kpd
 * driver. A down event sets the shared isShortPress flag, and for the video, SOS and LED keys it
 * also posts a 2000 ms LongClickCallback. The up event removes the callback and runs the
 * short-press action only if the flag is still set. The push-to-talk key skips this and starts and
 * ends talk directly. LEDs, laser and torch are set by writing "1" or "0" to brightness files.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class AlpsH8_AWPI extends DeviceHandler {
	private static final String TAG = AlpsH8_AWPI.class.getSimpleName();
	private static int KEYCODE_PTT = 135;
	private static int KEYCODE_SOS = 131;
	private static int KEYCODE_LED = 138;
	private static int KEYCODE_VIDEO = 132;
	private static int KEYCODE_ElectricAlarm = 139;
	private static int KEYCODE_ElectricAlarmCleared = 140;
	
	private LongClickCallback longClickCallback;
	private long lastPowerAlarmTime=0;
	public AlpsH8_AWPI(PocService service) {
		super(service);
		// The stored alarm setting is replayed through setElectricAlarm, which also speaks it. A
		// value other than "0" or "1" leaves the alarm untouched.
		String esd_func_control = AndroidUtil.readFromDevice("/sys/bus/platform/drivers/mtk-kpd/esd_func_control");
		if(esd_func_control.equals("0")){
			setElectricAlarm(0);
		}else if(esd_func_control.equals("1")){
			setElectricAlarm(1);
		}
	}
	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.keyevent"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if("android.intent.action.keyevent".equals(action)){
			// Missing extras default to 0, so an intent without KEY_ACTION is treated as a key
			// down.
			int key_event = intent.getIntExtra("KEY_ACTION", 0);
			int key_code = intent.getIntExtra("KEY_CODE", 0);
			Log.i(TAG,"key_code:"+key_code);
			Log.i(TAG,"key_event:"+key_event);
			// Every down sets isShortPress, even for keys without a timer, so codes 139, 140 and
			// 136 act on release as long as no long-press timer has fired since that down.
			if(key_event==0){
				isShortPress = true;
				if(key_code==KEYCODE_VIDEO){
					postDelayedLongClick(intent);
				}else if(key_code==KEYCODE_SOS){
					postDelayedLongClick(intent);
				}else if(key_code == KEYCODE_LED){
					postDelayedLongClick(intent);
				}else if(key_code == KEYCODE_PTT){
					service.OnStartPtt();
				}
			}else if(key_event==1){
				removeLongClickCallback();
				if(key_code == KEYCODE_PTT){
					service.OnEndPtt();
				}else{
					if(isShortPress){
						if(key_code == KEYCODE_SOS){
							
						}else if(key_code == KEYCODE_LED){
							service.switchFlash();
						}else if(key_code == KEYCODE_VIDEO){
							service.takePhoto(true);
						}else if(key_code == KEYCODE_ElectricAlarm){
							setElectricAlarm(1);
						}else if(key_code == KEYCODE_ElectricAlarmCleared){
							setElectricAlarm(0);
						}else if(key_code == 136){
							// Announces at most once per 10000 ms; a release 4000 ms after an
							// accepted one is dropped without updating the timestamp.
							if(System.currentTimeMillis()-lastPowerAlarmTime>10000){
								lastPowerAlarmTime = System.currentTimeMillis();
								service.voice(service.getString(R.string.ElectricityDangerous),true);
								service.notify_ElectricityDangerous();
							}
						}
					}
				}
			}
			// Every keyevent intent is reported as handled, whatever its key code.
			return true;
		}
		return false;
	}
	
	public void setElectricAlarm(int trun){
		if(trun==1){
			AndroidUtil.writeToDevice(1, "/sys/bus/platform/drivers/mtk-kpd/esd_func_control");	
			service.voice(service.getString(R.string.ElectricAlarmOn));
		}else{
			AndroidUtil.writeToDevice(0, "/sys/bus/platform/drivers/mtk-kpd/esd_func_control");	
			service.voice(service.getString(R.string.ElectricAlarmOff));
		}
	}
	
	public void setElectricAlarmLevel(int level){
		// Values outside 0..2 are clamped to 2: -1 and 5 both write 2, while 1 is written
		// unchanged.
		if(level>2||level<0)level=2;
		AndroidUtil.writeToDevice(level, "/sys/bus/platform/drivers/mtk-kpd/esd_tuning_ctrl");	
	}
	
	@Override
	public boolean setRedLed(int state){
		if(state==1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/led2/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/led2/brightness");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int state){
		if(state==1){
			AndroidUtil.writeToDevice("1", "/sys/class/leds/led1/brightness");
		}else{
			AndroidUtil.writeToDevice("0", "/sys/class/leds/led1/brightness");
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
		removeLongClickCallback();
		longClickCallback = new LongClickCallback(intent);
		service.getHandler().postDelayed(longClickCallback, 2000);
	}
	
	public void removeLongClickCallback(){
		service.getHandler().removeCallbacks(longClickCallback);
	}
	
	@Override
	public boolean updateLed() {
		if(service.isOnlySelfSpeaker()){
			Log.i(TAG, "updateLed:self talk");
			return setLed(2);
		}else if(service.getSpeakerIds().size()>0){
			Log.i(TAG, "updateLed:other talk");
			return setLed(1);
		}else if(service.isRecordingVideo()){
			Log.i(TAG, "updateLed:video");
			return startLedTimer(2);
		}else if(service.isRecordingAudio()){
			Log.i(TAG, "updateLed:audio");
			return startLedTimer(4);
		} else {
			Log.i(TAG, "updateLed:OFF");
			return setLed(0);
		}
	}
	
	class LongClickCallback implements Runnable{
		private Intent intent;
		public LongClickCallback(Intent intent){
			this.intent = intent;
		}
		@Override
		public void run() {
			isShortPress = false;
			if("android.intent.action.keyevent".equals(intent.getAction())){
				int key_event = intent.getIntExtra("KEY_ACTION", 0);
				int key_code = intent.getIntExtra("KEY_CODE", 0);
				Log.i(TAG,"key_code:"+key_code);
				Log.i(TAG,"key_event:"+key_event);
				// run() rereads the extras of the stored down intent, so this check passes for any
				// timer armed by a down event.
				if(key_event==0){
					if(key_code==KEYCODE_VIDEO){
						service.switchUploadVideo();
					}else if(key_code==KEYCODE_SOS){
						// A long SOS press first tries to stop video upload and sends SOS data
						// only when stopUploadVideo returns false.
						if((!service.getVideoSessionManager().stopUploadVideo())){
							service.sendSOSData();
						}
					}else if(key_code == KEYCODE_LED){
					}
				}
			}
		}
	}
}
