/*
 * Maps one device's hardware key broadcasts to PocService actions, and drives its LEDs, night
 * vision and USB storage by sending broadcasts. PTT, audio-record and mark keys act at once. The
 * video, camera and SOS keys time the press themselves: the down event sets isShortPress and posts
 * a one-second LongClickCallback on the service handler, and the matching up event cancels that
 * callback. If the up comes first, the short action runs. If the callback fires first, it clears
 * isShortPress and runs the long action, so the later up does nothing.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyDSJHIS60A1 extends DeviceHandler {
    private final static String TAG = "ZfyDSJHIS60A1";
    /**
     * The single pending long-press timer, shared by every key; postDelayedLongClick replaces it,
     * so a second key going down before the first is released cancels the first key's long action.
     */
    private LongClickCallback longClickCallback;

    public ZfyDSJHIS60A1(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.ACTION_PTTKEY_SHOTDOWN",
                "android.intent.action.ACTION_PTTKEY_UP", "android.intent.action.ACTION_VIDEO_DOWN",
                "android.intent.action.ACTION_PAUSE_VIDEO_RECORD", "android.intent.action.ACTION_CAMERA_DOWN",
                "android.intent.action.ACTION_CAMERA_UP", "android.intent.action.ACTION_RECORD_DOWN",
                "android.intent.action.ACTION_RECORD_UP", "android.intent.action.ACTION_SOS_DOWN",
                "android.intent.action.ACTION_SOS_UP", "android.intent.action.ACTION_FILE_IMP",
                "android.intent.action.ACTION_LASER_DOWN"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        Log.i(TAG, "action:" + action);
        if ("android.intent.action.ACTION_PTTKEY_SHOTDOWN".equals(action)) {
            // 按键接听
            service.OnStartPtt();
            return true;
        } else if ("android.intent.action.ACTION_PTTKEY_UP".equals(action)) {
            // 松开释放
            service.OnEndPtt();
            return true;
        } else if ("android.intent.action.ACTION_VIDEO_DOWN".equals(action)) {
            // Assume a short press until the timer proves otherwise: holding for 1.5 s lets the
            // callback at 1000 ms run switchUploadVideo and clear the flag, so the release at 1500
            // ms skips switchRecordVideo.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.ACTION_PAUSE_VIDEO_RECORD".equals(action)) {
            // Cancel first, so that a release before 1000 ms keeps the long action from also
            // firing after the short one.
            removeLongClickCallback();
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if ("android.intent.action.ACTION_CAMERA_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.ACTION_CAMERA_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.takePhoto();
            }
            return true;
        } else if ("android.intent.action.ACTION_RECORD_DOWN".equals(action)) {
            // The audio key acts only on release, so its down event is consumed with no action.
            return true;
        } else if ("android.intent.action.ACTION_RECORD_UP".equals(action)) {
            service.switchRecordAudio();
            return true;
        } else if ("android.intent.action.ACTION_SOS_DOWN".equals(action)) {
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        } else if ("android.intent.action.ACTION_SOS_UP".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                service.switchNightVision();
            }
            return true;
        } else if ("android.intent.action.ACTION_FILE_IMP".equals(action)) {
            service.markImportantVideo();
            return true;
        } else if ("android.intent.action.ACTION_LASER_DOWN".equals(action)) {
            // Laser down leaves isShortPress alone and no laser release is listened for, so
            // switchLaser runs one second later unless another key's down or up event cancels the
            // shared timer first.
            postDelayedLongClick(intent);
            return true;
        }
        return false;
    }

    public void postDelayedLongClick(Intent intent) {
        // Drop any earlier pending callback so at most one can run; the intent is kept so run()
        // can tell which key started it.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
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
            // Clearing the flag here is what tells the matching up event that the long action
            // already ran.
            isShortPress = false;
            if ("android.intent.action.ACTION_VIDEO_DOWN".equals(intent.getAction())) {
                service.switchUploadVideo();
            } else if ("android.intent.action.ACTION_CAMERA_DOWN".equals(intent.getAction())) {
                service.endTakePhoto();
            } else if ("android.intent.action.ACTION_LASER_DOWN".equals(intent.getAction())) {
                service.switchLaser();
            } else if ("android.intent.action.ACTION_SOS_DOWN".equals(intent.getAction())) {
                service.sendSOSData();
            }
        }
    }

    @Override
    public boolean setNightVision(int state) {
        AndroidUtil.sendBroadcast(service, "android.intent.action.ACTION_IR_LIGHT", "state", state);
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int state) {
        AndroidUtil.sendBroadcast(service, "android.intent.action.ACTION_USB_MASS_STORAGE", "state", state);
        return true;
    }

    @Override
    public boolean setRedLed(int state) {
        // Each LED colour is an index in one shared light broadcast: red 0, yellow 1, green 2.
        sendLedBroadcast(0, state);
        return true;
    }

    @Override
    public boolean setYellowLed(int state) {
        sendLedBroadcast(1, state);
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        sendLedBroadcast(2, state);
        return true;
    }

    @Override
    public boolean updateLed() {
        // Checked in priority order, so talk state outranks recording: a self-only speaker wins
        // over other speakers, video and audio recording share one setLed value, and the setLed
        // result is passed back.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return setLed(4);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return setLed(4);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }

    private void sendLedBroadcast(int color, int state) {
        Intent ledIntent = new Intent("android.intent.action.ACTION_LOCAL_LIGHT");
        ledIntent.putExtra("color", color);
        // Blink is always 0 and enable always 1, so only color and state vary between calls.
        ledIntent.putExtra("blink", 0);
        ledIntent.putExtra("state", state);
        ledIntent.putExtra("enable", 1);
        ledIntent.putExtra("package", "com.jaltatix");
        service.sendBroadcast(ledIntent);
    }
}
