/*
 * Handles a device model whose keys arrive as separate down, long and up broadcasts, and whose
 * hardware is reached through sysfs files and system broadcasts. onReceive maps each long
 * broadcast to a long-press action and each up broadcast to a short-press action, and returns true
 * for down broadcasts without acting. startInfraredLightTimer polls an ADC file each second to
 * switch night vision automatically. The LED setters and updateLed turn service state into
 * colour-code broadcasts built by sendLedBroadcast.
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

//zfy PR6K8
public class ZfyPR6K8 extends DeviceHandler {
    private static final String TAG = ZfyPR6K8.class.getSimpleName();

    public ZfyPR6K8(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        // Each string here has a branch in onReceive; an action listed here without a branch there
        // would make onReceive return false.
        return new String[]{"qmstar.keyflag.ptt.down", "qmstar.keyflag.ptt.up", "unipro.hotkey.p2.down",
                "unipro.hotkey.p2.long", "unipro.hotkey.p2.up", "unipro.hotkey.p3.down", "unipro.hotkey.p3.long",
                "unipro.hotkey.p3.up", "unipro.hotkey.p4.down", "unipro.hotkey.p4.long", "unipro.hotkey.p4.up",
                "unipro.hotkey.p5.down", "unipro.hotkey.p5.long", "unipro.hotkey.p5.up", "unipro.hotkey.p6.down",
                "unipro.hotkey.p6.long", "unipro.hotkey.p6.up", "com.youdo.show.poweroff"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("qmstar.keyflag.ptt.down")) {
            service.OnStartPtt();
        } else if (action.equals("qmstar.keyflag.ptt.up")) {
            service.OnEndPtt();
        } else if (action.equals("unipro.hotkey.p2.down")) {
        } else if (action.equals("unipro.hotkey.p2.long")) {
            // Down broadcasts return true with no action, and each key acts on its long and up
            // broadcasts. For example, p2 switches night vision on its long broadcast and takes a
            // photo on its up broadcast.
            service.switchNightVision();
        } else if (action.equals("unipro.hotkey.p2.up")) {
            service.takePhoto();
        } else if (action.equals("unipro.hotkey.p3.down")) {
        } else if (action.equals("unipro.hotkey.p3.long")) {
            service.switchUploadVideo();
        } else if (action.equals("unipro.hotkey.p3.up")) {
            service.switchRecordVideo();
        } else if (action.equals("unipro.hotkey.p4.down")) {
        } else if (action.equals("unipro.hotkey.p4.long")) {
            service.switchWarningLightTimer();
        } else if (action.equals("unipro.hotkey.p4.up")) {
            service.markImportantVideo();
        } else if (action.equals("unipro.hotkey.p5.down")) {
        } else if (action.equals("unipro.hotkey.p5.long")) {
            service.switchFlash();
        } else if (action.equals("unipro.hotkey.p5.up")) {
            service.switchRecordAudio();
        } else if (action.equals("unipro.hotkey.p6.down")) {
        } else if (action.equals("unipro.hotkey.p6.long")) {
            // p6 has only a long-press action, and its up broadcast returns true without effect.
            service.sendSOSData();
        } else if (action.equals("unipro.hotkey.p6.up")) {
        } else if (action.equals("com.youdo.show.poweroff")) {
            // On the power-off broadcast, the video session is minimised only while video is
            // recording; otherwise nothing happens.
            if (service.getVideoRecoderManager().isRecording()) {
                service.getVideoSessionManager().minimizeVideo();
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Created only once, so repeat calls keep the existing timer.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The preference is re-read on each tick, so a change of mode
                                // applies within one second.
                                int value = (int) AndroidUtil.loadSharedPreferences(
                                        service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())
                                );
                                // 2: automatic night vision
                                if (value == 2) {
                                    // The ADC file content must parse as an integer. Otherwise the
                                    // exception is logged and this tick does nothing.
                                    value = Integer.parseInt(AndroidUtil
                                            .readFromDevice("/sys/bus/spmi/devices/qpnp-vadc-4/mpp2_adc"));
                                    Log.e(TAG, "value:" + value);
                                    // Values between 1300000 and 1700000 keep the current state.
                                    // For example, 1500000 changes nothing, 1200000 closes night
                                    // vision and 1800000 opens it.
                                    if (value < 1300000)
                                        service.closeNightVision(false);
                                    else if (value > 1700000) {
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
            // Polls first immediately, then once per second.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int open) {
        if (open == 1) {
            // Night vision is switched only by broadcasting qmstar.led.ir with the open flag, and
            // no result is read back.
            AndroidUtil.sendBroadcast(service, "qmstar.led.ir", "open", true);
        } else {
            AndroidUtil.sendBroadcast(service, "qmstar.led.ir", "open", false);
        }
        return true;
    }

    @Override
    public boolean setFlash(int open) {
        if (open == 1) {
            // Writes 1 or 0 to the white LED brightness file.
            AndroidUtil.writeToDevice("1", "/sys/class/leds/led-w/brightness");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/led-w/brightness");
        }
        return true;
    }

    @Override
    public boolean setColorEffect(String colorEffect) {
        // Only none and mono change the IR-cut file. Any other effect writes nothing but still
        // returns true.
        if (colorEffect.equals("none")) {
            AndroidUtil.writeToDevice("1", "/sys/class/leds/icut-c/brightness");
        } else if (colorEffect.equals("mono")) {
            AndroidUtil.writeToDevice("0", "/sys/class/leds/icut-c/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int open) {
        // A colour is sent only when open is 1 and isWarningStaring() is false; during a warning,
        // the else branch sends the off broadcast instead. Red and blue send code 1010, and green
        // and yellow send 1001.
        if (open == 1 && !isWarningStaring())
            sendLedBroadcast(1010);
        else
            AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.green.off");
        return true;
    }

    @Override
    public boolean setGreenLed(int open) {
        if (open == 1 && !isWarningStaring())
            sendLedBroadcast(1001);
        else
            AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.red.off");
        return true;
    }

    @Override
    public boolean setBlueLed(int open) {
        if (open == 1 && !isWarningStaring())
            sendLedBroadcast(1010);
        else
            AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.green.off");
        return true;
    }

    @Override
    public boolean setYellowLed(int open) {
        if (open == 1 && !isWarningStaring())
            sendLedBroadcast(1001);
        else
            AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.red.off");
        return true;
    }

    @Override
    public boolean setRedWarningLight(int open) {
        // The warning lights skip the isWarningStaring() check, so they apply whether or not a
        // warning is running.
        if (open == 1)
            sendLedBroadcast(1001);
        else
            AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.green.off");
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int open) {
        if (open == 1)
            sendLedBroadcast(1010);
        else
            AndroidUtil.sendBroadcast(service, "juzhen.ptt.led.red.off");
        return true;
    }

    // Sets the LED color code through a system broadcast
    private void sendLedBroadcast(int color) {
        // Each call sends a new intent carrying the colour code and a fixed delay_on of 10000000.
        Intent intent = new Intent("qmstar.ptt.led.set");
        intent.putExtra("color", color);
        intent.putExtra("delay_on", 10000000);
        service.sendBroadcast(intent);
    }

    @Override
    public boolean updateLed() {
        // States are checked in order and the first match wins. For example, recording video while
        // another user speaks gives setLed(1), not the video timer.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            // Video and audio both use startLedTimer with a 500 ms argument and differ only in the
            // first value.
            return startLedTimer(3, 500, 1, 1);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(4, 500, 1, 1);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }
}
