/*
 * Maps this handset's channel, PTT, function and SOS key broadcasts to PocService calls and drives
 * three LEDs by writing to sysfs brightness files. Each key acts on a single down or up event,
 * except SOS, which uses both: the press posts through the SOS manager and the release calls
 * remove. Group changes have no time guard here, so every channel event changes group.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class T200H extends DeviceHandler {
    private long lastEnterGroupTime = 0;

    public T200H(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.CHANNELDOWN", "android.intent.action.CHANNELUP",
                "com.novatel.ptx.down", "com.novatel.ptx.up", "android.intent.action.FUN.down",
                "android.intent.action.FUN.up", "novatel.ptx.sos.down", "novatel.ptx.sos.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, android.content.Intent intent) {
        if (action.equals("android.intent.action.CHANNELDOWN")) {
            service.enterPreviousGroup();
            return true;
        } else if (action.equals("android.intent.action.CHANNELUP")) {
            service.enterNextGroup();
            return true;
        }
        else if (action.equals("com.novatel.ptx.down")) {
            service.OnStartPtt();
            return true;
        }
        else if (action.equals("com.novatel.ptx.up")) {
            service.OnEndPtt();
            return true;
        }
        else if (action.equals("android.intent.action.FUN.down")) {
            // The press is consumed with nothing done. switchUploadVideo runs only on release, so
            // one press and release toggles once.
            return true;
        }
        else if (action.equals("android.intent.action.FUN.up")) {
            service.switchUploadVideo();
            return true;
        }
        else if (action.equals("novatel.ptx.sos.down")) {
            // Pairs with the up event below: post on press, remove on release.
            service.getSOSManager().post();
            return true;
        }
        else if (action.equals("novatel.ptx.sos.up")) {
            service.getSOSManager().remove();
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int onOff) {
        // Each color has its own brightness file. 1 writes "1", any other value writes "0", and
        // the setter returns true whatever the write does.
        if (onOff == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int onOff) {
        if (onOff == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int onOff) {
        if (onOff == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/blue/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/blue/brightness");
        }
        return true;
    }
}
