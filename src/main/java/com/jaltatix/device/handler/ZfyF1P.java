/*
 * Handles this device's key broadcasts, where each key sends separate down and up actions. It
 * drives the flashlight, infrared light and alarm indicator by writing 1 or 0 to sysfs LED
 * brightness files. On down of the video, flashlight or group key a LongClickCallback is posted
 * for 1500 ms. Releasing earlier cancels it and, for the video and group keys, runs the short
 * action; if it fires first it clears isShortPress and runs the long action instead. PTT down and
 * up map straight to start and end of talk.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class ZfyF1P extends DeviceHandler {

    /**
     * Shared by all three keys, so pressing a second key before the first fires replaces the first
     * key's pending long press.
     */
    private LongClickCallback longClickCallback;

    public ZfyF1P(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.eliteai.action.ppt_intercom_down", "com.eliteai.action.ppt_intercom_up",
                "com.eliteai.action.video_down", "com.eliteai.action.video_up",
                "com.eliteai.action.flashlight_down", "com.eliteai.action.flashlight_up",
                "com.eliteai.action.group_down", "com.eliteai.action.group_up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.eliteai.action.ppt_intercom_down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("com.eliteai.action.ppt_intercom_up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("com.eliteai.action.video_down")) {
            // Short press toggles the flash and long press toggles video recording.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.eliteai.action.video_up")) {
            // The callback is removed before the flag is checked. Down at 0 ms and up at 800 ms
            // toggles the flash; up at 2000 ms finds the flag cleared at 1500 ms and does nothing
            // more.
            removeLongClickCallback();
            if (isShortPress) {
                service.switchFlash();
            }
            return true;
        } else if (action.equals("com.eliteai.action.flashlight_down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.eliteai.action.flashlight_up")) {
            // The flashlight key has only a long action (warning light), so release just cancels
            // it.
            removeLongClickCallback();
            return true;
        } else if (action.equals("com.eliteai.action.group_down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("com.eliteai.action.group_up")) {
            removeLongClickCallback();
            // Short press enters the next group and long press sends SOS data.
            if (isShortPress) {
                service.enterNextGroup();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setFlash(int flash) {
        if (flash == 1) {
            // The value is written as the text "1" or "0"; any flash value other than 1 writes
            // "0".
            AndroidUtil.writeToDevice("1", "/sys/class/leds/aw364323_trochled/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/aw364323_trochled/brightness");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int nightVision) {
        if (nightVision == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/aw364323_infled/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/aw364323_infled/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int warningLight) {
        if (warningLight == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/leds-alarm_indicator/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/leds-alarm_indicator/brightness");
        }
        return true;
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            // The action of the captured down intent chooses which long action runs.
            if (intent.getAction().equals("com.eliteai.action.flashlight_down")) {
                service.switchWarningLight();
            } else if (intent.getAction().equals("com.eliteai.action.video_down")) {
                service.switchRecordVideo();
            } else if (intent.getAction().equals("com.eliteai.action.group_down")) {
                service.sendSOSData();
            }
        }
    }

    /**
     * 延迟触发长按功能
     */
    public void postDelayedLongClick(Intent intent) {
        // Removing the previous callback first keeps only the most recent key's long press
        // pending.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }
}
