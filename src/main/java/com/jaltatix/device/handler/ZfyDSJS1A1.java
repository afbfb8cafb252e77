package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DSJ-ANDS1A1").
 * Same family as ZfySDJWS1, whose key and LED mapping it keeps.
 */
public class ZfyDSJS1A1 extends ZfySDJWS1 {

    public ZfyDSJS1A1(PocService service) {
        super(service);
    }
}
