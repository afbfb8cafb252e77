package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("Z6FF").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyZ6FF extends DeviceHandler {

    public ZfyZ6FF(PocService service) {
        super(service);
    }
}
