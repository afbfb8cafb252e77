package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T3").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class T3 extends DeviceHandler {

    public T3(PocService service) {
        super(service);
    }
}
