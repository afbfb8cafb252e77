package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DSJ-A1").
 * Same family as ZfyDSJA16, whose key and LED mapping it keeps.
 */
public class ZfyDSJA1 extends ZfyDSJA16 {

    public ZfyDSJA1(PocService service) {
        super(service);
    }
}
