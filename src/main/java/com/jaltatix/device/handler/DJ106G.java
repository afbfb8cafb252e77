/*
 * Handles one device's hotkey broadcasts and status LED, with some behaviour chosen by exact
 * Build.BOARD values. onReceive maps the PTT, help, sos and vb actions to PocService calls, using
 * the inherited isShortPress flag to tell short from long presses. The call actions are taken
 * without effect. The colour overrides turn mode 1 into codes 1 to 3 for setUniproLed. updateLed
 * chooses among the base setLed and startLedTimer/stopLedTimer and direct setUniproLed blinks.
 * openUniproSetting starts a fixed settings activity, but only while the screen is on.
 */
package com.jaltatix.device.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class DJ106G extends DeviceHandler {


    public static final String TAG = "DJ106G";

    public DJ106G(PocService service) {
        super(service);
    }



    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.ptt.down", "unipro.hotkey.ptt.up", "unipro.hotkey.help.down",
                "unipro.hotkey.help.long", "unipro.hotkey.help.up", "unipro.hotkey.sos.down",
                "unipro.hotkey.sos.long", "unipro.hotkey.sos.up", "unipro.hotkey.vb.down", "unipro.hotkey.vb.long",
                "unipro.hotkey.vb.up", "unipro.hotkey.call.down", "unipro.hotkey.call.long",
                "unipro.hotkey.call.up"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.ptt.down")) {
            service.OnStartPtt();
        }
        else if (action.equals("unipro.hotkey.ptt.up")) {
            service.OnEndPtt();

            return true;
        }
        else if (action.equals("unipro.hotkey.help.down")) {
            isShortPress = true;
        }
        else if (action.equals("unipro.hotkey.help.long")) {
            // A long help sends SOS data. A short help has no action, since help.up ignores the
            // flag.
            isShortPress = false;

            service.sendSOSData();

            return true;
        }
        else if (action.equals("unipro.hotkey.help.up")) {

            return true;
        }
        else if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;

            return true;
        }
        else if (action.equals("unipro.hotkey.sos.long")) {
            // A long sos voices the battery and then the name, and clears the flag so the release
            // does nothing.
            service.voiceBattery(true);
            service.voiceName(false);
            isShortPress = false;

            return true;
        }
        else if (action.equals("unipro.hotkey.sos.up")) {
            if (isShortPress) {
                // A short sos voices the group before switching to show type 1.
                service.voiceGroup(true);

                service.changeShowType(1);
            }

            return true;
        }
        else if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;
            return true;
        }
        else if (action.equals("unipro.hotkey.vb.long")) {
            isShortPress = false;
            // The match is exact, so only a board reported as "DJ106G" uses this class's
            // screen-on-checked launcher. Every other board uses the AndroidUtil version, with the
            // service as context.
            if (Build.BOARD.equals("DJ106G")) {
                openUniproSetting(service);
            }
            else {
                AndroidUtil.openUniproSetting(service);
            }

            return true;
        }
        else if (action.equals("unipro.hotkey.vb.up")) {
            if (isShortPress) {
                service.changeShowType(2);
            }

            return true;
        }
        else if ("unipro.hotkey.call.down".equals(action)) {

            return true;
        }
        else if ("unipro.hotkey.call.long".equals(action)) {

            return true;
        }
        else if ("unipro.hotkey.call.up".equals(action)) {

            return true;
        }

        return false;
    }



    @Override
    public boolean setRedLed(int mode) {
        // Mode 1 lights colour 1, and any other mode sends colour 0 (off).
        if (mode == 1) {
            setUniproLed(1, false, 0, 0);
        }
        else {
            setUniproLed(0, false, 0, 0);
        }

        return true;
    }



    @Override
    public boolean setGreenLed(int mode) {
        if (mode == 1) {
            setUniproLed(2, false, 0, 0);
        }
        else {
            setUniproLed(0, false, 0, 0);
        }

        return true;
    }



    @Override
    public boolean setYellowLed(int mode) {
        if (mode == 1) {
            setUniproLed(3, false, 0, 0);
        }
        else {
            setUniproLed(0, false, 0, 0);
        }

        return true;
    }



    /**
     * Broadcasts the LED state through the service. With colour 0, a blink request is sent as
     * flicker false with zero delays. With a non-zero colour, the delays are attached only when
     * isFlicker is true. For example, (3, true, 1000, 1000) sends yellow's code 3 with 1000 ms on
     * and 1000 ms off.
     */
    public void setUniproLed(int color, boolean isFlicker, int delay_on, int delay_off) {
        Log.i(TAG, "setUniproLed:" + color);

        if (color == 0) {
            Intent intent = new Intent("unipro.led.set");
            intent.putExtra("color", 0);
            if (isFlicker) {
                intent.putExtra("flicker", false);
                intent.putExtra("delay_on", 0);
                intent.putExtra("delay_off", 0);
            }

            service.sendBroadcast(intent);
        }
        else {
            Intent intent = new Intent("unipro.led.set");
            intent.putExtra("color", color);
            if (isFlicker) {
                intent.putExtra("flicker", isFlicker);
                intent.putExtra("delay_on", delay_on);
                intent.putExtra("delay_off", delay_off);
            }

            service.sendBroadcast(intent);
        }
    }



    public void openUniproSetting(final Context context) {
        // With the screen off, nothing is started and the request is dropped, not queued.
        if (AndroidUtil.isScreenOn(context)) {
            Intent intent1 = new Intent();

            ComponentName componentName = new ComponentName("cc.unipro.usettings", "cc.unipro.usettings.MainActivity");
            intent1.setComponent(componentName);
            // The activity is started from the service, which is not an Activity context, so
            // Android requires FLAG_ACTIVITY_NEW_TASK.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            service.startActivity(intent1);
        }
    }



    @Override
    public boolean updateLed() {
        // Charging is checked first, so while charging the LED is set to 0 even during talk or
        // recording.
        if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            setLed(0);
        }
        else {
            // Own talk takes setLed(2) before other speakers are considered.
            if (service.isOnlySelfSpeaker()) {
                Log.i(TAG, "updateLed:self talk");
                setLed(2);
            }
            else if (service.getSpeakerIds().size() > 0) {
                Log.i(TAG, "updateLed:other talk");

                setLed(1);
            }
            else {
                // Recording blinks 1000 ms on and 1000 ms off, red for video and yellow for audio.
                // Video wins if both are active. Like the online blink below, it bypasses setLed,
                // so the online blink timer is stopped and the stored last color is set to -1.
                if (service.isRecordingVideo()) {
                    Log.i(TAG, "updateLed:isRecordingVideo");
                    stopLedTimer();
                    setUniproLed(1, true, 1000, 1000);
                    setLastLedColor(-1);
                }
                else if(service.isRecordingAudio()){
                    Log.i(TAG, "updateLed:isRecordingAudio");
                    stopLedTimer();
                    setUniproLed(3,true,1000,1000);
                    setLastLedColor(-1);
                }
                else if (service.isOnLine()) {
                    Log.i(TAG, "updateLed:isOnLine");

                    // The match is exact, so a board reported as "DJ106G" fails this test and uses
                    // the LED timer instead of the broadcast blink.
                    if (Build.BOARD.equals("DJ106")) {
                        setUniproLed(2, true, 1000, 1000);//绿色闪烁
                        setLastLedColor(-1);
                    }
                    else {
                        // Other boards hand the online indication to the base LED timer with
                        // argument 1. The recording branches above stop that timer again.
                        startLedTimer(1);
                    }
                }
                else {
                    // Offline, not recording, not charging and with no talk: the LED is set to 0.
                    setLed(0);
                }
            }
        }

        return true;
    }
}
