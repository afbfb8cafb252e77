package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("TD-M6") ||
 * Build.MODEL.equals("TD-M6plus") || Build.MODEL.equals("HaloM6") ||
 * Build.MODEL.equals("HaloM6Plus") || Config.IsVersionType(Config.VERSION_TDM6).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class TDM6 extends DeviceHandler {

    public TDM6(PocService service) {
        super(service);
    }
}
