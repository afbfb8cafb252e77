/*
 * Maps side-key broadcasts on this device model to PocService actions, and drives its LEDs,
 * warning lights, laser, torch and night vision by writing values into files under /sys. onReceive
 * reads the key_code, key_event and key_status extras and dispatches on them. updateLed first sets
 * the battery LEDs from the charging state, then picks one indicator pattern from the service's
 * talk, recording and online state. A timer runs once per second. When the NightVision preference
 * is 2, it polls the ambient light sensor and switches night vision, caching the sensor thresholds
 * in als_high and als_low on the first read.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyGMD extends DeviceHandler {
    private static final String TAG = ZfyGMD.class.getSimpleName();

    /**
     * Compared with the key_status extra of the PTT key: 0 starts talking and 1 ends it.
     */
    public static final int ACTION_UP = 1;
    public static final int ACTION_DOWN = 0;
    /**
     * Flipped by each call to isRedWarningLightOn(); it starts false, so the first call returns
     * true.
     */
    private boolean isRedWarningLightOn = false;

    public ZfyGMD(PocService service) {
        super(service);
        // Writes 1 to the beidou node once, when the handler is built and before any broadcast is
        // handled.
        AndroidUtil.writeToDevice(1, "/sys/light_if/beidou");
    }

    /**
     * This is the only action the handler registers; onReceive returns false for any other action.
     */
    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.SIDE_KEY_INTENT"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
            Log.i(TAG, "onReceive");
            // Missing extras default to 0 for code and event, so an intent without key_event is
            // handled as event 0.
            int key_code = intent.getIntExtra("key_code", 0);
            int key_event = intent.getIntExtra("key_event", 0);
            // Defaults to -1, which matches neither ACTION_DOWN nor ACTION_UP, so the PTT branch
            // does nothing when the extra is absent.
            int key_status = intent.getIntExtra("key_status", -1);
            Log.i(TAG, "key_code:" + key_code);
            Log.i(TAG, "key_event:" + key_event);
            Log.i(TAG, "key_status:" + key_status);

            // Event 1 and event 0 give the same key codes different actions: for example, code 133
            // toggles the warning-light timer on event 1 but takes a photo on event 0.
            if (key_event == 1) {
                if (key_code == 137) {
                    service.sendSOSData();
                }else if (key_code == 302) {
                    service.switchFlash();
                }else if (key_code == 133) {
                    service.switchWarningLightTimer();
                }else if (key_code == 25) {
                    service.switchRecordAudio();
                }
                // Checked apart from the chain above; 139 is not one of its codes, so it acts like
                // one more branch of that chain.
                if (key_code == 139) {
                    service.switchNightVision();
                }
            }
            if (key_event == 0) {
                if (key_code == 140) {
                    service.startRecordVideo();
                }else if (key_code == 135) {
                    service.endRecordVideo();
                }else if (key_code == 133) {
                    service.takePhoto();
                }else if (key_code == 139) {
                    service.switchRecordAudio();
                }else if (key_code == 137) {
                    service.markImportantVideo();
                }
            }

            // PTT is handled for any key_event value and uses key_status instead: a press (0)
            // starts talking and a release (1) ends it.
            if (key_code == 136) {
                if (key_status == ACTION_DOWN) {
                    service.OnStartPtt();
                }else if (key_status == ACTION_UP) {
                    service.OnEndPtt();
                }
            }

            // Returns true for every SIDE_KEY_INTENT, even when the code matches no branch.
            return true;
        }
        return false;
    }

    /**
     * While a timer exists the guard turns repeated calls into no-ops, so only one polling task
     * runs.
     */
    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts; the sensor read and the night-vision switch run
                    // on the service handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightvision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Ticks happen every second but act only when the NightVision
                                // preference is 2; for any other value a tick does nothing.
                                if (nightvision == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/light_if/als_raw");
                                    Log.e(TAG, "value:" + value);

                                    // parseInt throws on a non-numeric read; the catch below logs
                                    // it, and the next tick tries again.
                                    int als_value = Integer.parseInt(value);

                                    // The thresholds are read once and then cached, with 0 in
                                    // als_high meaning they are not read yet.
                                    if (als_high == 0) {
                                        als_high = Integer.parseInt(AndroidUtil.readFromDevice("/sys/light_if/als_high_thrd"));
                                        als_low = Integer.parseInt(AndroidUtil.readFromDevice("/sys/light_if/als_low_thrd"));
                                    }

                                    // Between als_low and als_high the state is left alone. For
                                    // example, with thresholds 20 and 50 a reading of 30 neither
                                    // opens nor closes night vision.
                                    if (als_value > als_high) {
                                        service.closeNightVision(false);
                                    } else if (als_value < als_low) {
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "startInfraredLightTimer:" + ex.getMessage());
                            }
                        }
                    });
                }
            };
            // The first run is immediate, then one run every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0,1000);
        }
        return true;
    }

    /**
     * Writes 6 to light the LED for value 1 and 0 for any other value; the green and blue setters
     * below follow the same pattern.
     */
    @Override
    public boolean setRedLed(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("6", "/sys/light_if/red2");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/light_if/red2");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("6", "/sys/light_if/green2");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/light_if/green2");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("6", "/sys/light_if/blue2");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/light_if/blue2");
        }
        return true;
    }

    /**
     * Writes 1 or 0 to the laser node, with any value other than 1 meaning off.
     */
    @Override
    public boolean setLaser(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("1", "/sys/light_if/torchlight");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/light_if/torchlight");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value) {
        if(value == 1){
            // The IR emitter node and the camera's ir_cut node are switched together, on or off.
            AndroidUtil.writeToDevice("1", "/sys/light_if/ir");
            AndroidUtil.writeToDevice("1", "/sys/light_if/cam_ir_cut");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/light_if/ir");
            AndroidUtil.writeToDevice("0", "/sys/light_if/cam_ir_cut");
        }
        return true;
    }
    /**
     * Each call flips the flag and returns the new value, so the results alternate true, false,
     * true, starting from false.
     */
    @Override
    public boolean isRedWarningLightOn() {
        isRedWarningLightOn = isRedWarningLightOn ? false : true;
        return isRedWarningLightOn;
    }
    @Override
    public boolean setBlueWarningLight(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("1", "/sys/light_if/jsd_blue");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_blue");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int value) {
        if(value == 1){
            AndroidUtil.writeToDevice("1", "/sys/light_if/jsd_red");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_red");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // Both battery LEDs are cleared first. Because of the cached flags below, a clear writes
        // only if the LED was last lit.
        setBattreyRedLed(0);
        setBattreyGreenLed(0);
        // In status 2, a charge of 100 percent lights green and any other level lights red; other
        // statuses leave both LEDs off.
        if (service.getLastBatteryStatus() == 2) {
            Log.i("updateLed", "CHARGING");
            if (service.getCurrentPowerPercent() == 100) {
               setBattreyGreenLed(1);
            } else {
                setBattreyRedLed(1);
            }
        }

        // The first true condition wins, in this order: own talk, others talking, video, audio,
        // online, else off. For example, recording video while someone else talks gives setLed(1).
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
           return startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
           return startLedTimer(4);
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:OnLine");
           return startLedTimer(1);
        } else {
            Log.i(TAG, "updateLed:OFF");
           return setLed(0);
        }
    }

    /**
     * Starts true, so the first clear writes 0 even though nothing has been written yet.
     */
    private boolean isBattreyRedLed = true;

    public boolean setBattreyRedLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/red");
            isBattreyRedLed = true;
        } else {
            // Skips the write when the LED is already off, so repeated updateLed calls do not
            // rewrite the node.
            if (isBattreyRedLed) {
                AndroidUtil.writeToDevice("0", "/sys/light_if/red");
                isBattreyRedLed = false;
            }
        }
        return true;
    }
    private boolean isBattreyGreenLed = true;

    public boolean setBattreyGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/green");
            isBattreyGreenLed = true;
        } else {
            if (isBattreyGreenLed) {
                AndroidUtil.writeToDevice("0", "/sys/light_if/green");
                isBattreyGreenLed = false;
            }
        }
        return true;
    }
    /**
     * Sensor thresholds cached by the timer task; both stay 0 until the first tick in preference
     * mode 2.
     */
    private int als_high = 0;
    private int als_low = 0;
}
