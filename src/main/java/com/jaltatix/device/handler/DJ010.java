package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.BOARD.equals("DJ010").
 * Same family as DJ015, whose key and LED mapping it keeps.
 */
public class DJ010 extends DJ015 {

    public DJ010(PocService service) {
        super(service);
    }
}
