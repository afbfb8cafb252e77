/*
 * Every 5 seconds, reads the battery temperature from sysfs and switches the fan by writing 1 or 0
 * to a GPIO control file. The threshold depends on the FanFunction preference.
 */
package com.jaltatix.manager;

import com.jaltatix.MainView;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class FanManager {
	
	private static final String TAG = FanManager.class.getSimpleName();
	private MainView mainView;
	private Timer fanTimer;
	
	private static FanManager instance;
	
	private FanManager(MainView mainView) {
		this.mainView = mainView;
	}
	
	public static FanManager getInstance(MainView mainView) {
		if (instance == null) {
			instance = new FanManager(mainView);
		}
		return instance;
	}
	
	public void startFanTimer() {
		Log.i(TAG, "startFanTimer");
		if (fanTimer == null) {
			fanTimer = new Timer(); 
			fanTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						String temperatureStr = AndroidUtil.readFromDevice("/sys/class/power_supply/battery/temp");
						Log.e(TAG, "temperature:" + temperatureStr);
						// A value that cannot be parsed throws, skips the write for that tick and
						// is caught below; the timer then keeps running.
						int temperature = Integer.parseInt(temperatureStr);
						int fanFunction = (int) AndroidUtil.loadSharedPreferences(mainView, "FanFunction", Constant.getDefaultFanFunctionPosition());
						Log.e(TAG, "fanFunction:" + fanFunction);
						// FanFunction 3 gives 550 and 4 gives 650; 2 and any other value keep 450.
						// For example, a reading of 520 with FanFunction 3 is not above 550, so 0
						// is written.
						int tempLimit = 450;
						if (fanFunction == 2) {
							tempLimit = 450;
						} else if (fanFunction == 3) {
							tempLimit = 550;
						} else if (fanFunction == 4) {
							tempLimit = 650;
						}
						Log.e(TAG, "tempLimit:" + tempLimit);
						if (temperature > tempLimit) {
							AndroidUtil.writeToDevice(1, "/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
						} else {
							AndroidUtil.writeToDevice(0, "/sys/class/oem_gpio_ctrl/oem_gpio_ctrl");
						}
					} catch (Exception e) {
						Log.e(TAG, "Exception:" + e.getMessage());
					}
				}
			}, 0, 5000);
		}
	}

	public void stopFanTimer() {
		Log.i(TAG, "stopFanTimer");
		if (fanTimer != null) {
			fanTimer.cancel();
			fanTimer = null;
		}
	}
	
}
