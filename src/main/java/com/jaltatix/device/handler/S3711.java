package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("S3711").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class S3711 extends DeviceHandler {

    public S3711(PocService service) {
        super(service);
    }
}
