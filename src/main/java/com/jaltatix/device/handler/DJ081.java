package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.BOARD.equals("DJ081").
 * Same family as DJ101, whose key and LED mapping it keeps.
 */
public class DJ081 extends DJ101 {

    public DJ081(PocService service) {
        super(service);
    }
}
