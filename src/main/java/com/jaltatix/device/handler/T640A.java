package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T640A").
 * Same family as T522A, whose key and LED mapping it keeps.
 */
public class T640A extends T522A {

    public T640A(PocService service) {
        super(service);
    }
}
