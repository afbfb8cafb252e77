package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("MYT260").
 * Same family as T260, whose key and LED mapping it keeps.
 */
public class MYT260 extends T260 {

    public MYT260(PocService service) {
        super(service);
    }
}
