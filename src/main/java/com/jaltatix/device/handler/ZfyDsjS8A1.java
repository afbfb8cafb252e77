package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DSJ-ANDS8A1").
 * Same family as ZfyS8, whose key and LED mapping it keeps.
 */
public class ZfyDsjS8A1 extends ZfyS8 {

    public ZfyDsjS8A1(PocService service) {
        super(service);
    }
}
