/*
 * Maps this device's key broadcasts to PocService actions and drives its lights, night vision and
 * LEDs through a DeviceManager taken from P2ApiManager. getActions lists the actions that
 * onReceive dispatches. Short and long presses arrive as separate actions, so no press timing is
 * done here. The infrared timer polls the proximity sensor every 4 seconds on the service handler
 * and switches night vision only while the stored NightVision preference is 2. updateLed picks one
 * LED state by priority: own talk, others talking, video recording, audio recording, then off.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDsjV8 extends DeviceHandler {

    private static final String TAG = ZfyDsjV8.class.getSimpleName();
    /**
     * Set once in the constructor and used by every hardware setter below and by the sensor poll.
     */
    private DeviceManager deviceManager;
    /**
     * Mirrors the last request passed to setRedWarningLight rather than reading the hardware, and
     * isRedWarningLightOn returns it.
     */
    private boolean isRedWarningLightOn = false;
    /**
     * Time of the last camera switch, used for a 2-second gap in switchMainSecondaryCamera;
     * starting at 0 lets the first switch through.
     */
    private long lastSwitchTime = 0;

    public ZfyDsjV8(PocService service) {
        super(service);
        deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
        // Startup state: the panel can be dragged down and IR cut is disabled, the same IR cut
        // setting that setNightVision uses for night vision off.
        deviceManager.setSystemUIPanelDragDownEnable(true);
        deviceManager.setIRCutEnabled(false);
    }

    @Override
    public String[] getActions() {
        // onReceive has a branch for each of these twelve actions and returns true for all of
        // them, including those that do nothing, so each one is reported as handled.
        return new String[]{"android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_PIC_KEY_CANCELED",
                "android.intent.action.PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_SOS_KEY",
                "android.intent.action.PRESS_SOS_KEY", "android.intent.action.LONG_PRESS_MARK_KEY",
                "android.intent.action.PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_ADAPTOR_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The constant is compared first, so a null action falls through every branch and returns
        // false.
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            // Only the two video key actions vibrate, for 100 ms each, before acting.
            AndroidUtil.VibratorOnce(service, 100);
            service.switchNightVision();
            return true;
        } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            AndroidUtil.VibratorOnce(service, 100);
            service.switchRecordVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            service.switchFlash();
            return true;
        } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            // The camera is switched only while recording; otherwise the long press is consumed
            // with no effect.
            if (service.getVideoRecoderManager().isRecording()) {
                switchMainSecondaryCamera();
            }
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED".equals(action)) {
            // Accepted with no action so the return value still reports it as handled, as with the
            // other empty branches.
            return true;
        } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {
            return true;
        } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.switchWarningLightTimer();
            return true;
        } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_ADAPTOR_KEY".equals(action)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // A timer is created only when none exists, so repeated calls do not stack timers or
        // polls.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the work is posted to the
                    // service handler and runs there instead.
                    service.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // The preference is read on every tick, so changing the mode takes
                                // effect at the next 4-second poll without restarting the timer.
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision",
                                        Integer.valueOf(Constant.getDefaultNightVision())).intValue() == 2) {
                                    // 自动模式：根据传感器值开关夜视，120/80 之间保持不变
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // Values between the thresholds keep the current state, so a
                                    // reading hovering near one limit does not flip night vision
                                    // back and forth: 130 closes it, 50 opens it, 100 changes
                                    // nothing.
                                    if (value > 120) {
                                        service.closeNightVision(false);
                                    } else if (value < 80) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                // Failures from the preference read or the sensor call are logged
                                // here instead of propagating out of the posted runnable.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // First poll runs immediately, then one every 4000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 4000);
        }
        return true;
    }

    @Override
    public boolean setFlash(int flash) {
        // Any value other than 1 turns the flash off.
        if (flash == 1) {
            deviceManager.setFlashStatus(true);
        } else {
            deviceManager.setFlashStatus(false);
        }
        return false;
    }

    @Override
    public boolean setNightVision(int nightVision) {
        Log.i(TAG, "setNightVision:" + nightVision);
        // Night vision on sets camera mode 1, enables IR cut and sets infrared brightness to 255;
        // any other value reverses all three.
        if (nightVision == 1) {
            deviceManager.setCameraMode(1);
            deviceManager.setIRCutEnabled(true);
            deviceManager.setInfraredBrightness(255);
        } else {
            deviceManager.setCameraMode(0);
            deviceManager.setIRCutEnabled(false);
            deviceManager.setInfraredBrightness(0);
        }
        // Logs the state the device reports after the change, which can differ from what was
        // requested.
        Log.i(TAG, "setNightVision:" + deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(int laser) {
        if (laser == 1) {
            deviceManager.setLaserLightEnabled(true);
        } else {
            deviceManager.setLaserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int warningLight) {
        if (warningLight == 1) {
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(0xFFFF0000, true);
        } else {
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(0xFFFF0000, false);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int warningLight) {
        if (warningLight == 1) {
            deviceManager.setStrobeLightStatus(0xFF0000FF, true);
        } else {
            deviceManager.setStrobeLightStatus(0xFF0000FF, false);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int led) {
        Log.i(TAG, "setRedLed:" + led);
        // The U80M model drives the LED through setLedColor; every other model uses setFlash,
        // passing 1000 * 1000 = 1,000,000 when on and colour 0 with 1000 when off.
        if (Build.MODEL.equals("U80M")) {
            if (led == 1) {
                deviceManager.setLedColor(0xFFFF0000, false);
            } else {
                deviceManager.setLedColor(0, false);
            }
        } else {
            if (led == 1) {
                deviceManager.setFlash(0xFFFF0000, 1000 * 1000, 0);
            } else {
                deviceManager.setFlash(0, 1000, 0);
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int led) {
        Log.i(TAG, "setGreenLed:" + led);
        if (Build.MODEL.equals("U80M")) {
            if (led == 1) {
                deviceManager.setLedColor(0xFF00FF00, false);
            } else {
                deviceManager.setLedColor(0, false);
            }
        } else {
            if (led == 1) {
                deviceManager.setFlash(0xFF00FF00, 1000 * 1000, 0);
            } else {
                deviceManager.setFlash(0, 1000, 0);
            }
        }
        return true;
    }

    /**
     * Holds the pending runnable so the next call can cancel it before posting a new one.
     */
    private Runnable setLedCallBack;

    /**
     * Applies the colour captured when it was built, so a cancelled instance's colour is never
     * applied.
     */
    class SetLedCallBack implements Runnable {
        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            Log.i(TAG, "SetLedCallBack:" + color);
            deviceManager.setLedColor(color, false);
        }
    }

    /**
     * Each call cancels the pending runnable and posts a new one 300 ms later, so in a burst only
     * the last colour is set: calls at 0 ms and 100 ms set only the second colour, at 400 ms.
     */
    public void postCloseDeviceSpeakCallBack(int color) {
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(color);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }

    @Override
    public boolean updateLed() {
        // Talk states outrank recording states, and video recording outranks audio recording when
        // both are on.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else {
            setLed(0);
        }
        return true;
    }

    private void switchMainSecondaryCamera() {
        // Long presses closer than 2000 ms to the last switch are ignored: a switch at 0 ms blocks
        // one at 1500 ms and allows one at 2500 ms.
        if (System.currentTimeMillis() - lastSwitchTime > 2000) {
            lastSwitchTime = System.currentTimeMillis();
            // Toggles between camera ids 2 and 0; any current id other than 2 switches to 2.
            if (service.getVideoRecoderManager().getCurrentCameraId() == 2) {
                service.getVideoSessionManager().convertCamera(0);
            } else {
                service.getVideoSessionManager().convertCamera(2);
            }
        }
    }
}
