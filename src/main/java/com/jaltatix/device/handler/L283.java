/*
 * Handles this device's POC, SOS and side-key broadcasts, answers or ends video calls from the
 * call keys, and drives the LEDs and the red and blue strobe lights by sending broadcast intents.
 * updateLed chooses solid, off or timed LED patterns from the talk state and the connection state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class L283 extends DeviceHandler {
	private boolean  isRedWarningLightOn = false;
	public L283(PocService pocService) {
		super(pocService);
	}
	@Override
	public String[] getActions() {
		return new String[]{"android.intent.action.POC.down", "android.intent.action.POC.up",
				"android.intent.action.DOWN_SOS_KEY", "android.intent.action.PTTR.down",
				"android.intent.action.PTTR.longpress", "android.intent.action.PTTR.up", "android.intent.action.PTTL.down",
				"android.intent.action.PTTL.longpress", "android.intent.action.PTTL.up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		// On this device the POC key acts as push-to-talk.
		if(action.equals("android.intent.action.POC.down")){
			service.OnStartPtt();
			return true;
		}else if(action.equals("android.intent.action.POC.up")){
			service.OnEndPtt();
			return true;
		}else if(action.equals("android.intent.action.DOWN_SOS_KEY")){
			// SOS is sent on a single broadcast; no long press is needed.
			service.sendSOSData();
			return true;
		}else if(action.equals("android.intent.action.PTTR.down")){
			return true;
		}else if(action.equals("android.intent.action.PTTR.longpress")){
			// A long press on PTTR brings up the main activity, and a long press on PTTL toggles
			// the warning light timer; both keys' down and up broadcasts are consumed with no
			// effect.
			AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
			return true;
		}else if(action.equals("android.intent.action.PTTR.up")){
			return true;
		}else if(action.equals("android.intent.action.PTTL.down")){
			return true;
		}else if(action.equals("android.intent.action.PTTL.longpress")){
			service.switchWarningLightTimer();
			return true;
		}else if(action.equals("android.intent.action.PTTL.up")){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean handleKey(KeyEvent event){
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// Call and end-call keys are consumed only while a video call session exists. Down and up
		// are both swallowed but only up acts, so the down is not passed on. With no session they
		// return false.
		if(keyCode == KeyEvent.KEYCODE_ENDCALL || keyCode == KeyEvent.KEYCODE_CALL){
			if(service.getVideoSessionManager().getVideoCallVideoSession() != null){
				// On release, CALL accepts the video session and ENDCALL ends it.
				if((action == KeyEvent.ACTION_UP) ){
					if(keyCode == KeyEvent.KEYCODE_CALL){
						service.getVideoSessionManager().acceptVideoSession();
					}else if(keyCode == KeyEvent.KEYCODE_ENDCALL){
						service.getVideoSessionManager().endVideoSession();
					}
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean setRedLed(int isOn){
		if(isOn == 1){
			// Each light is switched by its own on/off broadcast; any isOn value other than 1
			// sends the off broadcast.
			AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
		}else{
			AndroidUtil.sendBroadcast(service, "com.intent.redled.off");
		}
		return true;
	}
	
	@Override
	public boolean setGreenLed(int isOn){
		if(isOn == 1){
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
		}else{
			AndroidUtil.sendBroadcast(service, "com.intent.greenled.off");
		}
		return true;
	}
	
	@Override
	public boolean setBlueLed(int isOn){
		if(isOn == 1){
			AndroidUtil.sendBroadcast(service, "com.intent.blueled.on");
		}else{
			AndroidUtil.sendBroadcast(service, "com.intent.blueled.off");
		}
		return true;
	}

	
	@Override
	public boolean setRedWarningLight(int isOn){
		if(isOn == 1){
			// The strobe warning lights follow the same 1-means-on rule through their own
			// broadcasts.
			AndroidUtil.sendBroadcast(service, "com.intent.red_strobe.on");
		}else{
			AndroidUtil.sendBroadcast(service, "com.intent.red_strobe.off");
		}
		return true;
	}
	
	@Override
	public boolean setBlueWarningLight(int isOn){
		if(isOn == 1){
			AndroidUtil.sendBroadcast(service, "com.intent.blue_strobe.on");
		}else{
			AndroidUtil.sendBroadcast(service, "com.intent.blue_strobe.off");
		}
		return true;
	}
	
	@Override
	public boolean updateLed(){
		// Only this user talking gives setLed(2), another speaker gives setLed(1), offline or no
		// network starts timer 3, and otherwise the LEDs are set with setLed(0).
		if(service.isOnlySelfSpeaker()){
			return setLed(2);
		}else{
			if(service.getSpeakerIds().size() > 0){
				return setLed(1);
			}else{
				if(service.isOffLine() || !AndroidUtil.isNetWorkConnected(service)){
					return startLedTimer(3);
				}else{
					return setLed(0);
				}
			}
		}
	}
}
