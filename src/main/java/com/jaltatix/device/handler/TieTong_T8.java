package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("T8") || Config.IsVersionType(Config.VERSION_Q603).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class TieTong_T8 extends DeviceHandler {

    public TieTong_T8(PocService service) {
        super(service);
    }
}
