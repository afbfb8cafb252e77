package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T780").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class T780 extends DeviceHandler {

    public T780(PocService service) {
        super(service);
    }
}
