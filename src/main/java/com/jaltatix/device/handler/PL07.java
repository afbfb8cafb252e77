package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("PL07").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class PL07 extends DeviceHandler {

    public PL07(PocService service) {
        super(service);
    }
}
