/*
 * Drives the LEDs, flashlight and infrared light of a body-camera device through a vendor LED SDK.
 * When the configured version is SC580 it calls the dream SDK singleton; otherwise it uses the
 * meige SDK manager or writes to a sysfs node. The integer constants are LED ids passed unchanged
 * to setCustomFlashing.
 */
package com.jaltatix.manager;

import android.content.Context;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.meige.autosdk.led.LedServiceManager;

public class HyteraLedManager {

    /**
     * Obtained in the constructor even on SC580, where every call goes to the dream SDK instead.
     */
    private com.meige.autosdk.led.LedServiceManager ledServiceManager;

    private Context context;

    private static HyteraLedManager instance;

    public static final int LED_ID_SEND = 1;
    public static final int LED_ID_ALARM_STOP = 3;
    public static final int LED_ID_CALL_HOLD = 2;
    public static final int LED_ID_RECEIVE = 4;
    public static final int LED_ID_TF_LACK = 5;
    public static final int LED_ID_TF_FULL = 6;
    public static final int LED_ID_LOW_POWER = 7;
    public static final int LED_ID_VIDEO_RECORD = 8;
    public static final int LED_ID_AUDIO_RECORD = 9;
    public static final int LED_ID_BT_MATCHING_NO_BLE = 10;
    public static final int LED_ID_BT_CONNECTED_NO_BLE = 11;
    public static final int LED_ID_BLE_CONNECTED = 12;
    public static final int LED_ID_BT_MATCHING_HAS_BLE = 13;
    public static final int LED_ID_BT_CONNECTED_HAS_BLE = 14;
    public static final int LED_ID_NOT_VIEWED_SMS = 15;
    public static final int LED_ID_CHARGING = 16;
    public static final int LED_ID_CHARGING_FULL = 17;
    public static final int LED_ID_BOOT = 18;

    private HyteraLedManager(Context context){
        this.context = context;
        ledServiceManager = LedServiceManager.getInstance();
    }

    /**
     * The context from the first call is kept for the life of the process.
     */
    public static HyteraLedManager getInstance(Context context){
        if(instance == null)
            instance = new HyteraLedManager(context);
        return instance;
    }

    public void setCustomFlashing(int id, boolean on){
        if(Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)){
            com.dream.autosdk.led.LedServiceManager.getInstance().setCustomFlashing(context,id,on);
        }else{
            ledServiceManager.setCustomFlashing(context,id,on);
        }
    }

    /**
     * Does nothing unless the version is SC580.
     */
    public void setFlashLight(boolean on){
        if(Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)){
            com.dream.autosdk.led.LedServiceManager.getInstance().setFlashLight(context,on);
        }
    }

    public void setInfraredLight(boolean on){
        if (Config.IsVersionType(Config.VERSION_zfy_Hytera_SC580)) {
            com.dream.autosdk.led.LedServiceManager manager = com.dream.autosdk.led.LedServiceManager.getInstance();
            manager.setInfraredLight(context,on);
            // The infrared light and its cut control are switched together with the same flag.
            manager.setInfraredLightCut(context, on);
        }else{
            // Other versions write "2" to the sysfs node to turn the light on and "1" to turn it
            // off.
            if (on) {
                AndroidUtil.writeToDevice("2", "/sys/bus/platform/drivers/chr_switch/infrared_led");
            } else {
                AndroidUtil.writeToDevice("1", "/sys/bus/platform/drivers/chr_switch/infrared_led");
            }
        }
    }
}
