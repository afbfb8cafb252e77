/*
 * Turns two key broadcasts, whose extras carry a numeric key code, into PocService actions, and
 * drives LEDs and the laser by broadcasting intents. Every key down sets the inherited
 * isShortPress flag and schedules a LongClickCallback on the service handler after 1000 ms. The
 * matching up cancels it and, for most keys, runs the short action only while the flag is still
 * set. It also supplies the default recording camera and fixed red-cut values to the base class.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyT11 extends DeviceHandler{

    private final static String TAG=ZfyT11.class.getSimpleName();

    private LongClickCallback longClickCallback;
    public ZfyT11(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"tangwei.intent.action.key_down", "tangwei.intent.action.key_up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // The long-press timer starts for every key, the PTT key 288 included, and PTT begins on
        // down.
        if(action.equals("tangwei.intent.action.key_down")){
            isShortPress=true;
            postDelayedLongClick(intent, 1000);
            int keyCode=intent.getIntExtra("down", 0);
            if(keyCode==288){
                service.OnStartPtt();
            }
            return true;
        }else if(action.equals("tangwei.intent.action.key_up")){
            // The key code here comes from the up extra, while the callback reads the down extra.
            // Keys 286 and 288 act regardless of the flag, so holding them past 1000 ms still
            // toggles audio or ends PTT. Keys 284, 285 and 289 act only on a short press.
            removeLongClickCallback();
            int keyCode=intent.getIntExtra("up", 0);
            if(keyCode==284){
                if(isShortPress) {
                    service.switchRecordVideo();
                }
            }else if(keyCode==285){
                if(isShortPress) {
                    service.takePhoto();
                }
            }else if(keyCode==286){
                service.switchRecordAudio();
            }else if(keyCode==288){
                service.OnEndPtt();
            }else if(keyCode==289){
                if(isShortPress) {
                    service.markImportantVideo();
                }
            }
            return true;
        }
        return false;
    }
    public void postDelayedLongClick(Intent intent,int time) {
        removeLongClickCallback();
        longClickCallback=new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, time);
    }
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    public class LongClickCallback implements Runnable{
        private Intent intent;
        public LongClickCallback(Intent intent){
            this.intent=intent;
        }
        @Override
        public void run() {
            Log.i(TAG,"LongClickCallback：intent:"+intent);
            isShortPress=false;
            // Example: holding key 284 for 1200 ms runs switchUploadVideo here and clears the
            // flag, so its release skips switchRecordVideo. Key 287 acts only here, so a short
            // press of it does nothing.
            int keyCode=intent.getIntExtra("down", 0);
            if(keyCode==284){
                service.switchUploadVideo();
            }else if(keyCode==285){
                service.endTakePhoto();
            }else if(keyCode==287){
                service.sendSOSData();
            }else if(keyCode==289){
                service.switchLaser();
            }
        }
    }

    @Override
    public boolean setRedLed(int action) {
        if(action==1){
            // setGreenLed sends these same two actions, so both calls produce identical
            // broadcasts.
            AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.start");
        }else{
            AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.end");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int action) {
        if(action==1){
            AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.start");
        }else{
            AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.video.end");
        }
        return true;
    }
    @Override
    public boolean setYellowLed(int action) {
        if(action==1){
            AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.voice.start");
        }else{
            AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.voice.end");
        }
        return true;
    }
    @Override
    public void onPictureTaken(){
        AndroidUtil.sendBroadcast(service, "tangwei.intent.action.leds.picture");
    }

    @Override
    public boolean setLaser(int action) {
        Intent intent = new Intent("android.os.PowerManager.LASERLIGHT");
        // The extra is a boolean: 1 maps to true and every other value to false.
        intent.putExtra("laserLight",action==1);
        service.sendBroadcast(intent);
        return true;
    }


    @Override
    public int getDefaultRecordCameraId() {
        return CameraUtil.getSecondBackCameraId();
    }

    @Override
    public int getRedCutOn() {
        return 5;
    }

    @Override
    public int getRedCutOff() {
        return 30;
    }

}
