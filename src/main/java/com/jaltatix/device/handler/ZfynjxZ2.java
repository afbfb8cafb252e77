package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isNJXZ2Device().
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfynjxZ2 extends DeviceHandler {

    public ZfynjxZ2(PocService service) {
        super(service);
    }
}
