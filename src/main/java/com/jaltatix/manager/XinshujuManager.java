package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

/**
 * The LED of the Xinshuju devices, which LedManager sets on every state change (0 off, 1 and 2
 * the two lit states it uses). The code names no interface of that device's LED, so the state is
 * kept and logged and nothing else is driven.
 */
public class XinshujuManager {
    private static final String TAG = XinshujuManager.class.getSimpleName();
    private static XinshujuManager instance;

    private final PocService service;
    private int ledStatus;

    private XinshujuManager(PocService service) {
        this.service = service;
    }

    public static synchronized XinshujuManager getInstance(PocService service) {
        if (instance == null) {
            instance = new XinshujuManager(service);
        }
        return instance;
    }

    public void setLed(int status) {
        ledStatus = status;
        Log.i(TAG, "setLed:" + ledStatus);
    }
}
