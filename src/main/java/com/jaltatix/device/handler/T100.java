/*
 * Turns this handset's hardware key broadcasts into PocService calls and drives its PTT light
 * through a system broadcast. Rotation steps through groups, PTT down and up start and end
 * talking, FN1 announces identity and battery, FN2 opens system settings, and SOS sends emergency
 * data. The three color setters share sendBroadCast, which posts one intent carrying an on flag
 * and a color code. updateLed chooses a light state from the service's talk, recording and online
 * status in a fixed priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class T100 extends DeviceHandler {

    private static final String TAG = "T100";
    /**
     * Time of the last accepted group change, shared by both rotation directions. Because it
     * starts at 0, the first rotation always gets through.
     */
    private long lastEnterGroupTime = 0;

    public T100(PocService service) {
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
            // Rotations within 100 ms of the last accepted change are dropped but still consumed.
            // The stamp moves only when a change is accepted: with a change at 1000 ms, an event
            // at 1060 is skipped and one at 1120 is accepted (120 > 100).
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
            // Announces name and group first, then battery.
            service.voiceNameAndGroup(true);
            service.voiceBattery(false);
            return true;
        }
        else if (action.equals("android.intent.action.FN2")) {
            // Opens the settings screen only when a main view exists. Otherwise the key is
            // consumed with no effect.
            if (service.getMainView() != null) {
                service.getMainView().toSystemSetting(null);
            }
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
        // Only 1 turns the light on. 0 or any other value sends the off message with the same
        // color code.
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
        // Failures while building or sending the intent are logged and swallowed, so setters such
        // as setRedLed still return true.
        try {
            Intent intent = new Intent("com.android.action.PTT_LIGHT_CONTROL_ACTION");
            intent.putExtra("on", turnOn);
            intent.putExtra("color", color);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    @Override
    public boolean updateLed() {
        // Checks run in priority order: own talk, then another speaker, then video or audio
        // recording, then online. The first match wins, so a user who is talking while recording
        // gets setLed(2), not setLed(0).
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        }
        if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        }
        if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return setLed(0);
        }
        if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return setLed(0);
        }
        if (service.isOnLine()) {
            Log.i(TAG, "updateLed:audio");
            // When online and idle, this hands off to the base class timer instead of setting a
            // fixed state.
            return startLedTimer(1, 1000, 1, 3);
        }
        Log.i(TAG, "updateLed:OFF");
        return setLed(0);
    }
}
