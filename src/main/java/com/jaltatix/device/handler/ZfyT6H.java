/*
 * Reads key events wrapped in one broadcast action and maps them to PocService actions. It
 * switches lights, laser and night vision by writing single characters to sysfs nodes. Several
 * keys set the inherited isShortPress flag on down and schedule a LongClickCallback on the service
 * handler after 1500 ms. On up, the callback is cancelled and the short action runs only if the
 * flag survived. The callback parses the same stored intent again to choose the long action, while
 * the down-arrow key acts as PTT on both edges without the timer.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyT6H extends DeviceHandler{

    private final static String TAG=ZfyT6H.class.getSimpleName();

    private final static String FLASHLIGHT_DEV="/sys/class/led/flashled";
    private final static String GREEN_LED_DEV="/sys/class/led/green";
    private final static String RED1_LED_DEV="/sys/class/led/red1";
    private final static String RED_LED_DEV="/sys/class/led/red";
    private final static String YELLOW_LED_DEV="/sys/class/led/yellow";
    private final static String CAMERA_DEV="sys/class/led/CameraGc5024";
    private final static String SUB_LASER_DEV="/sys/class/led/sublaser";
    private final static String LASER_DEV="/sys/class/leds/laser-light/brightness";
    private final static String IR_MOTOR_DEV="/sys/class/led/irmotor";


    private LongClickCallback longClickCallback;
    /**
     * These are payloads for writeToDevice: each is one ASCII digit, written as raw bytes to a
     * node path.
     */
    private final static byte[] LIGHT_ON = new byte[]{'1'};

    private final static byte[] LIGHT_OFF = new byte[]{'0'};

    private final static byte[] EX_LIGHT_ON = new byte[]{'8'};

    private final static byte[] EX_LIGHT_OFF = new byte[]{'9'};
    public ZfyT6H(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.tonmx.app.key.event.Action"};
    }

    @Override
    public boolean onReceive(String action, final Context context, Intent intent) {
        if(action.equals("com.tonmx.app.key.event.Action")){
            // The key event travels as a parcelable extra, and both its action and its key code
            // choose the branch. If the extra is missing, getAction throws.
            KeyEvent keyEvent=intent.getParcelableExtra("keyevent");
            int actionEvent=keyEvent.getAction();
            int keyCode=keyEvent.getKeyCode();
            if(actionEvent== KeyEvent.ACTION_DOWN){
                 // Five keys enter the short/long scheme on down. Only one callback is pending at
                 // a time, so pressing a second such key cancels the first key's long action.
                 if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
                    isShortPress=true;
                    postDelayedLongClick(intent);
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
                    isShortPress=true;
                    postDelayedLongClick(intent);
                }else if(keyCode==KeyEvent.KEYCODE_F1) {
                    isShortPress=true;
                    postDelayedLongClick(intent);
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
                    // PTT calls StartPTT and EndPTT directly and leaves the flag and the callback
                    // alone.
                    service.StartPTT();
                }else if(keyCode==KeyEvent.KEYCODE_BACK) {
                    isShortPress=true;
                    postDelayedLongClick(intent);
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
                    isShortPress=true;
                    postDelayedLongClick(intent);
                }
            }else if(actionEvent== KeyEvent.ACTION_UP){
                // Each release cancels the pending callback before it checks the flag. A key held
                // 1500 ms or more has already run its long action and cleared the flag, so its
                // short action is skipped.
                if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.switchRecordVideo();
                    }
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
                    removeLongClickCallback();
                    // The right key has no long action in the callback. Holding it past 1500 ms
                    // only clears the flag, and the release then toggles nothing.
                    if(isShortPress) {
                        service.switchRecordAudio();
                    }
                }else if(keyCode==KeyEvent.KEYCODE_F1) {
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.takePhoto();
                    }
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
                    service.EndPTT();
                }else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
                    removeLongClickCallback();
                    if(isShortPress) {
                        service.switchFlash();
                    }
                }

            }
            // This logs every event of this action, including keys that have no branch.
            Log.i(TAG,"event:"+keyEvent.getAction()+":"+keyEvent.getKeyCode());

            return true;
        }
        return false;
    }

    @Override
    public boolean setLaser(int action) {
        if(action==1){
            // The laser is switched on the sub-laser node with '1' or '0'. Any action other than 1
            // turns it off.
            AndroidUtil.writeToDevice(LIGHT_ON, SUB_LASER_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, SUB_LASER_DEV);
        }
        return true;
    }


    @Override
    public boolean setNightVision(int action) {
        if(action==1){
            AndroidUtil.writeToDevice(LIGHT_ON, IR_MOTOR_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, IR_MOTOR_DEV);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int action) {
        if(action==1){
            AndroidUtil.writeToDevice(LIGHT_ON, RED_LED_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, RED_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int action) {
        if(action==1){
            AndroidUtil.writeToDevice(LIGHT_ON, GREEN_LED_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, GREEN_LED_DEV);
        }
        return true;
    }
    @Override
    public boolean setYellowLed(int action) {
        if(action==1){
            AndroidUtil.writeToDevice(LIGHT_ON, YELLOW_LED_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, YELLOW_LED_DEV);
        }
        return true;
    }
    @Override
    public boolean setFlash(int action) {
        if(action==1){
            AndroidUtil.writeToDevice(LIGHT_ON, FLASHLIGHT_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, FLASHLIGHT_DEV);
        }
        return true;
    }

    /**
     * Cancels the old runnable before replacing it, so at most one long action is scheduled at a
     * time.
     */
    public void postDelayedLongClick(Intent intent) {
        removeLongClickCallback();
        longClickCallback=new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }
    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }


    class LongClickCallback implements Runnable{
        private Intent intent;
        public LongClickCallback(Intent intent){
            this.intent=intent;
        }
        @Override
        public void run() {
            isShortPress=false;
            // The stored intent is the down broadcast, so the ACTION_DOWN check passes for
            // callbacks posted by onReceive. Left starts video upload, F1 ends photo taking and
            // centre sends SOS; other keys only lose their short action.
            if(intent.getAction().equals("com.tonmx.app.key.event.Action")){
                KeyEvent keyEvent=intent.getParcelableExtra("keyevent");
                int actionEvent=keyEvent.getAction();
                int keyCode=keyEvent.getKeyCode();
                if(actionEvent== KeyEvent.ACTION_DOWN){
                    if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
                        service.switchUploadVideo();
                    }else if(keyCode==KeyEvent.KEYCODE_F1) {
                        service.endTakePhoto();
                    }else if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }
}
