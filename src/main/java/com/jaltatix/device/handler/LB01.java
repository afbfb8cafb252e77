/*
 * Polls an ambient light ADC value once per second and opens or closes night vision when the
 * NightVision preference is 2. The Timer thread only schedules the work. Each tick posts a
 * Runnable to the service handler, so the file read, the parsing and the night vision calls run on
 * that handler's thread. The timer fields are inherited, so this handler's start shares state with
 * the base class.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LB01 extends DeviceHandler {

    private static final String TAG = "LB01";

    public LB01(PocService service) {
        super(service);
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // While a timer exists, further calls only log and return true, so a second polling loop
        // is never started.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String str = AndroidUtil.readFromDevice("/sys/bus/spmi/devices/qpnp-vadc-15/light_adc");
                                Log.e(TAG, "light_adc:" + str);
                                // The value is the text after the first colon in the first
                                // space-separated token. For example, "adc:720000 x" gives 720000;
                                // dividing by 100 gives 7200, which is at least 5000, so night
                                // vision is closed. Values between 500 and 5000 change nothing. A
                                // malformed string throws, and the catch skips that tick.
                                int light = Integer.parseInt(str.split(" ")[0].split(":")[1]);
                                light = light / 100;
                                Log.e(TAG, "light_value:" + light);
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (nightVision == 2) {
                                    if (light >= 5000) {
                                        service.closeNightVision(false);
                                    } else if (light <= 500) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first run is immediate, with delay 0, and later runs come every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }
}
