package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("X300").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyX300 extends DeviceHandler {

    public ZfyX300(PocService service) {
        super(service);
    }
}
