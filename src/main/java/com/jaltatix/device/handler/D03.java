package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("D03").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class D03 extends DeviceHandler {

    public D03(PocService service) {
        super(service);
    }
}
