/*
 * Maps a camera's key broadcasts onto PocService actions; the system already splits these into
 * press and long-press actions, so no timing is done here. It also drives the lights, USB disk,
 * flash, laser and infrared hardware through the DeviceManager singleton fetched in the
 * constructor. Besides one-shot calls, it keeps two pieces of state: the last red strobe setting,
 * and a pending LED change that red and green LED requests post to the service handler after 300
 * ms. A once-per-second timer can also switch night vision from proximity-sensor readings while
 * the saved NightVision preference is 2.
 */
package com.jaltatix.device.handler;

import android.app.devicemanager.DeviceManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJKT9S extends DeviceHandler {
    private final static String TAG = "ZfyDSJKT9S";
    private DeviceManager deviceManager;
    /**
     * Tracks only the last value passed to setRedWarningLight; DeviceManager is never asked, so
     * isRedWarningLightOn reports the requested state, not a reading.
     */
    private boolean isRedWarningLightOn = false;
    /**
     * Holds the LED change waiting on the service handler, so the next request can cancel it.
     */
    private Runnable setLedCallBack;

    public ZfyDSJKT9S(PocService service) {
        super(service);
        deviceManager = DeviceManager.getInstance();
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PRESS_TUCHUAN_KEY", "android.intent.action.PRESS_FN_KEY",
                "android.intent.action.LONG_PRESS_TUCHUAN_KEY", "android.intent.action.LONG_PRESS_FN_KEY",
                "android.intent.action.PRESS_VIDEO_KEY", "android.intent.action.LONG_PRESS_VIDEO_KEY",
                "android.intent.action.DOWN_PTT_KEY", "android.intent.action.UP_PTT_KEY",
                "android.intent.action.PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_PIC_KEY",
                "android.intent.action.PRESS_RECORD_KEY", "android.intent.action.LONG_PRESS_RECORD_KEY",
                "android.intent.action.PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_MARK_KEY",
                "android.intent.action.LONG_PRESS_SOS_KEY", "android.intent.action.PRESS_SOS_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The Tuchuan and FN keys share both handlers: a press switches video upload and a long
        // press switches night vision.
        if ("android.intent.action.PRESS_TUCHUAN_KEY".equals(action) || "android.intent.action.PRESS_FN_KEY".equals(action)) {
            service.switchUploadVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_TUCHUAN_KEY".equals(action) || "android.intent.action.LONG_PRESS_FN_KEY".equals(action)) {
            service.switchNightVision();
            return true;
        } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.switchLaser();
            return true;
        } else if ("android.intent.action.DOWN_PTT_KEY".equals(action)) {
            // 按键接听
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.UP_PTT_KEY".equals(action)) {
            // 松开释放
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.endTakePhoto();
            return true;
        } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            service.switchFlash();
            return true;
        } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.switchWarningLightTimer();
            return true;
        } else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {
            // A short SOS press is taken as handled but does nothing; only the long press sends
            // SOS data.
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Starts the timer only once; later calls while infraredLightTimer is set change nothing
        // and still return true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Timer ticks run on the Timer's own thread, so the work is posted to the
                    // service handler and the sensor and night-vision calls run there.
                    service.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // Acts only when the stored NightVision setting equals 2; with any
                                // other value the tick does nothing.
                                if (AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision()) == 2) {
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // The gap between 130 and 200 leaves night vision unchanged,
                                    // so a reading hovering near one threshold does not flip it
                                    // every second; for example, 250 closes it, 100 opens it, and
                                    // 150 keeps the current state.
                                    if (value > 200) {
                                        service.closeNightVision(false);
                                    } else if (value < 130) {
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
            // The first run is immediate, then one every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
            return true;
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int state) {
        // Only 1 enables the USB disk; any other value disables it, and the same 1-or-else rule
        // holds for the other setters below.
        if (state == 1) {
            deviceManager.setUsbDisk(true);
        } else {
            deviceManager.setUsbDisk(false);
        }
        return false;
    }

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            deviceManager.openFlash(true);
        } else {
            deviceManager.openFlash(false);
        }
        return false;
    }

    @Override
    public boolean setNightVision(int state) {
        Log.i(TAG, "setNightVision:" + state);
        if (state == 1) {
            // The infrared LED and IR cut are switched together; the log afterwards reads
            // isInfraredOpen to show the result.
            deviceManager.irLedEnable(true);
            deviceManager.irCutEnable(true);
        } else {
            deviceManager.irLedEnable(false);
            deviceManager.irCutEnable(false);
        }
        Log.i(TAG, "setNightVision:" + deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(int state) {
        Log.i(TAG, "setLaser:" + state);
        if (state == 1) {
            deviceManager.laserLightEnabled(true);
        } else {
            deviceManager.laserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int state) {
        if (state == 1) {
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(Color.RED, false, true);
        } else {
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(Color.RED, false, false);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int state) {
        if (state == 1) {
            deviceManager.setStrobeLightStatus(Color.BLUE, false, true);
        } else {
            deviceManager.setStrobeLightStatus(Color.BLUE, false, false);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int state) {
        Log.i(TAG, "setRedLed:" + state);
        if (state == 1) {
            // LED changes go through the delayed callback instead of straight to DeviceManager,
            // and off is sent as Color.TRANSPARENT.
            postCloseDeviceSpeakCallBack(Color.RED);
        } else {
            postCloseDeviceSpeakCallBack(Color.TRANSPARENT);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        Log.i(TAG, "setGreenLed:" + state);
        if (state == 1) {
            postCloseDeviceSpeakCallBack(Color.GREEN);
        } else {
            postCloseDeviceSpeakCallBack(Color.TRANSPARENT);
        }
        return true;
    }

    public void postCloseDeviceSpeakCallBack(int state) {
        // Removing the pending callback first means only the last request within 300 ms reaches
        // the hardware: red then green 100 ms apart shows green only. Red and green share this one
        // slot, so either can cancel the other.
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(state);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }

    @Override
    public boolean updateLed() {
        // Self-only talk comes first, then any speaker, then video, then audio; recording uses
        // startLedTimer rather than setLed, and the method returns true whichever branch runs.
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

    class SetLedCallBack implements Runnable {
        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            Log.i(TAG, "SetLedCallBack:" + color);
            deviceManager.setFlash(color, 1, 0);
        }
    }
}
