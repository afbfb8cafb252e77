/*
 * Turns this body camera's side-key broadcasts into PocService calls, and turns LED, laser, flash,
 * warning-light and night-vision requests into writes to device nodes or into broadcasts.
 * onReceive reads three extras and acts on two separate axes: key_event (down, up or 2) and
 * key_status (PTT press or release), so one intent can trigger actions from both. A timer polls
 * the ambient light sensor once a second and switches night vision when the reading crosses the
 * stored thresholds. updateLed picks one LED pattern from the service state by a fixed order of
 * priority.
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

public class ZfyBWC4 extends DeviceHandler {
    private static final String TAG = ZfyBWC4.class.getSimpleName();

    /**
     * These codes are compared with the key_code extra of the side-key intent. VIDEO and
     * VIDEO_Down are separate codes, so starting and stopping recording come from two distinct
     * keys rather than from one toggle.
     */
    private static int KEYCODE_LED = 138;
    private static int KEYCODE_AUDIO = 139;
    private static int KEYCODE_VIDEO = 135;
    private static int KEYCODE_VIDEO_Down = 140;
    private static int KEYCODE_TAKEPHOTO = 133;
    private static int KEYCODE_SOS = 137;
    private static int KEYCODE_FN = 134;
    private static int KEYCODE_PTT = 136;

    /**
     * Values compared with the key_event extra; a key_event of 2 is handled as a third kind of
     * event in its own branch.
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    /**
     * Extra names for the Cust_Interface broadcast, passed together with a two-element value array
     * in setNightVision.
     */
    private String[] keys = new String[]{"cust_interface_action", "cust_interface_data"};
    /**
     * Read and flipped only by isRedWarningLightOn(); no light is written from it in this class.
     */
    private boolean isRedWarningLightOn = false;

    public ZfyBWC4(PocService service) {
        super(service);
    }


    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.SIDE_KEY_INTENT"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
            Log.i(TAG, "onReceive");
            // Missing extras default to key_code 0, key_event 0 and key_status -1, so a missing
            // key_event reads as ACTION_DOWN, while a missing key_status matches neither PTT
            // branch.
            int key_code = intent.getIntExtra("key_code", 0);
            int key_event = intent.getIntExtra("key_event", 0);
            int key_status = intent.getIntExtra("key_status", -1);

            Log.i(TAG, "key_code:" + key_code);
            Log.i(TAG, "key_event:" + key_event);
            Log.i(TAG, "key_status:" + key_status);

            // Every side-key intent vibrates for 250 ms before dispatch, whatever the key or
            // event.
            AndroidUtil.VibratorOnce(service, 250);

            // Some keys act on only one edge: SOS down does nothing and SOS up sends the SOS data,
            // while the photo key works the other way round.
            if (key_event == ACTION_UP) {
                if (key_code == KEYCODE_SOS) {
                    service.sendSOSData();
                } else if (key_code == KEYCODE_TAKEPHOTO) {
                    // photo is taken on key down
                } else if (key_code == KEYCODE_LED) {
                    // The LED key lowers the volume on up and switches the flash on down, and the
                    // AUDIO key raises the volume on up and toggles audio recording on down, so a
                    // single press of either key fires both of its actions.
                    AndroidUtil.LowerVolume(service);
                } else if (key_code == KEYCODE_AUDIO) {
                    AndroidUtil.RaiseVolume(service);
                } else if (key_code == KEYCODE_FN) {
                    service.switchNightVision();
                }
            } else if (key_event == 2) {
                // Only the LED key reacts to event 2, and it only ever switches the laser on.
                if (key_code == KEYCODE_LED) {
                    service.switchLaser(true);
                }
            } else if (key_event == ACTION_DOWN) {
                if (key_code == KEYCODE_VIDEO) {
                    service.startRecordVideo();
                } else if (key_code == KEYCODE_VIDEO_Down) {
                    service.stopRecordVideo();
                } else if (key_code == KEYCODE_TAKEPHOTO) {
                    service.takePhoto();
                } else if (key_code == KEYCODE_SOS) {
                    // SOS is sent on key up
                } else if (key_code == KEYCODE_LED) {
                    service.switchFlash(true);
                } else if (key_code == KEYCODE_AUDIO) {
                    service.switchRecordAudio();
                } else if (key_code == KEYCODE_FN) {
                    service.markImportantVideo();
                }
            }

            // key_status is checked after and apart from key_event, and PTT is only handled here:
            // status 0 starts talking and status 1 ends it.
            if (key_status == 0) {
                if (key_code == KEYCODE_PTT) {
                    service.OnStartPtt();
                }
            } else if (key_status == 1) {
                if (key_code == KEYCODE_PTT) {
                    service.OnEndPtt();
                }
            }
            // True is returned for every side-key intent, including ones with unmatched codes.
            return true;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int value) {
        // 1: USB disk, otherwise: adb
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "android.intent.action.switch.ums_udisk");
        } else {
            AndroidUtil.sendBroadcast(service, "android.intent.action.switch.adb");
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Only the first call creates and schedules the timer. Later calls return true without
        // rescheduling for as long as infraredLightTimer is non-null.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread posts each tick to the service handler, so the sensor reads
                    // and the night-vision switching run on that handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The stored NightVision preference falls back to Constant's
                                // default. Any value other than 2 leaves the tick doing nothing.
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision()));
                                // 2: automatic night vision driven by the ambient light sensor
                                if (nightVision == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/light_if/als_raw");
                                    Log.e(TAG, "value:" + value);
                                    // parseInt throws on an empty or non-numeric read. The catch
                                    // below logs it and skips that tick, and the next tick tries
                                    // again.
                                    int um = Integer.parseInt(value);
                                    value = AndroidUtil.readFromDevice("/sys/light_if/als_high_thrd");
                                    Log.e(TAG, "high_illum:" + value);
                                    int high_illum = Integer.parseInt(value);
                                    value = AndroidUtil.readFromDevice("/sys/light_if/als_low_thrd");
                                    Log.e(TAG, "low_illum:" + value);
                                    int low_illum = Integer.parseInt(value);
                                    // The two thresholds form a dead band. With, say, a low of 100
                                    // and a high of 300, a reading of 350 closes night vision, 50
                                    // opens it, and 200 leaves it as it was.
                                    if (um > high_illum) {
                                        service.closeNightVision(false);
                                    } else if (um < low_illum) {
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
            // The first run comes at once, then one every 1000 ms until the timer is cancelled.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        // Value 1 writes the string "6" to the red node, and any other value writes "0". The
        // green, blue and warning-light setters follow the same rule with their own nodes.
        if (value == 1) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/green");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/green");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/blue");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/blue");
        }
        return true;
    }

    @Override
    public boolean setLaser(int value) {
        if (value == 1) {
            // Unlike the LED setters, the laser and flash nodes are written with "1" for on.
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value) {
        // Switching on writes both nodes before the black-and-white broadcast. Switching off sends
        // the broadcast first and then clears the nodes, the reverse order.
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("1", "/sys/light_if/ir");
            String[] vals = new String[]{"setCameraBWMode", "on"};
            AndroidUtil.sendBroadcast(service, "com.android.intent.action.Cust_Interface", keys, vals);
        } else {
            String[] vals = new String[]{"setCameraBWMode", "off"};
            AndroidUtil.sendBroadcast(service, "com.android.intent.action.Cust_Interface", keys, vals);

            AndroidUtil.writeToDevice("0", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("0", "/sys/light_if/ir");
        }
        return true;
    }

    // Toggles the stored state and returns the new one
    @Override
    public boolean isRedWarningLightOn() {
        if (isRedWarningLightOn) {
            isRedWarningLightOn = false;
        } else {
            isRedWarningLightOn = true;
        }
        return isRedWarningLightOn;
    }

    @Override
    public boolean setBlueWarningLight(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_blue");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_blue");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("1", "/dev/torchlight");
        } else {
            AndroidUtil.writeToDevice("0", "/dev/torchlight");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int value) {
        if (value == 1) {
            AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_red");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_red");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        //充电中
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            // Charging outranks every other state. Then come others talking, video, audio, and
            // finally the normal pattern 1.
            setLed(0);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "setTianlongshijiLed:other talk");
            setLed(2);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "setTianlongshijiLed:video");
            // 1 + 2 + 1 evaluates to 4. Video passes it as the last of four arguments, and audio
            // passes it as its only argument.
            startLedTimer(2, 500, 1, 1 + 2 + 1);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "setTianlongshijiLed:audio");
            startLedTimer(1 + 2 + 1);
        } else {
            Log.i(TAG, "setTianlongshijiLed:normal");
            setLed(1);
        }
        return true;
    }

}
