/*
 * Adapts a third device model that reports keys as separate press, long-press and PTT intents and
 * drives its lights by writing values to sysfs files. All six hardware setters write the off value
 * while service.isSilentRecordingMode is true, whatever was requested. updateLed picks one LED
 * state from the service status, checking the cases in a fixed priority order.
 * startInfraredLightTimer polls the ambient light reading and its two thresholds once a second,
 * switching night vision when the preference is 2. isGreenLedOn records the last green write so
 * updateLed can clear it.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJTCLC1A1 extends DeviceHandler {
    private static final String TAG = "ZfyDSJTCLC1A1";

    /**
     * True only while the last setGreenLed call wrote the on value; it stays false when silent
     * mode forced the LED off.
     */
    private boolean isGreenLedOn = false;

    public ZfyDSJTCLC1A1(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.PRESS_PIC_KEY",
                "android.intent.action.LONG_PRESS_SOS_KEY", "android.intent.action.PRESS_SOS_KEY",
                "android.intent.action.LONG_PRESS_MARK_KEY", "android.intent.action.PRESS_MARK_KEY",
                "android.intent.action.LONG_PRESS_ADAPTOR_KEY", "android.intent.action.DOWN_PTT_KEY",
                "android.intent.action.UP_PTT_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // A long press on the video key toggles silent recording, then switches off the LEDs,
        // night vision, the warning light timer and the flash.
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.getVideoSessionManager().switchSilentRecordVideo();
            setLed(0);
            setNightVision(0);
            stopWarningLightTimer();
            service.getDeviceManager().closeFlash();
            return true;
        } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            // This action, like long SOS, short mark and the adaptor long press, is consumed with
            // no effect and returns true so it counts as handled.
            return true;
        } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.switchFlash();
            return true;
        } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.LONG_PRESS_ADAPTOR_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.DOWN_PTT_KEY".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.UP_PTT_KEY".equals(action)) {
            service.OnEndPtt();
            return true;
        }
        // Only actions outside the list in getActions reach this point.
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check keeps a second call from starting a second timer while one exists.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // automatic mode: switch night vision by the ambient light reading and its thresholds
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue() == 2) {
                                    // Three sysfs reads give the raw reading and the device's own
                                    // high and low thresholds. A value that is not numeric makes
                                    // parseInt throw, which the catch logs, and the check is
                                    // skipped for that tick.
                                    String value = AndroidUtil.readFromDevice("/sys/light_if/als_raw");
                                    Log.e(TAG, "value:" + value);
                                    int ins_als = Integer.parseInt(value);
                                    value = AndroidUtil.readFromDevice("/sys/light_if/als_high_thrd");
                                    Log.e(TAG, "high_illum:" + value);
                                    int high_illum = Integer.parseInt(value);
                                    value = AndroidUtil.readFromDevice("/sys/light_if/als_low_thrd");
                                    Log.e(TAG, "low_illum:" + value);
                                    int low_illum = Integer.parseInt(value);
                                    // Readings above the high threshold close night vision and
                                    // readings below the low one open it. With thresholds of 200
                                    // and 50, a reading of 120 changes nothing.
                                    if (ins_als > high_illum) {
                                        service.closeNightVision(false);
                                    } else if (ins_als < low_illum) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The first check runs at once, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int isRedLedOn) {
        if (isRedLedOn == 1 && !service.isSilentRecordingMode()) {
            // Writes 6 to light the LED and 0 to clear it; the green and blue LEDs use the same
            // values.
            AndroidUtil.writeToDevice("6", "/sys/light_if/red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int isGreenLedOn) {
        if (isGreenLedOn == 1 && !service.isSilentRecordingMode()) {
            // Set only in the branch that actually writes the on value.
            this.isGreenLedOn = true;
            AndroidUtil.writeToDevice("6", "/sys/light_if/green");
        } else {
            this.isGreenLedOn = false;
            AndroidUtil.writeToDevice("0", "/sys/light_if/green");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int isBlueLedOn) {
        if (isBlueLedOn == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/blue");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/blue");
        }
        return true;
    }

    @Override
    public boolean setLaser(int isLaserOn) {
        if (isLaserOn == 1 && !service.isSilentRecordingMode()) {
            // The laser node takes 1 for on and 0 for off, as do the torchlight, IR-cut and IR
            // files below.
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
        }
        return true;
    }

    @Override
    public boolean setFlash(int isFlashOn) {
        if (isFlashOn == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/torchlight");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/torchlight");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int isNightVisionOn) {
        if (isNightVisionOn == 1 && !service.isSilentRecordingMode()) {
            // The IR-cut and IR are always switched together.
            AndroidUtil.writeToDevice("1", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("1", "/sys/light_if/ir");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("0", "/sys/light_if/ir");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        if (service.isSilentRecordingMode()) {
            setLed(0);
        } else if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "setExampleCoLed:self talk");
            // Green is cleared only when it was recorded as lit, and then setLed(2) shows the
            // self-talk state.
            if (isGreenLedOn) {
                setGreenLed(0);
            }
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "setExampleCoLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "setExampleCoLed:video");
            startLedTimer(2, 500, 1, 4);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "setExampleCoLed:audio");
            startLedTimer(2);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("setExampleCoLed", "CHARGING");
            // The stored status says charging, and isBatteryCharging is checked again: setLed(4)
            // if it still reports charging, otherwise setLed(1).
            if (service.isBatteryCharging()) {
                setLed(4);
            } else {
                setLed(1);
            }
        } else if (service.isLowBattery()) {
            Log.i(TAG, "setExampleCoLed:low battery");
            startLedTimer(1);
        } else {
            Log.i(TAG, "setExampleCoLed:normal");
            setLed(1);
        }
        return true;
    }
}
