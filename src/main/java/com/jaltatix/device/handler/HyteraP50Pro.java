/*
 * Drives the Hytera P50 Pro red, green and blue LEDs through the HyteraP50ProManager singleton,
 * logging each call, and chooses the LED state from talk, recording and charging state.
 */
package com.jaltatix.device.handler;

import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.manager.HyteraP50ProManager;
import com.jaltatix.util.Log;

public class HyteraP50Pro extends DeviceHandler {
	private static final String TAG = "HyteraP50Pro";

	public HyteraP50Pro(PocService pocService) {
		super(pocService);
	}

	@Override
	public boolean setRedLed(int value) {
		// Any value other than 1 is sent as 0.
		if (value == 1)
			HyteraP50ProManager.getInstance(service).setRedLed(1);
		else
			HyteraP50ProManager.getInstance(service).setRedLed(0);
		Log.i(TAG, "setRedLed:" + value);
		return true;
	}

	@Override
	public boolean setGreenLed(int value) {
		if (value == 1)
			HyteraP50ProManager.getInstance(service).setGreenLed(1);
		else
			HyteraP50ProManager.getInstance(service).setGreenLed(0);
		Log.i(TAG, "setGreenLed:" + value);
		return true;
	}

	@Override
	public boolean setBlueLed(int value) {
		if (value == 1)
			HyteraP50ProManager.getInstance(service).setBlueLed(1);
		else
			HyteraP50ProManager.getInstance(service).setBlueLed(0);
		Log.i(TAG, "setBlueLed:" + value);
		return true;
	}

	@Override
	public boolean updateLed() {
		// First match wins: own talk, then others talking, then video recording, then audio
		// recording, then charging. While charging, 100 percent gives setLed(1) and anything below
		// gives setLed(2), so 80 percent gives setLed(2); in every other case setLed(0).
		if (service.isOnlySelfSpeaker()) {
			Log.i(TAG, "updateLed:self talk");

			return setLed(2);
		} else if (service.getSpeakerIds().size() > 0) {
			Log.i(TAG, "updateLed:other talk");
			return setLed(1);
		} else if (service.isRecordingVideo()) {
			Log.i(TAG, "updateLed:video");

			return startLedTimer(2);
		} else if (service.isRecordingAudio()) {
			Log.i(TAG, "updateLed:audio");

			return startLedTimer(4);
		} else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
			Log.i("updateLed", "CHARGING");
			if (service.getCurrentPowerPercent() == 100) {
				return setLed(1);
			} else {
				return setLed(2);
			}
		}else
		{
			Log.i(TAG, "updateLed:OFF");
			return setLed(0);
		}
	}
}
