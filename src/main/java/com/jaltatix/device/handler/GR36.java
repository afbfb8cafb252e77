/*
 * Handles a helmet-style device's key broadcasts and direct key events, and writes its LED, laser
 * and torch sysfs nodes. Most keys follow a press-timing scheme: the down sets isShortPress and
 * posts a LongClickCallback for 1500 ms later, and the up cancels it and runs a short action if
 * the flag survived. When the callback fires first, it clears the flag and runs the long action.
 * The f-series actions instead trigger alarms directly, with the f6 alarm rate-limited through
 * lastPowerAlarmTime.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class GR36 extends DeviceHandler {
    private final static String TAG = GR36.class.getSimpleName();
    /**
     * The one pending long-press Runnable, shared by every key that uses postDelayedLongClick.
     */
    private LongClickCallback longClickCallback;
    /**
     * Time in milliseconds of the last accepted f6 alarm; 0 lets the first alarm through at once.
     */
    private long lastPowerAlarmTime = 0;


    public GR36(PocService pocService) {
        super(pocService);
    }

    @Override
    public String[] getActions() {
        // Every action returned here has a branch in onReceive and is consumed there, even the
        // ones whose branch only sets a flag or does nothing.
        return new String[]{"com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down",
                "com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up",
                "com.huawei.internalit.isdmobile.safetyhelmet.camera.down",
                "com.huawei.internalit.isdmobile.safetyhelmet.camera.up",
                "com.huawei.internalit.isdmobile.safetyhelmet.sos.down",
                "com.huawei.internalit.isdmobile.safetyhelmet.sos.up",
                "com.huawei.internalit.isdmobile.safetyhelmet.power.down",
                "com.huawei.internalit.isdmobile.safetyhelmet.power.up",
                "com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down",
                "com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up", "com.eliteai.action.f6_down",
                "com.eliteai.action.f6_up", "com.eliteai.action.f7_down", "com.eliteai.action.f7_up",
                "com.eliteai.action.f3_down", "com.eliteai.action.f3_up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action" + action);

        if (action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("com.huawei.internalit.isdmobile.safetyhelmet.customize_1.up")) {
            service.OnEndPtt();
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto(true);
            }
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.up".equals(action)) {
            removeLongClickCallback();
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.power.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.power.up".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchLaser();
            }
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.up".equals(action)) {
            // A short press steps the volume: at maximum it sets the alarm stream to 0; otherwise
            // it raises the volume three steps. The long action toggles the flash.
            removeLongClickCallback();
            if (isShortPress) {
                if (AndroidUtil.getVolumeLevel(service) == AndroidUtil.getMaxVolumeLevel(service)) {
                    AndroidUtil.setStreamVolume(service, 0, AudioManager.STREAM_ALARM);
                } else {
                    AndroidUtil.RaiseVolume(service);
                    AndroidUtil.RaiseVolume(service);
                    AndroidUtil.RaiseVolume(service);
                }
            }
            return true;
        } else if ("com.eliteai.action.f6_down".equals(action)) {
            // Throttles the alarm to one per 3000 ms. For example, events at 0 ms and 2000 ms
            // trigger once, because 2000 is not greater than 3000, while a third event at 3500 ms
            // triggers again.
            if (System.currentTimeMillis() - lastPowerAlarmTime > 3000) {
                lastPowerAlarmTime = System.currentTimeMillis();

                // Speaks a fixed phrase, sends SOS data, then posts the sound playback to the
                // service handler instead of playing it here.
                service.voice("高压危险", true);
                service.sendSOSData();

                service.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        service.getSoundPlayManager().play(6, 3);
                    }
                });
            }
            return true;
        } else if ("com.eliteai.action.f6_up".equals(action)) {
            isShortPress = true;
            return true;
        } else if ("com.eliteai.action.f7_down".equals(action)) {
            return true;
        } else if ("com.eliteai.action.f7_up".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("com.eliteai.action.f3_down".equals(action)) {
            service.sendSOSData();
            service.getSoundPlayManager().loopPlay(6, "LoopVoice_AlpsH1Alarm");
            return true;
        } else if ("com.eliteai.action.f3_up".equals(action)) {
            isShortPress = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();
        if (keyCode == KeyEvent.KEYCODE_F2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 1 writes "1" to the red LED brightness node; any other value writes "0". The same rule
     * applies to the green LED, laser and torch setters below.
     */
    public boolean setRedLed(int brightness) {
        if (brightness == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/red/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }

        return true;
    }

    public boolean setGreenLed(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/green/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }

        return true;
    }

    @Override
    public boolean setLaser(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ray-led-indicator/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ray-led-indicator/brightness");
        }

        return true;
    }

    @Override
    public boolean setFlash(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/et-torchlight/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/et-torchlight/brightness");
        }

        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Removing the old callback first keeps at most one long-press action pending.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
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

        public void run() {
            // Clearing the flag makes the matching key-up skip its short action.
            isShortPress = false;

            if ("com.huawei.internalit.isdmobile.safetyhelmet.sos.down".equals(intent.getAction())) {
                // A non-null loop flag for sound 6 means the f3 alarm loop is playing, so a long
                // SOS press then stops the loop instead of sending another SOS.
                if (service.getSoundPlayManager().getLoopPlayFag(6) != null) {
                    service.stopAllLoopPlay();
                } else {
                    service.sendSOSData();
                }
            } else if ("com.huawei.internalit.isdmobile.safetyhelmet.camera.down".equals(intent.getAction())) {
                service.switchUploadVideo();
            } else if ("com.huawei.internalit.isdmobile.safetyhelmet.customize_2.down".equals(intent.getAction())) {
                service.switchFlash(true);
            }
        }
    }
}
