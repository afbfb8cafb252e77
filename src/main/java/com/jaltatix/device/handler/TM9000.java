package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("TM9000").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class TM9000 extends DeviceHandler {

    public TM9000(PocService service) {
        super(service);
    }
}
