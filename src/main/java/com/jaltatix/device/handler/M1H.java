package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("m1_h").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class M1H extends DeviceHandler {

    public M1H(PocService service) {
        super(service);
    }
}
