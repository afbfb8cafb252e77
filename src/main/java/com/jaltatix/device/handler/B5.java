package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.Version_B5.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class B5 extends DeviceHandler {

    public B5(PocService service) {
        super(service);
    }
}
