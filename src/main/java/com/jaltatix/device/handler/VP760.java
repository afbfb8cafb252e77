/*
 * Adapts two device variants that share the external PTT, P1 to P3 and knob broadcasts. Each call
 * chooses its behaviour from Config.isVP760Version() first and then from build model VP765; any
 * other model leaves every action unhandled. On the VP760 version, the P keys tell short from long
 * presses with a 1500 ms delayed callback on the service handler and the inherited isShortPress
 * flag. On VP765, keys act on release and the knob becomes next/previous group steps. LED setters
 * write per-colour sysfs brightness files, and updateLed chooses a fixed or timed light pattern
 * from talk, recording and online state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class VP760 extends DeviceHandler {
    private static final String TAG = VP760.class.getSimpleName();
    /**
     * The single pending long-press callback; it is replaced on each key down, so the handler
     * never holds two at once.
     */
    private LongClickCallback longClickCallback;
    /**
     * Last knob position seen on VP765; -1 means no reading yet, so the first knob event only
     * records its value.
     */
    private int lastChannel = -1;
    /**
     * These start true, so the first off request for a colour writes 0 even if this handler never
     * turned it on. After that, off is written only once per on.
     */
    private boolean isRedOn = true;
    private boolean isGreenOn = true;
    private boolean isBlueOn = true;
    private boolean isYellowOn = true;

    public VP760(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.EXT_PTT.down", "android.intent.action.EXT_PTT.up",
                "android.intent.action.EXT_P1.down", "android.intent.action.EXT_P1.up",
                "android.intent.action.EXT_P2.down", "android.intent.action.EXT_P2.up",
                "android.intent.action.EXT_P3.down", "android.intent.action.EXT_P3.up", "com.dfl.knob"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (Config.isVP760Version()) {
            if ("android.intent.action.EXT_PTT.down".equals(action)) {
                service.OnStartPtt();
                return true;
            } else if ("android.intent.action.EXT_PTT.up".equals(action)) {
                service.OnEndPtt();
                return true;
            } else if ("android.intent.action.EXT_P1.down".equals(action)) {
                // A down marks the press as short and schedules the long-press action. If the up
                // comes within 1500 ms, the callback is removed and the short action runs;
                // otherwise the callback has already cleared isShortPress, so the up only cancels.
                isShortPress = true;
                postDelayedLongClick(intent);
                return true;
            } else if ("android.intent.action.EXT_P1.up".equals(action)) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.takePhoto(true);
                }
                return true;
            } else if ("android.intent.action.EXT_P2.down".equals(action)) {
                isShortPress = true;
                postDelayedLongClick(intent);
                return true;
            } else if ("android.intent.action.EXT_P2.up".equals(action)) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.voiceGroup(true);
                    AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                }
                return true;
            } else if ("android.intent.action.EXT_P3.down".equals(action)) {
                isShortPress = true;
                postDelayedLongClick(intent);
                return true;
            } else if ("android.intent.action.EXT_P3.up".equals(action)) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.sendSOSData();
                }
                return true;
            } else if ("com.dfl.knob".equals(action)) {
                // The knob value goes straight to EnterRealGroup, and a missing extra passes 0.
                int frequencyNum = intent.getIntExtra("frequencyNum", 0);
                service.EnterRealGroup(frequencyNum);
                return true;
            }
        } else if (Build.MODEL.equals("VP765")) {
            if ("android.intent.action.EXT_PTT.down".equals(action)) {
                service.OnStartPtt();
                return true;
            } else if ("android.intent.action.EXT_PTT.up".equals(action)) {
                service.OnEndPtt();
                return true;
            } else if ("android.intent.action.EXT_P1.down".equals(action)) {
                return true;
            } else if ("android.intent.action.EXT_P1.up".equals(action)) {
                service.voiceGroup(true);
                return true;
            } else if ("android.intent.action.EXT_P2.down".equals(action)) {
                return true;
            } else if ("android.intent.action.EXT_P2.up".equals(action)) {
                service.voiceBattery(true);
                return true;
            } else if ("com.dfl.knob".equals(action)) {
                int frequencyNum = intent.getIntExtra("frequencyNum", 0);
                Log.i(TAG, "frequencyNum:" + frequencyNum);
                // Only the direction of change matters: 3 then 5 steps to the next group, 5 then 4
                // to the previous, and a repeated value does nothing.
                if (lastChannel != -1) {
                    if (frequencyNum > lastChannel) {
                        service.enterNextGroup();
                    } else if (frequencyNum < lastChannel) {
                        service.enterPreviousGroup();
                    }
                }
                lastChannel = frequencyNum;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            isRedOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
        } else {
            if (isRedOn) {
                isRedOn = false;
                AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            isGreenOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        } else {
            if (isGreenOn) {
                isGreenOn = false;
                AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
            }
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            isBlueOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/blue/brightness");
        } else {
            if (isBlueOn) {
                isBlueOn = false;
                AndroidUtil.writeToDevice("0", "/sys/class/leds/blue/brightness");
            }
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int status) {
        if (status == 1) {
            isYellowOn = true;
            AndroidUtil.writeToDevice("1", "/sys/class/leds/yellow/brightness");
        } else {
            if (isYellowOn) {
                isYellowOn = false;
                AndroidUtil.writeToDevice("0", "/sys/class/leds/yellow/brightness");
            }
        }
        return true;
    }

    /**
     * Runs when a P key is held for 1500 ms: P1 toggles video recording and P2 toggles the flash.
     * P3 only clears isShortPress, so a long P3 press sends no SOS.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if ("android.intent.action.EXT_P1.down".equals(intent.getAction())) {
                service.switchRecordVideo();
            } else if ("android.intent.action.EXT_P2.down".equals(intent.getAction())) {
                service.switchFlash();
            }
        }
    }

    /**
     * Cancels any earlier pending callback before posting the new one, 1500 ms ahead, on the
     * service handler.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Priority is own speech, then others speaking, then audio recording, then online or offline.
     * Online and offline use the four-argument startLedTimer, with calls that differ in the first
     * and last arguments. The result is whatever the chosen setLed or startLedTimer returns.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else {
            if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");
                return setLed(1);
            } else {
                if (service.isRecordingAudio()) {
                    Log.i(TAG, "updateLed:audio");
                    return startLedTimer(4);
                } else {
                    if (service.isOnLine()) {
                        Log.i(TAG, "updateLed:isOnLine");
                        return startLedTimer(1, 1000, 1, 3);
                    } else {
                        Log.i(TAG, "updateLed:OFF");
                        return startLedTimer(2, 1000, 1, 4);
                    }
                }
            }
        }
    }
}
