/*
 * Maps this device model's named key broadcasts to service actions, and drives its flash, IR-cut
 * filter, IR LED, laser, strobe lights and status LED. All hardware calls go through the platform
 * DeviceManager, obtained once in the constructor. onReceive pairs each short and long press
 * action with one service call and returns false for unknown actions. Status LED colour changes go
 * through a SetLedCallBack delayed by 50 ms, so rapid successive calls collapse into the last one.
 */
package com.jaltatix.device.handler;

import android.app.devicemanager.DeviceManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

//zfy P69
public class ZfyP69 extends DeviceHandler {
    private static final String TAG = ZfyP69.class.getSimpleName();
    private boolean isRedWarningLightOn = false;
    /**
     * Singleton handle used by every hardware setter.
     */
    private DeviceManager deviceManager;
    /**
     * The currently pending LED runnable, replaced on every postCloseDeviceSpeakCallBack call.
     */
    private Runnable setLedCallBack;

    public ZfyP69(PocService service) {
        super(service);
        deviceManager = DeviceManager.getInstance();
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PRESS_TUCHUAN_KEY",
                "android.intent.action.LONG_PRESS_TUCHUAN_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.DOWN_PTT_KEY",
                "android.intent.action.UP_PTT_KEY", "android.intent.action.PRESS_PIC_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_MARK_KEY",
                "android.intent.action.LONG_PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_SOS_KEY",
                "android.intent.action.PRESS_SOS_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The short tuchuan press returns true without doing anything.
        if ("android.intent.action.PRESS_TUCHUAN_KEY".equals(action)) {
        } else if ("android.intent.action.LONG_PRESS_TUCHUAN_KEY".equals(action)) {
            service.switchNightVision();
        } else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action)) {
            service.switchRecordVideo();
        } else if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
            service.switchLaser();
        } else if ("android.intent.action.DOWN_PTT_KEY".equals(action)) {
            service.OnStartPtt();
        } else if ("android.intent.action.UP_PTT_KEY".equals(action)) {
            service.OnEndPtt();
        } else if ("android.intent.action.PRESS_PIC_KEY".equals(action)) {
            service.takePhoto();
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)) {
            service.endTakePhoto();
        } else if ("android.intent.action.PRESS_RECORD_KEY".equals(action)) {
            service.switchRecordAudio();
        } else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)) {
            service.switchFlash();
        } else if ("android.intent.action.PRESS_MARK_KEY".equals(action)) {
            // Acts as back key when nothing is being recorded
            if(!service.getMediaMuxerManager().isSaving(3L)
                    && !service.getAudioSaveManager().isSaving()) {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
            }else {
                service.markImportantVideo();
            }
        } else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action)) {
            service.switchWarningLightTimer();
        }
        else if("android.intent.action.LONG_PRESS_SOS_KEY".equals(action)) {
            service.switchUploadVideo();
        }
        else if("android.intent.action.PRESS_SOS_KEY".equals(action)) {
            service.switchUploadVideo();
        }
        else {
            // Actions not matched above are reported as unhandled.
            return false;
        }
        return true;
    }

    @Override
    public String[] getIMEI() {
        // Only index 0 is filled from DeviceManager, and index 1 stays null.
        String[] imeiArray = new String[2];
        imeiArray[0] = deviceManager.getImei();
        return imeiArray;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        // The setters here share one mapping: 1 turns the feature on, and any other value turns it
        // off.
        if (mode == 1) {
            deviceManager.setUsbDisk(true);
        } else {
            deviceManager.setUsbDisk(false);
        }
        return true;
    }

    @Override
    public boolean setFlash(int open) {
        if (open == 1) {
            deviceManager.openFlash(true);
        } else {
            deviceManager.openFlash(false);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int open) {
        Log.i(TAG, "setNightVision:" + open);
        // The IR-cut filter and the IR LED are switched together in the same direction, the filter
        // first.
        if (open == 1) {
            deviceManager.irCutEnable(true);
            deviceManager.irLedEnable(true);
        } else {
            deviceManager.irCutEnable(false);
            deviceManager.irLedEnable(false);
        }
        return true;
    }

    @Override
    public boolean setLaser(int open) {
        if (open == 1) {
            deviceManager.laserLightEnabled(true);
        } else {
            deviceManager.laserLightEnabled(false);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int open) {
        Log.i(TAG, "setRedLed:" + open);
        if (open == 1) {
            // The colour is applied only after the 50 ms delay, and 0 is passed to switch the LED
            // off.
            postCloseDeviceSpeakCallBack(Color.RED);
        } else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int open) {
        Log.i(TAG, "setGreenLed:" + open);
        if (open == 1) {
            postCloseDeviceSpeakCallBack(Color.GREEN);
        } else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int open) {
        if (open == 1) {
            // The red and blue strobes are set independently, and only the last argument differs
            // between on and off.
            deviceManager.setStrobeLightStatus(Color.RED, false, true);
        } else {
            deviceManager.setStrobeLightStatus(Color.RED, false, false);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int open) {
        if (open == 1) {
            deviceManager.setStrobeLightStatus(Color.BLUE, false, true);
        } else {
            deviceManager.setStrobeLightStatus(Color.BLUE, false, false);
        }
        return true;
    }

    public void postCloseDeviceSpeakCallBack(int color) {
        // Cancelling the previous runnable means only the last request in a 50 ms burst runs. For
        // example, setRedLed(0) followed 10 ms later by setGreenLed(1) sends only GREEN to the
        // device.
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(color);
        service.getHandler().postDelayed(setLedCallBack, 50);
    }

    class SetLedCallBack implements Runnable {
        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            Log.i(TAG,"SetLedCallBack:"+color);
            // Runs on the service handler with the stored colour, and 0 is sent for off.
            deviceManager.setFlash(color, 1000, 0);
        }
    }
}
