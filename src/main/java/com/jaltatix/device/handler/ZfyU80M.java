/*
 * Maps this body camera's hardware key broadcasts to PocService actions, and drives its camera,
 * infrared, laser, strobe and LED hardware through the DeviceManager obtained from P2ApiManager.
 * The constructor configures the device manager once. After that the service calls the set*
 * overrides, where 1 means on and any other value means off. LED requests are debounced on the
 * service handler: each request cancels the pending SetLedCallBack and posts a new one, so only
 * the latest colour requested within 300 ms reaches the hardware. Long-pressing the picture key
 * while recording toggles between camera ids 0 and 2, at most once every two seconds.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

public class ZfyU80M extends DeviceHandler {
    private final static String TAG = "ZfyU80M";
    /**
     * The pending LED runnable. It is kept so the next LED request can cancel it with
     * removeCallbacks before posting its own.
     */
    private Runnable setLedCallBack;
    private DeviceManager deviceManager;
    /**
     * Mirrors the last value passed to setRedWarningLight and is returned by isRedWarningLightOn.
     * It is never read back from the hardware, so it stays false until the first call.
     */
    private boolean isRedWarningLightOn = false;
    /**
     * Wall-clock time of the last accepted camera switch. Starting at 0 lets the first switch
     * through.
     */
    private long lastSwitchTime = 0;

    public ZfyU80M(PocService service) {
        super(service);
        // Also opens the system UI panel to drag-down and starts with IR cut disabled, which is
        // the same IR cut state setNightVision(0) leaves.
        deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
        deviceManager.setSystemUIPanelDragDownEnable(true);
        deviceManager.setIRCutEnabled(false);
    }

    @Override
    public String[] getActions() {
        // Exactly the twelve actions that onReceive recognises.
        return new String[]{"android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_PIC_KEY_CANCELED",
                "android.intent.action.PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_SOS_KEY",
                "android.intent.action.PRESS_SOS_KEY", "android.intent.action.LONG_PRESS_MARK_KEY",
                "android.intent.action.PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_ADAPTOR_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Each of the twelve registered actions returns true, including the ones that do nothing,
        // so they are reported as handled. Only an unrecognised action returns false. Both
        // video-key cases vibrate for 100 ms before acting.
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)) {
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
            // The camera switch only happens while recording. Otherwise the long press is consumed
            // with no effect.
            if (service.getVideoRecoderManager().isRecording()) {
                switchMainSecondaryCamera();
            }
            return true;
        } else if ("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED".equals(action)) {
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
    public boolean setUsbStorageMode(int usbStorageMode) {
        // Only 1 enables USB disk mode; 0, 2 or any other value disables it.
        if (usbStorageMode == 1) {
            deviceManager.setUsbDisk(true);
        } else {
            deviceManager.setUsbDisk(false);
        }

        return true;
    }

    @Override
    public boolean setFlash(int userFlash) {
        if (userFlash == 1) {
            deviceManager.setFlashStatus(true);
        } else {
            deviceManager.setFlashStatus(false);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int nightVision) {
        Log.i(TAG, "setNightVision:" + nightVision);
        // Turning night vision on sets camera mode 1, enables IR cut and sets infrared brightness
        // to 255. Any other value reverses all three to 0, false and 0.
        if (nightVision == 1) {
            deviceManager.setCameraMode(1);
            deviceManager.setIRCutEnabled(true);
            deviceManager.setInfraredBrightness(255);
        } else {
            deviceManager.setCameraMode(0);
            deviceManager.setIRCutEnabled(false);
            deviceManager.setInfraredBrightness(0);
        }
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
    public boolean setRedWarningLight(int redWarningLight) {
        if (redWarningLight == 1) {
            // The flag is set before the hardware call, so it reports what was requested whatever
            // the device does.
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(-65536, true);
        } else {
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(-65536, false);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int blueWarningLight) {
        if (blueWarningLight == 1) {
            // Unlike the red light, the blue strobe keeps no state flag.
            deviceManager.setStrobeLightStatus(-16776961, true);
        } else {
            deviceManager.setStrobeLightStatus(-16776961, false);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int isRedLed) {
        Log.i(TAG, "setRedLed:" + isRedLed);
        if (isRedLed == 1) {
            // Every colour request goes through the 300 ms debounce, and turning any LED off posts
            // colour 0. An off request therefore cancels whatever colour is still pending.
            // Example: setRedLed(1), then setGreenLed(0) 100 ms later, writes only 0, and red is
            // never shown.
            postCloseDeviceSpeakCallBack(-65536);
        } else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int isGreenLed) {
        Log.i(TAG, "setGreenLed:" + isGreenLed);
        if (isGreenLed == 1) {
            postCloseDeviceSpeakCallBack(-16711936);
        } else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int isYellowLed) {
        Log.i(TAG, "setYellowLed:" + isYellowLed);
        if (isYellowLed == 1) {
            postCloseDeviceSpeakCallBack(-256);
        } else {
            postCloseDeviceSpeakCallBack(0);
        }
        return true;
    }


    /**
     * Cancelling the stored runnable before posting keeps at most one LED write queued. Example:
     * three calls within 300 ms result in a single setLedColor call, using the last status.
     */
    public void postCloseDeviceSpeakCallBack(int status) {
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(status);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }


    class SetLedCallBack implements Runnable {
        private int color;

        public SetLedCallBack(int color) {
            this.color = color;
        }

        @Override
        public void run() {
            Log.i(TAG, "SetLedCallBack:" + color);
            // Every colour is written with the same second argument, false.
            deviceManager.setLedColor(color, false);
        }
    }

    private void switchMainSecondaryCamera() {
        // Throttles switching to one per 2000 ms. Example: a switch accepted at t=10000 blocks a
        // long press at t=11500 (1500 is not over 2000), and one at t=12001 passes (2001).
        if (System.currentTimeMillis() - lastSwitchTime > 2000) {
            lastSwitchTime = System.currentTimeMillis();
            // Camera 2 switches to 0, and any other current id switches to 2, so repeated presses
            // alternate between the two.
            if (service.getVideoRecoderManager().getCurrentCameraId() == 2) {
                service.getVideoSessionManager().convertCamera(0);
            } else {
                service.getVideoSessionManager().convertCamera(2);
            }
        }
    }

}
