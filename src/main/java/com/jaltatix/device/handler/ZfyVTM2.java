/*
 * Adapts the shared device-handler contract to one handset model. The constructor sets a watermark
 * system property to "0". getActions names the broadcast actions this handler claims, and
 * onReceive maps each of them onto a PocService call. updateLed picks an LED state from the
 * service's talk, video and audio state in priority order. The light, laser and flash setters
 * write "1" or "0" into Settings.System. A one-second timer reads an ADC input and opens or closes
 * night vision when automatic night vision is selected.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyVTM2 extends DeviceHandler {
    private static final String TAG = "ZfyVTM2";
    //水印
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    public ZfyVTM2(PocService service) {
        super(service);
        // Runs after super(service), so the base handler is set up before the system property is
        // written.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK,"0");
    }

    @Override
    public String[] getActions() {
        // Each string here has a branch in onReceive that returns true; an action added here
        // without a matching branch falls through onReceive and yields false.
        return new String[]{"android.intent.action.PTT_DOWN", "android.intent.action.PTT_UP", "zzx_action_capture",
                "android.intent.poc.action.camera.snapshot", "android.intent.action.OPEN_IR_LED",
                "android.intent.action.voice.record", "android.intent.action.IMPORTANT_VIDEO_MARK",
                "android.intent.poc.action.sos", "android.intent.poc.action.videorecord.start",
                "android.intent.poc.action.videorecord.stop", "zzx_action_mic", "zzx_action_record"};
    }

    @Override
    public boolean onReceive(String action,Context ctx, Intent intent) {
        // Returns true for every claimed action, including the two that do nothing, and false for
        // any other action. Two different actions both lead to takePhoto.
        if (action.equals("android.intent.action.PTT_DOWN")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.PTT_UP")) {
            service.OnEndPtt();
            return true;
        } else if (action.equals("zzx_action_capture")) {
            service.takePhoto();
            return true;
        } else if (action.equals("android.intent.poc.action.camera.snapshot")) {//一键拍照
            service.takePhoto();
            return true;
        } else if (action.equals("android.intent.action.OPEN_IR_LED")) {
            service.switchNightVision();
            return true;
        } else if (action.equals("android.intent.action.voice.record")) {//一键录音
            service.switchRecordAudio();
            return true;
        }else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK")){//一键重点取证
            service.markImportantVideo();
            return true;
        }else if (action.equals("android.intent.poc.action.sos")){ //一键报警
            service.sendSOSData();
            return true;
        }else if (action.equals("android.intent.poc.action.videorecord.start")){//一键视频
            service.startRecordVideo();
            return true;
        }else if (action.equals("android.intent.poc.action.videorecord.stop")){
            service.endRecordVideo();
            return true;
        }else if (action.equals("zzx_action_mic")){//已处理，不做操作
            return true;
        }else if (action.equals("zzx_action_record")){//已处理，不做操作
            return true;
        }
        return false;
    }

    @Override
    public boolean updateLed() {
        // The checks run in priority order: own speech, then others' speech, then a video being
        // saved, then audio recording. setLed(0) runs only when none of them applies. For example,
        // if audio is recording while another party talks, the second branch wins and setLed(1) is
        // used.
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
    public boolean setUsbStorageMode(int openUsb) {
        // Only the value 1 sends the enable broadcast; any other value sends nothing, yet the
        // method still returns true.
        if (openUsb == 1) {
            AndroidUtil.sendBroadcast(service, "android.app.action.SetUMSSwitch", "enabled", true);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int openNightVision) {
        // Any value other than 1 writes 0 to the IR-cut brightness node.
        if (openNightVision == 1) {
            AndroidUtil.writeToDevice("255", "/sys/bus/platform/devices/soc:ir-cut/leds/ir-cut/brightness");
        }else {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:ir-cut/leds/ir-cut/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            setSystemettings("1","key_i_red_led_enable");
        }else {
            setSystemettings("0","key_i_red_led_enable");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status==1) {
            setSystemettings("1","key_i_green_led_enable");
        }else {
            setSystemettings("0","key_i_green_led_enable");
        }
        return true;
    }

    @Override
    public boolean setLaser(int status) {
        if (status==1) {
            setSystemettings("1","key_laser_led_enable");
        }else {
            setSystemettings("0","key_laser_led_enable");
        }
        return true;
    }

    @Override
    public boolean setFlash(int status) {//闪光灯
        if (status==1) {
            setSystemettings("1","key_flash_light_enable");
        }else {
            setSystemettings("0","key_flash_light_enable");
        }
        return true;
    }
    /**
     * Every exception from Settings.System.putString is caught and only printed, so the LED, laser
     * and flash setters return true whether or not the write succeeded.
     */
    private void setSystemettings(String value,String key){
        try {
            Settings.System.putString(service.getContentResolver(), key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // The null check keeps repeated calls to one timer; the timer and task fields are
        // inherited.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the work is posted to the
                    // service handler, and the night-vision calls run there.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision())).intValue();
                                //2: 自动夜视
                                if (nightVision == 2) {
                                    // This is hysteresis. Readings at or above 60000 open night
                                    // vision and readings at or below 58000 close it. Values in
                                    // between leave the state alone, so a reading of 59000 changes
                                    // nothing and a value hovering near one limit does not toggle
                                    // every second.
                                    int lightValue = Integer.parseInt(AndroidUtil.readFromDevice("/sys/bus/iio/devices/iio:device0/in_temp_adc2_gpio11_input"));
                                    Log.i(TAG, "lightValue:" + lightValue);
                                    if (lightValue >= 60000) {
                                        service.openNightVision(false);
                                    } else if (lightValue <= 58000) {
                                        service.closeNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            // The task runs at once, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }
}
