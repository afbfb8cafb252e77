package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isD950Device().
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class LTH570 extends DeviceHandler {

    public LTH570(PocService service) {
        super(service);
    }
}
