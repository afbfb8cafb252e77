/*
 * Translates HDA key broadcasts into service actions and drives this device's lights and USB mode.
 * For the sos, record, photo, video and tag keys, a down event marks the press as short. The first
 * longpress broadcast of a hold clears that mark and runs any long-press action, and the up event
 * runs any short-press action only if the mark survived. The multi key drives push-to-talk, and
 * the power key times its own long press with a 1000 ms handler callback instead of using
 * longpress broadcasts. Night vision, laser and USB mode go through HdaDeviceManager, while the
 * LEDs are set by writing to sysfs files.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.veltedex.huadean.HdaDeviceManager;

public class ZfyHuadean extends DeviceHandler
{
    private static final String TAG = ZfyHuadean.class.getSimpleName();
    /**
     * Last action seen from the tracked set (sos, multi, record, photo, video and tag, including
     * their longpress actions). Power actions never update it. It is null until the first tracked
     * broadcast, which the constant-first equals() calls handle.
     */
    private String lastHdaReceiveAction;

    /**
     * Created once with the service as its context and used by setNightVision, setLaser and
     * setUsbStorageMode.
     */
    private HdaDeviceManager hdaDeviceManager;

    public ZfyHuadean(PocService service)
    {
        super(service);
        this.hdaDeviceManager = new HdaDeviceManager(service);
    }

    @Override
    public String[] getActions() {
        // Every action listed here is matched in onReceive except com.hda.multilongpress, which
        // reaches the final else there (handled = false) but is still recorded in
        // lastHdaReceiveAction.
        return new String[]{"com.hda.sosdown", "com.hda.soslongpress", "com.hda.sosup", "com.hda.recorddown",
                "com.hda.recordlongpress", "com.hda.recordup", "com.hda.photodown", "com.hda.photolongpress",
                "com.hda.photoup", "com.hda.videodown", "com.hda.videolongpress", "com.hda.videoup",
                "com.hda.tagdown", "com.hda.taglongpress", "com.hda.tagup", "com.hda.multidown", "com.hda.multiup",
                "com.hda.powerdown", "com.hda.powerup", "com.hda.multilongpress"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent)
    {
        // Starts true so every matched branch reports the broadcast as handled, including empty
        // ones such as sosup; only the final else clears it.
        boolean handled = true;
        if ("com.hda.sosdown".equals(action))
        {
            this.isShortPress = true;
        } else if ("com.hda.soslongpress".equals(action))
        {
            // If the same longpress action arrives again during one hold, it is skipped, because
            // lastHdaReceiveAction stays on it until the up event overwrites it. Example: sosdown,
            // soslongpress, soslongpress, sosup sends SOS once, and the next hold can send it
            // again.
            if (!"com.hda.soslongpress".equals(this.lastHdaReceiveAction))
            {
                this.isShortPress = false;
                this.service.sendSOSData();
            }
        } else if ("com.hda.sosup".equals(action))
        {
        } else if ("com.hda.recorddown".equals(action))
        {
            this.isShortPress = true;
        } else if ("com.hda.recordlongpress".equals(action))
        {
            // For the record key a long press only suppresses the short action on release; nothing
            // else runs.
            if (!"com.hda.recordlongpress".equals(this.lastHdaReceiveAction))
            {
                this.isShortPress = false;
            }
        } else if ("com.hda.recordup".equals(action))
        {
            // Runs only when no first longpress arrived since recorddown, so a held key does not
            // also toggle audio recording.
            if (this.isShortPress) this.service.switchRecordAudio();
        } else if ("com.hda.photodown".equals(action))
        {
            this.isShortPress = true;
        } else if ("com.hda.photolongpress".equals(action))
        {
            if (!"com.hda.photolongpress".equals(this.lastHdaReceiveAction))
            {
                this.isShortPress = false;
                // The cleared flag keeps the following photoup from also calling takePhoto.
                this.service.endTakePhoto();
            }
        } else if ("com.hda.photoup".equals(action))
        {
            if (this.isShortPress) this.service.takePhoto();
        } else if ("com.hda.videodown".equals(action))
        {
            this.isShortPress = true;
        } else if ("com.hda.videolongpress".equals(action))
        {
            if (!"com.hda.videolongpress".equals(this.lastHdaReceiveAction))
            {
                this.isShortPress = false;
                this.service.switchUploadVideo();
            }
        } else if ("com.hda.videoup".equals(action))
        {
            if (this.isShortPress) this.service.switchRecordVideo();
        } else if ("com.hda.tagdown".equals(action))
        {
            this.isShortPress = true;
        } else if ("com.hda.taglongpress".equals(action))
        {
            if (!"com.hda.taglongpress".equals(this.lastHdaReceiveAction))
            {
                this.isShortPress = false;
                this.service.switchLaser();
            }
        } else if ("com.hda.tagup".equals(action))
        {
            if (this.isShortPress) this.service.markImportantVideo();
        } else if ("com.hda.multidown".equals(action))
        {
            // Starts PTT once per hold. A repeated multidown while lastHdaReceiveAction is still
            // multidown is ignored, and multiup or another tracked key resets it.
            if (!"com.hda.multidown".equals(this.lastHdaReceiveAction))
            {
                this.service.OnStartPtt();
            }
        } else if ("com.hda.multiup".equals(action))
        {
            // Ends PTT on every multiup, without checking whether a start was issued.
            this.service.OnEndPtt();
        } else if ("com.hda.powerdown".equals(action))
        {
            // The timer clears isShortPress after 1000 ms, so the later powerup alone decides
            // between short and long.
            this.isShortPress = true;
            this.postDelayedLongClick(intent, 1000);
        } else if ("com.hda.powerup".equals(action))
        {
            // Cancelling first stops a pending callback from firing after release. Example:
            // released at 400 ms, the callback is removed, the flag is still true and the screen
            // toggles. Released at 1500 ms, the callback has already cleared the flag and nothing
            // happens.
            this.removeLongClickCallback();
            if (this.isShortPress)
            {
                if (AndroidUtil.isScreenOn(context))
                {
                    AndroidUtil.goToSleep(context);
                } else
                {
                    AndroidUtil.ScreenOn(context);
                }
            }
        } else
        {
            handled = false;
        }
        // Remember the last key action so repeated long-press broadcasts fire only once
        if (action.equals("com.hda.sosdown") || action.equals("com.hda.soslongpress") || action.equals("com.hda.sosup")
                || action.equals("com.hda.multidown") || action.equals("com.hda.multilongpress") || action.equals("com.hda.multiup")
                || action.equals("com.hda.recorddown") || action.equals("com.hda.recordlongpress") || action.equals("com.hda.recordup")
                || action.equals("com.hda.photodown") || action.equals("com.hda.photolongpress") || action.equals("com.hda.photoup")
                || action.equals("com.hda.videodown") || action.equals("com.hda.videolongpress") || action.equals("com.hda.videoup")
                || action.equals("com.hda.tagdown") || action.equals("com.hda.taglongpress") || action.equals("com.hda.tagup"))
        {
            this.lastHdaReceiveAction = action;
        }
        return handled;
    }

    /**
     * Runs on the service handler when the power key stays down for the posted delay. It only logs
     * the saved intent and clears isShortPress, so the powerup branch skips the screen toggle.
     */
    public class LongClickCallback implements Runnable
    {
        private Intent intent;

        public LongClickCallback(Intent intent)
        {
            this.intent = intent;
        }

        @Override
        public void run()
        {
            Log.i(TAG, "LongClickCallback：intent:" + this.intent);
            ZfyHuadean.this.isShortPress = false;
        }
    }

    /**
     * Most recently posted callback, replaced on each postDelayedLongClick and null before the
     * first power press.
     */
    private LongClickCallback longClickCallback;

    /**
     * Cancels any pending callback before posting a new one, so at most one long-click timer from
     * this handler is queued.
     */
    public void postDelayedLongClick(Intent intent, int delayMillis)
    {
        removeLongClickCallback();
        this.longClickCallback = new LongClickCallback(intent);
        this.service.getHandler().postDelayed(this.longClickCallback, delayMillis);
    }

    public void removeLongClickCallback()
    {
        this.service.getHandler().removeCallbacks(this.longClickCallback);
    }

    @Override
    public boolean setNightVision(int value)
    {
        // Only 0 and 1 change the hardware; any other value leaves IR cut and infrared light
        // untouched, and true is still returned.
        if (value == 0)
        {
            this.hdaDeviceManager.setIrcut(0);
            this.hdaDeviceManager.setinfraredLight(0);
        } else if (value == 1)
        {
            this.hdaDeviceManager.setIrcut(1);
            this.hdaDeviceManager.setinfraredLight(30);
        }
        return true;
    }

    @Override
    public boolean setLaser(int value)
    {
        // Same rule as setNightVision: values other than 0 and 1 do nothing, yet true is returned.
        if (value == 0)
        {
            this.hdaDeviceManager.setlaserLight(0);
        } else if (value == 1)
        {
            this.hdaDeviceManager.setlaserLight(1);
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value)
    {
        // Only 1 writes 255; any other value, including 2 or negatives, writes 0. The yellow and
        // green setters below follow the same rule on their own files.
        if (value == 1)
        {
            AndroidUtil.writeToDevice(255, "/sys/class/awleds/indicator/red2");
        } else
        {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/red2");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice(255, "/sys/class/awleds/indicator/yellow");
        } else
        {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/yellow");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice(255, "/sys/class/awleds/indicator/green2");
        } else
        {
            AndroidUtil.writeToDevice(0, "/sys/class/awleds/indicator/green2");
        }
        return true;
    }

    @Override
    public boolean setUsbStorageMode(int value)
    {
        // Any value other than 1 selects USB mode 0.
        if (value == 1)
        {
            this.hdaDeviceManager.changeUsbMode(1);
        } else
        {
            this.hdaDeviceManager.changeUsbMode(0);
        }
        return true;
    }

    @Override
    public int getRedCutOff()
    {
        return 280;
    }

    @Override
    public int getRedCutOn()
    {
        return 100;
    }

}
