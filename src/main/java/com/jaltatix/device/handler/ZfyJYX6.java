package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.KeyEventCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns key events from the JyHardware SDK into service actions, reads the SDK light sensor to
 * switch night vision on its own, and maps LED, flash, infrared, USB mode and shutdown requests
 * onto JyHardware calls.
 */
public class ZfyJYX6 extends DeviceHandler {
    /**
     * Latest light sensor reading, written by lightSenseCallback and read by the infrared timer
     * task against its thresholds; it stays 0 until the first reading arrives.
     */
    private float lightValue = 0;
    private static final String TAG = "ZfyJYX6";
    /**
     * Time, key code and action of the last key event that passed the 50 ms duplicate filter in
     * the SDK key callback.
     */
    private long lastReceiveTime = 0;
    private int lastKeyCode = 0;
    private int lastAction = -1;

    /**
     * Default key codes; the static block below replaces some of them for other models, so they
     * are not final.
     */
    private static int KEY_PHOTO = 134;
    private static int KEY_IMPORTANT = 136;
    private static int KEY_VIDEO = 130;
    private static int KEY_AUDIO = 133;
    private static int KEY_MODE_RETURN = 135;
    private static int KEY_POWER = 26;
    private static int KEY_POWER_LEFT = 138;
    private static int KEY_POWER_RIGHT = 137;
    private static int KEY_PTT = 131;
    private static int KEY_PTT2 = 132;
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    /**
     * Shared with the static ScreenOn(), so it is static; isSystemScreenOn instead follows the
     * screen on and off broadcasts.
     */
    public static boolean isScreenOn = true;
    private static boolean isSystemScreenOn = true;
    /**
     * Chooses what the left and right side keys change: volume in adjustMode_Volume, talk group in
     * adjustMode_Group. A short press of KEY_POWER switches between the two.
     */
    private int adjustMode_Volume = 0;
    private int adjustMode_Group = 1;
    private int adjustMode = adjustMode_Volume;
    /**
     * Shared by KEY_PTT and KEY_PTT2, so a down on either key within 1000 ms of the last accepted
     * start is ignored, whichever key caused it.
     */
    private long lastStartPTTTime = 0;


    static {
        // The G7B check is tested first, so it wins over the model name check. Neither branch
        // changes KEY_POWER_LEFT or KEY_POWER_RIGHT, and the X7 branch leaves KEY_PTT2 at its
        // default.
        if (Config.isG7BDevice()) {
            KEY_PHOTO = 24;
            KEY_IMPORTANT = 91;
            KEY_VIDEO = 82;
            KEY_AUDIO = 25;
            KEY_MODE_RETURN = 4;
            KEY_POWER = 26;
            KEY_PTT = 301;
            KEY_PTT2 = 132;
        } else if (android.os.Build.MODEL.equals("X7") ||
                android.os.Build.MODEL.equals("DSJ-JLYX7A1")) {
            KEY_VIDEO = 52;
            KEY_MODE_RETURN = 41;
            KEY_IMPORTANT = 50;
            KEY_AUDIO = 46;
            KEY_PHOTO = 31;
            KEY_POWER = 26;
            KEY_PTT = 44;
        }
    }

    public ZfyJYX6(PocService _service) {
        super(_service);
        // The key callback is registered only when init reports 0; with any other result no key
        // events reach onReceive.
        JyHardware.init(_service, new JyHardwareInitCallback() {
            @Override
            public void callBack(int i) {
                if (i == 0) {
                    isScreenOn = true;
                    Log.d("JingyiService", "init state: " + i);
                    // 开启屏幕
                    JyHardware.openScreen();
                    JyHardware.setKeyEventCallback(new KeyEventCallback() {
                        @Override
                        public void eventBack(KeyEvent event) {
                            // Any event with the same key code and action as the last accepted one
                            // within 50 ms is dropped, so a repeat delivery does not trigger
                            // twice. The timestamp, key code and action are updated only for
                            // events that pass.
                            if((System.currentTimeMillis()-lastReceiveTime)<=50 && lastKeyCode == event.getKeyCode() && lastAction == event.getAction()){
                                return;
                            }
                            lastReceiveTime = System.currentTimeMillis();
                            lastKeyCode = event.getKeyCode();
                            lastAction = event.getAction();

                            onReceive(event);
                        }
                    });
                }
            }
        });
    }

