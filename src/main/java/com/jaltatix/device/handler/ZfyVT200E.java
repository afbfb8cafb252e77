/*
 * Handles a device whose keys and system events arrive as many separate broadcasts, and drives
 * infrared, light-sensor and breathing-LED hardware by writing integers to sysfs files under one
 * platform device directory. The constructor sets the watermark system property to "0". While the
 * stored NightVision preference is 2, a timer reads the light sensor every 900 ms on the service
 * handler and opens or closes night vision, with a dead band between the two thresholds. The LED
 * setters remember which colour they last lit, so turning a colour off clears the breathing LED
 * only if that colour is showing. The SOS key sends SOS data through a two-second delayed
 * callback.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyVT200E extends DeviceHandler {
    private final static String TAG = "ZfyVT200E";
    private LongClickCallback longClickCallback;
    /**
     * System property the constructor writes "0" to.
     */
    public final static String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";

    public ZfyVT200E(PocService service) {
        super(service);
        //close watermark
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    @Override
    public String[] getActions() {
        // Every broadcast that onReceive recognises.
        return new String[]{"android.intent.action.PTT_DOWN", "android.intent.action.PTT_UP",
                "android.intent.poc.action.camera.snapshot", "android.intent.action.OPEN_IR_LED",
                "android.intent.action.voice.record", "android.intent.action.IMPORTANT_VIDEO_MARK",
                "android.intent.poc.action.sos", "android.intent.poc.action.videorecord.start",
                "android.intent.poc.action.videorecord.stop", "zzx_action_mic", "zzx_action_record",
                "zzx_action_capture", "action_capture_key", "android.net.wifi.WIFI_AP_STATE_CHANGED",
                "android.intent.action.ACTION_SOS_DOWN"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // PTT down and up start and end talking. The snapshot and zzx_* actions are consumed with
        // no effect.
        if (action.equals("android.intent.action.PTT_DOWN")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("android.intent.poc.action.camera.snapshot")) {
            return true;
        } else if (action.equals("android.intent.action.OPEN_IR_LED")) {
            service.switchNightVision();
            return true;
        } else if (action.equals("android.intent.action.voice.record")) {
            service.switchRecordAudio();
            return true;
        } else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK")) {
            service.markImportantVideo();
            return true;
        } else if (action.equals("android.intent.poc.action.sos")) {
            service.sendSOSData();
            return true;
        } else if (action.equals("android.intent.poc.action.videorecord.start")) {
            service.startRecordVideo();
            return true;
        } else if (action.equals("android.intent.poc.action.videorecord.stop")) {
            service.endRecordVideo();
            return true;
        } else if (action.equals("zzx_action_mic")) {
            return true;
        } else if (action.equals("zzx_action_record")) {
            return true;
        } else if (action.equals("zzx_action_capture")) {
            return true;
        } else if (action.equals("action_capture_key")) {
            // vtu_state defaults to 1, so a missing extra takes a photo. A value of 2 switches
            // video upload, and any other value is consumed with no effect.
            int vtuState = intent.getIntExtra("vtu_state", 1);
            if (vtuState == 1) {
                service.takePhoto();
            } else if (vtuState == 2) {
                service.switchUploadVideo();
            }
            return true;
        } else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            // Only the last decimal digit is used. Example: wifi_state 13 gives 13 % 10 = 3, which
            // calls closewifiapByConnectivity. A missing extra gives 0, and nothing is done.
            int intExtra = intent.getIntExtra("wifi_state", 0);
            int wifiState = intExtra % 10;
            Log.i(TAG, "wifi_state:"+intExtra+":"+wifiState);
            if (wifiState == 3) {
                WifiUtil.closewifiapByConnectivity(service);
            }
            return true;
        } else if (action.equals("android.intent.action.ACTION_SOS_DOWN")) {
            // Each SOS_DOWN sets the flag and restarts the two-second timer, so SOS data is sent
            // two seconds after the last such broadcast.
            isShortPress = true;
            postDelayedLongClick(intent);
            return true;
        }
        return false;
    }


    @Override
    public boolean handleKey(KeyEvent event) {
        // Only the Home and App Switch keys are consumed; every other key returns false.
        int act = event.getAction();
        int key = event.getKeyCode();
        int count = event.getRepeatCount();
        if (key == KeyEvent.KEYCODE_APP_SWITCH || key == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Writes 1 to photoresist_en on every call, even when the timer already exists. The null
        // check means the timer and its task are created only once.
        AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/photoresist_en");
        if (infraredLightTimer == null) {

            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                public void run() {
                    // TimerTask runs on the Timer's own thread. Posting to the service handler
                    // makes the night-vision calls happen on that handler's thread instead.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The preference is read on every tick, so changing it takes
                                // effect without restarting the timer. Ticks where it is not 2 do
                                // nothing.
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant
                                        .getDefaultNightVision())).intValue();
                                if (nightVision == 2) {
                                    // The raw reading is divided by 10000 using integer division.
                                    // Example: 1200000 gives 120, which is over 100, so night
                                    // vision closes. 500000 gives 50, which is under 65, so it
                                    // opens. 800000 gives 80, which leaves the state unchanged. A
                                    // reading that is not a number is caught and logged.
                                    int value = Integer.parseInt(AndroidUtil.readFromDevice(
                                            "/sys/bus/platform/devices/soc:vtucomm-drv/photoresist")) / 10000;
                                    Log.e(TAG, "value:" + value);
                                    if (value > 100) {
                                        service.closeNightVision(false);
                                    } else if (value < 65) {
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
            // The first tick runs immediately, then one every 900 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 900);
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The same priority as talk state: own talk, then others talking, then saving on
        // MediaMuxerManager track 3L, then audio recording. The talk states use setLed, the
        // recording states use startLedTimer, and with none of these setLed(0) is called.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        } else if (service.getMediaMuxerManager().isSaving(3L)) {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        } else {
            setLed(0);
        }
        return true;
    }

    @Override
    public int getDefaultChatCameraId() {
        // Chats default to the second back camera.
        return CameraUtil.getSecondBackCameraId();
    }

    @Override
    public boolean setNightVision(int nightVision) {
        // ir_led and ir_cut are always written together. Only 1 turns both on, and any other value
        // writes 0 to both.
        if (nightVision == 1) {
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        }
        return true;
    }

    /**
     * The colour value last written to breath_led by a setter: 0 before any is lit, otherwise 1 to
     * 4.
     */
    private int currentSetLed = 0;

    @Override
    public boolean setRedLed(int isRedLed) {
        if (isRedLed == 1) {
            currentSetLed = 1;
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            // Example: setRedLed(1) then setGreenLed(1) leaves currentSetLed at 2, so a later
            // setRedLed(0) writes nothing and green stays lit.
            if (currentSetLed == 1) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int isGreenLed) {
        if (isGreenLed == 1) {
            currentSetLed = 2;
            AndroidUtil.writeToDevice(2, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if (currentSetLed == 2) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int isBlueLed) {
        if (isBlueLed == 1) {
            currentSetLed = 3;
            AndroidUtil.writeToDevice(3, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if (currentSetLed == 3) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int isYellowLed) {
        if (isYellowLed == 1) {
            currentSetLed = 4;
            AndroidUtil.writeToDevice(4, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if (currentSetLed == 4) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }


    /**
     * Cancels any pending callback, then posts a new one for 2000 ms later, holding the intent so
     * the callback can check its action.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 2000);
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
            // Clears isShortPress, then sends SOS only if the stored intent's action is SOS_DOWN.
            isShortPress = false;
            if ("android.intent.action.ACTION_SOS_DOWN".equals(intent.getAction())) {
                service.sendSOSData();
            }
        }
    }

}
