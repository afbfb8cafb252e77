package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("TID750") || Build.MODEL.equals("TIDG10")
 * || Build.MODEL.equals("TIDG11").
 * Same family as Tid860, whose key and LED mapping it keeps.
 */
public class Tid750 extends Tid860 {

    public Tid750(PocService service) {
        super(service);
    }
}
