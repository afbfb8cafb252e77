/*
 * Handles this device's hotkey and channel broadcasts. P3 down toggles single-call mode and P4
 * down calls the selected user. The up and long-press actions are consumed with no effect. The
 * channel keys step through users or through groups depending on the service's mode.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.jaltatix.PocService;

public class LTEHJ extends DeviceHandler {

    public LTEHJ(PocService service) {
        super(service);
    }

    @Override
    public String[] getActions() {
        return new String[]{"unipro.hotkey.p3.down", "unipro.hotkey.p3.up", "unipro.hotkey.p3.longpress",
                "unipro.hotkey.p4.down", "unipro.hotkey.p4.up", "unipro.hotkey.p4.longpress",
                "android.intent.action.CHANNELDOWN", "android.intent.action.CHANNELUP"};
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if (action.equals("unipro.hotkey.p3.down")) {
            service.switchSingleCallMode();
            return true;
        } else if (action.equals("unipro.hotkey.p3.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p3.longpress")) {
            return true;
        } else if (action.equals("unipro.hotkey.p4.down")) {
            service.singleCallSelectedUser();
            return true;
        } else if (action.equals("unipro.hotkey.p4.up")) {
            return true;
        } else if (action.equals("unipro.hotkey.p4.longpress")) {
            return true;
        } else if (action.equals("android.intent.action.CHANNELDOWN")) {
            // The channel keys move the user selection only in single-call mode with no temporary
            // group; otherwise they step groups. CHANNELDOWN goes forward (next) and CHANNELUP
            // goes backward (previous).
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectNextUser();
            } else {
                service.enterNextGroup();
            }
            return true;
        } else if (action.equals("android.intent.action.CHANNELUP")) {
            if (service.isSingleCallMode() && !service.HasTmpGroup()) {
                service.selectPreviousUser();
            } else {
                service.enterPreviousGroup();
            }
            return true;
        }
        return false;
    }
}
