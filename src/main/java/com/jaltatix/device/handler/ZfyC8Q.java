/*
 * Handles one key-event broadcast carrying a KeyEvent, and detects long presses with a delayed
 * callback on the service handler. Down on the photo, important, SOS or video key sets
 * isShortPress and schedules a 1500 ms LongClickCallback. Up cancels it and runs the short action
 * only if the callback has not yet fired. When the callback fires, it clears the flag and runs the
 * long action for the stored down intent. Audio and PTT act at once, and flash and night light
 * share one register written from two tracked flags.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyC8Q extends DeviceHandler {
    private static final String TAG = ZfyC8Q.class.getSimpleName();

    /**
     * These codes are compared with KeyEvent.getKeyCode() from the keyevent extra.
     */
    private static final int KEY_IMPORTANT = 24;//关键事件
    private static final int KEY_POWER = 26;
    private static final int KEY_PTT = 27;
    private int lightValue = 0;
    private static final int KEY_AUDIO = 131;//录音
    private static final int KEY_SOS = 132;
    private static final int KEY_VIDEO = 133;//开关视频
    private static final int KEY_PHOTO = 134;

    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    public ZfyC8Q(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.selvelix.app.key.event.Action"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.selvelix.app.key.event.Action")) {
            KeyEvent event = intent.getParcelableExtra("keyevent");
            int eventAction = event.getAction();
            int keyCode = event.getKeyCode();
            Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());
            // For example, video down at 0 ms schedules the callback for 1500 ms. An up at 800 ms
            // cancels it and toggles recording. Held past 1500 ms, the callback clears the flag
            // and switches upload, and the later up neither cancels anything nor toggles.
            if (eventAction == ACTION_DOWN) {
                if (keyCode == KEY_PHOTO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_IMPORTANT) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_SOS) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_VIDEO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_AUDIO) {
                    // recording is toggled on key up
                } else if (keyCode == KEY_PTT) {
                    service.OnStartPtt();//按下PTT
                }
            } else if (eventAction == ACTION_UP) {
                if (keyCode == KEY_PHOTO) {
                    removeLongClickCallback();
                    if (isShortPress) service.takePhoto();
                } else if (keyCode == KEY_IMPORTANT) {
                    removeLongClickCallback();
                    if (isShortPress) service.markImportantVideo();
                } else if (keyCode == KEY_SOS) {
                    // SOS up only cancels the pending callback, so SOS data is sent only after a
                    // 1500 ms hold.
                    removeLongClickCallback();
                } else if (keyCode == KEY_VIDEO) {
                    removeLongClickCallback();
                    if (isShortPress) service.switchRecordVideo();
                } else if (keyCode == KEY_AUDIO) {
                    // Audio recording toggles on up with no long-press tracking; PTT starts on
                    // down and ends on up.
                    service.switchRecordAudio();
                } else if (keyCode == KEY_PTT) {
                    service.OnEndPtt();
                }
            }
            // True is returned for every intent with this action, whether or not its key code
            // matched.
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int value) {
        // The red, green and yellow LED setters write nothing and return true.
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        return true;
    }

    /**
     * These flags hold the last requested state of each light. Every write sets the whole
     * register, so each setter must combine its own new value with the other light's stored one.
     */
    private boolean isFlashOn = false;
    private boolean isNightLightOn = false;

    // Flash and night light share one register, so both states are written together
    @Override
    public boolean setNightVision(int value) {
        // Each of the four flag combinations selects one fixed string for the register. Switching
        // night light off while the flash is on therefore still writes a value that keeps the
        // flash on.
        isNightLightOn = (value == 1);
        if (isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x09", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x00", "sys/bus/i2c/devices/5-0063/reg");
        } else if (isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0b", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0a", "sys/bus/i2c/devices/5-0063/reg");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        // Uses the same four-way table as setNightVision, but returns false where setNightVision
        // returns true.
        isFlashOn = (value == 1);
        if (isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x09", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && !isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x00", "sys/bus/i2c/devices/5-0063/reg");
        } else if (isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0b", "sys/bus/i2c/devices/5-0063/reg");
        } else if (!isFlashOn && isNightLightOn) {
            AndroidUtil.writeToDevice("0x01 0x0a", "sys/bus/i2c/devices/5-0063/reg");
        }
        return false;
    }

    @Override
    public int getRedCutOn() {
        return 40;
    }

    @Override
    public int getRedCutOff() {
        return 800;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling first keeps at most one long-press callback pending. A second down before
        // 1500 ms restarts the wait with the newer intent.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    private LongClickCallback longClickCallback;

    public void removeLongClickCallback() {
        // This removes only the most recently posted callback, and does nothing if that callback
        // has already run.
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            {
                // Clearing the flag first makes the later up event skip its short action.
                isShortPress = false;
                if (intent.getAction().equals("com.selvelix.app.key.event.Action")) {
                    KeyEvent event = intent.getParcelableExtra("keyevent");
                    int eventAction = event.getAction();
                    int keyCode = event.getKeyCode();
                    // Callbacks are only posted on ACTION_DOWN, so this check passes for every
                    // posted intent. The long actions are upload for video, end photo for photo,
                    // night vision for important, and SOS for SOS.
                    if (eventAction == ACTION_DOWN) {
                        if (keyCode == KEY_VIDEO) {
                            service.switchUploadVideo();
                        } else if (keyCode == KEY_PHOTO) {
                            service.endTakePhoto();
                        } else if (keyCode == KEY_IMPORTANT) {
                            service.switchNightVision();
                        } else if (keyCode == KEY_SOS) {
                            service.sendSOSData();
                        }
                    }
                }
            }
        }
    }
}
