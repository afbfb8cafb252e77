/*
 * Handles a third model whose key broadcasts are interpreted differently when Build.MODEL starts
 * with "VD780". On that model the handler acts only on a vendor action carrying a vtu_state extra,
 * while other models get the usual PTT, camera, recording, SOS and night-vision mapping. The
 * status LED colours share one breath_led node, and the currentSetLed field remembers the colour
 * last lit so that switching another colour off does not blank it. updateLed chooses the LED state
 * from talk and recording state through the inherited setLed and blink timer.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class ZfyVT988E extends DeviceHandler
{
    private static final String TAG = ZfyVT988E.class.getSimpleName();
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    /**
     * Code of the colour last switched on: 1 red, 2 green, 3 blue, 4 yellow, 0 before any. Off
     * calls never reset it.
     */
    private int currentSetLed = 0;

    public ZfyVT988E(PocService service)
    {
        super(service);

        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    /**
     * Priority order: own talk, other speakers, video saving, audio recording, then off. The first
     * two set a steady state and the recording cases start the blink timer with 2 or 4.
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
        }
        else if (service.isRecordingAudio())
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
    public int getDefaultChatCameraId()
    {
        return CameraUtil.getSecondBackCameraId();
    }

    /**
     * Covers the actions of both model branches. Each branch handles only part of this list and
     * returns false for the rest.
     */
    @Override
    public String[] getActions() {
        return new String[]{"com.dfl.knob", "android.intent.poc.action.sos",
                "android.intent.action.IMPORTANT_VIDEO_MARK", "action_vtu_customzize_01",
                "android.intent.action.PTT_DOWN", "android.intent.action.PTT_UP",
                "android.intent.poc.action.camera.snapshot", "android.intent.action.OPEN_IR_LED",
                "android.intent.action.voice.record", "android.intent.poc.action.videorecord.start",
                "android.intent.poc.action.videorecord.stop", "zzx_action_mic", "zzx_action_record"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent)
    {
        // Checked on every broadcast. On a VD780 model the PTT, camera, night-vision and recording
        // actions fall through to false.
        if (Build.MODEL.startsWith("VD780"))
        {
            // The knob, SOS and video-mark actions are consumed here with no service call.
            if (action.equals("com.dfl.knob"))
            {
                return true;
            }
            else if (action.equals("android.intent.poc.action.sos"))
            {
                return true;
            }
            else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK"))
            {
                return true;
            }
            else if (action.equals("action_vtu_customzize_01"))
            {
                // vtu_state 2 toggles video recording. A value of 1 takes a photo only when
                // hasSaveLocalRecordVideoSession reports true. Any other value, including a
                // missing extra read as 0, is consumed without effect.
                int vtuState = intent.getIntExtra("vtu_state", 0);
                if (vtuState == 2)
                {
                    service.switchRecordVideo();
                }
                else if (vtuState == 1)
                {
                    if (service.getVideoSessionManager().hasSaveLocalRecordVideoSession())
                    {
                        service.takePhoto();
                    }
                }
                return true;
            }
        }
        else
        {
            // Other models get the standard mapping; the knob and vendor actions are not matched
            // here and return false.
            if (action.equals("android.intent.action.PTT_DOWN"))
            {
                service.OnStartPtt();
                return true;
            }
            else if (action.equals("android.intent.action.PTT_UP"))
            {
                service.OnEndPtt();
                return true;
            }
            else if (action.equals("android.intent.poc.action.camera.snapshot"))
            {
                service.takePhoto();
                return true;
            }
            else if (action.equals("android.intent.action.OPEN_IR_LED"))
            {
                service.switchNightVision();
                return true;
            }
            else if (action.equals("android.intent.action.voice.record"))
            {
                service.switchRecordAudio();
                return true;
            }
            else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK"))
            {
                service.markImportantVideo();
                return true;
            }
            else if (action.equals("android.intent.poc.action.sos"))
            {
                service.sendSOSData();
                return true;
            }
            else if (action.equals("android.intent.poc.action.videorecord.start"))
            {
                service.startRecordVideo();
                return true;
            }
            else if (action.equals("android.intent.poc.action.videorecord.stop"))
            {
                service.endRecordVideo();
                return true;
            }
            else if (action.equals("zzx_action_mic"))
            {
                return true;
            }
            else if (action.equals("zzx_action_record"))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setNightVision(int state)
    {
        // Uses the vtucomm ir_led and ir_cut nodes with no version check. State 1 writes 1 to
        // both, and any other state writes 0.
        if (state == 1)
        {
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        }
        else
        {
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int state)
    {
        // Switching a colour on records it in currentSetLed before the write; red writes 1 to the
        // shared node.
        if (state == 1)
        {
            currentSetLed = 1;
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        }
        else
        {
            // Off clears the node only if red was the last colour lit. For example, setGreenLed(1)
            // then setRedLed(0) writes nothing and green stays on, and a later setGreenLed(0)
            // writes 0.
            if (currentSetLed == 1)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    /**
     * Green follows the red pattern with code 2.
     */
    @Override
    public boolean setGreenLed(int state)
    {
        if (state == 1)
        {
            currentSetLed = 2;
            AndroidUtil.writeToDevice(2, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        }
        else
        {
            if (currentSetLed == 2)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    /**
     * Blue uses code 3 and clears the node only when blue was the last colour lit.
     */
    @Override
    public boolean setBlueLed(int state)
    {
        if (state == 1)
        {
            currentSetLed = 3;
            AndroidUtil.writeToDevice(3, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        }
        else
        {
            if (currentSetLed == 3)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    /**
     * Yellow uses code 4 under the same last-lit rule; like the other setters it returns true on
     * both paths.
     */
    @Override
    public boolean setYellowLed(int state)
    {
        if (state == 1)
        {
            currentSetLed = 4;
            AndroidUtil.writeToDevice(4, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        }
        else
        {
            if (currentSetLed == 4)
            {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }
}
