/*
 * Turns a dock button broadcast into PTT, alarm-volume and app-launch actions, and drives a status
 * LED by writing text to one sysfs file. onReceive reads the key code and an action value from the
 * intent extras. keyAction 0 and 1 select two branches, and for keys 137 and 24 PTT starts in the
 * 0 branch and ends in the 1 branch. Other key and action values are ignored, but the broadcast is
 * still reported as handled.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class DS4000 extends DeviceHandler {

    public DS4000(PocService service) {
        super(service);
    }


    @Override
    public String[] getActions() {
        return new String[]{"com.intuito.action.DOCK_BUTTON_EVENT"};
    }

    @Override
    public boolean onReceive(final String action, Context context, Intent intent) {
         if (action.equals("com.intuito.action.DOCK_BUTTON_EVENT")) {
            // Logs the whole intent before any extra is read.
            AndroidUtil.LogIntent(intent);

            // A missing extra reads as 0. A missing key code then matches no branch, and a missing
            // action falls into the 0 branch.
            int key = intent.getIntExtra("extra_key_code", 0);
            int keyAction = intent.getIntExtra("extra_action", 0);
            if(keyAction == 0){
                if (key == 137) {
                    service.OnStartPtt();
                }
                else if(key ==138){
                    // handled on release
                }
                else if(key == 24){
                    service.OnStartPtt();
                }
                else if(key>=189&&key<=194){
                    // Keys 189 to 194 set the alarm stream in steps of 3: 189 gives 0, 192 gives 9
                    // and 194 gives 15.
                    AndroidUtil.setStreamVolume(service, (key-189)*3, AudioManager.STREAM_ALARM);
                }
            }
            else if(keyAction==1){

                if(key==137){
                    service.OnEndPtt();
                }
                else if(key ==138){
                    // Key 138 acts only in the 1 branch, starting a fixed activity by package and
                    // class name through the application context.
                    AndroidUtil.startActivity(service.getApplicationContext(),"cn.zoeylink.app.videophone1","cn.bluetelecom.app.videophone.ui.activity.Activity_Idle");
                }
                else if(key == 24){
                    service.OnEndPtt();
                }
            }

            return true;
        }

        return false;
    }



    @Override
    public boolean setRedLed(int mode) {
        if (mode == 1) {
            // Mode 1 writes "1" and any other mode writes "0". setGreenLed writes to this same
            // file.
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
        }
        else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
        }

        return true;
    }



    @Override
    public boolean setGreenLed(int mode) {
        if (mode == 1) {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
        }
        else {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/module_ledctr/misc/syssta-led/statled");
        }

        return true;
    }
}
