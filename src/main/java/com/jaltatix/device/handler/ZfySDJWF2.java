package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DQSD-F2").
 * Same family as ZfySDJWF1S, whose key and LED mapping it keeps.
 */
public class ZfySDJWF2 extends ZfySDJWF1S {

    public ZfySDJWF2(PocService service) {
        super(service);
    }
}
