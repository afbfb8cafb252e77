/*
 * Turns this device's single key-event broadcast into service actions by reading its KEY_CODE and
 * KEY_ACTION extras. It also drives infrared night vision, warning lights, indicator LEDs and the
 * laser through integer sysfs writes. Every key except PTT follows one pattern: a down sets the
 * inherited isShortPress flag and posts a LongClickCallback one second ahead, and an up cancels it
 * and runs the short action only if the callback has not cleared the flag. startInfraredLightTimer
 * polls a value from the camera_als node every second with separate on and off thresholds.
 * installApk passes a package path to another app by broadcast.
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

public class ZfyCam13A1 extends DeviceHandler{

    private static final String TAG=ZfyCam13A1.class.getSimpleName();

    /**
     * This is the only action registered. Every key arrives through it, and keys are told apart by
     * the KEY_CODE extra.
     */
    private static final String ACTION_Broadcast_Keypad="android.intent.action.keyevent";

    /**
     * Compared against the KEY_CODE extra; 0, the default when the extra is missing, matches none
     * of them.
     */
    private static final int KEY_F0 = 131;
    private static final int KEY_SOS = 132;          //红蓝警灯
    private static final int KEY_AUDIO_RECORD = 133;
    private static final int KEY_CAMERA = 134;
    private static final int KEY_VIDEO_RECORD = 135;
    private static final int KEY_PTT =136;

    /**
     * The most recently posted long-press task. removeLongClickCallback cancels it but leaves the
     * reference in place, and the next down replaces it.
     */
    private LongClickCallback longClickCallback;

    public ZfyCam13A1(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{ACTION_Broadcast_Keypad};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if(action.equals(ACTION_Broadcast_Keypad)){
            // Both extras default to 0 when absent. A missing KEY_ACTION therefore reads as a
            // down, and a missing KEY_CODE matches no key, yet the broadcast is still consumed.
            int keyAction = intent.getIntExtra("KEY_ACTION", 0);
            int keyCode = intent.getIntExtra("KEY_CODE", 0);
            Log.i(TAG, "action:" + keyAction + ":" + keyCode);

            // PTT has no long press: keyAction 0 starts talking and any other value ends it.
            if (keyCode == KEY_PTT){
                if (keyAction == 0) { //按下
                    service.OnStartPtt();
                } else { //松手
                    service.OnEndPtt();
                }
            } else if (keyCode == KEY_VIDEO_RECORD) { //视频录像按键
                if (keyAction == 0) { //按下
                    // Set before posting, so each new press starts as short whatever the last
                    // press left in the flag. Example: a down followed by an up after 400 ms
                    // cancels the task and toggles recording. If the key is held for 1200 ms, the
                    // task has run, cleared the flag and started the upload, so the up does
                    // nothing more.
                    isShortPress=true;
                    postDelayedLongClick(intent);
                } else { //松手
                    removeLongClickCallback();
                    if(isShortPress){
                        service.switchRecordVideo();
                    }
                }
            } else if (keyCode == KEY_AUDIO_RECORD) { //录音按键
                if (keyAction == 0) { //按下
                    isShortPress=true;
                    postDelayedLongClick(intent);
                } else { //松手
                    removeLongClickCallback();
                    if(isShortPress){
                        service.switchRecordAudio();
                    }
                }
            } else if (keyCode == KEY_SOS) { //sos按键
                if (keyAction == 0) { //按下
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else { //松手
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.switchWarningLight();
                    }
                }
            } else if (keyCode == KEY_CAMERA) { //照相机按键
                if (keyAction == 0) { //按下
                    isShortPress=true;
                    postDelayedLongClick(intent);
                } else { //松手
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.takePhoto();
                    }
                }
            } else if (keyCode == KEY_F0) { //f0按键
                if (keyAction == 0) { //按下
                    isShortPress=true;
                    postDelayedLongClick(intent);
                } else { //松手
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.markImportantVideo();
                    }
                }
            }
            // Returns true for every key-event broadcast, including unknown key codes and keys
            // with no handling.
            return true;
        }
        return false;
    }

    @Override
    public boolean startInfraredLightTimer() {
        Log.i(TAG, "startInfraredLightTimer");
        // Guarded so that repeated calls never start a second timer; each tick posts its work to
        // the service handler.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();

            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int openInfraredType = AndroidUtil.loadSharedPreferences(service, "NightVision",Constant.getDefaultNightVision());
                                if (openInfraredType == 2) {
                                    // The thresholds here are 40 and 10: a reading of 50 closes
                                    // night vision, 5 opens it, and 25 changes nothing.
                                    String value = AndroidUtil.readFromDevice("/sys/devices/platform/odm/odm:camera_als/als_data");
                                    Log.e(TAG, "value:" + value);
                                    // A reading that is not a plain integer throws here; the catch
                                    // logs it, and the next tick retries.
                                    int v = Integer.parseInt(value);
                                    if (v > 40) {
                                        service.closeNightVision(false);
                                    } else if (v < 10) {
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

            // A delay of zero runs the first check immediately, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean setNightVision(int on) {
        if(on == 1){
            // Any value but 1 writes 0 to all three nodes, so they always switch together in the
            // order power, door, LED.
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/odm/odm:camera_als/als_power");
            AndroidUtil.writeToDevice(255, "/sys/devices/platform/odm/odm:camera_als/ir_door");
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/odm/odm:camera_als/ir_led");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/odm/odm:camera_als/als_power");
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/odm/odm:camera_als/ir_door");
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/odm/odm:camera_als/ir_led");
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int on) {
        // Reports success without writing anything.
        return true;
    }

    @Override
    public boolean setRedWarningLight(int on) {
        if(on == 1){
            // This method and setRedBlueWarningLight write the same node, with 6 here and 1 there.
            // Switching either one off writes 0 and so ends whichever was set.
            AndroidUtil.writeToDevice(6, "/sys/devices/platform/odm/odm:camera_als/ir_red_led");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/odm/odm:camera_als/ir_red_led");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int on) {
        if(on == 1){
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/odm/odm:camera_als/ir_red_led");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/odm/odm:camera_als/ir_red_led");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int on) {
        if(on == 1){
            // The indicator LEDs sit under the camera-als driver path and take 1 for on, not a
            // brightness level.
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_red_led");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_red_led");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int on) {
        if(on == 1){
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_green_led");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_green_led");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int on) {
        if(on == 1){
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_blue_led");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/drivers/camera-als/odm:camera_als/indicator_blue_led");
        }
        return true;
    }

    @Override
    public boolean setLaser(int on) {
        if(on == 1){
            // Any value other than 1 turns the laser off.
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/odm/odm:camera_als/radium_spotlight");
        }else{
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/odm/odm:camera_als/radium_spotlight");
        }
        return true;
    }

    @Override
    public boolean installApk(String path) {
        // The path and a start flag of false travel as extras. The method returns true once the
        // broadcast is sent, with no word on whether installation succeeded.
        Intent i = new Intent("com.kte.receiver.install_apk");
        i.putExtra("apk_file_path", path);
        i.putExtra("start", false);
        // 0x01000000: also deliver to background receivers
        i.addFlags(16777216);
        service.sendBroadcast(i);
        return true;
    }

    /**
     * Holds the down intent and reads its extras again when it fires, one second after the down
     * unless cancelled.
     */
    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Cleared for every key, including the audio key that has no long action. Holding
            // audio past one second and releasing therefore does not toggle recording.
            isShortPress=false;
            if(intent.getAction().equals(ACTION_Broadcast_Keypad)) {
                int keyAction = intent.getIntExtra("KEY_ACTION", 0);
                int keyCode = intent.getIntExtra("KEY_CODE", 0);

                if (keyCode == KEY_VIDEO_RECORD) {
                    // onReceive posts this task only on a down, so keyAction is 0 here whenever it
                    // came from there.
                    if (keyAction == 0) { //按下
                        //视频录像长按上传录像视频
                        service.switchUploadVideo();
                    }
                } else if (keyCode == KEY_AUDIO_RECORD) {
                    // no long-press action for the audio key
                } else if (keyCode == KEY_SOS) { //sos按键
                    if (keyAction == 0) { //按下
                        //点击SOS长按发送SOS
                        service.sendSOSData();
                    }
                } else if (keyCode == KEY_CAMERA) {
                    if (keyAction == 0) { //按下
                        //点击拍照长按结束拍照
                        service.endTakePhoto();
                    }
                } else if (keyCode == KEY_F0) { //f0按键
                    if (keyAction == 0) { //按下
                        service.switchNightVision();
                    }
                }
            }
        }
    }

    /**
     * A repeated down cancels the pending task and posts a new one, so the one-second window
     * restarts from the latest down.
     */
    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    /**
     * Removing a task that has already run or was already removed has no effect; the field is not
     * cleared here.
     */
    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }
}
