package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("D18").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyD18 extends DeviceHandler {

    public ZfyD18(PocService service) {
        super(service);
    }
}
