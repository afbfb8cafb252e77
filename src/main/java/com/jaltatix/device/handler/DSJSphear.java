package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DSJ_Sphere").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class DSJSphear extends DeviceHandler {

    public DSJSphear(PocService service) {
        super(service);
    }
}
