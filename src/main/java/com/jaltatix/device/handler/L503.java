/*
 * Maps this device's side-key broadcasts and call keys onto the PTT service, and drives its LEDs
 * through sysfs brightness files. onReceive turns key-down/key-up actions into PTT start/end and
 * SOS post/remove, and turns the generic side-key intent into group stepping, using key codes that
 * depend on Build.MODEL. handleKey sends the call and end-call keys to the video session manager
 * only while a video call session exists. updateLed picks one LED state from the speaking and
 * connection status and hands it to the inherited setLed or startLedTimer.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class L503 extends DeviceHandler {
    private static final String TAG = "L503";

    /**
     * The LED values are ASCII characters '1' and '0', not raw bytes 1 and 0, because sysfs
     * brightness attributes are parsed as text.
     */
    private static final byte[] LIGHT_ON = {'1'};

    private static final byte[] LIGHT_OFF = {'0'};

    public L503(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        // Every action listed here has a branch in onReceive that returns true, so each registered
        // broadcast is treated as consumed.
        return new String[]{"android.intent.action.side_key.keydown.PTT",
                "android.intent.action.side_key.keyup.PTT", "android.intent.action.side_key.keydown.FN",
                "android.intent.action.side_key.keyup.FN", "android.intent.action.side_key.keydown.SOS",
                "android.intent.action.side_key.keyup.SOS", "android.intent.action.SIDE_KEY_INTENT"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.side_key.keydown.PTT")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.side_key.keyup.PTT")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.side_key.keydown.FN")) {
            // FN key-down posts SOS only when the model string is exactly "L503"; on other models
            // the press is consumed with no effect. FN key-up still calls remove() on every model.
            if (Build.MODEL.equals("L503")) {
                service.getSOSManager().post();
            }
            return true;
        } else if (action.equals("android.intent.action.side_key.keyup.FN")) {
            service.getSOSManager().remove();
            return true;
        } else if (action.equals("android.intent.action.side_key.keydown.SOS")) {
            service.getSOSManager().post();
            return true;
        } else if (action.equals("android.intent.action.side_key.keyup.SOS")) {
            service.getSOSManager().remove();
            return true;
        } else if (action.equals("android.intent.action.SIDE_KEY_INTENT")) {
            AndroidUtil.LogIntent(intent);
            // If the extra is missing, the default is 141. On most models that steps to the next
            // group. On F4 and L2402 it does nothing, because 141 matches neither 166 nor 167.
            int keycode = intent.getIntExtra("key_code", 141);
            Log.i(TAG, "SIDE_KEY_INTENT:" + keycode);
            if (Build.MODEL.equals("F4") || Build.MODEL.equals("L2402")) {
                if (keycode == 166) {
                    service.enterNextGroup();
                } else if (keycode == 167) {
                    service.enterPreviousGroup();
                }
            } else {
                if (keycode == 141) {
                    service.enterNextGroup();
                } else if (keycode == 142) {
                    service.enterPreviousGroup();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_ENDCALL) {
            // Call and end-call keys are consumed only while a video call session exists;
            // otherwise false lets the rest of the key pipeline handle them. Both down and up are
            // consumed, but only ACTION_UP acts, so one press accepts or ends the session once.
            if (service.getVideoSessionManager().getVideoCallVideoSession() != null) {
                if (action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_CALL) {
                        service.getVideoSessionManager().acceptVideoSession();
                    } else if (keyCode == KeyEvent.KEYCODE_ENDCALL) {
                        service.getVideoSessionManager().endVideoSession();
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        Log.i(TAG, "setRedLed:" + status);
        // Only status 1 turns the LED on; any other value, such as 2, writes '0'.
        if (status == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, "/sys/class/leds/red/brightness");
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        Log.i(TAG, "setGreenLed:" + status);
        if (status == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, "/sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        Log.i(TAG, "setBlueLed:" + status);
        if (status == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, "/sys/class/leds/blue/brightness");
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, "/sys/class/leds/blue/brightness");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The checks run in priority order: own speech gives setLed(2), any other speaker gives
        // setLed(1), online with a network gives setLed(0), and anything else starts LED timer 3.
        if (service.isOnlySelfSpeaker()) {
            return setLed(2);
        } else {
            if (service.getSpeakerIds().size() > 0) {
                return setLed(1);
            } else {
                if (!service.isOffLine() && AndroidUtil.isNetWorkConnected(service)) {
                    return setLed(0);
                } else {
                    return startLedTimer(3);
                }
            }
        }
    }
}
