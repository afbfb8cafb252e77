package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("K59").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class K59 extends DeviceHandler {

    public K59(PocService service) {
        super(service);
    }
}
