package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.BOARD.equals("DJ083").
 * Same family as DJ101, whose key and LED mapping it keeps.
 */
public class DJ083 extends DJ101 {

    public DJ083(PocService service) {
        super(service);
    }
}
