package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_zfy_bitexing.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class ZfyBitexing extends DeviceHandler {

    public ZfyBitexing(PocService service) {
        super(service);
    }
}
