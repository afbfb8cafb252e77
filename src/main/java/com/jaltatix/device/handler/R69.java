/*
 * Handles a device whose firmware already sorts presses into short and long and sends a separate
 * broadcast for each, so no timer is kept here. Hardware access goes through the platform
 * DeviceManager taken in the constructor: USB disk mode, flash, the three LEDs and the IMEI.
 * updateLed picks one LED state by priority: the user's own talk, then others talking, then video
 * recording, then audio recording, and otherwise off.
 */
package com.jaltatix.device.handler;

import android.app.devicemanager.DeviceManager;
import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

public class R69 extends DeviceHandler{
    /**
     * Not assigned anywhere in this class, so isRedWarningLightOn reports false.
     */
    private boolean isRedWarningLightOn = false;
    private DeviceManager deviceManager;
    private Runnable setLedCallBack;
    private static final String TAG = "R69";
    public R69(PocService pocService){
        super(pocService);
        deviceManager = DeviceManager.getInstance();
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.PRESS_PIC_KEY"};
    }

    @Override
    public boolean onReceive(String action, Context arg0, Intent intent) {
        if("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action)){
            service.switchUploadVideo();
            return true;
        }else if("android.intent.action.PRESS_VIDEO_KEY".equals(action)){
            service.takePhoto(true);
            return true;
        }else if("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action)){
            service.switchFlash();
            return true;
        }else if("android.intent.action.PRESS_RECORD_KEY".equals(action)){
            // A short press on the record key calls switchPTTDown, so PTT is not tied to holding
            // the key.
            service.switchPTTDown();
            return true;
        }else if("android.intent.action.LONG_PRESS_PIC_KEY".equals(action)){
            service.sendSOSData();
            return true;
        }else if("android.intent.action.PRESS_PIC_KEY".equals(action)){
            service.enterNextGroup();
            return true;
        }
        return false;
    }

    @Override
    public boolean setUsbStorageMode(int mode) {
        if(mode == 1){
            deviceManager.setUsbDisk(true);
        }else{
            deviceManager.setUsbDisk(false);
        }
        return false;
    }

    @Override
    public boolean setFlash(int mode) {
        if(mode == 1){
            deviceManager.openFlash(true);
        }else{
            deviceManager.openFlash(false);
        }
        return false;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setRedLed(int mode) {
        Log.i(TAG,"setRedLed:"+mode);
        if(mode == 1){
            deviceManager.redLightEnable(true);
        }else{
            deviceManager.redLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int mode) {
        Log.i(TAG,"setGreenLed:"+mode);
        if(mode == 1){
            deviceManager.greenLightEnable(true);
        }else{
            deviceManager.greenLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int mode) {
        Log.i(TAG,"setBlueLed:"+mode);
        if(mode == 1){
            deviceManager.blueLightEnable(true);
        }else{
            deviceManager.blueLightEnable(false);
        }
        return true;
    }

    @Override
    public boolean updateLed() {
        // The order sets the priority; for example, a user who is the only speaker while recording
        // video gets setLed(2), not the timer.
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG,"updateLed:self talk");
            setLed(2);
        }else if(service.getSpeakerIds().size() > 0){
            Log.i(TAG,"updateLed:other talk");
            setLed(1);
        }else if(service.isRecordingVideo()){
            Log.i(TAG,"updateLed:video");
            // Recording states use the inherited startLedTimer with its own argument rather than a
            // fixed setLed.
            startLedTimer(2);
        }else if(service.isRecordingAudio()){
            Log.i(TAG,"updateLed:audio");
            startLedTimer(4);
        }else{
            setLed(0);
        }
        return true;
    }

    @Override
    public String[] getIMEI() {
        // Two slots are made, but only the first is filled from DeviceManager; the second stays
        // null.
        String[] deviceIds = new String[2];
        deviceIds[0] = deviceManager.getImei();
        return deviceIds;
    }
}
