package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.MODEL.equals("V920") || Build.MODEL.equals("V120") ||
 * Config.VersionType == Config.VERSION_V920.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class V920 extends DeviceHandler {

    public V920(PocService service) {
        super(service);
    }
}
