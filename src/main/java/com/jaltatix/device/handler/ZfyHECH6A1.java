/*
 * Turns this device family's hardware key broadcasts into PocService actions, and drives its LEDs,
 * warning lights, night vision and camera mode through the DeviceManager from ApiManager. The
 * constructor looks up the manager. Three seconds later testOpen runs: it repeats the lookup if
 * needed and sets the system-UI and menu/home-key options, which depend on whether the app label
 * is "PTT". Each key-down sets the inherited isShortPress flag and arms a 1.5 s LongClickCallback.
 * If the callback fires first, it clears the flag and runs the long-press action; otherwise key-up
 * cancels it and runs the short-press action. Light setters leave the hardware untouched while the
 * manager is null, and several of them call init again in that case.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.ralleza.devicemanager.ApiManager;
import com.ralleza.devicemanager.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyHECH6A1 extends DeviceHandler {
    private static final String TAG = ZfyHECH6A1.class.getSimpleName();
    private DeviceManager deviceManager;
    private ApiManager apiManager;
    private int[] lightArray = new int[6];
    private int lightCount = 0;
    /**
     * Mirrors the last value passed to setRedWarningLight while the manager existed; a call made
     * with a null manager leaves it unchanged.
     */
    private boolean isRedWarningLightOn = false;
    private LongClickCallback longClickCallback;
    /**
     * Set once in init when app_name equals "PTT"; it picks between two key maps in onReceive and
     * LongClickCallback and decides whether the menu and home keys are hidden.
     */
    private boolean isPTTVersion = false;

    public ZfyHECH6A1(PocService service) {
        super(service);
        init();
    }

    public void init() {
        // getDeviceManager may yield null here, which is why every setter checks the field and
        // testOpen repeats the lookup.
        apiManager = ApiManager.getInstance(service);
        deviceManager = apiManager.getDeviceManager();
        if (service.getString(R.string.app_name).equals("PTT")) {
            isPTTVersion = true;
        }
        // The 3000 ms delay gives the lookup a second chance after construction; because the
        // setters call init again, each of those calls schedules another testOpen.
        service.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                testOpen();
            }
        }, 3000);
    }

    /**
     * If the first lookup returned null, this tries again. It also runs when the
     * "com.jaltatix.test4" broadcast arrives.
     */
    public void testOpen() {
        Log.i(TAG, "init:" + deviceManager);
        // The lookup is repeated only while the field is still null, so a manager already obtained
        // is kept.
        if (deviceManager == null) {
            apiManager = ApiManager.getInstance(service);
            deviceManager = apiManager.getDeviceManager();
        }
        if (deviceManager != null) {
            // These three calls turn off skipping of the external camera confirmation, block
            // dragging down the system UI panel, and then read the skip flag back; their results
            // are only logged.
            Log.i(TAG, "init1:" + deviceManager.skipExteranlCameraConfirm(false));
            Log.i(TAG, "init2:" + deviceManager.setSystemUIPanelDragDownEnable(false));
            Log.i(TAG, "init3:" + deviceManager.isExteranlCameraConfirmSkiped());
            // PTT builds keep the menu and home keys shown, and other builds hide both.
            if (isPTTVersion) {
                deviceManager.setHideMenuKey(false);
                deviceManager.setHideHomeKey(false);
            } else {
                deviceManager.setHideMenuKey(true);
                deviceManager.setHideHomeKey(true);
            }
        }
    }

    @Override
    public int getDefaultChatCameraId() {
        return 1;
    }

    @Override
    public int getDefaultRecordCameraId() {
        // Two listed models record with camera 0; every other model, including an unrecognised
        // one, falls back to camera 2.
        if (Build.MODEL.equals("C510") || Build.MODEL.equals("DSJ-HECC7A1")) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public String[] getActions() {
        // These are exactly the actions onReceive checks; the two SOS actions are consumed without
        // doing anything.
        return new String[]{"com.jaltatix.test4", "android.intent.action.KEY_EVENT",
                "android.intent.action.SOS.down", "android.intent.action.SOS.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.jaltatix.test4".equals(action)) {
            testOpen();
            return true;
        } else if ("android.intent.action.KEY_EVENT".equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            int keyCode = event.getKeyCode();
            int keyAction = event.getAction();
            Log.i(TAG, "KeyEvent:" + keyCode + ":" + keyAction);
            // On key-down, isShortPress starts out true and the long-press check is armed. F3 is
            // the only key that acts on press: it starts PTT at once, so talking does not wait for
            // release.
            if (keyAction == KeyEvent.ACTION_DOWN) {
                isShortPress = true;
                postDelayedLongClick(intent);
                if (keyCode == KeyEvent.KEYCODE_F3) {
                    service.OnStartPtt();
                }
            } else if (keyAction == KeyEvent.ACTION_UP) {
                // Cancelling here matters: if the callback already ran, isShortPress is false and
                // most short actions below are skipped. Example: F6 held for 2 s sends SOS at 1.5
                // s, so the release skips realSendSOSData.
                removeLongClickCallback();
                if (keyCode == KeyEvent.KEYCODE_F2) {
                    // In PTT builds F2 toggles mute on every release, even after a hold; other
                    // builds mark the video only on a short press.
                    if (isPTTVersion) {
                        service.switchDeviceMute();
                    } else {
                        if (isShortPress) {
                            service.markImportantVideo();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F6) {
                    if (isShortPress) {
                        service.realSendSOSData();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F5) {
                    // In PTT builds F5 switches recording only on a short press, because a hold
                    // uploads video instead; other builds switch on every release, even after a
                    // hold.
                    if (isPTTVersion) {
                        if (isShortPress) {
                            service.switchRecordVideo();
                        }
                    } else {
                        service.switchRecordVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F3) {
                    // F3 release always ends PTT, pairing with the start on key-down.
                    service.OnEndPtt();
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    // F4 depends on Build.MODEL. Two models switch the flash, or the warning-light
                    // timer, on a short press; two more switch audio recording on a short press;
                    // any other model switches audio recording on every release.
                    if (Build.MODEL.equals("DSJ-HECC7A1")) {
                        if (isShortPress) {
                            if (isPTTVersion) {
                                service.switchFlash();
                            } else {
                                service.switchWarningLightTimer();
                            }
                        }
                    } else if (Build.MODEL.equals("C510")) {
                        if (isShortPress) {
                            service.switchFlash();
                        }
                    } else if (Build.MODEL.equals("HDADEV") || Build.MODEL.equals("DSJ-HECH4A1")) {
                        if (isShortPress) {
                            service.switchRecordAudio();
                        }
                    } else {
                        service.switchRecordAudio();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    if (isShortPress) {
                        if (isPTTVersion) {
                            // A short F1 press opens the file manager only when a main view
                            // exists; the long press opens it with the first argument true
                            // instead.
                            if (service.getMainView() != null) {
                                service.getMainView().getFileManager().showView(false, 0, 2, true, true);
                            }
                        } else {
                            service.takePhoto();
                        }
                    }
                }
            }
            return true;
        } else if ("android.intent.action.SOS.down".equals(action)) {
            return true;
        } else if ("android.intent.action.SOS.up".equals(action)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setRedLed(int value) {
        // Returns true whether or not the manager exists, so callers cannot tell that nothing
        // changed.
        if (deviceManager != null) {
            if (value == 1) {
                deviceManager.setLedColor(0xFFFF0000, false);
            } else {
                deviceManager.setLedColor(0x000000, false);
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (deviceManager != null) {
            if (value == 1) {
                deviceManager.setLedColor(0xFF00FF00, false);
            } else {
                deviceManager.setLedColor(0x000000, false);
            }
        } else {
            // With no manager the LED is not set on this call; init runs so that a later call can
            // succeed.
            init();
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        if (deviceManager != null) {
            if (value == 1) {
                deviceManager.setLedColor(0xFFFFFF00, false);
            } else {
                deviceManager.setLedColor(0x000000, false);
            }
        } else {
            init();
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int value) {
        if (deviceManager != null) {
            if (value == 1) {
                isRedWarningLightOn = true;
                // The stored flag changes together with the signal-status call, so
                // isRedWarningLightOn reflects the last request the hardware received.
                deviceManager.setSignalStatus(0xFFFF0000, false, true);
            } else {
                isRedWarningLightOn = false;
                deviceManager.setSignalStatus(0xFFFF0000, false, false);
            }
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        if (deviceManager != null) {
            // The first matching state wins: own talk, then others talking, then video, then
            // audio, then off. The video and audio cases flash with 1000/1000 timing and fall
            // through to return true; the other cases return setLed's result.
            if (service.isOnlySelfSpeaker()) {
                Log.i(TAG, "updateLed:self talk");
                return setLed(2);
            } else if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");
                return setLed(1);
            } else if (service.isRecordingVideo()) {
                Log.i(TAG, "updateLed:video");
                deviceManager.setFlash(0xFFFF0000, 1000, 1000);
            } else if (service.isRecordingAudio()) {
                Log.i(TAG, "updateLed:audio");
                deviceManager.setFlash(0xFFFFFF00, 1000, 1000);
            } else {
                Log.i(TAG, "updateLed:OFF");
                return setLed(0);
            }
        } else {
            // Without a manager only setLed(0) is attempted.
            return setLed(0);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int value) {
        if (deviceManager != null) {
            if (value == 1) {
                deviceManager.setSignalStatus(0xFF0000FF, false, true);
            } else {
                deviceManager.setSignalStatus(0xFF0000FF, false, false);
            }
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Polling starts only once, while the timer is null, and only on two listed models; on any
        // other model this returns true without polling.
        if (infraredLightTimer == null && (Build.MODEL.equals("C510") || Build.MODEL.equals("DSJ-HECC7A1"))) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick posts its work to the service handler, so the sensor read and the
                    // night-vision switches run on that handler's thread, not the Timer thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A tick acts only when the stored NightVision preference is 2;
                                // with any other value the timer keeps running but does nothing.
                                int nightVisionTypeLight = (int) AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (nightVisionTypeLight == 2) {
                                    // The two thresholds leave a gap: a reading of 500 closes
                                    // night vision, 80 opens it, and 250 changes nothing, so a
                                    // level near one limit does not toggle it on every tick. Any
                                    // exception, including one from a null manager, is logged, and
                                    // the next tick tries again.
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    if (value > 400) {
                                        service.closeNightVision(false);
                                    } else if (value < 120) {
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
            // The first sample runs at once and later ones every 900 ms; nothing here cancels the
            // timer.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int type) {
        if (deviceManager != null) {
            if (type == 1) {
                // Type 1 sets infrared brightness 10 and enables IR-cut; any other type sets
                // brightness 0 and disables IR-cut.
                deviceManager.setInfraredBrightness(10);
                deviceManager.setIRCutEnabled(true);
            } else {
                deviceManager.setInfraredBrightness(0);
                deviceManager.setIRCutEnabled(false);
            }
        } else {
            init();
        }
        return true;
    }

    @Override
    public boolean setColorEffect(String colorEffect) {
        if (deviceManager != null) {
            // Only EFFECT_NONE maps to camera mode 2 and EFFECT_MONO to mode 1. Any other effect,
            // or a missing manager, returns false.
            if (colorEffect.equals(Camera.Parameters.EFFECT_NONE)) {
                return deviceManager.setCameraMode(2);
            } else if (colorEffect.equals(Camera.Parameters.EFFECT_MONO)) {
                return deviceManager.setCameraMode(1);
            }
        } else {
            init();
        }
        return false;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling first keeps at most one callback pending, so each new key-down restarts the
        // 1.5 s window and only the newest key's intent is acted on.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Holds the key-down intent so that, when the delay runs out, it can tell which key is still
     * held.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // The flag is cleared before acting, so the matching key-up skips its short-press
            // action.
            isShortPress = false;
            KeyEvent event = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            int keyCode = event.getKeyCode();
            int keyAction = event.getAction();
            if (keyAction == KeyEvent.ACTION_DOWN) { //长按
                // Long-press map: F6 sends SOS; F2 uploads video outside PTT builds; F1 ends the
                // photo or opens the file manager; F5 uploads video in PTT builds.
                if (keyCode == KeyEvent.KEYCODE_F6) {
                    service.sendSOSData();
                } else if (keyCode == KeyEvent.KEYCODE_F2) {
                    if (!isPTTVersion) {
                        service.switchUploadVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F1) {
                    if (!isPTTVersion) {
                        service.endTakePhoto();
                    } else {
                        if (service.getMainView() != null) {
                            service.getMainView().getFileManager().showView(true, 0, 2, true, true);
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F5) {
                    if (isPTTVersion) {
                        service.switchUploadVideo();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F4) {
                    // A held F4 switches the warning-light timer on three listed models and sends
                    // SOS on one other; any remaining model does nothing.
                    if (Build.MODEL.equals("C510") || Build.MODEL.equals("DSJ-HECH4A1") || Build.MODEL.equals("HDADEV")) {
                        service.switchWarningLightTimer();
                    } else if (Build.MODEL.equals("DSJ-HECC7A1")) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }
}
