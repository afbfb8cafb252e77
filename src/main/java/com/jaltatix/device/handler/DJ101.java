/*
 * Handles a device's hotkey broadcasts for PTT, group navigation, show-type switching, voice
 * prompts, SOS and system settings, and sends a GPS mode broadcast. onReceive returns true for
 * every one of the listed actions. That includes the volume, help.up, center.dpad and long-press
 * branches that do little or nothing, and only unlisted actions return false. Most keys use the
 * inherited isShortPress flag. The down action sets it, the long action clears it, and the up
 * action acts only if the flag survived.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class DJ101 extends DeviceHandler {


    private static final String TAG = "DJ101";

    public DJ101(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.sos.down", "unipro.hotkey.sos.up", "unipro.hotkey.sos.long",
                "unipro.hotkey.help.down", "unipro.hotkey.help.long", "unipro.hotkey.help.up",
                "unipro.hotkey.ptt.down", "unipro.hotkey.ptt.up", "unipro.hotkey.p2.down", "unipro.hotkey.p2.long",
                "unipro.hotkey.p2.up", "unipro.hotkey.p3.down", "unipro.hotkey.p3.long", "unipro.hotkey.p3.up",
                "unipro.hotkey.volumeup.down", "unipro.hotkey.volumedown.down", "unipro.hotkey.vb.down",
                "unipro.hotkey.vb.long", "unipro.hotkey.vb.up", "unipro.hotkey.menu.down",
                "unipro.hotkey.menu.long", "unipro.hotkey.menu.up", "unipro.hotkey.center.dpad.down",
                "unipro.hotkey.center.dpad.long", "unipro.hotkey.center.dpad.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            if (isShortPress) {
                // A short sos switches to show type 1 first and then voices the group.
                service.changeShowType(1);

                service.voiceGroup(true);
            }

            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            // A long sos voices the account and battery here. SOS data is sent from help's long
            // press instead.
            isShortPress = false;

            service.voiceAccount(true);
            service.voiceBattery(false);

            return true;
        } else if (action.equals("unipro.hotkey.help.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.help.long")) {
            isShortPress = false;
            // help has no short-press action, because help.up is taken without reading the flag.
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.help.up")) {

            return true;
        } else if ("unipro.hotkey.ptt.down".equals(action)) {
            // PTT starts on down and ends on up with no flag involved, so a long hold has no
            // separate action. Each start needs its matching up action to end the talk.
            service.OnStartPtt();

            return true;
        } else if ("unipro.hotkey.ptt.up".equals(action)) {
            service.OnEndPtt();

            return true;
        } else if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;

            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            // A long p2 press only clears the flag, which cancels the group change that its
            // release would make.
            isShortPress = false;

            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            if (isShortPress) {
                // A short p2 moves to the next group, and p3 below moves to the previous one.
                service.enterNextGroup();
            }

            return true;
        }
        else if (action.equals("unipro.hotkey.p3.down")) {
            isShortPress = true;

            return true;
        } else if (action.equals("unipro.hotkey.p3.long")) {
            isShortPress = false;

            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            if (isShortPress) {
                service.enterPreviousGroup();
            }

            return true;
        }
        else if (action.equals("unipro.hotkey.volumeup.down")) {
            return true;
        }
        else if (action.equals("unipro.hotkey.volumedown.down")) {
            return true;
        }
        else if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.vb.long")) {
            // A long vb press switches to show type 3 at once. A short one switches to show type 2
            // on release.
            isShortPress = false;

            service.changeShowType(3);

            return true;
        } else if (action.equals("unipro.hotkey.vb.up")) {
            if (isShortPress) {
                service.changeShowType(2);
            }

            return true;
        } else if (action.equals("unipro.hotkey.menu.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.menu.long")) {
            isShortPress = false;

            return true;
        } else if (action.equals("unipro.hotkey.menu.up")) {
            // A short menu press opens system settings only when a main view exists. Otherwise it
            // is taken without effect.
            if (isShortPress && service.getMainView() != null) {
                service.getMainView().toSystemSetting(null);
            }

            return true;
        } else if (action.equals("unipro.hotkey.center.dpad.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.center.dpad.long")) {
            isShortPress = false;

            return true;
        } else if (action.equals("unipro.hotkey.center.dpad.up")) {

            return true;
        }

        return false;
    }


    /**
     * The mode goes out unchanged as the gps_mode extra. No range is checked here.
     */
    @Override
    public void setGps(int mode) {
        Intent intent = new Intent("unipro.gps.set");
        intent.putExtra("gps_mode", mode);

        service.sendBroadcast(intent);
    }

}
