package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DSJ-5GK").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyDSJ5GK extends DeviceHandler {

    public ZfyDSJ5GK(PocService service) {
        super(service);
    }
}
