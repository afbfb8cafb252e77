package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("B5-Pro").
 * Same family as B5, whose key and LED mapping it keeps.
 */
public class PTTCarB5Pro extends B5 {

    public PTTCarB5Pro(PocService service) {
        super(service);
    }
}
