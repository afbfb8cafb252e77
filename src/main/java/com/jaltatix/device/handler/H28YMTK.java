package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.Version_H28Y_MTK).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class H28YMTK extends DeviceHandler {

    public H28YMTK(PocService service) {
        super(service);
    }
}
