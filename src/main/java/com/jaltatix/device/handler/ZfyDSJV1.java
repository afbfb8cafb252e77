/*
 * Maps custom key broadcasts to PocService actions and drives lights, laser and IR cut through the
 * BodyCamera instance this handler creates. Each key sends separate down, up and longPress
 * broadcasts. Down sets the inherited isShortPress flag, longPress clears it and may run a
 * long-press action, and up runs the short-press action only if the flag is still set. A timer
 * posts an ambient light check to the service handler every second to switch night vision
 * automatically, with different thresholds on KSDV2 devices. updateLed chooses an indicator state
 * from talk and recording status and returns the result of the call it makes.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.videowalkieApi.BodyCamera;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJV1 extends DeviceHandler {

    private static final String TAG = "ZfyDSJV1";

    private BodyCamera bodyCamera;

    public ZfyDSJV1(PocService s) {
        super(s);
        // Created once here and used by every light, laser, IR and sensor call in this class.
        bodyCamera = new BodyCamera(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.android.cusKey.F2.down", "com.android.cusKey.F2.up",
                "com.android.cusKey.F2.longPress", "com.android.cusKey.F1.down", "com.android.cusKey.F1.up",
                "com.android.cusKey.F1.longPress", "com.android.cusKey.F4.down", "com.android.cusKey.F4.up",
                "com.android.cusKey.F4.longPress", "com.android.cusKey.F6.down", "com.android.cusKey.F6.up",
                "com.android.cusKey.F6.longPress", "com.android.cusKey.F3.down", "com.android.cusKey.F3.up",
                "com.android.cusKey.F3.longPress", "com.android.cusKey.camera.down",
                "com.android.cusKey.camera.up", "com.android.cusKey.camera.longPress"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.android.cusKey.F2.down".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.android.cusKey.F2.up".equals(action)) {
            service.OnEndPtt();
            return true;
        } else if ("com.android.cusKey.F2.longPress".equals(action)) {
            // A long press on F2 is consumed without any action and leaves isShortPress untouched,
            // so PTT is driven only by down and up.
            return true;
        } else if ("com.android.cusKey.F1.down".equals(action)) {
            // Down only arms the flag. The action waits for up, because a longPress broadcast may
            // arrive in between and cancel it.
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F1.up".equals(action)) {
            // Runs only when no longPress arrived since F1 went down. For example, the sequence
            // down, longPress, up does not toggle the flash.
            if (isShortPress) {
                service.switchFlash();
            }
            return true;
        } else if ("com.android.cusKey.F1.longPress".equals(action)) {
            // F1 and F3 have no long-press action, so clearing the flag is all a long press on
            // them does.
            isShortPress = false;
            return true;
        } else if ("com.android.cusKey.F4.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F4.up".equals(action)) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if ("com.android.cusKey.F4.longPress".equals(action)) {
            isShortPress = false;
            // Upload starts when the longPress broadcast arrives, not at release; the following up
            // skips switchRecordVideo.
            service.switchUploadVideo();
            return true;
        } else if ("com.android.cusKey.F6.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F6.up".equals(action)) {
            if (isShortPress) {
                service.markImportantVideo();
            }
            return true;
        } else if ("com.android.cusKey.F6.longPress".equals(action)) {
            isShortPress = false;
            service.switchNightVision();
            return true;
        } else if ("com.android.cusKey.F3.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.F3.up".equals(action)) {
            if (isShortPress) {
                service.switchRecordAudio();
            }
            return true;
        } else if ("com.android.cusKey.F3.longPress".equals(action)) {
            isShortPress = false;
            return true;
        } else if ("com.android.cusKey.camera.down".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.android.cusKey.camera.up".equals(action)) {
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if ("com.android.cusKey.camera.longPress".equals(action)) {
            // The camera key ends photo taking on a long press and takes a photo on a short
            // release, never both for one press.
            isShortPress = false;
            service.endTakePhoto();
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // The TimerTask only posts, so the sensor read and the service calls run on
                    // the service handler's thread rather than the Timer thread. This also means
                    // the try block must sit inside the posted runnable to catch their exceptions.
                    service.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                int autoNightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // 2 = automatic night vision driven by the ambient light sensor
                                if (autoNightVision == 2) {
                                    int value = bodyCamera.getAlsValue();
                                    Log.e(TAG, "value:" + value);
                                    // Each device type has its own band. On KSDV2, a reading above
                                    // 1130 closes night vision and one below 1120 opens it; on
                                    // other devices the limits are 1280 and 1273. Readings inside
                                    // the band, such as 1125 or 1276, leave the state unchanged.
                                    if (Config.isKSDV2Device()) {
                                        if (value > 1130) {
                                            service.closeNightVision(false);
                                        } else if (value < 1120) {
                                            service.openNightVision(false);
                                        }
                                    } else {
                                        if (value > 1280) {
                                            service.closeNightVision(false);
                                        } else if (value < 1273) {
                                            service.openNightVision(false);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }

            };
            // Starts at once and repeats every 1000 ms; this class has no code that ends it.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            // The red LED goes through the strobe call, with 120 for on and 0 for off. Green and
            // blue go through setLedColor instead.
            bodyCamera.setStrobeRedLightStatus(120);
        } else {
            bodyCamera.setStrobeRedLightStatus(0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            // Green and blue differ only in the first argument passed to setLedColor: 1 here and 2
            // for blue.
            bodyCamera.setLedColor(1, true);
        } else {
            bodyCamera.setLedColor(1, false);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            bodyCamera.setLedColor(2, true);
        } else {
            bodyCamera.setLedColor(2, false);
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        Log.e(TAG, "setLaser:" + status);
        if (status == 1) {
            bodyCamera.setLaserLightEnabled(true);
        } else {
            bodyCamera.setLaserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int status) {
        if (status == 1) {
            // Only the IR cut is switched here; this handler makes no separate infrared LED call.
            bodyCamera.setIRCutEnabled(true);
        } else {
            bodyCamera.setIRCutEnabled(false);
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The checks follow the same priority order as the other handlers: own talk, others
        // talking, video, audio. The blue strobe is switched on in the video branch and off only
        // in the final branch, so it keeps its last setting while any talk or audio state holds.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            bodyCamera.setStrobeBlueLightStatus(true);
            return true;
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            // Audio recording passes 3 to startLedTimer, and the boolean it returns becomes this
            // method's result.
            return startLedTimer(3);
        } else {
            bodyCamera.setStrobeBlueLightStatus(false);
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }
}
