/*
 * Turns this device's dedicated key broadcasts into PocService actions and drives laser, torch,
 * infrared, LED channels and a light-level poll through the HikSdk media client fetched in the
 * constructor. Most keys arrive as a separate intent per function and act at once. Only the alarm
 * key tracks press and release with a 1 s LongClickCallback: a short press toggles the laser and a
 * hold sends SOS. The hardware setters pass 1 or 0 straight to the client and always report true.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.hikvision.hiksdk.HikSdk;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyHIKN1A1 extends DeviceHandler {
    private static final String TAG = ZfyHIKN1A1.class.getSimpleName();
    private HikSdk hikSdk;
    private HikSdk.MediaClient mediaClient;
    private LongClickCallback longClickCallback;

    public ZfyHIKN1A1(PocService service) {
        super(service);
        // The client is fetched only here, and every setter and the poll use it without a null
        // check.
        hikSdk = HikSdk.getInstance(service.getContentResolver(), service);
        mediaClient = hikSdk.getMediaInterface();
    }

    @Override
    public String[] getActions() {
        // onReceive handles each of these actions; AUDIO_LONG is consumed with no effect.
        return new String[]{"com.hikvision.keyevent.PPTConn", "com.hikvision.keyevent.PPTDisConn",
                "com.hikvision.keyevent.ALARM", "com.hikvision.keyevent.RECORD", "com.hikvision.keyevent.CAPTURE",
                "com.hikvision.keyevent.AUDIO", "com.hikvision.keyevent.RECORD_LONG",
                "com.hikvision.keyevent.AUDIO_LONG"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        //PTT开始
        if ("com.hikvision.keyevent.PPTConn".equals(action)) {
            service.OnStartPtt();
            return true;
        } else if ("com.hikvision.keyevent.PPTDisConn".equals(action)) { //PTT结束
            service.OnEndPtt();
            return true;
        }
        //单侧键
        else if ("com.hikvision.keyevent.ALARM".equals(action)) {
            // The "flag" extra tells press (1) from release (any other value); a press arms a 1000
            // ms long-press check.
            if (intent.getExtras().getInt("flag") == 1) {
                isShortPress = true;
                postDelayedLongClick(intent, 1000);
            } else {
                removeLongClickCallback();
                // Releasing before 1000 ms toggles the laser. After a hold, the callback has
                // already cleared isShortPress, so only the SOS happens.
                if (isShortPress) {
                    service.switchLaser();
                }
            }

            return true;
        } else if ("com.hikvision.keyevent.RECORD".equals(action)) { //录像开始/结束
            service.switchRecordVideo();
            return true;
        } else if ("com.hikvision.keyevent.CAPTURE".equals(action)) { //拍照
            service.takePhoto();
            return true;
        } else if ("com.hikvision.keyevent.AUDIO".equals(action)) { //录音开始/结束
            service.switchRecordAudio();
            return true;
        } else if ("com.hikvision.keyevent.RECORD_LONG".equals(action)) { //一键上传最新视频
            service.switchUploadVideo();
            return true;
        } else if ("com.hikvision.keyevent.AUDIO_LONG".equals(action)) {
            return true;
        }
        return false;
    }

    public void postDelayedLongClick(final Intent intent, int time) {
        // Cancelling first keeps at most one callback pending, so a second press restarts the
        // delay.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, time);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public boolean setLaser(int value) {
        // Any value other than 1 switches the laser off; setFlash and setNightVision follow the
        // same rule.
        if (value == 1) {
            mediaClient.setLBCLaserSwitch(1);
        } else {
            mediaClient.setLBCLaserSwitch(0);
        }
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        if (value == 1) {
            mediaClient.setLBCTorchSwitch(1);
        } else {
            mediaClient.setLBCTorchSwitch(0);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int type) {
        if (type == 1) {
            mediaClient.setLBCIRSwitch(1);
        } else {
            mediaClient.setLBCIRSwitch(0);
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Polling starts only once, while the timer is null; unlike the other handler there is no
        // model check.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVisionTypeLight = (int) AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (nightVisionTypeLight == 2) {
                                    // Integer division drops the remainder: 101000 gives 101 and
                                    // closes night vision, 30500 gives 30 and changes nothing,
                                    // 29999 gives 29 and opens it.
                                    int AdcValue = mediaClient.getAdcValue() / 1000;
                                    Log.e(TAG,"AdcValue:"+AdcValue);
                                    if (AdcValue > 100) {
                                        service.closeNightVision(false);
                                    } else if (AdcValue < 30) {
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
            // The first sample runs at once and later ones every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // All four LED channels are cleared first so that only the one chosen below stays lit; if
        // no state matches, all stay off. Both talk cases light channel 3, video lights 0 and
        // audio lights 1.
        mediaClient.setLBCLEDSwitch(0, 0);
        mediaClient.setLBCLEDSwitch(1, 0);
        mediaClient.setLBCLEDSwitch(2, 0);
        mediaClient.setLBCLEDSwitch(3, 0);
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG, "updateLed:self talk");
            mediaClient.setLBCLEDSwitch(3,1);
        }else if(service.getSpeakerIds().size()>0){
            Log.i(TAG, "updateLed:other talk");
            mediaClient.setLBCLEDSwitch(3,1);
        }else if(service.isRecordingVideo()){
            Log.i(TAG, "updateLed:video");
            mediaClient.setLBCLEDSwitch(0,1);
        }else if(service.isRecordingAudio()){
            Log.i(TAG, "updateLed:audio");
            mediaClient.setLBCLEDSwitch(1,1);
        }
        return true;
    }

    public class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress = false;
            // Only an alarm-key intent leads to SOS; isShortPress is cleared first so the release
            // skips the laser toggle.
            if (intent.getAction().equals("com.hikvision.keyevent.ALARM")) {
                service.sendSOSData();
            }
        }
    }
}
