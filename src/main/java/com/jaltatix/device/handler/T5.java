package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_t5.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class T5 extends DeviceHandler {

    public T5(PocService service) {
        super(service);
    }
}
