/*
 * Maps this device's hardware-key broadcasts to service actions, and drives its LEDs, infrared
 * night vision and USB storage mode through sysfs writes and broadcasts. onReceive dispatches on
 * the action string. The video, audio, snapshot and SOS keys tell short presses from long ones: a
 * key-down posts a LongClickCallback on the service handler, a key-up cancels it, and the
 * inherited isShortPress flag carries the result between the two paths. startInfraredLightTimer
 * checks a thermistor reading every second and switches night vision using separate on and off
 * thresholds. The setters treat 1 as on and any other value as off.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyCP680 extends DeviceHandler{

    private static final String TAG=ZfyCP680.class.getSimpleName();

    /**
     * Pending long-press task for the key being held, or null when none is pending.
     * postDelayedLongClick posts only while this is null, so a repeated down during the same hold
     * does not restart the one-second wait.
     */
    private LongClickCallback longClickCallback;

    public ZfyCP680(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        // Each string here has its own branch in onReceive; any other action makes onReceive
        // return false.
        return new String[]{"android.intent.action.PTT.down", "android.intent.action.PTT.up",
                "com.airbus.pmr.action.PTT_START", "com.airbus.pmr.action.PTT_STOP",
                "android.intent.action.Video.down", "android.intent.action.Video.longpress",
                "android.intent.action.Video.up", "android.intent.action.Audio.down",
                "android.intent.action.Audio.longpress", "android.intent.action.Audio.up",
                "android.intent.action.Snapshot.down", "android.intent.action.Snapshot.longpress",
                "android.intent.action.Snapshot.up", "android.intent.action.SOS.down",
                "android.intent.action.SOS.longpress", "android.intent.action.SOS.up",
                "com.airbus.pmr.action.GROUP_SELECT_PREVIOUS", "com.airbus.pmr.action.GROUP_SELECT_NEXT"};
    }

    @Override
    public boolean onReceive(String action, Context context, final Intent intent) {
        // Empty branches consume the broadcast without further action
        if(action.equals("android.intent.action.PTT.down")){
            service.OnStartPtt();
        }else if(action.equals("android.intent.action.PTT.up")){
            service.OnEndPtt();
        }else if(action.equals("com.airbus.pmr.action.PTT_START")) {

        }else if(action.equals("com.airbus.pmr.action.PTT_STOP")) {

        }else if(action.equals("android.intent.action.Video.down")) {
            // A down starts the one-second long-press wait; the matching up decides whether the
            // short action runs.
            postDelayedLongClick(intent);
        }else if(action.equals("android.intent.action.Video.longpress")) {

        }else if(action.equals("android.intent.action.Video.up")) {
            // Cancelling first stops the long action from firing after release. Example: with a
            // down at 0 ms and an up at 600 ms, the task is removed, isShortPress is still true
            // and recording toggles. With the up at 1500 ms, the task has already run and cleared
            // isShortPress, so only the upload happened.
            removeLongClickCallback();
            if(isShortPress) {
                service.switchRecordVideo();
            }
            // Reset so the next press starts out as short, since only LongClickCallback clears the
            // flag.
            isShortPress=true;
        }else if(action.equals("android.intent.action.Audio.down")){
            postDelayedLongClick(intent);
        }else if(action.equals("android.intent.action.Audio.longpress")) {

        }else if(action.equals("android.intent.action.Audio.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.switchRecordAudio();
            }
            isShortPress=true;
        }else if(action.equals("android.intent.action.Snapshot.down")) {
            postDelayedLongClick(intent);
        }else if(action.equals("android.intent.action.Snapshot.longpress")) {

        }else if(action.equals("android.intent.action.Snapshot.up")) {
            removeLongClickCallback();
            if(isShortPress) {
                service.takePhoto();
            }
            isShortPress=true;
        }else if(action.equals("android.intent.action.SOS.down")) {
            postDelayedLongClick(intent);
        }else if(action.equals("android.intent.action.SOS.longpress")) {

        }else if(action.equals("android.intent.action.SOS.up")) {
            removeLongClickCallback();
            if(isShortPress) {
                service.markImportantVideo();
            }
            isShortPress=true;
        }else if(action.equals("com.airbus.pmr.action.GROUP_SELECT_PREVIOUS")){

        }else if(action.equals("com.airbus.pmr.action.GROUP_SELECT_NEXT")) {

        }else{
            // Returning false tells the caller this handler did not consume the action.
            return false;
        }
        return true;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Only the first call creates a timer; later calls keep the running one and still return
        // true.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();

            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so its work is posted to the
                    // service handler, where the preference read and the night-vision calls run.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int openInfraredType = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Each tick does nothing unless the NightVision preference holds
                                // 2.
                                if (openInfraredType == 2) {
                                    String value = AndroidUtil.readFromDevice("/sys/devices/platform/battery/AUXADC_Thermistor");
                                    Log.e(TAG, "value:" + value);
                                    // Integer.parseInt throws NumberFormatException on anything
                                    // but a plain integer; the catch below logs it, and the next
                                    // tick a second later tries again.
                                    int v = Integer.parseInt(value);
                                    // The gap between the thresholds keeps night vision from
                                    // toggling back and forth: a reading of 95 closes it, 20 opens
                                    // it, and 50 leaves it as it is.
                                    if (v > 90) {
                                        service.closeNightVision(false);
                                    } else if (v < 30) {
                                        service.openNightVision(false);
                                    }
                                }
                            }catch (Exception ex){
                                Log.e(TAG, "startInfraredLightTimer:" + ex.getMessage());
                            }
                        }
                    });

                }
            };

            // A delay of zero runs the first check at once, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int on) {
        // Any value other than 1 sends the disable broadcast; both branches address it only to the
        // settings package.
        if(on == 1) {
            Intent mIntent = new Intent("android.intent.action.ums").setPackage("com.android.settings").putExtra(
                    "enable", true);
            service.sendBroadcast(mIntent);
        } else {
            Intent mIntent = new Intent("android.intent.action.ums").setPackage("com.android.settings").putExtra(
                    "enable", false);
            service.sendBroadcast(mIntent);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int on) {
        // Both IR nodes always get the same value, so they switch together.
        if(on == 1){
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ir-led/brightness");
            AndroidUtil.writeToDevice("1", "/sys/class/leds/ir-cut/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ir-led/brightness");
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ir-cut/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int on) {
        if(on == 1){
            AndroidUtil.writeToDevice("255", "/sys/class/leds/red/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if(on == 1){
            AndroidUtil.writeToDevice("255", "/sys/class/leds/green/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/green/brightness");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int on) {
        if(on == 1){
            AndroidUtil.writeToDevice("255", "/sys/class/leds/blue/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/blue/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int on) {
        if(on == 1){
            AndroidUtil.writeToDevice("1", "/sys/class/leds/leds-alarm_indicator/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/leds/leds-alarm_indicator/brightness");
        }
        return true;
    }

    /**
     * Runs one second after a key-down unless removeLongClickCallback cancels it first. It clears
     * isShortPress so the later up skips the short action, then performs the long action for the
     * key whose down intent it holds.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            isShortPress=false;
            if("android.intent.action.Video.down".equals(intent.getAction())) {
                //视频录像长按上传录像视频
                service.switchUploadVideo();
            }else if("android.intent.action.Snapshot.down".equals(intent.getAction())) {
                //点击拍照长按开关夜视
                service.switchNightVision();
            }else if("android.intent.action.Audio.down".equals(intent.getAction())) {
                //点击录音长按开关闪光灯
                service.switchFlash();
            }else if("android.intent.action.SOS.down".equals(intent.getAction())) {
                //点击SOS长按发送SOS
                service.sendSOSData();
            }
        }
    }

    public void postDelayedLongClick(Intent intent){
        // A second down while a task is pending is ignored, so the one-second window counts from
        // the first down.
        if(longClickCallback==null) {
            removeLongClickCallback();
            longClickCallback = new LongClickCallback(intent);
            service.getHandler().postDelayed(longClickCallback, 1000);
        }
    }

    public void removeLongClickCallback(){
        // Called on every up. It drops the pending task and nulls the field so the next down can
        // post again; if the task has already run, removeCallbacks has nothing left to remove.
        service.getHandler().removeCallbacks(longClickCallback);
        longClickCallback=null;
    }
}
