/*
 * Maps one handset's hotkey broadcasts onto push-to-talk, group switching, SOS and display-type
 * calls on the shared PocService, and drives its LED with "unipro.led.set" broadcasts. onReceive
 * consumes each of the fifteen actions from getActions and returns false for anything else, though
 * several of them do nothing. updateLed chooses one LED state from the service's talk, recording
 * and battery status.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

import java.io.File;

public class TP760EX extends DeviceHandler {

    /**
     * Each flag is set when its colour is switched on here and cleared on the matching off
     * request, so repeated off requests send no broadcast.
     */
    private boolean isRedLedOn = false;
    private boolean isGreenLedOn = false;

    public TP760EX(PocService service) {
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
        // action.equals needs a non-null action; a null one throws before any branch is tried.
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
            // Only the long event clears this flag and sends SOS data, and the up event changes
            // nothing, so a short SOS press has no effect.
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
     * State 1 broadcasts colour 1; any other state broadcasts colour 0 only while red is marked
     * on. Returns true either way.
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
     * For example, state 1 sends colour 2, a following state 0 sends colour 0, and a second state
     * 0 sends nothing.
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

    /**
     * Every LED change goes out with flicker off, and colour 0 is the off request both colour
     * methods use.
     */
    private void sendLedBroadcast(int color) {
        Intent intent = new Intent("unipro.led.set");
        intent.putExtra("color", color);
        intent.putExtra("flicker", false);
        service.sendBroadcast(intent);
    }

    /**
     * Returns false only when the file is absent; true means the install request was broadcast
     * with the path and this app's package name, not that installation succeeded.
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
     * The first matching state wins: own talk, any other speaker, video or audio recording on a
     * timer, charging, then idle with setLed(0). While charging, exactly 100 percent gives
     * setLed(1) and 99 or less gives setLed(2). Always returns true.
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
            if (service.getCurrentPowerPercent() == 100) {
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
