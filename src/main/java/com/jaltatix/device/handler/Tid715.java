package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("TID715") || Build.MODEL.equals("TID910").
 * Same family as Tid860, whose key and LED mapping it keeps.
 */
public class Tid715 extends Tid860 {

    public Tid715(PocService service) {
        super(service);
    }
}
