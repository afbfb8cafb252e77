/*
 * Polls a battery percentage from a sysfs file every 30 seconds and reports it to PocService. The
 * Timer thread only posts a Runnable to the service's handler, so the read, the lastBattery update
 * and OnBatteryChanged run on that handler's thread. startTimer is ignored while a timer exists,
 * and stopTimer clears the timer so a later start schedules again.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryMonitorManager {
    private PocService service;
    private static BatteryMonitorManager instance = null;
    private static final String TAG = BatteryMonitorManager.class.getSimpleName();
    private Timer timer;
    /**
     * Holds -1 until the first successful read or setLastBattery.
     */
    private int lastBattery = -1;

    private BatteryMonitorManager(PocService pocService) {
        service = pocService;
    }

    public static BatteryMonitorManager getInstance(PocService pocService) {
        if (instance == null) {
            instance = new BatteryMonitorManager(pocService);
        }
        return instance;
    }

    public void startTimer() {
        Log.i(TAG, "startTimer");
        if (timer == null) {
            timer = new Timer();
            // The first run happens at once (delay 0) and then repeats every 30000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String battery = AndroidUtil.readFromDevice("/sys/class/led/bat_percent");
                                if (battery != null) {
                                    // A value that fails to parse is caught below and leaves
                                    // lastBattery unchanged. The value is reported against a fixed
                                    // scale of 100.
                                    lastBattery = Integer.valueOf(battery);
                                    Log.e(TAG, "battery:" + battery);
                                    service.OnBatteryChanged(lastBattery, 100);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "read battery:" + e.getMessage());
                            }
                        }
                    });
                }
            }, 0, 30 * 1000);
        }
    }

    public void stopTimer() {
        Log.i(TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getLastBattery() {
        return lastBattery;
    }

    public void setLastBattery(int lastBattery) {
        this.lastBattery = lastBattery;
    }
}
