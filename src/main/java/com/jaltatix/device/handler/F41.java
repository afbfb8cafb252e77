package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.VERSION_UNIWAF41).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class F41 extends DeviceHandler {

    public F41(PocService service) {
        super(service);
    }
}
