/*
 * Handles a device whose buttons arrive as broadcasts and whose lights, infrared fill light and IR
 * cut filter are sysfs files. The constructor first sets the watermark system property to 0.
 * onReceive turns one custom broadcast into video recording or photo taking. updateLed picks a
 * light state from talk and recording state, and the colour setters share one breath LED file
 * through currentSetLed.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;

public class VD780 extends DeviceHandler {
    private static final String TAG = VD780.class.getSimpleName();
    public static final String PROPERTY_KEY_WATER_MARK = "persist.watermark.enable";
    /**
     * Colour code last written to the breath LED by a setter (1 red, 2 green, 3 blue, 4 yellow).
     * It is 0 until any colour is turned on, and it is not reset when that colour is turned off.
     */
    private int currentSetLed = 0;

    public VD780(PocService service) {
        super(service);
        AndroidUtil.setSystemProperty(PROPERTY_KEY_WATER_MARK, "0");
    }

    @Override
    public String[] getActions() {
        return new String[]{"com.dfl.knob", "android.intent.poc.action.sos",
                "android.intent.action.IMPORTANT_VIDEO_MARK", "action_vtu_customzize_01"};
    }

    /**
     * The knob, SOS and important-video-mark actions are consumed with no effect. For the custom
     * action, vtu_state 2 toggles video recording and 1 takes a photo only while a local recording
     * video session is being saved; any other value, including the default 0 when the extra is
     * missing, does nothing but still returns true.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("com.dfl.knob")) {
            return true;
        } else if (action.equals("android.intent.poc.action.sos")) {
            return true;
        } else if (action.equals("android.intent.action.IMPORTANT_VIDEO_MARK")) {//重要视频标记
            return true;
        } else if (action.equals("action_vtu_customzize_01")) {
            int flag = intent.getIntExtra("vtu_state", 0);
            if (flag == 2) {
                service.switchRecordVideo();
            } else if (flag == 1) {
                if (service.getVideoSessionManager().hasSaveLocalRecordVideoSession()) {
                    service.takePhoto();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks state in priority order: own speech, others speaking, video saving, audio recording,
     * else off. For example, with others speaking and a video saving, only setLed(1) runs. It
     * always returns true, whatever setLed or startLedTimer return.
     */
    @Override
    public boolean updateLed() {
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            setLed(2);
        } else {
            if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");
                setLed(1);
            } else {
                if (service.getMediaMuxerManager().isSaving(3L)) {//正在录像
                    Log.i(TAG, "updateLed:video");
                    startLedTimer(2);
                } else if (service.isRecordingAudio()) {
                    Log.i(TAG, "updateLed:audio");
                    startLedTimer(4);
                } else {
                    setLed(0);
                }
            }
        }
        return true;
    }

    @Override
    public int getDefaultChatCameraId() {
        return CameraUtil.getSecondBackCameraId();
    }

    /**
     * Any status other than 1 counts as off, and the IR LED and IR cut files always get the same
     * value.
     */
    @Override
    public boolean setNightVision(int status) {
        if (status == 1) {
            //打开补光灯
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        } else {
            //关闭补光灯
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_led");
            AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/ir_cut");
        }
        return true;
    }

    /**
     * Off writes 0 only if red is still the colour last lit: after setRedLed(1) then
     * setGreenLed(1), setRedLed(0) leaves green on because currentSetLed is 2. The same rule holds
     * for the other three colours.
     */
    @Override
    public boolean setRedLed(int status) {
        if (status == 1) {
            currentSetLed = 1;
            AndroidUtil.writeToDevice(1, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if (currentSetLed == 1) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }

        return true;
    }

    @Override
    public boolean setGreenLed(int status) {
        if (status == 1) {
            currentSetLed = 2;
            AndroidUtil.writeToDevice(2, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if (currentSetLed == 2) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setBlueLed(int status) {
        if (status == 1) {
            currentSetLed = 3;
            AndroidUtil.writeToDevice(3, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if (currentSetLed == 3) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int status) {
        if (status == 1) {
            currentSetLed = 4;
            AndroidUtil.writeToDevice(4, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
        } else {
            if (currentSetLed == 4) {
                AndroidUtil.writeToDevice(0, "/sys/bus/platform/devices/soc:vtucomm-drv/breath_led");
            }
        }
        return true;
    }

}
