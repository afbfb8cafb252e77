package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T10-X9").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class T10X9 extends DeviceHandler {

    public T10X9(PocService service) {
        super(service);
    }
}
