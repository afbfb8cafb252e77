package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("N9S").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyZXAN9 extends DeviceHandler {

    public ZfyZXAN9(PocService service) {
        super(service);
    }
}
