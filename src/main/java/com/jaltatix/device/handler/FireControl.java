package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.VersionType == Config.VERSION_FireControl.
 * No key or LED mapping of its own is known, so the base defaults apply.
 */
public class FireControl extends DeviceHandler {

    public FireControl(PocService service) {
        super(service);
    }
}
