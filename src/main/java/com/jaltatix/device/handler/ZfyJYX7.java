/*
 * Connects the device's JyHardware SDK to the service. Once SDK init reports 0, key events are
 * de-duplicated and sent through onReceive(KeyEvent) to service actions. A 1500 ms delayed
 * runnable and the shared isShortPress flag tell long presses from short ones. Screen state is
 * kept in two flags: isScreenOn, set by this class, and isSystemScreenOn, fed by screen on/off
 * broadcasts; the power key reads both. A 900 ms timer polls ambient light in automatic
 * night-vision mode, and LED, flash, USB and infrared calls map directly onto SDK calls. At
 * construction, a background thread sets the system clock from the Date header of a HEAD request.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.data.InfraredMode;
import com.selvelix.jysdk.data.LightState;
import com.selvelix.jysdk.data.LightType;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.listener.KeyEventCallback;
import com.selvelix.jysdk.listener.LightSenseCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ZfyJYX7 extends DeviceHandler {
    private static final String TAG = "ZfyJYX7";
    /**
     * Key codes compared with KeyEvent.getKeyCode() in onReceive(KeyEvent) and LongClickCallback;
     * a key not listed here is only logged.
     */
    private static int KEY_PHOTO = 31;
    private static int KEY_IMPORTANT = 50;
    private static int KEY_VIDEO = 52;
    private static int KEY_AUDIO = 46;
    private static int KEY_MODE_RETURN = 41;
    private static int KEY_POWER = 26;
    private static int KEY_PTT = 44;
    /**
     * Compared with KeyEvent.getAction(); an event whose action is neither value passes through
     * both branches and does nothing.
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    /**
     * Public and static so ScreenOn() can read it without an instance; set true when SDK init
     * succeeds and the screen is opened.
     */
    public static boolean isScreenOn = true;
    /**
     * Written only by the SCREEN_ON/SCREEN_OFF broadcasts and the screen-open paths. If either
     * flag is false, the screen is treated as off, so a screen the system turned off is reopened
     * by the power key rather than closed again.
     */
    private static boolean isSystemScreenOn = true;
    /**
     * Last ambient reading from lightSenseCallback, read by the timer task; it stays at 0 until
     * the first reading arrives, which counts as dark.
     */
    private float lightValue = 0;
    /**
     * Time, key and action of the last accepted event, used by the 50 ms duplicate filter;
     * lastAction starts at -1 so the first event never matches.
     */
    private long lastReceiveTime = 0;
    private int lastKeyCode = 0;
    private int lastAction = -1;
    private long lastStartPTTTime = 0;

    /**
     * The one pending long-press runnable; postDelayedLongClick replaces it and
     * removeLongClickCallback cancels it.
     */
    private LongClickCallback longClickCallback;
    /**
     * Kept as a field so the timer passes the same listener to startLightSense on every tick.
     */
    private LightSenseCallback lightSenseCallback = new LightSenseCallback() {
        @Override
        public void lightSense(int i) {
            lightValue = i;
        }
    };

    public ZfyJYX7(PocService service) {
        super(service);
        // Init reports back through a callback; the key listener is registered only when the
        // result is 0, so with any other result no SDK key events reach onReceive(KeyEvent).
        JyHardware.init(service, new JyHardwareInitCallback() {
            @Override
            public void callBack(int i) {
                if (i == 0) {
                    isScreenOn = true;
                    Log.d("JingyiService", "init state: " + i);
                    // isScreenOn is set true just before this so the flag matches the opened
                    // screen.
                    JyHardware.openScreen();
                    JyHardware.setKeyEventCallback(new KeyEventCallback() {
                        @Override
                        public void eventBack(KeyEvent keyEvent) {
                            // Ignore the same key and action delivered again within 50 ms
                            if ((System.currentTimeMillis() - lastReceiveTime) <= 50 && lastKeyCode == keyEvent.getKeyCode()
                                    && lastAction == keyEvent.getAction())
                                return;

                            // Stored after the check, so each accepted event restarts the 50 ms
                            // window.
                            lastReceiveTime = System.currentTimeMillis();
                            lastKeyCode = keyEvent.getKeyCode();
                            lastAction = keyEvent.getAction();

                            onReceive(keyEvent);
                        }
                    });
                }
            }
        });
        // Started at once, without waiting for SDK init to finish.
        getNetWorkTime();
    }

    /**
     * On key-down, the photo, important, audio, mode/return and power keys set isShortPress and
     * schedule a long-press runnable; on key-up they cancel it and run their short action only if
     * the flag is still true. Video and PTT act directly on both edges, starting on down and
     * ending on up. Example: photo held 2 s, so at 1500 ms the runnable calls endTakePhoto and
     * clears the flag; on release nothing is cancelled and takePhoto is skipped.
     */
    public void onReceive(KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        int keyCode = keyEvent.getKeyCode();
        Log.i(TAG, "event:" + keyEvent.getAction() + ":" + keyEvent.getKeyCode());
        if (action == ACTION_DOWN) {
            if (keyCode == KEY_PHOTO) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keyCode == KEY_IMPORTANT) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keyCode == KEY_VIDEO) {
                service.startRecordVideo();
            } else if (keyCode == KEY_AUDIO) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keyCode == KEY_MODE_RETURN) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keyCode == KEY_POWER) {
                isShortPress = true;
                postDelayedLongClick(keyEvent);
            } else if (keyCode == KEY_PTT) {
                service.OnStartPtt();
            }
        } else if (action == ACTION_UP) {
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
                service.endRecordVideo();
            } else if (keyCode == KEY_AUDIO) {
                removeLongClickCallback();
                if (isShortPress) {
                    service.switchRecordAudio();
                }
            } else if (keyCode == KEY_MODE_RETURN) {
                removeLongClickCallback();
                if (isShortPress) {
                    // A short press of this key injects a system Back key press and release.
                    AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                }
            } else if (keyCode == KEY_POWER) {
                removeLongClickCallback();
                if (isShortPress) {
                    // Example: the system turned the screen off (isSystemScreenOn false) while
                    // isScreenOn is still true; a short press reopens the screen and resets both
                    // flags instead of closing it.
                    if (!isScreenOn || !isSystemScreenOn) {
                        isScreenOn = true;
                        isSystemScreenOn = true;
                        JyHardware.openScreen();
                    } else {
                        isScreenOn = false;
                        JyHardware.closeScreen();
                    }
                }
            } else if (keyCode == KEY_PTT) {
                service.OnEndPtt();
            }
        }
    }

    @Override
    public String[] getActions() {
        // Subscribes to system screen broadcasts so isSystemScreenOn follows screens turned off
        // outside this class.
        return new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            isSystemScreenOn = true;
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            isSystemScreenOn = false;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int usbStorage) {
        // 1 opens USB mode and 0 closes it; any other value changes nothing, yet true is still
        // returned.
        Log.d("JingyiService", "setUsbStorageMode:" + usbStorage);
        if (usbStorage == 1) {
            JyHardware.openUsbMode();
        } else if (usbStorage == 0) {
            JyHardware.closeUsbMode();
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Mode 2: switch night vision automatically by ambient light
                                if (nightVision == 2) {
                                    // Called on every tick while in mode 2, so sensing restarts
                                    // when the mode is switched back to 2.
                                    JyHardware.startLightSense(lightSenseCallback);
                                    Log.e(TAG, "value:" + lightValue);
                                    // Hysteresis band: above 40 closes night vision, below 25
                                    // opens it, and 25 to 40 leaves it as it is. For example, a
                                    // reading of 30 changes nothing, which keeps the state from
                                    // flipping near one threshold.
                                    if (lightValue > 40) {
                                        service.closeNightVision(false);
                                    } else if (lightValue < 25) {
                                        service.openNightVision(false);
                                    }
                                } else {
                                    // In any other mode, sensing stops and lightValue keeps its
                                    // last reading.
                                    JyHardware.stopLightSense();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "startInfraredLightTimer:" + ex.getMessage());
                            }
                        }
                    });
                }
            };
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int i) {
        // 1 turns on infrared in NORMAL mode and the IR-cut together; any other value turns both
        // off.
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
        // 1 switches the red light on; any other value switches it off. The green, yellow and
        // torch setters below follow the same rule.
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
        return true;
    }

    public void postDelayedLongClick(KeyEvent event) {
        // Cancels any earlier pending runnable first, so only the most recent key-down can fire a
        // long press.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(event);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Holds the key-down event and runs 1500 ms later on the service handler, unless key-up
     * cancels it first.
     */
    class LongClickCallback implements Runnable {
        private KeyEvent event;

        public LongClickCallback(KeyEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            // Clearing the flag makes the matching key-up skip its short action.
            isShortPress = false;

            int action = event.getAction();
            int keyCode = event.getKeyCode();
            // Only key-down events are ever scheduled, so this check matches each of them; keys
            // without a long action only clear the flag.
            if (action == ACTION_DOWN) {
                if (keyCode == KEY_PHOTO) {
                    service.endTakePhoto();
                } else if (keyCode == KEY_AUDIO) {
                    service.switchNightVision();
                } else if (keyCode == KEY_MODE_RETURN) {
                    service.switchFlash();
                } else if (keyCode == KEY_IMPORTANT) {
                    service.sendSOSData();
                } else if (keyCode == KEY_POWER) {
                    // Holding power for 1500 ms shuts the device down through the service.
                    service.ShutDownForSystem();
                }
            }
        }
    }

    /**
     * Opens the screen only if either flag says it is off, then marks both as on; it does nothing
     * when both are already true.
     */
    public static void ScreenOn() {
        if (!isScreenOn || !isSystemScreenOn) {
            isScreenOn = true;
            isSystemScreenOn = true;
            JyHardware.openScreen();
        }
    }

    @Override
    public boolean onShutDown() {
        JyHardware.shutDown();
        return true;
    }

    public void setAndroidSystemTime(Date date) {
        // Hands the date to the SDK to set the system clock.
        JyHardware.updateSysTime(date);
    }

    public void getNetWorkTime() {
        // Runs on a new thread so the network call stays off the caller's thread. "%d" in the
        // service URL is replaced with "1" and a HEAD request is sent. getHeaderFieldDate returns
        // -1 when the Date header is missing or cannot be parsed, and then the clock is left
        // alone. Any exception is printed and the thread ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlString = service.GetUrl().replace("%d", "1");
                    URL url = new URL(urlString);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("HEAD");
                    urlConnection.connect();
                    long dateTime = urlConnection.getHeaderFieldDate("Date", -1);
                    if (dateTime != -1) {
                        // The formatted string is used only for the log line; the Date itself goes
                        // to the SDK.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                        Date d = new Date(dateTime);
                        String formattedDate = sdf.format(d);
                        Log.i(TAG, "getServerDate:formattedDate:" + formattedDate);

                        setAndroidSystemTime(d);
                    }

                    Log.i(TAG, "getServerDate:dateTime:" + dateTime);
                    urlConnection.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else {
            if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");
                return setLed(1);
            } else {
                if (service.isRecordingVideo()) {
                    Log.i(TAG, "updateLed:video");
                    return setLed(4);
                } else if (service.isRecordingAudio()) {
                    Log.i(TAG, "updateLed:audio");
                    return setLed(4);
                } else {
                    int lastBatteryStatus = service.getLastBatteryStatus();
                    if (lastBatteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                        Log.i("updateLed", "CHARGING");
                        int powerPercent = service.getCurrentPowerPercent();
                        if (powerPercent == 100) {
                            return setLed(1);
                        } else {
                            return setLed(2);
                        }
                    } else {
                        Log.i(TAG, "updateLed:OFF");
                        return setLed(0);
                    }
                }
            }
        }
    }
}
