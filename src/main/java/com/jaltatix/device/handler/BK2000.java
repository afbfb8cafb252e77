package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.VERSION_BK2000).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class BK2000 extends DeviceHandler {

    public BK2000(PocService service) {
        super(service);
    }
}
