package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("dsj_p3").
 * Same family as ZfyDsjP2, whose key and LED mapping it keeps.
 */
public class ZfyDsjP3 extends ZfyDsjP2 {

    public ZfyDsjP3(PocService service) {
        super(service);
    }
}
