package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DSJ-ZWAV5A1").
 * Same family as ZfyV5A1, whose key and LED mapping it keeps.
 */
public class ZfyZWAV5A1 extends ZfyV5A1 {

    public ZfyZWAV5A1(PocService service) {
        super(service);
    }
}
