/*
 * Handles a handset whose physical keys all arrive as one side-key broadcast carrying key code,
 * event and status extras. onReceive turns these into PocService actions, with separate mappings
 * for event values 0, 1 and 2. The PTT key has its own press and release path driven by the status
 * extra. The LED, laser and IR setters here write to sysfs nodes, and each one writes off while
 * silent recording mode is active. updateLed picks an LED pattern from service state in a fixed
 * priority. A one-second timer compares a light sensor against the sensor's own high and low
 * limits for automatic night vision.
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

import java.util.Timer;
import java.util.TimerTask;

public class ZfyXuXin extends DeviceHandler {
    private static final String TAG = "ZfyXuXin";
    /**
     * These are compared with the key_code extra; the SOS and PTT codes are given as raw numbers.
     */
    private static int KEYCODE_VIDEO=KeyEvent.KEYCODE_F5;
    private static int KEYCODE_TAKEPHOTO=KeyEvent.KEYCODE_CAMERA;
    private static int KEYCODE_SOS=284;//SOS
    private static int KEYCODE_LIGHT=KeyEvent.KEYCODE_F3;
    private static int KEYCODE_AUDIO=KeyEvent.KEYCODE_VOLUME_DOWN;
    private static int KEYCODE_FN=KeyEvent.KEYCODE_VOLUME_UP;
    private static int KEYCODE_PTT=285;

    /**
     * These are compared with the key_status extra, which is read apart from key_event; only the
     * PTT key uses it.
     */
    public static final int ACTION_DOWN =0;
    public static final int ACTION_UP=1;


    private boolean isRedWarningLightOn=false;

    public ZfyXuXin(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.SIDE_KEY_INTENT"};
    }

    @Override
    public boolean onReceive(String action, Context ctx, Intent intent) {
        if ("android.intent.action.SIDE_KEY_INTENT".equals(action)) {
            Log.i(TAG, "onReceive");
            // Missing extras default to 0 for the code and the event but to -1 for the status. An
            // intent without key_status therefore matches neither ACTION_DOWN nor ACTION_UP and
            // never starts or ends PTT.
            int keyCode = intent.getIntExtra("key_code",0);
            int keyEvent = intent.getIntExtra("key_event",0);
            int keyStatus = intent.getIntExtra("key_status",-1);
            Log.i(TAG, "key_code:"+keyCode);
            Log.i(TAG, "key_event:"+keyEvent);
            Log.i(TAG, "key_status:"+keyStatus);

            // Vibrates for every side-key broadcast, before any dispatch and whatever the key.
            AndroidUtil.VibratorOnce(service,250);
            // The same key does different things per event value. KEYCODE_VIDEO switches silent
            // recording on event 1 and normal recording on event 0. KEYCODE_LIGHT acts only on
            // event 0 (night vision) and event 2 (laser).
            if (keyEvent==1){
                if (keyCode == KEYCODE_SOS){
                    service.markImportantVideo();
                }else if (keyCode == KEYCODE_TAKEPHOTO){
                    service.switchFlash();
                }else if (keyCode == KEYCODE_FN){
                    service.switchDeviceVideoMute();
                    // The LED is refreshed at once because isDeviceVideoMuted is one of the states
                    // updateLed checks.
                    updateLed();
                }else if (keyCode == KEYCODE_AUDIO){
                    service.switchRecordAudio();
                }else if (keyCode == KEYCODE_VIDEO){
                    service.getVideoSessionManager().switchSilentRecordVideo();
                    // This is checked after the switch, so the shutdown steps run only when silent
                    // mode is now on. setNightVision here also refuses to turn IR on while the
                    // mode holds.
                    if (service.isSilentRecordingMode()) {
                        setLed(0);
                        setNightVision(0);
                        stopWarningLightTimer();
                        setFlash(0);
                    }
                }
            }else if(keyEvent == 0) {
                if (keyCode == KEYCODE_VIDEO){
                    service.switchRecordVideo();
                }else if (keyCode == KEYCODE_TAKEPHOTO){
                    service.takePhoto();
                }else if (keyCode==KEYCODE_SOS){
                    service.sendSOSData();
                }else if (keyCode==KEYCODE_FN){
                    AndroidUtil.RaiseVolume(service);
                }else if (keyCode==KEYCODE_AUDIO){
                    AndroidUtil.LowerVolume(service);
                }else if (keyCode == KEYCODE_LIGHT){
                    service.switchNightVision();
                }
            }else if (keyEvent == 2){
                if (keyCode == KEYCODE_LIGHT){
                    service.switchLaser();
                }
            }

            // PTT is driven by key_status alone, after and independently of the key_event
            // branches, so one intent can trigger both paths.
            if(keyStatus==ACTION_DOWN){
                if (keyCode==KEYCODE_PTT){
                    service.OnStartPtt();
                }
            }else if(keyStatus==ACTION_UP) {
                if (keyCode==KEYCODE_PTT){
                    service.OnEndPtt();
                }
            }
            // Every side-key intent is reported as handled, even one with an unknown code.
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check keeps one inherited timer across repeated calls; work is posted to the
        // service handler because the Timer runs on its own thread.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue();
                                //2: 自动夜视
                                if (nightVision == 2) {
                                    // The limits are not fixed: the high_illum and low_illum nodes
                                    // are read fresh on every tick, together with the current
                                    // value.
                                    String value=AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/value");
                                    Log.e(TAG, "value:"+value);
                                    int lightValue = Integer.parseInt(value);
                                    String high_illum=AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/high_illum");
                                    Log.e(TAG, "high_illum:"+high_illum);
                                    int lightHighValue = Integer.parseInt(high_illum);
                                    String low_illum=AndroidUtil.readFromDevice("/sys/bus/platform/devices/light_sensor/low_illum");
                                    Log.e(TAG, "low_illum:"+low_illum);
                                    int lightLowValue = Integer.parseInt(low_illum);
                                    // A value above the high limit closes night vision and a value
                                    // below the low limit opens it; in between, nothing changes.
                                    // For example, with high 300 and low 100, a value of 200
                                    // leaves IR as it is.
                                    if (lightValue > lightHighValue){
                                        service.closeNightVision(false);
                                    }else if (lightValue < lightLowValue){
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
    public boolean setRedLed(int status) {
        // A request to turn on becomes "0" in silent recording mode; otherwise "6" is written to
        // turn on.
        if(status==1&&!service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("6", "/sys/class/leds/red/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if(status==1&&!service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("6", "/sys/class/leds/green/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if(status==1&&!service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("6", "/sys/class/leds/blue/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/blue/brightness");
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        if(status==1&&!service.isSilentRecordingMode()) {
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/light_laser/enable");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/light_laser/enable");
        }
        return true;
    }
    @Override
    public boolean setNightVision(int openNightVision) {
        // The IR light and IR-cut nodes are always written as a pair, so both end in the same
        // state.
        if (openNightVision == 1&&!service.isSilentRecordingMode()) {		        //开 IR
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/light_ir/enable");
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/cam_ir_cut/enable");
        } else {							        //关 IR
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/light_ir/enable");
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/cam_ir_cut/enable");
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // Silent recording is checked first and forces setLed(0) before any other state is looked
        // at.
        if (service.isSilentRecordingMode()){
            setLed(0);
            return true;
        }
        // The priority runs: own talk, others' talk, device video muted, video recording, audio
        // recording, charging, low battery, then the default setLed(1).
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "setTianlongshijiLed:self talk");
            setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "setTianlongshijiLed:other talk");
            setLed(1);
        }else if (service.isDeviceVideoMuted()) {
            Log.i(TAG, "setTianlongshijiLed:video");
            startLedTimer(2,3,1000,1,1);
        }else if (service.isRecordingVideo()) {
            Log.i(TAG, "setTianlongshijiLed:video");
            startLedTimer(2,500,1,4);
        }else if (service.isRecordingAudio()) {
            Log.i(TAG, "setTianlongshijiLed:audio");
            startLedTimer(2);
        } else if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            Log.i("setTianlongshijiLed","CHARGING");
            if (service.isBatteryCharging()) {
                setLed(4);
            } else {
                setLed(1);
            }
        } else if (service.isLowBattery()) {
            Log.i(TAG, "setTianlongshijiLed:low battery");
            startLedTimer(1);
        } else {
            Log.i(TAG, "setTianlongshijiLed:normal");
            setLed(1);
        }
        return true;
    }


}
