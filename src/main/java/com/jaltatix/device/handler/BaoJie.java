package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_yl_noscreen.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class BaoJie extends DeviceHandler {

    public BaoJie(PocService service) {
        super(service);
    }
}
