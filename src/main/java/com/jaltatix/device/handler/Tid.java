package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_tid || Config.VersionType == Config.VERSION_TID_Halo.
 * Same family as Tid860, whose key and LED mapping it keeps.
 */
public class Tid extends Tid860 {

    public Tid(PocService service) {
        super(service);
    }
}
