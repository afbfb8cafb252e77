/*
 * Maps one device's key broadcasts to PocService actions and drives its laser, night vision,
 * colour mode and USB storage by sending intents to one fixed package. PTT acts at once on both
 * edges. Every other key uses a short/long scheme: its down broadcast sets the inherited
 * isShortPress flag and schedules a LongClickCallback on the service handler after 1500 ms. Its up
 * broadcast cancels the callback and runs the short action only if the flag is still set. A
 * separate timer polls a light sensor node once a second to switch night vision in auto mode.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfySDJWS1 extends DeviceHandler{

    private final static String TAG=ZfySDJWS1.class.getSimpleName();
    /**
     * Holds the one pending long-press runnable. Each new down replaces it, so an earlier key that
     * is still held loses its long action when another key goes down.
     */
    private LongClickCallback longClickCallback;
    public ZfySDJWS1(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"lolaage.ptt.down", "lolaage.ptt.up", "lolaage.video.down", "lolaage.video.up",
                "lolaage.volume.down", "lolaage.volume.up", "lolaage.light.down", "lolaage.light.up",
                "lolaage.sos.down", "lolaage.sos.up", "lolaage.take.picture.down", "lolaage.take.picture.up",
                "lolaage.audio.down", "lolaage.audio.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // PTT keys take no part in the long-press scheme, so holding them leaves isShortPress
        // untouched.
        if(action.equals("lolaage.ptt.down")){
            service.OnStartPtt();
            return true;
        }else if(action.equals("lolaage.ptt.up")){
            service.OnEndPtt();
            return true;
        }else if(action.equals("lolaage.video.down")){
            // Example: video goes down at t=0 and the long action is scheduled for t=1500 ms. If
            // it is released at t=800, the up branch removes the callback, finds the flag still
            // true and toggles video recording. If it is released at t=2000, the callback has
            // already run switchUploadVideo and cleared the flag, so the release does nothing.
            isShortPress=true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("lolaage.video.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.switchRecordVideo();
            }
            return true;
        }else if(action.equals("lolaage.volume.down")){
            isShortPress=true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("lolaage.volume.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.getVideoSessionManager().convertCamera();
            }
            return true;
        }else if(action.equals("lolaage.light.down")){
            isShortPress=true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("lolaage.light.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.switchNightVision();
            }
            return true;
        }else if(action.equals("lolaage.sos.down")){
            isShortPress=true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("lolaage.sos.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.sendSOSData();
            }
            return true;
        }else if(action.equals("lolaage.take.picture.down")){
            isShortPress=true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("lolaage.take.picture.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.takePhoto();
            }
            return true;
        }else if(action.equals("lolaage.audio.down")){
            // LongClickCallback runs no long action for audio.down and keeps the short press, so
            // releasing this key toggles audio recording however long it was held.
            isShortPress=true;
            postDelayedLongClick(intent);
            return true;
        }else if(action.equals("lolaage.audio.up")){
            removeLongClickCallback();
            if(isShortPress){
                service.switchRecordAudio();
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean startInfraredLightTimer(){
       Log.i(TAG,"startInfraredLightTimer");
        // The null check makes later calls reuse the running timer instead of scheduling a second
        // one. The method returns true either way.
        if (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so each tick posts its work to the
                    // service handler. The preference read, the sysfs read and the night vision
                    // switch then all happen on that handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightVisionValue= AndroidUtil.loadSharedPreferences(service, "NightVision", Integer.valueOf(Constant.getDefaultNightVision()));
                                // in auto mode (2) the light sensor reading switches night vision on and off
                                if(nightVisionValue==2){
                                    String value=AndroidUtil.readFromDevice("/sys/kernel/spc/spc_r/value");
                                    Log.e(TAG,"value:"+value);
                                    // A non-numeric or unreadable value throws here and the catch
                                    // only logs it. That tick changes nothing and the next tick
                                    // reads again.
                                    int level=Integer.parseInt(value);
                                    // The gap between the thresholds keeps the state steady. A
                                    // reading of 50 closes night vision, 10 opens it, and 30
                                    // leaves the current state as it is.
                                    if(level>40){
                                        service.closeNightVision(false);
                                    }else if(level<20){
                                        service.openNightVision(false);
                                    }
                                }
                            } catch (Exception e) {
                               Log.e(TAG,"startInfraredLightTimer:"+e.getMessage());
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
    public boolean setLaser(int action) {
        if(action==1){
            sendBroadCast("lolaage.rayled.set", 1);
        }else{
            sendBroadCast("lolaage.rayled.set", 0);
        }
        return true;
    }


    @Override
    public boolean setNightVision(int action) {
        if(action==1){
            // Turning on sends the IR LED intent with an extra value of 10 before the IR-cut
            // switch. Turning off uses the open-only overload, so no value extra is sent, and any
            // action other than 1 counts as off.
            sendBroadCast("lolaage.ir.led", 1,10);
            sendBroadCast("lolaage.ircut.switch", 1);
        }else{
            sendBroadCast("lolaage.ir.led", 0);
            sendBroadCast("lolaage.ircut.switch", 0);
        }
        return true;
    }

    @Override
    public boolean setColorEffect(String colorEffect) {
        // Only the no-effect and mono constants set the sensor mode property. Any other effect
        // string sends nothing but still returns true, and a null colorEffect throws on equals.
        if(colorEffect.equals(Camera.Parameters.EFFECT_NONE)) {
            //彩色
            sendBroadCastEx("com.lxy.set.prop", "sys.debug.bw.sensormode", "0");
        }else if(colorEffect.equals(Camera.Parameters.EFFECT_MONO)) {
            //黑白
            sendBroadCastEx("com.lxy.set.prop", "sys.debug.bw.sensormode", "1");
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int value) {
        if(value==1){
            sendBroadCast("android.intent.action.switch.innerudisk");
        }
        return true;

    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling before the field is overwritten matters: once replaced, the old runnable
        // could no longer be removed and would fire its long action later.
        removeLongClickCallback();
        longClickCallback=new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * The overloads differ only in extras: open and value, key and value, open alone, or none. All
     * set the same target package and flag, so only that package's receivers get the intent.
     */
    public void sendBroadCast(String action, int open, int value) {
        Intent intent = new Intent();
        intent.setPackage("com.pri.factorytest");
        intent.addFlags(0x01000000);
        intent.setAction(action);
        intent.putExtra("open", open);
        intent.putExtra("value", value);
        service.sendBroadcast(intent);
    }

    public void sendBroadCastEx(String action, String key, String value) {
        Intent intent = new Intent();
        intent.setPackage("com.pri.factorytest");
        intent.addFlags(0x01000000);
        intent.setAction(action);
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        service.sendBroadcast(intent);
    }

    public void sendBroadCast(String action, int open) {
        Intent intent = new Intent();
        intent.setPackage("com.pri.factorytest");
        intent.addFlags(0x01000000);
        intent.setAction(action);
        intent.putExtra("open", open);
        service.sendBroadcast(intent);
    }

    public void sendBroadCast(String action) {
        Intent intent = new Intent();
        intent.setPackage("com.pri.factorytest");
        intent.addFlags(0x01000000);
        intent.setAction(action);
        service.sendBroadcast(intent);
    }

    @Override
    public boolean setBlueLed(int action) {
        return true;
    }

    @Override
    public boolean setGreenLed(int action) {
        return true;
    }

    @Override
    public boolean setRedLed(int action) {
        return true;
    }

    class LongClickCallback implements Runnable{
        private Intent intent;
        public LongClickCallback(Intent intent){
            this.intent=intent;
        }
        @Override
        public void run() {
            // Runs on the service handler 1500 ms after a down unless it is cancelled first.
            // Clearing the flag suppresses the short action on the coming release, and the stored
            // intent's action picks the long action. The audio branch sets the flag back.
            isShortPress=false;
            if(intent.getAction().equals("lolaage.sos.down")){
                service.switchLaser();
            }else if(intent.getAction().equals("lolaage.video.down")){
                service.switchUploadVideo();
            }else if(intent.getAction().equals("lolaage.volume.down")){
                service.switchFlash();
            }else if(intent.getAction().equals("lolaage.light.down")){
                service.markImportantVideo();
            }else if(intent.getAction().equals("lolaage.take.picture.down")){
                service.endTakePhoto();
            }else if(intent.getAction().equals("lolaage.audio.down")){
                isShortPress=true;
            }
        }
    }
}
