package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Config.isW7FlashModel().
 * Same family as MTKQ878, whose key and LED mapping it keeps.
 */
public class MTKW7 extends MTKQ878 {

    public MTKW7(PocService service) {
        super(service);
    }
}
