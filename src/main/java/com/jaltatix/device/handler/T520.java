package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.Version_Lordatia_T520) || Build.MODEL.equals("T520").
 * Same family as T522A, whose key and LED mapping it keeps.
 */
public class T520 extends T522A {

    public T520(PocService service) {
        super(service);
    }
}
