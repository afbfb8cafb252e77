/*
 * Maps the secondary push-to-talk key broadcasts to the service: the down action starts a talk
 * session and the up action ends it.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class V200 extends DeviceHandler {
    private boolean isRedWarningLightOn = false;

    public V200(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.SUBPTT.down", "android.intent.action.SUBPTT.up"};
    }

    /**
     * Returns true only for the two listed actions, so any other action is left unhandled with
     * false.
     */
    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("android.intent.action.SUBPTT.down")) {
            service.OnStartPtt();
            return true;
        } else if (action.equals("android.intent.action.SUBPTT.up")) {
            service.OnEndPtt();
            return true;
        }
        return false;
    }

}
