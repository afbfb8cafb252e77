/*
 * Maps the A19S hardware-key broadcasts onto PocService actions and drives the flashlight through
 * sysfs files. PTT and SOS keys act directly on press and release. The video key uses a delayed
 * callback on the service handler to tell a short press (photo) from a hold (recording toggle). An
 * optional one-second timer polls a brightness value and switches night vision when the stored
 * preference asks for it.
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

public class ZfyA19S extends DeviceHandler {
    private final static String TAG = "ZfyA19S";

    public ZfyA19S(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        // Each key is a down/up pair; onReceive answers only these six strings and returns false
        // for anything else.
        return new String[]{"android.intent.action.PTT.down", "android.intent.action.PTT.up",
                "android.intent.action.video.down", "android.intent.action.video.up",
                "android.intent.action.sos.down", "android.intent.action.sos.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.action.video.down")) {
            // isShortPress is set here and cleared by LongClickCallback if the key is still held
            // after 2000 ms. A release at 800 ms removes the pending callback and takes a photo. A
            // release at 2500 ms finds isShortPress false, so only the recording toggle that
            // already ran takes effect.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if (action.equals("android.intent.action.video.up")) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if (action.equals("android.intent.action.sos.down")) {
            // Press hands 1000 to the SOS manager's post and release calls its remove, so every
            // SOS press is paired with a cancel on release.
            service.getSOSManager().post(1000);
            return true;
        } else if (action.equals("android.intent.action.sos.up")) {
            service.getSOSManager().remove();
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/open");
        Log.i(TAG, "startInfraredLightTimer");
        // The null check means repeated calls start only one timer. The task runs at once and then
        // every 1000 ms on the Timer's background thread, and each run reposts its work to the
        // service handler so the night-vision calls happen there.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int ir = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Automatic switching runs only when the NightVision preference is
                                // 2; other values leave the light alone.
                                if (ir == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/devices/virtual/main_flashlight/main_flashlight/cam_brightval_enable");
                                    Log.e(TAG, "value:" + value);
                                    int iValue = Integer.parseInt(value);
                                    // Readings from -19 to 0 change nothing, giving a dead band: 5
                                    // closes night vision, -25 opens it, and -10 keeps the current
                                    // state. A non-numeric or null read makes parseInt throw,
                                    // which the catch below logs for that tick only.
                                    if (iValue > 0) {
                                        service.closeNightVision(false);
                                    } else if (iValue <= -20) {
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
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int state) {
        // Any state other than 1 writes "0", so 0 and unexpected values both switch the light off.
        if (state == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/virtual/main_flashlight/main_flashlight/main_flashlight_enable");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/devices/virtual/main_flashlight/main_flashlight/main_flashlight_enable");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling first means a second down before release replaces the pending hold callback
        // rather than adding another one.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 2000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    private LongClickCallback longClickCallback;

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if (intent.getAction().equals("android.intent.action.video.down")) {
                service.switchRecordVideo();
            }
        }
    }
}
