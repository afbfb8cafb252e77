package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isT199EM30Device().
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class T199EM30 extends DeviceHandler {

    public T199EM30(PocService service) {
        super(service);
    }
}
