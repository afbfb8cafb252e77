package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isQ3288TDevice().
 * Same family as Freeme3288T, whose key and LED mapping it keeps.
 */
public class Q3288T extends Freeme3288T {

    public Q3288T(PocService service) {
        super(service);
    }
}
