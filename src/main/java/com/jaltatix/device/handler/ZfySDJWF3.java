package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("SDJW-F3").
 * Same family as ZfySDJWF2, whose key and LED mapping it keeps.
 */
public class ZfySDJWF3 extends ZfySDJWF2 {

    public ZfySDJWF3(PocService service) {
        super(service);
    }
}
