/*
 * Turns the unipro.hotkey broadcasts into PocService actions, and drives GPS, the LED and package
 * install by sending unipro broadcasts through the service. The device sends its own down, long
 * and up event for each key, so no timer is needed. Down sets the inherited isShortPress flag,
 * long clears it (and for SOS sends SOS data), and up runs the short action only if no long event
 * came in between. The three LED setters all funnel into setUniproLed with a colour code, where 0
 * means off.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class HC560 extends DeviceHandler {

    public HC560(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.ptt.down", "unipro.hotkey.ptt.long", "unipro.hotkey.ptt.up",
                "unipro.hotkey.sos.down", "unipro.hotkey.sos.long", "unipro.hotkey.sos.up",
                "unipro.hotkey.side1.down", "unipro.hotkey.side1.long", "unipro.hotkey.side1.up",
                "unipro.hotkey.side2.down", "unipro.hotkey.side2.long", "unipro.hotkey.side2.up",
                "unipro.hotkey.p1.down", "unipro.hotkey.p1.long", "unipro.hotkey.p1.up", "unipro.hotkey.p2.down",
                "unipro.hotkey.p2.long", "unipro.hotkey.p2.up", "unipro.hotkey.p3.down", "unipro.hotkey.p3.long",
                "unipro.hotkey.p3.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("unipro.hotkey.ptt.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.side1.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.side1.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.side1.up")) {
            if (isShortPress)
                service.changeShowType(1);
            return true;
        } else if (action.equals("unipro.hotkey.side2.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.side2.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.side2.up")) {
            if (isShortPress)
                service.changeShowType(3);
            return true;
        } else if (action.equals("unipro.hotkey.p1.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p1.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.p1.up")) {
            if (isShortPress && service.getMainView() != null)
                service.getMainView().showSimpleSetting(null);
            return true;
        } else if (action.equals("unipro.hotkey.p2.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p3.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.p3.long")) {
            isShortPress = false;
            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            if (isShortPress && service.getMainView() != null)
                service.getMainView().toSystemSetting(null);
            return true;
        } else
            return false;
    }

    @Override
    public void setGps(int mode) {
        // The GPS mode is passed through unchanged in the gps_mode extra.
        Intent intent = new Intent("unipro.gps.set");
        intent.putExtra("gps_mode", mode);
        service.sendBroadcast(intent);
    }

    @Override
    public boolean setRedLed(int value) {
        // Red is colour code 1; any other value sends colour 0, the same off broadcast that the
        // green and yellow setters send.
        if (value == 1)
            setUniproLed(1, false, 0, 0);
        else
            setUniproLed(0, false, 0, 0);
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        // Green is colour code 2, otherwise colour 0.
        if (value == 1)
            setUniproLed(2, false, 0, 0);
        else
            setUniproLed(0, false, 0, 0);
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        // Yellow is colour code 3, otherwise colour 0.
        if (value == 1)
            setUniproLed(3, false, 0, 0);
        else
            setUniproLed(0, false, 0, 0);
        return true;
    }

    /**
     * Builds one unipro.led.set broadcast; the flicker and delay extras are added only when
     * flicker is true, so a steady light carries just the colour extra.
     */
    public void setUniproLed(int color, boolean flicker, int delay_on, int delay_off) {
        if (color == 0) {
            Intent intent = new Intent("unipro.led.set");
            intent.putExtra("color", 0);
            // For colour 0, a flicker request sends flicker false with zero delays instead of the
            // given values.
            if (flicker) {
                intent.putExtra("flicker", false);
                intent.putExtra("delay_on", 0);
                intent.putExtra("delay_off", 0);
            }
            service.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("unipro.led.set");
            intent.putExtra("color", color);
            if (flicker) {
                intent.putExtra("flicker", flicker);
                intent.putExtra("delay_on", delay_on);
                intent.putExtra("delay_off", delay_off);
            }
            service.sendBroadcast(intent);
        }
    }

    @Override
    public boolean installApk(String apkPath) {
        // The install itself is left to whoever receives the broadcast; true is returned once the
        // broadcast is sent, whatever the install outcome.
        Intent intent = new Intent("unipro.install.pack");
        intent.putExtra("package_path", apkPath);
        intent.putExtra("package_name", service.getPackageName());
        service.sendBroadcast(intent);
        return true;
    }
}
