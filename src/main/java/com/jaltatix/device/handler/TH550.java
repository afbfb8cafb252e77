/*
 * Maps one handset's key broadcasts to service actions and sets its red and green LEDs by
 * broadcast. onReceive returns true for each listed action, including those it only consumes, and
 * false for any other action.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class TH550 extends DeviceHandler {
    private static final String TAG = TH550.class.getSimpleName();


    public TH550(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.ptt.down", "android.intent.action.ptt.up",
                "android.intent.action.SOS.down", "android.intent.action.SOS.up",
                "com.zello.intent.buttonSOS.down", "com.zello.intent.buttonSOS.up",
                "android.intent.action.ACTION_VIDEO_DOWN", "android.intent.action.ACTION_VIDEO_UP",
                "android.intent.action.ACTION_CAMERA_DOWN", "android.intent.action.ACTION_CAMERA_UP"};
    }

    @Override
    public boolean onReceive(String action, Context context, final Intent intent) {

        // Talk-key down does nothing here; release calls changeShowType(1).
        if (action.equals("android.intent.action.ptt.down")) {
            return true;
        } else if (action.equals("android.intent.action.ptt.up")) {
            service.changeShowType(1);
            return true;
        } else if (action.equals("android.intent.action.SOS.down")) {
            // SOS press and release call post and remove on the SOS manager, mirroring each other.
            service.getSOSManager().post();
            return true;
        } else if (action.equals("android.intent.action.SOS.up")) {
            service.getSOSManager().remove();
            return true;
        } else if (action.equals("com.zello.intent.buttonSOS.down")) {
            return true;
        } else if (action.equals("com.zello.intent.buttonSOS.up")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_VIDEO_DOWN")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_VIDEO_UP")) {
            service.switchUploadVideo();
            return true;
        } else if (action.equals("android.intent.action.ACTION_CAMERA_DOWN")) {
            return true;
        } else if (action.equals("android.intent.action.ACTION_CAMERA_UP")) {
            // The camera key acts only on release, moving to the next group.
            service.enterNextGroup();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setRedLed(int on) {
        // Any value of on other than 1 sends the off code.
        if (on == 1) {
            flashLedByBroadcast(1, 1);
        } else {
            flashLedByBroadcast(1, 0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if (on == 1) {
            flashLedByBroadcast(2, 1);
        } else {
            flashLedByBroadcast(2, 0);
        }

        return true;
    }

    /**
     * Broadcast color 1 is red and 2 is green; ctrl 1 is on and 0 off, as the setters use them.
     */
    public static void flashLedByBroadcast(int color, int ctrl) {
        Intent intent = new Intent();
        intent.setAction("com.emaylink.flashlight");
        intent.putExtra("color", color);
        intent.putExtra("ctrl", ctrl);
        service.sendBroadcast(intent);
    }

}
