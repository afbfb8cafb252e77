package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("DS06") || Build.MODEL.equals("CH41").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class CH41 extends DeviceHandler {

    public CH41(PocService service) {
        super(service);
    }
}
