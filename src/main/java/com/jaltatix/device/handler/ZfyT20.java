package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T20").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyT20 extends DeviceHandler {

    public ZfyT20(PocService service) {
        super(service);
    }
}
