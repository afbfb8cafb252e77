/*
 * Maps ten platform key broadcasts, which already separate short and long presses, straight to
 * service actions. Lights are driven through quec-gpio sysfs files written with "1" or "0". The
 * constructor applies the stored infrared mode (default 0) through setIRMode, which writes it to a
 * system setting. updateLed picks the LED state from the service's talk and recording status in a
 * fixed priority order.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class ZfyJ1Plus extends DeviceHandler
{
    private static final String TAG = ZfyJ1Plus.class.getSimpleName();

    public static boolean isFRONT = false;
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    public ZfyJ1Plus(PocService service)
    {
        super(service);
        // Applies the saved infrared mode at construction so the system setting matches the
        // preference; a missing preference gives 0.
        int irMode = AndroidUtil.loadSharedPreferences(service, Constant.InfraredMode, 0);
        setIRMode(irMode);
    }

    @Override
    public String[] getActions() {
        // Each action here has one branch in onReceive with no timers or last-action state, since
        // the platform sends distinct pressed and long-pressed actions.
        return new String[]{"android.action.PTT_LONG_PRESSED", "android.action.PTT_RELEASED",
                "android.action.CAMERA_LONG_PRESSED", "android.action.CAMERA_PRESSED",
                "android.action.VIDEO_PRESSED", "android.action.VIDEO_LONG_PRESSED",
                "android.action.AUDIO_PRESSED", "android.action.AUDIO_LONG_PRESSED", "android.action.SOS_PRESSED",
                "android.action.SOS_LONG_PRESSED"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent)
    {
        // 对讲按键按下
        if (action.equals("android.action.PTT_LONG_PRESSED"))
        {
            // PTT start is tied to PTT_LONG_PRESSED; this list has no short-press PTT action.
            this.service.OnStartPtt();
        }
        // 对讲按键释放
        else if (action.equals("android.action.PTT_RELEASED"))
        {
            this.service.OnEndPtt();
        }
        // 拍照长按
        else if (action.equals("android.action.CAMERA_LONG_PRESSED"))
        {
            this.service.endTakePhoto();
        }
        // 拍照
        else if (action.equals("android.action.CAMERA_PRESSED"))
        {
            this.service.takePhoto();
        }
        // 录像
        else if (action.equals("android.action.VIDEO_PRESSED"))
        {
            this.service.switchRecordVideo();
        }
        // 上传视频
        else if (action.equals("android.action.VIDEO_LONG_PRESSED"))
        {
            this.service.switchUploadVideo();
        }
        // 录音
        else if (action.equals("android.action.AUDIO_PRESSED"))
        {
            this.service.switchRecordAudio();
        }
        // 开关补光灯
        else if (action.equals("android.action.AUDIO_LONG_PRESSED"))
        {
            this.service.switchFlash();
        }
        // SOS短按，开关激光
        else if (action.equals("android.action.SOS_PRESSED"))
        {
            this.service.switchLaser();
        }
        // SOS
        else if (action.equals("android.action.SOS_LONG_PRESSED"))
        {
            this.service.sendSOSData();
        }
        else
        {
            // Any action not matched above returns false. Because the checks call action.equals, a
            // null action throws NullPointerException.
            return false;
        }
        return true;
    }

    @Override
    public boolean setLaser(int value)
    {
        // Any value other than 1 writes "0"; the same rule holds for every setter below.
        if (value == 1)
        {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/laser_en");
        } else
        {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/laser_en");
        }
        return true;
    }

    @Override
    public boolean setNightVision(int value)
    {
        // On writes 0 to the IR motor file and 1 to the IR LED file; off writes the opposite pair,
        // with the motor file written first both times.
        if (value == 1)
        {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/ir_motor_on");
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/ir_led_on");
        } else
        {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/ir_motor_on");
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/ir_led_on");
        }
        return true;
    }

    @Override
    public boolean setRedLed(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/red_led_en");
        } else
        {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/red_led_en");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/green_led_en");
        } else
        {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/green_led_en");
        }
        return true;
    }

    @Override
    public boolean setYellowLed(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/yellow_led_en");
        } else
        {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/yellow_led_en");
        }
        return true;
    }

    @Override
    public boolean setFlash(int value)
    {
        if (value == 1)
        {
            AndroidUtil.writeToDevice("1", "/sys/devices/platform/soc/soc:quec-gpio/white_led_en");
        } else
        {
            AndroidUtil.writeToDevice("0", "/sys/devices/platform/soc/soc:quec-gpio/white_led_en");
        }
        return true;
    }

    @Override
    public void setIRMode(int mode)
    {
        Log.i(TAG, "setAutoNightVision:" + mode);
        // Only mode 1 stores 1 in video_settings_redmode; every other mode stores 0. A failed
        // write is logged, not rethrown, so the constructor call does not fail here.
        int value = 0;
        if (mode == 1)
        {
            value = 1;
            try
            {
                Settings.System.putInt(this.service.getContentResolver(), "video_settings_redmode", value);
            } catch (Exception e)
            {
                Log.i(TAG, "exception:" + e.getMessage());
            }
        } else
        {
            value = 0;
            try
            {
                Settings.System.putInt(this.service.getContentResolver(), "video_settings_redmode", value);
            } catch (Exception e)
            {
                Log.i(TAG, "exception:" + e.getMessage());
            }
        }
    }

    @Override
    public boolean updateLed()
    {
        // The first matching check wins: isOnlySelfSpeaker sets LED state 2, a non-empty speaker
        // list starts timer 1, video recording starts timer 2, audio recording starts timer 4, and
        // otherwise LED state 1 is set. Example: with isOnlySelfSpeaker false, one speaker id
        // listed and video recording, timer 1 starts and the video check is never reached.
        if (service.isOnlySelfSpeaker())
        {
            Log.i(TAG, "updateLed:self talk");
            this.setLed(2);
        } else if (service.getSpeakerIds().size() > 0)
        {
            Log.i(TAG, "updateLed:other talk");
            this.startLedTimer(1);
        } else if (service.isRecordingVideo())
        {
            Log.i(TAG, "updateLed:video");
            this.startLedTimer(2);
        } else if (service.isRecordingAudio())
        {
            Log.i(TAG, "updateLed:audio");
            this.startLedTimer(4);
        } else
        {
            Log.i(TAG, "updateLed:normal");
            this.setLed(1);
        }
        return true;
    }

}
