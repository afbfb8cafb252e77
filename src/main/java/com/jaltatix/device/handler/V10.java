/*
 * Drives a badge device: key broadcasts map to recording, upload, SOS, Bluetooth, PTT and shutdown
 * on PocService, and the LEDs are switched by writing "1" or "0" to sysfs files. F3_AUDIO and
 * F2_VIDEO tell a short action from a long one by timing. The first broadcast posts a
 * LongClickCallback for 550 ms, and a repeat within 480 ms cancels it and runs the short action
 * instead. Both keys share lastClickTime, isShortPress and the pending callback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

public class V10 extends DeviceHandler {

    private static final String TAG = V10.class.getSimpleName();

    /**
     * Runs when no repeat broadcast arrived in time: it clears isShortPress, then does the long
     * action for the saved intent, toggling audio recording for F3_AUDIO or taking a photo for
     * F2_VIDEO.
     */
    class LongClickCallback implements Runnable {

        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            if ("com.ly.action.KEYCODE_F3_AUDIO".equals(intent.getAction())) {
                service.switchRecordAudio();
            } else if ("com.ly.action.KEYCODE_F2_VIDEO".equals(intent.getAction())) {
                service.takePhoto(true);
            }
        }
    }

    public V10(PocService service) {
        super(service);
    }

    private long lastClickTime = 0;
    private LongClickCallback longClickCallback;

    @Override
    public String[] getActions() {
        return new String[]{"com.ly.action.KEYCODE_F3_AUDIO", "com.ly.action.KEYCODE_F2_VIDEO",
                "com.ly.action.KEYCODE_F4_TV", "com.ly.action.KEYCODE_F4_SOS", "com.ly.action.KEYCODE_F3_BT",
                "com.ly.action.KEYCODE_F2_PIC", "com.ly.action.KEYCODE_F1_PTT_Down",
                "com.ly.action.KEYCODE_F1_PTT_Up", "com.ly.action.KEYCODE_F1_PPT_Down",
                "com.ly.action.KEYCODE_F1_PPT_UP", "com.quanneng.badge.ACTION_SHUTDOWN"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.ly.action.KEYCODE_F4_TV")) {
            service.switchRecordVideo();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F4_SOS")) {
            service.switchUploadVideo();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F3_AUDIO")) {
            // Trace: a first F3_AUDIO at t=0 sees a large gap, sets the flag and schedules the
            // long action for t=550. A second one at t=300 is within 480 ms, so it cancels that
            // and announces the battery. With no second one, the long action runs at 550. The time
            // is stored on both paths.
            if ((System.currentTimeMillis() - lastClickTime) < 480) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.voiceBattery(true);
                }
            } else {
                isShortPress = true;
                postDelayedLongClick(intent);
            }
            lastClickTime = System.currentTimeMillis();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F3_BT")) {
            switchEnableBluetooth();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F2_VIDEO")) {
            // Uses the same timestamp, so an F2_VIDEO within 480 ms of an F3_AUDIO counts as the
            // repeat; its short action enters the next group.
            if ((System.currentTimeMillis() - lastClickTime) < 480) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.enterNextGroup();
                }
            } else {
                isShortPress = true;
                postDelayedLongClick(intent);
            }
            lastClickTime = System.currentTimeMillis();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F2_PIC")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F1_PTT_Down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F1_PTT_Up")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F1_PPT_Down")) {
            // Both spellings of the PTT actions start and end talking the same way.
            service.OnStartPtt();
            return true;
        } else if (action.equals("com.ly.action.KEYCODE_F1_PPT_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("com.quanneng.badge.ACTION_SHUTDOWN")) {
            // A voice prompt is played before the system shutdown is requested.
            service.voice("关机", true);
            service.ShutDownForSystem(false);
            return true;
        }
        return false;
    }

    /**
     * Toggles Bluetooth directly through BluetoothUtil, based on its current state.
     */
    public static void switchEnableBluetooth() {
        if (BluetoothUtil.isBluetoothEnabled()) {
            BluetoothUtil.disableBluetooth();
        } else {
            BluetoothUtil.enableBluetooth(service);
        }
    }

    /**
     * Any state other than 1 writes "0"; always returns true.
     */
    @Override
    public boolean setRedLed(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/display/panel0/red1");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/display/panel0/red1");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/display/panel0/green1");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/display/panel0/green1");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int state) {
        if (state == 1) {
            AndroidUtil.writeToDevice("1", "/sys/class/display/panel0/blue1");
        } else {
            AndroidUtil.writeToDevice("0", "/sys/class/display/panel0/blue1");
        }
        return true;
    }

    /**
     * Removing first leaves at most one pending long action, the newest.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 550);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * The first match wins: own talk, another speaker with a timed LED, video, audio, online, then
     * off. Returns whatever the chosen LED call returns.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(3);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return startLedTimer(3,800,1,2);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return setLed(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return setLed(3);
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:OnLine");
            return setLed(1);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);
        }
    }
}
