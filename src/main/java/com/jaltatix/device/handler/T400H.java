/*
 * Maps this handset's PTT, channel, two function and SOS key broadcasts to PocService calls and
 * sets its light by broadcasting a single color. The function keys act only on release; their
 * press is consumed and ignored. An SOS press posts through the SOS manager and the release calls
 * remove. All three color setters send the same broadcast action and differ only in the color
 * extra.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class T400H extends DeviceHandler {

    public T400H(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PTT.down", "android.intent.action.PTT.up",
                "android.intent.action.CHANNELUP", "android.intent.action.CHANNELDOWN",
                "android.intent.action.FUN.down", "android.intent.action.FUN.up",
                "android.intent.action.FUN1.down", "android.intent.action.FUN1.up",
                "android.intent.action.SOS.down", "android.intent.action.SOS.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, android.content.Intent intent) {
        if (action.equals("android.intent.action.PTT.down")) {
            service.OnStartPtt();
            return true;
        }
        else if (action.equals("android.intent.action.PTT.up")) {
            service.OnEndPtt();
            return true;
        }
        else if (action.equals("android.intent.action.CHANNELUP")) {
            // CHANNELUP moves to the previous group and CHANNELDOWN to the next, the opposite of
            // the mapping in T200H.
            service.enterPreviousGroup();
            return true;
        }
        else if (action.equals("android.intent.action.CHANNELDOWN")) {
            service.enterNextGroup();
            return true;
        }
        else if (action.equals("android.intent.action.FUN.down")) {
            return true;
        }
        else if (action.equals("android.intent.action.FUN.up")) {
            // FUN takes a photo on release. FUN1 below toggles video upload on release.
            service.takePhoto();
            return true;
        }
        else if (action.equals("android.intent.action.FUN1.down")) {
            return true;
        }
        else if (action.equals("android.intent.action.FUN1.up")) {
            service.switchUploadVideo();
            return true;
        }
        else if (action.equals("android.intent.action.SOS.down")) {
            service.getSOSManager().post();
            return true;
        }
        else if (action.equals("android.intent.action.SOS.up")) {
            service.getSOSManager().remove();
            return true;
        }
        return false;
    }

    @Override
    public boolean setRedLed(int onOff) {
        if(onOff==1){
            // Color.RED is the framework's opaque red ARGB value, sent as the color extra when the
            // light is switched on.
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", Color.RED);
        }else {
            // Every setter sends color 0 to switch off, so turning off red, green or blue sends an
            // identical message and the three cannot be told apart.
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", 0);
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int onOff) {
        if(onOff==1){
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", Color.BLUE);
        }else{
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", 0);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int onOff) {
        if(onOff==1){
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", Color.GREEN);
        }else{
            AndroidUtil.sendBroadcast(service, "android.intent.action.updateLightsLocked", "color", 0);
        }
        return true;
    }
}
