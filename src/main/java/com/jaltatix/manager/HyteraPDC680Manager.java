/*
 * Bridges the PoC service to the PDC680 device SDK from com.dream.api. The private constructor is
 * reached through getInstance. It initialises the SDK and caches its managers only when isEnable()
 * holds, and each public method except getImei checks isEnable() again before using them. Key
 * broadcasts from the SDK reach PocService through a local receiver: a PTT press starts talking, a
 * release ends it, and the SOS key sends SOS data. Login, logout and call status are reported back
 * through the call manager, and the LEDs are driven through the LED manager.
 */
package com.jaltatix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.Log;
import com.dream.api.broadcast.LocalBroadcastManager;
import com.dream.api.infc.CallManager;
import com.dream.api.infc.LedVibrationManager;
import com.dream.api.infc.SettingManager;
import com.dream.api.manager.SDKManager;
import com.dream.api.manager.ens.EnsCommonManager;

public class HyteraPDC680Manager {
    private static final String TAG = HyteraPDC680Manager.class.getSimpleName();
    public PocService service;
    private LocalBroadcastManager localBroadcastManager;
    public static HyteraPDC680Manager instance;
    private com.dream.api.infc.DeviceManager deviceManager;
    private CallManager callManager;
    private LedVibrationManager ledVibrationManager;
    private EnsCommonManager ensCommonManager;
    private SettingManager settingManager;

    /**
     * When isEnable() is false, every manager field stays null and no receiver is registered.
     */
    private HyteraPDC680Manager(PocService service) {
        this.service = service;
        if (isEnable()) {
            SDKManager.init(service);
            settingManager = SDKManager.getCommonManager().getSettingManager();
            deviceManager = SDKManager.getCommonManager().getDeviceManager();
            ensCommonManager = SDKManager.getEnsManager().getEnsCommonManager();
            callManager = SDKManager.getCallManager();
            localBroadcastManager = LocalBroadcastManager.getInstance(service);
            registerReceiver();
            ledVibrationManager = SDKManager.getCommonManager().getLedVibrationManager();
        }
    }

    private void registerReceiver() {
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra defaults to -1, which matches no key code and no handled
                // operator, so such intents are only logged.
                int keyCode = intent.getIntExtra("keyCode", -1);
                int operator = intent.getIntExtra("operator", -1);
                Log.i(TAG, "onReceive:keycode:" + keyCode);
                Log.i(TAG, "onReceive:operator:" + operator);
                // 1001: PTT key
                if (keyCode == 1001) {
                    // Operator 0 starts talking and operator 1 ends it. The start is skipped when
                    // needStartHyteraPTT() refuses, but the end is always forwarded.
                    if (operator == 0) {
                        // 判断是否为NB模式
                        if (HyteraPDC680Manager.this.needStartHyteraPTT()) {
                            HyteraPDC680Manager.this.service.OnStartPtt();
                        }
                    } else if (operator == 1) {
                        HyteraPDC680Manager.this.service.OnEndPtt();
                    }
                }
                // This check runs for every key code, but operator 4 acts only together with key
                // code 1002.
                if (operator == 2) {
                } else if (operator == 4) {
                    // 1002: SOS key
                    if (keyCode == 1002) {
                        service.sendSOSData();
                    }
                }
            }
        }, new IntentFilter("com.dream.api.keyEvent"));
    }

    /**
     * Lazy singleton: the first caller's service is kept, and the argument of any later call is
     * ignored.
     */
    public static HyteraPDC680Manager getInstance(PocService service) {
        if (instance == null) {
            instance = new HyteraPDC680Manager(service);
        }
        return instance;
    }

    public String getImei() {
        return deviceManager.getDeviceImei();
    }

    /**
     * Returns true only when the device is enabled, the call manager allows a PoC call for
     * argument 3, and either the NB network setting is off or the current mode is 0. Every other
     * combination returns false; for example, NB enabled with mode 1 gives false even when the
     * call is allowed.
     */
    public boolean needStartHyteraPTT() {
        if (isEnable()) {
            boolean nbNetworkEnable = settingManager.getNBNetworkEnable();
            int mode = ensCommonManager.getCurrentMode();
            Log.i(TAG, "needStartHyteraPTT:" + nbNetworkEnable + ":" + mode);
            boolean allow = callManager.isPocAllowedInitiateCall(3);
            Log.i(TAG, "needStartHyteraPTT:allow:" + allow);
            if (!allow) {
                return false;
            } else {
                if (!nbNetworkEnable) {// 非NB模式
                    return true;
                }
                if (mode == 0) // NB模式下网络模式为PoC
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void notifyLogged() {
        if (isEnable()) {
            callManager.notifyPocConnected();
        }
    }

    public void notifyLogout() {
        if (isEnable()) {
            callManager.notifyPocDisconnected();
        }
    }

    /**
     * This makes the same controlLED call as setRedLed apart from the third argument, which is 4
     * here and 1 there; value is passed through unchanged.
     */
    public void setBlueLed(int value) {
        if (isEnable()) {
            ledVibrationManager.controlLED(
                    1, value, 4,
                    0, 60000, 0, -1);
        }
    }

    public void setRedLed(int value) {
        if (isEnable()) {
            ledVibrationManager.controlLED(
                    1, value, 1,
                    0, 60000, 0, -1);
        }
    }

    /**
     * On start, the contact name fills both name arguments before the status is sent with false.
     * On end, only the status is sent, with true.
     */
    public void notifyPocCallStatus(boolean start, String contactName) {
        if (isEnable()) {
            if (start) {
                callManager.setCallingContactName(contactName, contactName, 5);
                callManager.notifyPocCallStatus("flag", 0, false);
            } else {
                callManager.notifyPocCallStatus("flag", 0, true);
            }
        }
    }

    // 是否系统支持，及是否需要当前方式处理
    public static boolean isEnable() {
        // True when the device model string is exactly PDC680 or when the build is configured as
        // the PDC680 version type; either one alone turns on every SDK path in this class.
        return Build.MODEL.equals("PDC680") || Config.IsVersionType(Config.VERSION_Hytera_PDC680);
    }
}
