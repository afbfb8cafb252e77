/*
 * Turns one device's key broadcasts into push-to-talk, SOS and group-switch calls on the shared
 * PocService. Instead of driving LEDs itself, it reports talk and connection state to the system
 * as broadcasts. onReceive consumes each of the fourteen actions from getActions, though the help
 * and p2 long and up events and all four com.zello actions do nothing.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class Tid860 extends DeviceHandler {

    private static final String TAG = Tid860.class.getSimpleName();

    public Tid860(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.ptt.down", "unipro.hotkey.ptt.up", "unipro.hotkey.sos.down",
                "unipro.hotkey.sos.up", "unipro.hotkey.help.down", "unipro.hotkey.help.long",
                "unipro.hotkey.help.up", "unipro.hotkey.p2.down", "unipro.hotkey.p2.long", "unipro.hotkey.p2.up",
                "com.zello.intent.buttonSOS.down", "com.zello.intent.buttonSOS.up", "com.zello.ptt.down",
                "com.zello.ptt.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Comparing from the constant makes a null action simply match nothing and return false.
        if ("unipro.hotkey.ptt.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("unipro.hotkey.ptt.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("unipro.hotkey.sos.down".equals(action)) {
            return true;
        } else if ("unipro.hotkey.sos.up".equals(action)) {
            // SOS goes out on release; the down event is consumed without effect.
            service.sendSOSData();
            return true;
        } else if ("unipro.hotkey.help.down".equals(action)) {
            // help enters the previous group and p2 the next, both on key down.
            service.enterPreviousGroup();
            return true;
        } else if ("unipro.hotkey.help.long".equals(action)) {
            return true;
        } else if ("unipro.hotkey.help.up".equals(action)) {
            return true;
        } else if ("unipro.hotkey.p2.down".equals(action)) {
            service.enterNextGroup();
            return true;
        } else if ("unipro.hotkey.p2.long".equals(action)) {
            return true;
        } else if ("unipro.hotkey.p2.up".equals(action)) {
            return true;
        } else if ("com.zello.intent.buttonSOS.down".equals(action)) {
            return true;
        } else if ("com.zello.intent.buttonSOS.up".equals(action)) {
            return true;
        } else if ("com.zello.ptt.down".equals(action)) {
            return true;
        } else if ("com.zello.ptt.up".equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * Sends exactly one status action per call, chosen in priority order: own talk, another
     * speaker, online, offline. For example, with someone else talking while online, only
     * "android.ptt.recv.start" is sent. Always returns true.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.send.start");
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            AndroidUtil.sendBroadcast(service, "android.ptt.recv.start");
        } else if (service.isOnLine()) {
            AndroidUtil.sendBroadcast(service, "android.ptt.online");
        } else {
            AndroidUtil.sendBroadcast(service, "android.ptt.offline");
        }
        return true;
    }
}
