/*
 * Controls this model's night vision, RGB LED and flash by writing values through AndroidUtil to
 * files under one platform directory. Turning night vision off schedules a check on the service
 * handler one second later. The check reads both infrared files back and writes 0 again if either
 * still reads 1. Turning night vision on cancels any pending check. The default chat camera is the
 * second front camera reported by CameraUtil.
 */
package com.jaltatix.device.handler;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyKLXM9 extends DeviceHandler {
    private static final String TAG = "ZfyKLXM9";

    private CheckCloseNightVisionCallBack checkCloseNightVisionCallBack;

    public ZfyKLXM9(PocService service) {
        super(service);
    }

    @Override
    public int getDefaultChatCameraId() {
        return CameraUtil.getSecondFrontCameraId();
    }

    @Override
    public boolean setNightVision(int i) {
        if (i == 1) {
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/ir_led_stats");
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/zzx-misc/ir_cut_stats");

            // Cancels a pending off-check so it cannot undo the lights just switched on.
            service.getHandler().removeCallbacks(checkCloseNightVisionCallBack);
        } else if (i == 0) {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/ir_led_stats");
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/ir_cut_stats");

            // Verify a second later that the lights really went off
            if (checkCloseNightVisionCallBack == null) {
                checkCloseNightVisionCallBack = new CheckCloseNightVisionCallBack();
            }
            service.getHandler().postDelayed(checkCloseNightVisionCallBack, 1000);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value) {
        AndroidUtil.writeToDevice("0xff0000 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
        return true;
    }

    @Override
    public boolean setGreenLed(int value) {
        AndroidUtil.writeToDevice("0x00ff00 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");

        return true;
    }

    @Override
    public boolean closeLed() {
        AndroidUtil.writeToDevice("00000000 0 0 0 0 0 0", "/sys/devices/platform/zzx-misc/rgb_led_stats");
        return true;
    }

    @Override
    public boolean setFlash(int value) {
        AndroidUtil.writeToDevice(value, "/sys/devices/platform/zzx-misc/flash_stats");
        return true;
    }

    class CheckCloseNightVisionCallBack implements Runnable {

        @Override
        public void run() {
            try {
                // Integer.valueOf throws on a non-numeric read, and the catch below logs it and
                // skips the retry.
                int ir_led_stats = Integer.valueOf(AndroidUtil.readFromDevice("/sys/devices/platform/zzx-misc/ir_led_stats"));
                int ir_cut_stats = Integer.valueOf(AndroidUtil.readFromDevice("/sys/devices/platform/zzx-misc/ir_cut_stats"));
                Log.e("CheckCloseNightVisionCallBack", "ir_led_stats:" + ir_led_stats);
                Log.e("CheckCloseNightVisionCallBack", "ir_cut_stats:" + ir_cut_stats);

                if (ir_led_stats == 1 || ir_cut_stats == 1) {

                    AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/ir_led_stats");
                    AndroidUtil.writeToDevice(0, "/sys/devices/platform/zzx-misc/ir_cut_stats");

                    Log.e("CheckCloseNightVisionCallBack", "retry Close NightVision");
                }
            } catch (Exception ex) {
                Log.e("CheckCloseNightVisionCallBack", "Exception:" + ex.getMessage());
            }
        }

    }
}
