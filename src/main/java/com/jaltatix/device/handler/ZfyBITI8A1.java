/*
 * Translates the BITI8A1 key broadcasts into PocService actions and drives night vision, three
 * LEDs and the flash through numbered GPIO lines. PTT and the 25 key act immediately. The photo
 * key, 21 and 24 share one pending LongClickCallback and the inherited isShortPress flag. A
 * release within 1500 ms runs the short action, and a longer hold runs the long action chosen by
 * the stored intent's action. Power down and up are claimed but do nothing.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.mt87xxlibrary.GPIO;

public class ZfyBITI8A1 extends DeviceHandler {
    private static final String TAG = "ZfyBITI8A1";
    private GPIO mgpio = new GPIO();

    public ZfyBITI8A1(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PTTEVENT_ACTION_DOWN",
                "android.intent.action.PTTEVENT_ACTION_UP", "BROADCAST_MSG_KEY_PRESS_DOWN",
                "BROADCAST_MSG_KEY_PRESS_UP", "android.intent.action.KEYCODE_25_DOWN",
                "android.intent.action.KEYCODE_25_UP", "android.intent.action.KEYCODE_21_DOWN",
                "android.intent.action.KEYCODE_21_UP", "android.intent.action.KEYCODE_24_DOWN",
                "android.intent.action.KEYCODE_24_UP", "android.intent.action.POWER_ACTION_DOWN",
                "android.intent.action.POWER_ACTION_UP"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {

        // Every listed action returns true, including the no-op 25-up and power events, so only
        // unlisted actions report false.
        if ("android.intent.action.PTTEVENT_ACTION_DOWN".equals(action)) {
            service.StartPTT();
            return true;
        } else if ("android.intent.action.PTTEVENT_ACTION_UP".equals(action)) {
            service.EndPTT();
            return true;
        } else if ("BROADCAST_MSG_KEY_PRESS_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("BROADCAST_MSG_KEY_PRESS_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if ("android.intent.action.KEYCODE_25_DOWN".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("android.intent.action.KEYCODE_25_UP".equals(action)) {
            return true;
        } else if ("android.intent.action.KEYCODE_21_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.KEYCODE_21_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if ("android.intent.action.KEYCODE_24_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.KEYCODE_24_UP".equals(action)) {
            // A short press on key 24 toggles the laser and a hold sends SOS data. The three keys
            // share one callback slot and one flag, so pressing a second key while the first is
            // held cancels the first key's pending hold action.
            if (isShortPress) {
                service.switchLaser();
            }
            removeLongClickCallback();
            return true;
        } else if ("android.intent.action.POWER_ACTION_DOWN".equals(action)) {
            return true;
        } else if ("android.intent.action.POWER_ACTION_UP".equals(action)) {
            return true;
        }
        return false;
    }

    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    @Override
    public boolean setNightVision(int state) {
        if (state == 1) {
            mgpio.openGPIO("5");
            mgpio.openGPIO("6");
            mgpio.openGPIO("7");
            mgpio.openGPIO("8");
            mgpio.closeGPIO("9");
        } else {
            mgpio.openGPIO("7");
            mgpio.closeGPIO("8");

            mgpio.openGPIO("9");
            mgpio.closeGPIO("5");
            mgpio.closeGPIO("6");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {
        // The LED and flash setters share one pattern: state 1 opens the line (17 red, 18 green,
        // 21 blue, 20 flash), any other state closes it, and true is returned whatever the GPIO
        // call does.
        if (state == 1) {
            mgpio.openGPIO("17");
        } else {
            mgpio.closeGPIO("17");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            mgpio.openGPIO("18");
        } else {
            mgpio.closeGPIO("18");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int state) {
        if (state == 1) {
            mgpio.openGPIO("21");
        } else {
            mgpio.closeGPIO("21");
        }
        return true;
    }

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            mgpio.openGPIO("20");
        } else {
            mgpio.closeGPIO("20");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling first means only the most recent key-down can fire its hold action.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    private LongClickCallback longClickCallback;

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Runs only if the key is still held 1500 ms after its down event. Clearing
            // isShortPress makes the matching up event skip the short action.
            isShortPress = false;
            if (intent.getAction().equals("android.intent.action.KEYCODE_24_DOWN")) {
                service.sendSOSData();
            } else if (intent.getAction().equals("BROADCAST_MSG_KEY_PRESS_DOWN")) {
                service.endTakePhoto();
            } else if (intent.getAction().equals("android.intent.action.KEYCODE_21_DOWN")) {
                service.switchUploadVideo();
            }
        }
    }
}
