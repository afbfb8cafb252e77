package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isNJXK89Device().
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfynjxK89 extends DeviceHandler {

    public ZfynjxK89(PocService service) {
        super(service);
    }
}
