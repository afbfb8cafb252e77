/*
 * Maps vendor PTT-button, channel and emergency broadcasts onto PocService: button down and up
 * start and end talking, channel prev and next switch group, and emergency-clear sends SOS data.
 * Broadcasts arriving while the service is not running are ignored, and each action returns after
 * its one call.
 */
package com.jaltatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.util.Log;

public class MotoPhoneBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = MotoPhoneBroadcastReceiver.class.getSimpleName();
	private PocService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The service is re-read on every broadcast rather than kept from an earlier one.
		this.service = PocService.Self;
		if (this.service == null) {
			return;
		}
		String receiver = intent.getAction();
		Log.i(TAG, "receiver:" + receiver);
		Log.i(TAG, "board:" + Build.BOARD);
		Log.i(TAG, "model:" + Build.MODEL);
		if ("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN".equals(receiver)) {
			this.service.OnStartPtt();
			return;
		}
		if ("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP".equals(receiver)) {
			this.service.OnEndPtt();
			return;
		}
		if ("com.motorolasolutions.intent.action.ACTION_CHANNEL_PREV".equals(receiver)) {
			this.service.enterPreviousGroup();
			return;
		}
		if ("com.motorolasolutions.intent.action.ACTION_CHANNEL_NEXT".equals(receiver)) {
			this.service.enterNextGroup();
			return;
		}
		if ("com.motorolasolutions.intent.action.ACTION_EMERGENCY_CLEAR".equals(receiver)) {
			this.service.sendSOSData();
		}
	}
}
