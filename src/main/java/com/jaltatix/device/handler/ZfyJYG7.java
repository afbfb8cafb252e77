/*
 * Connects PocService to a device whose keys, lights, IR filter, USB storage and power are driven
 * by broadcasts and, on one board, by the JyHardware SDK. Key broadcasts come into onReceive. Each
 * key down can arm a 1500 ms LongClickCallback on the service handler. A key up that arrives first
 * cancels it and runs the short-press action. If the callback fires first, it clears isShortPress
 * and runs the long-press action, so the later key up skips the short action. The broadcasts also
 * keep lightValue and isScreenOn current. The infrared timer reads lightValue, and the power-key
 * logic reads isScreenOn.
 */
package com.jaltatix.device.handler;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selvelix.jysdk.listener.JyHardwareInitCallback;
import com.selvelix.jysdk.sdk.JyHardware;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ZfyJYG7 extends DeviceHandler {
    private LongClickCallback longClickCallback;
    /**
     * Holds the last reading from the light_value broadcast, and 0 after a startRead broadcast.
     * Only the T6 infrared timer task reads it.
     */
    private float lightValue = 0;
    /**
     * Counts power key downs since the last power key up, and the parity picks the branch. The
     * first down sees 0, which is even, so it arms the long press and the count becomes 1. A
     * repeated down with no up in between sees 1, which is odd, so it cancels the long press and
     * may turn the screen off. A power key up resets the count to 0.
     */
    public int powerClickNum = 0;
    private boolean isRedWarningLightOn = false;
    private static final String TAG = "ZfyJYG7";
    /**
     * Static, so every instance shares it. SCREEN_OFF sets it false at once, and SCREEN_ON sets it
     * true only after a 1 s delay. The power key turns the screen off only while it is true.
     */
    public static boolean isScreenOn = true;
    /**
     * These match KeyEvent.ACTION_DOWN (0) and KeyEvent.ACTION_UP (1) as carried in the
     * broadcast's KeyEvent.
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    private static final int KEY_MODE_RETURN = 131;
    private static final int KEY_PHOTO = 132;
    private static final int KEY_IMPORTANT = 133;
    private static final int KEY_VIDEO = 134;
    private static final int KEY_AUDIO = 135;
    private static final int KEY_PTT = 136;
    private static final int KEY_OTHER = 137;
    /**
     * Same value as KeyEvent.KEYCODE_POWER.
     */
    private static final int KEY_POWER = 26;

    public ZfyJYG7(PocService service) {
        super(service);
        // On the JYG7 build, night vision is switched on and then off 2 s after construction, so
        // it ends in the off state.
        if (Config.IsVersionType(Config.VERSION_zfy_JYG7)) {
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZfyJYG7.this.setNightVision(1);
                    ZfyJYG7.this.setNightVision(0);
                }
            }, 2000);
            // On the msm8953 board the SDK is initialised and the constructor returns early, so
            // the two service starts below are skipped. The screen is opened only when the init
            // callback reports 0.
            if (Build.BOARD.equals("msm8953")) {
                JyHardware.init(service, new JyHardwareInitCallback() {
                    @Override
                    public void callBack(int i) {
                        Log.i(TAG, "init state: " + i);
                        if (i == 0) {
                            JyHardware.openScreen();
                        }
                    }
                });
                return;
            }
        }

        // Each start has its own try, so a failure to start the first service does not stop the
        // second. Failures are only logged.
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.selvelix.jyservice", "com.selvelix.service.JingyiService");
            intent.setComponent(comp);
            service.startService(intent);
            Log.i(TAG, "G7Init1");
        } catch (Exception e) {
            Log.i(TAG, "G7Init1:Exception:" + e.getMessage());
        }

        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.selvelix.JYApps", "com.selvelix.service.JingyiService");
            intent.setComponent(comp);
            service.startService(intent);
            Log.i(TAG, "G7Init2");
        } catch (Exception e) {
            Log.i(TAG, "G7Init2:Exception:" + e.getMessage());
        }

    }

    @Override
    public String[] getActions() {
        return new String[]{"com.selvelix.app.key.event.Action", "com.selvelix.service.action.lightValue.value",
                "com.selvelix.service.action.lightValue.startRead", "android.intent.action.SCREEN_ON",
                "android.intent.action.SCREEN_OFF", "com.selvelix.jyservice.action.rev_make_usb_dusk",
                "com.selvelix.jyservice.action.rev_exit_usb"};
    }

    @Override
    public boolean onReceive(String action, final Context context, final Intent intent) {
        if (action.equals("com.selvelix.app.key.event.Action")) {
            final KeyEvent event = intent.getParcelableExtra("keyevent");
            int action2 = event.getAction();
            int keyCode = event.getKeyCode();
            Log.i(TAG, "event:" + event.getAction() + ":" + event.getKeyCode());
            if (action2 == ACTION_DOWN) {
                // On model T6 every key down arms the long press. Only KEY_OTHER also starts PTT
                // at once, and the per-key branches below are skipped.
                if (Build.MODEL.equals("T6")) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                    if (keyCode == KEY_OTHER) {
                        service.OnStartPtt();
                    }
                    return true;
                }
                if (keyCode == KEY_PHOTO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_IMPORTANT) {
                    // On the JYG6 build this key acts as a held PTT key: down starts talking and
                    // up ends it, with no long press armed.
                    if (Config.VersionType == Config.VERSION_zfy_JYG6) {
                        service.OnStartPtt();
                        return true;
                    } else {
                        isShortPress = true;
                        postDelayedLongClick(intent);
                    }
                } else if (keyCode == KEY_VIDEO) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_AUDIO) {
                    // the audio key only acts on release
                } else if (keyCode == KEY_MODE_RETURN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else if (keyCode == KEY_POWER) {
                    // An odd count means a second power down arrived with no up in between. The
                    // pending long press is cancelled, and the screen turns off if the screen is
                    // on and the press still counts as short.
                    if (powerClickNum % 2 == 1) {
                        removeLongClickCallback();
                        if (isScreenOn == true && isShortPress) {
                            service.onScreenOff();
                        }
                    } else {
                        isShortPress = true;
                        postDelayedLongClick(intent);
                    }
                    powerClickNum++;
                } else if (keyCode == KEY_PTT) {
                    service.OnStartPtt();
                }
            } else if (action2 == ACTION_UP) {
                // T6 keys release to different actions than on other models. For example,
                // KEY_AUDIO switches video recording here but audio recording below.
                if (Build.MODEL.equals("T6")) {
                    removeLongClickCallback();
                    if (keyCode == KEY_OTHER) {
                        service.OnEndPtt();
                    } else if (keyCode == KEY_MODE_RETURN) {
                        if (isShortPress) {
                            service.switchRecordAudio();
                        }
                    } else if (keyCode == KEY_AUDIO) {
                        if (isShortPress) {
                            service.switchRecordVideo();
                        }
                    } else if (keyCode == KEY_PTT) {
                        if (isShortPress) {
                            service.takePhoto();
                        }
                    } else if (keyCode == KEY_VIDEO) {
                        if (isShortPress) {
                            service.markImportantVideo();
                        }
                    }
                    return true;
                }
                if (keyCode == KEY_PHOTO) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto(true);
                    }
                } else if (keyCode == KEY_IMPORTANT) {
                    if (Config.VersionType == Config.VERSION_zfy_JYG6) {
                        service.OnEndPtt();
                        return true;
                    } else {
                        removeLongClickCallback();
                        if (isShortPress) {
                            service.markImportantVideo();
                        }
                    }
                } else if (keyCode == KEY_VIDEO) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchUploadVideo();
                    }
                } else if (keyCode == KEY_AUDIO) {
                    // Arms no long press, so every release toggles audio recording, however long
                    // the key was held.
                    service.switchRecordAudio();
                } else if (keyCode == KEY_MODE_RETURN) {
                    removeLongClickCallback();
                    if (isShortPress) {
                        // A short press of the mode/return key injects a system back key down and
                        // up.
                        AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                } else if (keyCode == KEY_POWER) {
                    removeLongClickCallback();
                    Log.i(TAG, "event:KEY_POWER:" + isScreenOn + ":" + isShortPress);
                    if (isScreenOn == true && isShortPress) {
                        service.onScreenOff();
                    }
                    // Resetting here makes the next power down see an even count again.
                    powerClickNum = 0;
                } else if (keyCode == KEY_PTT) {
                    service.OnEndPtt();
                }
            }
            return true;
        } else if (action.equals("com.selvelix.service.action.lightValue.value")) {
            // If the extra is missing the value becomes 0. That is below 30, so in automatic mode
            // the timer would open night vision.
            lightValue = intent.getFloatExtra("light_value", 0);
        } else if (action.equals("com.selvelix.service.action.lightValue.startRead")) {
            lightValue = 0.0f;
        } else if (action.equals("android.intent.action.SCREEN_ON")) {
            // Because of the 1 s delay, a power key release within the first second after the
            // screen comes on does not turn it off again.
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isScreenOn = true;
                }
            }, 1000);
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            isScreenOn = false;
        } else if (action.equals("com.selvelix.jyservice.action.rev_make_usb_dusk")) {
            // Entering USB storage enables mass storage and airplane mode, and exiting reverses
            // both. This matches modes 1 and 0 of setUsbStorageMode.
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.enable");
            AndroidUtil.toggleAirplaneMode(service, true);
        } else if (action.equals("com.selvelix.jyservice.action.rev_exit_usb")) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.disable");
            AndroidUtil.toggleAirplaneMode(service, false);
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        // Only modes 1 and 0 act. Any other mode sends nothing but still returns true.
        if (mode == 1) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.enable");
            AndroidUtil.toggleAirplaneMode(service, true);
        } else if (mode == 0) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.setMassStorage.disable");
            AndroidUtil.toggleAirplaneMode(service, false);
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        // Only model T6 runs the timer, and other models return false. The timer is created once;
        // later calls while it exists just return true.
        if (Build.MODEL.equals("T6")) {
            Log.i(TAG, "startInfraredLightTimer");
            if (infraredLightTimer == null) {
                infraredLightTimer = new Timer();
                infraredLightTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread posts to the service handler, so the preference read
                        // and the night-vision calls run on that handler's thread.
                        service.getHandler().post(new Runnable() {
                            public void run() {
                                try {
                                    int mvalue = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue();
                                    // 2 means automatic night vision
                                    if (mvalue == 2) {
                                        Log.e(TAG, "value:" + lightValue);
                                        if (lightValue > 40) {
                                            service.closeNightVision(false);
                                        } else if (lightValue < 30) {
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
                // The first run is immediate, then it repeats every 900 ms.
                infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setNightVision(int value) {
        // Any value other than 1 turns night vision off. Turning it on sends two broadcasts, or
        // three on model T6.
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOnIRCUT");
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOnIR.supper");
            if (Build.MODEL.equals("T6")) {
                AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOnIR");
            }
        } else {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOffIRCUT");
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOffIR");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        // Same pattern as the other lights: 1 sends the on broadcast and any other value sends the
        // off broadcast. The result is always true, because it is not known whether a receiver
        // acted.
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOnLed.red");
        } else {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOffLed.red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOnLed.green");
        } else {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOffLed.green");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOnLed.yellow");
        } else {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOffLed.yellow");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if (value == 1) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOnFlashlight");
        } else {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.turnOffFlashlight");
        }
        return true;
    }


    /**
     * Holds the key-down intent that armed it and reads the key code back from it when it fires
     * 1500 ms later, unless key up removed it first.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Cleared first, so the key up that follows treats the press as long and skips its
            // short action.
            isShortPress = false;
            if (intent.getAction().equals("com.selvelix.app.key.event.Action")) {
                final KeyEvent event = intent.getParcelableExtra("keyevent");
                int action = event.getAction();
                int keyCode = event.getKeyCode();
                // On T6 the long-press action depends only on the key code. KEY_AUDIO, KEY_PTT,
                // KEY_VIDEO and KEY_PHOTO have long actions; other keys only clear isShortPress.
                if (Build.MODEL.equals("T6")) {
                    if (keyCode == KEY_AUDIO) {
                        service.switchUploadVideo();
                    } else if (keyCode == KEY_PTT) {
                        service.endTakePhoto();
                    } else if (keyCode == KEY_VIDEO) {
                        service.sendSOSData();
                    } else if (keyCode == KEY_PHOTO) {
                        service.switchFlash();
                    }
                } else if (action == ACTION_DOWN) {
                    if (keyCode == KEY_VIDEO) {
                        service.switchUploadVideo();
                    } else if (keyCode == KEY_PHOTO) {
                        service.endTakePhoto();
                    } else if (keyCode == KEY_MODE_RETURN) {
                        service.switchFlash();
                    } else if (keyCode == KEY_IMPORTANT) {
                        if (Config.VersionType == Config.VERSION_zfy_JYG6) {
                            return;
                        }
                        service.sendSOSData();
                    } else if (keyCode == KEY_POWER) {
                        // Holding the power key past 1500 ms shuts the device down through the
                        // service.
                        service.ShutDownForSystem();
                    }
                }

            }
        }
    }

    /**
     * Any earlier pending callback is removed first, so at most one long press is pending. A new
     * key down replaces the long press of a key still held.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Holds the first line of the most recent successful time response. It is written on the
     * network thread.
     */
    private String nettime = null;

    /**
     * Splits the line on double quotes and parses the fourth piece as yyyy-MM-dd HH:mm:ss in the
     * default time zone. For a line shaped {"k":"v",...} the pieces are {, k, :, v and so on, so
     * the first value is used. A line with fewer than three quotes throws an out-of-bounds
     * exception here.
     */
    public void setAndroidSystemTime(Context mcontext, String domesticHotList) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newList[] = domesticHotList.split("\"");
        domesticHotList = newList[3];
        Log.i(TAG, "NewTime:" + domesticHotList);
        try {
            // A value that does not parse is logged, and the method returns without touching the
            // clock.
            date = simpleDateFormat.parse(domesticHotList);
        } catch (ParseException e) {
            Log.i("chenyu", "ParseException:" + e.getMessage());
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long when = calendar.getTimeInMillis();
//接下来修改系统时间
        AlarmManager manager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.setTime sets the wall clock and needs the platform's SET_TIME permission.
        manager.setTime(when);
    }

    public void getNetWorkTime() {
        // Runs on its own thread, because Android forbids network access on the main thread.
        new Thread(new Runnable() {
            public void run() {

                HttpURLConnection connection = null;
                try {
                    String path = "http://quan.suning.com/getSysTime.do";
                    URL url = new URL(path);
                    connection = (HttpURLConnection) url.openConnection();
                    // 设置请求方式
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    // 设置连接超时时间
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    Log.i(TAG, "connection:" + connection.getResponseCode());
                    // Only a 200 response is read, and only its first line. Any other code leaves
                    // the clock unchanged.
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        try {
                            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
                            nettime = bf.readLine();
                            Log.i("返回数据：", nettime);
                        } finally {
                            inputStream.close();
                        }
                        connection.disconnect();
                        // The clock is set from this background thread. A failure from the parse
                        // step or the split is caught by the catch below and printed.
                        setAndroidSystemTime(service, nettime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onShutDown() {
        // The JYG6 build asks the system shutdown activity to power off without a confirmation
        // prompt. The JYG7 build sends a powerOff broadcast and also calls the SDK on the msm8953
        // board. Other builds do nothing, yet the result is still true.
        if (Config.IsVersionType(Config.VERSION_zfy_JYG6)) {
            Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
            intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } else if (Config.IsVersionType(Config.VERSION_zfy_JYG7)) {
            AndroidUtil.sendBroadcast(service, "com.selvelix.service.action.powerOff");
            if (Build.BOARD.equals("msm8953")) {
                Log.i(TAG, "shutDown");
                JyHardware.shutDown();
            }
        }
        return true;
    }
}
