/*
 * Maps a device's hardware key broadcasts onto service actions, and drives its lights, night
 * vision, USB storage, app installs and IMEI lookup through one DeviceManager created in the
 * constructor. getActions lists the broadcast actions, and onReceive sends each one to a single
 * service call. The setters turn an int mode into on or off calls on the manager. A one-second
 * timer, started once, reads an ambient light value and switches night vision while the stored
 * NightVision preference is 2. The red warning light state lives in a field because it is recorded
 * on each set, not read back from the hardware.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jalrenia.apidemo.api.devicemanager.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyQHA66 extends DeviceHandler {
    private static final String TAG = ZfyQHA66.class.getSimpleName();

    /**
     * Created once per handler with the service as its context, and used by every hardware method
     * below, including the timer task.
     */
    private DeviceManager deviceManager;
    /**
     * Last mode passed to setRedWarningLight, true only for mode 1; it stays false until the first
     * call.
     */
    private boolean isRedWarningLightOn = false;

    public ZfyQHA66(PocService service) {
        super(service);
        deviceManager = new DeviceManager(service);
    }

    @Override
    public String[] getActions() {
        // Kept in step with onReceive, whose branches match these same sixteen strings one for
        // one.
        return new String[]{"android.intent.action.DOWN_PTT_KEY", "android.intent.action.UP_PTT_KEY",
                "android.intent.action.PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_PIC_KEY",
                "android.intent.action.PRESS_RECORD_KEY", "android.intent.action.LONG_PRESS_RECORD_KEY",
                "android.intent.action.PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_MARK_KEY",
                "android.intent.action.DOWN_BVIDO_KEY", "android.intent.action.UP_BVIDO_KEY",
                "android.intent.action.LONG_PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_VIDEO_KEY_CANCELED", "android.intent.action.PRESS_FN_KEY",
                "android.intent.action.LONG_PRESS_FN_KEY", "android.intent.action.PRESS_SOS_KEY",
                "android.intent.action.LONG_PRESS_SOS_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Short and long presses arrive as separate actions, so this class does no timing of its
        // own. Every listed action returns true, even the ones with an empty branch such as the
        // mark keys and DOWN_BVIDO. Any other action returns false.
        if (action.equals("android.intent.action.DOWN_PTT_KEY")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.UP_PTT_KEY")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.PRESS_PIC_KEY")) {
            service.takePhoto();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_PIC_KEY")) {
            // A long press of the picture key toggles the warning light timer rather than taking a
            // photo.
            service.switchWarningLightTimer();
            return true;
        } else if (action.equals("android.intent.action.PRESS_RECORD_KEY")) {
            service.switchRecordAudio();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_RECORD_KEY")) {
            service.switchLaser();
            return true;
        } else if (action.equals("android.intent.action.PRESS_MARK_KEY")) {
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_MARK_KEY")) {
            return true;
        } else if (action.equals("android.intent.action.DOWN_BVIDO_KEY")) {
            return true;
        } else if (action.equals("android.intent.action.UP_BVIDO_KEY")) {
            service.switchUploadVideo();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_VIDEO_KEY")) {
            service.stopRecordVideo();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_VIDEO_KEY_CANCELED")) {
            service.startRecordVideo();
            return true;
        } else if (action.equals("android.intent.action.PRESS_FN_KEY")) {
            service.switchNightVision();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_FN_KEY")) {
            service.switchFlash();
            return true;
        } else if (action.equals("android.intent.action.PRESS_SOS_KEY")) {
            service.markImportantVideo();
            return true;
        } else if (action.equals("android.intent.action.LONG_PRESS_SOS_KEY")) {
            service.sendSOSData();
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check makes repeated calls keep the timer already running rather than schedule
        // a second one. The method returns true either way.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer fires on its own background thread, so the work is posted to the
                    // service handler and runs on that handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Re-read on every tick, so a change to the preference takes
                                // effect within about a second without restarting the timer.
                                int nightMode = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (nightMode == 2) {
                                    String value = deviceManager.getAlsAdcValue();
                                    Log.e(TAG, "value:" + value);
                                    // A non-numeric or null reading makes parseInt throw. The
                                    // catch below logs it, and the next tick tries again.
                                    int current = Integer.parseInt(value);
                                    // The gap between the two thresholds holds the state steady. A
                                    // reading of 70 closes night vision, 20 opens it, and 50
                                    // changes nothing, so a light level between them does not flip
                                    // it every second.
                                    if (current > 65) {
                                        service.closeNightVision(false);
                                    } else if (current < 30) {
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
            // The first run happens with no delay, then one runs every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        // Only mode 1 enables USB disk mode; 0 or any other value disables it. The same rule holds
        // for every setter in this class, and each returns true.
        if (mode == 1) {
            deviceManager.setUsbDisk(true);
        } else {
            deviceManager.setUsbDisk(false);
        }
        return true;
    }

    @Override
    public boolean setFlash(int mode) {
        if (mode == 1) {
            deviceManager.setFlashLightEnable(true);
        } else {
            deviceManager.setFlashLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int mode) {
        Log.i(TAG, "setNightVision:" + mode);
        // The IR light and the IR cut filter file always switch in the same direction: mode 1
        // writes "1", and any other mode writes "0".
        if (mode == 1) {
            deviceManager.setIrLightEnable(true);
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ircutfilter/brightness");
        } else {
            deviceManager.setIrLightEnable(false);
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ircutfilter/brightness");
        }
        return true;
    }

    @Override
    public boolean setLaser(int mode) {
        if (mode == 1) {
            deviceManager.setLaserLightEnable(true);
        } else {
            deviceManager.setLaserLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int mode) {
        if (mode == 1) {
            deviceManager.setStrobeRedLightEnable(true);
        } else {
            deviceManager.setStrobeRedLightEnable(false);
        }
        // Set after the hardware call, so isRedWarningLightOn reports the last requested mode, not
        // a value read from the device.
        isRedWarningLightOn = mode == 1;
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int mode) {
        if (mode == 1) {
            deviceManager.setStrobeBlueLightEnable(true);
        } else {
            deviceManager.setStrobeBlueLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int mode) {
        Log.i(TAG, "setRedLed:" + mode);
        if (mode == 1) {
            deviceManager.setBlueLightEnable(true);
        } else {
            deviceManager.setBlueLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int mode) {
        Log.i(TAG, "setGreenLed:" + mode);
        if (mode == 1) {
            deviceManager.setGreenLightEnable(true);
        } else {
            deviceManager.setGreenLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int mode) {
        Log.i(TAG, "setGreenLed:" + mode);
        if (mode == 1) {
            deviceManager.setRedLightEnable(true);
        } else {
            deviceManager.setRedLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean installApk(String apkPath) {
        // Returns true without checking the install outcome.
        deviceManager.silentInstallApp(apkPath);
        return true;
    }

    @Override
    public String[] getIMEI() {
        // Two entries, for slot indices 0 and 1 in that order.
        return new String[]{deviceManager.getImei(0), deviceManager.getImei(1)};
    }
}
