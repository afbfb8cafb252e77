/*
 * Turns this device's key broadcasts into PocService actions and switches its LEDs, night vision
 * and flash by writing one-byte values to sysfs nodes. Volume-down is push-to-talk. Each of F1 to
 * F4 arms a 1000 ms LongClickCallback on key-down, paired with the inherited isShortPress flag, so
 * a release before the callback runs gives the short action and a longer hold gives the long
 * action. Unlike ZfyTCLC8, F4 marks the video important on a short press, and the F1 long press
 * calls switchRecordAudio, the same call as its short press. The warning-light methods are not
 * overridden here.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyTCLC9 extends DeviceHandler{
    private static final String TAG = ZfyTCLC9.class.getSimpleName();
    static private String LIGHT_SENSOR_DEV 		= "sys/devices/platform/soc/soc:ap-apb/70700000.i2c/i2c-2/2-0044/als";
    static private String RED_LED_DEV 			= "sys/class/breathlightdrv/breathlight/red_led";
    static private String GREEN_LED_DEV 		= "sys/class/breathlightdrv/breathlight/blue_led";
    static private String YELLOW_LED_DEV 		= "sys/class/breathlightdrv/breathlight/yellow_led";
    static private String SPRD_LIGHT_DEV 		= "sys/class/breathlightdrv/breathlight/ir";
    static private String FLASH_LIGHT_DEV 		= "sys/class/breathlightdrv/breathlight/flash";
    static private String SUB_LCD_DEV 			= "sys/devices/platform/soc/soc:ap-apb/70c00000.spi/spi_master/spi2/spi2.0/draw_pattern";
    static private String SUB_LCD_SWITCH 		= "/sys/devices/virtual/breathlightdrv/breathlight/sublcm";
    private static final String SPRD_IREN_LIGHT_DEV = "sys/kernel/stone_misc_ctrl/iren";

    static private byte[] LIGHT_ON = {49};
    static private byte[] LIGHT_OFF = {48};
    static private byte[] LASER_ON = {49};
    static private byte[] LASER_OFF = {48};
    static private byte[] FLASHLIGHT_ON = {49};
    static private byte[] FLASHLIGHT_OFF = {48};
    /**
     * The one pending long-press runnable for all F keys, replaced each time a key goes down and
     * cancelled on each key-up.
     */
    private LongClickCallback longClickCallback;

    public ZfyTCLC9(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.tonmx.app.key.event.Action"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Any key broadcast is claimed with true, even for unmapped key codes; other actions
        // return false.
        if(action.equals("com.tonmx.app.key.event.Action")){
            KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    service.OnStartPtt();
                }else{
                    service.OnEndPtt();
                }
            } else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F3){
                // Pressing sets isShortPress and arms the timer. The key-up cancels the timer and
                // runs switchRecordVideo only if the timer has not already cleared the flag, for
                // example a release at 300 ms rather than at 1200 ms.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    this.isShortPress = true;
                    postDelayedLongClick(intent);
                }else{
                    removeLongClickCallback();
                    if(this.isShortPress){
                        service.switchRecordVideo();
                    }
                }
            } else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F1){
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    this.isShortPress = true;
                    postDelayedLongClick(intent);
                }else{
                    removeLongClickCallback();
                    if(this.isShortPress){
                        service.switchRecordAudio();
                    }
                }
            } else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F2){
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    this.isShortPress = true;
                    postDelayedLongClick(intent);
                }else{
                    removeLongClickCallback();
                    if(this.isShortPress){
                        service.takePhoto();
                    }
                }
            }else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F4){
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    this.isShortPress = true;
                    postDelayedLongClick(intent);
                }else{
                    // The callback is cancelled first so it cannot fire once the key is up;
                    // markImportantVideo then runs only for a press shorter than 1000 ms.
                    removeLongClickCallback();
                    if(this.isShortPress){
                        service.markImportantVideo();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setNightVision(int enable) {
        Log.i(TAG, "setNightVision:" + enable);
        // A value of 1 switches the node on; 0 or any other value switches it off.
        if(enable == 1){
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, SPRD_LIGHT_DEV);
        }else{
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, SPRD_LIGHT_DEV);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int enable) {
        Log.i(TAG, "setRedLed:" + enable);
        if(enable == 1){
            AndroidUtil.writeToDevice(LIGHT_ON, RED_LED_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, RED_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int enable) {
        Log.i(TAG, "setGreenLed:" + enable);
        if(enable == 1){
            AndroidUtil.writeToDevice(LIGHT_ON, GREEN_LED_DEV);
        }else{
            AndroidUtil.writeToDevice(LIGHT_OFF, GREEN_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setFlash(int enable) {
        // On this device the flash goes to the flash node, while ZfyTCLC8 sends it to the sub LCD
        // switch.
        if(enable == 1){
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, FLASH_LIGHT_DEV);
        }else{
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, FLASH_LIGHT_DEV);
        }
        return true;
    }

    /**
     * Cancelling any earlier callback keeps only one pending. A second key-down before release
     * restarts the 1000 ms wait.
     */
    public void postDelayedLongClick(Intent intent){
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback(){
        service.getHandler().removeCallbacks(longClickCallback);
    }

    /**
     * Accepted with no device write.
     */
    @Override
    public boolean setUsbStorageMode(int enable) {
        return true;
    }

    class LongClickCallback implements Runnable{
        private Intent intent;
        public LongClickCallback(Intent intent){
            this.intent = intent;
        }

        @Override
        public void run() {
            // Clearing the flag first makes the following key-up skip its short action.
            isShortPress = false;
            if(intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                // The intent was stored at key-down, so the action check holds for callbacks armed
                // by onReceive. F3 switches video upload, F1 toggles audio recording, F2 ends
                // photo taking, and F4 sends SOS data.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F3){
                        service.switchUploadVideo();
                    } else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F1){
                        service.switchRecordAudio();
                    } else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F2){
                        service.endTakePhoto();
                    } else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_F4){
                        service.sendSOSData();
                    }
                }
            }
        }
    }
}
