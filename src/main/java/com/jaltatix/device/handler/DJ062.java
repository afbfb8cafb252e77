package com.jaltatix.device.handler;

import com.jaltatix.PocService;

/**
 * Picked by DeviceHandlerManager when Build.BOARD.equals("DJ062").
 * Same family as DJ035, whose key and LED mapping it keeps.
 */
public class DJ062 extends DJ035 {

    public DJ062(PocService service) {
        super(service);
    }
}
