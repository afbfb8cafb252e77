/*
 * Handles key broadcasts and controls lights, infrared, screen, USB storage and power for a device
 * driven through the JyHardware SDK. Pressing any key except PTT posts a long-press callback to
 * run 1500 ms later. A release before then cancels it and, while isShortPress is still true, runs
 * the short-press action; otherwise LongClickCallback has already run the long-press action and
 * cleared the flag. PTT skips this and starts or ends talking at once. A 900 ms timer starts light
 * sensing when the NightVision preference is 2, and switches night vision using the last value
 * delivered to lightSenseCallback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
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
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyH5GB426 extends DeviceHandler {
    private static final String TAG = ZfyH5GB426.class.getSimpleName();

    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    /**
     * Key codes compared with KeyEvent.getKeyCode(); every key except KEY_PTT goes through the
     * short/long press handling.
     */
    private static final int KEY_VIDEO = 82;
    private static final int KEY_IMPORTANT = 91;
    private static final int KEY_PTT = 301;
    private static final int KEY_PHOTO = 24;
    private static final int KEY_AUDIO = 25;
    private static final int KEY_POWER = 26;

    /**
     * Static, so the screen state is shared by every instance and by ScreenOn(). It becomes true
     * when SDK init reports state 0 and is toggled by short power presses.
     */
    private static boolean screenOn = false;

    public ZfyH5GB426(PocService service) {
        super(service);

        // Init reports back through a callback: state 0 opens the screen and sets screenOn, and
        // any other state leaves screenOn false.
        JyHardware.init(service, new JyHardwareInitCallback() {
            @Override
            public void callBack(int state) {
                if (state == 0) {
                    screenOn = true;
                    Log.d("JingyiService", "init state: " + state);
                    JyHardware.openScreen();
                }
            }
        });
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.selvelix.app.key.event.Action"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.selvelix.app.key.event.Action")) {
            // The KeyEvent carried in the extra gives both the action (0 is down, 1 is up) and the
            // key code.
            KeyEvent event = intent.getParcelableExtra("keyevent");
            int actionState = event.getAction();
            int keyCode = event.getKeyCode();
            Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());
            // Pressing any of these keys marks the press as short and schedules the long-press
            // check, which replaces any pending check.
            if (actionState == 0) {
                if (keyCode == KEY_PHOTO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_IMPORTANT) {//紧急
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_VIDEO) {//视频
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_AUDIO) {//录音
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_POWER) {//开关机
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_PTT) {
                    service.OnStartPtt();
                }
            } else if (actionState == ACTION_UP) {
                if (keyCode == KEY_PHOTO) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (keyCode == KEY_IMPORTANT) {//紧急
                    // In the JYG6 build, releasing this key ends PTT and skips marking the video
                    // as important.
                    if (Config.VersionType==Config.VERSION_zfy_JYG6){
                        removeLongClickCallback();
                        service.OnEndPtt();
                        return true;
                    }
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                } else if (keyCode == KEY_VIDEO) {//视频
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (keyCode == KEY_AUDIO) {//录音
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                } else if (keyCode == KEY_POWER) {//开关机
                    removeLongClickCallback();
                    if (isShortPress) {
                        // A short power press toggles the screen through the SDK and keeps the
                        // static flag in step.
                        if (!screenOn) {
                            screenOn = true;
                            JyHardware.openScreen();
                        } else {
                            screenOn = false;
                            JyHardware.closeScreen();
                        }
                    }
                } else if (keyCode == KEY_PTT) {
                    service.OnEndPtt();
                }
            }

            // Returns true for every broadcast with this action, including key codes that match
            // nothing.
            return true;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        Log.d("JingyiService", "setUsbStorageMode:" + mode);

        // Only modes 1 and 0 are acted on; any other mode does nothing but still returns true.
        if (mode == 1)
            JyHardware.openUsbMode();
        else if (mode == 0)
            JyHardware.closeUsbMode();
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // While a timer exists the guard turns repeated calls into no-ops, keeping a single
        // polling task.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightvision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (nightvision == 2) {
                                    // Light sensing is started on every tick in mode 2. The value
                                    // tested below is whatever lightSenseCallback last stored,
                                    // which is 0 before any delivery.
                                    JyHardware.startLightSense(lightSenseCallback);
                                    Log.e(TAG, "value:" + lightValue);
                                    // A value of 1000 is ignored. Otherwise a value above 40
                                    // closes night vision and one below 25 opens it; for example,
                                    // 30 leaves it unchanged.
                                    if(lightValue != 1000) {
                                        if (lightValue > 40) {
                                            service.closeNightVision(false);
                                        } else if (lightValue < 25) {
                                            service.openNightVision(false);
                                        }
                                    }
                                }else {
                                    // With any other preference, each tick stops light sensing.
                                    JyHardware.stopLightSense();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "startInfraredLightTimer:" + ex.getMessage());
                            }
                        }
                    });
                }
            };
            // The first tick is immediate, then one tick every 900 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0,900);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value) {
        // For value 1, the infrared light opens in NORMAL mode and the IR-cut opens with it; any
        // other value closes both.
        if(value == 1){
            JyHardware.openInfrared(InfraredMode.NORMAL);
            JyHardware.openIRCUT();
        }else{
            JyHardware.closeInfrared();
            JyHardware.closeIRCUT();
        }
        return true;
    }

    /**
     * Last reading written by lightSenseCallback and read by the polling task.
     */
    private int lightValue=0;

    private LightSenseCallback lightSenseCallback = new LightSenseCallback() {
        @Override
        public void lightSense(int value) {
            lightValue = value;
        }
    };

    @Override
    public boolean setRedLed(int value) {
        if(value == 1){
            JyHardware.setLightState(LightType.RED, LightState.ON);
        }else{
            JyHardware.setLightState(LightType.RED, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if(value == 1){
            JyHardware.setLightState(LightType.GREEN, LightState.ON);
        }else{
            JyHardware.setLightState(LightType.GREEN, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        if(value == 1){
            JyHardware.setLightState(LightType.YELLOW, LightState.ON);
        }else{
            JyHardware.setLightState(LightType.YELLOW, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if(value == 1){
            JyHardware.setLightState(LightType.TORCH, LightState.ON);
        }else{
            JyHardware.setLightState(LightType.TORCH, LightState.OFF);
        }
        return false;
    }

    private LongClickCallback longClickCallback;

    /**
     * Cancels the earlier pending callback, then posts a new one holding this intent 1500 ms
     * ahead. removeLongClickCallback depends on the field holding the latest callback.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        // Removes only the callback held in the field, which is the most recently posted one.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Runs after a key has been held for 1500 ms. It clears isShortPress so the release adds
     * nothing, then runs the long-press action for the key in the stored intent.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent in) {
            intent = in;
        }

        @Override
        public void run() {
            isShortPress = false;
            if (intent.getAction().equals("com.selvelix.app.key.event.Action")) {
                KeyEvent event = (KeyEvent) intent.getParcelableExtra("keyevent");
                int action = event.getAction();
                int keyCode = event.getKeyCode();
                // Only press events lead to a long-press action.
                if (action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KEY_VIDEO) {
                        service.switchUploadVideo();
                    } else if (keyCode == KEY_PHOTO) {
                        service.switchNightVision();
                    } else if (keyCode == KEY_IMPORTANT) {//紧急
                        service.sendSOSData();
                    } else if (keyCode == KEY_AUDIO) {//录音
                        service.switchFlash();
                    } else if (keyCode == KEY_POWER) {//开关机
                        // A long power press shuts the device down only while the screen is on.
                        if (AndroidUtil.isScreenOn(service)) {
                            service.ShutDownForSystem();
                        }
                    }

                }
            }
        }
    }

    /**
     * Turns the screen on only if the shared flag says it is off, so repeated calls make no more
     * SDK calls until the flag is cleared.
     */
    public static void ScreenOn() {
        if (!screenOn) {
            screenOn = true;
            JyHardware.openScreen();
        }
    }

    /**
     * Hands shutdown to the SDK and reports it as handled.
     */
    @Override
    public boolean onShutDown() {
        JyHardware.shutDown();
        return true;
    }
}
