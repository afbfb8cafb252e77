package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DSJ_F1S_Pub").
 * Same family as ZfySDJWF1S, whose key and LED mapping it keeps.
 */
public class ZfyDSJF1S extends ZfySDJWF1S {

    public ZfyDSJF1S(PocService service) {
        super(service);
    }
}
