package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_Ctyon_GT.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class CtyonGT extends DeviceHandler {

    public CtyonGT(PocService service) {
        super(service);
    }
}
