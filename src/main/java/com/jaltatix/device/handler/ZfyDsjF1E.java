package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.VERSION_Zfy_DSJF1E).
 * Same family as ZfyDsjF1Q, whose key and LED mapping it keeps.
 */
public class ZfyDsjF1E extends ZfyDsjF1Q {

    public ZfyDsjF1E(PocService service) {
        super(service);
    }
}
