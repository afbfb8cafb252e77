package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T260").
 * Same family as T200, whose key and LED mapping it keeps.
 */
public class T260 extends T200 {

    public T260(PocService service) {
        super(service);
    }
}
