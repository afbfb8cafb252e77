/*
 * Turns this handset's key broadcasts into PocService calls and drives its PTT light through a
 * system broadcast. Rotation steps through groups under a shared 100 ms guard, PTT down and up
 * start and end talking, FN1 announces identity and then battery, and SOS sends emergency data.
 * Each color setter turns its onOff argument into one intent with an on flag and a color code
 * through sendBroadCast.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class T200 extends DeviceHandler {

    /**
     * Shared by both rotation directions. Because it starts at 0, the first rotation always gets
     * through.
     */
    private long lastEnterGroupTime = 0;

    public T200(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.ACTION_ROTATE_LEFT",
                "android.intent.action.ACTION_ROTATE_RIGHT", "android.intent.action.PTT.down",
                "android.intent.action.PTT.up", "android.intent.action.FN1", "android.intent.action.FN2",
                "android.intent.action.SOS"};
    }

    @Override
    public boolean onReceive(String action, Context context, android.content.Intent intent) {
        if (action.equals("android.intent.action.ACTION_ROTATE_LEFT")) {
            // A rotation 100 ms or less after the last accepted change is dropped but still
            // reported as handled. For example, after a change at 5000 ms, an event at 5080 is
            // ignored and one at 5101 is accepted.
            if (System.currentTimeMillis() - lastEnterGroupTime > 100) {
                lastEnterGroupTime = System.currentTimeMillis();
                service.enterPreviousGroup();
            }
            return true;
        }
        else if (action.equals("android.intent.action.ACTION_ROTATE_RIGHT")) {
            if (System.currentTimeMillis() - lastEnterGroupTime > 100) {
                lastEnterGroupTime = System.currentTimeMillis();
                service.enterNextGroup();
            }
            return true;
        }
        else if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        }
        else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        }
        else if (action.equals("android.intent.action.FN1")) {
            service.voiceNameAndGroup(true);
            service.voiceBattery(false);
            return true;
        }
        else if (action.equals("android.intent.action.FN2")) {
            // FN2 is consumed with no action, so it is reported as handled.
            return true;
        }
        else if (action.equals("android.intent.action.SOS")) {
            service.sendSOSData();
            return true;
        }
        return false;
    }

    // Color codes expected by the device's PTT light broadcast
    @Override
    public boolean setRedLed(int onOff) {
        // Any onOff other than 1 sends the off message with the same color code.
        if (onOff == 1) {
            sendBroadCast(service, true, 33488896);
        } else {
            sendBroadCast(service, false, 33488896);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int onOff) {
        if (onOff == 1) {
            sendBroadCast(service, true, 16842496);
        } else {
            sendBroadCast(service, false, 16842496);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int onOff) {
        if (onOff == 1) {
            sendBroadCast(service, true, 16777471);
        } else {
            sendBroadCast(service, false, 16777471);
        }
        return true;
    }

    void sendBroadCast(Context mContext, boolean turnOn, int color) {
        try {
            Intent intent = new Intent("com.android.action.PTT_LIGHT_CONTROL_ACTION");
            intent.putExtra("on", turnOn);
            intent.putExtra("color", color);
            // Exceptions are logged and swallowed, so the setters return true regardless.
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }
}
