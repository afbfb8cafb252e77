package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("MNC360").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class MNC360 extends DeviceHandler {

    public MNC360(PocService service) {
        super(service);
    }
}
