package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isTS821DelayDevice().
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class TS821 extends DeviceHandler {

    public TS821(PocService service) {
        super(service);
    }
}
