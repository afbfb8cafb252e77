/*
 * Turns a handset's hotkey broadcasts into PocService calls for talking, group changes, SOS and
 * display type, and reports device state through LED request broadcasts. onReceive answers true
 * for each action returned by getActions and false for the rest. The vox events and the down and
 * long events of p1 and p2 are consumed without effect.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

import java.io.File;

public class TP7661 extends DeviceHandler {

    /**
     * Each is true from the moment its colour is turned on here until an off request, which is
     * only broadcast while the flag is true.
     */
    private boolean isRedLedOn = false;
    private boolean isGreenLedOn = false;

    public TP7661(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.ptt.down", "unipro.hotkey.ptt.up", "unipro.hotkey.left.down",
                "unipro.hotkey.right.down", "unipro.hotkey.sos.down", "unipro.hotkey.sos.long",
                "unipro.hotkey.sos.up", "unipro.hotkey.vox.down", "unipro.hotkey.vox.up", "unipro.hotkey.p1.down",
                "unipro.hotkey.p1.long", "unipro.hotkey.p1.up", "unipro.hotkey.p2.down", "unipro.hotkey.p2.long",
                "unipro.hotkey.p2.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // A null action would make equals throw, so callers must pass a real action string.
        if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("unipro.hotkey.left.down")) {
            service.enterNextGroup();
            return true;
        } else if (action.equals("unipro.hotkey.right.down")) {
            service.enterPreviousGroup();
            return true;
        } else if (action.equals("unipro.hotkey.sos.down")) {
            // Down only marks a short press, and the long event clears it and sends SOS.
            isShortPress = true;
            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;
            service.sendSOSData();
            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.vox.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.vox.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p1.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.p1.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.p1.up")) {
            // p1 and p2 change the display type on release, with 1 and 2 respectively.
            service.changeShowType(1);
            return true;
        } else if (action.equals("unipro.hotkey.p2.down")) {
            return true;
        } else if (action.equals("unipro.hotkey.p2.long")) {
            return true;
        } else if (action.equals("unipro.hotkey.p2.up")) {
            service.changeShowType(2);
            return true;
        }
        return false;
    }

    /**
     * State 1 sends colour 1; a later state 0 sends colour 0 and clears the flag; a further state
     * 0 sends nothing. Always returns true.
     */
    @Override
    public boolean setRedLed(int state) {
        if (state == 1) {
            isRedLedOn = true;
            sendLedBroadcast(1);
        } else if (isRedLedOn){
            isRedLedOn = false;
            sendLedBroadcast(0);
        }
        return true;
    }

    /**
     * Colour 2 for on and colour 0 for off, with the same guard against repeated off broadcasts.
     */
    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            isGreenLedOn = true;
            sendLedBroadcast(2);
        } else if (isGreenLedOn){
            isGreenLedOn = false;
            sendLedBroadcast(0);
        }
        return true;
    }

    private void sendLedBroadcast(int color) {
        Intent intent = new Intent("unipro.led.set");
        intent.putExtra("color", color);
        intent.putExtra("flicker", false);
        service.sendBroadcast(intent);
    }

    /**
     * A missing file returns false without broadcasting; otherwise the request carries the path
     * and this app's package name, and true only means it was sent.
     */
    @Override
    public boolean installApk(String filePath) {
        if (!new File(filePath).exists()) {
            return false;
        }
        Intent intent = new Intent("unipro.install.pack");
        intent.putExtra("package_path", filePath);
        intent.putExtra("package_name", service.getPackageName());
        service.sendBroadcast(intent);
        return true;
    }

    /**
     * Checks the states in priority order: own talk, other speakers, timed LEDs for video or audio
     * recording, charging, then setLed(0). While charging, only exactly 100 percent gives
     * setLed(1). Returns true in every case.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            setLed(1);
        } else if (service.isRecordingVideo()) {
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            startLedTimer(4);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed","CHARGING");
            if (service.getCurrentPowerPercent() == 100 ) {
                setLed(1);
            } else {
                setLed(2);
            }
        } else {
            setLed(0);
        }
        return true;
    }
}
