package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_WLT || Build.MODEL.equals("SC2").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class WLTQ6000 extends DeviceHandler {

    public WLTQ6000(PocService service) {
        super(service);
    }
}
