/*
 * Maps intent actions from this device to PocService actions and drives its indicator, warning,
 * flash and infrared lights. The LED setters all write string constants into one shared control
 * node, while infrared uses its own node. None of the setters here checks silent recording mode.
 * startInfraredLightTimer polls a light sensor node on the service Handler. postDelayedLongClick
 * and LongClickCallback clear the inherited isShortPress flag once 1500 ms pass without the
 * callback being removed.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyM4 extends DeviceHandler {
    private static final String TAG = ZfyM4.class.getSimpleName();
    private static final String ACTION_Broadcast_Keypad = "com.passion.keyevent.keycode";
    public static final String VALUE_ENABLE = "1";
    public static final String VALUE_DISABLE = "0";
    public static final String NODE_PATH_IR_LED = "sys/devices/platform/soc/soc:qcom,ir-cut/ircut";
    public static final String NODE_PATH_LIGHT_SENSITIVE_VALUE = "sys/devices/platform/soc/soc:xyc_lightsensor/keyb";
    /**
     * Every flash, indicator and warning-light setter writes one of the string constants below to
     * this single node.
     */
    public static final String BASE_NODE_PATG_LED_M4 = "/sys/devices/platform/soc/7af5000.i2c/i2c-5/5-005b/ledctl";
    public static final String FLASH_LIGHT_ENABLE_1 = "0x100 0xff";//闪光灯
    public static final String FLASH_LIGHT_DISABLE_1 = "0x100 0x00";
    public static final String FLASH_LIGHT_ENABLE_2 = "0x200 0xff";//闪光灯
    public static final String FLASH_LIGHT_DISABLE_2 = "0x200 0x00";
    public static final String FLASH_LIGHT_ENABLE_3 = "0x1 0xff";//闪光灯
    public static final String FLASH_LIGHT_DISABLE_3 = "0x1 0x00";
    public static final String FLASH_LIGHT_ENABLE_4 = "0x2 0xff";//闪光灯
    public static final String FLASH_LIGHT_DISABLE_4 = "0x2 0x00";
    public static final String RED_CHARGE_LED_ENABLE = "0x1000 0xff";//充电红灯
    public static final String RED_CHARGE_LED_DISABLE = "0x1000 0x00";
    public static final String GREEN_CHARGE_LED_ENABLE = "0x800 0xff";//充电绿灯
    public static final String GREEN_CHARGE_LED_DISABLE = "0x800 0x00";
    public static final String RECORD_INDICATOR_LED_ENABLE = "0x4000 0xff";//录像指示灯
    public static final String RECORD_INDICATOR_LED_DISABLE = "0x4000 0x00";
    public static final String GREEN_INDICATOR_ENABLE = "0x2000 0xff";//绿色指示灯
    public static final String GREEN_INDICATOR_DISABLE = "0x2000 0x00";
    public static final String OPEN_BLINK_RED = "0x4 0xFF";//开启红色报警
    public static final String CLOSE_BLINK_RED = "0x4 0x00";
    public static final String OPEN_BLINK_BLUE = "0x8000 0xFF";//开启蓝色报警
    public static final String CLOSE_BLINK_BLUE = "0x8000 0x00";

    /**
     * The pending long-press callback. It is replaced on every postDelayedLongClick.
     */
    private LongClickCallback longClickCallback;
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";

    public ZfyM4(PocService service) {
        super(service);
        // Each construction resets the watermark system property to 0.
        SystemProperties.set(PROPERTY_KEY_WATER_MARK, "0");
    }

    @Override
    public String[] getActions() {
        // All eleven actions are matched in onReceive. The three zzx actions are accepted and
        // return true without any effect.
        return new String[]{"android.intent.action.PTT_DOWN", "android.intent.action.PTT_UP",
                "android.intent.poc.action.sos", "android.intent.action.OPEN_IR_LED",
                "android.intent.action.OPEN_WHITE_LIGHT", "android.intent.poc.action.camera.snapshot",
                "android.intent.action.voice.record", "android.intent.poc.action.videorecord.start",
                "zzx_action_mic", "zzx_action_record", "zzx_action_capture"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT_DOWN")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.poc.action.sos")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("android.intent.action.OPEN_IR_LED")) {
            service.switchNightVision();
            return true;
        } else if (action.equals("android.intent.action.OPEN_WHITE_LIGHT")) {
            service.switchWarningLightTimer();
            return true;
        } else if (action.equals("android.intent.poc.action.camera.snapshot")) {
            service.takePhoto();
            return true;
        } else if (action.equals("android.intent.action.voice.record")) {
            service.switchRecordAudio();
            return true;
        } else if (action.equals("android.intent.poc.action.videorecord.start")) {
            // Calls startRecordVideo rather than a toggle, so repeating the broadcast does not
            // stop recording.
            service.startRecordVideo();
            return true;
        }else if ("zzx_action_mic".equals(action)) {
            return true;
        } else if ("zzx_action_record".equals(action)) {
            return true;
        } else if ("zzx_action_capture".equals(action)) {
            return true;
        }
        // Any action outside the registered list returns false.
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Created once; repeat calls while the timer exists do nothing and still return true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final String argsName1 = "NightVision";
                                int mode = AndroidUtil.loadSharedPreferences(service, argsName1, Constant.getDefaultNightVision());
                                if (mode == 2) {
                                    String lightArray = AndroidUtil.readFromDevice(NODE_PATH_LIGHT_SENSITIVE_VALUE);
                                    int result = Integer.parseInt(lightArray);
                                    // Fixed thresholds form a dead band: a reading of 100000
                                    // closes night vision, 20000 opens it, and 50000 leaves the
                                    // current state.
                                    if (result > 95000) {
                                        service.closeNightVision(false);
                                    } else if (result < 36000) {
                                        service.openNightVision(false);
                                    }
                                    Log.i(TAG, "lightArray:" + lightArray);
                                }
                            } catch (Exception e) {
                                // A non-numeric reading throws in parseInt before the value is
                                // logged, so only the error message appears for that tick.
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // Runs at once and then every 500 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 500);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {//红灯
        // State 1 writes the enable string and any other value writes the disable string. The same
        // holds for every setter below.
        if (state == 1)
            AndroidUtil.writeToDevice(RECORD_INDICATOR_LED_ENABLE, BASE_NODE_PATG_LED_M4);
        else
            AndroidUtil.writeToDevice(RECORD_INDICATOR_LED_DISABLE, BASE_NODE_PATG_LED_M4);
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {//绿灯
        if (state == 1)
            AndroidUtil.writeToDevice(GREEN_INDICATOR_ENABLE, BASE_NODE_PATG_LED_M4);
        else
            AndroidUtil.writeToDevice(GREEN_INDICATOR_DISABLE, BASE_NODE_PATG_LED_M4);
        return true;
    }

    @Override
    public boolean setRedWarningLight(int state) {
        if (state == 1)
            AndroidUtil.writeToDevice(OPEN_BLINK_RED, BASE_NODE_PATG_LED_M4);
        else
            AndroidUtil.writeToDevice(CLOSE_BLINK_RED, BASE_NODE_PATG_LED_M4);
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int state) {
        if (state == 1)
            AndroidUtil.writeToDevice(OPEN_BLINK_BLUE, BASE_NODE_PATG_LED_M4);
        else
            AndroidUtil.writeToDevice(CLOSE_BLINK_BLUE, BASE_NODE_PATG_LED_M4);
        return true;
    }

    @Override
    public boolean setNightVision(int state) {
        if (state == 1)
            AndroidUtil.writeToDevice(VALUE_ENABLE, NODE_PATH_IR_LED);
        else
            AndroidUtil.writeToDevice(VALUE_DISABLE, NODE_PATH_IR_LED);
        return true;
    }

    @Override
    public boolean setFlash(int state) {
        // Only the fourth flash enable/disable pair is written here.
        if (state == 1)
            AndroidUtil.writeToDevice(FLASH_LIGHT_ENABLE_4, BASE_NODE_PATG_LED_M4);
        else
            AndroidUtil.writeToDevice(FLASH_LIGHT_DISABLE_4, BASE_NODE_PATG_LED_M4);
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Any pending callback is cancelled before a new one is posted, so repeated calls restart
        // the 1500 ms wait instead of stacking.
        removeLongClickCallback();
        longClickCallback = new ZfyM4.LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        // Called before the 1500 ms pass, this keeps the callback from clearing isShortPress.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * A non-static inner class, so run can reach the handler's inherited isShortPress field.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Runs on the service Handler 1500 ms after posting, unless it was removed first.
            isShortPress = false;
        }
    }
}
