package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("TH588").
 * Same family as TH550, whose key and LED mapping it keeps.
 */
public class TH588 extends TH550 {

    public TH588(PocService service) {
        super(service);
    }
}
