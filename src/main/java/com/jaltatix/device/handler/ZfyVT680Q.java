/*
 * Adapts the shared device handler to one body-camera model: it maps hardware-key broadcasts to
 * service calls, drives the status LED from the service's talk and recording state, and writes
 * sysfs nodes for the LED and infrared night vision. getActions lists the actions that onReceive
 * matches, and each matched branch returns true. The capture key uses a delayed callback on the
 * service handler together with the inherited isShortPress flag. A press released within 1500 ms
 * takes a photo, and a longer hold toggles video upload instead.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;

public class ZfyVT680Q extends DeviceHandler
{
    private static final String TAG = ZfyVT680Q.class.getSimpleName();
    /**
     * Pending long-press task for the capture key. It is replaced on each capture press and
     * cancelled by the snapshot action.
     */
    private LongClickCallback longClickCallback;
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";

    public ZfyVT680Q(PocService service)
    {
        super(service);

        // Writes the watermark property as "0" once, when the handler is built.
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    /**
     * Picks one LED state by priority: own talking first, then other speakers, then video saving,
     * then audio recording, else off. The talk cases set a steady value through setLed, and the
     * recording cases start the inherited blink timer with 2 or 4. For example, own talk while
     * video is saving gives setLed(2) and starts no timer.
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

    /**
     * Actions that onReceive compares against; zzx_action_mic and zzx_action_record are listed but
     * consumed with no effect.
     */
    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PTT_DOWN", "android.intent.action.PTT_UP",
                "android.intent.action.OPEN_IR_LED", "android.intent.action.voice.record",
                "android.intent.action.IMPORTANT_VIDEO_MARK", "android.intent.poc.action.sos",
                "android.intent.poc.action.videorecord.start", "android.intent.poc.action.videorecord.stop",
                "zzx_action_mic", "zzx_action_record", "zzx_action_capture",
                "android.intent.poc.action.camera.snapshot", "android.net.wifi.WIFI_AP_STATE_CHANGED"};
    }

    /**
     * Compares the action with each string in turn and returns true once a branch runs, so the
     * caller can tell the broadcast was handled.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent)
    {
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
            // Consumed without any service call, as is zzx_action_record below.
            return true;
        }
        else if (action.equals("zzx_action_record"))
        {
            return true;
        }
        else if (action.equals("zzx_action_capture"))
        {
            // Arms the 1500 ms long-press task, then marks the press as short; the task clears the
            // flag if it fires before the snapshot action arrives.
            postDelayedLongClick(intent);
            isShortPress = true;
            return true;
        }
        else if (action.equals("android.intent.poc.action.camera.snapshot"))
        {
            // Cancels the pending long-press task. If it already ran, isShortPress is false and no
            // photo is taken, so a hold of 1500 ms or more yields only the upload toggle.
            removeLongClickCallback();
            if (isShortPress)
            {
                service.takePhoto();
            }
            return true;
        }
        else if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED"))
        {
            // Keeps the last decimal digit of the state extra, so 3 and 13 both give 3 and close
            // the hotspot. A missing extra defaults to 0 and does nothing.
            int state = intent.getIntExtra("wifi_state", 0);
            int state_ = state % 10;
            Log.i(TAG, "wifi_state:" + state + ":" + state_);
            if (state_ == 3)
            {
                WifiUtil.closewifiapByConnectivity(service);
            }
            return true;
        }
        else
        {
            // Any other action only logs the light-sensor node's content and then falls through to
            // return false.
            String light = AndroidUtil.readFromDevice("/sys/bus/platform/devices/soc:vtucomm-drv/photoresist");

            Log.i(TAG, "photoresist:" + light);
        }
        return false;
    }

    /**
     * Removes any pending task before posting a new one, so rapid presses leave at most one
     * long-press callback queued.
     */
    public void postDelayedLongClick(Intent intent)
    {
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback, 1500);
    }

    public void removeLongClickCallback()
    {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    @Override
    public int getDefaultChatCameraId()
    {
        return CameraUtil.getSecondBackCameraId();
    }

    /**
     * Runs on the service handler after the delay. It marks the press as long and toggles video
     * upload only when the stored intent carries the capture action.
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
            isShortPress = false;
            if ("zzx_action_capture".equals(intent.getAction()))
            {
                service.switchUploadVideo();
            }
        }

    }

    /**
     * VT988E builds drive the vtucomm ir_led and ir_cut nodes, and other builds drive the
     * lightsensor ir_enable and ir-cut nodes. State 1 writes 1, any other value writes 0, and the
     * call returns true on both paths.
     */
    @Override
    public boolean setNightVision(int state)
    {
        if (Config.IsVersionType(Config.VERSION_Zfy_VT988E))
        {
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
        else
        {
            if (state == 1)
            {
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:xyc_lightsensor/ir_enable");
                AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:qcom,ir-cut/ir_cut");
            }
            else
            {
                // Switching off writes the ir_cut node before ir_enable, which is the reverse of
                // the switch-on order.
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:qcom,ir-cut/ir_cut");
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:xyc_lightsensor/ir_enable");
            }
            return true;
        }
    }

    /**
     * All four colour setters share one breath_led node. Switching on writes "1" for red, "2"
     * green, "3" blue and "4" yellow, and switching off writes "0", so turning any colour off
     * clears whichever colour is lit.
     */
    @Override
    public boolean setRedLed(int state)
    {
        if (state == 1)
        {
            AndroidUtil.writeToDevice("1", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        else
        {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int state)
    {
        if (state == 1)
        {
            AndroidUtil.writeToDevice("2", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        else
        {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int state)
    {
        if (state == 1)
        {
            AndroidUtil.writeToDevice("3", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        else
        {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int state)
    {
        if (state == 1)
        {
            AndroidUtil.writeToDevice("4", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        else
        {
            AndroidUtil.writeToDevice("0", "/sys/bus/platform/devices/soc:zzxcomm-drv/breath_led");
        }
        return true;
    }
}
