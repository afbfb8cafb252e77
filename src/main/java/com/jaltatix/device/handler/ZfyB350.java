package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("B350").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyB350 extends DeviceHandler {

    public ZfyB350(PocService service) {
        super(service);
    }
}
