/*
 * Handles a device whose scanner key acts as the push-to-talk key and whose SOS key drives the
 * service's SOS manager. onReceive logs each action, starts talk on scanner key down and ends it
 * on up, and calls post on SOS down and remove on SOS up. It returns true for the other listed PTT
 * and SOS actions without acting on them.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class W999 extends DeviceHandler {

    public W999(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"shmaker.android.intent.action.SCANER_KEYEVENT_DOWN",
                "shmaker.android.intent.action.SCANER_KEYEVENT_LONG",
                "shmaker.android.intent.action.SCANER_KEYEVENT_UP", "android.intent.action.ptt.down",
                "android.intent.action.ptt.up", "android.intent.action.PTT.down", "android.intent.action.PTT.up",
                "com.zello.ptt.down", "com.zello.ptt.up", "android.intent.action.SOS.down",
                "android.intent.action.SOS.up", "com.zello.intent.buttonSOS.down",
                "com.zello.intent.buttonSOS.up"};
    }

    /**
     * The scanner long-press action is consumed without effect, so holding the key changes nothing
     * between the down and up calls. Only actions outside getActions return false.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i("W999", "action:" + action);
        if (action.equals("shmaker.android.intent.action.SCANER_KEYEVENT_DOWN")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("shmaker.android.intent.action.SCANER_KEYEVENT_LONG")) {
            return true;
        } else if (action.equals("shmaker.android.intent.action.SCANER_KEYEVENT_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.ptt.down")) {
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            return true;
        } else if (action.equals("android.intent.action.PTT.down")) {
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {
            return true;
        } else if (action.equals("com.zello.ptt.down")) {
            return true;
        } else if (action.equals("com.zello.ptt.up")) {
            return true;
        } else if (action.equals("android.intent.action.SOS.down")) {
            service.getSOSManager().post();
            return true;
        } else if (action.equals("android.intent.action.SOS.up")) {
            service.getSOSManager().remove();
            return true;
        } else if (action.equals("com.zello.intent.buttonSOS.down")) {
            return true;
        } else if (action.equals("com.zello.intent.buttonSOS.up")) {
            return true;
        }
        return false;
    }

    /**
     * Both LED setters ignore status and report success, so LED requests change nothing on this
     * device.
     */
    @Override
    public boolean setRedLed(int status) {
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        return true;
    }

}
