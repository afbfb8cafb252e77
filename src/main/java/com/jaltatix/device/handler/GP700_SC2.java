package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.VERSION_GP700_SC2).
 * Same family as DJ015, whose key and LED mapping it keeps.
 */
public class GP700_SC2 extends DJ015 {

    public GP700_SC2(PocService service) {
        super(service);
    }
}
