/*
 * Maps this model's custom key broadcasts to service actions, and drives its RGB LEDs, infrared
 * light and red-blue warning light by sending fixed action broadcasts to a receiver in another
 * package. Keys f8 and f10 both act as PTT. The other keys share the isShortPress flag: down sets
 * it, longPress clears it and fires the long action, and up fires the short action only if no
 * longPress came in between. updateLed picks an LED state by priority: charging, own talk, others
 * talking, video, audio, low battery, online, off.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyC08 extends DeviceHandler {
    private static final String TAG = ZfyC08.class.getSimpleName();

    /**
     * sendBroadcast sets this as both the target package and the package of the explicit receiver
     * class.
     */
    public static final String LightPackageName = "com.yinka.core.service";

    public ZfyC08(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        // All 19 actions listed here have a branch in onReceive, and any other action returns
        // false.
        return new String[]{"com.android.cusKey.f8.down", "com.android.cusKey.f8.up",
                "com.android.cusKey.f10.down", "com.android.cusKey.f10.up", "com.android.cusKey.f2.down",
                "com.android.cusKey.f2.up", "com.android.cusKey.f2.longPress", "com.android.cusKey.f1.down",
                "com.android.cusKey.f1.up", "com.android.cusKey.f1.longPress", "com.android.cusKey.f6.down",
                "com.android.cusKey.f6.up", "com.android.cusKey.f6.longPress", "com.android.cusKey.f5.down",
                "com.android.cusKey.f5.up", "com.android.cusKey.f5.longPress", "com.android.cusKey.f3.down",
                "com.android.cusKey.f3.up", "com.android.cusKey.f3.longPress"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if ("com.android.cusKey.f8.down".equals(action)) {
            service.OnStartPtt();//按下PTT
        } else if ("com.android.cusKey.f8.up".equals(action)) {
            service.OnEndPtt();//松开PTT
        } else if ("com.android.cusKey.f10.down".equals(action)) {
            service.OnStartPtt();//按下PTT
        } else if ("com.android.cusKey.f10.up".equals(action)) {
            service.OnEndPtt();//松开PTT
        } else if ("com.android.cusKey.f2.down".equals(action)) {
            // f2 down sets the flag, but f2 up does nothing, so SOS is only sent by a long press.
            isShortPress = true;
        } else if ("com.android.cusKey.f2.up".equals(action)) {
        } else if ("com.android.cusKey.f2.longPress".equals(action)) {//SOS
            isShortPress = false;
            service.sendSOSData();
        } else if ("com.android.cusKey.f1.down".equals(action)) {
            isShortPress = true;
        } else if ("com.android.cusKey.f1.up".equals(action)) {
            // For example, f1 down then f1 up toggles video recording. f1 down then longPress
            // clears the flag and switches video upload, and the later up does nothing. Because
            // the flag is shared, a down on another key in between also affects this check.
            if (isShortPress) service.switchRecordVideo();
        } else if ("com.android.cusKey.f1.longPress".equals(action)) { //上传视频
            isShortPress = false;
            service.switchUploadVideo();
        } else if ("com.android.cusKey.f6.down".equals(action)) {
            isShortPress = true;
        } else if ("com.android.cusKey.f6.up".equals(action)) { //关键事件
            if (isShortPress) service.markImportantVideo();
        } else if ("com.android.cusKey.f6.longPress".equals(action)) { //夜视
            isShortPress = false;
            service.switchNightVision();
        } else if ("com.android.cusKey.f5.down".equals(action)) {
            isShortPress = true;
        } else if ("com.android.cusKey.f5.up".equals(action)) { //开关录音
            if (isShortPress) service.switchRecordAudio();
        } else if ("com.android.cusKey.f5.longPress".equals(action)) { //开关警灯
            isShortPress = false;
            service.switchWarningLight();
        } else if ("com.android.cusKey.f3.down".equals(action)) {
            isShortPress = true;
        } else if ("com.android.cusKey.f3.up".equals(action)) { //抓拍
            if (isShortPress) service.takePhoto();
        } else if ("com.android.cusKey.f3.longPress".equals(action)) {
            isShortPress = false;
            service.endTakePhoto();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        if (value == 1) {
            // Value 1 selects the on action and any other value selects the off action. The same
            // rule holds for every setter below.
            sendBroadcast("android.intent.action.rgb.red.on");
        } else {
            sendBroadcast("android.intent.action.rgb.red.off");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.rgb.green.on");
        } else {
            sendBroadcast("android.intent.action.rgb.green.off");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.rgb.blue.on");
        } else {
            sendBroadcast("android.intent.action.rgb.blue.off");
        }
        return true;
    }

    //    1:开 其他:关
    @Override
    public boolean setNightVision(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.flash.infrared_on");
        } else {
            sendBroadcast("android.intent.action.flash.infrared_off");
        }
        return true;
    }

    @Override
    public boolean setRedBlueWarningLight(int value) {
        if (value == 1) {
            sendBroadcast("android.intent.action.warning.flash.open");
        } else {
            sendBroadcast("android.intent.action.warning.flash.close");
        }
        return true;
    }

    @Override
    public int getRedCutOn() {
        // Fixed values returned to callers of these base-class hooks; ZfyC8Q returns 40 and 800
        // for the same pair.
        return 150;
    }

    @Override
    public int getRedCutOff() {
        return 350;
    }

    @Override
    public boolean updateLed() {
        //充电中
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            // While charging, a full battery (exactly 100) shows pattern 1 and anything lower
            // shows pattern 2. This branch returns true whatever setLed returns.
            Log.i("updateLed", "CHARGING");
            int cp = service.getCurrentPowerPercent();
            if (cp == 100) {
                setLed(1);
            } else {
                setLed(2);
            }
            return true;
        } else if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isRecordingVideo()) {
            Log.i(TAG, "updateLed:video");
            return startLedTimer(2);
        } else if (service.isRecordingAudio()) {
            Log.i(TAG, "updateLed:audio");
            return startLedTimer(3);
        } else if (service.getCurrentPowerPercent() <= 15) {
            Log.i(TAG, "updateLed:lowPower");
            return setLed(2);
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:online");
            return startLedTimer(1);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return setLed(0);//OFF
        }
    }

    @Override
    public int getDefaultRecordCameraId() {
        // Recording defaults to the camera id returned by CameraUtil.getSecondBackCameraId().
        return CameraUtil.getSecondBackCameraId();
    }

    /**
     * 发送Intent广播
     *
     * @param action 广播的action
     */
    public static void sendBroadcast(String action) {
        // Any exception is caught and only logged, so the LED and light setters that call this
        // still return true.
        try {
            Intent intent = new Intent(action);
            // Naming both the package and the receiver class makes the broadcast explicit, so it
            // goes only to that one receiver.
            intent.setPackage(LightPackageName);
            intent.setClassName(LightPackageName, "com.yinka.core.service.LightsReceiver");
            service.sendBroadcast(intent);
            Log.i("sendBroadcast", action);
        } catch (Exception e) {
            Log.i("sendBroadcast", "Exception:" + e.getMessage());
        }
    }

    public static long lastSwitchNightTime = 0;
}
