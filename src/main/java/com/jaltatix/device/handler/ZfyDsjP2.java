package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("dsj_p2") ||
 * Build.MODEL.equals("DSJ-BWC").
 * Same family as ZfyDSJP2c, whose key and LED mapping it keeps.
 */
public class ZfyDsjP2 extends ZfyDSJP2c {

    public ZfyDsjP2(PocService service) {
        super(service);
    }
}