    /**
     * Short and long press detection works through isShortPress and a delayed LongClickCallback. A
     * down sets isShortPress and schedules the long action for 1500 ms later. An up cancels it and
     * runs the short action only if isShortPress is still true. For example, if KEY_POWER is held
     * 2 s, the callback clears isShortPress and shuts down, and the later up does nothing. If it
     * is held 0.5 s, the up switches adjustMode instead.
     */
    public void onReceive(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());

        if (action == ACTION_DOWN) {
            // On JyZfyX6 the photo, important, video and audio keys skip long-press handling on
            // both down and up, so these keys trigger nothing here on that model.
            if (keyCode == KEY_PHOTO) {
                if (!Config.isJyZfyX6()) {
                    isShortPress = true;
                    postDelayedLongClick(event);
                    return;
                }
            } else if (keyCode == KEY_IMPORTANT) {
                if (!Config.isJyZfyX6()) {
                    isShortPress = true;
                    postDelayedLongClick(event);
                    return;
                }
            } else if (keyCode == KEY_VIDEO) {
                if (!Config.isJyZfyX6()) {
                    isShortPress = true;
                    postDelayedLongClick(event);
                    return;
                }
            } else if (keyCode == KEY_AUDIO) {
                if (!Config.isJyZfyX6()) {
                    isShortPress = true;
                    postDelayedLongClick(event);
                    return;
                }
            } else if (keyCode == KEY_MODE_RETURN) {
                isShortPress = true;
                postDelayedLongClick(event);
                return;
            } else if (keyCode == KEY_POWER) {
                isShortPress = true;
                postDelayedLongClick(event);
                return;
            } else if (keyCode == KEY_PTT) {
                // Example: downs at 0 ms, 600 ms and 1000 ms start PTT at 0 and 1000 only. The key
                // ups are not throttled, so each up still calls OnEndPtt.
                if ((System.currentTimeMillis() - lastStartPTTTime) >= 1000) {
                    lastStartPTTTime = System.currentTimeMillis();
                    service.OnStartPtt();
                    return;
                }
            } else if (keyCode == KEY_PTT2) {
                if ((System.currentTimeMillis() - lastStartPTTTime) >= 1000) {
                    lastStartPTTTime = System.currentTimeMillis();
                    service.OnStartPtt();
                    return;
                }
            } else if (keyCode == KEY_POWER_RIGHT && Config.isJyZfyX6()) {
                // The side keys act on key down on JyZfyX6 and on key up on other models, so one
                // press moves the volume or group by one step.
                if (adjustMode == adjustMode_Volume) {
                    AndroidUtil.RaiseVolume(service);
                    return;
                } else {
                    service.enterNextGroup();
                    return;
                }
            } else if (keyCode == KEY_POWER_LEFT && Config.isJyZfyX6()) {
                if (adjustMode == adjustMode_Volume) {
                    AndroidUtil.LowerVolume(service);
                    return;
                } else {
                    service.enterPreviousGroup();
                    return;
                }
            }
        } else if (action == ACTION_UP) {
            // The up branch runs a short action only when no long action has fired since the
            // matching down.
            if (keyCode == KEY_PHOTO) {
                if (!Config.isJyZfyX6()) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                        return;
                    }
                }
            } else if (keyCode == KEY_IMPORTANT) {
                if (!Config.isJyZfyX6()) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                        return;
                    }
                }
            } else if (keyCode == KEY_VIDEO) {
                if (!Config.isJyZfyX6()) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                        return;
                    }
                }
            } else if (keyCode == KEY_AUDIO) {
                if (!Config.isJyZfyX6()) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                        return;
                    }
                }
            } else if (keyCode == KEY_MODE_RETURN) {
                removeLongClickCallback();
                if (isShortPress) {
                    Log.i(TAG, "isSystemScreenOn:" + isSystemScreenOn);
                    // A short press first wakes the screen if either flag says it is off, and only
                    // then works as back, on JyZfyX6 only. On other models it does nothing else.
                    if (!isScreenOn || !isSystemScreenOn) {
                        isScreenOn = true;
                        isSystemScreenOn = true;
                        JyHardware.openScreen();
                        return;
                    }
                    if (Config.isJyZfyX6()) {
                        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        return;
                    }
                }
            } else if (keyCode == KEY_POWER) {
                removeLongClickCallback();
                if (isShortPress) {
                    // Only the short press toggles the mode; a long press shuts down instead.
                    if (adjustMode == adjustMode_Volume) {
                        adjustMode = adjustMode_Group;
                    } else {
                        adjustMode = adjustMode_Volume;
                    }
                    return;
                }
            } else if (keyCode == KEY_PTT) {
                // PTT ends on every up, with no short press check.
                service.OnEndPtt();
                return;
            } else if (keyCode == KEY_PTT2) {
                service.OnEndPtt();
                return;
            } else if (keyCode == KEY_POWER_RIGHT) {
                // On models other than JyZfyX6 the side keys act on key up; on JyZfyX6 they were
                // already handled on key down.
                if (!Config.isJyZfyX6()) {
                    if (adjustMode == adjustMode_Volume) {
                        AndroidUtil.RaiseVolume(service);
                        return;
                    } else {
                        service.enterNextGroup();
                        return;
                    }
                }
            } else if (keyCode == KEY_POWER_LEFT) {
                if (!Config.isJyZfyX6()) {
                    if (adjustMode == adjustMode_Volume) {
                        AndroidUtil.LowerVolume(service);
                        return;
                    } else {
                        service.enterPreviousGroup();
                        return;
                    }
                }
            }
        }
    }


    /**
     * The broadcasts listed here are the ones the overload below handles, keeping isSystemScreenOn
     * in step with the system screen.
     */
    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.SCREEN_ON", "android.intent.action.SCREEN_OFF"};
    }

    /**
     * Returns false in both cases and for any other action.
     */
    @Override
    public boolean onReceive(String action, Context context,
                             Intent intent) {
        if (action.equals("android.intent.action.SCREEN_ON")) { // 开屏
            isSystemScreenOn = true;
        } else if (action.equals("android.intent.action.SCREEN_OFF")) { // 锁屏
            isSystemScreenOn = false;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int enable) {
        Log.d("JingyiService", "setUsbStorageMode:" + enable);
        // Values other than 0 and 1 change nothing, yet the method still returns true.
        if (enable == 1) {
            JyHardware.openUsbMode();
        } else if (enable == 0) {
            JyHardware.closeUsbMode();
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The timer is created only while infraredLightTimer is null, so repeated calls do not
        // start a second timer. The task first runs at once, then every 900 ms.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The work is posted to the service handler, so the SDK calls and service
                    // updates run on that handler's thread, not the timer thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Integer enable = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Mode 2 is automatic, and the sensor is restarted on every tick.
                                // lightValue holds the last callback value, so a tick can act on
                                // an older reading, or on 0 before any reading. That 0 is below
                                // 25, so night vision opens.
                                if (enable == 2) {//自动
                                    JyHardware.startLightSense(lightSenseCallback);
                                    Log.e(TAG, "value:" + lightValue);
                                    // The two thresholds form a dead band. A reading of 50 closes
                                    // night vision, 20 opens it, and 30 leaves it as it is, so it
                                    // does not flicker near a single threshold.
                                    if (lightValue > 40) {
                                        service.closeNightVision(false);
                                    } else if (lightValue < 25) {
                                        service.openNightVision(false);
                                    }
                                } else {
                                    // Any mode other than automatic stops the sensor, and the
                                    // timer keeps running.
                                    JyHardware.stopLightSense();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "startInfraredLightTimer:" + ex.getMessage());
                            }
                        }
                    });
                }
            };
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
        }
        return true;
    }


    private LightSenseCallback lightSenseCallback = new LightSenseCallback() {
        @Override
        public void lightSense(int value) {
            lightValue = value;
        }
    };

    @Override
    public boolean setNightVision(int enable) {
        // Any value other than 1 turns infrared and the IR cut filter off.
        if (enable == 1) {
            JyHardware.openInfrared(InfraredMode.NORMAL);
            JyHardware.openIRCUT();
        } else {
            JyHardware.closeInfrared();
            JyHardware.closeIRCUT();
        }
        return true;
    }

    @Override
    public boolean setRedLed(int enable) {
        if (enable == 1) {
            JyHardware.setLightState(LightType.RED, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.RED, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int enable) {
        if (enable == 1) {
            JyHardware.setLightState(LightType.GREEN, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.GREEN, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int enable) {
        if (enable == 1) {
            JyHardware.setLightState(LightType.YELLOW, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.YELLOW, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setFlash(int enable) {
        if (enable == 1) {
            JyHardware.setLightState(LightType.TORCH, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.TORCH, LightState.OFF);
        }
        return true;
    }

    /**
     * Holds the last scheduled long-press callback so removeLongClickCallback can cancel exactly
     * that one.
     */
    LongClickCallback longClickCallback;

    class LongClickCallback implements Runnable {
        private KeyEvent event;

        public LongClickCallback(KeyEvent _event) {
            this.event = _event;
        }

        @Override
        public void run() {
            // Clearing the flag first means the key's later up skips its short action, whatever
            // branch follows.
            isShortPress = false;

            int action = event.getAction();
            int keyCode = event.getKeyCode();
            // Only key downs are passed to postDelayedLongClick, so the event here is a down.
            if (action == ACTION_DOWN) {
                if (keyCode == KEY_VIDEO) {
                    if (!Config.isJyZfyX6()) {
                        service.switchUploadVideo();
                        return;
                    }
                } else if (keyCode == KEY_PHOTO) {
                    if (!Config.isJyZfyX6()) {
                        service.endTakePhoto();
                        return;
                    }
                } else if (keyCode == KEY_AUDIO) {
                    if (!Config.isJyZfyX6()) {
                        service.switchNightVision();
                        return;
                    }
                } else if (keyCode == KEY_MODE_RETURN) {
                    // Long press of KEY_MODE_RETURN toggles the flash on every model, unlike the
                    // photo, video, audio and important keys.
                    service.switchFlash();
                    return;
                } else if (keyCode == KEY_IMPORTANT) {
                    if (!Config.isJyZfyX6()) {
                        service.sendSOSData();
                        return;
                    }
                } else if (keyCode == KEY_POWER) {
                    service.ShutDownForSystem();
                    return;
                }
            }
        }
    }

    public void postDelayedLongClick(KeyEvent event) {
        // Cancelling first keeps at most one long-press callback pending, so a second down
        // replaces the first one's timer.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(event);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Turns the screen on only when either flag is false, and then marks both flags true.
     */
    public static void ScreenOn() {
        if (!(isScreenOn && isSystemScreenOn)) {
            isScreenOn = true;
            isSystemScreenOn = true;
            JyHardware.openScreen();
        }
    }

    @Override
    public boolean onShutDown() {
        JyHardware.shutDown();
        return true;
    }

    @Override
    public boolean updateLed() {
        // The checks set LED priority: own speech first, then other speakers, recording, and
        // charging, with off last. Video and audio recording use the same code. While charging, a
        // full battery uses the same code as other speakers, and any lower level uses the own
        // speech code.
        if (service.isOnlySelfSpeaker()) {//自己正在讲话
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {//其他人在讲话
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return setLed(4);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return setLed(4);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("updateLed", "CHARGING");
            if (service.getCurrentPowerPercent() == 100) {
                return setLed(1);
            } else {
                return setLed(2);
            }
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }
}
