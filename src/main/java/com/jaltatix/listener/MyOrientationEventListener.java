/*
 * Watches the device orientation and passes every known reading to FallDetectionManager2. Readings
 * within 10 degrees of 0, 90, 180 or 270 are snapped to that angle, and all others are dropped.
 * When a snapped angle lies strictly between the rollover thresholds loaded from preferences at
 * construction, the listener sends a single rollover notice to PocService.
 */
package com.jaltatix.listener;

import android.view.OrientationEventListener;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.FallDetectionManager2;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * 描述: 方向传感器.<br>
 */
public class MyOrientationEventListener extends OrientationEventListener {
	private static final String TAG = MyOrientationEventListener.class.getSimpleName();
	private PocService service;
	private int CarRolloverMax;
	private int CarRolloverMin;
	/**
	 * Cleared after a rollover notice and set again only when a snapped reading falls outside the
	 * range, so one continuous rollover produces one notice.
	 */
	private boolean needSendCarRollover = true;

	public MyOrientationEventListener(PocService service, int rate) {
		super(service, rate);
		this.service = service;
		CarRolloverMax = (int) AndroidUtil.loadSharedPreferences(service, Constant.CarRolloverMax,
				Constant.getDefaultCarRolloverMax());
		CarRolloverMin = (int) AndroidUtil.loadSharedPreferences(service, Constant.CarRolloverMin,
				Constant.getDefaultCarRolloverMin());
	}

	@Override
	public void onOrientationChanged(int orientation) {
		Log.i(TAG, "onOrientationChanged:" + orientation);
		if (orientation == ORIENTATION_UNKNOWN) {
			return;
		}
		FallDetectionManager2.setOrientation(orientation);
		int newOrientation = 0;
		// The bounds are exclusive: 355 snaps to 0 and 95 to 90, but 10 or 45 falls through and
		// returns without touching the rollover flag.
		if (orientation > 350 || orientation < 10) {
			newOrientation = 0;
		} else if (orientation > 80 && orientation < 100) {
			newOrientation = 90;
		} else if (orientation > 170 && orientation < 190) {
			newOrientation = 180;
		} else if (orientation > 260 && orientation < 280) {
			newOrientation = 270;
		} else {
			return;
		}

		// For example, with Min 45 and Max 135 only 90 is in range; 0, 180 and 270 rearm the
		// notice.
		if (newOrientation > CarRolloverMin && newOrientation < CarRolloverMax) {
			if (needSendCarRollover) {
				service.notify_rollover(newOrientation);
				needSendCarRollover = false;
			}
		} else {
			needSendCarRollover = true;
		}
	}

}
