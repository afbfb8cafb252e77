/*
 * Handles the Hisense D8 key broadcasts and drives its red and green LEDs by writing 1 or 0 to
 * their sysfs brightness files through AndroidUtil. PTT runs from key down to key up, and the Fn
 * key acts on release. SOS acts only on the device's own long-press broadcast, and the frequency
 * knob steps through groups. updateLed picks an LED state from the service's talk and connection
 * state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class HisenseD8 extends DeviceHandler {
    public HisenseD8(PocService pocService) {
        super(pocService);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.ACTION_PTTKEY_DOWN", "android.intent.action.ACTION_PTTKEY_UP",
                "android.intent.action.ACTION_FNKEY_DOWN", "android.intent.action.ACTION_FNKEY_UP",
                "android.intent.action.ACTION_SOSKEY_DOWN", "android.intent.action.ACTION_SOS_LONG_PRESS",
                "android.intent.action.ACTION_SOSKEY_UP", "android.intent.action.ACTION_FREQKEY_INC",
                "android.intent.action.ACTION_FREQKEY_DEC"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.ACTION_PTTKEY_DOWN")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.ACTION_PTTKEY_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.ACTION_FNKEY_DOWN")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_FNKEY_UP")) {
            service.changeShowType(1);
            return true;
        } else if (action.equals("android.intent.action.ACTION_SOSKEY_DOWN")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_SOS_LONG_PRESS")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("android.intent.action.ACTION_SOSKEY_UP")) {
            return true;
        } else if ("android.intent.action.ACTION_FREQKEY_INC".equals(action)) {
            service.enterNextGroup();
        } else if ("android.intent.action.ACTION_FREQKEY_DEC".equals(action)) {
            service.enterPreviousGroup();
        }
        return false;
    }

    private boolean isRedWarningLightOn = false;

    @Override
    public boolean setRedLed(int value) {
        // Any value other than 1 writes 0, switching the LED off.
        if (value == 1)
            AndroidUtil.writeToDevice(1, "/sys/class/leds/red/brightness");
        else
            AndroidUtil.writeToDevice(0, "/sys/class/leds/red/brightness");
        return true;
    }
    
    @Override
    public boolean setGreenLed(int value) {
        if (value == 1)
            AndroidUtil.writeToDevice(1, "/sys/class/leds/green/brightness");
        else
            AndroidUtil.writeToDevice(0, "/sys/class/leds/green/brightness");
        return true;
    }

    @Override
    public boolean updateLed() {
        // Checked in priority order: own talk gives setLed(2), someone else talking gives
        // setLed(1), online and silent gives setLed(0), and offline starts the LED timer with 2.
        // Example: online with one other speaker matches the second branch before the online check
        // is reached.
        if (service.isOnlySelfSpeaker())
            return setLed(2);
        else if (service.getSpeakerIds().size() > 0)
            return setLed(1);
        else if(service.isOnLine())
        	return setLed(0);
        else
        	return startLedTimer(2);
    }
}
