/*
 * Handles keys of a device whose vendor manager is reached through the "bozhou" system service,
 * and drives its lights. The constructor sets a 30-second screen-off timeout and turns button
 * sounds off. Keys arrive as broadcasts: PTT, group and battery announcements, SOS on the fun2
 * long intent, audio recording on the p1 long intent, and channel keys that change group.
 * updateLed shows the talk state on the lights.
 */
package com.jaltatix.device.handler;

import android.bozhou.BoZhouManager;
import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class C4X extends DeviceHandler {
	private final static String TAG = C4X.class.getSimpleName();
	private BoZhouManager boZhouManager;
	
	public C4X(PocService service) {
		super(service);
		// Fetched once here; every later call uses this instance.
		boZhouManager=(BoZhouManager) service.getSystemService("bozhou");
		boZhouManager.setScreenOffTimeOut(30000);
		boZhouManager.setButtonVoice(false);
	}

	@Override
	public String[] getActions() {
		return new String[]{"BOPTT.privkey.ptt.down", "BOPTT.privkey.ptt.up", "BOPTT.privkey.m1.down",
				"BOPTT.privkey.m1.long", "BOPTT.privkey.m1.up", "BOPTT.privkey.m2.down", "BOPTT.privkey.m2.long",
				"BOPTT.privkey.m2.up", "BOPTT.privkey.fun2.down", "BOPTT.privkey.fun2.long", "BOPTT.privkey.fun2.up",
				"BOPTT.privkey.p1.down", "BOPTT.privkey.p1.long", "BOPTT.privkey.p1.up", "com.android.sos.key.down",
				"android.intent.action.camera.longpress", "android.intent.action.CHANNELDOWN.down",
				"android.intent.action.CHANNELUP.down", "android.intent.action.CHANNELDOWN",
				"android.intent.action.CHANNELUP"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if ("BOPTT.privkey.ptt.down".equals(action)) {
			service.OnStartPtt();
			return true;
		} else if ("BOPTT.privkey.ptt.up".equals(action)) {
			service.OnEndPtt();
			return true;
		} else if ("BOPTT.privkey.m1.down".equals(action)) {
			isShortPress=true;
			return true;
		} else if ("BOPTT.privkey.m1.long".equals(action)) {
			isShortPress=false;
			return true;
		} else if ("BOPTT.privkey.m1.up".equals(action)) {
			// The m1 up action does not read isShortPress, so the group is announced after both
			// short and long holds.
			service.voiceGroup(true);
			return true;
		} else if ("BOPTT.privkey.m2.down".equals(action)) {
			return true;
		} else if ("BOPTT.privkey.m2.long".equals(action)) {
			return true;
		} else if ("BOPTT.privkey.m2.up".equals(action)) {
			service.voiceBattery(true);
			return true;
		} else if ("BOPTT.privkey.fun2.down".equals(action)) {
			isShortPress=true;
			return true;
		} else if ("BOPTT.privkey.fun2.long".equals(action)) {
			// The vendor long intent sends SOS at once. A release without that long intent only
			// dismisses the SOS alert dialog.
			service.sendSOSData();
			isShortPress=false;
			return true;
		} else if ("BOPTT.privkey.fun2.up".equals(action)) {
			if (isShortPress) {
				service.dismissSendSOSAlertDialog();
			}
			return true;
		} else if ("BOPTT.privkey.p1.down".equals(action)) {
			isShortPress=true;
			return true;
		} else if ("BOPTT.privkey.p1.long".equals(action)) {
			isShortPress=false;
			service.startRecordAudio();
			return true;
		} else if ("BOPTT.privkey.p1.up".equals(action)) {
			// After a p1 long intent, isShortPress is false, so the release does not call
			// stopRecordAudio.
			if (isShortPress) {
				service.stopRecordAudio();
			}
			return true;
		} else if ("com.android.sos.key.down".equals(action)) {
			return true;
		} else if ("android.intent.action.camera.longpress".equals(action)) {
			return true;
		} else if ("android.intent.action.CHANNELDOWN.down".equals(action)) {
			// CHANNELDOWN.down goes to the next group and CHANNELUP.down to the previous one; the
			// plain CHANNELDOWN and CHANNELUP actions are consumed without effect.
			service.enterNextGroup();
			return true;
		} else if ("android.intent.action.CHANNELUP.down".equals(action)) {
			service.enterPreviousGroup();
			return true;
		} else if ("android.intent.action.CHANNELDOWN".equals(action)) {
			return true;
		} else if ("android.intent.action.CHANNELUP".equals(action)) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean updateLed() {
		boZhouManager.turnOffLight(25);
		boZhouManager.turnOffLight(27);
		boZhouManager.turnOffLight(107);
		if (service.isOnlySelfSpeaker()) {
			boZhouManager.setLightColor(25, 0xffff0000);
		} else if (service.getSpeakerIds().size()>0) {
			boZhouManager.setLightColor(25, 0xff0000ff);
		} else {
			if (service.isOnLine()) {
				boZhouManager.setLightFlashing(107, 0xff0000ff, 500, 6500);
			}
		}
		return true;
	}

}
