package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("F2-4").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class F2_4 extends DeviceHandler {

    public F2_4(PocService service) {
        super(service);
    }
}
