package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("EC520") || Build.MODEL.equals("EC520S")
 * || Build.MODEL.equals("EC420").
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyEC520 extends DeviceHandler {

    public ZfyEC520(PocService service) {
        super(service);
    }
}
