package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.IsVersionType(Config.Version_puxing_g25).
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class PTTCarG21 extends DeviceHandler {

    public PTTCarG21(PocService service) {
        super(service);
    }
}
