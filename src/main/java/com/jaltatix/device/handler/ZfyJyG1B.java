/*
 * Drives the same hardware SDK, but keys arrive as broadcasts carrying a KeyEvent extra instead of
 * through an SDK callback. onReceive dispatches presses: most keys schedule a 1500 ms
 * LongClickCallback holding the broadcast Intent, and on release run their short action only if
 * the shared isShortPress flag was not cleared. Each matching broadcast also updates the service's
 * last-action time. One static screenOn flag, driven by the power key and the static
 * ScreenOn/ScreenOff helpers, tracks the screen. handleKey swallows these keys while an EditText
 * has focus, and the other methods forward LED, flash, USB and infrared settings.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

public class ZfyJyG1B extends DeviceHandler {
    private static final String TAG = "ZfyJyG1B";
    private static final int KEY_PHOTO = 31;
    private static final int KEY_IMPORTANT = 50;
    private static final int KEY_VIDEO = 52;
    private static final int KEY_AUDIO = 46;
    private static final int KEY_BACK = 41;
    private static final int KEY_POWER = 26;
    private static final int KEY_PTT = 44;
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    /**
     * Static and shared by the power key and ScreenOn/ScreenOff; it starts false and turns true
     * when SDK init succeeds.
     */
    private static boolean screenOn = false;

    private LongClickCallback longClickCallback;
    private int lightValue = 0;
    private LightSenseCallback lightSenseCallback = new LightSenseCallback() {
        @Override
        public void lightSense(int i) {
            lightValue = i;
        }
    };

    public ZfyJyG1B(PocService service) {
        super(service);
        JyHardware.init(service, new JyHardwareInitCallback() {
            @Override
            public void callBack(int i) {
                if (i == 0) {
                    screenOn = true;
                    Log.d("JingyiService", "init state: " + i);
                    JyHardware.openScreen();
                }
            }
        });
    }

    @Override
    public String[] getActions() {
        // Key presses come only through this one custom broadcast action.
        return new String[]{"com.selvelix.app.key.event.Action"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.selvelix.app.key.event.Action")) {
            // The key event is read from the "keyevent" extra of the broadcast.
            KeyEvent event = intent.getParcelableExtra("keyevent");
            int action1 = event.getAction();
            int keyCode = event.getKeyCode();
            Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());
            if (action1 == ACTION_DOWN) {
                if (keyCode == KEY_PHOTO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_IMPORTANT) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_VIDEO) {
                    // Video uses the long-press scheme: a short press toggles recording, and
                    // holding it switches video upload.
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_BACK) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_POWER) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                }
            } else if (action1 == ACTION_UP) {
                if (keyCode == KEY_PHOTO) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                } else if (keyCode == KEY_IMPORTANT) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.markImportantVideo();
                    }
                } else if (keyCode == KEY_VIDEO) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                } else if (keyCode == KEY_AUDIO) {
                    // Audio toggles recording on release only; its key-down is not handled, so it
                    // has no long-press action.
                    service.switchRecordAudio();
                } else if (keyCode == KEY_BACK) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        // Back injects a system Back key when the app is in the foreground;
                        // otherwise it brings the main activity up.
                        if (AndroidUtil.isRunningForeground(service, service.getPackageName())) {
                            AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } else {
                            AndroidUtil.startMainActivity(service.getApplicationContext(), service.getPackageName());
                        }
                    }
                } else if (keyCode == KEY_POWER) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        // Toggles the screen from the static flag alone, so a screen turned off
                        // elsewhere may need two presses to come back.
                        if (!screenOn) {
                            screenOn = true;
                            JyHardware.openScreen();
                        } else {
                            screenOn = false;
                            JyHardware.closeScreen();
                        }
                    }
                }
            }
            // Runs for every broadcast with this action, including unmatched keys, and the
            // broadcast is reported as handled.
            service.setDeviceLastActionTime();
            return true;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int usbStorage) {
        Log.d("JingyiService", "setUsbStorageMode:" + usbStorage);
        // 1 opens USB mode and 0 closes it; other values change nothing.
        if (usbStorage == 1) {
            JyHardware.openUsbMode();
        } else if (usbStorage == 0) {
            JyHardware.closeUsbMode();
        }
        return true;
    }

    @Override
    public boolean setNightVision(int i) {
        // 1 turns infrared and IR-cut on together; any other value turns both off.
        if (i == 1) {
            JyHardware.openInfrared(InfraredMode.NORMAL);
            JyHardware.openIRCUT();
        } else {
            JyHardware.closeInfrared();
            JyHardware.closeIRCUT();
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        // 1 switches the light on; any other value switches it off, and the other light setters
        // below do the same.
        if (value == 1) {
            JyHardware.setLightState(LightType.RED, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.RED, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            JyHardware.setLightState(LightType.GREEN, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.GREEN, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        if (value == 1) {
            JyHardware.setLightState(LightType.YELLOW, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.YELLOW, LightState.OFF);
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if (value == 1) {
            JyHardware.setLightState(LightType.TORCH, LightState.ON);
        } else {
            JyHardware.setLightState(LightType.TORCH, LightState.OFF);
        }
        return false;
    }

    /**
     * Stores the whole Intent, and the runnable reads the key event from it again when it fires;
     * any pending runnable is cancelled first.
     */
    public void postDelayedLongClick(Intent intent) {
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

        @Override
        public void run() {
            isShortPress = false;

            // Guards against an Intent with another action before the extra is read.
            if (intent.getAction().equals("com.selvelix.app.key.event.Action")) {
                KeyEvent event = intent.getParcelableExtra("keyevent");
                int action = event.getAction();
                int keyCode = event.getKeyCode();
                if (action == ACTION_DOWN) {
                    if (keyCode == KEY_VIDEO) {
                        service.switchUploadVideo();
                    } else if (keyCode == KEY_PHOTO) {
                        service.endTakePhoto();
                    } else if (keyCode == KEY_IMPORTANT) {
                        service.sendSOSData();
                    } else if (keyCode == KEY_BACK) {
                        service.switchFlash();
                    } else if (keyCode == KEY_POWER) {
                        // A long power press shuts down only while the screen is on, as reported
                        // by AndroidUtil rather than the screenOn flag.
                        if (AndroidUtil.isScreenOn(service)) {
                            service.ShutDownForSystem();
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when the flag differs from the requested state, so the flag and the hardware
     * screen change together.
     */
    public static void ScreenOn() {
        if (!screenOn) {
            screenOn = true;
            JyHardware.openScreen();
        }
    }

    public static void ScreenOff() {
        if (screenOn) {
            screenOn = false;
            JyHardware.closeScreen();
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (service.getMainView() != null) {
            View currentFocus = service.getMainView().getCurrentFocus();
            if (currentFocus != null) {
                // Swallow hardware keys while a text field has focus
                if (currentFocus instanceof EditText) {
                    if (keyCode == KEY_PHOTO || keyCode == KEY_IMPORTANT || keyCode == KEY_VIDEO || keyCode == KEY_AUDIO ||
                            keyCode == KEY_POWER || keyCode == KEY_PTT || keyCode == KEY_BACK) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onShutDown() {
        JyHardware.shutDown();
        return true;
    }

    @Override
    public int getRedCutOn() {
        return 30;
    }

    @Override
    public int getRedCutOff() {
        return 60;
    }
}
