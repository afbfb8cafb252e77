package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.VERSION_PocD32).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class PocD32 extends DeviceHandler {

    public PocD32(PocService service) {
        super(service);
    }
}
