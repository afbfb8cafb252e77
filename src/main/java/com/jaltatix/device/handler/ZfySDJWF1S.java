/*
 * Maps a device's push-to-talk, video, volume, group and SOS key broadcasts onto service actions.
 * It sets its lights by writing "1" or "0" to LED brightness files under /sys/class/leds. Every
 * key but push-to-talk uses a long-press scheme: key-down sets the inherited isShortPress flag and
 * posts a LongClickCallback 1500 ms ahead, and key-up cancels it and runs the short action only if
 * the flag is still true. A callback that fires clears the flag and runs the long action.
 * Push-to-talk starts on key-down and ends on key-up.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class ZfySDJWF1S extends DeviceHandler {
    /**
     * One pending hold callback shared by all keys. postDelayedLongClick cancels the previous one
     * before posting.
     */
    private LongClickCallback longClickCallback;
    /**
     * Read and flipped only by isRedWarningLightOn; the warning light setters never change it.
     */
    private boolean isRedWarningLightOn = false;

    public ZfySDJWF1S(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"lolaage.ptt.down", "lolaage.ptt.up", "lolaage.video.down", "lolaage.video.up",
                "lolaage.volume.down", "lolaage.volume.up", "lolaage.switch.group.down", "lolaage.switch.group.up",
                "lolaage.sos.down", "lolaage.sos.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("lolaage.ptt.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("lolaage.ptt.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("lolaage.video.down")) {
            // A short press toggles video recording; a hold of 1500 ms or more calls
            // switchUploadVideo.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("lolaage.video.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if (action.equals("lolaage.volume.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("lolaage.volume.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short press calls convertCamera on the video session manager; a hold toggles
                // the flash.
                service.getVideoSessionManager().convertCamera();
            }
            return true;
        } else if (action.equals("lolaage.switch.group.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("lolaage.switch.group.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short press enters the next group; a hold toggles the warning light timer.
                service.enterNextGroup();
            }
            return true;
        } else if (action.equals("lolaage.sos.down")) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("lolaage.sos.up")) {
            // Release cancels the pending callback, so SOS is sent only after a 1500 ms hold.
            removeLongClickCallback();
            return true;
        }
        return false;
    }

    @Override
    public boolean setNightVision(int mode) {
        if (mode == 1) {
            // Night vision here is a single IR LED brightness file; any mode other than 1 writes
            // "0".
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ir_pmu_led/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ir_pmu_led/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int mode) {
        if (mode == 1) {
            // Switches both alarm indicators together. Turning them off writes the blue file
            // before the red one.
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red-alarm-indicator/brightness");
            AndroidUtil.writeToDevice("1", "/sys/class/leds/blue-alarm-indicator/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/blue-alarm-indicator/brightness");
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red-alarm-indicator/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red-alarm-indicator/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red-alarm-indicator/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/blue-alarm-indicator/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/blue-alarm-indicator/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/mt6370_pmu_led3/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/mt6370_pmu_led3/brightness");
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        // Each call inverts the stored flag and returns the new value, so the first call returns
        // true, the second false, and so on, apart from the light itself.
        if (isRedWarningLightOn) {
            isRedWarningLightOn = false;
        } else {
            isRedWarningLightOn = true;
        }
        return isRedWarningLightOn;
    }

    @Override
    public boolean setGreenLed(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/mt6370_pmu_led2/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/mt6370_pmu_led2/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/mt6370_pmu_led1/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/mt6370_pmu_led1/brightness");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        // Holds shorter than 1500 ms count as short presses. The key-up handlers cancel this
        // callback before it can fire.
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            // Chooses by the action of the down intent that posted this callback.
            if (intent.getAction().equals("lolaage.sos.down")) {
                service.sendSOSData();
            } else if (intent.getAction().equals("lolaage.video.down")) {
                service.switchUploadVideo();
            } else if (intent.getAction().equals("lolaage.volume.down")) {
                service.switchFlash();
            } else if (intent.getAction().equals("lolaage.switch.group.down")) {
                service.switchWarningLightTimer();
            }
        }
    }
}
