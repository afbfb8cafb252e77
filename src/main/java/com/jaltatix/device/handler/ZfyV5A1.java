/*
 * Adapts a device that sends every hardware key through one broadcast carrying keyCode and
 * keyAction extras, and drives its LEDs, flash, night vision and motor through the vendor
 * ParameterManager. The ParameterManager is created only when its class exists at runtime, so each
 * hardware method checks it for null and does nothing without it. Keys other than PTT use press
 * timing: ACTION_DOWN sets isShortPress and posts a LongClickCallback for one second later. If
 * that callback fires, it clears the flag and runs the long action. ACTION_UP cancels the callback
 * and runs the short action only if the flag is still set. updateLed turns off four LED modes and
 * then lights at most one, by priority.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.hytera.parametermanagersdk.ParameterManager;

public class ZfyV5A1 extends DeviceHandler {
    private final static String TAG = "ZfyV5A1";
    private ParameterManager parameterManager;
    /**
     * Only one long-click timer exists at a time. Pressing a second key before the first is
     * released replaces the first key's pending callback.
     */
    private LongClickCallback longClickCallback;
    /**
     * Hold time in milliseconds before a press counts as long.
     */
    private static long Time_LongClick = 1000;

    public ZfyV5A1(PocService service) {
        super(service);
        init();
    }

    public void init() {
        try {
            // Any exception while constructing or binding is logged and swallowed, so creating the
            // handler does not fail because of it.
            if (CommonUtil.isPresent("com.hytera.parametermanagersdk.ParameterManager")) {
                parameterManager = new ParameterManager(service);
                parameterManager.bindService(new ParameterManager.PmServiceConnection() {
                    @Override
                    public void onServiceConnected() {
                        // Once connected, this enables the accessibility service and opens the
                        // motor, the same motor state setNightVision(0) sets.
                        AndroidUtil.enableAccessibilityService(service, true);
                        setMotorState(true);
                    }

                    @Override
                    public void onServiceDisconnected() {

                    }
                });
            }
        } catch (Exception e){
            Log.e(TAG, "Exception:" + e.getMessage());
        }
    }


    @Override
    public String[] getActions() {
        return new String[]{"com.hytera.action.ACTION_KEYEVENT"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.hytera.action.ACTION_KEYEVENT".equals(action)) {
            int keyCode = intent.getIntExtra("keyCode", 0);
            int keyAction = intent.getIntExtra("keyAction", 0);
            // The PTT key uses no long-press timing. ACTION_DOWN starts talking, and any other
            // action, including ACTION_UP, ends it.
            if (keyCode == 142) {
                if (keyAction == android.view.KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
                return true;
            } else if (keyCode == 291) {
                // Example: down at t=0 and up at 600 ms removes the callback before it fires, and
                // isShortPress is still true, so recording toggles. Down at 0 and up at 1500 ms:
                // the callback ran at 1000 ms, started the upload and cleared the flag, so the up
                // event only cancels.
                if (keyAction == android.view.KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (keyAction == android.view.KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode);
                }
                return true;
            } else if (keyCode == 132) {
                // Short press takes a photo. A long press only suppresses it, because
                // LongClickCallback has no action for this key.
                if (keyAction == android.view.KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (keyAction == android.view.KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode);
                }
                return true;
            } else if (keyCode == 131) {
                if (keyAction == android.view.KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                } else if (keyAction == android.view.KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode);
                }
                return true;
            } else if (keyCode == 290) {
                // Short press marks the video as important; holding for a second sends SOS data
                // instead.
                if (keyAction == android.view.KeyEvent.ACTION_UP) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                } else if (keyAction == android.view.KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(keyCode);
                }
                return true;
            }
        }
        // Other key codes, and other actions, are reported as not handled.
        return false;
    }

    @Override
    public boolean setFlash(int userFlash) {
        if (parameterManager != null) {
            Log.i(TAG, "setFlash:" + userFlash);
            // Only 0 turns the flash off; any other value turns it on. This is the opposite test
            // from most setters, which check for 1.
            if (userFlash == 0) {
                parameterManager.setLedFlashingMode(102, false);
            } else {
                parameterManager.setLedFlashingMode(102, true);
            }
        }
        return true;
    }

    @Override
    public boolean setNightVision(int nightVision) {
        if (parameterManager != null) {
            // Night vision uses LED mode 101 and also drives the motor the other way: off opens
            // the motor, and on closes it.
            if (nightVision == 0) {
                Log.i(TAG, "setLedFlashingMode:false");
                parameterManager.setLedFlashingMode(101, false);
                setMotorState(true);
            } else {
                Log.i(TAG, "setLedFlashingMode:true");
                parameterManager.setLedFlashingMode(101, true);
                setMotorState(false);
            }
        }
        return true;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // This device consumes no key events here; all of its keys arrive as broadcasts.
        return false;
    }

    public void setMotorState(boolean isOpen) {
        if (parameterManager != null) {
            parameterManager.setMotorState(isOpen);
        }
    }


    public void postDelayedLongClick(int keyCode) {
        // Cancelling first means a repeated ACTION_DOWN restarts the one-second count instead of
        // queuing two callbacks.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(keyCode);
        service.getHandler().postDelayed(longClickCallback, Time_LongClick);
    }

    private void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {

        private int keyCode;

        public LongClickCallback(int keyCode) {
            this.keyCode = keyCode;
        }

        @Override
        public void run() {
            Log.i(TAG, "LongClickCallback");
            // Clearing the flag before acting stops the later ACTION_UP from also running the
            // short-press action.
            isShortPress = false;
            if (keyCode == 291) {
                service.switchUploadVideo();
            } else if (keyCode == 132
                    || keyCode == 131) {
                // no long-press action for these keys
            } else if (keyCode == 290) {
                service.sendSOSData();
            }
        }
    }


    public void setLed(int led, boolean openState) {
        if (parameterManager != null) {
            Log.i(TAG, "setLed:mode:" + led + ",status:" + openState);
            parameterManager.setLedFlashingMode(led, openState);
        }
    }


    @Override
    public boolean updateLed() {
        // All four modes are switched off first, so the LED from a previous state never stays lit
        // alongside the new one.
        setLed(1, false);
        setLed(4, false);
        setLed(8, false);
        setLed(9, false);
        // Priority is own talk, then someone else talking, then video recording, then audio
        // recording. With none of these, all four stay off.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(1, true);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(4, true);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            setLed(8, true);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            setLed(9, true);
        }
        return true;
    }
}
