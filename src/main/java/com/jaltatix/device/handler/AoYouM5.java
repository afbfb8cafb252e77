package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("M5").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class AoYouM5 extends DeviceHandler {

    public AoYouM5(PocService service) {
        super(service);
    }
}
