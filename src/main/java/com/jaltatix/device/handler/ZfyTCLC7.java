/*
 * Maps a device's key broadcasts to PocService actions and switches flash, night vision and LEDs
 * by writing strings to sysfs nodes. It also picks an LED pattern from the service's talk and
 * recording state. The record, SOS, photo and important-mark keys use a short/long scheme: down
 * sets the inherited isShortPress flag and schedules a LongClickCallback after 1500 ms. Up cancels
 * it and runs the short action only if the flag is still set. PTT acts on both edges, and the
 * music key toggles audio recording on down with no timer.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyTCLC7 extends DeviceHandler{

    private final static String TAG=ZfyTCLC7.class.getSimpleName();
    private LongClickCallback longClickCallback;
    public ZfyTCLC7(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.tcl.c2.PTT_DOWN", "com.tcl.c2.PTT_UP", "com.tcl.c2.MUSIC_DOWN",
                "com.tcl.c2.RECORD_DOWN", "com.tcl.c2.RECORD_UP", "com.tcl.c2.SOS_DOWN", "com.tcl.c2.SOS_UP",
                "com.tcl.c2.PHOTO_DOWN", "com.tcl.c2.PHOTO_UP", "com.tcl.c7.C7_IMP_DOWN", "com.tcl.c7.C7_IMP_UP"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if(action.equals("com.tcl.c2.PTT_DOWN")){
            service.OnStartPtt();
        }else if(action.equals("com.tcl.c2.PTT_UP")){
            service.OnEndPtt();
        }else if(action.equals("com.tcl.c2.MUSIC_DOWN")){
            // Music has no up action listed, so audio recording toggles on each press whatever the
            // hold time.
            service.switchRecordAudio();
        }else if(action.equals("com.tcl.c2.RECORD_DOWN")){
            isShortPress=true;
            postDelayedLongClick(intent);
        }else if(action.equals("com.tcl.c2.RECORD_UP")){
            removeLongClickCallback();
            if(isShortPress) {
                service.switchRecordVideo();
            }
        }else if(action.equals("com.tcl.c2.SOS_DOWN")){
            // SOS has no short action: its release only cancels the callback. SOS data is sent
            // only when the key is held at least 1500 ms.
            isShortPress=true;
            postDelayedLongClick(intent);
        }else if(action.equals("com.tcl.c2.SOS_UP")){
            removeLongClickCallback();
        }else if(action.equals("com.tcl.c2.PHOTO_DOWN")){
            isShortPress=true;
            postDelayedLongClick(intent);
        }else if(action.equals("com.tcl.c2.PHOTO_UP")){
            removeLongClickCallback();
            if(isShortPress) {
                service.takePhoto();
            }
        }else if(action.equals("com.tcl.c7.C7_IMP_DOWN")){
            // The important-mark key has no branch in the callback. Holding it 1500 ms or more
            // only clears the flag, so the release marks nothing; a shorter press marks the video.
            isShortPress=true;
            postDelayedLongClick(intent);
        }else if(action.equals("com.tcl.c7.C7_IMP_UP")){
            removeLongClickCallback();
            if(isShortPress) {
                service.markImportantVideo();
            }
        }
        return false;
    }

    @Override
    public boolean setFlash(int action) {
        if(action==1){
            // Flash writes the same value to both the torch node and the switch node, torch first.
            AndroidUtil.writeToDevice("1", "/sys/devices/soc/qpnp-flash-led-25/leds/led:torch_0/brightness");
            AndroidUtil.writeToDevice("1", "/sys/devices/soc/qpnp-flash-led-25/leds/led:switch/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/devices/soc/qpnp-flash-led-25/leds/led:torch_0/brightness");
            AndroidUtil.writeToDevice("0", "/sys/devices/soc/qpnp-flash-led-25/leds/led:switch/brightness");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int action) {
        Log.i(TAG,"setNightVision:"+action);
        if(action==1){
            // Turning on writes 1 to the IR-cut node and sets the IR LED brightness to 150. Any
            // other action writes 0 to both nodes.
            AndroidUtil.writeToDevice("1", "/sys/class/ircut_vib/vibrator");
            AndroidUtil.writeToDevice("150", "/sys/class/leds/ir2/brightness");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/ircut_vib/vibrator");
            AndroidUtil.writeToDevice("0", "/sys/class/leds/ir2/brightness");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int action) {
        Log.i(TAG,"setRedLed:"+action);
        if(action==1){
            AndroidUtil.writeToDevice("1", "/sys/class/c2_leds/red");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/c2_leds/red");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int action) {
        Log.i(TAG,"setGreenLed:"+action);
        if(action==1){
            AndroidUtil.writeToDevice("1", "/sys/class/c2_leds/green");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/c2_leds/green");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int action) {
        Log.i(TAG,"setGreenLed:"+action);
        if(action==1){
            AndroidUtil.writeToDevice("1", "/sys/class/c2_leds/yellow");
        }else{
            AndroidUtil.writeToDevice("0", "/sys/class/c2_leds/yellow");
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback=new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public boolean updateLed() {
        // Checks run in priority order and the first match wins: self-only speaking, then other
        // speakers, then video saving, then audio recording. For example, while recording audio
        // with another user speaking, setLed(1) is used and the audio timer pattern is not
        // started. Video saving counts only when a main view exists.
        if(service.isOnlySelfSpeaker()){
            Log.i(TAG,"updateLed:self talk");
            setLed(2);
        }else if(service.getSpeakerIds().size()>0){
            Log.i(TAG,"updateLed:other talk");
            setLed(1);
        }else if(service.getMainView()!=null&&service.getMediaMuxerManager().isSaving(3)){
            Log.i(TAG,"updateLed:video");
            startLedTimer(2);
        }else if(service.isRecordingAudio()){
            Log.i(TAG,"updateLed:audio");
            startLedTimer(4);
        }else{
            setLed(0);
        }
        return true;
    }



    class LongClickCallback implements Runnable{
        private Intent intent;
        public LongClickCallback(Intent intent){
            this.intent=intent;
        }
        @Override
        public void run() {
            // Uses the action of the stored down intent. RECORD starts video upload, SOS sends SOS
            // data and PHOTO ends photo taking, while the important-mark key only loses its short
            // action.
            isShortPress=false;
            String action=intent.getAction();
            if(action.equals("com.tcl.c2.RECORD_DOWN")){
                service.switchUploadVideo();
            }else if(action.equals("com.tcl.c2.SOS_DOWN")){
                service.sendSOSData();
            }else if(action.equals("com.tcl.c2.PHOTO_DOWN")){
                service.endTakePhoto();
            }

        }
    }
}
