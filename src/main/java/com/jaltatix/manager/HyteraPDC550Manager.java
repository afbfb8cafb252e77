/*
 * Integrates with the Hytera PDC550 through its DSP service and call API. init gets the DSP common
 * manager and registers a key receiver that raises and clears SOS. It then creates a CallManager
 * whose connect callback reports the connection and attaches the PTT listener. setLed controls
 * LEDs through the DSP manager and does nothing until init has assigned callManager. isEnable
 * reports whether the DSP classes are present.
 */
package com.jaltatix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dsp.DspManager;
import android.dsp.common.CommonManager;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.hytera.calljar.callapi.CallManager;
import com.hytera.calljar.callapi.HytCallApi;
import com.hytera.calljar.listener.IPttEventListener;

/**
 * 海能达PDC550设备管理类
 */
public class HyteraPDC550Manager {

    private static final String TAG = HyteraPDC550Manager.class.getSimpleName();
    public PocService service;
    public static HyteraPDC550Manager instance;
    public CommonManager commonManager;
    public CallManager callManager;
    public IPttEventListener pttEventListener;

    private HyteraPDC550Manager(PocService service) {
        this.service = service;
    }

    public static HyteraPDC550Manager getInstance(PocService service) {
        if (instance == null) {
            instance = new HyteraPDC550Manager(service);
        }
        return instance;
    }

    /**
     * Any Exception or Error during setup is only logged. Fields assigned before the failure stay
     * set, and the others remain null.
     */
    public void init() {
        Log.i(TAG, "init");
        try{
            DspManager dspManager = (DspManager) service.getSystemService("dsp_service");
            commonManager = dspManager.getCommonManager();

            IntentFilter videoRecordFilter = new IntentFilter();
            videoRecordFilter.addAction("key.intent.action.onkeyevent");
            // Maximum priority lets this receiver get the key broadcast ahead of lower-priority
            // receivers.
            videoRecordFilter.setPriority(Integer.MAX_VALUE);
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int keycode = intent.getIntExtra("keycode", -1);
                    int keyAction = intent.getIntExtra("action", -1);
                    // Key 285 with action 0 posts SOS and action 1 removes it.
                    if (keycode == 285) {
                        if (keyAction == 0) {
                            service.getSOSManager().post();
                        } else if (keyAction == 1) {
                            service.getSOSManager().remove();
                        }
                    }
                }
            };
            // On API 33 and above, Config.RECEIVER_TYPE is passed as the receiver flags argument.
            if(Build.VERSION.SDK_INT>=33){
                service.registerReceiver(broadcastReceiver, videoRecordFilter,Config.RECEIVER_TYPE);
            }else{
                service.registerReceiver(broadcastReceiver, videoRecordFilter);
            }

            pttEventListener = new IPttEventListener() {
                @Override
                public void onPttEvent(int callType, int event) {
                    // Event 1 starts talking only if the call API permits a type 1 call, and
                    // reports activity first. Event 0 ends talking without any check.
                    if (event == 1) {
                        if (callManager.isPocAllowedInitiateCall(1)) {
                            callManager.notifyPocActivityStatus(true);
                            service.OnStartPtt();
                        }
                    } else if (event == 0) {
                        service.OnEndPtt();
                    }
                }
            };

            callManager = new CallManager(service, new HytCallApi.HytCallApiConnectStateListener() {
                @Override
                public void onApiConnected() {
                    callManager.notifyPocConnected();
                    callManager.addPttEventListener(pttEventListener);
                }

                @Override
                public void onApiDisconnected() {
                    callManager.notifyPocDisconnected();
                    callManager.removePttEventListener(pttEventListener);
                }

                @Override
                public void onApiConnectFailed() {

                }
            });
        }catch (Exception | Error e){
            Log.e(TAG, "初始化失败");
        }
    }

    public void setLed(int ledId, int l1, int l2, int l3, int l4) {
        // callManager is assigned after commonManager in init, so a non-null callManager also
        // means commonManager is set.
        if (callManager != null) {
            // Any id other than 1 gets all four values zeroed. For example, setLed(3,1,1,1,1)
            // sends (0,3,0,0,0,0,0).
            if (ledId != 1) {
                l1 = 0;
                l2 = 0;
                l3 = 0;
                l4 = 0;
            }
            commonManager.HRCPP_Control_LED(0, ledId, l1, l2, l3, l4, 0);
        }
    }

    /**
     * True only when the android.dsp.DspManager class is present on the device.
     */
    public static boolean isEnable() {
        if (CommonUtil.isPresent("android.dsp.DspManager")) {
            return true;
        }
        return false;
    }
}
