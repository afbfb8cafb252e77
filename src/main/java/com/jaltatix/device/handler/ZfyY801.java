package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("YYZT11").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyY801 extends DeviceHandler {

    public ZfyY801(PocService service) {
        super(service);
    }
}
