package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.Version_G750.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class G750 extends DeviceHandler {

    public G750(PocService service) {
        super(service);
    }
}
