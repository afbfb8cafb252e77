/*
 * Maps another camera's press and long-press key broadcasts onto PocService actions, and drives
 * its lights, USB disk, flash, laser and infrared hardware through a DeviceManager singleton. Red
 * and green LEDs switch at once through DeviceManager. updateLed also sets the blue light from
 * network state before it picks a status pattern. The red strobe setting is remembered in a field,
 * and getIMEI reads one IMEI from DeviceManager.
 */
package com.jaltatix.device.handler;

import android.app.devicemanager.DeviceManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyDSJL1T extends DeviceHandler {
    private final static String TAG = "ZfyDSJL1T";
    /**
     * The pending delayed LED change for postCloseDeviceSpeakCallBack; each new post cancels the
     * previous one.
     */
    private Runnable setLedCallBack;
    private boolean isRedWarningLightOn = false;
    private DeviceManager deviceManager;

    public ZfyDSJL1T(PocService service) {
        super(service);
        deviceManager = DeviceManager.getInstance();
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_PIC_KEY_CANCELED",
                "android.intent.action.PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_SOS_KEY",
                "android.intent.action.PRESS_SOS_KEY", "android.intent.action.LONG_PRESS_MARK_KEY",
                "android.intent.action.PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_ADAPTOR_KEY",
                "android.intent.action.DOWN_PTT_KEY", "android.intent.action.UP_PTT_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Key meanings differ from the other handlers: a long video press switches upload, a long
        // record press toggles the warning-light timer, and a long picture press switches the
        // laser, while ending a photo comes from the canceled long picture press.
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.switchUploadVideo();
            return true;
        } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            service.switchRecordVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            service.switchWarningLightTimer();
            return true;
        } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.switchLaser();
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED".equals(action)) {
            service.endTakePhoto();
            return true;
        } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
            service.takePhoto();
            return true;
        } else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
            service.sendSOSData();
            return true;
        } else if ("android.intent.action.PRESS_SOS_KEY".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.switchNightVision();
            return true;
        } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            service.switchFlash();
            return true;
        } else if ("android.intent.action.LONG_PRESS_ADAPTOR_KEY".equals(action)) {
            // The adaptor long press is listened for and answered true with no action.
            return true;
        } else if ("android.intent.action.DOWN_PTT_KEY".equals(action)) {
            // 按键接听
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.UP_PTT_KEY".equals(action)) {
            // 松开释放
            service.OnEndPtt();
            return true;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int state) {
        // Any exception from DeviceManager is printed and swallowed, so the method returns true
        // even when the USB switch failed.
        try {
            if (state == 1) {
                deviceManager.setUsbDisk(true);
            } else {
                deviceManager.setUsbDisk(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            deviceManager.openFlash(true);
        } else {
            deviceManager.openFlash(false);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int state) {
        Log.i(TAG, "setNightVision:" + state);
        if (state == 1) {
            // The IR cut and the infrared LED move together, cut first here; the logged
            // isInfraredOpen shows the outcome.
            deviceManager.irCutEnable(true);
            deviceManager.irLedEnable(true);
        } else {
            deviceManager.irCutEnable(false);
            deviceManager.irLedEnable(false);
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
            // Only the red strobe state is remembered, for isRedWarningLightOn; blue is not
            // tracked.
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
            // Red and green go straight to their DeviceManager enable calls, not through the
            // delayed postCloseDeviceSpeakCallBack path.
            deviceManager.redLightEnable(true);
        } else {
            deviceManager.redLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        Log.i(TAG, "setGreenLed:" + state);
        if (state == 1) {
            deviceManager.greenLightEnable(true);
        } else {
            deviceManager.greenLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int state) {
        // Yellow requests are only logged; no hardware call is made and true is still returned.
        Log.i(TAG, "setBlueLed:" + state);
        return true;
    }

    public void postCloseDeviceSpeakCallBack(int state) {
        // Cancel before re-posting so that only the last colour within 300 ms is applied.
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(state);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }


    @Override
    public String[] getIMEI() {
        // The array has two slots, but only index 0 is filled from DeviceManager.getImei; index 1
        // stays null.
        String[] imeis = new String[2];
        imeis[0] = deviceManager.getImei();
        return imeis;
    }

    @Override
    public boolean updateLed() {
        // The blue light follows network connectivity on every call, whichever branch is chosen
        // below.
        if (AndroidUtil.isNetWorkConnected(service)) {
            deviceManager.blueLightEnable(true);
        } else {
            deviceManager.blueLightEnable(false);
        }
        // There is no self-speaker check here: any speaker at all selects setLed(4) before
        // recording is considered.
        if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(4);
        } else if (service.isRecordingVideo() && service.getMediaMuxerManager().isStartMediaMuxer()) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else {
            // Idle still runs a timer pattern, startLedTimer(1), instead of turning the LED off.
            startLedTimer(1);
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
