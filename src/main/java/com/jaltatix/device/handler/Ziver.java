package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_ZIVER.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class Ziver extends DeviceHandler {

    public Ziver(PocService service) {
        super(service);
    }
}
