/*
 * Drives this handset's LEDs. On the three listed model and board identifiers it writes sysfs
 * brightness nodes; on other devices it asks for each LED change by broadcast. updateLed picks the
 * LED pattern from charging, network connection, speaking and online state.
 */
package com.jaltatix.device.handler;

import android.os.BatteryManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class T60 extends DeviceHandler {

    public T60(PocService service) {
        super(service);
        // Runs once, when the handler is built, before any LED call: it sets the blue LED trigger
        // node and the service audio cache count.
        AndroidUtil.writeToDevice("none", "sys/class/leds/blue/trigger");
        service.SetAudioCacheCount(10);
    }

    @Override
    public boolean setRedLed(int on) {
        Log.i("T60","setRedLed:"+(Build.MODEL.equals("T60K")));
        // Any value of on other than 1 turns the LED off, both on the sysfs path and on the
        // broadcast path.
        if (Build.MODEL.equals("T60K") || Build.MODEL.equals("kirisunT60H") || Build.BOARD.equals("t60h")) {
            if (on == 1) {
                AndroidUtil.writeToDevice(1, "/sys/class/leds/red/brightness");
            } else {
                AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
            }
        } else {
            if (on == 1) {
                AndroidUtil.sendBroadcast(service, "com.dfl.redled.on");
            } else {
                AndroidUtil.sendBroadcast(service, "com.dfl.redled.off");
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if (Build.MODEL.equals("T60K") || Build.MODEL.equals("kirisunT60H") || Build.BOARD.equals("t60h")) {
            if (on == 1) {
                AndroidUtil.writeToDevice(1, "/sys/class/leds/green/brightness");
            } else {
                AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
            }
        } else {
            if (on == 1) {
                AndroidUtil.sendBroadcast(service, "com.dfl.greenled.on");
            } else {
                AndroidUtil.sendBroadcast(service, "com.dfl.greenled.off");
            }
        }

        return true;
    }

    @Override
    public boolean updateLed() {
        Log.i("T60", "getSpeakerId:" + service.getSpeakerIds());
        // Charging status comes first: setting 2 while isBatteryCharging holds, otherwise 1, so a
        // charging status that the service no longer counts as charging gives setting 1.
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            if (service.isBatteryCharging()) {
                setLed(2);
            } else {
                setLed(1);
            }
        } else if (AndroidUtil.isNetWorkConnected(service)) {
            if (service.getSpeakerIds().size() > 0) {
                if (service.isOnlySelfSpeaker()) {
                    Log.i("updateLed", "self talk");
                    setLed(2);
                } else {
                    Log.i("updateLed", "other talk");
                    setLed(1);
                }
            } else if (service.isOnLine()) {
                startLedTimer(1, 1000, 1, 4);
            }
        } else {
            // No network connection gives a steady setting 2.
            setLed(2);
        }
        return true;
    }
}
