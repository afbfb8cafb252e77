/*
 * Connects a body camera whose DeviceManager comes from P2ApiManager to the shared handler
 * contract. Key broadcasts, USB-disk connection broadcasts and screen-off are translated into
 * PocService calls, and service requests become DeviceManager calls. The constructor fetches the
 * manager and sets two system options before any other method runs. A one-second Timer, started on
 * request, posts proximity checks to the service handler to switch night vision automatically.
 * Unlike a debounced approach, LEDs and warning lights are written to the manager directly, and
 * updateLed chooses the LED pattern from talk and recording state.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.bramelio.devicemanager.DeviceManager;
import com.yy.manager.P2ApiManager;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyDSJBodyCam extends DeviceHandler
{
    private static final String TAG = ZfyDSJBodyCam.class.getSimpleName();
    private DeviceManager deviceManager;
    /**
     * Declared alongside the other fields, but the methods shown here write LEDs directly without
     * using it.
     */
    private Runnable setLedCallBack;
    /**
     * Set from the last setRedWarningLight call; the device itself is not asked.
     */
    private boolean isRedWarningLightOn = false;


    public ZfyDSJBodyCam(PocService service) {
        super(service);
        // The manager comes from P2ApiManager and is kept for every later hardware call.
        deviceManager = P2ApiManager.getInstance(service).getDeviceManager();
        // Enables dragging down the system UI panel and asks that only the backlight be closed
        // when the device sleeps; both run once, at construction.
        deviceManager.setSystemUIPanelDragDownEnable(true);
        deviceManager.justCloseBacklightWhenSleep(true);
    }

    /**
     * Besides key presses, this lists two USB-disk connection broadcasts and screen-off, each
     * handled in onReceive.
     */
    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PRESS_TUCHUAN_KEY",
                "android.intent.action.LONG_PRESS_TUCHUAN_KEY", "android.intent.action.PRESS_VIDEO_KEY",
                "android.intent.action.LONG_PRESS_VIDEO_KEY", "android.intent.action.DOWN_PTT_KEY",
                "android.intent.action.UP_PTT_KEY", "android.intent.action.PRESS_PIC_KEY",
                "android.intent.action.LONG_PRESS_PIC_KEY", "android.intent.action.PRESS_RECORD_KEY",
                "android.intent.action.LONG_PRESS_RECORD_KEY", "android.intent.action.PRESS_MARK_KEY",
                "android.intent.action.LONG_PRESS_MARK_KEY", "android.intent.action.LONG_PRESS_SOS_KEY",
                "android.intent.action.PRESS_SOS_KEY", "com.android.udisk_mtp_connected", "com.tim.disk.connected",
                "android.intent.action.SCREEN_OFF"};
    }

    /**
     * Dispatches on exact action strings. Keys and the two USB broadcasts return true, even the
     * short TUCHUAN and SOS presses that do nothing. Screen-off shows the lock-screen view but
     * still falls through to return false, as does any unknown action.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent)
    {
        if ("android.intent.action.PRESS_TUCHUAN_KEY".equals(action))
        {
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_TUCHUAN_KEY".equals(action))
        {
            // A long TUCHUAN press toggles night vision, and a long video press toggles the laser.
            service.switchNightVision();
            return true;
        }
        else if ("android.intent.action.PRESS_VIDEO_KEY".equals(action))
        {
            service.switchRecordVideo();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_VIDEO_KEY".equals(action))
        {
            service.switchLaser();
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
        else if ("android.intent.action.PRESS_PIC_KEY".equals(action))
        {
            service.takePhoto();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_PIC_KEY".equals(action))
        {
            service.endTakePhoto();
            return true;
        }
        else if ("android.intent.action.PRESS_RECORD_KEY".equals(action))
        {
            service.switchRecordAudio();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_RECORD_KEY".equals(action))
        {
            service.switchFlash();
            return true;
        }
        else if ("android.intent.action.PRESS_MARK_KEY".equals(action))
        {
            service.markImportantVideo();
            return true;
        }
        else if ("android.intent.action.LONG_PRESS_MARK_KEY".equals(action))
        {
            service.switchWarningLightTimer();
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
        else if ("com.android.udisk_mtp_connected".equals(action))
        {
            // Both USB connection broadcasts put the service into USB storage mode.
            service.setUsbStorageMode(true);
            return true;
        }
        else if ("com.tim.disk.connected".equals(action))
        {
            service.setUsbStorageMode(true);
            return true;
        }
        else if ("android.intent.action.SCREEN_OFF".equals(action))
        {
            // No return here, so this case ends at return false after the lock screen is shown.
            service.getFloatWindowManager().showLockScreenView();
        }
        return false;
    }

    /**
     * Creates the Timer only while the inherited infraredLightTimer is null, so repeated calls
     * keep one schedule; it always returns true.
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
                    // The work is posted so the sensor read and the night-vision changes run on
                    // the service handler's thread.
                    service.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int nightvision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                // Only the stored NightVision value 2 enables automatic switching.
                                if(nightvision == 2){
                                    int value = deviceManager.getProximitySensorValue();
                                    Log.e(TAG, "value:" + value);
                                    // This sensor uses higher limits with a dead band between
                                    // them: 200 closes night vision, 160 opens it, and 165 to 195
                                    // leaves it unchanged.
                                    if (value > 195) {
                                        service.closeNightVision(false);
                                    } else if (value < 165) {
                                        service.openNightVision(false);
                                    }
                                }
                            }
                            catch (Exception e) {
                                // The error is logged and dropped, so the next one-second tick
                                // runs normally.
                                Log.e(TAG,"startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }

            };
            // It runs first with no delay, then every 1000 ms.
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }

    /**
     * 1 enables the USB disk and any other value disables it; it reports true in both cases.
     */
    @Override
    public boolean setUsbStorageMode(int storageMode)
    {
        if (storageMode == 1)
            deviceManager.setUsbDisk(true);
        else
            deviceManager.setUsbDisk(false);
        return true;
    }

    @Override
    public boolean setFlash(int flashmode)
    {
        if (flashmode ==1)
            deviceManager.setFlashStatus(true);
        else
            deviceManager.setFlashStatus(false);
        return true;
    }

    /**
     * Value 1 enables the IR cut, sets camera mode 1 and sets infrared brightness to 255. Any
     * other value reverses all three, giving camera mode 0 and brightness 0.
     */
    @Override
    public boolean setNightVision(int nightvision)
    {
        Log.i(TAG,"setNightVision:"+nightvision);
        if (nightvision == 1)
        {
            deviceManager.setIRCutEnabled(true);
            deviceManager.setCameraMode(1);
            deviceManager.setInfraredBrightness(255);
        }
        else
        {
            deviceManager.setIRCutEnabled(false);
            deviceManager.setCameraMode(0);
            deviceManager.setInfraredBrightness(0);
        }
        return true;
    }

    @Override
    public boolean setLaser(final int laser)
    {
        if (laser == 1)
            deviceManager.setLaserLightEnabled(true);
        else
            deviceManager.setLaserLightEnabled(false);
        return true;
    }

    /**
     * Writes the red LED directly, with no debounce. On passes 10 * 1000, which is 10000, as the
     * second argument; off passes 0 for both trailing arguments.
     */
    @Override
    public boolean setRedLed(int value)
    {
        Log.i(TAG,"setRedLed:"+value);
        if (value == 1)
        {
            deviceManager.setRedLightStatus(0xFFFF0000, 10 * 1000, 0);
        }
        else
        {
            deviceManager.setRedLightStatus(0xFF000000, 0, 0);
        }
        return true;
    }

    /**
     * Same shape as setRedLed, using the green-light call: 10000 when on, and 0 for both trailing
     * arguments when off.
     */
    @Override
    public boolean setGreenLed(int value) {
        Log.i(TAG,"setGreenLed:"+value);
        if (value == 1)
        {
            deviceManager.setGreenLightStatus(0xFF00FF00, 10 * 1000, 0);
        }
        else
        {
            deviceManager.setGreenLightStatus(0xFF000000, 0, 0);
        }
        return true;
    }
    @Override
    public boolean setRedWarningLight(int enable) {
        if (enable == 1)
            deviceManager.setStrobeLightStatus(0xFFFF0000, true);
        else
            deviceManager.setStrobeLightStatus(0xFF000000,false);
        // The flag is set after the strobe call, from enable == 1, so 0, 2 or any other value
        // counts as off.
        isRedWarningLightOn = enable == 1;
        return true;
    }

    /**
     * Only 1 turns the blue strobe on; the red warning flag is left unchanged.
     */
    @Override
    public boolean setBlueWarningLight(int enable) {
        if (enable == 1)
            deviceManager.setStrobeLightStatus(0xFF0000FF, true);
        else
            deviceManager.setStrobeLightStatus(0xFF000000,false);

        return true;
    }

    @Override
    public boolean isRedWarningLightOn() {
        return isRedWarningLightOn;
    }

    /**
     * Priority order, first match only: sole local speaker gives setLed(2), another speaker gives
     * setLed(1), video recording gives startLedTimer(2), audio recording gives startLedTimer(4),
     * and otherwise setLed(0). Recording does not affect the LED while anyone is talking.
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
