/*
 * Handles hotkey broadcasts and the status LED for one device. onReceive uses the inherited
 * isShortPress flag to tell short from long presses of the sos, vb and menu keys. home acts at
 * once on down. The red, green and yellow overrides map mode 1 to colour codes 1, 2 and 3 and any
 * other mode to 0, then pass it to setUniproLed, which broadcasts the LED state through the
 * service. updateLed picks one LED state from the service's talk, recording, charging and online
 * status, checked in that order. It either calls the base setLed or blinks directly through
 * setUniproLed.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class DJ035 extends DeviceHandler {

    public DJ035(PocService service) {
        super(service);
    }


    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.sos.down", "unipro.hotkey.sos.long", "unipro.hotkey.sos.up",
                "unipro.hotkey.vb.down", "unipro.hotkey.vb.long", "unipro.hotkey.vb.up", "unipro.hotkey.menu.down",
                "unipro.hotkey.menu.long", "unipro.hotkey.menu.up", "unipro.hotkey.home.down"};
    }

    @Override
    public boolean onReceive(final String action, final Context context, Intent intent) {
        if (action.equals("unipro.hotkey.sos.down")) {
            isShortPress = true;

            return true;
        } else if (action.equals("unipro.hotkey.sos.long")) {
            isShortPress = false;

            // A long sos sends SOS data and clears the flag, so the following sos.up does not also
            // voice the group.
            service.sendSOSData();

            return true;
        } else if (action.equals("unipro.hotkey.sos.up")) {
            // A short sos voices the group first and then switches to show type 1.
            if (isShortPress) {
                service.voiceGroup(true);

                service.changeShowType(1);
            }

            return true;
        } else if (action.equals("unipro.hotkey.vb.down")) {
            isShortPress = true;

            return true;
        } else if (action.equals("unipro.hotkey.vb.long")) {
            // The flag is cleared even when there is no main view, so the release never switches
            // to show type 3 after a long hold.
            if (service.getMainView() != null) {
                service.getMainView().showMessageView();
            }

            isShortPress = false;

            return true;
        } else if (action.equals("unipro.hotkey.vb.up")) {
            if (isShortPress) {
                service.changeShowType(3);
            }

            return true;
        } else if (action.equals("unipro.hotkey.menu.down")) {
            isShortPress = true;

            return true;
        } else if (action.equals("unipro.hotkey.menu.long")) {
            isShortPress = false;
            // With the simple config, a long menu press opens the simple setting view. Otherwise
            // it opens language settings. Both need a main view.
            if (Config.isSOLIDNETSimple()) {
                if (service.getMainView() != null) {
                    service.getMainView().showSimpleSetting(null);
                }
            }
            else {
                if (service.getMainView() != null) {
                    service.getMainView().openLanguageSettings();
                }
            }

            return true;
        } else if (action.equals("unipro.hotkey.menu.up")) {
            if (Config.isSOLIDNETSimple()) {
                if (isShortPress) {
                    AndroidUtil.openUniproSetting(context);
                }
            }
            else {
                if (isShortPress) {
                    AndroidUtil.openUniproSetting(context);
                }
            }

            return true;
        }
        else if ("unipro.hotkey.home.down".equals(action)) {
            // Acts on down with no short or long split, and leaves isShortPress untouched.
            service.showSimpleLoginView();
            return true;
        }

        return false;
    }



    @Override
    public boolean setRedLed(int mode) {
        // Any mode other than 1 sends colour 0, turning the LED off rather than leaving it as it
        // was.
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
     * Colour 0 means off. If a blink was asked for with colour 0, the extras say flicker false
     * with zero delays, so an off request never blinks. A non-zero colour carries the delays only
     * when isFlicker is true, and a steady colour sends just the colour extra. For example,
     * setUniproLed(2, true, 1000, 1000) sends colour 2, flicker true, delay_on 1000 and delay_off
     * 1000.
     */
    public void setUniproLed(int color, boolean isFlicker, int delay_on, int delay_off) {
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



    @Override
    public boolean updateLed() {
        // The device's own talk wins over everything, then other speakers, then recording, then
        // charging, then online status.
        if (service.isOnlySelfSpeaker()) {
            setLed(2);
        }
        else {
            if (service.getSpeakerIds().size() > 0) {
                setLed(1);
            }
            else {
                // The recording blinks bypass setLed, so the stored last color is set to -1.
                if (service.isRecordingVideo()) {
                    setUniproLed(1, true, 1000, 1000);//红色闪烁
                    setLastLedColor(-1);
                }
                else if(service.isRecordingAudio()){
                    setUniproLed(3,true,1000,1000);
                    setLastLedColor(-1);
                }
                else {
                    if (service.getLastBatteryStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
                        Log.i("updateLed", "CHARGING");

                        // While charging, only exactly 100 percent gives setLed(1). At 99 percent
                        // the LED still takes setLed(2).
                        if (service.getCurrentPowerPercent() == 100) {
                            setLed(1);
                        }
                        else {
                            setLed(2);
                        }
                    }
                    else {
                        // When idle, not charging and online, the LED blinks colour 2 at 1000 ms
                        // on and 1000 ms off. When offline it goes through setLed(0).
                        if (service.isOnLine()) {
                            setUniproLed(2, true, 1000, 1000);//绿色闪烁
                        }
                        else {
                            setLed(0);
                        }
                    }
                }
            }
        }


        return true;
    }
}
