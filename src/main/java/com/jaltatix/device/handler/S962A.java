package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("LST968").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class S962A extends DeviceHandler {

    public S962A(PocService service) {
        super(service);
    }
}
