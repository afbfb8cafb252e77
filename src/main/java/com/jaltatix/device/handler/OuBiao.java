package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.Version_oubiao || Config.VersionType == Config.Version_oubiao_sound.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class OuBiao extends DeviceHandler {

    public OuBiao(PocService service) {
        super(service);
    }
}
