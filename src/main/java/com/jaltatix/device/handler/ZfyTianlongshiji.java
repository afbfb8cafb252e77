/*
 * Drives this device's LEDs and warning lights by writing brightness strings to its
 * /sys/class/leds nodes. It switches night vision automatically from the light sensor once a
 * second. updateLed picks one LED state from the service's talk, recording, charging and battery
 * status, then switches the red warning light off. The light-sensor timer is created once and
 * posts each reading to the service handler, so the night-vision calls run on that handler's
 * thread.
 */
package com.jaltatix.device.handler;

import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyTianlongshiji extends DeviceHandler {
    private static final String TAG = ZfyTianlongshiji.class.getSimpleName();

    public ZfyTianlongshiji(PocService service) {
        super(service);
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check on the inherited timer means repeated calls do not start a second polling
        // loop; each call still returns true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts; the sensor reads and the service calls run on
                    // the service handler.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightMode = AndroidUtil.loadSharedPreferences(service,
                                        "NightVision", Integer.valueOf(Constant.getDefaultNightVision()));
                                // The sensor is acted on only while the stored NightVision
                                // preference is 2; any other value skips the tick.
                                if (nightMode != 2) {
                                    return;
                                }

                                String value = AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/value");
                                Log.e(TAG, "value:" + value);
                                int value_curr = Integer.parseInt(value);

                                String high_illum_temp = AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/high_illum");
                                Log.e(TAG, "high_illum:" + high_illum_temp);
                                int high_illum = Integer.parseInt(high_illum_temp);

                                String low_illum_temp = AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/low_illum");
                                Log.e(TAG, "low_illum:" + low_illum_temp);
                                // The low threshold is lowered by 64, leaving a band where nothing
                                // changes. For example, with high_illum 300 and low_illum 200 the
                                // low bound becomes 136. A reading of 350 closes night vision, 100
                                // opens it, and anything from 136 to 300 leaves it as it is.
                                int low_illum = Integer.parseInt(low_illum_temp) - 64;

                                if (value_curr > high_illum) {
                                    service.closeNightVision(false);
                                } else if (value_curr < low_illum) {
                                    service.openNightVision(false);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first reading happens at once, then again every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        String jsd_red = AndroidUtil.readFromDevice("/sys/class/leds/jsd_red/brightness");
        Log.e(TAG, "jsd_red:" + jsd_red);
        // Any brightness above 0 counts as on. This method has no catch, so a non-numeric read
        // throws out of it.
        return Integer.valueOf(jsd_red) > 0;
    }

    @Override
    public boolean setBlueWarningLight(int enable) {
        // Only 1 writes "6"; any other value writes "0". The other three LED setters follow the
        // same rule.
        if(enable == 1){
            AndroidUtil.writeToDevice("6", "/sys/class/leds/jsd_blue/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/jsd_blue/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int enable) {
        if(enable == 1){
            AndroidUtil.writeToDevice("6", "/sys/class/leds/jsd_red/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/jsd_red/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int enable) {
        if(enable == 1){
            AndroidUtil.writeToDevice("6", "/sys/class/leds/red/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int enable) {
        if(enable == 1){
            AndroidUtil.writeToDevice("6", "/sys/class/leds/green/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The branches are checked in priority order and the first match wins. Talking outranks
        // recording, recording outranks charging, and charging outranks low battery.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "setTianlongshijiLed:self talk");
            setLed(2);

        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "setTianlongshijiLed:other talk");
            setLed(1);

        }else if (service.isRecordingVideo()) {
            Log.i(TAG, "setTianlongshijiLed:video");
            // On this version, recording turns the red warning light on and returns early, which
            // skips the switch-off at the end of the method.
            if(Config.isToooairVersion()){
                setRedWarningLight(1);
                return true;
            }
            startLedTimer(2);

        }else if (service.isRecordingAudio()) {
            Log.i(TAG, "setTianlongshijiLed:audio");
            startLedTimer(4);

        }else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING){
            Log.i("setTianlongshijiLed", "CHARGING");
            if(service.isBatteryCharging()){
                setLed(4);
            }else{
                setLed(1);
            }

        }else if (service.isLowBattery()) {
            Log.i(TAG, "setTianlongshijiLed:low battery");
            startLedTimer(1);

        } else {
            Log.i(TAG, "setTianlongshijiLed:normal");
            setLed(1);
        }
        // 关闭爆闪灯
        setRedWarningLight(0);
        return true;
    }
}
