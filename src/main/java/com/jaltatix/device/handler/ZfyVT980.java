/*
 * Handles a second device model: it routes hardware-key broadcasts to service calls, sets the
 * status LED from talk and recording state, and controls infrared night vision through sysfs
 * nodes. setNightVision reads the current node value first and writes only when it differs from
 * the request. startInfraredLightTimer polls a light-sensor node every second and, in automatic
 * night-vision mode, opens or closes night vision to match it. The LED uses separate red and green
 * brightness nodes.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ZfyVT980 extends DeviceHandler
{
    private static final String TAG = ZfyVT980.class.getSimpleName();
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    /**
     * Sensor node polled by the infrared timer; a reading of 1 opens night vision and 0 closes it.
     */
    public static final String NODE_PATH_IR_LED_ON = "sys/devices/platform/soc/soc:xyc_lightsensor/ir_enable";

    public ZfyVT980(PocService service)
    {
        super(service);

        // Disables the watermark property once, at construction.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    /**
     * Same priority as the other handlers: own talk, then other speakers, then video saving, then
     * audio, else off. Only the first matching case acts.
     */
    @Override
    public boolean updateLed()
    {
        if (service.isOnlySelfSpeaker())
        {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        }
        else if (service.getSpeakerIds().size() > 0)
        {
            Log.i(TAG, "updateLed:other talk");
            setLed(1);
        }
        else if (service.getMediaMuxerManager().isSaving(3L))
        {
            Log.i(TAG, "updateLed:video");
            startLedTimer(2);
        } else if (service.isRecordingAudio())
        {
            Log.i(TAG, "updateLed:audio");
            startLedTimer(4);
        }
        else
        {
            setLed(0);
        }
        return true;
    }

    @Override
    public int getDefaultChatCameraId() {
        return CameraUtil.getSecondBackCameraId();
    }

    /**
     * Every action here has a branch in onReceive, and each matched branch returns true.
     */
    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PTT_DOWN", "android.intent.action.PTT_UP",
                "android.intent.poc.action.camera.snapshot", "android.intent.action.OPEN_IR_LED",
                "android.intent.action.voice.record", "android.intent.action.IMPORTANT_VIDEO_MARK",
                "android.intent.poc.action.sos", "android.intent.poc.action.videorecord.start",
                "android.intent.poc.action.videorecord.stop"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.PTT_DOWN")) {
            service.OnStartPtt();
            return true;
        }
        else if (action.equals("android.intent.action.PTT_UP")) {
            service.OnEndPtt();
            return true;
        }
        else if (action.equals("android.intent.poc.action.camera.snapshot")) {
            service.takePhoto();
            return true;
        }
        else if (action.equals("android.intent.action.OPEN_IR_LED")) {
            service.switchNightVision();
            return true;
        }
        else if (action.equals("android.intent.action.voice.record")) {
            service.switchRecordAudio();
            return true;
        }
        else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK")) {
            service.markImportantVideo();
            return true;
        }
        else if (action.equals("android.intent.poc.action.sos")) {
            service.sendSOSData();
            return true;
        }
        else if (action.equals("android.intent.poc.action.videorecord.start")) {
            service.startRecordVideo();
            return true;
        }
        else if (action.equals("android.intent.poc.action.videorecord.stop")) {
            service.endRecordVideo();
            return true;
        }
        // Reached only for actions with no branch above, signalling that the broadcast was not
        // handled.
        return false;
    }

    @Override
    public boolean setNightVision(int state) {
        // The vt980M build reads the zzx-misc ir_led_stats node for the current state and writes
        // it together with ir_cut_stats. Other builds read and write a single ir-cut node.
        if (Config.IsVersionType(Config.Version_zfy_vt980M))
        {
            int currentIrCutStats = Integer.parseInt(AndroidUtil.readFromDevice("/sys/bus/platform/devices/zzx-misc/ir_led_stats"));
            // This turns on only when state is 1 and the node reads 0. When state is not 1 and the
            // node reads 1 it is turned off. Any other combination writes nothing.
            if (state == 1 && currentIrCutStats == 0)
            {
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/zzx-misc/ir_led_stats");
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/zzx-misc/ir_cut_stats");
            }
            else if (state != 1 && currentIrCutStats == 1)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/zzx-misc/ir_led_stats");
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/zzx-misc/ir_cut_stats");
            }
            return true;
        }
        else
        {
            // Same compare-before-write rule on one node. For example, state 1 with the node
            // already at 1 writes nothing, and true is returned either way.
            int currentIrCutStats = Integer.parseInt(AndroidUtil.readFromDevice("sys/devices/platform/soc/soc:qcom,ir-cut/ircut"));
            if (state == 1 && currentIrCutStats == 0)
            {
                AndroidUtil.writeToDevice(1, "sys/devices/platform/soc/soc:qcom,ir-cut/ircut");
            }
            else if (state != 1 && currentIrCutStats == 1)
            {
                AndroidUtil.writeToDevice(0, "sys/devices/platform/soc/soc:qcom,ir-cut/ircut");
            }
            return true;
        }
    }

    /**
     * Red and green each have their own brightness node, so lighting one does not clear the other.
     * State 1 writes 1 and any other value writes 0.
     */
    @Override
    public boolean setRedLed(int state)
    {
        if (state == 1)
        {
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/soc:leds/leds/i-red/brightness");
        }
        else
        {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/soc:leds/leds/i-red/brightness");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state)
    {
        if (state == 1)
        {
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/soc:leds/leds/i-green/brightness");
        }
        else
        {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/soc:leds/leds/i-green/brightness");
        }
        return true;
    }

    /**
     * Creates the timer only when none exists, so repeated calls keep a single poller, and returns
     * true in both cases. The task starts at once and repeats every 1000 ms on the Timer thread.
     * It posts its work to the service handler, so night vision is switched on that handler's
     * thread.
     */
    @Override
    public boolean startInfraredLightTimer()
    {
        Log.i(TAG, "startInfraredLightTimer");
        if (infraredLightTimer == null)
        {
            infraredLightTimer = new Timer();
            infraredLightTimerTask = new TimerTask()
            {
                public void run()
                {
                    service.getHandler().post(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                // The setting is reread on each tick, so a change of mode takes
                                // effect within about a second. Only value 2 follows the sensor;
                                // other values leave night vision alone.
                                int nightVision = AndroidUtil.loadSharedPreferences(service, "NightVision", Constant.getDefaultNightVision());
                                if (nightVision == 2)
                                {
                                    int lightValue = Integer.parseInt(AndroidUtil.readFromDevice(NODE_PATH_IR_LED_ON));
                                    Log.i(TAG, "lightValue:" + lightValue);
                                    // Sensor values other than 1 and 0 change nothing.
                                    if (lightValue == 1)
                                    {
                                        service.openNightVision(false);
                                    }
                                    else if (lightValue == 0)
                                    {
                                        service.closeNightVision(false);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e(TAG, "startInfraredLightTimer:" + e.getMessage());
                            }
                        }
                    });
                }
            };
            infraredLightTimer.schedule(infraredLightTimerTask, 0, 1000);
        }
        return true;
    }
}
