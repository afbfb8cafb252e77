package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("e690").
 * Same family as GaoDaE320, whose key and LED mapping it keeps.
 */
public class E690 extends GaoDaE320 {

    public E690(PocService service) {
        super(service);
    }
}
