/*
 * Adapts the shared device handler to a body camera driven through the platform DeviceManager.
 * Hardware key broadcasts become PocService actions, and service requests for flash, laser,
 * infrared, USB disk, warning lights and status LEDs become DeviceManager calls. The DeviceManager
 * singleton is fetched once in the constructor and reused by every method. Automatic night vision
 * runs on a one-second Timer that posts its work to the service handler: it reads the proximity
 * sensor and asks the service to open or close night vision. Status LED writes are debounced
 * through a single pending SetLedCallBack, and updateLed picks the LED pattern from talk and
 * recording state.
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

public class ZfyDSJA16 extends DeviceHandler
{
    private static final String TAG = ZfyDSJA16.class.getSimpleName();
    private DeviceManager deviceManager;
    /**
     * Holds the most recently posted LED runnable so the next LED request can cancel it before it
     * runs.
     */
    private Runnable setLedCallBack;
    /**
     * Last state requested through setRedWarningLight. The hardware is never queried, so this only
     * reflects calls made through this handler.
     */
    private boolean isRedWarningLightOn = false;


    public ZfyDSJA16(PocService service)
    {
        super(service);
        // Every hardware call below goes through this one reference.
        deviceManager = DeviceManager.getInstance();
    }

    /**
     * Each string here has a matching branch in onReceive, and onReceive returns true for all of
     * them.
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
     * Dispatches a key broadcast by exact string match on action; context and intent are not read.
     * It returns true for any of this device's keys, even keys whose branch does nothing, and
     * false for any other action so the caller can handle it elsewhere.
     */
    public boolean onReceive(String action, Context context, Intent intent)
    {
        if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action))
        {
            service.switchNightVision();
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
            // A long press of the photo key calls endTakePhoto, while a short press calls
            // takePhoto.
            service.endTakePhoto();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_PIC_KEY_CANCELED".equals(action))
        {
            // A canceled long press, a short SOS press and a long adaptor press are consumed
            // without any action.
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
            // PTT down and up arrive as separate broadcasts, so a start is expected to be followed
            // by a matching end.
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
            // A long press of the function key toggles the flash, the same as a long press of the
            // record key.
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
     * Starts automatic night-vision switching from the proximity sensor and always returns true.
     * The Timer is only created while the inherited infraredLightTimer is null, so repeated calls
     * do not stack a second schedule.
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
                    // Posts the work to the service handler, so the sensor read and the
                    // night-vision switch run on that handler's thread instead of the Timer
                    // thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightvision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Acts only when the stored NightVision preference equals 2; any
                                // other value leaves night vision untouched on this tick.
                                if(nightvision == 2){
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // The two thresholds leave a dead band. A reading of 120
                                    // closes night vision, 30 opens it, and 75 changes nothing, so
                                    // a reading near one limit does not toggle the light every
                                    // second.
                                    if (value > 100) {
                                        service.closeNightVision(false);
                                    } else if (value < 50) {
                                        service.openNightVision(false);
                                    }
                                }
                            }
                            catch (Exception e) {
                                // The exception is logged and swallowed, so a failed read does not
                                // escape the posted runnable and the next tick tries again.
                                Log.e(TAG,"startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }

            };
            // The first run is immediate (delay 0), then it repeats every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    /**
     * Only 1 enables the USB disk; every other value disables it. It returns false in both cases.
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

    @Override
    public boolean setFlash(int flashmode)
    {
        if (flashmode ==1)
            deviceManager.openFlash(true);
        else
            deviceManager.openFlash(false);
        return false;
    }

    @Override
    public boolean setNightVision(int nightvision)
    {
        Log.i(TAG,"setNightVision:"+nightvision);
        // Value 1 enables both the IR LED and the IR cut together; any other value disables both.
        // The second log records what isInfraredOpen reports after the change.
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

    @Override
    public boolean setRedWarningLight(int enable) {
        // The flag is updated together with the strobe call, so isRedWarningLightOn always matches
        // the latest request; only 1 turns the light on.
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
     * Unlike the red light, no state is kept for the blue light.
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
     * The LED is not set directly but routed through the debounced postCloseDeviceSpeakCallBack.
     * Value 1 selects the on color and any other value passes 0.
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
     * Debounces LED writes: a callback still pending is removed and a new one is posted 300 ms
     * later, so only the last of several calls within 300 ms reaches the hardware. For example,
     * setRedLed(1) followed 100 ms later by setGreenLed(0) produces a single write of 0.
     */
    public void postCloseDeviceSpeakCallBack(int ledState)
    {
        service.getHandler().removeCallbacks(setLedCallBack);
        setLedCallBack = new SetLedCallBack(ledState);
        service.getHandler().postDelayed(setLedCallBack, 300);
    }


    /**
     * A Runnable carrying one color value. run passes it to DeviceManager.setFlash with the fixed
     * arguments 1 and 0.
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
            deviceManager.setFlash(this.color, 1,0);
        }
    }

    /**
     * Chooses the LED pattern in strict priority: isOnlySelfSpeaker first, then any other speaker,
     * then video recording, then audio recording, otherwise setLed(0). The checks stop at the
     * first match, so recording state is ignored while anyone is talking.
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
