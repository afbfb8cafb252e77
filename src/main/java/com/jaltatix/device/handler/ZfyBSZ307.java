/*
 * Handles the BSZ307 keys, which all arrive as one broadcast action carrying a KeyEvent under the
 * "keyevent" extra, and maps them to PocService actions by key code and press direction.
 * Volume-down acts as PTT. F1 to F4 combine a 1000 ms delayed LongClickCallback on the service
 * handler with the inherited isShortPress flag to choose between a short and a long action. Writes
 * '1' or '0' bytes to sysfs nodes for night vision and two LEDs, and switches the USB function to
 * mass storage through a reflected UsbManager method.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.lang.reflect.Method;

public class ZfyBSZ307 extends DeviceHandler {
    private final static String TAG = "ZfyBSZ307";

    public ZfyBSZ307(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.tonmx.app.key.event.Action"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.tonmx.app.key.event.Action")) {
            KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Any action other than ACTION_DOWN, including ACTION_UP, ends PTT.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    service.OnStartPtt();
                } else {
                    service.OnEndPtt();
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F3) {
                // F3 toggles video recording when released within 1000 ms and runs
                // switchUploadVideo on a longer hold. F1 maps both short and long press to
                // switchRecordAudio. F2 maps them to takePhoto and endTakePhoto, and F4 to
                // switchLaser and sendSOSData.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordVideo();
                    }
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F1) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchRecordAudio();
                    }
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F2) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.takePhoto();
                    }
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    isShortPress = true;
                    postDelayedLongClick(intent);
                } else {
                    removeLongClickCallback();
                    if (isShortPress) {
                        service.switchLaser();
                    }
                }
            }
            // The broadcast is claimed even when the key code matches none of the branches.
            return true;
        }
        return false;
    }

    /**
     * The setters below write RED_LED_DEV, GREEN_LED_DEV and SPRD_LIGHT_DEV. GREEN_LED_DEV holds
     * the blue_led node path, so setGreenLed drives that node.
     */
    private static String FLASH_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/flash";
    private static String RED_LED_DEV = "sys/class/breathlightdrv/breathlight/red_led";
    private static String GREEN_LED_DEV = "sys/class/breathlightdrv/breathlight/blue_led";
    private static String YELLOW_LED_DEV = "sys/class/breathlightdrv/breathlight/yellow_led";
    private static String SUB_LCD_SWITCH = "/sys/devices/virtual/breathlightdrv/breathlight/sublcm";
    private static String SUB_LCD_DEV = "sys/devices/platform/soc/soc:ap-apb/70c00000.spi/spi_master/spi2/spi2.0/draw_pattern";


    private static String SPRD_LIGHT_DEV = "sys/class/breathlightdrv/breathlight/ir";
    private static String LIGHT_SENSOR_DEV = "sys/devices/platform/soc/soc:ap-apb/70700000.i2c/i2c-2/2-0044/als";
    /**
     * 0x31 and 0x30 are the ASCII digits '1' and '0', so each write puts one character into the
     * node.
     */
    private static byte[] LIGHT_ON = {0x31};
    private static byte[] LIGHT_OFF = {0x30};
    private static byte[] LASER_ON = {0x31};
    private static byte[] LASER_OFF = {0x30};

    private static final String SPRD_IREN_LIGHT_DEV = "sys/kernel/stone_misc_ctrl/iren";
    private static byte[] FLASHLIGHT_ON = {0x31};
    private static byte[] FLASHLIGHT_OFF = {0x30};

    @Override
    public boolean setUsbStorageMode(int state) {
        // Only state 1 acts; other states leave the USB function as it is and still return true.
        if (state == 1) {
            setUsbFunction("mass_storage");
        }
        return true;
    }

    /**
     * Looks up setCurrentFunction(String, boolean) at run time. If the platform lacks that
     * signature, the lookup fails, the stack trace is printed and nothing changes. Errors from the
     * invoked method or from access checks are also caught and printed, so callers never see a
     * failure.
     */
    public void setUsbFunction(String val) {
        UsbManager usbManager = (UsbManager) service.getSystemService(Context.USB_SERVICE);
        Method setCurrentFunction = null;
        try {
            // hidden API, reached through reflection
            setCurrentFunction = UsbManager.class.getMethod("setCurrentFunction", String.class, boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }
        try {
            setCurrentFunction.invoke(usbManager, val, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setNightVision(int state) {
        Log.i(TAG, "setNightVision:" + state);
        if (state == 1) {
            // Night vision uses SPRD_LIGHT_DEV with the FLASHLIGHT byte arrays: state 1 writes '1'
            // and any other state writes '0'.
            AndroidUtil.writeToDevice(FLASHLIGHT_ON, SPRD_LIGHT_DEV);
        } else {
            AndroidUtil.writeToDevice(FLASHLIGHT_OFF, SPRD_LIGHT_DEV);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state) {
        Log.i(TAG, "setRedLed:" + state);
        if (state == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, RED_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, RED_LED_DEV);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state) {
        Log.i(TAG, "setGreenLed:" + state);
        if (state == 1) {
            AndroidUtil.writeToDevice(LIGHT_ON, GREEN_LED_DEV);
        } else {
            AndroidUtil.writeToDevice(LIGHT_OFF, GREEN_LED_DEV);
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancels any pending hold callback first, so only the latest F-key down can fire. All
        // F-keys share this slot and isShortPress.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    private LongClickCallback longClickCallback;

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Runs 1000 ms after an F-key down unless the release removed it first. It re-reads
            // the KeyEvent from the stored intent to pick the long action. Clearing isShortPress
            // stops the release from also running the short one.
            isShortPress = false;
            if (intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent keyEvent = intent.getParcelableExtra("keyevent");
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F3) {
                        service.switchUploadVideo();
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F1) {
                        service.switchRecordAudio();
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F2) {
                        service.endTakePhoto();
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_F4) {
                        service.sendSOSData();
                    }
                }
            }
        }
    }
}
