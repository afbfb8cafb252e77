package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("TID730") || Build.MODEL.equals("TID930")
 * || Build.MODEL.equals("TID950").
 * Same family as Tid860, whose key and LED mapping it keeps.
 */
public class Tid730 extends Tid860 {

    public Tid730(PocService service) {
        super(service);
    }
}
