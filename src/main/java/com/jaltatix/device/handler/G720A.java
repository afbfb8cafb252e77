package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.VERSION_G720A).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class G720A extends DeviceHandler {

    public G720A(PocService service) {
        super(service);
    }
}
