/*
 * Handles a device with audio, video and SOS keys that send down, long_press and up broadcasts,
 * using the inherited isShortPress flag to tell a tap from a hold. Held audio or video keys act as
 * push-to-talk, taps toggle audio or video recording, and a held SOS key sends SOS data. Long
 * presses and audio/video releases vibrate for 150 ms. LED setters write 1 or 0 to per-colour
 * sysfs files, and updateLed picks a pattern from talk, recording, charging and online state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class X309 extends DeviceHandler {
    private static final String TAG = X309.class.getSimpleName();

    public X309(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.AUDIO.down", "android.intent.action.AUDIO.long_press",
                "android.intent.action.AUDIO.up", "android.intent.action.VIDEO.down",
                "android.intent.action.VIDEO.long_press", "android.intent.action.VIDEO.up",
                "android.intent.action.SOS.down", "android.intent.action.SOS.long_press",
                "android.intent.action.SOS.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // A down only marks a tap, while long_press clears the mark and starts talk. Down then up
        // gives switchRecordAudio, while down, long_press, up gives OnStartPtt then OnEndPtt. The
        // video key follows the same pattern with video recording.
        if (action.equals("android.intent.action.AUDIO.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("android.intent.action.AUDIO.long_press")) {
            isShortPress = false;
            service.OnStartPtt();
            AndroidUtil.VibratorOnce(service, 150);
            return true;
        } else if (action.equals("android.intent.action.AUDIO.up")) {
            if (isShortPress) {
                service.switchRecordAudio();
            } else {
                service.OnEndPtt();
            }
            // Vibration runs on both tap and hold releases.
            AndroidUtil.VibratorOnce(service, 150);
            return true;
        } else if (action.equals("android.intent.action.VIDEO.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("android.intent.action.VIDEO.long_press")) {
            isShortPress = false;
            service.OnStartPtt();
            AndroidUtil.VibratorOnce(service, 150);
            return true;
        } else if (action.equals("android.intent.action.VIDEO.up")) {
            if (isShortPress) {
                service.switchRecordVideo();
            } else {
                service.OnEndPtt();
            }
            AndroidUtil.VibratorOnce(service, 150);
            return true;
        } else if (action.equals("android.intent.action.SOS.down")) {
            isShortPress = true;
            return true;
        } else if (action.equals("android.intent.action.SOS.long_press")) {
            isShortPress = false;
            service.sendSOSData();
            AndroidUtil.VibratorOnce(service, 150);
            return true;
        } else if (action.equals("android.intent.action.SOS.up")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        // Any status other than 1 writes 0, and every call writes, with no state kept.
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/green");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/green");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/blue");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/blue");
        }
        return true;
    }

    /**
     * Checks in priority order: own speech, others speaking, video recording, audio recording,
     * charging, then online or off. While charging, it uses setLed(1) at exactly 100 percent and
     * setLed(2) below that, so 99 percent gives 2. Charging outranks online state.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else {
            if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");
                return setLed(1);
            } else {
                if (service.isRecordingVideo()) {
                    Log.i(TAG, "updateLed:video");
                    return startLedTimer(2);
                } else if (service.isRecordingAudio()) {
                    Log.i(TAG, "updateLed:audio");
                    return startLedTimer(4);
                } else {
                    if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
                        Log.i("updateLed", "CHARGING");
                        if (service.getCurrentPowerPercent() == 100) {
                            return setLed(1);
                        } else {
                            return setLed(2);
                        }
                    } else {
                        if (service.isOnLine()) {
                            Log.i(TAG, "updateLed:OnLine");
                            return startLedTimer(1);
                        } else {
                            Log.i(TAG, "updateLed:OFF");
                            return setLed(0);
                        }
                    }
                }
            }
        }
    }

}
