/*
 * Handles this device's key broadcasts, most of which arrive as one com.key.broadcast action
 * carrying a key code and a down flag, and drives LEDs, night vision and a small screen by sending
 * broadcasts. Long presses are built from a LongClickCallback posted 1500 ms after key down and
 * cancelled on key up. The inherited isShortPress flag lets the FUN key's up handler skip its
 * short action after a long press. lastSetLed tracks the colour last lit, so an off request sends
 * the shared off broadcast only when it targets that colour.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyEV688 extends DeviceHandler {
    /**
     * The single pending long-press runnable, replaced on each qualifying key down.
     */
    private LongClickCallback longClickCallback;
    /**
     * 0 red, 1 green, 2 blue, -1 after an off was sent. Example: setGreenLed(1) sets 1, then
     * setRedLed(0) sends nothing, then setGreenLed(0) sends the off broadcast and sets -1.
     */
    private int lastSetLed = 0;

    public ZfyEV688(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.key.broadcast", "android.intent.action.CHANNELUP",
                "android.intent.action.CHANNELDOWN", "android.intent.action.FUN.down",
                "android.intent.action.FUN.longpress", "android.intent.action.FUN.up", "com.jaltatix.test3",
                "com.jaltatix.ptt.group"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.key.broadcast".equals(action)) {
            //1.接收广播数据
            AndroidUtil.LogIntent(intent);
            // A missing keyCode gives 0, which matches no branch; a missing down flag is treated
            // as a press.
            int keyCode = intent.getIntExtra("keyCode", 0);
            boolean isDown = intent.getBooleanExtra("down", true);
            Log.i("com.key.broadcast", "keyCode" + keyCode);
            Log.i("com.key.broadcast", "isDown" + isDown);

            if (isDown) {
                //2.实现长按功能
                if (keyCode == 142) {
                    // Key 142 starts talk on down and ends it on up.
                    service.OnStartPtt();
                } else if (keyCode == 139 ||
                        keyCode == 141) {
                    // Keys 139 and 141 schedule the long-press callback, but only 141 has a long
                    // action there (SOS); for 139 the callback only clears isShortPress.
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }

                //3.实现短按功能
                if (keyCode == 27) {
                    // Short actions run at key down, not at release, so key 139 toggles audio
                    // recording as soon as it is pressed, even if it is then held.
                    service.takePhoto(true, 10000);
                } else if (keyCode == 139) {
                    service.switchRecordAudio();
                }
            } else {
                // Any key up cancels the pending long press whatever its key code, so releasing
                // within 1500 ms prevents the SOS for key 141.
                removeLongClickCallback();
                if (keyCode == 142) {
                    service.OnEndPtt();
                } else if (keyCode == 140) {
                    // Key 140 acts only on release.
                    service.switchRecordVideo();
                }

            }
            return true;
        } else if (action.equals("android.intent.action.CHANNELUP")) {
            service.enterPreviousGroup();
            return true;
        } else if (action.equals("android.intent.action.CHANNELDOWN")) {
            service.enterNextGroup();
            return true;
        } else if (action.equals("android.intent.action.FUN.down")) {
            // The FUN key's long press comes as its own action: longpress clears the flag and
            // switches video upload, and up toggles video recording only if no longpress came
            // after down.
            isShortPress = true;
            return true;
        } else if ("android.intent.action.FUN.longpress".equals(action)) {
            isShortPress = false;
            service.switchUploadVideo();
            return true;
        } else if (action.equals("android.intent.action.FUN.up")) {
            if (isShortPress) {
                service.switchRecordVideo();
            }
            return true;
        } else if ("com.jaltatix.test3".equals(action)) {//主屏幕小lcd
            // The value extra is forwarded unchanged to the small screen broadcast.
            String data = intent.getStringExtra("value");
            setTopInfo(data);
            return true;
        } else if ("com.jaltatix.ptt.group".equals(action)) {
            service.getActiveGroupIdx();
            return true;
        }
        return false;
    }

    @Override
    public boolean setNightVision(int nightVision) {
        if (nightVision == 1) {
            // The IR and IR cut broadcasts are always sent as a pair with the same on or off
            // state.
            AndroidUtil.sendBroadcast(service, "com.intent.ir.on");
            AndroidUtil.sendBroadcast(service, "com.intent.icut.on");
        } else {
            AndroidUtil.sendBroadcast(service, "com.intent.ir.off");
            AndroidUtil.sendBroadcast(service, "com.intent.icut.off");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int led) {
        if (led == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.redled.on");
            lastSetLed = 0;
        } else {
            if (lastSetLed == 0) {
                lastSetLed = -1;
                AndroidUtil.sendBroadcast(service, "com.intent.led.off");
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int led) {
        if (led == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.greenled.on");
            lastSetLed = 1;
        } else {
            if (lastSetLed == 1) {
                lastSetLed = -1;
                AndroidUtil.sendBroadcast(service, "com.intent.led.off");
            }
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int led) {
        if (led == 1) {
            AndroidUtil.sendBroadcast(service, "com.intent.blueled.on");
            lastSetLed = 2;
        } else {
            if (lastSetLed == 2) {
                lastSetLed = -1;
                AndroidUtil.sendBroadcast(service, "com.intent.led.off");
            }
        }
        return true;
    }

    @Override
    public int getRedCutOn() {
        return 40;
    }

    @Override
    public int getRedCutOff() {
        return 500;
    }

    /**
     * 延迟触发长按功能
     */
    public void postDelayedLongClick(Intent intent) {
        // Cancelling first keeps at most one long press pending.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public boolean updateLed() {
        // Same priority order as the other handlers, but the chosen call's result is returned.
        if (service.isOnlySelfSpeaker()) {
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            return startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            return startLedTimer(4);
        } else {
            return setLed(0);
        }
    }

    private void setTopInfo(String data) {
        // The text travels in the broadcast's data extra.
        AndroidUtil.sendBroadcast(service, "com.intent.sublcd.action", "data", data);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag here tells the FUN up handler that a long press already fired.
            isShortPress = false;
            // The key code is read from the intent captured at key down.
            if ("com.key.broadcast".equals(intent.getAction())) {
                int keyCode = intent.getIntExtra("keyCode", 0);
                if (keyCode == 141) {
                    service.sendSOSData();
                }
            }
        }
    }
}
