/*
 * Maps body-camera key broadcasts to PocService actions and turns the service's hardware requests
 * into calls on the platform DeviceManager singleton fetched at construction. Here a long press of
 * the video key switches video upload and a short SOS press toggles night vision. A one-second
 * Timer, once started, posts proximity-sensor checks to the service handler and opens or closes
 * night vision when the stored preference asks for automatic mode. Status LED writes pass through
 * one debounced SetLedCallBack, and updateLed derives the LED pattern from talk and recording
 * state.
 */
package com.jaltatix.device.handler;

import android.app.devicemanager.DeviceManager;
import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJAWM extends DeviceHandler
{
    private static final String TAG = ZfyDSJAWM.class.getSimpleName();
    private DeviceManager deviceManager;
    /**
     * The pending LED runnable, kept so postCloseDeviceSpeakCallBack can remove it before posting
     * a replacement.
     */
    private Runnable setLedCallBack;
    /**
     * Mirrors the last setRedWarningLight request; it is not read back from the device.
     */
    private boolean isRedWarningLightOn = false;


    public ZfyDSJAWM(PocService service)
    {
        super(service);
        // This single DeviceManager reference serves every hardware method below.
        deviceManager = DeviceManager.getInstance();
    }

    /**
     * The action list matches the branches of onReceive one for one, so every listed action is
     * consumed there.
     */
    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_PIC_KEY_CANCELED",
                "android.intent.action.PRESS_PIC_KEY", "android.intent.action.LONG_PRESS_SOS_KEY",
                "android.intent.action.PRESS_SOS_KEY", "android.intent.action.LONG_PRESS_MARK_KEY",
                "android.intent.action.PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_ADAPTOR_KEY",
                "android.intent.action.DOWN_PTT_KEY", "android.intent.action.UP_PTT_KEY",
                "android.intent.action.LONG_PRESS_FN_KEY", "android.intent.action.PRESS_FN_KEY"};
    }

    /**
     * Matches action against each key string in turn; context and intent are unused. Listed keys
     * return true even when the branch does nothing, and unknown actions return false.
     */
    public boolean onReceive(String action, Context context, Intent intent)
    {
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action))
        {
            // A long press of the video key toggles upload, while a short press toggles recording.
            service.switchUploadVideo();
            return true;
        }
        else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action))
        {
            service.switchRecordVideo();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action))
        {
            service.switchFlash();
            return true;
        }
        else if ("android.intent.action.PRESS_RECORD_KEY".equals(action))
        {
            service.switchRecordAudio();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action))
        {
            service.endTakePhoto();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED".equals(action))
        {
            // A canceled photo long press and a long adaptor press are accepted and ignored.
            return true;
        }
        else if ("android.intent.action.PRESS_PIC_KEY".equals(action))
        {
            service.takePhoto();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_SOS_KEY".equals(action))
        {
            service.sendSOSData();
            return true;
        }
        else if ("android.intent.action.PRESS_SOS_KEY".equals(action))
        {
            // A short SOS press toggles night vision, and a long press sends SOS data.
            service.switchNightVision();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action))
        {
            service.switchWarningLightTimer();
            return true;
        }
        else if ("android.intent.action.PRESS_MARK_KEY".equals(action))
        {
            service.markImportantVideo();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_ADAPTOR_KEY".equals(action))
        {
            return true;
        }
        else if ("android.intent.action.DOWN_PTT_KEY".equals(action))
        {
            service.OnStartPtt();
            return true;
        }
        else if ("android.intent.action.UP_PTT_KEY".equals(action))
        {
            service.OnEndPtt();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_FN_KEY".equals(action))
        {
            // A long press of the function key and a long press of the record key both toggle the
            // flash.
            service.switchFlash();
            return true;
        }
        else if ("android.intent.action.PRESS_FN_KEY".equals(action))
        {
            service.switchLaser();
            return true;
        }
        return false;
    }

    /**
     * Creates and schedules the infrared Timer only if the inherited infraredLightTimer is still
     * null, so calling this again is harmless; it returns true either way.
     */
    @Override
    public boolean startInfraredLightTimer()
    {
        Log.i(TAG,"startInfraredLightTimer");
        if  (infraredLightTimer == null) {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // The Timer thread only posts; the preference read, the sensor read and the
                    // service calls all run on the service handler.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightvision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Automatic switching applies only while the NightVision
                                // preference is 2; with the default or any other value nothing
                                // happens.
                                if(nightvision == 2){
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // The gap between 50 and 100 acts as hysteresis. A reading of
                                    // 101 closes night vision, 49 opens it, and anything from 50
                                    // to 100 keeps the current state.
                                    if (value > 100) {
                                        service.closeNightVision(false);
                                    } else if (value < 50) {
                                        service.openNightVision(false);
                                    }
                                }
                            }
                            catch (Exception e) {
                                // The failure is only logged; the Timer keeps firing every second.
                                Log.e(TAG,"startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }

            };
            // Runs immediately, then every 1000 ms, until the inherited timer is cancelled
            // elsewhere.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    /**
     * 1 turns the USB disk on and anything else turns it off; the result is false regardless.
     */
    @Override
    public boolean setUsbStorageMode(int storageMode)
    {
        if (storageMode == 1)
            deviceManager.setUsbDisk(true);
        else
            deviceManager.setUsbDisk(false);
        return false;
    }

    /**
     * Maps 1 to openFlash(true) and every other value to openFlash(false); it returns false
     * regardless.
     */
    @Override
    public boolean setFlash(int flashmode)
    {
        if (flashmode ==1)
            deviceManager.openFlash(true);
        else
            deviceManager.openFlash(false);
        return false;
    }

    /**
     * The IR LED and IR cut always switch together, on only for 1. The final log shows what
     * isInfraredOpen reports afterwards.
     */
    @Override
    public boolean setNightVision(int nightvision)
    {
        Log.i(TAG,"setNightVision:"+nightvision);
        if (nightvision == 1)
        {
            deviceManager.irLedEnable(true);
            deviceManager.irCutEnable(true);
        }
        else
        {
            deviceManager.irLedEnable(false);
            deviceManager.irCutEnable(false);
        }
        Log.i(TAG,"setNightVision:"+deviceManager.isInfraredOpen());
        return true;
    }

    @Override
    public boolean setLaser(final int laser)
    {
        Log.i(TAG,"setLaser:"+laser);
        if (laser == 1)
            deviceManager.laserLightEnabled(true);
        else
            deviceManager.laserLightEnabled(false);
        return true;
    }


    /**
     * The flag changes in the same branch as the strobe call, so isRedWarningLightOn follows the
     * last request made here.
     */
    @Override
    public boolean setRedWarningLight(int enable) {
        if (enable == 1) {
            isRedWarningLightOn = true;
            deviceManager.setStrobeLightStatus(0xFFFF0000, false, true);
        }else{
            isRedWarningLightOn = false;
            deviceManager.setStrobeLightStatus(0xFFFF0000,false,false);
        }
        return true;
    }

    /**
     * Switches the strobe with the blue color and does not touch isRedWarningLightOn.
     */
    @Override
    public boolean setBlueWarningLight(int enable) {
        if (enable == 1)
            deviceManager.setStrobeLightStatus(0xFF0000FF, false, true);
        else
            deviceManager.setStrobeLightStatus(0xFF0000FF,false,false);

        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }
    /**
     * Routes through the 300 ms debounce instead of writing at once; only 1 selects the on color,
     * and anything else sends 0.
     */
    @Override
    public boolean setRedLed(int value)
    {
        Log.i(TAG,"setRedLed:"+value);
        if (value == 1)
        {
            postCloseDeviceSpeakCallBack(0xFFFF0000);
        }
        else
        {
            postCloseDeviceSpeakCallBack(0x00000000);
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value)
    {
        Log.i(TAG,"setGreenLed:"+value);
        if (value == 1)
        {
            postCloseDeviceSpeakCallBack(0xFF00FF00);
        }
        else
        {
            postCloseDeviceSpeakCallBack(0x00000000);
        }
        return true;
    }

    /**
     * Cancels any LED write still waiting and schedules the new one 300 ms later. For example,
     * three calls 50 ms apart leave only the third, which runs 300 ms after it was posted.
     */
    public void postCloseDeviceSpeakCallBack(int ledState)
    {
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(ledState);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }


    /**
     * Captures the color at post time, so a later request cannot change what an already posted
     * callback writes.
     */
    class SetLedCallBack implements Runnable
    {
        private int color;

        public SetLedCallBack(int ledState)
        {
            this.color = ledState;
        }

        public void run()
        {
            Log.i(TAG,"SetLedCallBack:"+color);
            // Passes the stored color to setFlash with the fixed arguments 1 and 0.
            deviceManager.setFlash(this.color, 1,0);
        }
    }

    /**
     * Evaluated in order, stopping at the first match: the local user as sole speaker gives
     * setLed(2), another speaker gives setLed(1), and video and audio recording start LED timers
     * with 2 and 4. With no activity it uses setLed(0). It always returns true.
     */
    @Override
    public boolean updateLed()
    {
        if (service.isOnlySelfSpeaker())
        {
            Log.i(TAG,"updateLed:self talk");
            setLed(2);
        }
        else
        {
            if (service.getSpeakerIds().size() > 0)
            {
                Log.i(TAG,"updateLed:other talk");
                setLed(1);
            }
            else if (service.isRecordingVideo())
            {
                Log.i(TAG,"updateLed:video");
                startLedTimer(2);
            }
            else if (service.isRecordingAudio())
            {
                Log.i(TAG,"updateLed:audio");
                startLedTimer(4);
            }
            else
            {
                setLed(0);
            }
        }
        return true;
    }
}
