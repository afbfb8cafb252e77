package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.BOARD.equals("DJ079G") || Build.BOARD.equals("DJ097G").
 * Same family as DJ106G, whose key and LED mapping it keeps.
 */
public class DJ079G extends DJ106G {

    public DJ079G(PocService service) {
        super(service);
    }
}
