package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T72") || Build.MODEL.equals("T30").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class DaTangT27 extends DeviceHandler {

    public DaTangT27(PocService service) {
        super(service);
    }
}
