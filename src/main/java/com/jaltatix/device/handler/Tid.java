package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == 151 || Config.VersionType == 312.
 * Same family as Tid860, whose key and LED mapping it keeps.
 */
public class Tid extends Tid860 {

    public Tid(PocService service) {
        super(service);
    }
}
