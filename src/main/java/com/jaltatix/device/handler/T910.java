package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T901").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class T910 extends DeviceHandler {

    public T910(PocService service) {
        super(service);
    }
}
