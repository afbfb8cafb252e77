package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("MPT320").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class MPT320 extends DeviceHandler {

    public MPT320(PocService service) {
        super(service);
    }
}
