/*
 * Handles a device's eight numbered keys and two ambient light broadcasts, and drives its LEDs,
 * laser, flash and night vision through a device-control service bound in the constructor. Keys 1,
 * 2, 4, 7 and 8 use a long-press scheme: press posts a LongClickCallback 1000 ms ahead and sets
 * the inherited isShortPress flag, and release cancels it and runs the short action only if the
 * flag is still set. A callback that fires clears the flag and runs the long action. Keys 3, 5 and
 * 6 act without the hold timer. Each hardware setter fetches the service interface, calls refrex
 * when it is missing, then sends commands inside a try that only logs failures.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.rmicro.devcontrol.service.DevControlService;
import com.rmicro.devcontrol.service.IDevControlService;

public class ZfyS8 extends DeviceHandler {
    private static final String TAG = ZfyS8.class.getSimpleName();
    private LongClickCallback longClickCallback;
    private boolean LastNight = false;

    /**
     * Bind failures are swallowed here. refrex tries the bind again from each hardware setter that
     * finds no interface.
     */
    public ZfyS8(PocService service) {
        super(service);
        try {
            DevControlService.getInstance().bindDevControlService(service);
        } catch (Exception e) {
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.ACTION_RMK1_PRESS", "android.intent.ACTION_RMK1_RELEASE",
                "android.intent.ACTION_RMK2_PRESS", "android.intent.ACTION_RMK2_RELEASE",
                "android.intent.ACTION_RMK3_PRESS", "android.intent.ACTION_RMK3_RELEASE",
                "android.intent.ACTION_RMK4_PRESS", "android.intent.ACTION_RMK4_RELEASE",
                "android.intent.ACTION_RMK5_PRESS", "android.intent.ACTION_RMK5_RELEASE",
                "android.intent.ACTION_RMK6_PRESS", "android.intent.ACTION_RMK6_RELEASE",
                "android.intent.ACTION_RMK7_PRESS", "android.intent.ACTION_RMK7_RELEASE",
                "android.intent.ACTION_RMK8_PRESS", "android.intent.ACTION_RMK8_RELEASE",
                "android.intent.action_RMLUX_LOW", "android.intent.action_RMLUX_HIGH"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Read on every broadcast, but used only by the two light-level branches below.
        int nightMode = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
        Log.i(TAG, "nightMode:" + nightMode);
        if ("android.intent.ACTION_RMK1_PRESS".equals(action)) {
            // The callback is posted before isShortPress is set, which still works because it
            // cannot run until 1000 ms have passed.
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        } else if ("android.intent.ACTION_RMK1_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short press of key 1 toggles night vision; a hold of 1000 ms or more calls
                // switchLaser instead.
                service.switchNightVision();
            }
            return true;
        } else if ("android.intent.ACTION_RMK2_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        } else if ("android.intent.ACTION_RMK2_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short press takes a photo; a hold toggles the flash.
                service.takePhoto();
            }
            return true;
        } else if ("android.intent.ACTION_RMK3_PRESS".equals(action)) {
            // Push-to-talk follows the key directly, starting on press and ending on release.
            service.StartPTT();
            return true;
        } else if ("android.intent.ACTION_RMK3_RELEASE".equals(action)) {
            service.EndPTT();
            return true;
        } else if ("android.intent.ACTION_RMK4_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        } else if ("android.intent.ACTION_RMK4_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                // A short press toggles audio recording; a hold sends a DPAD_CENTER key event.
                service.switchRecordAudio();
            }
            return true;
        } else if ("android.intent.ACTION_RMK5_PRESS".equals(action)) {
            return true;
        } else if ("android.intent.ACTION_RMK5_RELEASE".equals(action)) {
            // Key 5 acts on release only; its press is consumed and does nothing.
            service.switchRecordVideo();
            return true;
        } else if ("android.intent.ACTION_RMK6_PRESS".equals(action)) {
            //SOS
            service.sendSOSData();
            return true;
        } else if ("android.intent.ACTION_RMK6_RELEASE".equals(action)) {
            //SOS
            return true;
        } else if ("android.intent.ACTION_RMK7_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        } else if ("android.intent.ACTION_RMK7_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                // Keys 7 and 8 act as direction keys: short presses send DPAD down and up, and
                // holds send DPAD right and left.
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            return true;
        } else if ("android.intent.ACTION_RMK8_PRESS".equals(action)) {
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        } else if ("android.intent.ACTION_RMK8_RELEASE".equals(action)) {
            removeLongClickCallback();
            if (isShortPress) {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
            }
            return true;
        } else if ("android.intent.action_RMLUX_LOW".equals(action)) {
            // Night vision follows the light level only while the stored NightVision preference is
            // 2 and a video recording has started. In any other state the broadcast is consumed
            // with no effect.
            if (nightMode == 2 && service.getVideoRecoderManager().isHasStartVideoRecord()) {
                service.openNightVision(false);
            }
            return true;
        } else if ("android.intent.action_RMLUX_HIGH".equals(action)) {
            if (nightMode == 2 && service.getVideoRecoderManager().isHasStartVideoRecord()) {
                service.closeNightVision(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Status LED type codes passed to setStatusLedsEnable. Within this class only the A red, green
     * and blue values are used.
     */
    public static final int TYPE_LEDS_OFF = 0;
    public static final int TYPE_LEDS_A_RED = 1;
    public static final int TYPE_LEDS_A_GREEN = 2;
    public static final int TYPE_LEDS_A_BLUE = 3;
    public static final int TYPE_LEDS_A_MIX = 4;
    public static final int TYPE_LEDS_B_RED = 5;
    public static final int TYPE_LEDS_B_GREEN = 6;
    public static final int TYPE_LEDS_B_BLUE = 7;
    public static final int TYPE_LEDS_B_MIX = 8;
    public static final int TYPE_LEDS_C_RED = 9;
    public static final int TYPE_LEDS_C_GREEN = 10;
    public static final int TYPE_LEDS_C_BLUE = 11;
    public static final int TYPE_LEDS_C_MIX = 12;

    @Override
    public boolean setRedLed(int mode) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        // The reference is read before refrex, so when it is null the command below throws and the
        // catch logs it. A later call reads the interface again and can find the service that
        // refrex bound.
        refrex(iDevControlService);
        try {
            if (mode == 1) {
                // Mode 1 turns the LED on and any other value turns it off. This mapping holds for
                // every setter in this class, and each returns true even when the command failed.
                iDevControlService.setStatusLedsEnable(TYPE_LEDS_A_RED, true);
            } else {
                iDevControlService.setStatusLedsEnable(TYPE_LEDS_A_RED, false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int mode) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(iDevControlService);
        try {
            if (mode == 1) {
                iDevControlService.setStatusLedsEnable(TYPE_LEDS_A_GREEN, true);
            } else {
                iDevControlService.setStatusLedsEnable(TYPE_LEDS_A_GREEN, false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int mode) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(iDevControlService);
        try {
            if (mode == 1) {
                iDevControlService.setStatusLedsEnable(TYPE_LEDS_A_BLUE, true);
            } else {
                iDevControlService.setStatusLedsEnable(TYPE_LEDS_A_BLUE, false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setLaser(int mode) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(iDevControlService);
        try {
            if (mode == 1) {
                // On this device the laser is switched through setXrayEnable.
                iDevControlService.setXrayEnable(true);
            } else {
                iDevControlService.setXrayEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setFlash(int mode) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(iDevControlService);
        try {
            if (mode == 1) {
                iDevControlService.setFlashLightEnable(true);
            } else {
                iDevControlService.setFlashLightEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setNightVision(int mode) {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        refrex(iDevControlService);
        try {
            if (mode == 1) {
                // The IR LED and the IR cut switch are set together and in the same direction.
                iDevControlService.setLedIREnable(true);
                iDevControlService.setIRCutEnable(true);
            } else {
                iDevControlService.setLedIREnable(false);
                iDevControlService.setIRCutEnable(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    public void postDelayedLongClick(Intent intent) {
        // Cancelling any pending hold first means all keys share one callback, and pressing
        // another key replaces it.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    public void refrex(IDevControlService iDevControlService) {
        // Only starts a bind when the caller found no interface. It neither returns nor updates
        // the caller's reference.
        if (iDevControlService == null) {
            try {
                DevControlService.getInstance().bindDevControlService(service);
            } catch (Exception e) {
            }
        }
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Cleared before acting, so the coming release sees false and skips the short action.
            isShortPress = false;
            if (intent.getAction().equals("android.intent.ACTION_RMK6_PRESS")) {
                //SOS
                service.sendSOSData();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK2_PRESS")) {
                service.switchFlash();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK1_PRESS")) {
                service.switchLaser();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK7_PRESS")) {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_RIGHT);
            } else if (intent.getAction().equals("android.intent.ACTION_RMK8_PRESS")) {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_LEFT);
            } else if (intent.getAction().equals("android.intent.ACTION_RMK4_PRESS")) {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
            }
        }
    }
}
