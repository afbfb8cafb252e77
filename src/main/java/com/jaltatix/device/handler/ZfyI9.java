/*
 * Maps RMK1 to RMK9 key broadcasts and ambient light broadcasts to service actions, and drives
 * this device's lights. Keys with two roles post a 1000 ms handler callback on press. If the
 * callback runs before release, it clears isShortPress and performs the long-press action chosen
 * from the press intent; otherwise the release cancels it and performs the short-press action.
 * RMK2 drives push-to-talk directly, and the light broadcasts switch night vision only when the
 * stored NightVision preference is 2 and video recording has started. LEDs and warning lights are
 * set by writing byte commands to one sysfs node, while laser, flash and night vision go through
 * DevControlService, which refrex rebinds when its reference is null.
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

public class ZfyI9 extends DeviceHandler
{
    private static final String TAG = ZfyI9.class.getSimpleName();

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

    /**
     * Single sysfs node shared by every LED and warning-light setter; the byte array written
     * selects the light and its state.
     */
    private static String deviceNode = "/sys/devices/platform/status_leds/set_leds";

    /**
     * Mirrors the last setRedWarningLight request; isRedWarningLightOn returns this flag rather
     * than reading the hardware.
     */
    private boolean isRedWarningLightOn = false;
    private boolean LastNight = false;

    public ZfyI9(PocService service)
    {
        super(service);
        // Bind failures are swallowed so the handler is still created; refrex retries the bind
        // later whenever the fetched reference is null.
        try
        {
            DevControlService.getInstance().bindDevControlService(service);
        } catch (Exception e)
        {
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
                "android.intent.ACTION_RMK9_PRESS", "android.intent.ACTION_RMK9_RELEASE",
                "android.intent.action_RMLUX_LOW", "android.intent.action_RMLUX_HIGH"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent)
    {
        // Read on every broadcast, though only the RMLUX branches use it; the value comes from
        // Constant.getDefaultNightVision() when unset.
        int nightMode = AndroidUtil.loadSharedPreferences(this.service, "NightVision", Constant.getDefaultNightVision());
        Log.i(TAG, "nightMode:" + nightMode);
        if ("android.intent.ACTION_RMK1_PRESS".equals(action))
        {
            // Press posts the long-press timer. Release cancels it and runs the short action only
            // if the timer has not already cleared isShortPress.
            this.postDelayedLongClick(intent);
            this.isShortPress = true;
        } else if ("android.intent.ACTION_RMK1_RELEASE".equals(action))
        {
            this.removeLongClickCallback();
            // RMK1: short press toggles audio recording, long press toggles the flash in
            // LongClickCallback.
            if (this.isShortPress) this.service.switchRecordAudio();
        } else if ("android.intent.ACTION_RMK2_PRESS".equals(action))
        {
            // RMK2 has no timer: press starts and release ends push-to-talk, whatever the hold
            // length.
            this.service.OnStartPtt();
        } else if ("android.intent.ACTION_RMK2_RELEASE".equals(action))
        {
            this.service.OnEndPtt();
        } else if ("android.intent.ACTION_RMK3_PRESS".equals(action))
        {

        } else if ("android.intent.ACTION_RMK3_RELEASE".equals(action))
        {

        } else if ("android.intent.ACTION_RMK4_PRESS".equals(action))
        {
            this.postDelayedLongClick(intent);
            this.isShortPress = true;
        } else if ("android.intent.ACTION_RMK4_RELEASE".equals(action))
        {
            this.removeLongClickCallback();
            // RMK4: short press toggles video recording, long press toggles video upload.
            if (this.isShortPress) this.service.switchRecordVideo();
        } else if ("android.intent.ACTION_RMK5_PRESS".equals(action))
        {

        } else if ("android.intent.ACTION_RMK5_RELEASE".equals(action))
        {

        } else if ("android.intent.ACTION_RMK6_PRESS".equals(action))
        {
            // RMK6: short press injects a DPAD_CENTER key event, long press toggles the
            // warning-light timer.
            this.isShortPress = true;
            this.postDelayedLongClick(intent);
        } else if ("android.intent.ACTION_RMK6_RELEASE".equals(action))
        {
            this.removeLongClickCallback();
            if (this.isShortPress)
            {
                AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
            }
        } else if ("android.intent.ACTION_RMK7_PRESS".equals(action))
        {
            this.postDelayedLongClick(intent);
            this.isShortPress = true;
        } else if ("android.intent.ACTION_RMK7_RELEASE".equals(action))
        {
            this.removeLongClickCallback();
            // RMK7: short press takes a photo, long press sends SOS data.
            if (this.isShortPress) this.service.takePhoto();
        } else if ("android.intent.ACTION_RMK8_PRESS".equals(action))
        {
            this.postDelayedLongClick(intent);
            this.isShortPress = true;
        } else if ("android.intent.ACTION_RMK8_RELEASE".equals(action))
        {
            this.removeLongClickCallback();
            // RMK8 short press injects DPAD_DOWN and long press toggles the laser; RMK9 below
            // injects DPAD_UP and long press marks the video as important.
            if (this.isShortPress) AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
        } else if ("android.intent.ACTION_RMK9_PRESS".equals(action))
        {
            this.postDelayedLongClick(intent);
            this.isShortPress = true;
        } else if ("android.intent.ACTION_RMK9_RELEASE".equals(action))
        {
            this.removeLongClickCallback();
            if (this.isShortPress) AndroidUtil.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
        }
        // 夜视
        else if ("android.intent.action_RMLUX_LOW".equals(action))
        {
            // Acts only when the preference is 2 and video recording has started, passing false to
            // openNightVision here and closeNightVision below. In other cases the broadcast is
            // still reported as handled.
            if (nightMode == 2 && this.service.getVideoRecoderManager().isHasStartVideoRecord())
            {
                this.service.openNightVision(false);
            }
        } else if ("android.intent.action_RMLUX_HIGH".equals(action))
        {
            if (nightMode == 2 && this.service.getVideoRecoderManager().isHasStartVideoRecord())
            {
                this.service.closeNightVision(false);
            }
        } else
        {
            // Unknown actions return false. Every matched branch, even the empty RMK3 and RMK5
            // ones, returns true.
            return false;
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value)
    {
        if (value == 1)
        {
            // Any value other than 1 writes the OFF command; the same rule holds for every LED and
            // warning-light setter below.
            AndroidUtil.writeToDevice(this.redON, deviceNode);
        } else
        {
            AndroidUtil.writeToDevice(this.redOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice(this.greenON, deviceNode);
        }else
        {
            AndroidUtil.writeToDevice(this.greenOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice(this.yellowON, deviceNode);
        }else
        {
            AndroidUtil.writeToDevice(this.yellowOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setBlueWarningLight(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice(this.blueExON, deviceNode);
        }else
        {
            AndroidUtil.writeToDevice(this.blueExOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean setRedWarningLight(int value)
    {
        if (value == 1)
        {
            // The flag follows the requested value, not the result of the device write.
            isRedWarningLightOn = true;
            AndroidUtil.writeToDevice(this.redExON, deviceNode);
        }else
        {
            isRedWarningLightOn = false;
            AndroidUtil.writeToDevice(this.redExOFF, deviceNode);
        }
        return true;
    }

    @Override
    public boolean isRedWarningLightOn()
    {
        return isRedWarningLightOn;
    }

    @Override
    public boolean setLaser(int value)
    {
        // When the reference is null, refrex retries the bind for later calls. Any exception from
        // the service call, including one from a null reference, is caught and logged, and true is
        // returned either way.
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        this.refrex(iDevControlService);
        try
        {
            if (value == 1)
            {
                iDevControlService.setXrayEnable(true);
            }else
            {
                iDevControlService.setXrayEnable(false);
            }
        } catch (Exception e)
        {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setFlash(int value)
    {
        // Same bind and error handling as setLaser; any value other than 1 turns the flash light
        // off.
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        this.refrex(iDevControlService);
        try
        {
            if (value == 1)
            {
                iDevControlService.setFlashLightEnable(true);
            }else
            {
                iDevControlService.setFlashLightEnable(false);
            }
        } catch (Exception e)
        {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value)
    {
        IDevControlService iDevControlService = DevControlService.getInstance().getiDevControlService();
        this.refrex(iDevControlService);
        try
        {
            // IR LED and IR cut are switched together, LED first, in both directions.
            if (value == 1)
            {
                iDevControlService.setLedIREnable(true);
                iDevControlService.setIRCutEnable(true);
            }else
            {
                iDevControlService.setLedIREnable(false);
                iDevControlService.setIRCutEnable(false);
            }
        } catch (Exception e)
        {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return true;
    }

    /**
     * Fires only if the key is still held after 1000 ms, and clearing isShortPress first makes the
     * matching release skip its short action. Example: RMK8 held for 1.5 s runs switchLaser at
     * 1000 ms, and the release at 1500 ms injects no DPAD_DOWN.
     */
    class LongClickCallback implements Runnable
    {
        private Intent intent;

        public LongClickCallback(Intent intent)
        {
            this.intent = intent;
        }

        @Override
        public void run()
        {
            ZfyI9.this.isShortPress = false;
            // Dispatch uses the action of the press intent saved when the callback was posted;
            // keys that never post a callback have no branch.
            if (intent.getAction().equals("android.intent.ACTION_RMK1_PRESS"))
            {
                ZfyI9.this.service.switchFlash();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK8_PRESS"))
            {
                ZfyI9.this.service.switchLaser();
            } else if (intent.getAction().equals("android.intent.ACTION_RMK9_PRESS"))
            {
                ZfyI9.this.service.markImportantVideo();
            }else if (intent.getAction().equals("android.intent.ACTION_RMK4_PRESS"))
            {
                ZfyI9.this.service.switchUploadVideo();
            }else if (intent.getAction().equals("android.intent.ACTION_RMK7_PRESS"))
            {
                ZfyI9.this.service.sendSOSData();
            }else if (intent.getAction().equals("android.intent.ACTION_RMK6_PRESS"))
            {
                ZfyI9.this.service.switchWarningLightTimer();
            }
        }
    }

    /**
     * Holds only the latest callback. Because this field and isShortPress are shared, pressing a
     * second timed key while the first is held cancels the first key's long-press timer.
     */
    private LongClickCallback longClickCallback;

    public void postDelayedLongClick(Intent intent)
    {
        removeLongClickCallback();
        this.longClickCallback = new LongClickCallback(intent);
        this.service.getHandler().postDelayed(this.longClickCallback, 1000);
    }

    /**
     * Removes only the callback stored in longClickCallback; one that has already run is
     * unaffected.
     */
    public void removeLongClickCallback()
    {
        this.service.getHandler().removeCallbacks(this.longClickCallback);
    }

    // ASCII commands written to the LED device node
    final byte[] redON = new byte[]{57};
    final byte[] redOFF = new byte[]{49, 48};
    final byte[] yellowON = new byte[]{51};
    final byte[] yellowOFF = new byte[]{52};
    final byte[] greenON = new byte[]{49, 49};
    final byte[] greenOFF = new byte[]{49, 50};
    final byte[] blueExON = new byte[]{50, 49};
    final byte[] blueExOFF = new byte[]{50, 50};
    final byte[] redExON = new byte[]{49, 55};
    final byte[] redExOFF = new byte[]{49, 56};

    /**
     * Called before each DevControlService use. It binds again only when the fetched reference is
     * null and ignores bind errors, as the constructor does.
     */
    public void refrex(IDevControlService iDevControlService)
    {
        if (iDevControlService == null)
        {
            try
            {
                DevControlService.getInstance().bindDevControlService(ZfyI9.this.service);
            } catch (Exception e)
            {
            }
        }
    }
}
