package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("VT980Q").
 * Same family as ZfyVT980, whose key and LED mapping it keeps.
 */
public class ZfyVT980Q extends ZfyVT980 {

    public ZfyVT980Q(PocService service) {
        super(service);
    }
}
