/*
 * Maps one device model's key broadcasts to service actions. For P1–P4 and MAP, the down broadcast
 * only sets isShortPress and the action runs on the matching up broadcast. Talk starts and ends on
 * either the START_IN/END_IN pair or the PTT_MIC pair, while the PTT.down/up pair is consumed with
 * no action. Every listed action returns true, and anything else returns false.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;

public class EC800 extends DeviceHandler {
	public EC800(PocService service) {
		super(service);
	}

	@Override
	public String[] getActions() {
		// Every string here needs a branch in onReceive, or it is received but returns false.
		return new String[]{"android.intent.action.P1.down", "android.intent.action.P1.up",
				"android.intent.action.P2.down", "android.intent.action.P2.up", "android.intent.action.P3.down",
				"android.intent.action.P3.up", "android.intent.action.P4.down", "android.intent.action.P4.up",
				"android.intent.action.MAP.down", "android.intent.action.MAP.up", "android.intent.action.PTT.down",
				"android.intent.action.PTT.up", "com.oem.ptt.START_IN", "com.oem.ptt.END_IN",
				"com.android.KEYCODE_PTT_MIC_down", "com.android.KEYCODE_PTT_MIC_up", "android.intent.action.CHANNELDOWN",
				"android.intent.action.CHANNELUP", "android.intent.action.START_CHANNEL",
				"android.intent.action.CHANNEL.longpress", "android.intent.action.CHANGEDDOWN",
				"android.intent.action.CHANGEUP", "android.intent.action.SOS.down", "android.intent.action.SOS.up"};
	}

	@Override
	public boolean onReceive(String action, Context context, Intent intent) {
		if ("android.intent.action.P1.down".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("android.intent.action.P1.up".equals(action)) {
			// Key-up actions: P1 sets display type 1, P2 opens the map if a main view exists, P3
			// toggles video recording, MAP toggles video upload.
			service.changeShowType(1);
			return true;
		} else if ("android.intent.action.P2.down".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("android.intent.action.P2.up".equals(action)) {
			if (service.getMainView() != null)
				service.getMainView().showMapView();
			return true;
		} else if ("android.intent.action.P3.down".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("android.intent.action.P3.up".equals(action)) {
			service.switchRecordVideo();
			return true;
		} else if ("android.intent.action.P4.down".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("android.intent.action.P4.up".equals(action)) {
			// P4 release is consumed with no action.
			return true;
		} else if ("android.intent.action.MAP.down".equals(action)) {
			isShortPress = true;
			return true;
		} else if ("android.intent.action.MAP.up".equals(action)) {
			service.switchUploadVideo();
			return true;
		} else if ("android.intent.action.PTT.down".equals(action)) {
			return true;
		} else if ("android.intent.action.PTT.up".equals(action)) {
			return true;
		} else if ("com.oem.ptt.START_IN".equals(action)) {
			service.OnStartPtt();
			return true;
		} else if ("com.oem.ptt.END_IN".equals(action)) {
			service.OnEndPtt();
			return true;
		}else if ("com.android.KEYCODE_PTT_MIC_down".equals(action)) {
			service.OnStartPtt();
			return true;
		} else if ("com.android.KEYCODE_PTT_MIC_up".equals(action)) {
			service.OnEndPtt();
			return true;
		} else if ("android.intent.action.CHANNELDOWN".equals(action)) {
			// Plain channel broadcasts are consumed without effect; only the long press shows the
			// success toast.
			return true;
		} else if ("android.intent.action.CHANNELUP".equals(action)) {
			return true;
		} else if ("android.intent.action.START_CHANNEL".equals(action)) {
			return true;
		} else if ("android.intent.action.CHANNEL.longpress".equals(action)) {
			AndroidUtil.showToast(service, service.getString(R.string.SuccessfulSetup));
			return true;
		} else if ("android.intent.action.CHANGEDDOWN".equals(action)) {
			// The rocker steps to the previous or next group.
			service.enterPreviousGroup();
			return true;
		} else if ("android.intent.action.CHANGEUP".equals(action)) {
			service.enterNextGroup();
			return true;
		}else if ("android.intent.action.SOS.down".equals(action)) {
			// The up broadcast removes what the down broadcast posted to the SOS manager.
			service.getSOSManager().post();
			return true;
		} else if ("android.intent.action.SOS.up".equals(action)) {
			service.getSOSManager().remove();
			return true;
		}
		return false;
	}
}
