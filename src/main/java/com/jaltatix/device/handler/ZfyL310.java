/*
 * Maps side-key broadcasts to PocService actions and drives this device's lights, laser, torch and
 * infrared by writing values to sysfs nodes. onReceive reads a key code, an event value and a
 * status from the SIDE_KEY_INTENT extras and vibrates. It then picks one of two dispatch tables by
 * Build.MODEL (Z316/N316 or any other model), and decides PTT start and end by the status alone.
 * The light setters share one rule: they write the on value only for state 1 while the service is
 * not in silent recording mode, and the off value otherwise. startInfraredLightTimer polls the
 * ambient light sensor, and updateLed chooses an indicator pattern from service state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyL310 extends DeviceHandler {
    private static final String TAG = ZfyL310.class.getSimpleName();
    private static int KEYCODE_VIDEO = 135;
    private static int KEYCODE_TAKEPHOTO = 27;
    /**
     * The key codes are static and not final, so when the constructor rewrites the PTT and SOS
     * codes for Z316 and N316, the new values apply to every instance for the rest of the process.
     */
    private static int KEYCODE_PTT = 285;
    private static int KEYCODE_SOS = 284;
    private static int KEYCODE_AUDIO = 25;
    private static int KEYCODE_LED = 133;
    private static int KEYCODE_FN = 24;
    /**
     * These are compared against the key_status extra, not key_event. A missing key_status reads
     * as -1 and matches neither, so no PTT start or end happens.
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    /**
     * Extra names passed to AndroidUtil.sendBroadcast together with the two-element args arrays in
     * setNightVision.
     */
    private String[] keys = {"cust_interface_action", "cust_interface_data"};
    private boolean isRedWarningLightOn = false;

    public ZfyL310(PocService service) {
        super(service);
        // Only the PTT and SOS codes differ for these two models; every other key code keeps its
        // default.
        if (Build.MODEL.equals("Z316") || Build.MODEL.equals("N316")) {
            KEYCODE_PTT = 290;
            KEYCODE_SOS = 289;
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.SIDE_KEY_INTENT"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
            Log.i(TAG, "onReceive");
            // A missing key_code reads as 0, which matches none of the key constants, so such an
            // intent only logs, vibrates and returns true.
            int keyCode = intent.getIntExtra("key_code", 0);
            int keyEvent = 0;
            if (intent.hasExtra("key_event")) {
                keyEvent = intent.getIntExtra("key_event", 0);
                Log.i(TAG, "key_event:" + intent.getIntExtra("key_event", 0));
            }
            // When both extras are present, key_action wins because it is read second. With
            // neither, keyEvent stays 0 and the event-0 table is used.
            if (intent.hasExtra("key_action")) {
                keyEvent = intent.getIntExtra("key_action", 0);
                Log.i(TAG, "key_action:" + intent.getIntExtra("key_action", 0));
            }
            int keyStatus = intent.getIntExtra("key_status", -1);
            Log.i(TAG, "key_code:" + keyCode);
            Log.i(TAG, "key_event:" + keyEvent);
            Log.i(TAG, "key_status:" + keyStatus);
            // Vibrates for every side-key intent, before any check on whether the code is handled.
            AndroidUtil.VibratorOnce(service, 250);
            if (Build.MODEL.equals("Z316") || Build.MODEL.equals("N316")) {
                if (keyEvent == 1) {
                    // On these models SOS and the photo key act in event 1 only when key_status is
                    // ACTION_DOWN, while audio and video act on any status.
                    if (keyCode == KEYCODE_SOS && keyStatus == ACTION_DOWN) {
                        service.markImportantVideo();
                    } else if (keyCode == KEYCODE_TAKEPHOTO && keyStatus == ACTION_DOWN) {
                        service.switchWarningLightTimer();
                    } else if (keyCode == KEYCODE_AUDIO) {
                        service.switchRecordAudio();
                    } else if (keyCode == KEYCODE_VIDEO) {
                        // Whichever way silent recording is toggled, the indicator, infrared,
                        // warning light timer and flash are then turned off.
                        service.getVideoSessionManager().switchSilentRecordVideo();
                        setLed(0);//关闭指示灯
                        setNightVision(0);//关闭红外灯
                        stopWarningLightTimer();//关徽章
                        service.getDeviceManager().closeFlash();//关闪光灯
                    }
                } else if (keyEvent == 0) {
                    if (keyCode == KEYCODE_VIDEO) {
                        service.switchRecordVideo();
                    } else if (keyCode == KEYCODE_TAKEPHOTO) {
                        service.takePhoto();//截图
                    } else if (keyCode == KEYCODE_SOS) {
                        service.sendSOSData();
                    } else if (keyCode == KEYCODE_AUDIO) {
                        AndroidUtil.LowerVolume(service);
                    } else if (keyCode == KEYCODE_FN) {
                        AndroidUtil.RaiseVolume(service);
                    }
                }
                // PTT depends only on key_status, whatever event value the intent carries, so a
                // press starts talking and a release ends it.
                if (keyStatus == ACTION_DOWN) {
                    if (keyCode == KEYCODE_PTT) {
                        service.OnStartPtt();
                    }
                } else if (keyStatus == ACTION_UP) {
                    if (keyCode == KEYCODE_PTT) {
                        service.OnEndPtt();
                    }
                }
            } else {
                if (keyEvent == 1) {
                    // Other models swap the SOS meanings used by Z316/N316: event 1 sends SOS data
                    // and event 0 marks the video as important.
                    if (keyCode == KEYCODE_SOS) {
                        service.sendSOSData();
                    } else if (keyCode == KEYCODE_TAKEPHOTO) {
                        // On L240 the flash toggles only on ACTION_DOWN, so a down/up pair toggles
                        // it once. Other models toggle on every event-1 photo intent, whatever its
                        // status.
                        if (Build.MODEL.equals("L240")) {
                            if (keyStatus == ACTION_DOWN) {
                                service.switchFlash();
                            }
                        } else {
                            service.switchFlash();
                        }
                    } else if (keyCode == KEYCODE_LED) {
                        service.switchWarningLightTimer();
                    } else if (keyCode == KEYCODE_AUDIO) {
                        if (!Config.isHearclearAndL310Version())//耳连版不支持设置
                            service.switchRecordAudio();
                    } else if (keyCode == KEYCODE_VIDEO) {
                        service.switchUploadVideo();
                    }
                } else if (keyEvent == 2) {
                    // Event value 2 is handled only for the LED key, where it toggles the laser.
                    // Every other key ignores it.
                    if (keyCode == KEYCODE_LED) {
                        service.switchLaser();
                    }
                } else if (keyEvent == 0) {
                    if (keyCode == KEYCODE_VIDEO) {
                        service.switchRecordVideo();
                    } else if (keyCode == KEYCODE_TAKEPHOTO) {
                        service.takePhoto();//截图
                    } else if (keyCode == KEYCODE_SOS) {
                        service.markImportantVideo();
                    } else if (keyCode == KEYCODE_LED) {
                        service.switchNightVision();
                    } else if (keyCode == KEYCODE_AUDIO) {
                        AndroidUtil.LowerVolume(service);
                    } else if (keyCode == KEYCODE_FN) {
                        AndroidUtil.RaiseVolume(service);
                    }
                }
                if (keyStatus == ACTION_DOWN) {
                    if (keyCode == KEYCODE_PTT) {
                        service.OnStartPtt();
                    }
                } else if (keyStatus == ACTION_UP) {
                    if (keyCode == KEYCODE_PTT) {
                        service.OnEndPtt();
                    }
                }
            }
            // Returns true for every side-key intent, whether or not its code is handled; only
            // other actions return false.
            return true;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        // Silent recording mode overrides the request. Mode 1 switches to USB storage only outside
        // silent mode, and every other case, including mode 1 while silent, switches to adb.
        if (mode == 1 && !service.isSilentRecordingMode())
            AndroidUtil.sendBroadcast(service, "android.intent.action.switch.ums_udisk");
        else
            AndroidUtil.sendBroadcast(service, "android.intent.action.switch.adb");
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Only the first call creates the timer; later calls while it exists do nothing and still
        // return true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts, so the sensor reads and the night-vision switch
                    // run on the service Handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
							try {
                                final String argsName1 = "NightVision";
                                int mode = AndroidUtil.loadSharedPreferences(service, argsName1, Constant.getDefaultNightVision());
                                // Acts only when the NightVision preference is 2; any other value
                                // leaves the infrared state unchanged on this tick.
                                if (mode == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/light_if/als_raw");
                                    Log.e(TAG, "value:" + value);
                                    int result = Integer.parseInt(value);
                                    String high_illum = AndroidUtil.readFromDevice("/sys/light_if/als_high_thrd");
                                    Log.e(TAG, "high_illum:" + high_illum);
                                    int high = Integer.parseInt(high_illum);
                                    String low_illum = AndroidUtil.readFromDevice("/sys/light_if/als_low_thrd");
                                    Log.e(TAG, "low_illum:" + low_illum);
                                    int low = Integer.parseInt(low_illum);
                                    // The two thresholds form a dead band. With high 200 and low
                                    // 50, a reading of 250 closes night vision, 30 opens it and
                                    // 120 changes nothing. Both thresholds are re-read on every
                                    // tick.
                                    if (result > high) {
                                        service.closeNightVision(false);
                                    } else if (result < low) {
                                        service.openNightVision(false);
                                    }
                                }
                            }catch (Exception e){
                                // A failed read or a non-numeric value is only logged, and the
                                // next tick one second later tries again.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // Runs at once and then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {//红灯
        // Any state other than 1 turns the LED off, and silent recording mode forces it off even
        // for state 1. The same rule holds for the laser, torch and warning light setters below.
        if (state == 1 && !service.isSilentRecordingMode())
            AndroidUtil.writeToDevice("6", "/sys/light_if/red");
        else
            AndroidUtil.writeToDevice("0", "/sys/light_if/red");
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {//绿灯
        if (state == 1 && !service.isSilentRecordingMode())
            AndroidUtil.writeToDevice("6", "/sys/light_if/green");
        else
            AndroidUtil.writeToDevice("0", "/sys/light_if/green");
        return true;
    }

    @Override
    public boolean setBlueLed(int state) {//蓝灯
        if (state == 1 && !service.isSilentRecordingMode())
            AndroidUtil.writeToDevice("6", "/sys/light_if/blue");
        else
            AndroidUtil.writeToDevice("0", "/sys/light_if/blue");
        return true;
    }


    @Override
    public boolean setLaser(int state) {
        if (state == 1 && !service.isSilentRecordingMode())
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/laser_light/on");
        else
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/laser_light/on");
        return true;
    }

    @Override
    public boolean setNightVision(int state) {
        // Switching on writes the two sysfs nodes before broadcasting black-and-white mode on.
        // Switching off broadcasts first and then clears the nodes.
        if (state == 1 && !service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("1", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("1", "/sys/light_if/ir");
            final String action = "com.android.intent.action.Cust_Interface";
            final String[] args = {"setCameraBWMode", "on"};
            AndroidUtil.sendBroadcast(service, action, keys, args);
        } else {
            final String action = "com.android.intent.action.Cust_Interface";
            final String[] args = {"setCameraBWMode", "off"};
            AndroidUtil.sendBroadcast(service, action, keys, args);
            AndroidUtil.writeToDevice("0", "/sys/light_if/cam_ir_cut");
            AndroidUtil.writeToDevice("0", "/sys/light_if/ir");
        }
        return true;
    }

    @Override
    public boolean setFlash(int state) {
        // Z316 and N316 expose the torch under /sys/light_if, and other models under /dev.
        if (Build.MODEL.equals("Z316") || Build.MODEL.equals("N316")) {
            if (state == 1 && !service.isSilentRecordingMode())
                AndroidUtil.writeToDevice("1", "/sys/light_if/torchlight");
            else
                AndroidUtil.writeToDevice("0", "/sys/light_if/torchlight");
        } else {
            if (state == 1 && !service.isSilentRecordingMode())
                AndroidUtil.writeToDevice("1", "/dev/torchlight");
            else
                AndroidUtil.writeToDevice("0", "/dev/torchlight");
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        if (isRedWarningLightOn)
            isRedWarningLightOn = false;
        else
            isRedWarningLightOn = true;
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedWarningLight(int state) {
        if (state == 1 && !service.isSilentRecordingMode())
            AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_red");
        else
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_red");
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int state) {
        if (state == 1 && !service.isSilentRecordingMode())
            AndroidUtil.writeToDevice("6", "/sys/light_if/jsd_blue");
        else
            AndroidUtil.writeToDevice("0", "/sys/light_if/jsd_blue");
        return true;
    }

    @Override
    public boolean updateLed() {
        // The first matching condition wins, in this order: silent mode, own talk, others talking,
        // video recording, audio recording, charging, low battery, idle. For example, recording
        // video while another user speaks shows setLed(1), not the video timer pattern.
        if (service.isSilentRecordingMode()) {
            setLed(0);
        } else {
            if (service.isOnlySelfSpeaker()) {
                Log.i(TAG, "setTianlongshijiLed:self talk");
                setLed(2);//沟通中
            } else if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "setTianlongshijiLed:other talk");
                setLed(1);
            } else if (service.isRecordingVideo()) {
                Log.i(TAG, "setTianlongshijiLed:video");
                startLedTimer(2,500,1,4);
            } else if (service.isRecordingAudio()) {
                Log.i(TAG, "setTianlongshijiLed:audio");
                startLedTimer(2);
            } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
                Log.i("setTianlongshijiLed", "CHARGING");
                // A CHARGING battery status alone does not give pattern 4; isBatteryCharging must
                // also be true, otherwise setLed(1) is used.
                if (service.isBatteryCharging()) {
                    setLed(4);//常亮
                } else {
                    setLed(1);
                }
            } else if (service.isLowBattery()) {
                Log.i(TAG, "setTianlongshijiLed:low battery");
                startLedTimer(1);
            } else {
                Log.i(TAG, "setTianlongshijiLed:normal");
                setLed(1);//待命中
            }
        }
        return true;
    }
}
