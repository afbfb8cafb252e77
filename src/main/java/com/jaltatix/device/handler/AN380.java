package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("AN380").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class AN380 extends DeviceHandler {

    public AN380(PocService service) {
        super(service);
    }
}
